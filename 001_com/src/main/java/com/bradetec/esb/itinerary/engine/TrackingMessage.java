package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.framework.EsbMessageExchange;
import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQHeader;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;
import com.bradetec.xqimpl.service.MessageSendingHelper;
import com.bradetec.xqimpl.service.SOAPEventMessage;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

public class TrackingMessage extends SOAPEventMessage
{
    public static final String 	PROCESS_ENTRY 		= "PROCESS_ENTRY";
    public static final String 	PROCESS_EXIT 		= "PROCESS_EXIT";
    public static final String 	PROCESS_TERMINATED 	= "PROCESS_TERMINATED";
    public static final String 	SERVICE_ENTRY 		= "SERVICE_ENTRY";
    public static final String 	SERVICE_EXIT 		= "SERVICE_EXIT";
    public static final String 	SERVICE_ERROR 		= "SERVICE_ERROR";

    private static final String TRACKING_BODY_NAME = "trackingMessageInfo";
    private static final String TRACKING_LOCATION_NAME = "trackingLocation";
    private static final String XQ_MESSAGE_HEADERS_ELEMENT_NAME = "xqMessageHeaders";
    private static final String XQ_MESSAGE_HEADER_ELEMENT_NAME = "header";
    private static final String XQ_MESSAGE_HEADER_ATTRIBUTE_NAME = "name";

    private static final String ID_ATTRIBUTE = "id";
    private static final String EVENT_ATTRIBUTE = "event";
    private static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    private static final String DESTINATION_ATTRIBUTE = "destination";

    private String m_event;
    private XQParameters m_params;
    private String m_id;
    private XQMessage m_trackedMessage;
    private XQAddress m_trackedMessageDestination;
    private int m_trackingLevel;

    TrackingMessage( String trackingId,
                     XQTrackingDetailsConfig trackingDetails,
                     XQParameters environment,
                     String event,
                     XQMessage trackedMessage,
                     XQAddress trackedMessageDestination,
                     XQMessageFactory messageFactory)
        throws ParserConfigurationException, XQMessageException
    {
        super(trackingDetails.getEventEndpoint(), messageFactory);
        // The super constructor takes its address from the tracking config. A null address is
        // rejected here, so later sends always have a target.
        if (m_address == null)
        {
            throw new XQMessageException("Error creating Tracking message as the Tracking event endpoint address is null");
        }
        m_event = event;
        m_params = environment;
        m_id = trackingId;
        // An explicit trackingId takes priority. Only when it is null is the ID read from the
        // process parameters, and it can still end up null when both sources are null.
        if (m_id == null && m_params != null)
        {
            m_id = m_params.getParameter("SonicXQ.process.trackingID", 1);
        }
        m_trackedMessage = trackedMessage;
        m_trackedMessageDestination = trackedMessageDestination;
        m_trackingLevel = trackingDetails.getTrackingLevel();

        /* Overriding the replyTo field with null, as we create the XQmessage for wrapping the tracking message
         * at a later stage.
         */
        try
        {
            // Any reply-to inherited by the event message is cleared so that the tracking event
            // never asks for a reply. A failure while doing so is ignored because it does not stop
            // the event from being sent.
            if ( m_message != null && m_message.getReplyTo() != null )
            {
                m_message.setReplyTo(null);
            }
        }
        catch( XQMessageException e )
        {
            // ignored
        }
    }

    @Override
    protected Element buildBody()
    {
        Element bodyElement = getBodyElement();
        populateBodyElement(bodyElement);
        return bodyElement;
    }

    private void populateBodyElement(Element bodyElement)
    {
    	// header details are only added from tracking level 3 upwards
        if (m_trackingLevel >= 3 && m_trackedMessage != null)
        {
            Element messageHeaders = m_document.createElement(XQ_MESSAGE_HEADERS_ELEMENT_NAME);
            try {
                Iterator headerNames = m_trackedMessage.getHeaderNames();
                SortedSet sortedNames = new TreeSet();
                SortedSet sortedJMSNames = new TreeSet();
                while (headerNames.hasNext())
                {
                    String name = (String) headerNames.next();
                    if(TrackingMessageExclusions.excludeHeader(name))
                    {
                        continue;
                    }
                    // JMS-prefixed headers go into a separate set so that they are written first,
                    // and each group is sorted by name. That keeps the header order in the event
                    // stable from one run to the next.
                    if(name.startsWith("JMS"))
                    {
                        sortedJMSNames.add(name);
                    }
                    else
                    {
                        sortedNames.add(name);
                    }
                }

                addHeadersToMessage(sortedJMSNames.iterator(),messageHeaders);
                addHeadersToMessage(sortedNames.iterator(),messageHeaders);

            }
            catch (XQMessageException e)
            {
                // A failure while reading or writing headers is not fatal. The error text becomes
                // the content of the headers element, and any headers already appended stay in it.
                Text valueNode = m_document.createTextNode(e.getMessage());
                messageHeaders.appendChild(valueNode);
            }

            bodyElement.appendChild(messageHeaders);
        }
    }
    
    private Element getBodyElement()
    {
        Element bodyElement = m_document.createElementNS("http://www.bradetec.com/sonicxq", "xq:" + TRACKING_BODY_NAME);

        bodyElement.setAttribute(ID_ATTRIBUTE, m_id);
        bodyElement.setAttribute(EVENT_ATTRIBUTE, m_event);
        // The timestamp is taken when the body is built, which happens in send, not when the
        // object is constructed.
        bodyElement.setAttribute(TIMESTAMP_ATTRIBUTE,Long.toString(System.currentTimeMillis()));

        Element trackingLocation = m_document.createElement(TRACKING_LOCATION_NAME);
        buildLocation(trackingLocation, m_params);
        if(m_trackedMessageDestination != null)
        {
            trackingLocation.setAttribute(DESTINATION_ATTRIBUTE, m_trackedMessageDestination.toString());
        }
        bodyElement.appendChild(trackingLocation);
        return bodyElement;
    }

    @Override
    public void send(String sender, XQParameters environment, XQQualityofService qos, IEndpointRegistry er) throws Throwable
    {
        buildMessage();

        if (m_trackingLevel >= 4 && m_trackedMessage != null)
        {
            // add support for multiparts
            m_message.setBooleanHeader("JMS_SonicMQ_XQ.isMultipart", true);
            populateContentData();            
        }
        
        // The event is sent to the tracking event endpoint held in m_address, not to the tracked
        // message's destination.
        EsbMessageExchange mex = EsbMessageExchange.createImmediate(
				null, m_address, m_messageFactory,
				m_message, environment,
				qos, true, er);
        
        MessageSendingHelper.sendToAddress(mex, sender);
    }

    private void populateContentData() throws XQMessageException
    {
        // name the root part, then copy the other parts
        XQPart mp0 = m_message.getPart(0);
        // Part 0 holds the event body built by buildMessage. It is given a fixed content ID so
        // receivers can tell it apart from the copied parts that are appended after it. This is
        // why send must call buildMessage before populateContentData.
        mp0.setContentId( "TrackingMessage" );
        m_message.replacePart( mp0, 0 );

        Object content; String contentID; String contentType; XQPart mp; XQPart newPart;
        for ( int i = 0; i < m_trackedMessage.getPartCount(); i++ )
        {
            mp = m_trackedMessage.getPart(i);
            contentID = mp.getContentId();
            // parts whose content ID or content type is on the exclusion lists are not added to the tracking msg
            if( TrackingMessageExclusions.excludeContentID(contentID) )continue;
            contentType = mp.getContentType();
            if( TrackingMessageExclusions.excludeContentType(contentType) )continue;

            content = mp.getContent();
            // Content is passed to the new part as is, not deep-copied, so the tracking message
            // and the tracked message may refer to the same content object.
            newPart =  m_message.createPart( content, mp.getContentType() );
            newPart.setContentId( mp.getContentId() );
            // need to ensure the headers are set.
            XQHeader oHdr = mp.getHeader();
            XQHeader nHdr = newPart.getHeader();
            // Every header of the original part is copied onto the new one, so the copied part
            // carries the same headers as its source.
            Iterator headers = oHdr.getKeys();
            String key;
            while( headers.hasNext() )
            {
                key = (String)headers.next();
                nHdr.setValue( key, oHdr.getValue(key) );
            }
            m_message.addPart( newPart );
        }
    }

    private void addHeadersToMessage(Iterator headerNames, Element messageHeaders) throws XQMessageException
    {
        while (headerNames.hasNext())
        {
            String name = (String) headerNames.next();
            Object o = m_trackedMessage.getHeaderValue(name);
            //If the header is a standard JMS header and if the value is null or 0 length string do not put it in the tracking event.
            if(TrackingMessageExclusions.isStandardJMSHeader(name))
            {
                // Standard JMS headers that are unset or empty are left out. Any other header with
                // a null value is still written, with an empty text value.
                if(o == null || (o instanceof String && ((String)o).length() == 0) )
                {
                    continue;
                }
            }

            String value = (o == null) ? "" :
                ((o instanceof String) ? (String) o : o.toString());

            Element messageHeader = m_document.createElement(XQ_MESSAGE_HEADER_ELEMENT_NAME);
            messageHeader.setAttribute(XQ_MESSAGE_HEADER_ATTRIBUTE_NAME, name);
            Text valueNode = m_document.createTextNode(value);
            messageHeader.appendChild(valueNode);

            messageHeaders.appendChild(messageHeader);
        }
    }

    /**
     * Keeps track of the headers and content ids which are not to be added as part of the tracking message.
     *
     */
    public static class TrackingMessageExclusions
    {
        /*List of headers which not be stored in itinerary run tracking messages.*/
        private static String []excludedHeaders;

        /*List of content ids which not be stored in itinerary run tracking messages.*/
        private static String []excludedContentIDs;

        private static String []excludedContentTypes;

        private static String[] standardJMSHeaders;

        /*Default list of headers to be excluded from tracking message.*/
        public static final String defaultExcludedHeaders =
                "JMSDestination:JMSDeliveryMode:JMSMessageID:JMSTimestamp:JMSExpiration:JMSPriority:JMS_SonicMQ_preservedUndelivered:JMS_SonicMQ_undeliveredReasonCode";

        /*Default list of content ids to be excluded from tracking message.*/
        public static final String defaultExcludedContentIDs =
                "SonicESB.RUN_SERVICE_PROPS:SonicESB.RUN_CONTEXT_PART_CONTENT_ID";

        /*Default list of content types to be excluded from tracking message.*/
        public static final String defaultExcludedContentTypes =
                "application/x-sonicxq-bpheader; version=2.0:application/x-sonicxq-faultheader; version=2.0:application/x-sonicxq-bpheader";

        /*Name of the system property used to specify the list of headers to be excluded from tracking event.*/
        public static final String EXCLUDED_HEADERS_PROPERTY_NAME =
                "com.bradetec.xqimpl.service.tracking.excluded.headers";

        /*Name of the system property used to specify the list of content ids to be excluded from tracking event.*/
        public static final String EXCLUDED_CONTENTIDS_PROPERTY_NAME =
                "com.bradetec.xqimpl.service.tracking.excluded.contentids";

        public static final String EXCLUDED_CONTENTTYPES_PROPERTY_NAME =
                "com.bradetec.xqimpl.service.tracking.excluded.contenttypes";

        static{
            //Take the excluded headers, content IDs and content types from the system properties,
            //falling back to the default values.
            String hdrs = System.getProperty(EXCLUDED_HEADERS_PROPERTY_NAME, defaultExcludedHeaders);
            String ids = System.getProperty(EXCLUDED_CONTENTIDS_PROPERTY_NAME, defaultExcludedContentIDs);
            String types = System.getProperty(EXCLUDED_CONTENTTYPES_PROPERTY_NAME, defaultExcludedContentTypes);

            // Lists are colon-separated, so an entry cannot itself contain ':'. An empty property
            // value gives a single empty entry, which matches only an empty name. That leaves
            // nothing excluded in practice.
            TrackingMessageExclusions.excludedHeaders = hdrs.split(":");
            TrackingMessageExclusions.excludedContentIDs = ids.split(":");
            TrackingMessageExclusions.excludedContentTypes = types.split(":");

            //Initialize standardJMSHeaders
            String excludedPrefix = "getJMS";

            Class messageClass = javax.jms.Message.class;
            List<String> tempNames = new ArrayList<String>();
            Method methods[] = messageClass.getMethods();
            for (int i = 0; i < methods.length; i++) {
                Method method = methods[i];
                String name = method.getName();
                if (name.startsWith(excludedPrefix)) {
                    // Drops the leading "get", so getJMSMessageID gives the header name
                    // "JMSMessageID". The list comes from the javax.jms.Message getters, so it
                    // tracks that interface rather than a fixed set.
                    String headerName = name.substring(3);
                    tempNames.add(headerName);
                }
            }
            standardJMSHeaders = new String[tempNames.size()];
            standardJMSHeaders = tempNames.toArray(standardJMSHeaders);
        }
        /**
         * Returns whether a given header should be excluded from tracking message
         * @param header name of the header
         * @return true - is the header should be excluded from tracking message, false otherwise
         */
        public static boolean excludeHeader(String header)
        {
            return populateExcludeContentType(header, excludedHeaders);
            }

        public static boolean isStandardJMSHeader(String header)
        {
            return populateExcludeContentType(header,standardJMSHeaders);
        }

        /**
         * Returns whether a given content id should be excluded from tracking message
         * @param contentID content id to be verified
         * @return true if content id is to be excluded, false otherwise.
         */
        public static boolean excludeContentID(String contentID)
        {
            return populateExcludeContentType(contentID, excludedContentIDs);
        }

        public static boolean excludeContentType(String contentType)
        {
            return populateExcludeContentType(contentType, excludedContentTypes);
        }

        /**
         * Shared membership test for all four lists. It returns false for a null name, so a part
         * with no content ID or content type is never excluded by that check. The loop stops at
         * the first matching entry.
         */
        private static boolean populateExcludeContentType(String header, String[] standardJMSHeaders)
        {
            boolean result = false;
            if(header != null){
                for(int i = 0; i < standardJMSHeaders.length && !result; i++)
                {
                    String excludedHeader = standardJMSHeaders[i];
                    // Each list entry is a Java regular expression that must match the whole name,
                    // so "JMSPriority" matches only that exact name while an entry like
                    // "JMS_SonicMQ_.*" would match a family. Special characters in configured
                    // entries are taken as regex syntax, and a malformed entry throws
                    // PatternSyntaxException here.
                    result = header.matches(excludedHeader);
                }
            }
            return result;
        }

        public static String[] getExcludedContentIDs(){
            // Each getter returns a copy, so callers cannot change the shared exclusion lists.
            String[] temp = new String[excludedContentIDs.length];
            System.arraycopy(excludedContentIDs, 0, temp, 0, temp.length);
            return temp;
        }

        public static String[] getExcludedContentTypes(){
            String[] temp = new String[excludedContentTypes.length];
            System.arraycopy(excludedContentTypes, 0, temp, 0, temp.length);
            return temp;
        }

        public static String[] getExcludedHeaders(){
            String[] temp = new String[excludedHeaders.length];
            System.arraycopy(excludedHeaders, 0, temp, 0, temp.length);
            return temp;
        }
    }
}
