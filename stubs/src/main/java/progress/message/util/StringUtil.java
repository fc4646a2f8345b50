// Stand-in for the message broker client's string utilities (progress.message.util.StringUtil):
// lengths and truncation of strings as counted in the modified UTF-8 of java.io.DataOutput.writeUTF,
// the form in which string properties travel.
package progress.message.util;

public final class StringUtil
{
    private StringUtil()
    {
    }

    /**
     * @return the number of bytes the string takes in modified UTF-8
     */
    public static int lengthUTF(String s)
    {
        int length = 0;
        for (int i = 0; i < s.length(); i++)
        {
            length += lengthUTF(s.charAt(i));
        }
        return length;
    }

    /**
     * @return the longest start of the string that takes at most maxBytes bytes in modified UTF-8,
     *         never ending between the two halves of a surrogate pair
     */
    public static String truncateUTF(String s, int maxBytes)
    {
        int length = 0;
        for (int i = 0; i < s.length(); i++)
        {
            length += lengthUTF(s.charAt(i));
            if (length > maxBytes)
            {
                if (i > 0 && Character.isHighSurrogate(s.charAt(i - 1)))
                {
                    i--;
                }
                return s.substring(0, i);
            }
        }
        return s;
    }

    private static int lengthUTF(char c)
    {
        if (c >= 0x0001 && c <= 0x007F)
        {
            return 1;
        }
        return c <= 0x07FF ? 2 : 3;
    }
}
