/*
 * Builds a tracking event for a message moving through an itinerary and sends it to the tracking
 * event endpoint. The constructor records the event name, tracking id, environment, tracked
 * message, its destination and the tracking level. buildBody supplies an XML element with id,
 * event, timestamp and location, and adds the tracked message's headers from level 3 up; send
 * builds the message and, from level 4 up, copies the tracked message's parts before sending.
 * TrackingMessageExclusions reads regex lists from system properties once, at class load, and its
 * checks decide which headers, part content IDs and part content types are left out.
 */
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
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.jms.Message;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * A SOAP event message whose address is the tracking event endpoint taken from the tracking
 * configuration, not the tracked message's own destination.
 */
public class TrackingMessage extends SOAPEventMessage
{
	/**
	 * Event names a caller passes as the event argument; each is written unchanged into the event
	 * attribute of the body.
	 */
	public static final String PROCESS_ENTRY = "PROCESS_ENTRY";
	public static final String PROCESS_EXIT = "PROCESS_EXIT";
	public static final String PROCESS_TERMINATED = "PROCESS_TERMINATED";
	public static final String SERVICE_ENTRY = "SERVICE_ENTRY";
	public static final String SERVICE_EXIT = "SERVICE_EXIT";
	public static final String SERVICE_ERROR = "SERVICE_ERROR";

    private static final String TRACKING_BODY_NAME = "trackingMessageInfo";
    private static final String TRACKING_LOCATION_NAME = "trackingLocation";

    /// XQ message header XML
    private static final String XQ_MESSAGE_HEADERS_ELEMENT_NAME = "xqMessageHeaders";
    private static final String XQ_MESSAGE_HEADER_ELEMENT_NAME = "header";
    private static final String XQ_MESSAGE_HEADER_ATTRIBUTE_NAME = "name";

    /**
     * Attribute names set on the body element and, for destination, on the location element.
     */
    private static final String ID_ATTRIBUTE = "id";
    private static final String EVENT_ATTRIBUTE = "event";
    private static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    private static final String DESTINATION_ATTRIBUTE = "destination";

    private String m_event;
    private XQParameters m_params;
    private String m_id;

    /**
     * Source of the copied headers (level 3 and above) and parts (level 4 and above); when null,
     * neither is added at any level.
     */
    private XQMessage m_trackedMessage;
    private XQAddress m_trackedMessageDestination;
    /**
     * Compared only against the thresholds 3 (headers) and 4 (parts); lower levels give just id,
     * event, timestamp and location.
     */
    private int m_trackingLevel;

    TrackingMessage(String trackingId, XQTrackingDetailsConfig trackingDetails, XQParameters environment,
                    String event, XQMessage trackedMessage, XQAddress trackedMessageDestination, XQMessageFactory fac)
    throws ParserConfigurationException, XQMessageException
    {
        // m_address is an inherited field, checked right after the superclass has been given the
        // endpoint.
        super(trackingDetails.getEventEndpoint(), fac);

        if(m_address == null)
        {
			throw new XQMessageException("Error creating Tracking message as the Tracking event endpoint address is null");
        }

		m_event = event;
		m_params = environment;
		m_id = trackingId;
		// An explicit tracking id wins; only a null id falls back to the environment parameter,
		// and with no environment the id stays null.
		if (m_id == null && m_params != null)
			m_id = m_params.getParameter("SonicXQ.process.trackingID", 1);

        m_trackedMessage = trackedMessage;
        m_trackedMessageDestination = trackedMessageDestination;

        m_trackingLevel = trackingDetails.getTrackingLevel();
        
        // Any reply-to on the underlying message is cleared; if reading or clearing it throws, the
        // error is ignored and construction still completes.
        try {
            if (m_message != null && m_message.getReplyTo() != null)
                m_message.setReplyTo(null);
        } catch (XQMessageException e) {
            // assume no reply-to
        }
    }

    /**
     * Produces xq:trackingMessageInfo with id, event and timestamp attributes, a trackingLocation
     * child, and at level 3 and above an xqMessageHeaders child.
     */
    protected Element buildBody()
    {
        Element bodyElement = m_document.createElementNS("http://www.bradetec.com/sonicxq",
                                                         "xq:" +
                                                         TRACKING_BODY_NAME);

        bodyElement.setAttribute(ID_ATTRIBUTE, m_id);
        bodyElement.setAttribute(EVENT_ATTRIBUTE, m_event);

		// The timestamp records when the body is built, in epoch milliseconds, not when the object
		// was constructed.
		bodyElement.setAttribute(TIMESTAMP_ATTRIBUTE, Long.toString(System.currentTimeMillis()));

        Element trackingLocation = m_document.createElement(TRACKING_LOCATION_NAME);
        // The location is filled from the environment first; the destination attribute is added
        // afterwards only when a destination was given.
        buildLocation(trackingLocation, m_params);
		if (m_trackedMessageDestination != null)
            trackingLocation.setAttribute(DESTINATION_ATTRIBUTE, m_trackedMessageDestination.toString());
        bodyElement.appendChild(trackingLocation);

        if (m_trackingLevel >= 3 && m_trackedMessage != null)
        {

            // Pull off all the XQ message headers
            Element messageHeaders = m_document.createElement(XQ_MESSAGE_HEADERS_ELEMENT_NAME);
            try
            {
                Iterator headerNames = m_trackedMessage.getHeaderNames();
                // A sorted set of just the non-JMS software headers
                SortedSet sortedNames = new TreeSet();
                SortedSet sortedJMSNames = new TreeSet();

                while (headerNames.hasNext())
                {
                    String name = (String)headerNames.next();
                    // Skip any header on the exclusion list
                    if (TrackingMessageExclusions.excludeHeader(name)) {
                        continue;
                    }
                    // The prefix test is case-sensitive, so a name such as jmsFoo lands in the
                    // software set.
                    if (name.startsWith("JMS")) {
                        sortedJMSNames.add(name);
                    } else {
                        sortedNames.add(name);
                    }
                }

                // We add JMS headers to the list first, then software headers
                // after that.
                addHeadersToMessage(sortedJMSNames.iterator(), messageHeaders);
                addHeadersToMessage(sortedNames.iterator(), messageHeaders);
            }
            catch (XQMessageException e)
            {
                // add the exception to the header list since there is nothing else we can do
                Text valueNode = m_document.createTextNode(e.getMessage());
                // Headers already appended before the failure remain, and the message text follows
                // them inside the same element.
                messageHeaders.appendChild(valueNode);
            }

            bodyElement.appendChild(messageHeaders);
        }

        return bodyElement;
    }
    /**
     * Builds the message, optionally turns it into a multipart copy of the tracked message, then
     * sends it at once to the tracking endpoint; any failure is passed to the caller as a
     * Throwable.
     */
    public void send(String sender, XQParameters environment, XQQualityofService qos, IEndpointRegistry er) throws Throwable
    {
    	buildMessage();
    	if (m_trackingLevel >= 4 && m_trackedMessage != null) {
            // The first part, the tracking body, is tagged with content id TrackingMessage and
            // written back at index 0 before the tracked parts are appended after it.
            m_message.setBooleanHeader("JMS_SonicMQ_XQ.isMultipart", true);
            XQPart mp0 = m_message.getPart(0);
            mp0.setContentId("TrackingMessage");
            m_message.replacePart(mp0, 0);
    		for (int i=0;i<m_trackedMessage.getPartCount();i++) {
    			XQPart mp =  m_trackedMessage.getPart(i);
                String contentID = mp.getContentId();
                // Content id is checked before content type; a part that matches either list is
                // skipped.
                if (TrackingMessageExclusions.excludeContentID(contentID)) {
                    continue;
                }
                String contentType = mp.getContentType();
                if (TrackingMessageExclusions.excludeContentType(contentType)) {
                    continue;
                }
    			Object content = mp.getContent();
    			// The new part takes the same content object and content type, and the loop below
    			// copies each of the source part's header keys onto it.
    			XQPart newPart= m_message.createPart(content, mp.getContentType());
    			newPart.setContentId(mp.getContentId());
    			XQHeader oHdr = mp.getHeader();
    			XQHeader nHdr = newPart.getHeader();
    			Iterator headers = oHdr.getKeys();
    			while (headers.hasNext()) {
    				String key = (String)headers.next();
    				nHdr.setValue(key, oHdr.getValue(key));
    			}
    			m_message.addPart(newPart);
    		}
    	}

        // The exchange carries the tracking endpoint address together with the caller's
        // environment and quality of service; MessageSendingHelper then sends it on behalf of the
        // sender name.
        EsbMessageExchange mex = EsbMessageExchange.createImmediate(null, m_address, m_messageFactory, m_message, environment, qos, true, er);
		MessageSendingHelper.sendToAddress(mex, sender);
    }

    /**
     * Writes one header element per name, in the iterator's order, reading each value from the
     * tracked message.
     */
    private void addHeadersToMessage(Iterator headerNames, Element messageHeaders) throws XQMessageException {
        while (headerNames.hasNext())
        {
            String name = (String)headerNames.next();
            Object o = m_trackedMessage.getHeaderValue(name);
            // A standard JMS header whose value is null or an empty string is omitted, while any
            // other header with a null value is still written, with empty text.
            if (TrackingMessageExclusions.isStandardJMSHeader(name) && (o == null || o instanceof String && ((String)o).length() == 0)) {
            	continue;
            }
            // Non-string values are written with toString, so an Integer 4 becomes the text 4.
            String value = (o == null) ? "" : (o instanceof String) ? (String)o : o.toString();
            Element messageHeader = m_document.createElement(XQ_MESSAGE_HEADER_ELEMENT_NAME);
            messageHeader.setAttribute(XQ_MESSAGE_HEADER_ATTRIBUTE_NAME, name);
            Text valueNode = m_document.createTextNode(value);
            messageHeader.appendChild(valueNode);
            messageHeaders.appendChild(messageHeader);
        }
    }

    /**
     * This object is used to handle exclusions of various message headers,
     * XQPart content IDs and XQPart content types from the event payload.
     */
    public static class TrackingMessageExclusions {
        /**
         * Set once in the static initializer and only read afterwards.
         */
        private static String[] excludedHeaders;
        private static String[] excludedContentIDs;
        private static String[] excludedContentTypes;
        private static String[] standardJMSHeaders;

        /**
         * Colon-separated default lists; because they are only read while the class initializes,
         * reassigning these fields later does not change the arrays.
         */
        public static String defaultExcludedHeaders = "JMSDestination:JMSDeliveryMode:JMSMessageID:JMSTimestamp:JMSExpiration:JMSPriority:JMS_SonicMQ_preservedUndelivered:JMS_SonicMQ_undeliveredReasonCode";
        public static String defaultExcludedContentIDs = "SonicESB.RUN_SERVICE_PROPS:SonicESB.RUN_CONTEXT_PART_CONTENT_ID";
        public static String defaultExcludedContentTypes = "application/x-sonicxq-bpheader; version=2.0:application/x-sonicxq-faultheader; version=2.0:application/x-sonicxq-bpheader";
        public static final String EXCLUDED_HEADERS_PROPERTY_NAME = "com.bradetec.xqimpl.service.tracking.excluded.headers";
        public static final String EXCLUDED_CONTENTIDS_PROPERTY_NAME = "com.bradetec.xqimpl.service.tracking.excluded.contentids";
        public static final String EXCLUDED_CONTENTTYPES_PROPERTY_NAME = "com.bradetec.xqimpl.service.tracking.excluded.contenttypes";
        
        static {
        	// A set system property replaces the matching default list as a whole rather than
        	// adding to it.
        	String hdrs = System.getProperty(EXCLUDED_HEADERS_PROPERTY_NAME, defaultExcludedHeaders);
        	String ids = System.getProperty(EXCLUDED_CONTENTIDS_PROPERTY_NAME, defaultExcludedContentIDs);
        	String types = System.getProperty(EXCLUDED_CONTENTTYPES_PROPERTY_NAME, defaultExcludedContentTypes);
        	
        	// Each entry is later used as a regular expression with String.matches, which must
        	// match the whole name, so the dot in SonicESB.RUN_SERVICE_PROPS matches any
        	// character.
        	excludedHeaders = hdrs.split(":");
        	excludedContentIDs = ids.split(":");
        	excludedContentTypes = types.split(":");
        	
        	// Snatch all standard JMS headers
        	Class messageClass = Message.class;
        	List<String> tempNames = new ArrayList<String>();
        	Method[] methods = messageClass.getMethods();
        	for (int i = 0; i < methods.length; ++i) {
        		Method m = methods[i];
        		String name = m.getName();
        		String excludedPrefix = "getJMS";
        		if (name.startsWith(excludedPrefix)) {
        			String headerName = name.substring(3);
        			tempNames.add(headerName);
        		}
        	}
        	standardJMSHeaders = new String[tempNames.size()];
        	standardJMSHeaders = (String[])tempNames.toArray(standardJMSHeaders);
        }
        
        /**
         * Returns true on the first pattern that fully matches the header; a null header is never
         * excluded.
         */
        public static boolean excludeHeader(String header) {
        	// By default, exclusion fails.
        	boolean result = false;
        	
        	if (header != null) {
        		// Excluded as soon as any pattern matches.
        		for (int i = 0; i < excludedHeaders.length && result == false; ++i) {
        			String excludedHeader = excludedHeaders[i];
        			result = header.matches(excludedHeader);
        		}
        	}
        	return result;
        }
        
        /**
         * The reflected names are used as patterns, but they contain only letters, so in effect
         * this is an exact name comparison.
         */
        public static boolean isStandardJMSHeader(String header) {
        	// By default, no match
        	boolean result = false;
        	
        	if (header != null) {
        		for (int i = 0; i < standardJMSHeaders.length && result == false; ++i) {
        			String jmsHeader = standardJMSHeaders[i];
        			result = header.matches(jmsHeader);
        		}
        	}
        	return result;
        }
        
        /**
         * Same rule as excludeHeader, applied to a part's content id; a null id is kept.
         */
        public static boolean excludeContentID(String contentID) {
        	// By default, exclusion fails.
        	boolean result = false;
        	if (contentID != null) {
	            // Excluded as soon as any pattern matches.
	            for (int i = 0; i < excludedContentIDs.length && result == false; i++) {
	                String excludedContentID = excludedContentIDs[i];
	                result = contentID.matches(excludedContentID);
	            }
        	}
            return result;
        }
        
        /**
         * Full-match test, so the pattern application/x-sonicxq-bpheader does not match that type
         * with a version parameter appended; that form has its own entry.
         */
        public static boolean excludeContentType(String contentType) {
        	// By default, exclusion fails.
        	boolean result = false;
        	if (contentType != null) {
	            // Excluded as soon as any pattern matches.
	            for (int i = 0; i < excludedContentTypes.length && result == false; i++) {
	            	String excludedContentType = excludedContentTypes[i];
	                result = contentType.matches(excludedContentType);
	            }
        	}
            return result;
        }

        /**
         * Returns a copy of the array of strings representing
         * excluded content IDs from various XQ parts.
         * @return the copy of the array of strings representing
         *         excluded content IDs from various XQ parts.
         */
        public static String[] getExcludedContentIDs() {
            // The copy is of the array alone; changing it leaves what excludeContentID tests
            // untouched.
            return Arrays.copyOf(excludedContentIDs, excludedContentIDs.length);
        }

        /**
         * Returns a copy of the array of strings representing
         * excluded content types from various XQ parts.
         * @return the copy of the array of strings representing
         *         excluded content types from various XQ parts.
         */
        public static String[] getExcludedContentTypes() {
            return Arrays.copyOf(excludedContentTypes, excludedContentTypes.length);
        }

        /**
         * Returns a copy of the array of strings representing
         * excluded message headers.
         * @return the copy of the array of strings representing
         *         excluded message headers.
         */
        public static String[] getExcludedHeaders() {
            return Arrays.copyOf(excludedHeaders, excludedHeaders.length);
        }
    }
}
