/*
 * Holds one endpoint type's settings: a message adapter class name, a message adapter jar URI, and
 * a set of valid parameters. initFromDS fills them from a Directory Service element, and
 * serializeToXML writes them back as attributes and a "validParams" child element.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * XQEndpointTypeConfig class encapsulates an XQEndpointType's
 * configuration information.
 *
 */
public final class XQEndpointTypeConfig extends XQConfiguration {
	/**
	 * Null until a Directory read finds a "validParams" set or setParameters is called; while
	 * null, serializeToXML omits the child.
	 */
	private XQValidatingParams m_params;
	private String m_messageAdapter;
	private String m_messageAdapterJar;
	
	public XQEndpointTypeConfig( IXQConfigManager mgr ) {
		super( mgr );
		setType( "endpointType" );
	}
	
	/**
	 * Missing attributes leave the adapter fields null; any exception, such as an attribute of an
	 * unexpected class, is wrapped in XQConfigurationException.
	 */
	public void initFromDS( IElement element ) throws XQConfigurationException {
		super.initFromDS( element );
		
		try {
			IAttributeSet attributes = element.getAttributes();
			HashMap attributeMap = attributes.getAttributes();
			
			m_messageAdapter = (String)attributeMap.get( "messageAdapterClass" );
			m_messageAdapterJar = (String)attributeMap.get( "messageAdapterJarURI" );

			// Without a "validParams" set, m_params keeps its earlier value rather than being
			// cleared.
			attributes = (IAttributeSet)attributeMap.get( "validParams" );
			if( attributes != null )
				m_params = new XQValidatingParamsConfig( attributes );
		}
		catch( Exception e ) {
			throw new XQConfigurationException( "Failed to read Endpoint Type from Directory Service", e );
		}
	}
	
	protected void serializeToXML( Document document, Element root ) throws XQConfigurationException {
		try {
			// Required
			root.setAttribute( "name", getName() );

			// Optional
			if( m_messageAdapterJar != null )
				root.setAttribute( "messageAdapterJarURI", m_messageAdapterJar );
			
			if( m_messageAdapter != null )
				root.setAttribute( "messageAdapterClass", m_messageAdapter );
	
			if( m_params != null ) {
				Element element = DOMUtils.createXQElement( document, "validParams" );
				// The parameters are written with writeInitToXML into the "validParams" element
				// before it is attached to root.
				XQValidatingParamsConfig.writeInitToXML( document, element, m_params );
				root.appendChild( element );
			}
		}
		catch( Exception e ) {
			throw new XQConfigurationException( "Failed to convert Endpoint Type '" + getName() + "' to XML", e );
		}
	}

	/**
	 * @return Returns the params.
	 */
	public XQValidatingParams getParameters() {
		return m_params;
	}
	
	/**
	 * @param params The params to set.
	 */
	public void setParameters(XQValidatingParams params) {
		m_params = params;
	}
	
	public String getMessageAdapterClassname() {
		return m_messageAdapter;
	}
	
	public void setMessageAdapterClassname( String classname ) {
		m_messageAdapter = classname;
	}
	
	public String getMessageAdapterJarURI() {
		return m_messageAdapterJar;
	}
	
	public void setMessageAdapterJarURI( String uri ) {
		m_messageAdapterJar = uri;
	}
}
