/*
 * Small string helpers: null-or-empty checks and splitting a string into a list of tokens.
 */
package com.bradetec.xq.service.xcbr.utils;

import java.util.ArrayList;
import java.util.StringTokenizer;

public class StringUtils
{
    public static final int ZERO_LENGTH_STRING = 0;

    public static boolean containsInfo(String aValue)
    {
        return (aValue != null && aValue.length() > ZERO_LENGTH_STRING);
    }

    public static boolean assertObject(Object aObject)
    {
        return (aObject != null);
    }

    /**
     * StringTokenizer treats each character of the separator as a delimiter and skips empty
     * tokens, so "a,,b" with "," yields [a, b]. Null or empty input gives an empty list.
     */
    public static ArrayList get(String argValues, String argSeparator)
    {
        ArrayList returnValue = new ArrayList();
        if (StringUtils.containsInfo(argValues))
        {
            StringTokenizer tokenString = new StringTokenizer(argValues, argSeparator);

            while (tokenString.hasMoreTokens())
            {
                returnValue.add(tokenString.nextToken());
            }
        }

        return returnValue;
    }
}
