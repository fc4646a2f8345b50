package com.bradetec.esb.run;

/**
 * The run client went away while the run was talking to it.
 */
public class RunDisconnectException extends RunException
{
    private static final long serialVersionUID = -5206375331473390129L;

    /**
     * A subclass of RunException, so handlers of RunException also catch a lost client.
     */
    public RunDisconnectException(String message)
    {
        super(message);
    }

    public RunDisconnectException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
