package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * The JMS properties of one direction ("in" for the request, "out" for the reply) of an ESB
 * invocation, by name. Names outside predefinedProps are user-defined message headers.
 */
public class BaseEsbWsifJmsProperties extends HashMap
{
    /**
     * The JMS header names the invocation transport sets itself, and the time-to-live of sends.
     */
    public static final Set predefinedProps = new HashSet(Arrays.asList(new String[] {
                "JMSCorrelationID",
                "Destination",
                "JMSDestination",
                "JMSDeliveryMode",
                "JMSExpiration",
                "JMSMessageID",
                "JMSPriority",
                "JMSRedelivered",
                "JMSReplyTo",
                "JMSTimestamp",
                "JMSType",
                "timeToLive"}));

    /** "in" or "out". */
    private String m_direction;

    /**
     * The map starts empty; the direction only prefixes toString.
     */
    public BaseEsbWsifJmsProperties(String direction)
    {
        m_direction = direction;
    }

    /**
     * A copy of the properties given, in the same direction.
     */
    public BaseEsbWsifJmsProperties(BaseEsbWsifJmsProperties in)
    {
        // A shallow copy: both maps hold the same value objects.
        super(in);
        m_direction = in.m_direction;
    }

    public String toString()
    {
        // Direction then entries, e.g. "in{JMSPriority=4}".
        return m_direction + super.toString();
    }
}
