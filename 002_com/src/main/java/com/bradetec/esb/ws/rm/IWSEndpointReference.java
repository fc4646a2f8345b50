package com.bradetec.esb.ws.rm;

/**
 * Endpoint handle that RM sequences are keyed by.
 */
public interface IWSEndpointReference
{

    /**
     * Returns a pointer to some network location, such as the address port URL.
     * The exact implementation details are left unspecified.
     */
    public String getAddressURL();
    
    
    /**
     * Serializes this endpoint reference to a string.
     */
    public String serialize();
}
