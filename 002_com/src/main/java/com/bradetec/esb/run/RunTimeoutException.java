package com.bradetec.esb.run;

/**
 * The run client did not answer in time.
 */
public class RunTimeoutException extends RunException
{
    private static final long serialVersionUID = 8007740567519151740L;

    /**
     * A RunException, so callers that catch RunException also catch timeouts.
     */
    public RunTimeoutException(String message)
    {
        super(message);
    }

    public RunTimeoutException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
