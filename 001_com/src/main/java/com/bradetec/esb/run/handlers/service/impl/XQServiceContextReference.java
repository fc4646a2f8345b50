/*
 * Exposes an XQInterceptorServiceContext to remote callers. Parameters, the RME address and the
 * process context are each wrapped in their own reference type and exported, and a null from the
 * context is passed back as null. Messages in the inbox, outbox and fault box, and single
 * envelopes from getNextIncoming and getFirstIncoming, first go through stripBPHeaders. That
 * method returns a copy without business process state when the message carries such state. The
 * envelope is then wrapped in an XQEnvelopeReference and exported. A RunException raised while
 * exporting is rewrapped as a RemoteException.
 */
package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.interceptor.XQInterceptorServiceContext;
import com.bradetec.esb.itinerary.engine.ItineraryEngine;
import com.bradetec.esb.itinerary.engine.XQProcessInstanceSerializer;
import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.RemoteValue;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQProcessContext;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class XQServiceContextReference extends RemoteValue
        implements com.bradetec.esb.run.handlers.service.XQServiceContextReference
{
    /**
     * The service context object.
     */
    final protected XQInterceptorServiceContext m_serviceContext;
    
    /**
     * Constructor.
     * 
     * @param   locationContext     The location context.
     * @param   serviceContext      The service context this is referencing.
     */    
    public XQServiceContextReference(LocationContext locationContext, XQInterceptorServiceContext serviceContext)
    {
        super(locationContext);
        m_serviceContext = serviceContext;
    }

    /**
     * @see com.bradetec.xq.XQServiceContext#getParameters
     */
    public com.bradetec.esb.run.handlers.service.XQParametersReference getParameters() throws RemoteException
    {
        try
        {
            XQParameters parameters = m_serviceContext.getParameters();
            // Absent parameters give null, and no XQParametersReference is created.
            if (parameters == null)
            {
                return null;
            }
            
            // The parameters reference gets this object's location context, and so do the info
            // references it later creates.
            XQParametersReference parametersRef = new XQParametersReference(m_locationContext, parameters);
            return (com.bradetec.esb.run.handlers.service.XQParametersReference)exportSubObject(parametersRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getParameters' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQServiceContext#inboxIterator
     */
    public List getIncomingMessages() throws RemoteException
    {
        try
        {
            // fillEnvelopes appends to this list and returns it, so each box call starts from a
            // fresh empty list.
            List envelopes = new LinkedList();
            Iterator it = m_serviceContext.inboxIterator();
            return fillEnvelopes(envelopes, it);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getIncomingMessages' failed", e);
        }
    }
        
    /**
     * @see com.bradetec.xq.XQServiceContext#outboxIterator
     */
    public List getOutgoingMessages() throws RemoteException
    {
        try
        {
            List envelopes = new LinkedList();
            Iterator it = m_serviceContext.outboxIterator();
            return fillEnvelopes(envelopes, it);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getIncomingMessages' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQServiceContext#faultboxIterator
     */
    public List getFaultMessages() throws RemoteException
    {
        try
        {
            List envelopes = new LinkedList();
            Iterator it = m_serviceContext.faultboxIterator();
            return fillEnvelopes(envelopes, it);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getIncomingMessages' failed", e);
        }
    }

    /**
     * Helper method to fill the specified envelope list from the specified iterator.
     * 
     * @param   envelopes   A list of envelopes.
     * @param   it          Iterator of XQEnvelope objects.
     * @return  A list with envelope references in it.
     * @throws  RunException If exporting fails.
     */
    private List fillEnvelopes(List envelopes, Iterator it) throws RunException
    {
        // Envelopes are handled in iterator order, and each goes through stripBPHeaders before it
        // is wrapped. The iterator is used without a null check, so each box iterator must exist.
        // An export failure midway ends the loop by propagating the exception.
        while (it.hasNext())
        {
            XQEnvelope envelope = (XQEnvelope)it.next();
            
            // strip BP headers if needed
            envelope = stripBPHeaders(envelope);
            
            XQEnvelopeReference envelopeRef = new XQEnvelopeReference(m_locationContext, envelope);
            envelopes.add(exportSubObject(envelopeRef));
        }
        return envelopes;
    }
    
    /**
     * Strips the business process state from a copy of the envelope's message.
     * 
     * @param   env   The envelope to strip.
     * @return  When message has process state: The new envelope. Otherwise: the provided one.
     */
    private XQEnvelope stripBPHeaders(XQEnvelope env) 
    {
        // Only messages for which ItineraryEngine.hasProcessState is true are copied; any other
        // envelope is returned as the same instance.
        XQMessage msg = env.getMessage();
        
        // work on clones so the original envelope and message keep their state
        if (ItineraryEngine.hasProcessState(msg)) 
        {
            // The casts rely on clone returning the envelope and message types; the strip then
            // runs only on the message clone.
            XQEnvelope result = (XQEnvelope)env.clone();
            msg = (XQMessage)msg.clone();
            XQProcessInstanceSerializer.stripProcessState(msg);
            // The cloned envelope is given the stripped message, so the returned copy is the one
            // without process state.
            result.setMessage(msg);
            return result;
        }
        else 
        {
            return env;
        }
    }
    
    
    /**
     * @see com.bradetec.xq.XQServiceContext#hasNextIncoming
     */
    public boolean hasNextIncoming() throws RemoteException
    {
        return m_serviceContext.hasNextIncoming();
    }

    /**
     * @see com.bradetec.xq.XQServiceContext#getNextIncoming
     */
    public XQEnvelopeReference getNextIncoming() throws RemoteException
    {
        try
        {
            // The envelope is taken from the wrapped context first and stripped afterwards, so
            // when it carries process state only a copy is changed.
            XQEnvelope envelope = m_serviceContext.getNextIncoming();
            return stripAndExport(envelope);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getNextIncoming' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQServiceContext#getFirstIncoming
     */
    public XQEnvelopeReference getFirstIncoming() throws RemoteException
    {
        try
        {
            // A null first envelope is handled by stripAndExport, which returns null.
            XQEnvelope envelope = m_serviceContext.getFirstIncoming();
            return stripAndExport(envelope);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getFirstIncoming' failed", e);
        }
    }
    
    /**
     * Helper method to strip and export the specified envelope.
     * 
     * @param   envelopeParam   The envelope to export.
     * @return A reference to the parameter envelope.
     * @throws  RunException If exporting fails.
     */
    private XQEnvelopeReference stripAndExport(XQEnvelope envelopeParam) throws RunException
    {
        XQEnvelope envelope = envelopeParam;
        // Null is checked before stripping because stripBPHeaders reads the envelope's message
        // straight away.
        if (envelope == null)
        {
            return null;
        }
        
        // strip BP headers if needed
        envelope = stripBPHeaders(envelope);
            
        XQEnvelopeReference envelopeRef = new XQEnvelopeReference(m_locationContext, envelope);
        // As in fillEnvelopes, the local reference uses this object's location context and the
        // exported form is returned.
        return (XQEnvelopeReference)exportSubObject(envelopeRef);
    }

	/**
     * @see com.bradetec.xq.XQServiceContext#getCurrentListener
     */
    public int getCurrentListener() throws RemoteException
    {
        // The listener value is forwarded as the wrapped context returns it.
        return m_serviceContext.getCurrentListener();
    }

    /**
     * @see com.bradetec.xq.XQServiceContext#getEntryEndpoint
     */
    public String getEntryEndpoint() throws RemoteException
    {
        return m_serviceContext.getEntryEndpoint();
    }

    /**
     * @see com.bradetec.xq.XQServiceContext#getRMEAddress
     */
    public com.bradetec.esb.run.handlers.service.XQAddressReference getRMEAddress() throws RemoteException
    {
        try
        {
            XQAddress rmeAddress = m_serviceContext.getRMEAddress();
            // An absent RME address gives null without an export.
            if (rmeAddress == null)
            {
                return null;
            }
        
            XQAddressReference rmeAddressRef = new XQAddressReference(m_locationContext, rmeAddress);
            return (com.bradetec.esb.run.handlers.service.XQAddressReference)exportSubObject(rmeAddressRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getProcessContext' failed", e);
        }
    }
        
    /**
     * @see com.bradetec.xq.XQServiceContext#getProcessContext
     */
    public com.bradetec.esb.run.handlers.service.XQProcessContextReference getProcessContext() throws RemoteException
    {
        try
        {
            XQProcessContext processContext = m_serviceContext.getProcessContext();
            // A missing process context returns null; otherwise the exported
            // XQProcessContextReference gives access to its addresses, which it exports in turn.
            if (processContext == null)
            {
                return null;
            }
            
            XQProcessContextReference processContextRef = new XQProcessContextReference(m_locationContext, processContext);
            return (com.bradetec.esb.run.handlers.service.XQProcessContextReference)exportSubObject(processContextRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getProcessContext' failed", e);
        }
    }
    
}
