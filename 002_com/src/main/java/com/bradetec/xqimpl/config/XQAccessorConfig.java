/*
 * Holds an accessor's configuration: a factory class name and an optional parameter set. It is
 * tagged with the type "accessor" from construction. The object can be loaded from a
 * directory-service element, written back to one, or serialized into an XML element. In every case
 * the base class handles its own part first. All failures surface as XQConfigurationException
 * wrapping the cause.
 */
package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.XQParametersImpl;

import java.util.HashMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class XQAccessorConfig extends XQConfiguration {
    private String m_factoryClass;
    private XQParametersImpl m_params;

    public XQAccessorConfig(IXQConfigManager mgr) {
        super(mgr);
        setType("accessor");
    }


    /**
     * The base class reads its common state first. The factory class and a nested "params"
     * attribute set come from the element's attribute map. When "params" is absent, m_params keeps
     * whatever value it already had. Any error, including a failed cast, is wrapped.
     */
    public void initFromDS(IElement element) throws XQConfigurationException {
        super.initFromDS(element);
        try {
            IAttributeSet attributes = element.getAttributes();
            HashMap map = attributes.getAttributes();
            m_factoryClass = (String) map.get("factoryClass");
            IAttributeSet params = (IAttributeSet) map.get("params");
            if (params != null) {
                m_params = new XQParamsConfigHelper(params);
            }
        }
        catch (Exception e) {
            throw new XQConfigurationException("Failed to read Accessor from Directory Service", e);
        }

    }

    /**
     * Writes into the attribute set of the element held by the base class. The nested "params" set
     * is created only when parameters exist.
     */
    public void writeToDS() throws XQConfigurationException {
        super.writeToDS();
        try {
            IAttributeSet accessorAttributeset = getElement().getAttributes();
            accessorAttributeset.setStringAttribute("name", getName());
            accessorAttributeset.setStringAttribute("type", getType());
            accessorAttributeset.setStringAttribute("factoryClass", m_factoryClass);

            if (m_params != null) {

                IAttributeSet attributes = accessorAttributeset.createAttributeSet("params");
                XQConfigHelper.populateParams(m_params, attributes);
            }
        }
        catch (Exception e) {
            throw new XQConfigurationException("Failed to write Accessor to Directory Service", e);
        }
    }

    /**
     * Only name and factoryClass become attributes here; the type is not written, unlike
     * writeToDS. Parameters, when present, go into a child "params" element built by
     * XQParamsConfigHelper.
     */
    protected void serializeToXML(Document document, Element root) throws XQConfigurationException {
        try {
            root.setAttribute("name", getName());
            root.setAttribute("factoryClass", m_factoryClass);

            if (m_params != null) {
                Element element = DOMUtils.createXQElement(document, "params");
                XQParamsConfigHelper.writeToXML(document, element, m_params);
                root.appendChild(element);
            }
        }
        catch (Exception e) {
            throw new XQConfigurationException("Failed to convert Accessor to XML", e);
        }

    }

    public String getFactoryClass() {
        return m_factoryClass;
    }

    public void setFactoryClass(String factoryclass) {
        m_factoryClass = factoryclass;
    }

    public XQParametersImpl getParameters() {
        return m_params;
    }

    public void setParameters(XQParametersImpl params) {
        m_params = params;
    }


}
