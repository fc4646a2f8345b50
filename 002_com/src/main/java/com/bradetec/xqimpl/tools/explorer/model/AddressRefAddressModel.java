/*
 * Wraps an address name and an integer type code as an address model for the explorer. It can be
 * built from an XQAddress, from another AddressModel or from raw values, and toAddress turns it
 * back into an XQAddress. Every constructor falls back to "none" for the name, so the name is
 * never null.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.envelope.XQAddressImpl;

public class AddressRefAddressModel implements AddressModel	
{
	public AddressRefAddressModel(XQAddress addr)
	{
		// A null address gets the ADDRESS_NONE code (-1), so toAddress later returns null for it.
		if (addr == null) type = ADDRESS_NONE;
		else
		{
			name = addr.getName();
			type = addr.getType();
			//piggyback on the type=endpoint when the name is REPLY_TO.
			if( type == ADDRESS_ENDPOINT )
			{
				if ( "REPLY_TO".equals( name ) )
				{
					type = ADDRESS_REPLY_TO;
				}
			}
		}
		if (name == null) name = "none";
	}

	// Convert from another AddressModel.
    public AddressRefAddressModel(AddressModel addressModel)
	{
		type = ADDRESS_NONE;
        if (addressModel != null)
        {
            name = addressModel.getAddressName();
        	type = addressModel.getAddressTypeCode();
        }
		if (name == null) name = "none";
	}

	public AddressRefAddressModel(String name, int type)
	{
		this.name=name;
		this.type=type;
		if (this.name == null) this.name = "none";
	}

	public XQAddress toAddress()
	{
		if (type == ADDRESS_NONE) return null;
		// ReplyTo (3) is stored as an endpoint address
		int addrType = type > 2 ? 0 : type;
		return new XQAddressImpl(name, addrType);
	}

	public String getAddressName()
	{
		return name;
	}

	public String getAddressType()
	{
		return TYPE_NAMES[type];
	}

	public int getAddressTypeCode()
	{
		return type;
	}

	public String getTypeDisplayName()
	{
		return TYPE_NAMES[type];
	}

	public String toString()
	{
		return getAddressName();
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof AddressModel)
		{
			AddressModel that = (AddressModel) obj;
			// Compares type codes; hashCode is not
			// overridden to match.
			return getAddressName().equals(that.getAddressName()) && getAddressTypeCode() == that.getAddressTypeCode();
		}
		return super.equals(obj);
	}

	// Returns the internal type name
	public String getInternalTypeName()
	{
		// Any code other than service or process, including the reply-to code, reports as
		// ENDPOINT.
		switch (type)
		{
		case ADDRESS_SERVICE:
			return "SERVICE";
		case ADDRESS_PROCESS:
			return "PROCESS";
		case ADDRESS_ENDPOINT:
		default:
			return "ENDPOINT";
		}
	}

	private int type;
	private String name;
	private final static int ADDRESS_NONE = -1;
	private static String[] TYPE_NAMES = { "Endpoint", "Service", "Process", "ReplyTo" };
}
