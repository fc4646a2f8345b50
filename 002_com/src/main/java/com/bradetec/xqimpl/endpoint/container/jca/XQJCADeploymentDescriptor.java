package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xqimpl.util.EndpointConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The deployment descriptor (META-INF/ra.xml) of a resource adapter: the managed connection
 * factory class, the config-properties given beside it and the transaction support the adapter
 * declares.
 */
public class XQJCADeploymentDescriptor
{
    private String m_managedConnectionFactoryClass;
    private String m_transactionSupport;
    /**
     * Stays empty rather than null when the descriptor names no factory class, so callers can
     * iterate without a check.
     */
    private JCAConfigProperty[] m_managedConnectionFactoryProperties = new JCAConfigProperty[0];

    /**
     * Reads the descriptor. The first managedconnectionfactory-class and transaction-support
     * elements found anywhere in the document are taken; the properties of the managed
     * connection factory are the config-property elements of the element that names its class.
     */
    public void initFromXML(Document document)
    {
        Element root = document.getDocumentElement();
        m_managedConnectionFactoryClass = getText(root, EndpointConstants.SPIMANAGEDCONNECTIONFACTORY);
        m_transactionSupport = getText(root, EndpointConstants.TRANSACTION_SUPPORT);

        // The class element is looked up again because its siblings hold the properties.
        Element mcfClass = getElement(root, EndpointConstants.SPIMANAGEDCONNECTIONFACTORY);
        if (mcfClass == null)
            return;
        List<JCAConfigProperty> props = new ArrayList<JCAConfigProperty>();
        // Only direct children of the class element's parent count; config-property elements
        // anywhere else are ignored.
        for (Node node = mcfClass.getParentNode().getFirstChild(); node != null; node = node.getNextSibling())
        {
            if (node instanceof Element && EndpointConstants.CONFIG_PROPERTY.equals(localName(node)))
            {
                Element property = (Element)node;
                // When the name, type or value element is missing, that part is null.
                props.add(new JCAConfigProperty(getText(property, EndpointConstants.CONFIG_PROPERTY_NAME),
                                                getText(property, EndpointConstants.CONFIG_PROPERTY_TYPE),
                                                getText(property, EndpointConstants.CONFIG_PROPERTY_VALUE)));
            }
        }
        m_managedConnectionFactoryProperties = props.toArray(new JCAConfigProperty[props.size()]);
    }

    public String getManagedConnectionFactoryClass()
    {
        return m_managedConnectionFactoryClass;
    }

    public String getTransactionSupport()
    {
        return m_transactionSupport;
    }

    public JCAConfigProperty[] getManagedConnectionFactoryProperties()
    {
        return m_managedConnectionFactoryProperties;
    }

    private static Element getElement(Element root, String name)
    {
        // The wildcard namespace matches namespaced descriptors. The plain-name lookup below
        // covers a document parsed without namespace awareness, where getElementsByTagNameNS finds
        // nothing.
        NodeList nodes = root.getElementsByTagNameNS("*", name);
        if (nodes.getLength() == 0)
            nodes = root.getElementsByTagName(name);
        // Takes the first match in document order, which may be nested anywhere below root.
        return nodes.getLength() == 0 ? null : (Element)nodes.item(0);
    }

    private static String getText(Element root, String name)
    {
        Element element = getElement(root, name);
        // Surrounding whitespace is trimmed from the text.
        return element == null ? null : element.getTextContent().trim();
    }

    private static String localName(Node node)
    {
        // getLocalName() is null for nodes built without namespaces, so the node name is used in
        // its place.
        return node.getLocalName() != null ? node.getLocalName() : node.getNodeName();
    }
}
