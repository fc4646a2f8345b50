package com.bradetec.xq.adapter;

import javax.resource.ResourceException;

/**
 * Raised when a listener cannot be made at this time.
 */
public class XQUnavailableException extends ResourceException
{
    /**
     * Takes only a message; no cause is passed here.
     */
    public XQUnavailableException(String message)
    {
        super(message);
    }
}
