/*
 * Static helpers that report where a class was loaded from and make shallow copies of arrays,
 * passing null input straight back.
 */
package com.bradetec.xqimpl.util;

import java.net.URL;
import java.security.CodeSource;
import java.util.Arrays;

public class ClassUtils
{
    public static String whereIs(String qualifiedClassName)
    {
        try
        {
            Class qc = Class.forName(qualifiedClassName);
            CodeSource source = qc.getProtectionDomain().getCodeSource();
            // Classes from the bootstrap loader have no code source, so no location can be read.
            if(source == null)
                return "Unknown source, likely rt.jar";
            URL location = source.getLocation();
            return location.toExternalForm();
        }
        catch(Exception e)
        {
            // Any failure, including an unknown class name, yields this message instead of an
            // exception.
            return "Unable to locate class: " + qualifiedClassName;
        }
    }

    public static <T> T[] arrayCopy(T[] original)
    {
        if (null == original)
        {
            return original;
        }
        // Only references are copied, so the new array shares its elements with the original.
        return Arrays.copyOf(original, original.length);
    }

    public static char[] arrayCopy(char[] original)
    {
        if (null == original)
        {
            return original;
        }
        return Arrays.copyOf(original, original.length);
    }
}
