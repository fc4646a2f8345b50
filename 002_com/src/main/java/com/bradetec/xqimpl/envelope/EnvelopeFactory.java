package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQCloneable;
import com.bradetec.xq.XQEnvelope;
import com.bradetec.xq.XQEnvelopeFactory;
import com.bradetec.xq.XQMessage;

import lombok.SneakyThrows;

/**
 * An implementation of the XQEnvelopeFactory interface.
 */
public class EnvelopeFactory implements XQEnvelopeFactory, XQCloneable
{
    /**
     * Template envelope: callers get clones of it, so later changes to its addresses do not reach
     * envelopes already handed out.
     */
    private XQEnvelope m_defaultEnvelope = null;
    private XQEnvelope m_faultEnvelope = null;
    private XQEnvelope m_selfEnvelope = null;
    private XQAddress m_faultAddress = null;
    private XQAddress m_selfAddress = null;
    private XQAddressFactory m_addressFactory = null;


    /**
     * Constructs an EnvelopeFactory.
     */
    public EnvelopeFactory()
    {
        m_defaultEnvelope = new Envelope();
    }

    /**
     * Initializes the addressFactory property
     * @param addressFactory the XQAddressFactory implementation for this address
     */
    public void init(XQAddressFactory addressFactory)
    {
        m_addressFactory = addressFactory;
    }

    /**
     * Sets the fault Address envelope.
     * @param address the Address
     */
    public void setFaultAddress(XQAddress address)
    {
        // The fault envelope always holds exactly this one address; a null address leaves it
        // empty, because Envelope skips nulls.
        m_faultAddress = address;

        // Init the faultEnvelope...
        if (m_faultEnvelope == null)
        {
            m_faultEnvelope = new Envelope();
        }
        m_faultEnvelope.clearAddresses();
        m_faultEnvelope.addAddress(address);
    }

    /**
     * Returns the fault Address.
     * @return the fault Address
     */
    public XQAddress getFaultAddress()
    {
        return m_faultAddress;
    }

    public XQEnvelope getDefaultEnvelope()
    {
        return m_defaultEnvelope;
    }

    /**
     * Resets the default output envelope to contain no addresses.
     */
    public void clearOutputAddresses()
    {
        m_defaultEnvelope.clearAddresses();
    }

    /**
     * Adds an address to the default output envelope.
     * @param address the address to add to the envelope.
     */
    public void addOutputAddress(XQAddress address)
    {
        m_defaultEnvelope.addAddress(address);
    }

    /**
     * Implementation of XQEnvelopeFactory.createDefaultEnvelope method
     */
    @SneakyThrows
    public XQEnvelope createDefaultEnvelope()
    {
        return (XQEnvelope) m_defaultEnvelope.clone();
    }

    /**
     * Implementation of XQEnvelopeFactory.createDefaultEnvelope method
     */
    @SneakyThrows
    public XQEnvelope createDefaultEnvelope(XQMessage message)
    {
        XQEnvelope ret = (XQEnvelope) m_defaultEnvelope.clone();

        ret.setMessage(message);

        return ret;
    }

    /**
     * Returns a copy of the fault envelope, creating an empty one if none
     * has been set.
     * @return a copy of the fault envelope.
     */
    @SneakyThrows
    public XQEnvelope createFaultEnvelope()
    {
        // With no fault address ever set, an empty envelope is created lazily and cloned like the
        // default one.
        if (m_faultEnvelope == null)
        {
            m_faultEnvelope = new Envelope();
        }
        return (XQEnvelope) m_faultEnvelope.clone();
    }

    /**
     * Returns a copy of the fault envelope containing the given message.
     *
     * @return a copy of the fault envelope.
     */
    public XQEnvelope createFaultEnvelope(XQMessage message)
    {
        XQEnvelope ret = createFaultEnvelope();

        ret.setMessage(message);
        return ret;
    }

    /**
     * This method creates a new XQEnvelope containing just the given Address
     * object.
     * @param address the Address to add to the returned XQEnvelope.
     * @return the XQEnvelope containing the specified Address object.
     */
    public XQEnvelope createTargetedEnvelope(XQAddress address)
    {
        // A fresh envelope each call, not a clone, so the default output addresses are not
        // included.
        XQEnvelope envelope = new Envelope();

        envelope.addAddress(address);
        return envelope;
    }

    /**
     * This method creates a new XQEnvelope containing just the given Address
     * object and the given message
     * 
     * @param address
     *            the Address to add to the returned XQEnvelope.
     * @param message
     *            the message to add to the returned XQEnvelope.
     * @return the XQEnvelope containing the specified Address object and the
     *         given message.
     */
    public XQEnvelope createTargetedEnvelope(XQAddress address, XQMessage message)
    {
        XQEnvelope envelope = createTargetedEnvelope(address);

        envelope.setMessage(message);

        return envelope;
    }

    /**
     * Returns the XQEnvelope containing just the address of "this" service,
     * or null if no address factory has been set.
     * @return the XQEnvelope containing just the current service's address
     */
    @SneakyThrows
    public XQEnvelope createSelfAddressedEnvelope()
    {
        if (m_addressFactory == null)
        {
            return null;
        }
        // The self address is fetched from the address factory on every call and the envelope is
        // rebuilt around it.
        setSelfAddressOnEnvelope();
        return (XQEnvelope) m_selfEnvelope.clone();
    }

    /**
     * Returns the XQEnvelope containing the address of "this" service and
     * the given message, or null if no address factory has been set.
     * @return a XQEnvelope with "this" service as the address and the given
     *         message
     */
    @SneakyThrows
    public XQEnvelope createSelfAddressedEnvelope(XQMessage message)
    {
        if (m_addressFactory == null)
        {
            return null;
        }
        setSelfAddressOnEnvelope();
        XQEnvelope ret = (XQEnvelope) m_selfEnvelope.clone();
        ret.setMessage(message);
        return ret;
    }

    private void setSelfAddressOnEnvelope()
    {
        m_selfAddress = m_addressFactory.getSelfAddress();

        if (m_selfEnvelope == null)
        {
            m_selfEnvelope = new Envelope();
        }

        m_selfEnvelope.clearAddresses();
        m_selfEnvelope.addAddress(m_selfAddress);
    }

    public Object clone()
    {
        try
        {
            EnvelopeFactory newFactory = (EnvelopeFactory) super.clone();
            newFactory.m_defaultEnvelope = (Envelope) m_defaultEnvelope.clone();
            // The field read here was copied by super.clone, so it is non-null exactly when this
            // factory's fault envelope is. The self envelope is not copied and stays shared with
            // the original.
            if (newFactory.m_faultEnvelope != null)
            {
                newFactory.m_faultEnvelope = (Envelope) m_faultEnvelope.clone();
            }
            return newFactory;
        }
        catch (CloneNotSupportedException cnse)
        {
            throw new InternalError();
        }
    }
}
