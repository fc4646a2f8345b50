/*
 * Holds a connectionType entry with two optional parts: the valid parameter definitions and the
 * JCA deployment information. initFromDS reads each part from a named nested attribute set in the
 * Directory Service element, and serializeToXML writes each present part as a child element. A
 * part whose attribute set is missing stays null and is left out of the XML. The getters return
 * the held objects directly.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQValidatingParams;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQConnectionTypeConfig extends XQConfiguration
{
    /**
     * Valid parameter definitions. This stays null unless initFromDS finds a "validParams"
     * attribute set.
     */
    private XQValidatingParams      m_params;
    /**
     * JCA deployment information. This stays null unless initFromDS finds a "jcaDeploymentInfo"
     * attribute set.
     */
    private XQJCADeploymentHelper   m_jcaDeployment;

    public XQConnectionTypeConfig(IXQConfigManager mgr)
    {
        super(mgr, "connectionType");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initFromDS(IElement element) throws XQConfigurationException 
    {
        super.initFromDS(element);
        try
        {
            IAttributeSet attributes = element.getAttributes();
            HashMap map = attributes.getAttributes();
            // The attributes variable is reused to hold each nested attribute set in turn. A
            // missing entry gives null, and the matching field is then left as it was.
            attributes = (IAttributeSet)map.get("validParams");
            if (attributes != null)
            {
                m_params = new XQValidatingParamsConfig(attributes);
            }
            attributes = (IAttributeSet)map.get("jcaDeploymentInfo");
            if (attributes != null)
            {
                m_jcaDeployment = new XQJCADeploymentHelper(attributes);
            }
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to read Connection from Directory Service", e);
        }
    }

    @Override
    protected void serializeToXML(Document document, Element root) throws XQConfigurationException
    {
	try
	    {
	    root.setAttribute("name", getName());
            
	    // The JCA deployment child is appended before the validParams child, which fixes their
	    // order under root.
	    if (m_jcaDeployment != null)
		{
		Element element = DOMUtils.createXQElement(document, "jcaDeploymentInfo");
		m_jcaDeployment.writeToXML(document, element);
		root.appendChild(element);
		}
            
	    if (m_params != null)
		{
		Element element = DOMUtils.createXQElement(document, "validParams");
                // Delegates to a static helper that writes the held definitions into the new
                // element.
                XQValidatingParamsConfig.writeInitToXML(document, element, m_params);
		root.appendChild(element);
		}
	    }
	catch (Exception e)
	    {
	    throw new XQConfigurationException("Failed to convert Connection Type '" + getName() + "' to XML", e);
	    }
    }

    public XQValidatingParams getParameters() 
    {
	return m_params;
    }

    public XQJCADeploymentHelper getJCADeployment() 
    {
	return m_jcaDeployment;
    }
}
