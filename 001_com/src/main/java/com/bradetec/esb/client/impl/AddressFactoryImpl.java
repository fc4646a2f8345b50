package com.bradetec.esb.client.impl;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.envelope.IXQAddressImpl;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.envelope.XQProcessAddressImpl;

public class AddressFactoryImpl implements XQAddressFactory
{
    /**
     * One shared REPLY_TO address, returned by every factory instance.
     */
    private static IXQAddressImpl s_replyTo = new XQAddressImpl("REPLY_TO",
            3);

    private IXQAddressImpl m_self;

    public XQAddress createAddress(String name, int type)
            throws XQAddressNotFoundException {
        // The integer type codes are passed through to XQAddressImpl. Endpoint addresses use 0,
        // service addresses use 1, and the reply-to address uses 3.
        return new XQAddressImpl(name,type);
    }

    public XQAddress createAddress(String name, String type)
            throws XQAddressNotFoundException {
        // The textual type is converted to its integer code before the address is built.
        return new XQAddressImpl(name,XQAbstractAddressImpl.getTypeAsInt(type));
    }

    public XQAddress createEndpointAddress(String name)
            throws XQAddressNotFoundException {
        return new XQAddressImpl(name,0);
    }

    public XQProcessAddress createProcessAddress(String name)
            throws XQAddressNotFoundException {
        // Creates a process address with no step.
        return new XQProcessAddressImpl(name,null);
    }

    public XQProcessAddress createProcessAddress(String name, String step)
            throws XQAddressNotFoundException {
        return new XQProcessAddressImpl(name,step,null);
    }

    public XQAddress createServiceAddress(String name)
            throws XQAddressNotFoundException {
        return new XQAddressImpl(name,1);
    }

    public XQAddress getReplyToAddress() {
        return s_replyTo;
    }

    public XQAddress getSelfAddress() {
        // NOT IMPL
        throw new UnsupportedOperationException();
    }

    public XQAddress parseAddress(String address) {
        // Builds the address from its string form. Parsing rules belong to XQAddressImpl.
        return new XQAddressImpl(address);
    }

}
