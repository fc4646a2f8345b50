/*
 * Request that, when processed, registers itself for RME messages with the Run from the location
 * context. Each message then reaches onMessage, which wraps it in a ReceiveRMEMessageEvent, sends
 * it through that Run and suspends if the flag is set. process must come first, because onMessage
 * reads the context and Run it stores. Errors in onMessage are reported as a TestExceptionEvent
 * rather than thrown.
 */
package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.ReceiveRMEMessageEvent;
import com.bradetec.esb.run.event.impl.TestExceptionEvent;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.xq.XQMessage;

public class ReceiveRMEMessageRequest
        extends EventRequest
        implements com.bradetec.esb.run.request.ReceiveRMEMessageRequest {

    private static final long serialVersionUID = 3617296718278964023L;

    /**
     * Transient: a deserialized copy has these null until process is called again.
     */
    protected transient LocationContext m_locationContext = null;
    protected transient Run m_run = null;
    
    
    public ReceiveRMEMessageRequest(Run.RunProxy runProxy, Location location) {
        super(runProxy, location);
    }

    public void process(LocationContext locationContext) 
            throws RunException {
        
        m_locationContext = locationContext;
        // Requires the location data to be a Run; anything else throws ClassCastException.
        m_run = (Run) locationContext.getLocationData();

        m_run.listenForRMEMessages(this);
    }

    public void onMessage(XQMessage message) {
        try {
            // Uses the context captured in process, not one current when the message arrives.
            ReceiveRMEMessageEvent event = new ReceiveRMEMessageEvent(m_locationContext, this, message);
            m_run.sendEvent(event);
            
            checkSuspend(event);
        }
        catch (Exception e) {
            // Turns any failure into a TestExceptionEvent sent through the same Run, since
            // onMessage cannot throw.
            try {
                RunException te = new RunException("Failed to send ReceiveRMEMessageEvent", e);
                TestExceptionEvent event = new TestExceptionEvent(te);
                m_run.sendEvent(event);
            }
            catch (RunException e1) {
                // When reporting the failure also fails, only the first exception's stack trace is
                // printed.
                e.printStackTrace();
            }
        }

    }
}
