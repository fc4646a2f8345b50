/*
 * Holds a parameter's binary value together with its Base64 text form. The byte constructor keeps
 * the array and builds the text later, while the string constructor decodes the UTF-8 bytes of the
 * text at once and keeps the text. getAsString returns the cached text or encodes the bytes once
 * and caches the result. Element access always throws, and the value reports itself as a byte
 * array and not XML.
 */
package com.bradetec.xqimpl.script;

import com.bradetec.xqimpl.util.Base64;

import java.io.UnsupportedEncodingException;

import org.w3c.dom.Element;

public class Base64ByteArrayParameterValue extends ParameterValue
{
    private byte[] m_byteArrayValue = null;
    private String m_stringValue;

    public Base64ByteArrayParameterValue(String paramName, byte[] value)
    {
        super(paramName);

        // A null array leaves the bytes null and sets the text to "", so getAsString returns ""
        // while getAsByteArray returns null.
        if (value == null)
        {
            // Use an empty string instead of null.
            m_stringValue = "";
        }
        else
            m_byteArrayValue = value;
    }
    
    public Base64ByteArrayParameterValue(String paramName, String value) throws ScriptEngineException
    {
        super(paramName);

        if (value != null)
        {
            try
            {
                m_byteArrayValue = Base64.decode(value.getBytes("utf-8"));
            }
            catch (UnsupportedEncodingException e)
            {
                throw new ScriptEngineException(e.getMessage(), null, 1);
            }

            // A null result from Base64.decode is reported as parameter-not-base64-encoded, with
            // the parameter name as its argument.
            if (m_byteArrayValue == null)
            {
                throw new ScriptEngineException("parameter-not-base64-encoded", new Object[]{paramName}, 1);
            }
        }
        else
        {
            // Use an empty string instead of null.
            value = "";
        }

        // Keeping the caller's text means getAsString returns it unchanged instead of encoding the
        // decoded bytes again.
        m_stringValue = value;
    }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IParameterValue#getAsByteArray()
     */
    public byte[] getAsByteArray() throws ScriptEngineException
    {
        return m_byteArrayValue;
    }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IParameterValue#getAsString()
     */
    public String getAsString()
    {
        if (m_stringValue != null)
            return m_stringValue;
            
        if (m_byteArrayValue != null)
        {
            // Convert byte-array to base-64 encoded string
            byte base64encoded[] = Base64.encode(m_byteArrayValue);
            // Caching the encoded text means later calls skip the encoding step.
            m_stringValue = new String(base64encoded);
            return m_stringValue;
        }
        else
            return null;
    }

    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IParameterValue#getAsElement()
     */
    public Element getAsElement() throws ScriptEngineException
    {
        // A byte value has no XML form, so requesting an element always fails with
        // byte-array-element-mismatch.
        throw new ScriptEngineException("byte-array-element-mismatch", 2);
    }


    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IParameterValue#isByteArray()
     */
    public boolean isByteArray()
    {
        return true;
    }


    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.script.IParameterValue#isXML()
     */
    public boolean isXML()
    {
        return false;
    }
}
