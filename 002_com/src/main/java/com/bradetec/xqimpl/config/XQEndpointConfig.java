/*
 * Holds one endpoint's settings and moves them between three forms: initFromDS fills them from a
 * Directory Service element, writeToDS writes them back, and serializeToXML renders them as XML.
 * The settings are quality of service, endpoint type, connection name, parameters, WSDL URL and
 * destination type. For the "JMSType" endpoint type, the "priority" and "jmsPriority" parameters
 * are kept in step on both read and write. The connection is held by name and resolved to a
 * connection config through the parent only when first requested. getAdapter wraps the object in a
 * JMS endpoint adapter.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.esb.mgmtapi.config.IAddress;
import com.bradetec.esb.mgmtapi.config.IConnectionConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IQos;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQEndpointConfig extends XQConfiguration
    implements Cloneable, IEndpointConfigImpl
{

    /**
     * Defaults to BEST_EFFORT; getQOS and writeToDS read its name, while serializeToXML skips it
     * when null.
     */
    private IQos.QOSLevel					    m_qos;
    private IEndpointConfig.EndpointType		m_endpointType;
    /**
     * Connection name only; m_connectionConfig is the resolved object, filled lazily from this
     * name or set together with it.
     */
    private String								m_connection;
    private IConnectionConfig					m_connectionConfig;
    private String								m_wsdlURL;
    private	XQParametersImpl					m_params;
    /**
     * Mirrors the "type" parameter at index 1 of m_params; setDestinationType writes both, and
     * initFromDS reads it back only when a params set exists.
     */
    private EndpointDestinationType             m_destType;
    
	/**
	 * Starts as a JMS endpoint with best-effort QoS and a new parameter set, so getters and
	 * writeToDS have values before any Directory read.
	 */
	public XQEndpointConfig( IXQConfigManager mgr )
    {
		super( mgr );
        setType( "endpoint" );
        setEndpointTypeConfig( JMS_ENDPOINT_TYPE );
        setQOSLevel( BEST_EFFORT );
        m_params = new XQParametersImpl();
    }
    
	
	/**
	 * Params are cloned rather than shared by reference. The resolved connection config is not
	 * carried over, so getConnectionConfig on the copy looks it up again from the name when it has
	 * a parent.
	 */
	protected XQEndpointConfig( XQEndpointConfig other ) 
    {
		super( other );
		this.m_qos = other.m_qos;
		this.m_endpointType = other.m_endpointType;
		this.m_connection = other.m_connection;
		this.m_wsdlURL = other.m_wsdlURL;
		if (other.m_params != null)
		{
			this.m_params = (XQParametersImpl)other.m_params.clone();
		}
	}

	/**
	 * Any failure while reading, such as a non-numeric priority or an attribute of an unexpected
	 * class, is wrapped in one XQConfigurationException after super has already run.
	 */
	@Override
	public void initFromDS(IElement element) throws XQConfigurationException {
		super.initFromDS(element);
		
		try {
			IAttributeSet attributes = element.getAttributes();
			HashMap attributeMap = attributes.getAttributes();
			
			m_qos = QOSLevel.fromString( (String)attributeMap.get( "qualityOfService" ) );
			m_connection = (String)attributeMap.get( "connection_ref" );
			String epType = (String)attributeMap.get( "type_ref" );
			m_endpointType = EndpointType.createEndpointType( epType );
			
			// When the element has no params set, m_params and m_destType keep their earlier
			// values, such as the parameter set from the constructor.
			IAttributeSet params = (IAttributeSet)attributeMap.get( "params" );
			if( params != null ) {
				m_params = new XQParamsConfigHelper(params);
				// The destination type comes from the first "type" parameter.
				m_destType = EndpointDestinationType.fromString(m_params.getParameter("type", 1));
				if (getEndpointType().equals("JMSType"))
				{
					String priority = m_params.getParameter("priority", 1);
					String jmsPriority = m_params.getParameter("jmsPriority", 1);
					// Only when exactly one of the two priorities is present is the other filled
					// from it; when both or neither exist, nothing changes. Example: priority "7"
					// alone gives jmsPriority 7.
					if(jmsPriority==null && priority != null)
					{
						m_params.setIntParameter("jmsPriority", 1, Integer.parseInt(priority));
					}
					else if(jmsPriority != null && priority == null)
					{
						int intPriority = Integer.parseInt(jmsPriority);
						// A jmsPriority of -1 maps to the JMS default priority of 4; any other
						// value, such as 6, is copied unchanged into priority.
						intPriority = (intPriority == -1) ? javax.jms.Message.DEFAULT_PRIORITY : intPriority;
						m_params.setIntParameter("priority", 1, intPriority);
					}
				}
			}
			
			// The WSDL URL sits in a nested set under its "value" attribute, not as a plain string
			// attribute.
			IAttributeSet wsdlSet = (IAttributeSet)attributeMap.get( "wsdlUrl" );
			if( wsdlSet != null ) {
				attributeMap = wsdlSet.getAttributes();
				m_wsdlURL = (String)attributeMap.get( "value" );
			}
		}
		catch( Exception e ) {
			throw new XQConfigurationException( "Failed to read Endpoint from Directory Service", e );
		}
	}

	/**
	 * Writes the in-memory settings onto the element from getElement after super has run, and
	 * wraps failures with the endpoint name. The priority step changes m_params itself, so the
	 * normalised values remain after the call.
	 */
	@Override
	public void writeToDS() throws XQConfigurationException {
		super.writeToDS();
		
		try {
			IAttributeSet aSet = getElement().getAttributes();
			aSet.setStringAttribute("name", getName());
			aSet.setStringAttribute("type_ref", getEndpointType());
			aSet.setStringAttribute("connection_ref", getConnection());
			aSet.setStringAttribute( "qualityOfService", getQOSLevel().getName() );
			
			if( m_params != null ) {
	    		// The "params" set is created before priorities are normalised and is filled by
	    		// populateParams at the end.
	    		IAttributeSet paramsAttributeset = aSet.createAttributeSet( "params" );

				if (getEndpointType().equals("JMSType"))
				{
					String jmsPriority = m_params.getParameter("jmsPriority", 1);
					
					// Trace: jmsPriority null, "" or "-1" gives priority 4 and jmsPriority -1; "8"
					// gives priority 8 and leaves jmsPriority as it is. A non-numeric value throws
					// NumberFormatException, which is wrapped below.
					if(jmsPriority == null || jmsPriority.length() == 0 || Integer.parseInt(jmsPriority) == -1)
					{
						//If jmsPriority is missing or -1 set priority to its default value and jmsPriority to -1
						m_params.setIntParameter("priority", 1, javax.jms.Message.DEFAULT_PRIORITY);
						m_params.setIntParameter("jmsPriority", 1, -1);
					}
					else
					{
						//set the priority with the value of jmsPriority
						m_params.setIntParameter("priority", 1, Integer.parseInt(jmsPriority));
					}
				}
					
				XQConfigHelper.populateParams( m_params, paramsAttributeset );
			}
			
			// Deleting the attribute when no URL is set removes one left by an earlier write.
			if( m_wsdlURL != null )
				XQConfigHelper.createSingleElementSet( aSet, "wsdlUrl", m_wsdlURL );
			else
				aSet.deleteAttribute( "wsdlUrl" );
		}
		catch( Exception e ) {
			throw new XQConfigurationException( "Failed to write Endpoint '" + getName() + "' to Directory Service", e );
		}
	}

	/**
	 * Always writes name, type_ref and connection_ref on root, and writes quality of service,
	 * params and wsdlUrl only when they are set. Params go into a "params" child element, and the
	 * URL becomes the text of a "wsdlUrl" child.
	 */
	protected void serializeToXML( Document document, Element root ) throws XQConfigurationException {
		try {
			root.setAttribute( "name", getName() );
			
			if( m_qos != null ) 
				root.setAttribute( "qualityOfService", m_qos.getName() );
			
			root.setAttribute( "type_ref", m_endpointType.getName() );
			root.setAttribute( "connection_ref", m_connection );
			
			if( m_params != null ) {
				Element element = DOMUtils.createXQElement( document, "params" );
				XQParamsConfigHelper.writeToXML( document, element, m_params );
				root.appendChild( element );
			}
	
			if( m_wsdlURL != null ) {
				Element element = DOMUtils.createXQElement( document, "wsdlUrl" );
				element.appendChild( document.createTextNode( m_wsdlURL ) );
				root.appendChild( element );
			}
		}
		catch( Exception e ) {
			throw new XQConfigurationException( "Failed to convert Endpoint '" + getName() + "' to XML", e );
		}
	}

	/**
	 * @return Returns the endpointType.
	 */
	public String getEndpointType() {
		// writeToDS and the adapter factory compare this name with "JMSType".
		return m_endpointType.getName();
	}
    
    /**
	 * @return Returns the endpointType.
	 */
	public IEndpointConfig.EndpointType getEndpointConfigType()
    {
		return m_endpointType;
	}
    
	/**
	 * @param endpointType The endpointType to set.
	 */
	public void setEndpointType(String endpointType) 
    {
		// An unknown name throws IllegalArgumentException and leaves the current type unchanged.
		EndpointType type = EndpointType.fromString( endpointType );
        if( type == null ) {
            throw new IllegalArgumentException( "Unknown endpoint type: "+ endpointType );
        }
		m_endpointType = type;
	}
    
	/**
	 * @param endpointType The endpointType to set.
	 */
	public void setEndpointTypeConfig(IEndpointConfig.EndpointType endpointType) 
    {
		m_endpointType = endpointType;
	}
    
	/**
	 * @return Returns the qOS.
	 */
	public String getQOS() {
		return m_qos.getName();
	}
	/**
	 * @param qOS The qOS to set.
	 */
	public void setQOS(String qOS) 
    {
		// An unknown level throws IllegalArgumentException and leaves the current level unchanged.
		QOSLevel level = QOSLevel.fromString( qOS );
        if( level == null ) {
            throw new IllegalArgumentException( "Unknown QOS level:" + qOS );
        }
		m_qos = level;
	}

    /**
	 * @return Returns the qOS.
	 */
	public QOSLevel getQOSLevel() {
		return m_qos;
	}
	/**
	 * @param qOS The qOS to set.
	 */
	public void setQOSLevel(QOSLevel qos) 
    {
		m_qos = qos;
	}
    
	/**
	 * @return Returns the connection.
	 */
	public String getConnection() {
		return m_connection;
	}

	/**
	 * An endpoint that names no connection of its own uses the container's default JMS connection.
	 */
	public boolean isInheritJMSDefaultConnection() {
		return m_connection == null;
	}
    
	/**
	 * @param connection The connection to set.
	 */
	public void setConnection(String connection) {
		m_connection = connection;
	}
    
    
	/**
	 * @return Returns the connection.
	 */
	public IConnectionConfig getConnectionConfig() {
		// an endpoint read from the Directory names its connection; it is looked up when first asked for
		if (m_connectionConfig == null && m_connection != null && getParent() != null) {
			try {
				m_connectionConfig = getParent().lookupConnectionConfig(m_connection);
			}
			catch (XQConfigurationException e) {
				// an unknown connection leaves none
			}
		}
		// A failed lookup leaves the field null, so each later call tries again. Without a name or
		// a parent, it returns whatever setConnectionConfig stored, possibly null.
		return m_connectionConfig;
	}
    
	/**
	 * @param connection The connection to set.
	 */
	public void setConnectionConfig(IConnectionConfig connection) 
    {
		// Keeps the name and the object in step, so writeToDS and serializeToXML write this
		// connection's name.
		m_connection = connection.getName();
        m_connectionConfig = connection;
	}
	/**
	 * @return Returns the params.
	 */
	public XQParametersImpl getParameters() {
		return m_params;
	}
	/**
	 * @param params The params to set.
	 */
	public void setParameters(XQParametersImpl params) {
		m_params = params;
	}
	/**
	 * @return Returns the wsdlURL.
	 */
	public String getWSDLUrl() {
		return m_wsdlURL;
	}
	/**
	 * @param wsdlURL The wsdlURL to set.
	 */
	public void setWSDLUrl(String wsdlURL) {
		m_wsdlURL = wsdlURL;
	}

    public Object clone() 
    {
        // Built with the copy constructor rather than Object.clone.
        return new XQEndpointConfig( this );
    }
    

    public Object getAdapter() 
    {
        // Always returns a JMS adapter, whatever the endpoint type; the overload below ignores its
        // argument and does the same.
        return new XQJMSEndpointConfigAdapter( this );
    }
    
    
	public IAddress getAsAddress() 
	{
		// The address carries the endpoint's name and the numeric code of the endpoint address
		// type.
		return new AddressUtility.AddressImpl(this.getName(), IAddress.TYPE_ENDPOINT.getNumericType());
	}

    public Object getAdapter(EndpointDestinationType epType)
    {
        return new XQJMSEndpointConfigAdapter( this );
    }
    
    public EndpointDestinationType getDestinationType() {
        return m_destType;
    }

    public void setDestinationType(EndpointDestinationType type)
    {
        m_destType = type;
        // Also stores the name as the "type" parameter at index 1, where initFromDS reads the
        // destination type from, so the value survives a write and re-read.
        m_params.setParameter("type", 1, type.getName());
    }
}
