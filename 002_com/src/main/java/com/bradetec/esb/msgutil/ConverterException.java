/*
 * Unchecked exception for conversion failures, carrying a message, a cause, or both; callers need
 * not declare it.
 */
package com.bradetec.esb.msgutil;

public class ConverterException extends RuntimeException
{
    public ConverterException( final String message, final Exception exp )
    {
        super( message, exp );
    }

    public ConverterException( final Exception exp )
    {
        super( exp );
    }

    public ConverterException( final String message )
    {
        super( message );
    }
}
