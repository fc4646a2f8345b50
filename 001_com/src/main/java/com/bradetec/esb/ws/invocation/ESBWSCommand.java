package com.bradetec.esb.ws.invocation;

import javax.xml.namespace.QName;

import org.w3c.dom.Element;

/**
 * Represents a JavaScript command.  This can be an ESBWS_INVOCATION, ESBWS_RESPONSE, ESBWS_FAULT or ESBWS_UNWRAP command.
 * Get JavaScript serialization of the command by calling {@link #serialize()}.  The URL to the service description
 * is defined by {@link #getWSDLLocation()}.
 */
public interface ESBWSCommand extends ScriptCommand {
    /**
     * This is a constant that can be returned from {@link #getCommandType()} to indicate the command is for a service invocation.
     */
    public static final int ESBWS_INVOCATION = 0;

    /**
     * This is a constant that can be returned from {@link #getCommandType()} to indicate the command is for a normal operation response.
     */
    public static final int ESBWS_RESPONSE = 1;

    /**
     * This is a constant that can be returned from {@link #getCommandType()} to indicate the command is for a fault response.
     */
    public static final int ESBWS_FAULT = 2;
    
    /**
     * This is a constant that can be returned from {@link #getCommandType()} to indicate the command is for unwrapping.
     */
    public static final int ESBWS_UNWRAP = 3;

    /**
     * Returns one of {@link #ESBWS_INVOCATION}, {@link #ESBWS_RESPONSE}, {@link #ESBWS_FAULT} or {@link #ESBWS_UNWRAP}
     * indicating the type of operation.
     */
    public int getCommandType();

    /**
     * Returns the service name.
     */
    public QName getServiceName();
    
    /**
     * Returns the port name.
     */
    public String getPortName();

    /**
     * Returns the binding name.
     */
    public QName getBindingName();

    /**
     * Returns the operation name in the WSDL to which this invocation is associated.
     */
    public String getOperationMessageName();

    /**
     * Returns <code>true</code> if WS RM is enabled.
     */
    public boolean isReliableMessagingEnabled();

    /**
     * Returns the endpoint reference WSA namespace defined by the service description.
     */
    public String getWSANamespace();

    /**
     * Returns the WS-Addressing action.
     */
    public String getWSAAction();

    /**
     * Returns information about SOAP operations.
     */
    public ESBWSSoapInfo getSOAPInfo();

    /**
     * Returns the {@link ESBWSFaultInfo} that describes the fault with the given name.
     */
    public ESBWSFaultInfo getFault(QName name, boolean isResponse, boolean isElement);

    /**
     * Returns the policy that is to be sent in the SOAP request.
     */
    public String getEffectivePolicy();

    /**
     * Returns the response policy.
     */
    public String getResponsePolicy();

    /**
     * Returns the fault policy.
     */
    public String getFaultPolicy();

    /**
     * Returns the endpoint reference.
     */
    public Element getEndpointReference();
}
