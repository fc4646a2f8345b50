package com.bradetec.xq.connector.jms;

/**
 * Thrown when no broker URL can be resolved for a JMS connection.
 */
public class NoResolvedUrlException extends Exception
{
    /**
     * Only the no-argument constructor exists, so this carries neither message nor cause.
     */
    private static final long serialVersionUID = 1L;
}
