/*
 * Declares the request manager for service runs, adding factories for service and process-step
 * breakpoint requests and two lookups that return the registered requests of each kind.
 */
package com.bradetec.esb.run.handlers.service.request;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.service.ProcessLocation;
import com.bradetec.esb.run.handlers.service.ServiceLocation;
import com.bradetec.esb.run.request.EventRequestManager;

import java.util.List;

public interface ESBServiceEventRequestManager extends EventRequestManager
    {            
    
    public ServiceBreakpointRequest createServiceBreakpointRequest(ServiceLocation location) throws RunException;
    
    public ProcessStepBreakpointRequest createProcessStepBreakpointRequest(ProcessLocation location) throws RunException;
            
    /**
     * Raw lists, one per kind, holding request objects of that kind.
     */
    public List getServiceBreakpointRequests();
    
    public List getProcessStepBreakpointRequests();
    }
