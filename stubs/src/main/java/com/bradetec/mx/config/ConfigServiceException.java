// Stand-in for ConfigServiceException of the management framework's configuration and directory-file tools, which this project does not hold.
// Only the members that the ESB's parts call.
package com.bradetec.mx.config;

public class ConfigServiceException extends Exception
{
    public ConfigServiceException(String message)
    {
        super(message);
    }
}
