package com.bradetec.xq;

/**
 * Makes envelopes addressed to the service's outbox, fault or self addresses.
 */
public interface XQEnvelopeFactory
{
    /**
     * Output addresses feed createDefaultEnvelope; clear them before adding a new set, or the old
     * ones stay.
     */
    public void addOutputAddress(XQAddress address);

    public void clearOutputAddresses();

    /**
     * The fault address feeds createFaultEnvelope.
     */
    public void setFaultAddress(XQAddress address);

    public XQAddress getFaultAddress();

    public XQEnvelope getDefaultEnvelope();

    /**
     * An envelope addressed to the output addresses.
     */
    public XQEnvelope createDefaultEnvelope();

    public XQEnvelope createDefaultEnvelope(XQMessage message);

    /**
     * An envelope addressed to the fault address.
     */
    public XQEnvelope createFaultEnvelope();

    public XQEnvelope createFaultEnvelope(XQMessage message);

    /**
     * Targeted envelopes go only to the given address, and self-addressed ones go to the service
     * itself.
     */
    public XQEnvelope createTargetedEnvelope(XQAddress address);

    public XQEnvelope createTargetedEnvelope(XQAddress address, XQMessage message);

    public XQEnvelope createSelfAddressedEnvelope();

    public XQEnvelope createSelfAddressedEnvelope(XQMessage message);
}
