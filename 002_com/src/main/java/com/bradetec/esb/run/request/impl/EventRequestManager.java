package com.bradetec.esb.run.request.impl;

import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RemoteRunContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.impl.RunStartLocation;
import com.bradetec.xq.XQMessage;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of the EventRequestManager interface.
 * 
 */
public class EventRequestManager
    implements com.bradetec.esb.run.request.EventRequestManager
{
    /**
     * Holds every live request in creation order; all type filters and location lookups scan this
     * list, so a request absent from it is never found again.
     */
    protected final List m_requests = new LinkedList();

    /** Reference to the related Run. */
    protected final Run m_run;

    /**
     * Create an EventRequestMgr with a reference to the Run that will be used
     * when creating Requests.
     * 
     * @param test The Run which this EventRequestMgr will be managing.
     * 
     * 
     */
    public EventRequestManager( Run test )
    {
        // The Run is stored without a null check; every create method calls getRunProxy on it, so
        // a null Run fails on first use.
        m_run = test;
    }

    /**
     * Create a Breakpoint Request.
     * 
     * @param location The Location at which the Run will be suspended
     * @return the new Breakpoint Request
     * 
     * @throws RunException
     * 
     * 
     */
    public com.bradetec.esb.run.request.BreakpointRequest createBreakpointRequest( Location location )
        throws RunException
    {
        // The request is built before it is registered, so if construction throws nothing is added
        // to the list.
        com.bradetec.esb.run.request.BreakpointRequest request = new com.bradetec.esb.run.request.impl.BreakpointRequest( m_run
            .getRunProxy(), location );
        // Breakpoints at a RunStartLocation are also handed to the Run immediately by addRequest.
        addRequest( request, location );
        return request;
    }

    /**
     * Create a Step Into Request.
     * 
     * @param remoteRunContext The RemoteRunContext from which the stepping will start.
     * @param location The Location to use for the Request
     * @return the new StepIntoRequest
     * @throws RunException
     * 
     * 
     */
    public com.bradetec.esb.run.request.StepRequest createStepIntoRequest( RemoteRunContext remoteRunContext, Location location )
        throws RunException
    {
        // A StepIntoRequest is also a BreakpointRequest, so it appears in getBreakpointRequests
        // and is removed by deleteAllBreakpointRequests.
        com.bradetec.esb.run.request.StepRequest request = new StepIntoRequest( m_run.getRunProxy(), remoteRunContext, location );
        addRequest( request, location );
        return request;
    }

    /**
     * Create a Step Next Request.
     * 
     * @param remoteRunContext The RemoteRunContext from which the stepping will start.
     * @param location The Location to use for the Request
     * @return the new StepNextRequest
     * @throws RunException
     * 
     * 
     */
    public com.bradetec.esb.run.request.StepRequest createStepNextRequest( RemoteRunContext remoteRunContext, Location location )
        throws RunException
    {
        // Construction reads the remote stack depth; a remote failure surfaces as a RunException
        // and leaves the list unchanged.
        com.bradetec.esb.run.request.StepRequest request = new StepNextRequest( m_run.getRunProxy(), remoteRunContext, location );
        addRequest( request, location );
        return request;
    }

    /**
     * Create a Step Out Request.
     * 
     * @param remoteRunContext The RemoteRunContext from which the stepping will start.
     * @param location The Location to use for the Request
     * @return the new StepOutRequest
     * 
     * @throws RunException
     * 
     * 
     */
    public com.bradetec.esb.run.request.StepRequest createStepOutRequest( RemoteRunContext remoteRunContext, Location location )
        throws RunException
    {        
        // Like the other step requests, it is matched both as a StepRequest and as a
        // BreakpointRequest.
        com.bradetec.esb.run.request.StepRequest request = new StepOutRequest( m_run.getRunProxy(), remoteRunContext, location );
        addRequest( request, location );
        return request;
    }
    
    /**
     * Create a SendRunMessageRequest
     * 
     * @param message The message to send.
     * @return the new SendRunMessageRequest
     * 
     * @throws RunException
     * 
     * 
     */
    public com.bradetec.esb.run.request.SendRunMessageRequest createSendRunMessageRequest( XQMessage message )
        throws RunException
    {
        //SendRunMessageRequest is always created at the RunStartLocation
        Location l = new RunStartLocation();
        // Constructing this request already sets the test message on the Run, before any earlier
        // send requests are deleted.
        com.bradetec.esb.run.request.SendRunMessageRequest request = new SendRunMessageRequest( m_run.getRunProxy(), l, message, m_run );
        
        //only one SendRunMessageRequest is kept at a time
        deleteAllSendRunMessageRequests();

        // The delete above runs first so that the new request is the only SendRunMessageRequest
        // left when the Run processes it.
        addRequest( request, l );
        
        return request;
    }
    
    /**
     * Create a ReceiveResponseMessageRequest
     * 
     * @return the new ReceiveResponseMessageRequest
     * 
     * @throws RunException
     * 
     * 
     */
    public com.bradetec.esb.run.request.ReceiveResponseMessageRequest createReceiveResponseMessageRequest()
        throws RunException
    {
        // Receive requests are not deduplicated; each call adds another request at the start
        // location.
        Location l = new RunStartLocation();

        com.bradetec.esb.run.request.ReceiveResponseMessageRequest request = new ReceiveResponseMessageRequest( m_run.getRunProxy(), l );
        addRequest( request, l );
        
        return request;
    }
    
    /**
     * Create a ReceiveFaultMessageRequest
     * 
     * @return the new ReceiveFaultMessageRequest
     * 
     * @throws RunException
     * 
     * 
     */
    public com.bradetec.esb.run.request.ReceiveFaultMessageRequest createReceiveFaultMessageRequest()
        throws RunException
    {
        Location l = new RunStartLocation();

        com.bradetec.esb.run.request.ReceiveFaultMessageRequest request = new ReceiveFaultMessageRequest( m_run.getRunProxy(), l );
        addRequest( request, l );
        
        return request;
    }
    
    /**
     * Create a ReceiveRMEMessageRequest
     * 
     * @return the new ReceiveRMEMessageRequest
     * 
     * @throws RunException
     * 
     * 
     */
    public com.bradetec.esb.run.request.ReceiveRMEMessageRequest createReceiveRMEMessageRequest()
        throws RunException
    {
        Location l = new RunStartLocation();

        com.bradetec.esb.run.request.ReceiveRMEMessageRequest request = new ReceiveRMEMessageRequest( m_run.getRunProxy(), l );
        addRequest( request, l );

        return request;
    }

    /**
     * Retrieve the List of EventRequests from this manager.
     * 
     * @return the List of EventRequests
     * 
     * 
     */
    public List getEventRequests()
    {
        // Returns the live internal list, so changes made by the caller change this manager's
        // state directly.
        return m_requests;
    }
    
    /**
     * Retrieve the List of EventRequests at a specific Location
     * 
     * @param atLocation The Location for which EventRequests are needed.
     * @return the List of EventRequests at a Location
     * 
     * 
     */
    public List getEventRequests(Location atLocation)
    {
        // Matching uses Location.same rather than equals, and the result is a new list, so the
        // caller may modify it freely.
        List requestsAtLocation = new LinkedList();
        
        Iterator it = m_requests.iterator();
        while (it.hasNext()){
            com.bradetec.esb.run.request.EventRequest request = (com.bradetec.esb.run.request.EventRequest)it.next();
            if (request.getLocation().same(atLocation)){
                requestsAtLocation.add(request);
            }
        }
        
        return requestsAtLocation;
    }

    /**
     * Delete an EventRequest from this Manager
     * 
     * @param requestToDelete The EventRequest to delete.
     * 
     * 
     */
    public void deleteEventRequest( com.bradetec.esb.run.request.EventRequest requestToDelete )
    {
        // Removes only the first equal occurrence; an unknown request is ignored.
        m_requests.remove( requestToDelete );
    }

    /**
     * Delete a list of EventRequest from this Manager
     * 
     * @param requestsToDelete The List of EventRequests to delete.
     * 
     * 
     */
    public void deleteEventRequests( List requestsToDelete )
    {
        // Removes every element equal to any entry in the given list, including duplicates.
        m_requests.removeAll( requestsToDelete );
    }

    /**
     * Get the List of BreakpointRequests from this Manager
     * 
     * @return the List of BreakpointRequests
     * 
     * 
     */
    public List getBreakpointRequests()
    {
        List breakpointRequests = new LinkedList();

        Iterator it = m_requests.iterator();
        while( it.hasNext() )
        {
            com.bradetec.esb.run.request.EventRequest request = (com.bradetec.esb.run.request.EventRequest)it.next();

            // Step requests extend BreakpointRequest, so they are included here as well.
            if( request instanceof com.bradetec.esb.run.request.BreakpointRequest )
            {
                breakpointRequests.add( request );
            }
        }

        return breakpointRequests;
    }
    
    /**
     * Get the List of StepRequests from this Manager
     * 
     * @return the List of StepRequests
     * 
     * 
     */
    public List getStepRequests()
    {
        List stepRequests = new LinkedList();

        Iterator it = m_requests.iterator();
        while( it.hasNext() )
        {
            com.bradetec.esb.run.request.EventRequest request = (com.bradetec.esb.run.request.EventRequest)it.next();

            if( request instanceof com.bradetec.esb.run.request.StepRequest )
            {
                stepRequests.add( request );
            }
        }

        return stepRequests;
    }

    /**
     * Delete All Breakpoint Requests from this Manager
     * 
     * 
     */
    public void deleteAllBreakpointRequests()
    {
        // Matches are collected first and removed afterwards, which avoids changing m_requests
        // while it is being iterated.
        List breakpointRequests = new LinkedList();

        Iterator it = m_requests.iterator();
        while( it.hasNext() )
        {
            com.bradetec.esb.run.request.EventRequest request = (com.bradetec.esb.run.request.EventRequest)it.next();

            if( request instanceof com.bradetec.esb.run.request.BreakpointRequest )
            {
                breakpointRequests.add( request );
            }
        }

        // Step requests are removed as well, because they are BreakpointRequests.
        m_requests.removeAll( breakpointRequests );
    }
    
    /**
     * Get the List of SendRunMessageRequests from this Manager
     * 
     * @return the List of SendRunMessageRequests
     * 
     * 
     */
    public List getSendRunMessageRequests()
    {
        List sendMessageRequests = new LinkedList();

        Iterator it = m_requests.iterator();
        while( it.hasNext() )
        {
            com.bradetec.esb.run.request.EventRequest request = (com.bradetec.esb.run.request.EventRequest)it.next();

            if( request instanceof com.bradetec.esb.run.request.SendRunMessageRequest )
            {
                sendMessageRequests.add( request );
            }
        }

        return sendMessageRequests;
    }

    /**
     * Delete All SendRunMessageRequests from this Manager
     * 
     * 
     */
    public void deleteAllSendRunMessageRequests()
    {
        // Collects matches before removing them so the iterator over m_requests stays valid.
        List sendTestMessageRequests = new LinkedList();

        Iterator it = m_requests.iterator();
        while( it.hasNext() )
        {
            com.bradetec.esb.run.request.EventRequest request = (com.bradetec.esb.run.request.EventRequest)it.next();

            if( request instanceof com.bradetec.esb.run.request.SendRunMessageRequest )
            {
                sendTestMessageRequests.add( request );
            }
        }

        m_requests.removeAll( sendTestMessageRequests );
    }

    /**
     * Get the List of ReceiveResponseMessageRequests from this Manager
     * 
     * @return the List of ReceiveResponseMessageRequests
     * 
     * 
     */
    public List getReceiveResponseMessageRequests()
    {
        List receiveMessageRequests = new LinkedList();

        Iterator it = m_requests.iterator();
        while( it.hasNext() )
        {
            com.bradetec.esb.run.request.EventRequest request = (com.bradetec.esb.run.request.EventRequest)it.next();

            if( request instanceof com.bradetec.esb.run.request.ReceiveResponseMessageRequest )
            {
                receiveMessageRequests.add( request );
            }
        }

        return receiveMessageRequests;
    }

    /**
     * Get the List of ReceiveFaultMessageRequests from this Manager
     * 
     * @return the List of ReceiveFaultMessageRequests
     * 
     * 
     */
    public List getReceiveFaultMessageRequests()
    {
        List receiveMessageRequests = new LinkedList();

        Iterator it = m_requests.iterator();
        while( it.hasNext() )
        {
            com.bradetec.esb.run.request.EventRequest request = (com.bradetec.esb.run.request.EventRequest)it.next();

            if( request instanceof com.bradetec.esb.run.request.ReceiveFaultMessageRequest )
            {
                receiveMessageRequests.add( request );
            }
        }

        return receiveMessageRequests;
    }
    
    /**
     * Get the List of ReceiveRMEMessageRequests from this Manager
     * 
     * @return the List of ReceiveRMEMessageRequests
     * 
     * 
     */
    public List getReceiveRMEMessageRequests()
    {
        List receiveMessageRequests = new LinkedList();

        Iterator it = m_requests.iterator();
        while( it.hasNext() )
        {
            com.bradetec.esb.run.request.EventRequest request = (com.bradetec.esb.run.request.EventRequest)it.next();

            if( request instanceof com.bradetec.esb.run.request.ReceiveRMEMessageRequest )
            {
                receiveMessageRequests.add( request );
            }
        }

        return receiveMessageRequests;
    }

    /**
     * Add a new EventRequest to the manager depending on the location to which
     * it is related.
     * 
     * @param request the Event Request to add
     * @param location the location to which the request is related
     * 
     * @throws RunException
     * 
     * 
     */
    protected void addRequest( com.bradetec.esb.run.request.EventRequest request, Location location )
        throws RunException
    {
        // The request is added before start location processing, so it stays in the list even if
        // processStartLocationRequest throws.
        m_requests.add( request );

        // The check uses the public RunStartLocation type; requests at any other location are only
        // stored and wait to be matched later.
        if( location instanceof com.bradetec.esb.run.RunStartLocation )
        {
            m_run.processStartLocationRequest( request );
        }
    }
}
