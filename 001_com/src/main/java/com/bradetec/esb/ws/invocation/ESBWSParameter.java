package com.bradetec.esb.ws.invocation;

import com.bradetec.xqimpl.script.IParameterValue;

/**
 * Represents an operation parameter. Use the get*() methods of this interface to obtain
 * metadata about the parameter.
 */
public interface ESBWSParameter {
    /**
     * Returns the parameter name.
     */
    public String getName();

    /**
     * Returns the parameter base type.
     */
    public String getBaseType();

    /**
     * Returns the parameter display type name.
     */
    public String getDisplayType();

    /**
     * Returns the parameter direction.
     */
    public String getParameterDirection();

    /**
     * Returns the parameter type's namespace URI.
     */
    public String getTypeURI();

    /**
     * Returns the parameter type's local name.
     */
    public String getTypeLocalName();

    /**
     * Returns true if the parameter is a SOAP header parameter.
     */
    public boolean isSoapHeader();

    /**
     * Returns true if the parameter type is an element.
     */
    public boolean isElement();

    /**
     * Returns true if this parameter type is a complex type.
     */
    public boolean isComplexType();

    /**
     * Returns the namespace URI.
     */
    public String getNamespaceURI();

    /**
     * Sets the IParameterValue to use for this parameter.
     * @param value Parameter value implementation
     */
    public void setParameterValue(IParameterValue value);

    /**
     * Returns the {@link IParameterValue} used for this parameter.
     */
    public IParameterValue getParameterValue();
}
