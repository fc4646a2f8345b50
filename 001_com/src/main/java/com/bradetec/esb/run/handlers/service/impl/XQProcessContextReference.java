/*
 * Exposes an XQProcessContext to remote callers. Name, description, timestamp, step type, step
 * name, tracking id and level, TTL and inflight properties are forwarded directly, while quality
 * of service is turned into its string form. The context also yields addresses: single event,
 * fault and RME addresses, plus lists of next addresses and exit endpoints. Each one is wrapped in
 * an XQAddressReference with this object's location context and passed through exportSubObject,
 * and a RunException from that step is rewrapped as a RemoteException.
 */
package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.RemoteValue;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQProcessContext;
import com.bradetec.xq.XQQualityofService;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class XQProcessContextReference extends RemoteValue
        implements com.bradetec.esb.run.handlers.service.XQProcessContextReference
{
        
    /**
     * The process context object.
     */
    protected final XQProcessContext m_processContext;

    /**
     * Constructor.
     * 
     * @param   locationContext     The location context.
     * @param   processContext      The process context this is referencing.
     */    
    public XQProcessContextReference(LocationContext locationContext, XQProcessContext processContext)
    {
        super(locationContext);
        m_processContext = processContext;
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getName
     */
    public String getName() throws RemoteException
    {
        return m_processContext.getName();
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getDescription
     */
    public String getDescription() throws RemoteException
    {
        return m_processContext.getDescription();
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getQualityofService
     */
    public String getQualityofService() throws RemoteException
    {
        // Quality of service is sent as its toString text, so callers receive a String; a context
        // with no quality of service returns null, not the text "null".
        XQQualityofService qos = m_processContext.getQualityofService();
        if (qos == null)
        {
            return null;
        }
        return qos.toString();
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getTimestamp
     */
    public long getTimestamp() throws RemoteException
    {
        // The timestamp is returned as the raw long the context holds, with no conversion.
        return m_processContext.getTimestamp();
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getStepType
     */
    public int getStepType() throws RemoteException
    {
        return m_processContext.getStepType();
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getNextAddresses
     */
    public List getNextAddresses() throws RemoteException 
    {
        try 
        {
            List addresses = new LinkedList();
            Iterator it = m_processContext.getNextAddresses();
            // The null check lets a context that yields no iterator for next addresses return an
            // empty list instead of failing.
            while (it != null && it.hasNext()) 
            {
                XQAddress address = (XQAddress)it.next();
                XQAddressReference addressRef = new XQAddressReference(m_locationContext, address);
                // Each address is exported as soon as it is read; a RunException from any export
                // abandons the list built so far.
                addresses.add(exportSubObject(addressRef));
            }
            return addresses;
        }
        catch (RunException e) 
        {
            throw new RemoteException("Method 'getNextAddresses' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getEventAddress
     */
    public com.bradetec.esb.run.handlers.service.XQAddressReference getEventAddress() throws RemoteException
    {
        try
        {
            XQAddress address = m_processContext.getEventAddress();
            // A missing event address returns null without exporting anything.
            if (address == null)
            {
                return null;
            }
            
            XQAddressReference addressRef = new XQAddressReference(m_locationContext, address);
            // The cast is to the remote interface type, because the exported object, not the local
            // reference, is what gets returned.
            return (com.bradetec.esb.run.handlers.service.XQAddressReference)exportSubObject(addressRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getEventAddress' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getExitEndpoints
     */
    public List getExitEndpoints() throws RemoteException
    {
        try
        {
            List addresses = new LinkedList();
            // hasNext is called on the returned iterator directly, so the wrapped getExitEndpoints
            // has to return an iterator, possibly an empty one.
            for (Iterator it = m_processContext.getExitEndpoints(); it.hasNext(); /* Empty*/)
            {
                XQAddress address = (XQAddress)it.next();
                XQAddressReference addressRef = new XQAddressReference(m_locationContext, address);
                addresses.add(exportSubObject(addressRef));
            }
            return addresses;
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getNextAddresses' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getFaultAddress
     */
    public com.bradetec.esb.run.handlers.service.XQAddressReference getFaultAddress() throws RemoteException
    {
        try
        {
            XQAddress address = m_processContext.getFaultAddress();
            // No fault address means a null result and no export.
            if (address == null)
            {
                return null;
            }
            
            XQAddressReference addressRef = new XQAddressReference(m_locationContext, address);
            return (com.bradetec.esb.run.handlers.service.XQAddressReference)exportSubObject(addressRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getFaultAddress' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getRMEAddress
     */
    public com.bradetec.esb.run.handlers.service.XQAddressReference getRMEAddress() throws RemoteException
    {
        try
        {
            XQAddress address = m_processContext.getRMEAddress();
            // Follows the same null rule as the event and fault addresses.
            if (address == null)
            {
                return null;
            }
            
            XQAddressReference addressRef = new XQAddressReference(m_locationContext, address);
            return (com.bradetec.esb.run.handlers.service.XQAddressReference)exportSubObject(addressRef);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getRMEAddress' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getStepName
     */
    public String getStepName() throws RemoteException
    {
        return m_processContext.getStepName();
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getTrackingID
     */
    public String getTrackingID() throws RemoteException
    {
        return m_processContext.getTrackingID();
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getTrackingLevel
     */
    public int getTrackingLevel() throws RemoteException
    {
        return m_processContext.getTrackingLevel();
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getTTL
     */
    public long getTTL() throws RemoteException
    {
        return m_processContext.getTTL();
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#getInflightProperties
     */
    public Properties getInflightProperties() throws RemoteException
    {
        // Returns the Properties object the wrapped context hands back, with no copy made here.
        return m_processContext.getInflightProperties();
    }

    /**
     * @see com.bradetec.xq.XQProcessContext#setInflightProperties
     */
    public void setInflightProperties(Properties newProperties) throws RemoteException
    {
        // Passes the given Properties object, including null, to the wrapped context unchanged.
        m_processContext.setInflightProperties(newProperties);
    }
    
}
