package com.bradetec.xq;

/**
 * Makes addresses from names.
 */
public interface XQAddressFactory
{
    /**
     * An address of the given name and type name.
     */
    public XQAddress createAddress(String name, String type) throws XQAddressNotFoundException;

    /**
     * An address of the given name and numeric type.
     */
    public XQAddress createAddress(String name, int type) throws XQAddressNotFoundException;

    public XQAddress createEndpointAddress(String name) throws XQAddressNotFoundException;

    public XQAddress createServiceAddress(String name) throws XQAddressNotFoundException;

    /**
     * Process addresses have their own type; the two-argument form also names a step.
     */
    public XQProcessAddress createProcessAddress(String name) throws XQAddressNotFoundException;

    public XQProcessAddress createProcessAddress(String name, String step) throws XQAddressNotFoundException;

    /**
     * The reply-to and self addresses need no name and raise no exception.
     */
    public XQAddress getReplyToAddress();

    public XQAddress getSelfAddress();

    /**
     * Parses an address written as its string form; null if it cannot be parsed.
     */
    public XQAddress parseAddress(String address);
}
