/*
 * Turns a tracked message into an XML tracking event and sends it to the event endpoint named in
 * the tracking config. The constructor stores the event name, the parameters, the tracked message
 * and its destination, and reads the tracking id and level from the config. buildBody overrides
 * the base class hook and produces the body element: id, event and timestamp always, plus a sorted
 * header listing from level 3 up. send calls the inherited buildMessage first. From level 4 up it
 * also copies the tracked message's parts, then sends with a cloned parameter set. The nested
 * exclusions class reads colon-separated regex lists from system properties once, at class
 * initialisation.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQCloneable;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQHeader;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageException;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQPart;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQTrackingDetailsConfig;
import com.bradetec.xqimpl.endpoint.container.IEndpointRegistry;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.SortedSet;
import java.util.TreeSet;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

public class TrackingMessage extends SOAPEventMessage
{
    static final String PROCESS_ENTRY = "PROCESS_ENTRY";
    static final String PROCESS_EXIT = "PROCESS_EXIT";
    static final String SERVICE_ENTRY = "SERVICE_ENTRY";
    static final String SERVICE_EXIT = "SERVICE_EXIT";
    static final String SERVICE_ERROR = "SERVICE_ERROR";


    /**
     * Name for the body element
     */
    private static final String TRACKING_BODY_NAME = "trackingMessageInfo";

    /**
     * Name of the element for where in the process the tracking message occurred
     */
    private static final String TRACKING_LOCATION_NAME = "trackingLocation";

    /**
     * Name for the element which contains the headers for the tracked message
     */
    private static final String XQ_MESSAGE_HEADERS_ELEMENT_NAME = "xqMessageHeaders";

    /**
     * Name of the element which contains information about a single header
     */
    private static final String XQ_MESSAGE_HEADER_ELEMENT_NAME = "header";

    /**
     * Name of the attribute which contains the name of the header
     */
    private static final String XQ_MESSAGE_HEADER_ATTRIBUTE_NAME = "name";

    /**
     * Name of the attribute for the tracking id
     */
    private static final String ID_ATTRIBUTE = "id";

    /**
     * Name of the attribute for the event name
     */
    private static final String EVENT_ATTRIBUTE = "event";

    /**
     * Name of the attribute for the timestamp
     */
    private static final String TIMESTAMP_ATTRIBUTE = "timestamp";
    
    /**
     * Name of the attribute for a destination
     */
    private static final String DESTINATION_ATTRIBUTE = "destination";

    private String m_event;
    private XQParameters m_params;
    private String m_id;
    private XQMessage m_trackedMessage;
    private XQAddress m_trackedMessageDestination;
    /**
     * Compared as a threshold: 3 or more adds the header listing in buildBody, and 4 or more also
     * copies parts in send.
     */
    private int m_trackingLevel;

    /**
     * The tracked message and destination may be null; buildBody and send then leave out the
     * output that depends on them.
     */
    TrackingMessage(
        XQTrackingDetailsConfig config,
        XQParameters params,
        String event,
        XQMessage trackedMessage,
        XQAddress destination,
        XQMessageFactory messageFactory)
        throws ParserConfigurationException
    {
        super(config.getEventEndpoint(), messageFactory);
        m_event = event;
        m_params = params;
        m_id = config.getTrackingId();
        m_trackedMessage = trackedMessage;
        m_trackedMessageDestination = destination;
        m_trackingLevel = config.getTrackingLevel();
        
        // remove the replyTo header
        try
        {
            // A null m_message, or one with no reply address, is left alone. An XQMessageException
            // while clearing is swallowed, so construction still succeeds.
            if ( (m_message != null) && (m_message.getReplyTo() != null) )
            {
                m_message.setReplyTo(null);
            }
        }
        catch (XQMessageException ignore) {}

    }

    /**
     * @see com.bradetec.xqimpl.service.SOAPEventMessage#buildBody()
     */
    protected Element buildBody()
    {

        Element trackingMessageInfo;
        // The root element is namespace-qualified with the xq prefix, while the child elements
        // created below have no namespace.
        trackingMessageInfo =
            m_document.createElementNS("http://www.bradetec.com/sonicxq", "xq:" + TRACKING_BODY_NAME);

        trackingMessageInfo.setAttribute(ID_ATTRIBUTE, m_id);
        trackingMessageInfo.setAttribute(EVENT_ATTRIBUTE, m_event);
        // The timestamp is taken when the body is built, in milliseconds since the epoch, not from
        // the tracked message.
        trackingMessageInfo.setAttribute(TIMESTAMP_ATTRIBUTE, Long.toString(System.currentTimeMillis()));

        Element location = m_document.createElement(TRACKING_LOCATION_NAME);

        // The base class fills the location from the parameters. The destination attribute is
        // added afterwards, and only when a destination was given.
        buildLocation(location, m_params);
        if (m_trackedMessageDestination != null)
        {
            location.setAttribute(DESTINATION_ATTRIBUTE, m_trackedMessageDestination.toString());
        }

        trackingMessageInfo.appendChild(location);

        if ((m_trackingLevel >= 3)
            && (m_trackedMessage != null))
        {

            Element headers = m_document.createElement(XQ_MESSAGE_HEADERS_ELEMENT_NAME);

            try
            {
                Iterator headerNames = m_trackedMessage.getHeaderNames();
                // TreeSet keeps names in natural String order, so JMSCorrelationID is listed
                // before JMSType. Any name starting with JMS, including JMS_SonicMQ names, goes
                // into the first set.
                SortedSet normalHeaders = new TreeSet();
                SortedSet jmsHeaders = new TreeSet();

                // put JMS headers in a separate list and display them 
                // first in the tracked message
                while (headerNames.hasNext())
                {
                    String headerName = (String) headerNames.next();

                    // An excluded name goes into neither set, so it never appears in the listing.
                    if (TrackingMessageExclusions.excludeHeader(headerName))
                    {
                        continue;
                    }
                    if (headerName.startsWith("JMS"))
                    {
                        jmsHeaders.add(headerName);
                    }
                    else
                    {
                        normalHeaders.add(headerName);
                    }
                }

                // add jms headers then xq headers 
                addHeadersToMessage(jmsHeaders.iterator(), headers);
                addHeadersToMessage(normalHeaders.iterator(), headers);
            }
            catch (XQMessageException e)
            {
                // Header elements appended before the failure stay in place, and the error text
                // follows them as plain text.
                headers.appendChild(m_document.createTextNode(e.getMessage()));
            }

            trackingMessageInfo.appendChild(headers);

        }

        return trackingMessageInfo;
    }

    public void send(
        String esbBrokerEndpoint,
        XQParameters params,
        XQQualityofService qos,
        IEndpointRegistry registry) throws IOException, XQEndpointException, Exception, Throwable
    {

        // Must run first, because part 0 of m_message is read and replaced below.
        buildMessage();

        if ((m_trackingLevel >= 4)
            && (m_trackedMessage != null))
        {
        
            // Only at level 4 or more, and only with a tracked message, does the event carry the
            // tracked parts.
            m_message.setBooleanHeader("JMS_SonicMQ_XQ.isMultipart", true);

            // setup the tracking message part
            XQPart trackingPart = m_message.getPart(0);
            // The tracking body part gets a fixed content id and is written back at index 0, ahead
            // of the copied parts.
            trackingPart.setContentId("TrackingMessage");
            m_message.replacePart(trackingPart, 0);

            // Each tracked part whose content id and content type both pass the exclusion checks
            // is rebuilt with the same content object, content type and content id. Its header
            // keys are then copied one by one and the part is appended.
            for (int i = 0; i < m_trackedMessage.getPartCount(); i++)
            {
                XQPart origPart = m_trackedMessage.getPart(i);
                
                if (!TrackingMessageExclusions.excludeContentID(origPart.getContentId()) &&
                    !TrackingMessageExclusions.excludeContentType(origPart.getContentType()))
                {
                    Object content = origPart.getContent();
                    XQPart newPart = m_message.createPart(content, origPart.getContentType());
                    newPart.setContentId(origPart.getContentId());
    
                    XQHeader origHeader = origPart.getHeader();
                    XQHeader newHeader = newPart.getHeader();
    
                    for (Iterator keys = origHeader.getKeys(); keys.hasNext();)
                    {
                        String key = (String) keys.next();
                        newHeader.setValue(key, origHeader.getValue(key));
                    }
    
                    m_message.addPart(newPart);
                }
            }
        }

        // params must implement XQCloneable or this cast throws ClassCastException. Cloning keeps
        // the tracking level change below off the caller's parameters.
        XQParameters trackingMessageParams = (XQParameters) ((XQCloneable)params).clone();
        
        // reset the tracking level parameter for the outgoing tracking message
        trackingMessageParams.setParameter("SonicXQ.process.trackingLevel",
                                           1,
                                           null);

        // Sends at once to the endpoint address held by the base class, using the cloned
        // parameters.
        MessageSendingHelper.sendToAddressImmediate(
            null,
            m_address,
            esbBrokerEndpoint,
            m_messageFactory,
            m_message,
            trackingMessageParams,
            qos,
            true,
            registry
            );
    }

    /**
     * Appends one header element per name, in iterator order, with the tracked message's current
     * value as text. An XQMessageException stops the loop and reaches buildBody's handler.
     */
    private void addHeadersToMessage(Iterator headerNames, Element headers)
        throws XQMessageException
    {
        String headerValueString;

        while (headerNames.hasNext())
        {
            String headerName = (String) headerNames.next();

            Object headerValue = m_trackedMessage.getHeaderValue(headerName);

            // Standard JMS headers are dropped when null or an empty string. Other null headers
            // still appear with empty text; for example, a null custom header foo becomes an empty
            // header element named foo.
            if (TrackingMessageExclusions.isStandardJMSHeader(headerName) &&
                ((null == headerValue) || ((headerValue instanceof String) && ((String) headerValue).length() == 0)))
            {
                continue; // do not add empty header values for the standard jms headers 
            }
                         
            if (null == headerValue)
            {
                headerValueString = "";
            }
            else if (headerValue instanceof String)
            {
                headerValueString = (String) headerValue;
            }
            else
            {
                // Non-string values such as Long or Boolean are written with their toString form.
                headerValueString = headerValue.toString();
            }

            Element headerElement = m_document.createElement(XQ_MESSAGE_HEADER_ELEMENT_NAME);
            headerElement.setAttribute(XQ_MESSAGE_HEADER_ATTRIBUTE_NAME, headerName);
            headerElement.appendChild(m_document.createTextNode(headerValueString));
            headers.appendChild(headerElement);

        }
    }

    public static class TrackingMessageExclusions
    {
        /**
         * Each colon-separated item is used as a regex with String.matches, so it must match the
         * whole name. The static block reads these fields once, so assigning them later changes
         * nothing.
         */
        public static String defaultExcludedHeaders = 
            "JMSDestination:JMSDeliveryMode:JMSMessageID:JMSTimestamp:JMSExpiration:JMSPriority:" +
            "JMS_SonicMQ_preservedUndelivered:JMS_SonicMQ_undeliveredReasonCode";
        
        public static String defaultExcludedContentIDs =
            "SonicESB.RUN_SERVICE_PROPS:SonicESB.RUN_CONTEXT_PART_CONTENT_ID";

        public static String defaultExcludedContentTypes =
        	"application/x-sonicxq-bpheader; version=2.0:application/x-sonicxq-bpheader";
        
        public static final String EXCLUDED_HEADERS_PROPERTY_NAME = "com.bradetec.xqimpl.service.tracking.excluded.headers"; 
        public static final String EXCLUDED_CONTENTIDS_PROPERTY_NAME = "com.bradetec.xqimpl.service.tracking.excluded.contentids"; 
        public static final String EXCLUDED_CONTENTTYPES_PROPERTY_NAME = "com.bradetec.xqimpl.service.tracking.excluded.contenttypes"; 
            
        private static String[] excludedHeaders;
        private static String[] excludedContentIDs;
        private static String[] excludedContentTypes;
        private static String[] standardJMSHeaders;

        /**
         * A set property replaces the default list entirely. An empty property splits to a single
         * empty pattern, which matches only an empty name.
         */
        static
        {
            String excludedHeadersProp = System.getProperty(EXCLUDED_HEADERS_PROPERTY_NAME, defaultExcludedHeaders);
            String excludedContentIDsProp = System.getProperty(EXCLUDED_CONTENTIDS_PROPERTY_NAME, defaultExcludedContentIDs);
            String excludedContentTypesProp = System.getProperty(EXCLUDED_CONTENTTYPES_PROPERTY_NAME, defaultExcludedContentTypes);
            excludedHeaders = excludedHeadersProp.split(":");
            excludedContentIDs = excludedContentIDsProp.split(":");
            excludedContentTypes = excludedContentTypesProp.split(":");
                        
            // initialize the standard JMS headers
            Class classOfJMSMessage = ((jmsMessageClass == null) ? 
                    (jmsMessageClass = classForName("javax.jms.Message")) : jmsMessageClass);            
            String startsWithFilter = "getJMS";
            ArrayList headers = new ArrayList();
            Method[] methods = classOfJMSMessage.getMethods(); 
            for( int i = 0; i < methods.length; i++ ) 
            {
                String methodName = methods[i].getName();
                // Each public getter starting with getJMS yields a header name with get removed,
                // for example getJMSCorrelationID gives JMSCorrelationID. These names are later
                // used as regexes.
                if( methodName.startsWith( startsWithFilter ) )
                {
                    headers.add(methodName.substring(3)); // remove get prefix
                }
            }
            standardJMSHeaders = new String[headers.size()];
            standardJMSHeaders = (String[]) headers.toArray(standardJMSHeaders);
        }
        
        public static boolean excludeHeader(String headerName)
        {
            // Returns false for null. The loop stops at the first pattern that matches, so
            // JMSPriority is excluded by default but JMSPriorityX is not.
            boolean exclude = false;
            if(headerName != null)
            {
                for (int i = 0; (i < excludedHeaders.length) && !exclude; i++)
                {
                    exclude = headerName.matches(excludedHeaders[i]);
                }
            }
            return exclude;
        }

        public static boolean isStandardJMSHeader(String headerName)
        {
            // Matches against the names collected from the JMS Message getters. A null name
            // returns false.
            boolean isStdHeader = false;
            if(headerName != null)
            {
                for (int i = 0; (i < standardJMSHeaders.length) && !isStdHeader; i++)
                {
                    isStdHeader = headerName.matches(standardJMSHeaders[i]);
                }
            }
            return isStdHeader;
        }
                
        /**
         * Exclude parts with the specified contentID
         */
        public static boolean excludeContentID(String contentID)
        {
            // Parts without a content id are never excluded by this check. Otherwise the first
            // matching pattern ends the loop.
            boolean exclude = false;  
            if(contentID != null)
            {
                for(int i=0; (i < excludedContentIDs.length) && !exclude; i++)
                {
                    exclude = contentID.matches(excludedContentIDs[i]);
                }
            }
            return exclude;
        }

		public static String[] getExcludedContentIDs() {
			// Returns the array used for matching, so changing its elements changes which parts
			// later calls exclude.
			return excludedContentIDs;
		}

		/**
		 * Exclude parts with the specified contentType
		 */
		public static boolean excludeContentType(String contentType) {
			// A null content type is never excluded. Because matching is whole-string, a type
			// carrying extra parameters not listed in the patterns is kept.
			boolean exclude = false;
			if(contentType != null)
			{
				for(int i=0; (i < excludedContentTypes.length) && !exclude; i++)
				{
					exclude = contentType.matches(excludedContentTypes[i]);
				}
			}
			return exclude;
		}

		public static String[] getExcludedContentTypes() {
			// Returns the array used for matching, so changing its elements changes which parts
			// later calls exclude.
			return excludedContentTypes;
		}

		public static String[] getExcludedHeaders() {
            // Returns the array used for matching, so changing its elements changes which headers
            // later calls exclude.
            return excludedHeaders;
        }
    }
        
    /**
     * Loads the named class, turning a ClassNotFoundException into a NoClassDefFoundError.
     */
    static Class classForName(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch (ClassNotFoundException cnfe)
        {
            // The error has no message of its own; the ClassNotFoundException is kept as its
            // cause. initCause returns Throwable, which is why the cast is needed.
            NoClassDefFoundError ncdf =  new NoClassDefFoundError();
            throw (NoClassDefFoundError) ncdf.initCause(cnfe);
        }        
    }
    
    /**
     * cached reference to Class javax.jms.Message
     */
    static Class jmsMessageClass;
}//class TrackingMessage
