package com.bradetec.esb.client;

/**
 * This exception indicates that a listener has already
 * been registered for the endpoint of interest.
 * 
 */
public class ListenerAlreadyRegistered extends ESBClientException {

    private static final long serialVersionUID = 7325266499495624517L;

    /**
     * Thrown when a listener is already registered for the same endpoint, service or process.
     */
    public ListenerAlreadyRegistered() {
        super();
    }

    public ListenerAlreadyRegistered(String msg) {
        super(msg);
    }
}
