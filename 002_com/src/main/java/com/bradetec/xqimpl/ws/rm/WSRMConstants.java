/*
 * Holds the shared names used by the reliable-messaging code. These cover namespace and action
 * URIs, parameter and JMS property names, and the element and attribute names that SequenceMap and
 * SequenceCapsule use for their XML form. The class has only static fields and no methods.
 */
package com.bradetec.xqimpl.ws.rm;

public class WSRMConstants {
    // WS Addressing and WSRM "Well known Quality Elements"
    
    public static String CREATE_SEQUENCE_SOAPACTION      = "http://schemas.xmlsoap.org/ws/2005/02/rm/CreateSequence";
    /**
     * These namespace strings are public static but not final, so unlike the final fields below
     * they are not compile-time constants and can be reassigned at run time.
     */
    public static String NAMESPACEURI_WSRM_FEB2005       = "http://schemas.xmlsoap.org/ws/2005/02/rm";
    public static String NAMESPACEURI_WSA_AUG2004        = "http://schemas.xmlsoap.org/ws/2004/08/addressing";
    public static String NAMESPACEURI_SOAP_ENVELOPE      = "http://schemas.xmlsoap.org/soap/envelope/";

    // Local Data Objects
    public static final String PARAM_PROCESS_RM_ENGINE           = "SonicESB.RM.SequenceMap";
    public static final String PARAM_PROCESS_INBOUND_WSA_HEADERS = "SonicESB.RM.WSAHeaders";
    
    // Internal Data Objects
    public static final String PARAM_WS_POLICY          = "SonicESB.RM.WSPolicy";
    public static final String PARAM_WS_ESBWS_TYPE      = "SonicESB.RM.ESBWSType";
    public static final String PARAM_PROCESS_INBOUND_JMS_REPLYTO = "SonicESB.RM.JMSReplyTo";
    public static final String PARAM_WS_RESPONSE_POLICY = "SonicESB.RM.WSResponsePolicy";
    public static final String PARAM_WS_FAULT_POLICY    = "SonicESB.RM.WSFaultPolicy";
    // Capsule initiator parameters
    public static final String PARAM_WS_ROUTING_NODE    = "RoutingNode";
    /**
     * Only RoutingNode is copied into a capsule's creation parameters by SequenceCapsule's
     * invocation constructor, so UseReplyTo, AsyncReplyTo and IsCreateSequenceForResponse are not
     * kept there.
     */
    public static final String PARAM_WS_USE_REPLYTO     = "UseReplyTo";
    public static final String PARAM_WS_ASYNC_REPLYTO   = "AsyncReplyTo";
    public static final String PARAM_IS_CREATE_SEQUENCE = "IsCreateSequenceForResponse";
    // Well known parameter carrying the Offer_ID
    public static final String PARAM_WS_OFFER_ID        = "SonicESB.RM.Param.OfferID";
    
    // JMS message group properties
    public static final String GROUP_ID                 = "JMSXGroupID";
    /**
     * JMSXGroupID and JMSXGroupSeq are the JMS-defined names for message grouping and for a
     * message's position within its group.
     */
    public static final String GROUP_SEQ                = "JMSXGroupSeq";
    public static final String LAST_MESSAGE_IN_GROUP    = "JMS_SonicMQ_lastMessageInGroup";
    
    // JMS Well known properties
    public static final String WS_MessagePolicy         = "X-WS-MessagePolicy";
    public static final String WS_ResponseMessagePolicy = "X-WS-MessagePolicy-Out";
    public static final String WS_FaultMessagePolicy    = "X-WS-MessagePolicy-Fault";
    public static final String WS_ReturnGroupID         = "X-WS-ReturnGroupID";
    public static final String SOAP_ACTION_HEADER       = "SOAPAction";
    public static final String OFFER_ID_HEADER          = "Offer";
    public static final String WS_FaultDestination      = "X-WS-SequenceFaultDestination";
    public static final String REQUEST_SYSTEM_ASSIGNED  = "REQUEST_SYSTEM_ASSIGNED";
    
    // SequenceMap element tag constants
    public static final String TAG_SEQUENCE_MAP         = "sequencemap";
    /**
     * The serialized map nests as sequencemap, then one sequence per entry holding a url or epr
     * key element followed by a capsule element.
     */
    public static final String TAG_SEQUENCE             = "sequence";
    /**
     * This shares its value with TAG_SEQUENCE_URL without a clash: the key is a child element of
     * sequence, while the endpoint URL is an attribute of capsule.
     */
    public static final String TAG_SEQUENCE_KEY_URL     = "url";
    public static final String TAG_SEQUENCE_KEY_EPR     = "epr";
    public static final String TAG_SEQUENCE_CAPSULE     = "capsule";
    /**
     * id, nr and url are attributes on the capsule element, and nr is parsed back with
     * Integer.parseInt.
     */
    public static final String TAG_SEQUENCE_ID          = "id";
    public static final String TAG_SEQUENCE_NUMBER      = "nr";
    public static final String TAG_SEQUENCE_URL         = "url";
    public static final String TAG_SEQUENCE_CONTEXT          = "context";
    /**
     * The policy element wraps the policy as raw XML, and context wraps the context's plain text.
     */
    public static final String TAG_SEQUENCE_CREATION_POLICY  = "policy";
    public static final String TAG_SEQUENCE_CREATION_PARAMS  = "creationParams";
    /**
     * Each param element carries a name attribute and holds its value in a CDATA section.
     */
    public static final String TAG_SEQUENCE_CREATION_PARAMETER  = "param";
    
    /**
     * Same text as SOAP_ACTION_HEADER, but typed Object, so it needs a cast wherever a String is
     * required.
     */
    public static final Object SOAP_ACTION              = "SOAPAction";  
    public static final String X_HTTP_SOAPVersion       = "X-HTTP-SOAPVersion";  
    
    // WSRM "proprietary" strings
    public static final String TAG_SEQUENCE_EPR                  = "epr";
    public static final String INBOUND_OFFERID_URI               = "http://www.esb-vendor.example/InboundOfferID-Placeholder";
    /**
     * An ISO 8601 duration of three minutes.
     */
    public static final String DEFAULT_SEQUENCE_DURATION         = "PT3M";
    /**
     * Evaluates to urn:REQUEST_SYSTEM_ASSIGNED and, since both parts are final Strings, is folded
     * at compile time.
     */
    public static final String URN_REQUEST_SYSTEM_ASSIGNED      = "urn:" + REQUEST_SYSTEM_ASSIGNED;
    public static final String DEFAULT_FAULT_DESTINATION         = "SonicESB.AsynchronousWSFault";
    public static final String FAULT_DESTINATION_SYSTEM_PROP     = "SonicESB.DefaultWSFaultTopic";
}
