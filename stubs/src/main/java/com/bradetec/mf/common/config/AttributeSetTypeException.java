// Stand-in for AttributeSetTypeException of the management framework, which this project does not hold:
// an attribute set to a value of another type than it holds.
package com.bradetec.mf.common.config;

public class AttributeSetTypeException extends ConfigException
{
    public AttributeSetTypeException(String message)
    {
        super(message);
    }
}
