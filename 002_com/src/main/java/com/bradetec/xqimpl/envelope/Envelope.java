/*
 * Holds one message and a set of target addresses, deduplicated by equals with no guaranteed
 * iteration order. clone gives a copy whose address set can change on its own, while the message
 * object is shared.
 */
package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQMessage;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * An implementation of the XQEnvelope interface.
 */
public class Envelope implements XQEnvelope
{

    private static final long serialVersionUID = 252112099054337814L;

    private XQMessage m_message;
    private HashSet<XQAddress> m_addresses = new HashSet<XQAddress>(4);

    public void setMessage(XQMessage message)
    {
        m_message = message;
    }

    public XQMessage getMessage()
    {
        return m_message;
    }

    public void addAddress(XQAddress address)
    {
        // Null addresses are dropped here.
        if (null != address)
        {
            m_addresses.add(address);
        }
    }

    public void addAddresses(List<XQAddress> addresses)
    {
        for (XQAddress address : addresses)
        {
            m_addresses.add(address);
        }
    }

    public Iterator<XQAddress> getAddresses()
    {
        return m_addresses.iterator();
    }

    public void clearAddresses()
    {
        m_addresses.clear();
    }

    public synchronized void removeAddress(XQAddress address)
    {
        Iterator<XQAddress> addresses = m_addresses.iterator();
        while (addresses.hasNext())
        {
            XQAddress addr = addresses.next();
            if (addr.equals(address))
            {
                m_addresses.remove(addr);
                // Leaving the loop right after the remove keeps the iterator from being advanced
                // over the changed set.
                break;
            }
        }
    }

    public Object clone()
    {
        try
        {
            Envelope clone = (Envelope) super.clone();
            // The set is copied so the clone's addresses can change independently. HashSet.clone
            // is shallow, so the address objects stay shared, like the message.
            clone.m_addresses = (HashSet) m_addresses.clone();
            return clone;
        }
        catch (CloneNotSupportedException cnse)
        {
            throw new InternalError();
        }
    }
    
  public String toString()
  {
    return "Envelope to " + m_addresses.toString();
  }
  
  public String getStringRepresentation()
  {
      return "Envelope (" + m_addresses + "," + m_message + ")";
  }
}
