package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.RemoteValue;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Remote view of an envelope; its message and addresses are exported as their own references.
 */
public class XQEnvelopeReference extends RemoteValue
        implements com.bradetec.esb.run.handlers.service.XQEnvelopeReference
{
    protected final XQEnvelope m_envelope;

    public XQEnvelopeReference(LocationContext locationContext, XQEnvelope envelope)
    {
        super(locationContext);
        m_envelope = envelope;
    }

    public com.bradetec.esb.run.handlers.service.XQMessageReference getMessage() throws RemoteException
    {
        try
        {
            // Each call exports a new reference, which stays exported until this envelope
            // reference is closed.
            XQMessageReference messageRef = new XQMessageReference(m_locationContext, m_envelope.getMessage());
            return (com.bradetec.esb.run.handlers.service.XQMessageReference)exportSubObject(messageRef);
        }
        catch (RunException e)
        {
            // An export failure reaches the client as a RemoteException with the RunException as
            // its cause.
            throw new RemoteException("Method 'getMessage' failed", e);
        }
    }

    public List getAddresses() throws RemoteException
    {
        try
        {
            // The result holds one exported proxy per address, in the iterator's order. It is a
            // new list, so changes to it do not reach the envelope.
            List addresses = new LinkedList();
            for (Iterator it = m_envelope.getAddresses(); it.hasNext(); )
            {
                XQAddressReference addressRef = new XQAddressReference(m_locationContext, (XQAddress)it.next());
                addresses.add(exportSubObject(addressRef));
            }
            return addresses;
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getAddresses' failed", e);
        }
    }
}
