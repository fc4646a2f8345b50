package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xqimpl.util.EndpointConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The deployment descriptor (META-INF/ra.xml) of a resource adapter: the managed connection
 * factory class and the transaction support the adapter declares.
 */
public class XQJCADeploymentDescriptor
{
    private String m_managedConnectionFactoryClass;
    private String m_transactionSupport;

    /**
     * Reads the descriptor. The first managedconnectionfactory-class and transaction-support
     * elements found anywhere in the document are taken.
     */
    public void initFromXML(Document document)
    {
        Element root = document.getDocumentElement();
        m_managedConnectionFactoryClass = getText(root, EndpointConstants.SPIMANAGEDCONNECTIONFACTORY);
        m_transactionSupport = getText(root, EndpointConstants.TRANSACTION_SUPPORT);
    }

    public String getManagedConnectionFactoryClass()
    {
        return m_managedConnectionFactoryClass;
    }

    public String getTransactionSupport()
    {
        return m_transactionSupport;
    }

    private static String getText(Element root, String name)
    {
        NodeList nodes = root.getElementsByTagNameNS("*", name);
        if (nodes.getLength() == 0)
            nodes = root.getElementsByTagName(name);
        return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
    }
}
