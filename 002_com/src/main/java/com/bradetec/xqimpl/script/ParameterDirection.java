/*
 * Provides three fixed direction constants, IN, OUT and INOUT, which are compared by identity;
 * valueOf parses text into one of them and toString gives back its label.
 */
package com.bradetec.xqimpl.script;

// this class is like an enum for parameter direction values
public class ParameterDirection
{
    
    public static final String IN_VALUE    = "IN";
    public static final String OUT_VALUE   = "OUT";
    public static final String INOUT_VALUE = "INOUT";

    public static ParameterDirection IN    = new ParameterDirection();
    public static ParameterDirection OUT   = new ParameterDirection();
    public static ParameterDirection INOUT = new ParameterDirection();

    /**
     * Null or blank text gives IN. Other text is matched untrimmed and ignoring case, so "inout"
     * gives INOUT, while any other text, including " IN ", gives OUT.
     */
    public static ParameterDirection valueOf(String s)
    {
        // default to IN
        if ((s == null) || (s.trim().length() == 0))
            return IN;
        
        else if (s.equalsIgnoreCase(IN_VALUE))
            return IN;
        else if (s.equalsIgnoreCase(INOUT_VALUE))
            return INOUT;
        else
            return OUT;    
    }
    
    public String toString()
    {
        if (this == IN)
        {
            return IN_VALUE;
        } else if (this == OUT)
        {
            return OUT_VALUE;
        } else
        {
            // this is INOUT
            return INOUT_VALUE;
        }
    }
}
