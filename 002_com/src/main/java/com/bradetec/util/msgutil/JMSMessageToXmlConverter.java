package com.bradetec.util.msgutil;

import com.bradetec.xq.connector.jms.MappingException;

import java.io.StringWriter;
import java.util.Base64;
import java.util.Enumeration;

import javax.jms.BytesMessage;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.TextMessage;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import progress.message.jclient.Header;
import progress.message.jclient.MultipartMessage;
import progress.message.jclient.Part;
import progress.message.jclient.XMLMessage;

/**
 * Writes a JMS message, or one part of a multipart message, as an XML document:
 * <pre>
 * &lt;message type="text|xml|bytes|multipart"&gt;
 *   &lt;header name="JMSCorrelationID"&gt;...&lt;/header&gt;            (JMSCorrelationID, JMSType, JMSPriority, JMSDeliveryMode)
 *   &lt;property name="..." type="String|Boolean|Byte|Short|Integer|Long|Float|Double"&gt;...&lt;/property&gt;
 *   &lt;body&gt;text&lt;/body&gt;                                     (a bytes body in base64)
 *   &lt;part&gt;&lt;header name="Content-Type"&gt;...&lt;/header&gt;&lt;content encoding="text|base64"&gt;...&lt;/content&gt;&lt;/part&gt;
 *                                                          (multipart; a message part's content holds a message)
 * &lt;/message&gt;
 * </pre>
 */
public class JMSMessageToXmlConverter
{
    static final String MESSAGE = "message";
    static final String PART = "part";
    static final String HEADER = "header";
    static final String PROPERTY = "property";
    static final String BODY = "body";
    static final String CONTENT = "content";
    static final String NAME = "name";
    static final String TYPE = "type";
    static final String ENCODING = "encoding";
    static final String TEXT = "text";
    static final String XML = "xml";
    static final String BYTES = "bytes";
    static final String MULTIPART = "multipart";
    static final String BASE64 = "base64";
    /**
     * The XML Schema instance namespace is used here only for the schema location attribute on the
     * root.
     */
    static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

    private final String m_schemaURI;

    JMSMessageToXmlConverter(String schemaURI)
    {
        m_schemaURI = schemaURI;
    }

    /**
     * A message that cannot be read fails as a MappingException, as its translation from an ESB
     * message would.
     */
    public Document getAsDocument(Message message) throws MappingException
    {
        try
        {
            // The schema location is set after the root is appended, because it goes on the
            // document element.
            Document doc = newDocument();
            doc.appendChild(toElement(doc, message));
            setSchema(doc.getDocumentElement());
            return doc;
        }
        catch (JMSException e)
        {
            throw new MappingException(e);
        }
    }

    /**
     * Unlike the message form, a part that cannot be read fails as a plain JMSException.
     */
    public Document getAsDocument(Part part) throws JMSException
    {
        Document doc = newDocument();
        doc.appendChild(toElement(doc, part));
        setSchema(doc.getDocumentElement());
        return doc;
    }

    public String getAsString(Message message) throws MappingException
    {
        try
        {
            return toString(getAsDocument(message));
        }
        catch (JMSException e)
        {
            throw new MappingException(e);
        }
    }

    public String getAsString(Part part) throws JMSException
    {
        return toString(getAsDocument(part));
    }

    private void setSchema(Element root)
    {
        // With no schema URI, the root gets no schema location.
        if (m_schemaURI != null)
            root.setAttributeNS(XSI, "xsi:noNamespaceSchemaLocation", m_schemaURI);
    }

    private Element toElement(Document doc, Message message) throws JMSException
    {
        Element e = doc.createElement(MESSAGE);
        // Correlation ID and type are written only when set; priority and delivery mode are always
        // written.
        if (message.getJMSCorrelationID() != null)
            addText(e, HEADER, "JMSCorrelationID", message.getJMSCorrelationID());
        if (message.getJMSType() != null)
            addText(e, HEADER, "JMSType", message.getJMSType());
        addText(e, HEADER, "JMSPriority", String.valueOf(message.getJMSPriority()));
        addText(e, HEADER, "JMSDeliveryMode", String.valueOf(message.getJMSDeliveryMode()));
        // Each property records its value's class name with the java.lang. prefix cut off. For
        // example, an Integer 5 becomes type="Integer" with the text 5, which the reader maps
        // back.
        for (Enumeration names = message.getPropertyNames(); names.hasMoreElements();)
        {
            String name = (String) names.nextElement();
            Object value = message.getObjectProperty(name);
            Element p = addText(e, PROPERTY, name, String.valueOf(value));
            p.setAttribute(TYPE, value.getClass().getName().substring("java.lang.".length()));
        }
        if (message instanceof MultipartMessage)
        {
            e.setAttribute(TYPE, MULTIPART);
            MultipartMessage mp = (MultipartMessage) message;
            for (int i = 0; i < mp.getPartCount(); i++)
                e.appendChild(toElement(doc, mp.getPart(i)));
        }
        else if (message instanceof TextMessage)
        {
            // An XMLMessage is reached through the TextMessage branch and is marked xml rather
            // than text.
            e.setAttribute(TYPE, message instanceof XMLMessage ? XML : TEXT);
            String text = ((TextMessage) message).getText();
            // A null text leaves out the body element, which reads back as a message with no text.
            if (text != null)
                addText(e, BODY, null, text);
        }
        else if (message instanceof BytesMessage)
        {
            e.setAttribute(TYPE, BYTES);
            BytesMessage bm = (BytesMessage) message;
            // reset puts the body in read-only mode at its start, so the whole body is read even
            // if it was written or partly read before.
            bm.reset();
            byte[] body = new byte[(int) bm.getBodyLength()];
            bm.readBytes(body);
            // The whole body becomes one base64 text; for example, the bytes 1, 2, 3 give AQID.
            addText(e, BODY, null, Base64.getEncoder().encodeToString(body));
        }
        else
        {
            // Any other kind of message, such as a map or stream message, fails here.
            throw new JMSException("Unsupported message type: " + message.getClass().getName());
        }
        return e;
    }

    private Element toElement(Document doc, Part part) throws JMSException
    {
        Element e = doc.createElement(PART);
        Header header = part.getHeader();
        // Every header field of the part becomes a header element, in the order the header lists
        // them.
        for (Enumeration names = header.getHeaderFieldNames(); names.hasMoreElements();)
        {
            String name = (String) names.nextElement();
            addText(e, HEADER, name, header.getHeaderField(name));
        }
        Element content = doc.createElement(CONTENT);
        e.appendChild(content);
        Object value = part.getContent();
        // A nested message is written whole inside content with the encoding "message". A byte
        // array is written in base64, and any other content is taken as a string.
        if (value instanceof Message)
        {
            content.setAttribute(ENCODING, MESSAGE);
            content.appendChild(toElement(doc, (Message) value));
        }
        else if (value instanceof byte[])
        {
            content.setAttribute(ENCODING, BASE64);
            content.appendChild(doc.createTextNode(Base64.getEncoder().encodeToString((byte[]) value)));
        }
        else
        {
            content.setAttribute(ENCODING, TEXT);
            content.appendChild(doc.createTextNode((String) value));
        }
        return e;
    }

    /**
     * The name attribute is left out when name is null. The element is returned so callers can add
     * attributes to it.
     */
    private static Element addText(Element parent, String tag, String name, String text)
    {
        Element e = parent.getOwnerDocument().createElement(tag);
        if (name != null)
            e.setAttribute(NAME, name);
        e.appendChild(parent.getOwnerDocument().createTextNode(text));
        parent.appendChild(e);
        return e;
    }

    static Document newDocument() throws JMSException
    {
        try
        {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setNamespaceAware(true);
            return dbf.newDocumentBuilder().newDocument();
        }
        catch (Exception e)
        {
            throw jmsException(e);
        }
    }

    private static String toString(Document doc) throws JMSException
    {
        try
        {
            StringWriter w = new StringWriter();
            javax.xml.transform.Transformer t = TransformerFactory.newInstance().newTransformer();
            // The string begins with the root element, without an XML declaration.
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.transform(new DOMSource(doc), new StreamResult(w));
            return w.toString();
        }
        catch (Exception e)
        {
            throw jmsException(e);
        }
    }

    static JMSException jmsException(Exception e)
    {
        // JMSException carries a linked exception rather than a cause, so the cause's text becomes
        // the message and the cause itself is linked.
        JMSException je = new JMSException(e.toString());
        je.setLinkedException(e);
        return je;
    }
}
