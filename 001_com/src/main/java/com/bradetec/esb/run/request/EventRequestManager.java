/*
 * Declares the registry through which event requests are created, looked up by kind or by
 * location, and deleted. Each create method returns the typed request interface and may throw
 * RunException. Step requests also take the RemoteRunContext they apply to, and the send-message
 * request takes the XQMessage it carries. All lists are raw, so callers must cast their elements
 * to the request type they expect.
 */
package com.bradetec.esb.run.request;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RemoteRunContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.xq.XQMessage;

import java.util.List;

public interface EventRequestManager {
    public List getEventRequests();
    public List getEventRequests(Location location);
    public void deleteEventRequest(EventRequest request);
    public void deleteEventRequests(List lrequests);
    
    /**
     * Breakpoints are keyed only by location, unlike step requests, which also need the thread
     * they follow.
     */
    public BreakpointRequest createBreakpointRequest(Location location) 
        throws RunException;
    
    public StepRequest createStepIntoRequest(RemoteRunContext thread, Location location)
        throws RunException;
    
    public StepRequest createStepNextRequest(RemoteRunContext thread, Location location)
        throws RunException;
    
    public StepRequest createStepOutRequest(RemoteRunContext thread, Location location)
        throws RunException;
    
    public SendRunMessageRequest createSendRunMessageRequest(XQMessage message)
        throws RunException;
    
    /**
     * The three receive creators take no location or message; they only state interest in one kind
     * of incoming message.
     */
    public ReceiveResponseMessageRequest createReceiveResponseMessageRequest()
        throws RunException;
    
    public ReceiveFaultMessageRequest createReceiveFaultMessageRequest()
        throws RunException;
    
    public ReceiveRMEMessageRequest createReceiveRMEMessageRequest()
        throws RunException;
    
    public List getBreakpointRequests();
    public List getStepRequests();
    /**
     * Only breakpoints have a bulk delete here; other kinds go through deleteEventRequest or
     * deleteEventRequests.
     */
    public void deleteAllBreakpointRequests();
    
    public List getSendRunMessageRequests();
    public List getReceiveResponseMessageRequests();
    public List getReceiveFaultMessageRequests();
    public List getReceiveRMEMessageRequests();
}
