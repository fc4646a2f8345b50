package com.bradetec.xqimpl.script.wsdl;

import javax.wsdl.Part;
import javax.xml.namespace.QName;

/**
 * Helpers for reading WSDL parts and writing WSDL values into XML.
 */
public class WSDLUtils
{
    /**
     * True when the part is declared with element=, false when with type=.
     */
    public static boolean isElement(Part part)
    {
        // A part declared with type= has no element name, so a null element name is the test.
        return part.getElementName() != null;
    }

    /**
     * The element name of an element part, else its type name.
     */
    public static QName getPartTypeName(Part part)
    {
        return isElement(part) ? part.getElementName() : part.getTypeName();
    }

    /**
     * The value escaped for use in an XML attribute; null stays null.
     */
    public static String encode(String value)
    {
        if (value == null)
            return null;
        // Sized to the input, and each escape grows it past that: a&b (3 chars) becomes a&amp;b
        // (7).
        StringBuilder buf = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++)
        {
            char c = value.charAt(i);
            // All five XML special characters are escaped, so the result fits in single- or
            // double-quoted attributes.
            switch (c)
            {
                case '&':  buf.append("&amp;");  break;
                case '<':  buf.append("&lt;");   break;
                case '>':  buf.append("&gt;");   break;
                case '"':  buf.append("&quot;"); break;
                case '\'': buf.append("&apos;"); break;
                default:   buf.append(c);
            }
        }
        return buf.toString();
    }
}
