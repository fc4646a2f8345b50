package com.bradetec.esb.ws.invocation;

/**
 * Defines SOAP properties for WSDL operations.
 */
public interface ESBWSSoapInfo {
    /**
     * Returns the operation style.
     */
    public String getOperationStyle();

    /**
     * Returns the operation action's URI.
     */
    public String getActionURI();

    /**
     * Returns the encoding type: encoded or literal.
     */
    public String getUse();

    /**
     * Returns a SOAP operation's input namespace.
     */
    public String getInputNamespace();

    /**
     * Returns the input encoding style.
     */
    public String getInputEncodingStyle();

    /**
     * Returns the output encoding style.
     */
    public String getOutputEncodingStyle();

    /**
     * Returns the endpoint URL.
     */
    public String getEndpointURL();
}
