package com.bradetec.esb.run.event.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.CustomEvent;
import com.bradetec.esb.run.request.impl.EventRequest;

/**
 * Carries an application's CustomEvent to the run client, with the context it was sent from.
 */
public class WrappedEventImpl extends Event
{
    private static final long serialVersionUID = 6120487316955612044L;

    protected final CustomEvent m_wrappedEvent;

    /**
     * The location context and request belong to the sender; the CustomEvent keeps its own
     * location inside it.
     */
    public WrappedEventImpl(LocationContext locationContext, EventRequest request, CustomEvent wrappedEvent)
        throws RunException
    {
        super(locationContext, request);
        m_wrappedEvent = wrappedEvent;
    }
}
