// Stand-in for Level of the management framework's runtime, which this project does not hold: the names of
// the log levels, by number (1 error, 2 warning, 3 information, 7 debug).
package com.bradetec.mf.common.runtime;

public class Level
{
    public static final int SEVERE = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;
    public static final int TRACE = 6;
    public static final int DEBUG = 7;

    public static final String[] LEVEL_TEXT = { "", "[Severe] ", "[Warning] ", "[Info] ", "", "", "[Trace] ", "[Debug] " };
}
