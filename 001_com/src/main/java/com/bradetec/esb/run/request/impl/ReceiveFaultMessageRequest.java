/*
 * Request that, when processed, registers itself for fault messages with the Run taken from the
 * location context. Each message then arrives through onMessage, which wraps it in a
 * ReceiveFaultMessageEvent, sends it through that Run and suspends if the flag is set. process
 * must run before onMessage, since onMessage uses the context and Run that process stores.
 * Failures inside onMessage are not thrown; they are reported as a TestExceptionEvent.
 */
package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.ReceiveFaultMessageEvent;
import com.bradetec.esb.run.event.impl.TestExceptionEvent;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.xq.XQMessage;

public class ReceiveFaultMessageRequest
        extends EventRequest
        implements com.bradetec.esb.run.request.ReceiveFaultMessageRequest {
    private static final long serialVersionUID = 3256441395761197880L;


    /**
     * Transient, so a serialized copy arrives with both fields null until process runs on it
     * again.
     */
    protected transient LocationContext m_locationContext = null;
    protected transient Run m_run = null;
    
    
    public ReceiveFaultMessageRequest(Run.RunProxy runProxy, Location location) {
        super(runProxy, location);
    }

    public void process(LocationContext locationContext) 
            throws RunException {
        
        m_locationContext = locationContext;
        // The context's location data must be a Run; any other type fails here with
        // ClassCastException.
        m_run = (Run) locationContext.getLocationData();

        m_run.listenForFaultMessages(this);
    }

    public void onMessage(XQMessage message) {
        try {
            // Built from the context saved in process, so every message is reported at the
            // location where listening began.
            ReceiveFaultMessageEvent event = new ReceiveFaultMessageEvent(m_locationContext, this, message);
            m_run.sendEvent(event);
            
            checkSuspend(event);
        }
        catch (Exception e) {
            // onMessage throws nothing, so a failure is turned into a TestExceptionEvent and sent
            // through the same Run.
            try {
                RunException te = new RunException("Failed to send ReceivedFaultMessageEvent", e);
                TestExceptionEvent event = new TestExceptionEvent(te);
                m_run.sendEvent(event);
            }
            catch (RunException e1) {
                // If sending the error event fails too, only the original exception's stack trace
                // is printed.
                e.printStackTrace();
            }
        }

    }
}
