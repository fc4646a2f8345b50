/*
 * Models a parameter's direction as three fixed instances that are compared by identity. valueOf
 * turns a string into one of them and toString turns an instance back into its string.
 */
package com.bradetec.xqimpl.script;

public class ParameterDirection
{
    public static final String IN_VALUE = "IN";
    public static final String OUT_VALUE = "OUT";
    public static final String INOUT_VALUE = "INOUT";

    public static final ParameterDirection IN = new ParameterDirection();
    public static final ParameterDirection OUT = new ParameterDirection();
    public static final ParameterDirection INOUT = new ParameterDirection();
    
    public static ParameterDirection valueOf(String s)
    {
        if (s == null || s.trim().length() == 0)
        {
            // Null or whitespace-only input defaults to IN.
            return IN;
        }
        else if ( s.equalsIgnoreCase(IN_VALUE) )
        {
            return IN;
        }
        else if ( s.equalsIgnoreCase(INOUT_VALUE) )
        {
            return INOUT;
        }
        else // any other value is OUT
        {
            // Matching does not trim, so " IN " and misspellings such as "IMPUT" both fall through
            // to OUT, while "inout" matches INOUT.
            return OUT;
        }
    }
    
    @Override
    public String toString()
    {
        if (this == IN)
        {
            return IN_VALUE;
        }
        else if (this == OUT)
        {
            return OUT_VALUE;
        }
        else
        {
            // Any instance other than IN or OUT reports "INOUT", so valueOf(toString()) returns
            // the same constant.
            return INOUT_VALUE;
        }
    }
}
