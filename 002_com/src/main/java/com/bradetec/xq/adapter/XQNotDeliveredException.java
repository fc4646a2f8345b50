package com.bradetec.xq.adapter;

import javax.resource.ResourceException;

/**
 * Raised by a listener when a message was not delivered, so that the resource adapter does not treat it as consumed.
 */
public class XQNotDeliveredException extends ResourceException
{
    /**
     * Takes only a message; no cause is passed here.
     */
    public XQNotDeliveredException(String message)
    {
        super(message);
    }
}
