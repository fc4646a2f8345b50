package com.bradetec.xqimpl.util;

/**
 * String helpers.
 */
public final class StringUtil
{
    private StringUtil()
    {
    }

    /**
     * Replaces every occurrence of the literal text target.
     */
    public static String replaceAll(String source, String target, String replacement)
    {
        // An empty target would match at every index without advancing, so the source is returned
        // as is. A null replacement is appended as "null".
        if (source == null || target.length() == 0)
        {
            return source;
        }
        StringBuilder sb = new StringBuilder();
        int from = 0;
        int at;
        while ((at = source.indexOf(target, from)) >= 0)
        {
            sb.append(source, from, at).append(replacement);
            // Matches do not overlap: in "aaa", target "aa" is replaced once.
            from = at + target.length();
        }
        return sb.append(source.substring(from)).toString();
    }

    /**
     * The entries of an array as "[a, b]"; "null" for no array.
     */
    public static String deepToString(String[] values)
    {
        return java.util.Arrays.deepToString(values);
    }
}
