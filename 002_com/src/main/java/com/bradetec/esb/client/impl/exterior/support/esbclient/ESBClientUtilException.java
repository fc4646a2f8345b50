package com.bradetec.esb.client.impl.exterior.support.esbclient;

/**
 * Failure of the external ESB client helper.
 */
public class ESBClientUtilException extends Exception
{
    public ESBClientUtilException(String message)
    {
        super(message);
    }

    public ESBClientUtilException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * The message becomes the cause's toString(), or null when the cause is null.
     */
    public ESBClientUtilException(Throwable cause)
    {
        super(cause);
    }
}
