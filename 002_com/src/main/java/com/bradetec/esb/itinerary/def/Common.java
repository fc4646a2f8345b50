package com.bradetec.esb.itinerary.def;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes the markup of an itinerary.
 */
public final class Common
{
    private Common()
    {
    }

    /**
     * The element name is written unescaped and must already be a valid name.
     */
    public static void marshallOpenElement(String element, Writer writer) throws IOException
    {
        writer.write('<');
        writer.write(element);
        writer.write('>');
    }

    public static void marshallCloseElement(String element, Writer writer) throws IOException
    {
        writer.write("</");
        writer.write(element);
        writer.write('>');
    }

    /**
     * Writes name="value" with the value escaped; a null value writes nothing.
     */
    public static void marshallAttribute(String name, String value, Writer writer) throws IOException
    {
        // An empty string is not null and still writes name="".
        if (value == null)
        {
            return;
        }
        writer.write(' ');
        writer.write(name);
        writer.write("=\"");
        // Only &, < and " are escaped, which is enough inside a double-quoted value. For example,
        // a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            switch (c)
            {
                case '&':
                    writer.write("&amp;");
                    break;
                case '<':
                    writer.write("&lt;");
                    break;
                case '"':
                    writer.write("&quot;");
                    break;
                default:
                    writer.write(c);
            }
        }
        writer.write('"');
    }
}
