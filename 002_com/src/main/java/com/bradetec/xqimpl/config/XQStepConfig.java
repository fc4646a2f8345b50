package com.bradetec.xqimpl.config;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Element;

/**
 * <p>This class represents an XQ Step definition. For use in Process</p>.
 */
public class XQStepConfig implements IStepXMLConfig
{
	//////////////////////////
	// MEMBER VARIABLES

	private XQAddress m_address;
	private String m_name;
	private Element m_paramsElem;
	private Element m_element;
	private XQParameters m_params;
	private boolean m_initialized;
	
	/**
	 * The type name of a regular step.
	 */
	public static final String TYPE = "step";


	//////////////////////////
	// CONSTRUCTORS

	/**
	 * Construct an object with the given config element. This should be followed
	 * by a call to <code>initFromXML</code>.
	 */
	public XQStepConfig(Element element)
	{
		m_element = element;
	}
	
	// returns an appropriate XQAddress object
	public XQAddress getAddress()
	{
		return m_address;
	}

	public Element getParametersElement()
	{
		return m_paramsElem;
	}
	
	/**
	 * A missing params child leaves m_paramsElem as it was, null on first use.
	 */
	public void initFromXML(Element element)
	{
		m_element = element;
		m_address = AddressUtility.getAddressFromElement(element);
		m_name = element.getAttribute("name");
		
		Element	params = DOMUtils.getImmediateChildElementByName(element, "params");
		if (params != null)
		{
			m_paramsElem = params;
		}
		
		m_initialized = true;
	}


	/**
	 * An address, when given, decides the match alone and the name is ignored. Without one, both
	 * names must be non-null to match.
	 */
	public boolean matches(XQAddress address, String stepName)
	{
		if (address != null)
		{
			return m_address.equals(address);
		}
		else if (m_name != null && stepName != null)
		{
			return m_name.equals(stepName);
		}
		
		return false;
	}

	public XQParameters getParameters()
	{
		// Parameters are built lazily from the params element once and cached; later changes to
		// the element are not seen.
		if (m_params == null)
		{
			m_params = XQProcessConfig.constructParameters(m_paramsElem);
		}

		return m_params;

	}


	public String getName()
	{
		return m_name;
	}

	public int getType()
	{
		return 0;
	}


	public Element getElement()
	{
		return m_element;
	}

	public boolean isInitialized()
	{
		return m_initialized;
	}

}
