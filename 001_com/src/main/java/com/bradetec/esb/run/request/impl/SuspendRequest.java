/*
 * Breakpoint variant whose process sends a SuspendEvent instead of a BreakpointEvent through the
 * run proxy, then suspends on it. The error mapping is the same as in the parent.
 */
package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.event.impl.SuspendEvent;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.impl.util.RunUtils;

import java.rmi.RemoteException;

public class SuspendRequest 
        extends BreakpointRequest {

	private static final long serialVersionUID = 2315985303515176112L;


	public SuspendRequest(Run.RunProxy runProxy, Location location) {
        super(runProxy, location);
        setSuspend(true);
    }

	/**
	 * Replaces the parent's process entirely, so no BreakpointEvent is sent for this request.
	 */
	public void process(LocationContext locationContext) 
	throws RunException {
		try {
			SuspendEvent event = new SuspendEvent(locationContext, this);
			
			m_runProxy.send(event);
			
			checkSuspend(event);
		}
		catch (RunException e) {
			throw e;
		}
		catch (RemoteException e) {
			// Remote failures become RunExceptions through RunUtils; all other non-RunException
			// errors are wrapped below.
			RunException te = RunUtils.createRunException(e);
			throw te;
		}
		catch (Exception e) {
			throw new RunException("Failed to process Request", e);
		}

	}
}
