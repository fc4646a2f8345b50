/*
 * Keeps service and process-step breakpoint requests in the inherited m_requests list and answers
 * type-filtered queries over it. Each create method builds a request bound to the run's proxy,
 * appends it to m_requests and returns it, so a later get call sees it. The class shares its
 * simple name with the interface it implements, which is why that interface and its request types
 * are written fully qualified.
 */
package com.bradetec.esb.run.handlers.service.request.impl;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.service.ProcessLocation;
import com.bradetec.esb.run.handlers.service.ServiceLocation;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.request.EventRequest;
import com.bradetec.esb.run.request.impl.EventRequestManager;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ESBServiceEventRequestManager extends EventRequestManager implements com.bradetec.esb.run.handlers.service.request.ESBServiceEventRequestManager
    {
        
    public ESBServiceEventRequestManager(Run run)
        {
        super(run);
        }
    
    
    public com.bradetec.esb.run.handlers.service.request.ServiceBreakpointRequest createServiceBreakpointRequest(ServiceLocation location) throws RunException
        {
        // The request gets the run's proxy, which it later uses to send its breakpoint event, and
        // it is registered before being returned.
        com.bradetec.esb.run.handlers.service.request.ServiceBreakpointRequest request =  new ServiceBreakpointRequest(m_run.getRunProxy(), location);
        m_requests.add(request);
        return request;
        }
    
    public com.bradetec.esb.run.handlers.service.request.ProcessStepBreakpointRequest createProcessStepBreakpointRequest(ProcessLocation location) throws RunException
        {
        com.bradetec.esb.run.handlers.service.request.ProcessStepBreakpointRequest request =  new ProcessStepBreakpointRequest(m_run.getRunProxy(), location);
        m_requests.add(request);
        return request;
        }
            
    public List getServiceBreakpointRequests()
        {
        // A fresh list is built on each call, so changing it leaves m_requests untouched; it keeps
        // m_requests' order and is empty when nothing matches.
        List serviceBreakpointRequests = new LinkedList();
        
        Iterator it = m_requests.iterator();
        while(it.hasNext())
            {
            EventRequest request = (EventRequest) it.next();
            // The test is against the interface, so any request implementing it counts, not only
            // those made here.
            if (request instanceof com.bradetec.esb.run.handlers.service.request.ServiceBreakpointRequest)
                {
                serviceBreakpointRequests.add(request);
                }
            }
            
        return serviceBreakpointRequests;
        }

    public List getProcessStepBreakpointRequests()
        {
        List processStepBreakpointRequests = new LinkedList();
        
        Iterator it = m_requests.iterator();
        while(it.hasNext())
            {
            EventRequest request = (EventRequest) it.next();
            if (request instanceof com.bradetec.esb.run.handlers.service.request.ProcessStepBreakpointRequest)
                {
                processStepBreakpointRequests.add(request);
                }
            }
            
        return processStepBreakpointRequests;
        }
}
