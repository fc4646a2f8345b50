package com.bradetec.esb.run;

/**
 * Raised when a run, its requests or its events fail.
 */
public class RunException extends Exception
{
    /**
     * A fixed serial version keeps serialized exceptions readable across builds of this class.
     */
    private static final long serialVersionUID = 2410658232478839522L;

    public RunException(String message)
    {
        super(message);
    }

    public RunException(String message, Throwable cause)
    {
        super(message, cause);
    }

    public RunException(Throwable cause)
    {
        super(cause);
    }
}
