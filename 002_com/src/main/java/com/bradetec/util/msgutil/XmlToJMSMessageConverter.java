package com.bradetec.util.msgutil;

import java.io.InputStream;
import java.io.StringReader;
import java.util.Base64;

import javax.jms.JMSException;
import javax.jms.Message;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import progress.message.jclient.Part;
import progress.message.jimpl.BytesMessage;
import progress.message.jimpl.TextMessage;
import progress.message.jimpl.xmessage.MultipartMessage;
import progress.message.jimpl.xmessage.XMLMessage;

import static com.bradetec.util.msgutil.JMSMessageToXmlConverter.*;

/**
 * Makes JMS messages, and parts of multipart messages, from the XML form that
 * {@link JMSMessageToXmlConverter} writes.
 */
public class XmlToJMSMessageConverter
{
    XmlToJMSMessageConverter()
    {
    }

    /**
     * Whether the document holds a whole message (and not one part).
     */
    public boolean isMessage(Document document)
    {
        // Elements made with createElement, as the writer's are, have no local name, so the tag
        // name is used then.
        return MESSAGE.equals(document.getDocumentElement().getLocalName() == null
                              ? document.getDocumentElement().getTagName() : document.getDocumentElement().getLocalName());
    }

    public Message createMessage(Document document) throws JMSException
    {
        return toMessage(document.getDocumentElement());
    }

    public Message createMessage(InputStream inputStream) throws JMSException
    {
        return createMessage(parse(new InputSource(inputStream)));
    }

    public Message createMessage(String xml) throws JMSException
    {
        return createMessage(parse(new InputSource(new StringReader(xml))));
    }

    public Part createMessagePart(Document document) throws JMSException
    {
        return toPart(document.getDocumentElement());
    }

    public Part createMessagePart(InputStream inputStream) throws JMSException
    {
        return createMessagePart(parse(new InputSource(inputStream)));
    }

    public Part createMessagePart(String xml) throws JMSException
    {
        return createMessagePart(parse(new InputSource(new StringReader(xml))));
    }

    private Message toMessage(Element e) throws JMSException
    {
        // Matches the full tag name, so a prefixed root such as x:message is rejected.
        if (!MESSAGE.equals(e.getTagName()))
            throw new JMSException("Not a message: <" + e.getTagName() + ">");
        // A missing type attribute reads as an empty string and fails as unsupported below.
        String type = e.getAttribute(TYPE);
        Message message;
        if (MULTIPART.equals(type))
        {
            MultipartMessage mp = new MultipartMessage();
            // Only the part children are read here; headers and properties are applied after the
            // message is made.
            for (Element p = first(e); p != null; p = next(p))
            {
                if (PART.equals(p.getTagName()))
                    mp.addPart(toPart(p));
            }
            message = mp;
        }
        else if (BYTES.equals(type))
        {
            BytesMessage bm = new BytesMessage();
            Element body = child(e, BODY);
            // With no body, the bytes message stays empty. The text is trimmed because the basic
            // decoder rejects characters outside the base64 alphabet, such as surrounding
            // newlines.
            if (body != null)
                bm.writeBytes(Base64.getDecoder().decode(body.getTextContent().trim()));
            message = bm;
        }
        else if (TEXT.equals(type) || XML.equals(type))
        {
            TextMessage tm = XML.equals(type) ? new XMLMessage() : new TextMessage();
            Element body = child(e, BODY);
            // The text is not trimmed, so whitespace in the body is kept as written.
            if (body != null)
                tm.setText(body.getTextContent());
            message = tm;
        }
        else
        {
            throw new JMSException("Unsupported message type: " + type);
        }
        // Headers and properties are applied once the message exists. Header names other than the
        // four below are skipped.
        for (Element h = first(e); h != null; h = next(h))
        {
            // A missing name attribute reads as an empty string, not null.
            String name = h.getAttribute(NAME);
            String value = h.getTextContent();
            if (HEADER.equals(h.getTagName()))
            {
                if (name.equals("JMSCorrelationID"))
                    message.setJMSCorrelationID(value);
                else if (name.equals("JMSType"))
                    message.setJMSType(value);
                else if (name.equals("JMSPriority"))
                    message.setJMSPriority(Integer.parseInt(value));
                else if (name.equals("JMSDeliveryMode"))
                    message.setJMSDeliveryMode(Integer.parseInt(value));
            }
            else if (PROPERTY.equals(h.getTagName()))
            {
                // The type attribute names the boxed class. For example, type Long with the text
                // 42 gives the Long 42.
                message.setObjectProperty(name, propertyValue(h.getAttribute(TYPE), value));
            }
        }
        return message;
    }

    private Part toPart(Element e) throws JMSException
    {
        if (!PART.equals(e.getTagName()))
            throw new JMSException("Not a message part: <" + e.getTagName() + ">");
        // Only the first content child counts, and a part without one is rejected.
        Element content = child(e, CONTENT);
        if (content == null)
            throw new JMSException("Message part without content");
        String encoding = content.getAttribute(ENCODING);
        Object value;
        if (MESSAGE.equals(encoding))
            value = toMessage(first(content));
        else if (BASE64.equals(encoding))
            value = Base64.getDecoder().decode(content.getTextContent().trim());
        else
            value = content.getTextContent();
        // Header fields are copied onto the part only after it is built from its content.
        Part part = new Part(value, null);
        for (Element h = first(e); h != null; h = next(h))
        {
            if (HEADER.equals(h.getTagName()))
                part.getHeader().setHeaderField(h.getAttribute(NAME), h.getTextContent());
        }
        return part;
    }

    /**
     * Maps back the type names that the writer emits. Boolean gives false for any text except
     * "true" (case ignored), while the number types throw NumberFormatException on bad text.
     */
    private static Object propertyValue(String type, String value) throws JMSException
    {
        if (type.equals("String"))
            return value;
        if (type.equals("Boolean"))
            return Boolean.valueOf(value);
        if (type.equals("Byte"))
            return Byte.valueOf(value);
        if (type.equals("Short"))
            return Short.valueOf(value);
        if (type.equals("Integer"))
            return Integer.valueOf(value);
        if (type.equals("Long"))
            return Long.valueOf(value);
        if (type.equals("Float"))
            return Float.valueOf(value);
        if (type.equals("Double"))
            return Double.valueOf(value);
        throw new JMSException("Unsupported property type: " + type);
    }

    private static Element child(Element e, String tag)
    {
        for (Element c = first(e); c != null; c = next(c))
        {
            if (tag.equals(c.getTagName()))
                return c;
        }
        return null;
    }

    /**
     * Text, comment and other non-element nodes are skipped, so indentation between elements does
     * not count.
     */
    private static Element first(Element e)
    {
        Node n = e.getFirstChild();
        while (n != null && !(n instanceof Element))
            n = n.getNextSibling();
        return (Element) n;
    }

    private static Element next(Element e)
    {
        Node n = e.getNextSibling();
        while (n != null && !(n instanceof Element))
            n = n.getNextSibling();
        return (Element) n;
    }

    private static Document parse(InputSource source) throws JMSException
    {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Namespace-aware, so parsed elements carry local names for isMessage.
            dbf.setNamespaceAware(true);
            // These features keep external entities, external DTDs and XInclude from being loaded,
            // so parsing reads only the given input. A parser that lacks one of the features fails
            // here, and the failure comes out as a JMSException.
            dbf.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            dbf.setXIncludeAware(false);
            dbf.setExpandEntityReferences(false);
            return dbf.newDocumentBuilder().parse(source);
        }
        catch (Exception e)
        {
            throw jmsException(e);
        }
    }
}
