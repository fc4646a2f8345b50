/*
 * Sends breakpoints to the JMSFeatures test callback; callback exceptions are printed, never
 * rethrown.
 */
package com.bradetec.xq.connector.jms;

public class JMSBreakPointHelper extends BreakPointHelper
{
    public static void addBreakPoint(String point,String description,Object data)
    {
        addBreakPoint("JMSFeatures",point,description,data);
    }
}
