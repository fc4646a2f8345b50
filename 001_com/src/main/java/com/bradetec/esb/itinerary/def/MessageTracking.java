/*
 * Names the trackingDetails element and offers a parse entry point taking a process and its
 * element.
 */
package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.itinerary.model.ESBProcess;

import org.w3c.dom.Element;

public class MessageTracking
{
    public static final Object MSGTRACKING = "trackingDetails";

    public static void parse(ESBProcess process, Element element)
    {
    }
}
