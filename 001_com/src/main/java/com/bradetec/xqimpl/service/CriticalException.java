/*
 * Unchecked exception whose no-argument constructor is package-private; its message-and-cause
 * constructor is public.
 */
package com.bradetec.xqimpl.service;

public class CriticalException extends RuntimeException
{
    CriticalException()
    {
        super();
    }

    public CriticalException(java.lang.String message, java.lang.Throwable cause)
    {
        super(message, cause);
    }
}
