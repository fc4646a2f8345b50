package com.bradetec.xqimpl.util;

/**
 * String helpers.
 */
public class StringUtil
{
    /**
     * Replaces every occurrence of a text, taken literally (not as a pattern).
     *
     * @param s the string to change
     * @param from the text to replace
     * @param to its replacement
     * @return the string with every occurrence of from replaced by to
     */
    public static String replaceAll(String s, String from, String to)
    {
        return s.replace(from, to);
    }
}
