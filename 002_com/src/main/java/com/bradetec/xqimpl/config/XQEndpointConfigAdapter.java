/*
 * Presents an endpoint configuration through IEndpointConfig by forwarding most calls to the
 * wrapped IEndpointConfigImpl, and holds no state besides that reference. Changes made through the
 * adapter land directly in the wrapped object, so other holders of that object see them.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.config.IAddress;
import com.bradetec.esb.mgmtapi.config.IConnectionConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IQos;

public class XQEndpointConfigAdapter implements IEndpointConfig
{

    private IEndpointConfigImpl m_delegate;
    
    public XQEndpointConfigAdapter( IEndpointConfigImpl delegate )
    {
        m_delegate = delegate;
    }
    
    
    public String getEndpointType()
    {
        return m_delegate.getEndpointType();
    }

    public IEndpointConfig.EndpointType getEndpointConfigType()
    {
        return m_delegate.getEndpointConfigType();
    }

    public void setEndpointTypeConfig(EndpointType endpointType)
    {
        m_delegate.setEndpointTypeConfig( endpointType );
    }

    /**
     * This and getQOSLevel both return the level from the delegate's getQOSLevel.
     */
    public IQos.QOSLevel getQOS()
    {
        return m_delegate.getQOSLevel();
    }

    public void setQOS(IQos.QOSLevel qos)
    {
        m_delegate.setQOSLevel( qos );
    }

    public String getConnection()
    {
        return m_delegate.getConnection();
    }

    public boolean isInheritJMSDefaultConnection()
    {
        return m_delegate.isInheritJMSDefaultConnection();
    }

    /**
     * Behaves the same as setConnectionConfig: the delegate stores both the connection object and
     * its name.
     */
    public void setConnection(IConnectionConfig connection)
    {
        m_delegate.setConnectionConfig( connection );
    }

    public String getWSDLUrl()
    {
        return m_delegate.getWSDLUrl();
    }

    public void setWSDLUrl(String url)
    {
        m_delegate.setWSDLUrl( url );
    }

    public String getName()
    {
        return m_delegate.getName();
    }

    public String getType()
    {
        return m_delegate.getType();
    }



    /**
     * Returns the wrapped object itself, not a copy.
     */
    public IEndpointConfig getDelegate()
    {
        return m_delegate;
    }


    /**
     * The adapter serves as its own adapter.
     */
    public Object getAdapter()
    {
        return this;
    }


    public IAddress getAsAddress()
    {
        return m_delegate.getAsAddress();
    }


    public IConnectionConfig getConnectionConfig()
    {
        return m_delegate.getConnectionConfig();
    }


    public IQos.QOSLevel getQOSLevel()
    {
        return m_delegate.getQOSLevel();
    }


    public void setConnectionConfig(IConnectionConfig connection)
    {
        m_delegate.setConnectionConfig( connection );        
    }


    public void setQOSLevel(IQos.QOSLevel qos)
    {
        m_delegate.setQOSLevel( qos );
    }


    /**
     * Wrapping an adapter again is refused with an ESBAPIException instead of building another
     * layer.
     */
    public Object getAdapter(EndpointDestinationType epType)
    {
        throw new ESBAPIException( "Can't get an addapter from an addapter." );
    }


    public EndpointDestinationType getDestinationType()
    {
        return m_delegate.getDestinationType();
    }


    public void setDestinationType(EndpointDestinationType type)
    {
        m_delegate.setDestinationType( type );
    }


}
