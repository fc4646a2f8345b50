// Stand-in for ConfigException of the management framework, which this project does not hold:
// a failed change of a configuration element.
package com.bradetec.mf.common.config;

public class ConfigException extends Exception
{
    public ConfigException(String message)
    {
        super(message);
    }
}
