package com.bradetec.esb.itinerary.def;

import com.bradetec.esb.process.def.ProcessResource;
import com.bradetec.esb.process.def.ProcessResourceFactory;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.stream.XMLStreamReader;

import org.w3c.dom.Element;

/**
 * Makes the resource of an ESB process definition: a DOM element, a StAX reader positioned in
 * the definition, or its text.
 */
public class ESBProcessResourceFactory implements ProcessResourceFactory
{
    public ProcessResource createProcessResource(final String name, final String location, Object content)
    {
        if (content instanceof Element)
        {
            return new ESBProcessXmlResource(name, location, (Element)content);
        }
        if (content instanceof XMLStreamReader)
        {
            return new ESBProcessXmlStreamResource(name, location, (XMLStreamReader)content);
        }
        // Any other content is taken as text through toString and encoded as UTF-8 once; null
        // content throws NullPointerException.
        final byte[] text = content.toString().getBytes(StandardCharsets.UTF_8);
        return new ProcessResource()
        {
            public String getName()
            {
                return name;
            }

            public String getLocation()
            {
                return location;
            }

            public InputStream getInputStream()
            {
                // Each call returns a new stream, so the resource can be read more than once.
                return new ByteArrayInputStream(text);
            }
        };
    }
}
