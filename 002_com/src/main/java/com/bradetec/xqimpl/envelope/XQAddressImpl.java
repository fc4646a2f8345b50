package com.bradetec.xqimpl.envelope;

import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.config.XQConfiguration;

/**
 * Implementation of {@link com.bradetec.xq.XQAddress}: a name and a type (0 endpoint,
 * 1 service, 2 process, 3 reply-to), optionally with the configuration the address factory
 * looked up for it.
 */
public class XQAddressImpl extends XQAbstractAddressImpl implements IXQAddressImpl
{
    protected XQConfiguration m_config;

    public XQAddressImpl()
    {
        // No name, and type 0, which is the endpoint type.
        this(null, 0);
    }

    public XQAddressImpl(String name, int type)
    {
        this(name, type, null);
    }

    public XQAddressImpl(String name, int type, XQConfiguration config)
    {
        super(name, type);
        m_config = config;
    }

    public XQAddressImpl(String name, String type)
    {
        this(name, type, null);
    }

    public XQAddressImpl(String name, String type, XQConfiguration config)
    {
        // The type name is turned into its number by getTypeAsInt.
        this(name, getTypeAsInt(type), config);
    }

    /**
     * Reads the string form "TYPE:name" (a process address may add ":step").
     */
    public XQAddressImpl(String address)
    {
        super(address);
    }

    public void setName(String name)
    {
        // Changes the address in place, so anything holding this instance sees the new name.
        m_name = name;
    }

    public void setType(int type)
    {
        m_type = type;
    }

    public void setTypeAsString(String type)
    {
        m_type = getTypeAsInt(type);
    }

    public String getReplyToName()
    {
        // A reply-to address is named by the address name itself.
        return getName();
    }

    public XQConfiguration getConfig()
    {
        return m_config;
    }
}
