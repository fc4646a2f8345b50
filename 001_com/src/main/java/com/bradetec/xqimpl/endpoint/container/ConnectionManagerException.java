/*
 * ResourceException subclass built from a message string alone.
 */
package com.bradetec.xqimpl.endpoint.container;

import javax.resource.ResourceException;

public class ConnectionManagerException extends ResourceException
{
    public ConnectionManagerException(String msg)
        { super(msg); }
}
