/*
 * Breakpoint request for process locations: process wraps a location context in a
 * ProcessStepBreakpointEvent, sends it through the run proxy and then applies the suspend setting,
 * surfacing every failure as RunException.
 */
package com.bradetec.esb.run.handlers.service.request.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.service.ProcessLocation;
import com.bradetec.esb.run.handlers.service.event.impl.ProcessStepBreakpointEvent;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.impl.util.RunUtils;
import com.bradetec.esb.run.request.impl.EventRequest;

import java.rmi.RemoteException;

public class ProcessStepBreakpointRequest extends EventRequest  implements com.bradetec.esb.run.handlers.service.request.ProcessStepBreakpointRequest
    {
    static final long serialVersionUID = 3315687134838574596L;

    public ProcessStepBreakpointRequest(Run.RunProxy runProxy, ProcessLocation location)
        {
        super(runProxy, location);
        // Suspension is on from construction; a caller wanting a non-stopping request must turn it
        // off afterwards.
        setSuspend(true);
        }
    
    public void process(LocationContext locationContext) throws RunException
        {
        try
            {
            ProcessStepBreakpointEvent event = new ProcessStepBreakpointEvent(locationContext, this);
            this.m_runProxy.send(event);
            // Runs only after send returns, so the event is out before any suspension.
            checkSuspend(event);
            }
        catch (RunException e)
            {
            // This clause precedes the generic one, so a RunException passes through instead of
            // being wrapped again.
            throw e;
            }
        catch (RemoteException e)
            {
            // Remote failures from the proxy are converted by RunUtils.
            RunException te = RunUtils.createRunException(e);
            throw te;
            }
        catch (Exception e)
            {
            throw new RunException("Failed to process Request", e);
            }
        }
    }
