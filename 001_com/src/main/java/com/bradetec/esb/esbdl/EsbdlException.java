package com.bradetec.esb.esbdl;

/**
 * General Esbdl related exception generated for unexpected exceptions.
 */
@SuppressWarnings("serial")
public class EsbdlException extends RuntimeException
{
    /**
     * Unchecked, so callers are not forced to declare it.
     */
    public EsbdlException(String reason, Throwable cause)
    {
        super(reason, cause);
    }
}
