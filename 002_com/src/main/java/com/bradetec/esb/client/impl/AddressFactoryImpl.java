/*
 * Builds XQ addresses and process addresses by wrapping the given names in new XQAddressImpl or
 * XQProcessAddressImpl objects, one new object per call. The address type comes from an int
 * argument, from a type string, or is fixed by the method chosen.
 */
package com.bradetec.esb.client.impl;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.envelope.IXQAddressImpl;
import com.bradetec.xqimpl.envelope.XQAddressImpl;
import com.bradetec.xqimpl.envelope.XQProcessAddressImpl;

public class AddressFactoryImpl implements XQAddressFactory {
	/**
	 * One reply-to address is shared by every instance and every caller, and getReplyToAddress
	 * hands out this same object rather than a new one.
	 */
	private static IXQAddressImpl s_replyTo = new XQAddressImpl(
			"REPLY_TO", 3);

	private IXQAddressImpl m_self;

	public XQAddress createAddress(String name, int type)
			throws XQAddressNotFoundException {
		return new XQAddressImpl(name, type);
	}

	public XQAddress createAddress(String name, String type)
			throws XQAddressNotFoundException {
		// The string form is turned into the same numeric type code the int overload takes,
		// through XQAbstractAddressImpl.getTypeAsInt.
		return new XQAddressImpl(name, XQAbstractAddressImpl.getTypeAsInt(type));
	}
	
	public XQAddress createEndpointAddress(String name)
			throws XQAddressNotFoundException {
		return new XQAddressImpl(name, 0);
	}

	public XQProcessAddress createProcessAddress(String name)
			throws XQAddressNotFoundException {
		return new XQProcessAddressImpl(name, null);
	}

	public XQProcessAddress createProcessAddress(String name, String step)
			throws XQAddressNotFoundException {
		return new XQProcessAddressImpl(name, step, null);
	}

	public XQAddress createServiceAddress(String name)
			throws XQAddressNotFoundException {
		return new XQAddressImpl(name, 1);
	}

	public XQAddress getReplyToAddress() {
		return s_replyTo;
	}

	public XQAddress getSelfAddress() {
        throw new UnsupportedOperationException();
	}

	public XQAddress parseAddress(String address) {
		return new XQAddressImpl(address);
	}
}
