package com.bradetec.esb.process.caching;

/**
 * A process cache could not be set up or used.
 */
public class CachingException extends Exception {
    private static final long serialVersionUID = 460937483L;

    /**
     * A checked exception, so every caller must catch or declare it.
     */
    public CachingException(String message, Throwable cause) {
        super(message, cause);
    }

    public CachingException(Throwable cause) {
        super(cause);
    }
}
