/*
 * Breakpoint request that, when processed, builds a BreakpointEvent for the reached location,
 * sends it through the run proxy, and then suspends on it. The constructor turns the suspend flag
 * on. Every failure leaves process as a RunException.
 */
package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.BreakpointEvent;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.impl.util.RunUtils;

import java.rmi.RemoteException;

public class BreakpointRequest 
        extends EventRequest
        implements com.bradetec.esb.run.request.BreakpointRequest {

    private static final long serialVersionUID = 5808911241379946262L;

    public BreakpointRequest(Run.RunProxy runProxy, Location location) {
        super(runProxy, location);
        // Breakpoints suspend by default; a caller can still clear the flag through setSuspend
        // afterwards.
        setSuspend(true);
    }
    
    public void process(LocationContext locationContext) 
            throws RunException {
        try {
            BreakpointEvent event = new BreakpointEvent(locationContext, this);
            
            m_runProxy.send(event);
            
            // Runs only after send returns, so a failed send never suspends the event.
            checkSuspend(event);
        }
        catch (RunException e) {
            // Rethrown unchanged so the generic Exception branch below does not wrap it a second
            // time.
            throw e;
        }
        catch (RemoteException e) {
            // Remote failures are converted by RunUtils rather than wrapped with the generic
            // message.
            RunException te = RunUtils.createRunException(e);
            throw te;
        }
        catch (Exception e) {
            throw new RunException("Failed to process Request", e);
        }
        
    }
}
