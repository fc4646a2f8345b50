package com.bradetec.xqimpl.config;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.xqimpl.util.DOMUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Base of the ESB configurations (services, processes, endpoints, containers, ...). A
 * configuration is read from and written to a Directory Service element of its type, and can be
 * written as XML whose root element is named after the type. The base keeps the name, type and
 * element; subclasses read and write their own attributes after calling the base.
 */
public abstract class XQConfiguration implements IConfiguration, Cloneable
{
    private static final String NAME = "name";
    /**
     * Elements started by createElement carry this version. Elements made by
     * XQConfigHelper.createElement carry IConfigConstants.C_VERSION instead.
     */
    private static final String ELEMENT_VERSION = "5.0";

    protected IXQConfigManager m_parent;
    protected String m_name;
    protected String m_type;
    protected IElement m_element;
    protected boolean m_newElement = false;

    /** For the deserialization of a serializable subclass (XQFileConfig), which keeps its own fields. */
    protected XQConfiguration()
    {
    }

    protected XQConfiguration(IXQConfigManager mgr)
    {
        this(mgr, null);
    }

    protected XQConfiguration(IXQConfigManager mgr, String type)
    {
        m_parent = mgr;
        m_type = type;
    }

    /**
     * A copy of other, sharing its element.
     */
    protected XQConfiguration(XQConfiguration other)
    {
        m_parent = other.m_parent;
        m_name = other.m_name;
        m_type = other.m_type;
        // The element is shared, not copied, so changes made to it through either object show in
        // both.
        m_element = other.m_element;
        m_newElement = other.m_newElement;
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public String getType()
    {
        return m_type;
    }

    public void setType(String type)
    {
        m_type = type;
    }

    public XQConfigManager getParent()
    {
        return (XQConfigManager)m_parent;
    }

    public void setParent(XQConfigManager configFactory)
    {
        m_parent = configFactory;
    }

    public IElement getElement()
    {
        return m_element;
    }

    public void setElement(IElement element) throws XQConfigurationException
    {
        m_element = element;
    }

    public boolean isNewElement()
    {
        return m_newElement;
    }

    /**
     * Starts a new Directory Service element for this configuration under the given name.
     */
    public void createElement(String name)
    {
        m_element = ElementFactory.createElement(XQConfigHelper.buildPath(name, m_type), m_type, ELEMENT_VERSION);
        m_name = name;
        m_newElement = true;
    }

    public void initFromDS(IElement element) throws XQConfigurationException
    {
        m_element = element;
        m_newElement = false;
        try
        {
            String name = (String)element.getAttributes().getAttribute(NAME);
            // The name attribute wins. Without it, the last path part is used; for example,
            // "/xqServices/a" gives "a". With neither, the earlier name is kept.
            if (name == null && element.getIdentity() != null)
            {
                // without a name attribute the configuration is named by its element (buildPath)
                String path = element.getIdentity().getName();
                name = path.substring(path.lastIndexOf('/') + 1);
            }
            if (name != null)
            {
                m_name = name;
            }
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to read the name of " + m_type + " from the Directory Service", e);
        }
    }

    public void initFromDSFile(String name) throws XQConfigurationException
    {
        initFromDSFile(name, false, false);
    }

    public void initFromDSFile(String name, boolean validate) throws XQConfigurationException
    {
        initFromDSFile(name, validate, false);
    }

    /**
     * Reads the configuration from a file in the form serializeToXML writes (what export writes and
     * import reads); with autocreate it must be new: a configuration of its name may not exist yet.
     */
    public void initFromDSFile(String name, boolean validate, boolean autocreate) throws XQConfigurationException
    {
        try
        {
            // The name is a file path, and the file is read as UTF-8. Passing force false defers
            // the existence check to the step below.
            initFromXMLString(null, new String(java.nio.file.Files.readAllBytes(new java.io.File(name).toPath()), java.nio.charset.StandardCharsets.UTF_8), false, false);
        }
        catch (java.io.IOException e)
        {
            throw new XQConfigurationException("Cannot read " + name, e);
        }
        // The name is known only after the XML is read, so the existence check comes after
        // reading.
        if (autocreate && m_parent.doesElementExist(m_name, m_type))
        {
            throw new XQConfigurationException(m_type + " '" + m_name + "' already exists. Specify override to overwrite existing configuration.");
        }
    }

    public void writeToDS() throws XQConfigurationException
    {
        if (m_element == null)
        {
            throw new XQConfigurationException("No element to write " + m_type + " '" + m_name + "' to");
        }
        try
        {
            IAttributeSet attributes = m_element.getAttributes();
            // The base writes only the name. Subclasses write their own attributes after calling
            // this.
            attributes.setStringAttribute(NAME, m_name);
        }
        catch (Exception e)
        {
            throw new XQConfigurationException("Failed to write " + m_type + " '" + m_name + "' to the Directory Service", e);
        }
    }

    /**
     * Writes this configuration into root; the base writes the name.
     */
    protected void serializeToXML(Document document, Element root) throws XQConfigurationException
    {
        root.setAttribute(NAME, m_name);
    }

    public Document serializeToXMLDocument() throws XQConfigurationException
    {
        Document document = DOMUtils.createDocument();
        // The root element is named after m_type, which must be set by now.
        Element root = DOMUtils.createXQElement(document, m_type);
        document.appendChild(root);
        serializeToXML(document, root);
        return document;
    }

    public String serializeToXML() throws XQConfigurationException
    {
        return DOMUtils.getElementAsString(serializeToXMLDocument().getDocumentElement(), true);
    }

    /**
     * Reads this configuration from its XML form, as written by serializeToXML.
     *
     * @param name    the name to give it; null keeps the name in the XML
     * @param refresh true to read the configuration again even when it is not safe to
     * @param force   true to refuse the XML when a configuration of its name is stored (an import without overwrite)
     */
    public void initFromXMLString(String name, String xml, boolean refresh, boolean force) throws XQConfigurationException
    {
        // The refresh check applies only when this configuration already holds an element.
        if (refresh && m_element != null && !isSafeToRefresh())
        {
            throw new XQConfigurationException(m_type + " '" + m_name + "' cannot be refreshed now");
        }
        Element root = XQConfigHelper.parseURI(null, new java.io.ByteArrayInputStream(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8)), null);
        String type = root.getLocalName();
        if (m_type != null && !m_type.equals(type))
        {
            throw new XQConfigurationException("Expected XML of type " + m_type + " but found " + type);
        }
        // DOM getAttribute returns "" when the name attribute is absent.
        String elementName = name != null ? name : root.getAttribute(NAME);
        if (force && m_parent.doesElementExist(elementName, type))
        {
            throw new XQConfigurationException(type + " '" + elementName + "' already exists");
        }
        IElement element = XQConfigHelper.createElement(XQConfigHelper.buildPath(elementName, type), type);
        XQConfigHelper.createConfigElement(root, element);
        // initFromDS marks the element as not new and takes the stored name. The two lines after
        // it must stay after it, because they reset the name to the one chosen here and mark the
        // element as new.
        initFromDS(element);
        m_name = elementName;
        m_newElement = true;
    }

    public boolean isDSCachable()
    {
        return true;
    }

    /**
     * Reads the configuration again from the Directory Service.
     */
    public void refresh() throws XQConfigurationException
    {
        // A new element is not stored yet, so there is nothing to read again.
        if (m_element != null && !m_newElement)
        {
            initFromDS(m_parent.lookup(m_name, m_type).getElement());
        }
    }

    public boolean isSafeToRefresh()
    {
        return true;
    }

    /**
     * Looks up the configuration of the given type that a reference names; null when it does
     * not exist.
     */
    protected IConfiguration resolveReference(String name, String type)
    {
        if (name == null)
        {
            return null;
        }
        try
        {
            // A failed lookup is treated the same as a missing configuration.
            return m_parent.lookupSafe(name, type);
        }
        catch (XQConfigurationException e)
        {
            return null;
        }
    }

    public Object clone()
    {
        try
        {
            // The clone is shallow, so it shares the manager and the element with this object.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new IllegalStateException(e.toString());
        }
    }

    public String toString()
    {
        // For example, "service:a".
        return m_type + ":" + m_name;
    }
}
