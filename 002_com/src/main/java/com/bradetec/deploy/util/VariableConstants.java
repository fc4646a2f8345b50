/*
 * Builds a regex, once at class load, that matches ${...} variable references whose body may hold
 * backslash-escaped characters.
 */
package com.bradetec.deploy.util;

import java.util.regex.Pattern;

public class VariableConstants {

    public static final String START_DELIM = "${";
    public static final String END_DELIM = "}";
    public static final String ESCAPE = "\\";
    
    public static final Pattern VARIABLE_PATTERN;
    
    static {
        String start = escape(START_DELIM);
        String normal = "[^" + escape(ESCAPE + END_DELIM) + "]*";
        String escaped = "\\.";
        String end = escape(END_DELIM);
        // Group 1 captures the body: runs without backslash or closing brace, each escape pair
        // taking one extra character, so "${a\}b}" yields "a\}b".
        StringBuilder regex = new StringBuilder().append(start).append("(").append(normal).append("(?:").append(escaped).append(normal).append(")*").append(")").append(end);
        VARIABLE_PATTERN = Pattern.compile(regex.toString());
    }

    private VariableConstants(){}
    
    public static String escape(String content)
    {
        StringBuilder result = new StringBuilder();
        char[] chars = content.toCharArray();
        for (int i=0; i<chars.length; ++i)
        {
            // A backslash before each character makes it literal, so "${" becomes "\$\{".
            result.append(ESCAPE).append(chars[i]);
        }
        return result.toString();
    }

}
