package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.process.def.ProcessResource;

import java.io.InputStream;

import javax.xml.stream.XMLStreamReader;

/**
 * An ESB process definition read from a StAX reader.
 */
public class ESBProcessXmlStreamResource implements ProcessResource
{
    private final String m_name;
    private final String m_location;
    private final XMLStreamReader m_reader;

    public ESBProcessXmlStreamResource(String name, String location, XMLStreamReader reader)
    {
        m_name = name;
        m_location = location;
        m_reader = reader;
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
     * There is no stream. The definition is only available through getXMLStreamReader.
     */
    public InputStream getInputStream()
    {
        return null;
    }

    /**
     * The reader is returned as held, so its position is shared with every caller.
     */
    public XMLStreamReader getXMLStreamReader()
    {
        return m_reader;
    }
}
