package com.bradetec.xqimpl.invk;

import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.invkimpl.ESBServiceImpl;

import java.util.Hashtable;

import javax.xml.namespace.QName;

/**
 * Holds the environment, the directory proxy and default connection configs shared by every
 * ESBService it creates.
 */
public class ESBServiceFactory {
    // the ConfigManagerProps environment properties -- the environment for the instance of ESBServiceFactory
    private Hashtable m_environmentProperties = null;

    /**
     * Stays null when the no-argument constructor is used.
     */
    private CloneableDirectoryServiceProxy m_proxy;

    /**
     * Both defaults stay null until setDefaultConnections is called.
     */
    private XQConnectionConfig m_defaultJMSConnectionConfig;
    private XQConnectionConfig m_defaultHTTPConnectionConfig;


    /**
     * Returns the config manager props
     * @return environmentProperties      the environment for the instance of ESBServiceFactory
     */
    public Hashtable getEnvironmentProperties () {
        return m_environmentProperties;
    }

    public CloneableDirectoryServiceProxy getProxy () {
        return m_proxy;
    }


    /**
     * Constructor for use when the configManagerProps are defaulted
     */
    public ESBServiceFactory() {
    }

    /**
     * Constructor
     * @param argEnvironmentProperties	the environment properties
     */
    public ESBServiceFactory(Hashtable argEnvironmentProperties, DirectoryServiceProxy argProxy) {
        this();
        m_environmentProperties = argEnvironmentProperties;
        // Wrapped so the proxy can be cloned; the wrapper still refers to the same proxy.
        m_proxy = new CloneableDirectoryServiceProxy(argProxy);
    }

    /**
     * Set the XQConnectionConfig instances for the default HTTP and JMS connections.
     * @param argDefaultJMSConnectionConfig the default JMS connection config
     * @param argDefaultHTTPConnectionConfig the default HTTP connection config
     * @throws ESBException
     */
    public void setDefaultConnections(XQConnectionConfig argDefaultJMSConnectionConfig, XQConnectionConfig argDefaultHTTPConnectionConfig  ) throws ESBException {
        // Plain assignment with no checks; null values are stored as given.
        m_defaultJMSConnectionConfig = argDefaultJMSConnectionConfig;
        m_defaultHTTPConnectionConfig = argDefaultHTTPConnectionConfig;
    }

    /**
     * Gets the ESBService
     * @param argDescriptionLocation descriptionLocation url
     * @param argServiceName service name
     * @return the ESBService instance
     */
    public ESBService getService(String argDescriptionLocation, QName argServiceName)
        throws ESBException {

        ESBService lESBService = null;

		// A new service is built on every call and holds a reference to this factory, so later
		// changes to the defaults reach it.
		lESBService = new ESBServiceImpl (this, argDescriptionLocation, argServiceName);

        return lESBService;
    }

    public XQConnectionConfig getDefaultHTTPConnectionConfig() {
        return m_defaultHTTPConnectionConfig;
    }

    public XQConnectionConfig getDefaultJMSConnectionConfig() {
        return m_defaultJMSConnectionConfig;
    }

}
