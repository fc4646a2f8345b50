// Stand-in for SonicFSException of the management framework's directory file system, which this project
// does not hold: a failed file-system operation.
package com.bradetec.mx.config.util;

public class SonicFSException extends Exception
{
    public SonicFSException(String message)
    {
        super(message);
    }

    public SonicFSException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
