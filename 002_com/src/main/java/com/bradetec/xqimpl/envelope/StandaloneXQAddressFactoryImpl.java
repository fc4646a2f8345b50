package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;

/**
 * A non-functional Address Factory for the stand-alone container.
 *
 */
public class StandaloneXQAddressFactoryImpl implements XQAddressFactory
{
    /**
     * Shared by every factory instance; always returned as the reply-to address.
     */
    private static IXQAddressImpl s_replyTo = new XQAddressImpl( "REPLY_TO", 3 );
    private IXQAddressImpl m_self;

    public XQAddress createAddress(String name, int type) throws
        XQAddressNotFoundException
    {
        // No lookup takes place: any name yields an address, so XQAddressNotFoundException is
        // never thrown here.
        return new XQAddressImpl( name, type );
    }

    public XQAddress createAddress(String name, String type) throws
    XQAddressNotFoundException
    {
        // The type string is converted by XQAbstractAddressImpl.getTypeAsInt before the address is
        // built.
        return new XQAddressImpl( name, XQAbstractAddressImpl.getTypeAsInt( type ) );
    }    


    public XQAddress createEndpointAddress(String name)
        throws XQAddressNotFoundException
    {
        // Endpoint addresses use type 0 and service addresses type 1, matching the integer types
        // passed to createAddress.
        return new XQAddressImpl( name, 0 );
    }

    
    public XQProcessAddress createProcessAddress(String name)
        throws XQAddressNotFoundException
    {
        // We use null as the config because we should never need it in the standalone container, 
        // since we never call any methods which would want the information in it
        return new XQProcessAddressImpl(name, null);
    }

    public XQProcessAddress createProcessAddress(String name, String step)
        throws XQAddressNotFoundException
    {
        // We use null as the config because we should never need it in the standalone container, 
        // since we never call any methods which would want the information in it        
        return new XQProcessAddressImpl(name, step, null);
    }    
    
    public XQAddress createServiceAddress(String name)
        throws XQAddressNotFoundException
    {
        return new XQAddressImpl( name, 1 );
    }

    public XQAddress getReplyToAddress()
    {
        return s_replyTo;
    }

    public XQAddress getSelfAddress()
    {
    	// This factory has no self address; EnvelopeFactory.createSelfAddressedEnvelope would
    	// propagate this exception if given this factory.
    	throw new UnsupportedOperationException();
    }
    
    public XQAddress parseAddress(String address)
    {
        // The whole string is passed through for XQAddressImpl to interpret; no validation is done
        // here.
        return new XQAddressImpl( address );
    }

}
