package com.bradetec.xqimpl.script;

/**
 * This class is used to encapsulate the extraction of data from an input message.
 * When a Extraction rule is evaluated, a ExtractedValue is returned.
 */
public class ExtractedValue
{
    /**
     * Raw extracted data; what it holds depends on the type string and is not checked here.
     */
    private Object m_data;
    private String m_type;
    
    public ExtractedValue ( String type, Object data)
    {
        m_type = type;
        m_data = data;
    }
    
    public String getType()
    {
        return m_type;
    }
    
    public Object getData()
    {
        return m_data;
    }
}
