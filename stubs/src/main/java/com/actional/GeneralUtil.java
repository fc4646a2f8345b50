/*
 * Stand-in for the monitoring agent SDK's GeneralUtil (com.actional.GeneralUtil): the display types
 * that an interaction reports for its application, service and operation.
 */
package com.actional;

public class GeneralUtil
{
    public static final Short DISPLAY_TYPE_SERVICE = Short.valueOf((short) 1);
    public static final Short DISPLAY_TYPE_ESB_SERVICE = Short.valueOf((short) 2);
    public static final Short DISPLAY_TYPE_PROCESS = Short.valueOf((short) 3);
    public static final Short DISPLAY_TYPE_STEP = Short.valueOf((short) 4);
    public static final Short DISPLAY_TYPE_STANDALONE = Short.valueOf((short) 5);

    private GeneralUtil()
    {
    }
}
