/*
 * Holds a tracking configuration: level, event endpoint, tracking ID, and the ID generator's class
 * and parameters. It is built from a directory-service attribute set, from defaults, or by copy
 * through clone. It is changed through setters and written out as XML by writeToXML.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQTrackingDetailsConfig implements Cloneable
{
	private int m_trackingLevel;
	private XQAddress m_eventEndpoint;
	private String m_idClassname;
	private String m_trackingId;
	private XQParametersImpl m_idParameters;
	
	
	/**
	 * Construct from an attribute set.
	 */
	public XQTrackingDetailsConfig(IAttributeSet trackingDetails)
	{
		// trackingLevel must hold a decimal integer string, since Integer.parseInt throws
		// NumberFormatException on null or other text. An idGenerator set is also required, while
		// its params set is optional.
		HashMap attributes = trackingDetails.getAttributes();
		String trackingString = (String)attributes.get( "trackingLevel" );
        m_trackingLevel = Integer.parseInt( trackingString );
        
        IAttributeSet eventEndpointSet = (IAttributeSet)attributes.get( "eventEndpoint" );
        m_eventEndpoint = AddressUtility.getAddress(eventEndpointSet);
        
        IAttributeSet idSet = (IAttributeSet)attributes.get( "idGenerator" );
        m_idClassname = (String)idSet.getAttribute( "class" );
        
        IAttributeSet paramsSet = (IAttributeSet)idSet.getAttribute( "params" );
        if (paramsSet != null)
        {
            m_idParameters = new XQParamsConfigHelper(paramsSet);
        }
	}
	
	public XQTrackingDetailsConfig()
	{
		m_trackingLevel = 0;
		// Defaults: level 0, the ScriptEvaluator class as ID generator, and no endpoint, tracking
		// ID or parameters.
		m_idClassname = "com.bradetec.xq.service.common.ScriptEvaluator";
	}
	
	/**
	 * Basic copy constructor
	 */
	protected XQTrackingDetailsConfig(XQTrackingDetailsConfig other)
	{
		// Copies field values only: the endpoint and parameter objects are shared with the source.
		// Mutating the shared parameter object, for example through setIdStringParameter, is seen
		// by both.
		this.m_trackingLevel = other.m_trackingLevel;
		this.m_eventEndpoint = other.m_eventEndpoint;
		this.m_idClassname = other.m_idClassname;
		this.m_trackingId = other.m_trackingId;
		this.m_idParameters = other.m_idParameters;		
	}

	public void setTrackingId(String trackingId)
	{
		m_trackingId = trackingId;
	}
	
	public String getTrackingId()
	{
		return m_trackingId;
	}
	
	public int getTrackingLevel() {
		return m_trackingLevel;
	}

	public void setTrackingLevel(int trackingLevel) {
		m_trackingLevel = trackingLevel;
	}

	public XQAddress getEventEndpoint() {
		return m_eventEndpoint;
	}

	public void setEventEndpoint(XQAddress eventEndpoint) {
		m_eventEndpoint = eventEndpoint;
	}

	public String getIdClassname() {
		return m_idClassname;
	}

	public void setIdClassname(String idClassname) {
		m_idClassname = idClassname;
	}

	public XQParametersImpl getIdParameters() {
		return m_idParameters;
	}

	public void setIdParameters(XQParametersImpl idParameters) {
		m_idParameters = idParameters;
	}
	
	void setIdStringParameter(String name, String value)
	{
		// Creates an empty parameter set on first use, so a config without generator parameters
		// can still gain them.
		if (m_idParameters == null)
		{
			m_idParameters = new XQParametersImpl();
		}
		
		m_idParameters.setParameter(name, 1, value);
	}
	
	public Object clone()
	{
		return new XQTrackingDetailsConfig(this);
	}
	
	public void writeToXML(Document document, Element element) throws XQConfigurationException
	{
		try
		{
			// The endpoint and idGenerator elements are always written, the class attribute and
			// params only when set, and the tracking ID never.
			element.setAttribute( "trackingLevel", Integer.toString( m_trackingLevel ) );
			
			Element endpoint = DOMUtils.createXQElement( document, "eventEndpoint" );
			AddressUtility.writeAddress(m_eventEndpoint, endpoint);
			element.appendChild( endpoint );
			
			Element idGenerator = DOMUtils.createXQElement( document, "idGenerator" );
			if (m_idClassname != null)
			{
				idGenerator.setAttribute("class", m_idClassname);
			}
			if (m_idParameters != null)
			{
				Element params = DOMUtils.createXQElement( document, "params" );
				XQParamsConfigHelper.writeToXML(document, params, m_idParameters);
				idGenerator.appendChild(params);
			}
			element.appendChild( idGenerator );
		}
		catch ( Exception e )
		{
			throw new XQConfigurationException("Failed to convert Tracking Details to XML",e);
		}
	}
	
}
