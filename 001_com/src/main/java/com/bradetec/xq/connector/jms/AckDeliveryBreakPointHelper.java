/*
 * Sends breakpoints to the AckDelivery test callback; callback exceptions are printed, never
 * rethrown.
 */
package com.bradetec.xq.connector.jms;

public class AckDeliveryBreakPointHelper extends BreakPointHelper
{
    public static void addBreakPoint(String point,String description,Object data)
    {
        addBreakPoint("AckDelivery",point,description,data);
    }
}
