package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.impl.RemoteValue;
import com.bradetec.xq.XQAddress;

import java.rmi.RemoteException;

/**
 * Remote view of one address.
 */
public class XQAddressReference extends RemoteValue
        implements com.bradetec.esb.run.handlers.service.XQAddressReference
{
    /**
     * Calls go straight to this address object.
     */
    protected final XQAddress m_address;

    public XQAddressReference(LocationContext locationContext, XQAddress address)
    {
        super(locationContext);
        m_address = address;
    }

    public String getName() throws RemoteException
    {
        return m_address.getName();
    }

    public String getType() throws RemoteException
    {
        // The type goes to the client as its String.valueOf text, not as its own type.
        return String.valueOf(m_address.getType());
    }
}
