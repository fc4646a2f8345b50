// Stand-in for ReadOnlyException of the management framework, which this project does not hold:
// a change to a read-only element.
package com.bradetec.mf.common.config;

public class ReadOnlyException extends ConfigException
{
    public ReadOnlyException(String message)
    {
        super(message);
    }
}
