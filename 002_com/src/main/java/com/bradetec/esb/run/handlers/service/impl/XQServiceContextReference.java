/*
 * Remote view of an interceptor service context tied to a location context. It exposes the
 * parameters, the inbox, outbox and fault box, the next or first incoming envelope, the RME
 * address and the process context. Every envelope returned goes through stripBPHeaders first, so
 * process-state headers are removed from a copy and the context's own envelopes are left
 * untouched. Each wrapped value is exported with exportSubObject, a RunException from exporting
 * becomes RemoteException, and a null value from the context comes back as null without being
 * exported.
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
import lombok.SneakyThrows;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class XQServiceContextReference extends RemoteValue
        implements com.bradetec.esb.run.handlers.service.XQServiceContextReference
{
    /**
     * The live context: each call reads its iterators and getters afresh, while stripping works
     * only on clones.
     */
    protected final XQInterceptorServiceContext m_serviceContext;

    public XQServiceContextReference(LocationContext context, XQInterceptorServiceContext serviceContext)
    {
        super(context);

        m_serviceContext = serviceContext;
    }

    /**
     * Null parameters give null instead of an exported reference; otherwise the parameters are
     * wrapped with this reference's location context, so the sub-objects they export share that
     * context.
     */
    public com.bradetec.esb.run.handlers.service.XQParametersReference getParameters() throws RemoteException
    {
    	try
        {
            XQParameters parameters = m_serviceContext.getParameters();

            if (parameters == null)
                return null;

            XQParametersReference paramtersRef = new XQParametersReference(m_locationContext, parameters);


            return (com.bradetec.esb.run.handlers.service.XQParametersReference) exportSubObject(paramtersRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getParameters' failed", e);
        }
    }

    /**
     * Builds a fresh list on each call: every inbox envelope is stripped, wrapped and exported in
     * iterator order, and one failed export fails the whole call.
     */
    public List getIncomingMessages() throws RemoteException
    {
        try
        {
            List envelopes = new LinkedList();

            Iterator it = m_serviceContext.inboxIterator();

            while(it.hasNext())
            {
                XQEnvelope envelope = (XQEnvelope) it.next();

                envelope = stripBPHeaders(envelope);
                
                XQEnvelopeReference envelopeRef =
                        new XQEnvelopeReference(m_locationContext, envelope);

                envelopes.add(exportSubObject(envelopeRef));
            }

            return envelopes;
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getIncomingMessages' failed", e);
        }
    }

    /**
     * Same steps as getIncomingMessages, over the outbox iterator.
     */
    public List getOutgoingMessages() throws RemoteException
    {
        try
        {
            List envelopes = new LinkedList();

            Iterator it = m_serviceContext.outboxIterator();

            while(it.hasNext())
            {
                XQEnvelope envelope = (XQEnvelope) it.next();

                envelope = stripBPHeaders(envelope);
                
                XQEnvelopeReference envelopeRef =
                                    new XQEnvelopeReference(m_locationContext, envelope);

                envelopes.add(exportSubObject(envelopeRef));
            }

            return envelopes;
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getIncomingMessages' failed", e);
        }
    }

    /**
     * Same steps again, over the fault box iterator.
     */
    public List getFaultMessages() throws RemoteException
    {
        try
        {
            List envelopes = new LinkedList();

            Iterator it = m_serviceContext.faultboxIterator();

            while(it.hasNext())
            {
                XQEnvelope envelope = (XQEnvelope) it.next();

                envelope = stripBPHeaders(envelope);
                
                XQEnvelopeReference envelopeRef =
                        new XQEnvelopeReference(m_locationContext, envelope);

                envelopes.add(exportSubObject(envelopeRef));
            }

            return envelopes;
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getIncomingMessages' failed", e);
        }
    }
    
    /**
     * Strips the BP headers from an XQEnvelope; returns a stripped copy,
     * or the envelope itself if it carries no process state.
     */
    @SneakyThrows
    private XQEnvelope stripBPHeaders(XQEnvelope env)
    {
        XQMessage msg = env.getMessage();
        // Without process state the original envelope is returned without a copy, so only
        // envelopes that need stripping are cloned.
        if (ItineraryEngine.hasProcessState(msg))
        {

            // Checked exceptions from clone or stripProcessState leave this method undeclared
            // through @SneakyThrows. Callers convert only RunException, so any other exception
            // passes through them as is.
            XQEnvelope result = (XQEnvelope) env.clone();
            // The message is cloned as well and set on the result, so stripping never touches the
            // message object held by the context's envelope.
            msg=(XQMessage) msg.clone();
            XQProcessInstanceSerializer.stripProcessState(msg);
            result.setMessage(msg);
            return result;
        }
        else return env;
        
    }

    public boolean hasNextIncoming() throws RemoteException
    {
        return m_serviceContext.hasNextIncoming();
    }

    /**
     * A null envelope from the context gives null; otherwise the envelope is stripped, wrapped and
     * exported like the list entries.
     */
    public XQEnvelopeReference getNextIncoming() throws RemoteException
    {
        try
        {

            XQEnvelope envelope = m_serviceContext.getNextIncoming();

            if (envelope == null)
                return null;

            envelope = stripBPHeaders(envelope);
            
            XQEnvelopeReference envelopeRef = new XQEnvelopeReference(m_locationContext, envelope);
            
            return (XQEnvelopeReference) exportSubObject(envelopeRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getNextIncoming' failed", e);
        }
    }

    /**
     * Same handling as getNextIncoming, using the context's first incoming envelope.
     */
    public XQEnvelopeReference getFirstIncoming() throws RemoteException
    {
        try
        {
            XQEnvelope envelope = m_serviceContext.getFirstIncoming();

            if (envelope == null)
                return null;

            envelope = stripBPHeaders(envelope);
            
            XQEnvelopeReference envelopeRef = new XQEnvelopeReference(m_locationContext, envelope);

            return (XQEnvelopeReference) exportSubObject(envelopeRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getFirstIncoming' failed", e);
        }
    }

    public int getCurrentListener() throws RemoteException
    {
        return m_serviceContext.getCurrentListener();
    }

    public String getEntryEndpoint() throws RemoteException
    {
        return m_serviceContext.getEntryEndpoint();
    }

    /**
     * A null RME address gives null; otherwise it is wrapped in XQAddressReference with this
     * location context and exported.
     */
    public com.bradetec.esb.run.handlers.service.XQAddressReference getRMEAddress() throws RemoteException
    {
        try
        {
            XQAddress rmeAddress = m_serviceContext.getRMEAddress();

            if (rmeAddress == null)
                return null;

            XQAddressReference rmeAddressRef =
                    new XQAddressReference(m_locationContext,
                                           rmeAddress);

            return (com.bradetec.esb.run.handlers.service.XQAddressReference)exportSubObject(rmeAddressRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getProcessContext' failed", e);
        }
    }

    /**
     * A null process context gives null; otherwise it is wrapped in XQProcessContextReference and
     * exported.
     */
    public com.bradetec.esb.run.handlers.service.XQProcessContextReference getProcessContext() throws RemoteException
    {
        try
        {
            XQProcessContext processContext = m_serviceContext.getProcessContext();

            if (processContext == null)
                return null;

            XQProcessContextReference processContextRef =
                    new XQProcessContextReference(m_locationContext,
                                                  processContext);

            return (com.bradetec.esb.run.handlers.service.XQProcessContextReference)exportSubObject(processContextRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getProcessContext' failed", e);
        }
    }
}
