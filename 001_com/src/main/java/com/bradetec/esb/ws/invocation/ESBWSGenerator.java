package com.bradetec.esb.ws.invocation;

import java.util.List;
import java.util.Map;

import javax.xml.namespace.QName;

/**
 * Provides internal mechanism needed by  the core WSDL API to generate
 * {@link ESBWSService}, {@link ESBWSOperation}, and {@link ESBWSParameter} instances.
 * Do not use any methods from this interface directly; application code should only
 * use the public {@link ESBWSService}, {@link ESBWSOperation}, and {@link ESBWSParameter} APIs.
 */
public interface ESBWSGenerator {
    /**
     * Returns a list of the services described by the WSDL document.
     */
    public List getServices() throws ESBWSException;

    /**
     * Returns the service instance with this name and port name.
     */
    public ESBWSService getService(String name, String portName) throws ESBWSException;

    /**
     * Returns a map of WSDL XML namespace prefixes against their namespaces.
     */
    public Map getNamespaces();

    /**
     * Returns the target namespace.
     */
    public String getTargetNamespace();

    /**
     * Returns the prefix used for a particular URI.
     */
    public String getPrefixForURI(String uri);

    /**
     * Returns the type library for the document.
     */
    public ESBWSTypeLibrary getTypeLibrary();

    /**
     * Returns <code>true</code> if the service is using policy.
     */
    public boolean isUsingPolicy();

    /**
     * Returns the base XML schema type associated with the specified element or type QName.
     * @param qname The QName of the element or type whose base type is being queried.
     */
    public String getBaseTypeName(QName qname) throws ESBWSException;

}
