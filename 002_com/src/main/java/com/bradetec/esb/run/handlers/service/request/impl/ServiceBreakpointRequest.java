/*
 * Breakpoint request for service locations: process builds a ServiceBreakpointEvent from the
 * location context, sends it over the run proxy and only then checks whether to suspend, with all
 * failures turned into RunException.
 */
package com.bradetec.esb.run.handlers.service.request.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.service.ServiceLocation;
import com.bradetec.esb.run.handlers.service.event.impl.ServiceBreakpointEvent;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.impl.util.RunUtils;
import com.bradetec.esb.run.request.impl.EventRequest;

import java.rmi.RemoteException;

public class ServiceBreakpointRequest extends EventRequest  implements com.bradetec.esb.run.handlers.service.request.ServiceBreakpointRequest
    {
    static final long serialVersionUID = -3520581539392449280L;

    public ServiceBreakpointRequest(Run.RunProxy runProxy, ServiceLocation serviceLocation)
        {
        super(runProxy, serviceLocation);
        // Every new request starts with suspension enabled.
        setSuspend(true);
        }
    
    public void process(LocationContext locationContext) throws RunException
        {
        try
            {
            ServiceBreakpointEvent event = new ServiceBreakpointEvent(locationContext, this);
            this.m_runProxy.send(event);
            // Ordered after send, so the event has gone out before the run is held.
            checkSuspend(event);
            }
        catch (RunException e)
            {
            // Caught ahead of the generic Exception clause so it is rethrown as is rather than
            // wrapped.
            throw e;
            }
        catch (RemoteException e)
            {
            // Remote errors from send are mapped through RunUtils.
            RunException te = RunUtils.createRunException(e);
            throw te;
            }
        catch (Exception e)
            {
            throw new RunException("Failed to process Request", e);
            }
        }
    }
