package com.bradetec.esb.ws.invocation;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * Represents a Web Service defined by a WSDL.  The {@link #getName()} method returns the service name,
 * while {@link #getOperation(java.lang.String, java.lang.String)} is used to obtain
 * details about operations.
 */
public interface ESBWSService {
    /**
     * Returns the service name.
     */
    public QName getName();

    /**
     * Returns the list of port names for this service.
     */
    public List getPortNames() throws ESBWSException;

    /**
     * Returns the list of operations for the given port.
     */
    public List getOperations(String portName) throws ESBWSException;

    /**
     * Returns the operation with this name on the given port.
     */
    public ESBWSOperation getOperation(String portName, String name) throws ESBWSException;

    /**
     * Returns the local part of this service's QName.
     */
    public String getLocalName();

    /**
     * Returns the namespace URI of this service's QName.
     */
    public String getURI();

    /**
     * Returns the display name of this service.
     */
    public String getDisplayName();
}
