/*
 * Converts messages in both directions between the XQMessage model and the JMS provider's message
 * classes. Outbound, translateInput calls toJms, which uses needsDowngrade to decide whether a
 * message with zero parts, or one part with only content headers, can become a plain, text, XML,
 * bytes or reused JMS message; otherwise it builds a MultipartMessage part by part. Message
 * headers pass through the JMSHeaderHandler enum, and the SET_CONTENT_TYPE property is applied
 * last. Inbound, translateOutput builds an XQJMSMessage, and fromJMS copies properties and JMS
 * header fields, then turns multipart parts or a single body into XQ parts. The IS_MULTIPART
 * header links the two directions, and two lazily created shared instances differ only in the
 * standalone flag given to each new XQJMSMessage.
 */
package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQContentTypeException;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQHeader;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQPart;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.util.DOMUtils;
import com.bradetec.xqimpl.util.MessageUtils;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.io.ByteArrayOutputStream;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;

import org.w3c.dom.Node;

import progress.message.jclient.Header;
import progress.message.jclient.Message;
import progress.message.jclient.Part;
import progress.message.jimpl.BytesMessage;
import progress.message.jimpl.MapMessage;
import progress.message.jimpl.ObjectMessage;
import progress.message.jimpl.StreamMessage;
import progress.message.jimpl.TextMessage;
import progress.message.jimpl.xmessage.MultipartMessage;
import progress.message.jimpl.xmessage.XMLMessage;
import progress.message.util.StringUtil;

/**
 * The sole purpose of this class is to translate messages between SonicXQ and JMS.
 */
public class XQJMSMessageMapper implements MessageMapper {
    // IS_MULTIPART marks messages that were (or must stay) multipart.
    // SET_CONTENT_TYPE overrides the Content-Type of an outgoing message;
    // it is cleared as soon as the override has been applied.
    private static final String IS_MULTIPART = "JMS_SonicMQ_XQ.isMultipart";
    private static final String SET_CONTENT_TYPE = "JMS_SonicMQ_XQ.setContentType";

    /**
     * Limit, in the UTF length measured by StringUtil.lengthUTF, above which getSafeValue cuts a
     * string before it is stored as a JMS property.
     */
    private static final int JMS_HEADER_MAX_VALUE_LENGTH = 65535;

    // singleton factory instance(s)
    private static XQJMSMessageMapper m_mapper = null;
    /**
     * Each instance is created on its first request, and each is guarded by the class lock held by
     * the static synchronized factories.
     */
    private static XQJMSMessageMapper m_standaloneMapper = null;

    /**
     * Shared logger, used only for the debug messages in downgradeContentType.
     */
    private static XQLog m_log = XQLogImpl.getInstance();

    /**
     * factory method
     */
    public static synchronized XQJMSMessageMapper create() {
        // Lazy creation under the class lock, so concurrent first callers still share one instance
        // built with the standalone flag false.
        if (m_mapper == null) {
            m_mapper = new XQJMSMessageMapper(Boolean.FALSE);
        }
        return m_mapper;
    }

    /**
     * factory method for standalone messages
     */
    public static synchronized XQJMSMessageMapper createStandalone() {
        // Same pattern as create() but with the standalone flag true; the two shared instances
        // never replace one another.
        if (m_standaloneMapper == null) {
            m_standaloneMapper = new XQJMSMessageMapper(Boolean.TRUE);
        }
        return m_standaloneMapper;
    }

    // standalone flag
    private boolean m_standalone = false;

    private XQJMSMessageMapper(boolean standaloneMapper) {
        super();
        // The flag is read only when an XQJMSMessage is constructed, in translateOutput and
        // createMessage.
        m_standalone = standaloneMapper;
    }

    public Object translateInput(XQMessage source, XQEndpoint destination) throws MappingException {
        Message msg = null;
        // A null source yields null without error; conversion failures surface as a
        // MappingException wrapping the XQMessageException.
        if (source != null) {
            try {
                msg = toJms(source);
            }
            catch (XQMessageException e) {
                throw new MappingException(e);
            }
        }
        return msg;
    }

    /**
     * Encapsulates XQ-->JMS message translation logic. This method attempts to
     * detect "plain vanilla" XQ messages (which we call "non-multipart") and
     * map them to plain vanilla JMS messages. A "non-multipart" message has
     * one of the following characteristics:
     * <ol>
     * <li> 0 parts
     * <li> 1 part whose header holds only Content-Type and Content-ID, and a
     * Content-Type that maps to one of the supported JMS message types:
     * <ul>
     * <li>text/xml --> XMLMessage
     * <li>text/* --> TextMessage
     * <li>application/octet-stream --> BytesMessage
     * </ul>
     * </ol>
     * If the message does not match any of the characteristics above, or if it
     * is flagged as a multipart message, then the mapper returns a multipart
     * message.
     * <p/>
     * Headers of the XQ message are mapped either to JMS application
     * properties or to JMS header attributes (if appropriate).
     *
     * @param xqMsg the XQ message
     * @return the resultant JMS message
     * @throws XQMessageException if multipart or single-part message cannot be
     *             created
     */
    private Message toJms(XQMessage xqMsg) throws XQMessageException {
        Message jmsMsg;
        try {
            // The message is built first and the override applied afterwards, so a
            // SET_CONTENT_TYPE value wins over any Content-Type that setContentHeaders or the
            // copied headers put on the message.
            jmsMsg = internalToJms(xqMsg);
        }
        catch (JMSException e) {
            throw new XQMessageException("Failed to create message", e);
        }

        try {
            overrideContentTypeIfNecessary(jmsMsg);
        }
        catch (JMSException e) {
            // a failed Content-Type override does not prevent returning the message
        }

        return jmsMsg;
    }

    private Message internalToJms(XQMessage xqMsg) throws XQMessageException, JMSException {
        Message jmsMsg;

        // Example: one part whose header holds only Content-Type text/plain, with String content,
        // takes the downgrade path and becomes a TextMessage; a part that also carries a custom
        // header goes straight to the multipart branch.
        if (needsDowngrade(xqMsg)) {
            jmsMsg = downgradeMessage(xqMsg);
            if (jmsMsg == null) {
                // Failed to downgrade, so send XQ message as multipart
                jmsMsg = createMultipartMessage(xqMsg);
            }
        }
        else {
            jmsMsg = createMultipartMessage(xqMsg);
        }

        return jmsMsg;
    }

    /**
     * Attempts to determine an appropriate JMS message type and returns that
     * message.
     *
     * @param message the XQ message to downgrade
     * @return the downgraded message or null if the part content could not be
     *         mapped to a JMS message type
     */
    private Message downgradeMessage(XQMessage message) throws XQMessageException, JMSException {
        //
        // The Content-Type of the single part is preferred; the message's
        // Content-Type is used when the part has none.
        //

        javax.jms.Message jmsMessage = null;
        String contentType = null;
        String contentID = null;

        // zero-part messages are downgraded to a plain JMS message
        if (message.getPartCount() < 1) {
            // A zero-part message becomes a body-less provider message; fromJMS recognises that
            // exact class on the way back and creates no parts, so the empty shape survives a
            // round trip.
            jmsMessage = new progress.message.jimpl.Message();
        }
        else {
            XQPart xqPart = message.getPart(0);
            Object content = xqPart.getContent();

            contentType = downgradeContentType(message, xqPart);
            // Content-ID is taken from the part header only, never from the message.
            contentID = xqPart.getHeader().getValue("Content-ID");

            if (contentType != null) {
                ContentTypeJMSMapperConstants.JMSMessageType jmsMessageType = ContentTypeJMSMapperConstants.JMSMessageType.UNKNOWN;

                // Map, object and stream content is recognised by its runtime class before the
                // Content-Type is consulted; these types fall into the default branch below, where
                // the content message itself is reused.
                if (content instanceof progress.message.jimpl.MapMessage) {
                    jmsMessageType = ContentTypeJMSMapperConstants.JMSMessageType.MAP;
                }
                else if (content instanceof progress.message.jimpl.ObjectMessage) {
                    jmsMessageType = ContentTypeJMSMapperConstants.JMSMessageType.OBJECT;
                }
                else if (content instanceof progress.message.jimpl.StreamMessage) {
                    jmsMessageType = ContentTypeJMSMapperConstants.JMSMessageType.STREAM;
                }
                else {
                    // Other content is classified by the configured override or by the built-in
                    // prefix table.
                    jmsMessageType = getMatchedJMSMessageType(contentType);
                }

                switch (jmsMessageType) {
                case TEXT:
                    // setTextMessageBody returns null for content that is neither String nor DOM
                    // Node, which leaves jmsMessage null and forces the multipart fallback.
                    jmsMessage = setTextMessageBody(new progress.message.jimpl.TextMessage(), content);
                    break;
                case XML:
                    jmsMessage = setTextMessageBody(new progress.message.jimpl.xmessage.XMLMessage(), content);
                    break;
                case BYTES:
                    // Content that is not a byte[] gives null here, which again leads to the
                    // multipart fallback.
                    jmsMessage = setBytesMessageBody(content);
                    break;
                case MULTIPART:
                    break; // left null so that a MultipartMessage is created
                default: // message or otherwise.
                    // Covers UNKNOWN and the map, object and stream types. Content that already is
                    // a JMS message is sent as-is after its read-only flags are cleared, so the
                    // header copies below can write to it; any other content leaves null.
                    if (content instanceof Message) {
                        jmsMessage = (Message) content;
                        makeMessageWriteable((Message) jmsMessage);
                    }
                    break;
                }
            }

            // downgradeContentType relies on part.getContentType(), which can report a type when
            // neither header holds one; such a type only chooses the JMS class and is not written
            // as a Content-Type property.
            if (message.getStringHeader("Content-Type") == null
                    && xqPart.getHeader().getValue("Content-Type") == null) {
                contentType = null;
            }
        }

        if (jmsMessage != null) {
            // Headers are copied onto the new or reused message before the content headers, so the
            // Content-ID and Content-Type set next overwrite any same-named property copied from
            // the XQ message.
            copyMessageHeadersFromXq(message, (Message) jmsMessage);
            setContentHeaders(contentID, contentType, jmsMessage);
        }

        return (Message) jmsMessage;
    }

    private Message setBytesMessageBody(Object content) throws JMSException {
        BytesMessage newMsg;
        if (content instanceof byte[]) {
            newMsg = new progress.message.jimpl.BytesMessage();
            newMsg.writeBytes((byte[]) content);
            return newMsg;
        }

        return null;
    }

    private Message setTextMessageBody(TextMessage newMsg, Object content) throws JMSException {
        if (content instanceof String) {
            newMsg.setText((String) content);
            return newMsg;
        }
        else if (content instanceof Node) {
            // A DOM Node body is serialized through DOMUtils, so XML and text messages carry the
            // markup as a string.
            StringWriter writer = new StringWriter();
            DOMUtils.serializeNodeToWriter((Node) content, writer);
            newMsg.setText(writer.toString());
            return newMsg;
        }
        return null;
    }

    private String downgradeContentType(XQMessage message, XQPart xqPart) throws XQMessageException {
        String messageContentType = message.getStringHeader("Content-Type");
        String partContentType = xqPart.getContentType();
        // Example: message text/plain and part text/xml returns the part's text/xml and logs both
        // values at debug level; when only the message has a type, the message's type is returned.
        if (messageContentType == null && partContentType == null) {
            return null;
        }
        else if (messageContentType == null && partContentType != null) {
            return partContentType;
        }
        else if (messageContentType != null && partContentType == null) {
            return messageContentType;
        }
        else {
            m_log
                    .logDebug("XQJMSMessageMapper(downgradeContentType): both XQMessage and part have Content-Type set.  "
                            + "XQMessage's Content-Type=" + messageContentType + " Part's Content-Type=" + partContentType);
            m_log
                    .logDebug("XQJMSMessageMapper(downgradeContentType): choosing part's Content-Type over message's Content-Type");
            return partContentType;
        }
    }

    private static void setContentHeaders(String contentId, String contentType, javax.jms.Message msg)
            throws JMSException {
        // Null values are skipped, so an absent Content-ID or Content-Type never becomes a
        // property.
        if (contentId != null) {
            msg.setStringProperty("Content-ID", contentId);
        }
        if (contentType != null) {
            msg.setStringProperty("Content-Type", contentType);
        }
    }

    /**
     * @return false if message is a multipart message (i.e., message has more
     *         than 1 part), if message has 1 part with a header other than
     *         Content-Type or Content-ID, or if message is flagged as multipart
     */
    private boolean needsDowngrade(XQMessage xqMsg) throws XQMessageException {
        int count = xqMsg.getPartCount();

        // a message with more than 1 part should never require a down-grade
        if (count > 1) {
            return false;
        }

        if (count == 1) {
            XQPart part = xqMsg.getPart(0);
            // if this part has a header other than content-ID or content-type, the message
            // should be sent as a MultipartMessage
            Iterator<String> names = part.getHeader().getKeys();
            while (names.hasNext()) {
                String key = names.next();
                // Content-ID keys are matched through MessageUtils.isContentID, while Content-Type
                // must match exactly with this capitalisation; any other key, such as a custom
                // part header, forces the multipart form so that header survives in the JMS part
                // header.
                if (!key.equals("Content-Type") && !MessageUtils.isContentID(key)) {
                    return false;
                }
            }

            // if the message had previously been a multipart message,
            // then it should remain a multipart message
            if (xqMsg.getBooleanHeader(IS_MULTIPART)) {
                return false;
            }
        }
        // if count is 0 or we survived, then we'll take the downgrade path
        return true;
    }

    private MultipartMessage createMultipartMessage(XQMessage xqMsg) throws JMSException, XQMessageException {
        MultipartMessage newMessage = new MultipartMessage();

        // Message-level headers go onto the multipart container; each part's own header fields are
        // carried by copyHeader in createJMSPart.
        copyMessageHeadersFromXq(xqMsg, newMessage);

        // Parts are added in their XQ order, which fromJMS reads back by index.
        for (int i = 0; i < xqMsg.getPartCount(); i++) {
            XQPart xqPart = xqMsg.getPart(i);

            Part jmsPart = createJMSPart(xqPart, newMessage);
            newMessage.addPart(jmsPart);
        }

        return newMessage;
    }

    private void copyMessageHeadersFromXq(XQMessage from, Message to) throws XQMessageException, JMSException {
        Iterator<String> headerNames = from.getHeaderNames();
        while (headerNames.hasNext()) {
            String header = headerNames.next();
            // Each header name is dispatched to its handler. Standard JMS header names set the
            // matching JMS header field, the namespaced correlation key sets the JMS correlation
            // id, and unmapped names become JMS object properties, truncated by getSafeValue if
            // they are long strings.
            JMSHeaderHandler.getHandler(header).xqToJms(from, to, header);
        }
    }

    private Part createJMSPart(XQPart xqPart, MultipartMessage message) throws XQContentTypeException {
        Part jmsPart = null;

        try {
            Object content = xqPart.getContent();
            String type = xqPart.getContentType();
            // Content that is itself a JMS message is embedded as a message part; anything else
            // goes to createPart with the part's content type, and a JMSException there is
            // reported as XQContentTypeException.
            if (content instanceof Message) {
                jmsPart = message.createMessagePart((Message) content);
            }
            else {
                jmsPart = message.createPart(content, type);
            }
            // This runs after creation, so the XQ part's header fields replace whatever createPart
            // put into the part header.
            copyHeader(xqPart, jmsPart);
        }
        catch (JMSException e) {
            throw new XQContentTypeException("Unknown message type: ", e);
        }

        return jmsPart;
    }

    private static void copyHeader(XQPart xqPart, Part jmsPart) throws XQContentTypeException {
        //
        // Replace the header fields of the JMS part with those of the XQ part.
        //
        try {
            Header jmsHeader = jmsPart.getHeader();
            XQHeader xqHeader = xqPart.getHeader();

            // Clearing first means the JMS part ends with exactly the XQ part's header fields;
            // with a null XQ header it is left empty.
            jmsHeader.removeAllHeaders();

            if (xqHeader != null) {
                Iterator<String> keys = xqHeader.getKeys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    String val = xqHeader.getValue(key);
                    jmsHeader.setHeaderField(key, val);
                }
            }

        }
        catch (Exception e) {
            throw new XQContentTypeException("Unknown message type: ", e);
        }
    }

    /**
     * Checks for the existence of the (internal) setContentType property and
     * uses its value to override the Content-Type property
     *
     * @param jmsMsg
     * @throws JMSException
     */
    private void overrideContentTypeIfNecessary(Message jmsMsg) throws JMSException {
        if (jmsMsg.propertyExists(SET_CONTENT_TYPE)) {
            // The property usually arrives from an XQ header of the same name, which the DEFAULT
            // handler copied as a JMS property. Example: an XQ header SET_CONTENT_TYPE = text/csv
            // makes Content-Type text/csv.
            String contentType = jmsMsg.getStringProperty(SET_CONTENT_TYPE);
            jmsMsg.setStringProperty(SET_CONTENT_TYPE, null); // reset so that
                                                              // it does not
                                                              // get read twice

            if (contentType != null && contentType.trim().length() != 0) {
                // A blank or whitespace-only override is consumed but leaves the existing
                // Content-Type alone.
                jmsMsg.setStringProperty("Content-Type", contentType);
            }
        }
    }

    public XQMessage translateOutput(Object msg, XQEndpoint source) throws MappingException {
        // Same as the three-argument form with no endpoint registry.
        return translateOutput(msg, source, null);
    }

    public XQMessage translateOutput(Object msg, XQEndpoint source, IEndpointRegistry reg) throws MappingException {
        if (msg != null) {
            try {
                // A null source endpoint gives an unnamed message, and the registry is attached
                // only when one is supplied.
                String name = source == null ? null : source.getName();
                XQJMSMessage impl = new XQJMSMessage(name, m_standalone);

                if (reg != null) {
                    impl.setEndpointRegistry(reg);
                }

                // Any exception from the cast or the conversion, including one caused by a
                // non-Message argument, is wrapped in MappingException.
                fromJMS((Message) msg, impl);
                return impl;

            }
            catch (Exception e) {
                throw new MappingException(e);
            }
        }
        else {
            return null;
        }
    }

    private void fromJMS(Message jmsMsg, XQJMSMessage xqMsg) throws JMSException, XQMessageException {

        //
        // Use the isMultipart property from the message if it exists,
        // otherwise set it based on whether the message is a MultiPart message.
        //
        if (!jmsMsg.propertyExists(IS_MULTIPART)) {
            // A message without the property is marked multipart exactly when it is a
            // MultipartMessage, so needsDowngrade keeps it multipart when it is sent on, even if
            // it then has a single part.
            xqMsg.setBooleanHeader(IS_MULTIPART, jmsMsg instanceof MultipartMessage);
        }
        else {
            xqMsg.setBooleanHeader(IS_MULTIPART, jmsMsg.getBooleanProperty(IS_MULTIPART));
        }

        // record the incoming JMS priority as a sideband property
        xqMsg.addSidebandProperty("SonicESB.JMSPriority.incoming", jmsMsg.getJMSPriority());

        // Properties and JMS header fields are copied before any parts are built; part-level
        // content headers come separately from copyContentHeaders or copyPartHeader.
        copyMessageHeadersFromJMS(jmsMsg, xqMsg);

        //
        // If this is a MultiPart message iterate through and translate the parts
        // individually
        if (jmsMsg instanceof MultipartMessage) {
            MultipartMessage mm = (MultipartMessage) jmsMsg;
            for (int i = 0; i < mm.getPartCount(); i++) {
                Part jmsPart = mm.getPart(i);
                XQPart xqPart = xqMsg.createPart();
                // The whole part header is copied first; setPartContent then sets Content-ID and
                // content type again from the same JMS header along with the content.
                copyPartHeader(jmsPart, xqPart);

                // Embedded message parts are unwrapped and converted by message type, like a
                // single-body message; other parts keep their raw content.
                if (mm.isMessagePart(i)) {
                    Message partMessage = (Message) mm.getMessageFromPart(i);
                    setPartContentFromMessage(xqPart, partMessage);
                }
                else {
                    setPartContent(xqPart, jmsPart);
                }

                xqMsg.addPart(xqPart);
            }
        }
        // Any message other than a plain (body-less) JMS message
        // is converted to a single part XQ message
        else if (!progress.message.jimpl.Message.class.getName().equals(jmsMsg.getClass().getName())) {
            // The check above compares exact class names, so only a body-less base message yields
            // no parts; every subclass, such as a text or bytes message, becomes one part carrying
            // the message's Content-ID and Content-Type properties.
            XQPart xqPart = xqMsg.createPart();
            copyContentHeaders(jmsMsg, xqPart);
            setPartContentFromMessage(xqPart, jmsMsg);
            xqMsg.addPart(xqPart);
        }
    }

    private void copyMessageHeadersFromJMS(Message jms, XQJMSMessage xqMsg) throws XQMessageException, JMSException {
        // Every property becomes a header first. The ten standard JMS header fields are then
        // written under their JMS names, so a property with one of those names is overwritten by
        // the real header field.
        Iterator<Map.Entry<String, Object>> properties = jms.getProperties().entrySet().iterator();
        while (properties.hasNext()) {
            Map.Entry<String, Object> entry = properties.next();
            xqMsg.setHeaderValue(entry.getKey(), entry.getValue());
        }
        xqMsg.setHeaderValue("JMSDestination", jms.getJMSDestination());
        xqMsg.setHeaderValue("JMSDeliveryMode", jms.getJMSDeliveryMode());
        xqMsg.setHeaderValue("JMSMessageID", jms.getJMSMessageID());
        xqMsg.setHeaderValue("JMSTimestamp", jms.getJMSTimestamp());
        xqMsg.setHeaderValue("JMSCorrelationID", jms.getJMSCorrelationID());
        xqMsg.setHeaderValue("JMSReplyTo", jms.getJMSReplyTo());
        xqMsg.setHeaderValue("JMSRedelivered", jms.getJMSRedelivered());
        xqMsg.setHeaderValue("JMSType", jms.getJMSType());
        xqMsg.setHeaderValue("JMSExpiration", jms.getJMSExpiration());
        xqMsg.setHeaderValue("JMSPriority", jms.getJMSPriority());
    }

    private static void copyContentHeaders(Message jmsMessage, XQPart xqPart) throws XQContentTypeException {
        //
        // Copy the content headers of the JMS message to the XQ part
        //
        try {
            XQHeader xqHeader = xqPart.getHeader();

            // The part header is emptied, so it ends up holding only Content-ID and Content-Type,
            // each present only when the message has it.
            xqHeader.removeAll();

            if (jmsMessage != null) {
                String contentID = getJMSContentID(jmsMessage);
                if (null != contentID) {
                    xqHeader.setValue("Content-ID", contentID);
                }

                String contentType = getJMSContentType(jmsMessage);
                if (null != contentType) {
                    xqHeader.setValue("Content-Type", contentType);
                }
            }
        }
        catch (Exception e) {
            throw new XQContentTypeException("Unknown message type: ", e);
        }
    }

    private static String getJMSContentType(Message msg) {
        try {
            // A failed read is treated as absent and returns null instead of throwing.
            return msg.getStringProperty("Content-Type");
        }
        catch (JMSException e) {
            return null;
        }
    }

    private static String getJMSContentID(Message msg) {
        try {
            // The property is read as an object and cast to String; a JMSException is treated as
            // absent.
            return (String) msg.getObjectProperty("Content-ID");
        }
        catch (JMSException e) {
            return null;
        }
    }

    private static ContentTypeJMSMapperConstants.JMSMessageType getMatchedJMSMessageType(String contentType) {
        ContentTypeJMSMapperConstants.JMSMessageType jmsMessageType = ContentTypeJMSMapperConstants.JMSMessageType.UNKNOWN;

        // A globally configured mapper that has mappings takes precedence, and its UNKNOWN answer
        // falls through to the built-in table.
        ContentTypeJMSMapper override = GlobalContentTypeJMSMapperOverride.getContentTypeJMSMapper();

        if (override != null && override.hasMappings()) {
            jmsMessageType = override.getMatchedJMSMessageType(contentType);

            if (jmsMessageType != ContentTypeJMSMapperConstants.JMSMessageType.UNKNOWN) {
                return jmsMessageType;
            }
        }

        // Matching is a case-insensitive prefix test, so parameters are tolerated: "Text/XML;
        // charset=UTF-8" gives XML, "text/csv" gives TEXT and "application/json" stays UNKNOWN.
        // Callers pass only a non-null type.
        if (contentType.toLowerCase().startsWith("text/xml".toLowerCase())) {
            jmsMessageType = ContentTypeJMSMapperConstants.JMSMessageType.XML;
        }
        else if (contentType.toLowerCase().startsWith("text/plain".toLowerCase())) {
            jmsMessageType = ContentTypeJMSMapperConstants.JMSMessageType.TEXT;
        }
        else if (contentType.toLowerCase().startsWith("text/html".toLowerCase())) {
            jmsMessageType = ContentTypeJMSMapperConstants.JMSMessageType.TEXT;
        }
        else if (contentType.toLowerCase().startsWith("text/".toLowerCase())) {
            jmsMessageType = ContentTypeJMSMapperConstants.JMSMessageType.TEXT;
        }
        else if (contentType.toLowerCase().startsWith("application/octet-stream".toLowerCase())) {
            jmsMessageType = ContentTypeJMSMapperConstants.JMSMessageType.BYTES;
        }

        return jmsMessageType;
    }

    private static void setPartContentFromMessage(XQPart part, Message message) throws XQContentTypeException {
        String contentType = getJMSContentType(message);
        // XMLMessage is tested before TextMessage because an XMLMessage is also a TextMessage
        // (setTextMessageBody accepts one); reversing the order would label XML bodies text/plain.
        // Each branch uses the message's non-empty Content-Type property, else a per-type default.
        if (message instanceof XMLMessage) {
            if (contentType == null || contentType.length() == 0) {
                contentType = "text/xml";
            }
            setPartContent(part, (XMLMessage) message, contentType);
        }
        else if (message instanceof TextMessage) {
            if (contentType == null || contentType.length() == 0) {
                contentType = "text/plain";
            }
            setPartContent(part, (TextMessage) message, contentType);
        }
        else if (message instanceof BytesMessage) {
            if (contentType == null || contentType.length() == 0) {
                contentType = "application/octet-stream";
            }
            setPartContent(part, (BytesMessage) message, contentType);
        }
        else {
            // Map, object, stream and any other message types keep the JMS message itself as the
            // part content; a type without a built-in default keeps a null or empty content type.
            if (contentType == null || contentType.length() == 0) {
                if (message instanceof MapMessage) {
                    contentType = "application/x-sonicmq-mapmessage";
                }
                else if (message instanceof ObjectMessage) {
                    contentType = "application/x-sonicmq-objectmessage";
                }
                else if (message instanceof StreamMessage) {
                    contentType = "application/x-sonicmq-streammessage";
                }
            }

            // Properties and body are made writable before the message is stored as part content.
            makeMessageWriteable(message);

            part.setContent(message, contentType);
        }
    }

    private static void makeMessageWriteable(Message message) {
        // The cast expects the provider's base message class. Multipart messages use their own
        // clearReadOnly and others clear the body flag; a JMSException is ignored, leaving the
        // flags as they were.
        progress.message.jimpl.Message jMessage = (progress.message.jimpl.Message) message;

        try {
            jMessage.setPropertiesReadOnly(false);

            if (message instanceof MultipartMessage) {
                if (((MultipartMessage) message).isReadOnly()) {
                    ((MultipartMessage) message).clearReadOnly();
                }
            }
            else {
                jMessage.setBodyReadOnly(false);
            }
        }
        catch (JMSException e) {
        }
    }

    private static void setPartContent(XQPart part, TextMessage msg, String contentType) throws XQContentTypeException {
        try {
            String content = msg.getText();
            // A null text body becomes an empty string, so the part always receives String
            // content.
            if (content == null) {
                content = "";
            }

            part.setContent(content, contentType);
        }
        catch (Exception e) {
            throw new XQContentTypeException("Unknown message type: ", e);
        }

    }

    private static void setPartContent(XQPart part, BytesMessage msg, String contentType) throws XQContentTypeException {
        try {
            // reset() puts the body into read mode from its start, and the loop reads 1024-byte
            // chunks until readBytes returns -1. Example: a 2,500-byte body is read as 1024, 1024
            // and 452 bytes; getBodySize only sizes the initial buffer.
            msg.reset();
            byte[] buffer = new byte[1024];
            ByteArrayOutputStream out = new ByteArrayOutputStream(msg.getBodySize());

            for (int i = msg.readBytes(buffer); i != -1; i = msg.readBytes(buffer)) {
                out.write(buffer, 0, i);
            }

            part.setContent(out.toByteArray(), contentType);
        }
        catch (Exception e) {
            throw new XQContentTypeException("Unknown message type: ", e);
        }

    }

    private static void copyPartHeader(Part jmsPart, XQPart xqPart) throws XQContentTypeException {
        //
        // Copy the header properties from the JMS part to the XQ part
        //
        try {
            Header jmsHeader = jmsPart.getHeader();
            XQHeader xqHeader = xqPart.getHeader();

            // The XQ part header is cleared so it mirrors the JMS part header exactly, or stays
            // empty when there is none.
            xqHeader.removeAll();

            if (jmsHeader != null) {
                Enumeration<?> keys = jmsHeader.getHeaderFieldNames();
                while (keys.hasMoreElements()) {
                    String key = (String) keys.nextElement();
                    String val = jmsHeader.getHeaderField(key);
                    xqHeader.setValue(key, val);
                }
            }

        }
        catch (Exception e) {
            throw new XQContentTypeException("Unknown message type: ", e);
        }
    }

    private static void setPartContent(XQPart xqPart, Part jmsPart) throws XQContentTypeException {
        try {
            String contentType = null;

            Header jmsHeader = jmsPart.getHeader();
            if (jmsHeader != null) {
                // Content-ID and content type come from the JMS part header; without a header, the
                // content is set with a null type.
                xqPart.setContentId(jmsHeader.getContentId());
                contentType = jmsHeader.getContentType();
            }

            xqPart.setContent(jmsPart.getContent(), contentType);

        }

        catch (Exception e) {
            throw new XQContentTypeException("Unknown message type: ", e);
        }
    }

    public XQMessage createMessage() throws MappingException {
        try {
            // A new empty message carries this mapper's standalone flag, and any construction
            // failure becomes a MappingException.
            return new XQJMSMessage(m_standalone);
        }
        catch (Exception e) {
            throw new MappingException(e);
        }
    }

    /**
     * Maps header names to paired conversion routines: xqToJms is used by
     * copyMessageHeadersFromXq, and jmsToXq gives the reverse for each header. Each constant named
     * after a JMS header field moves that field, ESBCorrelation links the XQ correlation id with
     * the JMS correlation id, and DEFAULT treats any other name as an object property.
     */
    enum JMSHeaderHandler {
        JMSDestination {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setHeaderValue("JMSDestination", from.getJMSDestination());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                // The stored header value must be a Destination for this cast.
                to.setJMSDestination((Destination) from.getHeaderValue("JMSDestination"));
            }
        },
        JMSDeliveryMode {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setIntHeader("JMSDeliveryMode", from.getJMSDeliveryMode());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                to.setJMSDeliveryMode(from.getIntHeader("JMSDeliveryMode"));
            }
        },
        JMSMessageID {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setStringHeader("JMSMessageID", from.getJMSMessageID());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                to.setJMSMessageID(from.getStringHeader("JMSMessageID"));
            }
        },
        JMSTimestamp {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setLongHeader("JMSTimestamp", from.getJMSTimestamp());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                to.setJMSTimestamp(from.getLongHeader("JMSTimestamp"));
            }
        },
        JMSCorrelationID {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setStringHeader("JMSCorrelationID", from.getJMSCorrelationID());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                to.setJMSCorrelationID(from.getStringHeader("JMSCorrelationID"));
            }
        },
        JMSReplyTo {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setHeaderValue("JMSReplyTo", from.getJMSReplyTo());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                to.setJMSReplyTo((Destination) from.getHeaderValue("JMSReplyTo"));
            }
        },
        JMSRedelivered {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setBooleanHeader("JMSRedelivered", from.getJMSRedelivered());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                to.setJMSRedelivered(from.getBooleanHeader("JMSRedelivered"));
            }
        },
        JMSType {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setStringHeader("JMSType", from.getJMSType());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                to.setJMSType(from.getStringHeader("JMSType"));
            }
        },
        JMSExpiration {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setLongHeader("JMSExpiration", from.getJMSExpiration());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                to.setJMSExpiration(from.getLongHeader("JMSExpiration"));
            }
        },
        JMSPriority {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setIntHeader("JMSPriority", from.getJMSPriority());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                // The value is clamped into the JMS range 0 to 9: -3 becomes 0, 12 becomes 9 and 4
                // is kept.
                int priority = from.getIntHeader("JMSPriority");
                if (priority < 0) {
                    priority = 0;
                }
                else if (priority > 9) {
                    priority = 9;
                }
                to.setJMSPriority(priority);
            }
        },
        ESBCorrelation {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws XQMessageException, JMSException {
                // Unlike the others, this constant uses the XQ message's correlation id instead of
                // a header value. When both JMSCorrelationID and the namespaced key are present,
                // whichever the header iteration reaches last sets the JMS correlation id.
                to.setCorrelationId(from.getJMSCorrelationID());
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                to.setJMSCorrelationID(from.getCorrelationId());
            }
        },
        DEFAULT {
            void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException, XQMessageException {
                to.setHeaderValue(propertyName, from.getObjectProperty(propertyName));
            }

            void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException, XQMessageException {
                // Long strings are truncated before being set; other value types pass through
                // unchanged.
                Object headerValue = getSafeValue(from.getHeaderValue(propertyName));
                to.setObjectProperty(propertyName, headerValue);
            }
        };

        public static JMSHeaderHandler getHandler(String name) {
            // Lookup is by exact name, and unknown names get DEFAULT. Example: "JMSPriority"
            // selects the JMSPriority handler, while "X-Order" selects DEFAULT.
            JMSHeaderHandler handler = s_handlerMap.get(name);
            if (handler == null) {
                handler = DEFAULT;
            }
            return handler;
        }

        abstract void jmsToXq(Message from, XQMessage to, String propertyName) throws JMSException,
                XQMessageException;

        abstract void xqToJms(XQMessage from, Message to, String propertyName) throws JMSException,
                XQMessageException;

        protected Object getSafeValue(Object value) {
            // Truncates string values that are too long for a JMS property

            Object result = value;
            if (value instanceof String) {
                String str = (String)value;
                // Example: a string of UTF length 70,000 is cut by truncateUTF with a limit of
                // 65,530 and then gets "...]" appended; a string within 65,535 is returned
                // unchanged.
                if (StringUtil.lengthUTF(str) > JMS_HEADER_MAX_VALUE_LENGTH) {
                    final int TRUNCATION_INDICATOR_LENGTH = 5;
                    str = StringUtil.truncateUTF(str, JMS_HEADER_MAX_VALUE_LENGTH - TRUNCATION_INDICATOR_LENGTH) + "...]";
                }
                result = str;
            }
            return result;
        }

        /**
         * Filled by the static block with every constant under its own name, plus the namespaced
         * correlation key mapped to ESBCorrelation.
         */
        private static Map<String, JMSHeaderHandler> s_handlerMap = new HashMap<String, JMSHeaderHandler>();
        static {
            JMSHeaderHandler[] handlers = JMSHeaderHandler.values();
            for (JMSHeaderHandler handler : handlers) {
                // Registering by name() means a header whose name equals a constant name,
                // including DEFAULT and ESBCorrelation, selects that constant.
                s_handlerMap.put(handler.name(), handler);
            }
            s_handlerMap.put("{http://www.bradetec.com/esb}CorrelationId", ESBCorrelation);
        }
    }
}
