package com.bradetec.esb.ws.invocation;

/**
 * Base interface for service operations.
 */
public interface BaseOperation {
    /**
     * Returns the operation name.
     */
    String getName();
}
