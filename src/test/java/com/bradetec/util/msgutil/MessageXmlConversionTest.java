package com.bradetec.util.msgutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.jms.JMSException;
import javax.jms.TextMessage;

import org.junit.Test;
import org.w3c.dom.Document;

import progress.message.jclient.Part;
import progress.message.jimpl.xmessage.MultipartMessage;
import progress.message.jimpl.xmessage.XMLMessage;

/**
 * Converts JMS messages to XML and back through the converters that ConverterFactory makes.
 */
public class MessageXmlConversionTest
{
    private final ConverterFactory factory = new ConverterFactory();

    @Test
    public void multipartMessageToXmlAndBack() throws Exception
    {
        MultipartMessage msg = new MultipartMessage();
        msg.setJMSCorrelationID("order-7");
        msg.setIntProperty("count", 3);
        msg.setStringProperty("who", "shop");
        // The three parts cover three kinds of content: text, raw bytes and a nested message. Each
        // is checked again after the round trip.
        msg.addPart(msg.createPart("<order id='7'/>", "text/xml"));
        msg.addPart(msg.createPart(new byte[] {1, 2, 3}, "application/octet-stream"));
        XMLMessage inner = new XMLMessage();
        inner.setText("<ack/>");
        msg.addPart(msg.createMessagePart(inner));

        String xml = factory.newJMSMessageToXmlConverter().getAsString(msg);
        XmlToJMSMessageConverter back = factory.newXmlToJMSMessageConverter();
        MultipartMessage copy = (MultipartMessage) back.createMessage(xml);

        assertEquals("order-7", copy.getJMSCorrelationID());
        assertEquals(3, copy.getIntProperty("count"));
        assertEquals("shop", copy.getStringProperty("who"));
        assertEquals(3, copy.getPartCount());
        assertEquals("<order id='7'/>", copy.getPart(0).getContent());
        assertEquals("text/xml", copy.getPart(0).getHeader().getContentType());
        // Byte content comes back as a byte[], so the cast holds only for the octet-stream part.
        assertArrayEquals(new byte[] {1, 2, 3}, (byte[]) copy.getPart(1).getContent());
        assertTrue(copy.getMessageFromPart(2) instanceof XMLMessage);
        assertEquals("<ack/>", ((TextMessage) copy.getMessageFromPart(2)).getText());
    }

    @Test
    public void partDocumentIsNoMessage() throws Exception
    {
        // The converter is given a schema URI and a bare Part rather than a message. The document
        // it produces is not a message, so it has to be read back with createMessagePart.
        Document doc = factory.newJMSMessageToXmlConverter("urn:schema").getAsDocument(new Part("hello", "text/plain"));
        XmlToJMSMessageConverter back = factory.newXmlToJMSMessageConverter();
        assertFalse(back.isMessage(doc));
        Part part = back.createMessagePart(doc);
        assertEquals("hello", part.getContent());
        assertEquals("text/plain", part.getHeader().getContentType());
    }

    @Test(expected = JMSException.class)
    public void unknownMessageTypeRejected() throws Exception
    {
        // The test expects a message type of "stream" to be refused with a JMSException.
        factory.newXmlToJMSMessageConverter().createMessage("<message type='stream'/>");
    }
}
