/*
 * Holds the SOAP call details of one operation as a map of named string properties plus a list of
 * header faults. Each getter reads its property under a fixed key such as "operationStyle" or
 * "endpoint", and returns null when that key was never stored.
 */
package com.bradetec.xqimpl.script.wsdl;

import com.bradetec.esb.ws.invocation.ESBWSSoapInfo;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * @see com.bradetec.esb.ws.invocation.ESBWSSoapInfo
 */
class SOAPInfo implements ESBWSSoapInfo
{
	private Map m_soapProperties = null;
    private List m_soapHeaderFaults = null; 

    /**
	 * Constructor
	 */
	SOAPInfo() 
	{
		// A Hashtable rejects null keys and values, so calling setProperty with a null value on an
		// instance built here throws NullPointerException.
		m_soapProperties = new Hashtable();
        m_soapHeaderFaults = new ArrayList();
	}
	
    /**
     * Constructor
     */
    SOAPInfo(Map props, List faults)
    {
        // The given map and list are stored as they are, not copied, so later changes to either
        // show through the getters.
        m_soapProperties = props;
        m_soapHeaderFaults = faults;
    }
    
	Map getProperties()
    {
        return m_soapProperties;
    }
    
	Object getProperty(Object key)
	{
		return m_soapProperties.get(key);
	}
    
	List getHeaderFaults()
    {
		return m_soapHeaderFaults;
	}
	void setProperty(String key, String value)
	{
		m_soapProperties.put(key, value);
	}

	public String getOperationStyle() 
	{
		return (String) getProperty("operationStyle");
	}

	public String getActionURI() 
	{
		return (String) getProperty("soapActionURI");
	}

	public String getUse() 
	{
		return (String) getProperty("use");
	}

	public String getInputNamespace() 
	{
		return (String) getProperty("inputNamespace");
	}

	public String getInputEncodingStyle() 
	{
		return (String) getProperty("inputEncodingStyle");
	}

	public String getOutputEncodingStyle() 
	{
		return (String) getProperty("outputEncodingStyle");
	}

	public String getEndpointURL() 
    {
        return (String) getProperty("endpoint");
	}

	public String getEffectivePolicy() 
	{
		return null;
	}
}
