package com.bradetec.esb.run.event.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.request.impl.EventRequest;
import com.bradetec.xq.XQMessage;

/**
 * Sent when the run receives a fault message back from the ESB.
 */
public class ReceiveFaultMessageEvent extends Event
{
    private static final long serialVersionUID = 76542312L;

    /**
     * Kept as given and serialized with the event, so a message that cannot be serialized stops
     * the event from being serialized.
     */
    protected final XQMessage m_message;

    public ReceiveFaultMessageEvent(LocationContext locationContext, EventRequest request, XQMessage message)
        throws RunException
    {
        super(locationContext, request);
        m_message = message;
    }

    public XQMessage getMessage()
    {
        return m_message;
    }
}
