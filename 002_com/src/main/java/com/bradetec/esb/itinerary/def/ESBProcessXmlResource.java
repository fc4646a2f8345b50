package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.process.def.ProcessResource;

import java.io.InputStream;

import org.w3c.dom.Element;

/**
 * An ESB process definition held as a DOM element.
 */
public class ESBProcessXmlResource implements ProcessResource
{
    private final String m_name;
    private final String m_location;
    private final Element m_root;

    public ESBProcessXmlResource(String name, String location, Element root)
    {
        m_name = name;
        m_location = location;
        m_root = root;
    }

    public String getName()
    {
        return m_name;
    }

    public String getLocation()
    {
        return m_location;
    }

    /**
     * There is no stream. The definition is only available as the element from getRootElement.
     */
    public InputStream getInputStream()
    {
        return null;
    }

    public Element getRootElement()
    {
        return m_root;
    }
}
