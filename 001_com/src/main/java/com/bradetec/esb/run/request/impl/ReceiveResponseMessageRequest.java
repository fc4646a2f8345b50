/*
 * Request that, when processed, registers itself for response messages with the Run from the
 * location context. Each message then comes into onMessage, which wraps it in a
 * ReceiveResponseMessageEvent, sends it through that Run and suspends if the flag is set. process
 * has to be called first, because onMessage depends on the context and Run stored there. Any error
 * in onMessage is sent on as a TestExceptionEvent instead of being thrown.
 */
package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.ReceiveResponseMessageEvent;
import com.bradetec.esb.run.event.impl.TestExceptionEvent;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.xq.XQMessage;

public class ReceiveResponseMessageRequest
        extends EventRequest
        implements com.bradetec.esb.run.request.ReceiveResponseMessageRequest {

    private static final long serialVersionUID = 3979266932753315129L;

    /**
     * Transient, so they are null after deserialization until process sets them again.
     */
    protected transient LocationContext m_locationContext = null;
    protected transient Run m_run = null;
    
    
    public ReceiveResponseMessageRequest(Run.RunProxy runProxy, Location location) {
        super(runProxy, location);
    }

    public void process(LocationContext locationContext) 
            throws RunException {
        
        m_locationContext = locationContext;
        // The location data must be a Run; any other type throws ClassCastException.
        m_run = (Run) locationContext.getLocationData();

        m_run.listenForResponseMessages(this);
    }

    public void onMessage(XQMessage message) {
        try {
            // The event carries the context saved by process, so all responses report that one
            // location.
            ReceiveResponseMessageEvent event = new ReceiveResponseMessageEvent(m_locationContext, this, message);
            m_run.sendEvent(event);
            
            checkSuspend(event);
        }
        catch (Exception e) {
            // A failure is sent as a TestExceptionEvent through the same Run, because onMessage
            // declares no exceptions.
            try {
                RunException te = new RunException("Failed to send ReceiveResponseMessageEvent", e);
                TestExceptionEvent event = new TestExceptionEvent(te);
                m_run.sendEvent(event);
            }
            catch (RunException e1) {
                // If even the error event cannot be sent, the original exception's stack trace is
                // printed and nothing else.
                e.printStackTrace();
            }
        }

    }
}
