package com.bradetec.xqimpl.ws.addressing;

import java.util.Iterator;

import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPEnvelope;
import javax.xml.soap.SOAPHeader;

import org.apache.axis.Message;
import org.apache.axis.message.addressing.Action;
import org.apache.axis.message.addressing.AddressingHeaders;
import org.apache.axis.message.addressing.EndpointReference;
import org.apache.axis.message.addressing.MessageID;
import org.apache.axis.message.addressing.To;

/**
 * The WS-Addressing headers of an inbound SOAP envelope, kept with the envelope text so they
 * can be stored with a process and read again.
 */
public class WSAHeaders
{
    private final String m_soapEnvelope;
    private final AddressingHeaders m_headers;
    private final String m_wsaNamespace;

    /**
     * @param soapEnvelope the text of the SOAP envelope
     * @throws Exception when the envelope or its addressing headers cannot be parsed
     */
    public WSAHeaders(String soapEnvelope) throws Exception
    {
        // The text is kept as given, so it can be stored with a process and parsed again.
        m_soapEnvelope = soapEnvelope;
        SOAPEnvelope envelope = new Message(soapEnvelope).getSOAPEnvelope();
        m_headers = new AddressingHeaders(envelope);
        // This must follow the m_headers assignment, because findNamespace falls back to m_headers
        // when no header names a namespace.
        m_wsaNamespace = findNamespace(envelope.getHeader());
    }

    /**
     * The namespace of the addressing headers of the envelope (the 2004/08 submission or the
     * W3C recommendation).
     */
    private String findNamespace(SOAPHeader header)
    {
        if (header != null)
        {
            for (Iterator it = header.getChildElements(); it.hasNext(); )
            {
                Object child = it.next();
                if (child instanceof SOAPElement)
                {
                    String ns = ((SOAPElement)child).getElementName().getURI();
                    // The first header child, in document order, whose namespace contains the text
                    // addressing decides. Any such namespace is returned, known or not.
                    if (ns != null && ns.indexOf("addressing") >= 0)
                    {
                        return ns;
                    }
                }
            }
        }
        // This is reached with no header or no matching child. The fallback never yields the
        // 2004/03 namespace.
        return m_headers.isW3CVersion ? "http://www.w3.org/2005/08/addressing" : "http://schemas.xmlsoap.org/ws/2004/08/addressing";
    }

    public String getSOAPEnvelope()
    {
        return m_soapEnvelope;
    }

    public String getWSANamespace()
    {
        return m_wsaNamespace;
    }

    public Action getAction()
    {
        return m_headers.getAction();
    }

    public To getTo()
    {
        return m_headers.getTo();
    }

    public MessageID getMessageID()
    {
        return m_headers.getMessageID();
    }

    public EndpointReference getFrom()
    {
        return m_headers.getFrom();
    }

    /**
     * Where replies go: the ReplyTo header, else the sender (From).
     */
    public EndpointReference getEffectiveReplyTo()
    {
        // Null when the message has neither ReplyTo nor From.
        return m_headers.getReplyTo() != null ? m_headers.getReplyTo() : m_headers.getFrom();
    }

    /**
     * Where faults go: the FaultTo header, else where replies go.
     */
    public EndpointReference getEffectiveFaultTo()
    {
        // Null only when FaultTo, ReplyTo and From are all absent.
        return m_headers.getFaultTo() != null ? m_headers.getFaultTo() : getEffectiveReplyTo();
    }
}
