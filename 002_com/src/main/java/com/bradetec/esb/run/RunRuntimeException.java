package com.bradetec.esb.run;

/**
 * Unchecked form of a run failure, for paths that cannot declare RunException.
 */
public class RunRuntimeException extends RuntimeException
{
    private static final long serialVersionUID = -2880519425932150226L;

    public RunRuntimeException(String message)
    {
        super(message);
    }

    public RunRuntimeException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * The message becomes the cause's toString, as RuntimeException sets it.
     */
    public RunRuntimeException(Throwable cause)
    {
        super(cause);
    }
}
