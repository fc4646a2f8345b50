package com.bradetec.esb.ws.invocation;

/**
 * Base exception class for the Web Service invocation API.
 */
public class ESBWSException extends Exception {

    /**
     * ESBWSException
     *
     * @param message  The exception message.
     */
    public ESBWSException(String message) {
        // Only a message is kept; no cause is chained.
        super(message);
    }
}
