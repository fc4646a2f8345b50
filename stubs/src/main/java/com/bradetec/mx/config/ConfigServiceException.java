// Stand-in for ConfigServiceException of the management framework's configuration layer, which this
// project does not hold: a failed configuration-server operation.
package com.bradetec.mx.config;

public class ConfigServiceException extends Exception
{
    public ConfigServiceException(String message)
    {
        super(message);
    }

    public ConfigServiceException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
