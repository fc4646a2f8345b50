package com.bradetec.esb.ws.invocation;

import java.util.List;

import javax.xml.namespace.QName;

/**
 * The base interface for WSDL service commands.
 */
public interface ScriptCommand {
    /**
     * Returns the JavaScript serialization of this command.
     */
    public String serialize();

    /**
     * Returns the URL to the service description defining this command.
     */
    public String getWSDLLocation();

    /**
     * Returns a port type qname.
     */
    public QName getPortType();

    /**
     * Returns the operation name for this command.
     */
    public String getOperationName();

    /**
     * Returns the parameters associated with this command.
     */
    public List getParameters();

    /**
     * Returns the {@link ESBWSParameter} with the name specified.
     */
    public ESBWSParameter getParameter(String name);

    /**
     * Returns the target namespace for this service description.
     */
    public String getTargetNamespace();

    /**
     * Returns the generated signature of this method call.
     */
    public String getSignature();

    /**
     * Returns <code>true</code> if this command represents a request/response operation.
     */
    public boolean isRequestResponse();



}
