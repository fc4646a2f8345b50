package com.bradetec.xqimpl.invkimpl.wsif.providers.axissoap;

import com.bradetec.xqimpl.invkimpl.wsif.providers.common.GeneralWSInvocationException;

/**
 * A web service invocation failure raised by the Axis SOAP provider.
 */
public class SoapProviderInvocationException extends GeneralWSInvocationException
{
    /**
     * Constructs an instance of <code>SoapProviderInvocationException</code> with the
     * specified detail message and cause exception.
     * 
     * @param message the detail message.
     * @param arguments the message arguments.
     * @param exception the cause.
     */
    public SoapProviderInvocationException(String message, Object[] arguments, Throwable exception)
    {
        super(message, arguments, exception);
    }
    
    /**
     * Constructs an instance of <code>SoapProviderInvocationException</code> with the
     * specified detail message and stacktrace.
     * 
     * @param message the detail message.
     * @param arguments the message arguments.
     * @param stackTrace stack trace from soap fault
     */
    public SoapProviderInvocationException(String message, Object[] arguments, String stackTrace)
    {
        super(message, arguments);
        // Keeps the remote stack trace text carried by a SOAP fault, since there is no local
        // Throwable cause.
        setInternalStackTrace(stackTrace);
    }

}
