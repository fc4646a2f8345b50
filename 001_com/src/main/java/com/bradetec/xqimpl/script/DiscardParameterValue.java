/*
 * A parameter value that carries no data. Every getter returns null, both type checks return
 * false, and isDiscard returns true.
 */
package com.bradetec.xqimpl.script;

import org.w3c.dom.Element;

public class DiscardParameterValue extends ParameterValue
{

    public DiscardParameterValue(String paramName)
    {
        super(paramName);
    }


    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IParameterValue#getAsByteArray()
     */
    public byte[] getAsByteArray() throws ScriptEngineException
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IParameterValue#getAsString()
     */
    public String getAsString()
    {
        return null;
    }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IParameterValue#getAsElement()
     */
    public Element getAsElement() throws ScriptEngineException
    {
        return null;        
    }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IParameterValue#isByteArray()
     */
    public boolean isByteArray()
    {
        return false;
    }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IParameterValue#isXML()
     */
    public boolean isXML()
    {
        return false;
    }

    /**
     * Returning true marks this value as one whose content is discarded.
     */
    public boolean isDiscard()
    {
        return true;
    }
}
