/*
 * Builds the XQMessage for a SOAP event. A subclass supplies the body element through buildBody,
 * and writeBody serializes it. buildMessage wraps that output in a SOAP envelope and inserts it as
 * a text/xml part at index 0 of the wrapped message, and callers obtain the result through
 * getMessage(true). Sending is left to subclasses. The static helpers recognise such a message by
 * checking only its first part, and buildLocation fills a location element from container
 * parameters.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.message.ISOAPEventMessage;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.util.BodyBuilder;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.SOAPUtils;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Abstract base class for SOAP Event messages.
 * 
 */
public abstract class SOAPEventMessage implements ISOAPEventMessage, BodyBuilder
{

    /* Attribute names for location attributes in success and error events */
    protected static final String HOST_ATTRIBUTE = "host";
    protected static final String CONTAINER_ATTRIBUTE = "container";
    protected static final String SERVICE_ATTRIBUTE = "serviceApplication";
    protected static final String PROCESS_ATTRIBUTE = "process";
    protected static final String TOP_PROCESS_ATTRIBUTE = "topLevelProcess";
    protected static final String STEP_ATTRIBUTE = "step";
    protected static final String ID_ATTRIBUTE = "id";

    /**
     * Assigned by writeBody each time the body is serialized, so it holds the element from the
     * most recent serialization; buildMessage reads its id attribute afterwards.
     */
    protected Element m_bodyElement;

    protected Document m_document;

    protected XQAddress m_address;

    protected XQMessage m_message;

    protected XQMessageFactory m_messageFactory;

    /**
     * Subclass constructor.
     */
    protected SOAPEventMessage( XQAddress address, XQMessageFactory messageFactory )
    {
        this( address, messageFactory, messageFactory.createMessage() );
    }

    /**
     * Subclass constructor with message setting
     */
    SOAPEventMessage( XQAddress address, XQMessageFactory messageFactory, XQMessage message )
    {
        m_address = address;
        m_messageFactory = messageFactory;
        m_document = DOMUtils.createDocument();
        m_message = message;
    }

    /**
     * Builds the message.
     */
    protected void buildMessage() throws IOException, IllegalArgumentException
    {
        StringWriter writer = new StringWriter();
        SOAPUtils.writeSOAPEnvelope( writer, this );
        try
        {
            // In this class only writeBody assigns the body element, so it stays null unless
            // writing the envelope above called back into writeBody.
            if ( m_bodyElement == null )
            {
                throw new IllegalArgumentException( "Message body element is null!" );
            }
            // DOM getAttribute returns an empty string, not null, when the attribute is missing,
            // so the empty check is what actually skips bodies without an id.
            String tracking_id = m_bodyElement.getAttribute( ID_ATTRIBUTE );
            if ( tracking_id != null && !"".equals( tracking_id ) )
            {
                // carry the tracking id in the message header
                m_message.setHeaderValue( ID_ATTRIBUTE, tracking_id );
            }

            XQPart part = m_message.createPart( writer.toString(), "text/xml" );
            String contentID = getContentId();
            // When a subclass names a content id, any part already carrying that id is removed
            // first, so rebuilding replaces the SOAP part instead of adding a second one; with the
            // default null id no removal happens.
            if ( contentID != null )
            {
                if ( m_message.doesPartExist( contentID ) )
                {
                    m_message.removePart( contentID );
                }
                part.setContentId( contentID );
            }
            // Index 0 is where isSoapEventMsg and getSoapPart look, so the SOAP part has to stay
            // first for the message to be recognised.
            m_message.addPartAt( part, 0 );
        }
        catch ( XQException cte )
        {
            throw new IllegalArgumentException( "XQMessage implementation must support content-type text/xml", cte );
        }
    }

    /**
     * Returns the content-id for the SOAP containing part, or null for none.
     */
    protected String getContentId()
    {
        // default implementation is that our SOAP part is the base part
        return null;
    }

    /**
     * Only the first part is examined, and its content type must equal "text/xml" exactly, so a
     * type carrying parameters such as a charset fails the test; a message with no parts returns
     * false.
     */
    public static boolean isSoapEventMsg( XQMessage msg ) throws XQMessageException
    {
        if ( msg.getPartCount() > 0 )
        {
            XQPart part = msg.getPart( 0 );
            if ( part.getContentType().equals( "text/xml" ) )
            {
                Document doc = msg.getPartAsDocument( 0, false );
                Element element = doc.getDocumentElement();
                return SOAPUtils.isSoapEnvelope( element );
            }
        }
        return false;
    }

    /**
     * Same checks as isSoapEventMsg, but returns the envelope root element, or null when any check
     * fails.
     */
    public static Element getSoapPart( XQMessage msg ) throws XQMessageException
    {
        if ( msg.getPartCount() > 0 )
        {
            XQPart part = msg.getPart( 0 );
            if ( part.getContentType().equals( "text/xml" ) )
            {
                Document doc = msg.getPartAsDocument( 0, false );
                Element element = doc.getDocumentElement();
                if ( SOAPUtils.isSoapEnvelope( element ) )
                {
                    return element;
                }
            }
        }
        return null;
    }

    /**
     * Convenience method for subclasses to implement. This element will be used
     * to build a SOAP envelope in the message.
     */
    abstract protected Element buildBody();

    public XQAddress getTargetAddress()
    {
        return m_address;
    }

    /**
     * With buildMsg true, each call builds and inserts a new SOAP part; with false the message is
     * returned as it currently stands.
     */
    public XQMessage getMessage( boolean buildMsg ) throws IllegalArgumentException, IOException
    {
        if ( buildMsg )
        {
            buildMessage();
        }

        return m_message;
    }

    public void serialize( Writer sink ) throws IOException
    {
        writeBody( sink );
    }

    public void writeBody( Writer sink ) throws IOException
    {
        // buildBody runs on every write, so serializing twice builds two body elements and keeps
        // the last one.
        m_bodyElement = buildBody();
        DOMUtils.serializeNodeToWriter( m_bodyElement, sink );
    }

    protected static void buildLocation( Element location, XQParameters environment )
    {
        location.setAttribute( HOST_ATTRIBUTE, XQContainer.getLocation() );
        // A null environment yields a location carrying only the host attribute.
        if ( environment != null )
        {
            setAttribute( location, environment, "SonicXQ.ContainerName", CONTAINER_ATTRIBUTE );
            setAttribute( location, environment, "SonicXQ.ApplicationName", SERVICE_ATTRIBUTE );
            setAttribute( location, environment, "SonicXQ.TopLevelProcessName", TOP_PROCESS_ATTRIBUTE );
            setAttribute( location, environment, "SonicXQ.ProcessName", PROCESS_ATTRIBUTE );
            setAttribute( location, environment, "SonicXQ.ProcessStep", STEP_ATTRIBUTE );
        }
    }

    private static void setAttribute( Element elem, XQParameters env, String paramName, String attrName )
    {
        // A parameter absent from the environment leaves the attribute off rather than writing an
        // empty value.
        String paramVal = env.getParameter( paramName, 1 );
        if ( paramVal != null )
        {
            elem.setAttribute( attrName, paramVal );
        }
    }

    // inherit docs
    public abstract void send( String sender, XQParameters params, XQQualityofService qos, IEndpointRegistry endpointRegistry ) throws Throwable;
}
