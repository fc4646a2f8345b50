package com.bradetec.esb.ws.rm;

/**
 * represents baseline rm capabilities of an invocation
 * 
 *
 */
public interface IWSReliableInvocation
{
    /**
     * returns the qos setting desired for this RM invocation.
     */
    public String getEffectivePolicy();
    
    /**
     * returns the policy used for responses.
     */
    public String getResponsePolicy();

    /**
     * returns the SOAP endpoint, NOT the RM endpoint
     */
    public String getSOAPEndpointURL();

    /**
     * 
     * @return return true iff the inbound request is request response
     */
    public boolean isRequestResponse();
   
    /**
     * @return the wsa namespace to use on behalf of receivers
     */
    public String getWSANamespace();

}
