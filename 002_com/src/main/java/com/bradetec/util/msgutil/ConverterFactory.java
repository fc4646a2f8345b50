package com.bradetec.util.msgutil;

/**
 * Makes the converters between JMS messages and their XML form. Each call returns a new converter.
 */
public class ConverterFactory
{
    public JMSMessageToXmlConverter newJMSMessageToXmlConverter()
    {
        // With no schema URI, the documents get no xsi:noNamespaceSchemaLocation attribute.
        return new JMSMessageToXmlConverter(null);
    }

    /**
     * The documents made by the converter name the schema URI as the location of their schema.
     */
    public JMSMessageToXmlConverter newJMSMessageToXmlConverter(String schemaURI)
    {
        return new JMSMessageToXmlConverter(schemaURI);
    }

    public XmlToJMSMessageConverter newXmlToJMSMessageConverter()
    {
        // Takes no settings; the reader parses whatever XML it is given.
        return new XmlToJMSMessageConverter();
    }
}
