package com.bradetec.xqimpl.ws.rm;

public class WSRMConstants
{
    /**
     * SOAP action of the CreateSequence request.
     */
    public static final String CREATE_SEQUENCE_SOAPACTION = "http://schemas.xmlsoap.org/ws/2005/02/rm/CreateSequence";

    /**
     *Namespace URI of WSRM
     */
    public static String NAMESPACEURI_WSRM_FEB2005 = "http://schemas.xmlsoap.org/ws/2005/02/rm";
    
    /**
     *Namespace URI of WSA
     */
    public static final String NAMESPACEURI_WSA_AUG2004 = "http://schemas.xmlsoap.org/ws/2004/08/addressing";

    /**
     *Namespace URI of the SOAP envelope
     */
    public static String NAMESPACEURI_SOAP_ENVELOPE = "http://schemas.xmlsoap.org/soap/envelope/";
    
    /**
     * The xq config parameter that contains a map of sequence keys to sequences.
     */
    public static final String PARAM_PROCESS_RM_ENGINE = "SonicESB.RM.SequenceMap";

    /**
     * The xq config parameter that specifies whether sender-side WS-Addressing headers should be processed
     */
    public static final String PARAM_PROCESS_INBOUND_WSA_HEADERS = "SonicESB.RM.WSAHeaders";

    /**
     * The xq config parameter that specifies the effective policy.
     */
    public static final String PARAM_WS_POLICY = "SonicESB.RM.WSPolicy";

    /**
     * The xq parameter that specifies whether a ws is simple, rm only sender, rm only recipient, or rm both.
     */
    public static final String PARAM_WS_ESBWS_TYPE = "SonicESB.RM.ESBWSType";
    
  	/**
  	 * Name of the xq config parameter for the inbound JMS reply-to handling, in the same
  	 * SonicESB.RM namespace as the other RM parameters.
  	 */
  	public static final String PARAM_PROCESS_INBOUND_JMS_REPLYTO = "SonicESB.RM.JMSReplyTo";
      
    public static final String PARAM_WS_RESPONSE_POLICY = "SonicESB.RM.WSResponsePolicy";
    public static final String PARAM_WS_FAULT_POLICY = "SonicESB.RM.WSFaultPolicy";
    /**
     * the node the util script should execute
     */
    public final static String PARAM_WS_ROUTING_NODE = "RoutingNode";

  /**
    * the param which indicate if the reply to envelope should be used.  Also used as the local property on the producer
    * to do the same
	*/
    public final static String PARAM_WS_USE_REPLYTO = "UseReplyTo";

  /**
   * Name of the xq parameter for the asynchronous reply-to setting, kept beside UseReplyTo and
   * RoutingNode as a plain, unprefixed name.
   */
  public static final String PARAM_WS_ASYNC_REPLYTO = "AsyncReplyTo";
    
    /**
     * Indicator that a sequence is being created for a response.
     */ 
    public static final String PARAM_IS_CREATE_SEQUENCE = "IsCreateSequenceForResponse";

  /**
     * The xq config parameter that specifies the request offer ID.
     */
    public static final String PARAM_WS_OFFER_ID = "SonicESB.RM.Param.OfferID";

 
    /**
     * JMS group properties; TerminateSequence sets these to the sequence ID, the sequence number
     * as a string, and "true" for the last message.
     */
    public static final String GROUP_ID = "JMSXGroupID";
    public static final String GROUP_SEQ = "JMSXGroupSeq";
    public static final String LAST_MESSAGE_IN_GROUP = "JMS_SonicMQ_lastMessageInGroup";
    /**
     * Message property names carrying the request, response and fault policies; the CreateSequence
     * and TerminateSequence calls set the request policy under this name.
     */
    public static final String WS_MessagePolicy = "X-WS-MessagePolicy";
    public static final String WS_ResponseMessagePolicy = "X-WS-MessagePolicy-Out";
    public static final String WS_FaultMessagePolicy = "X-WS-MessagePolicy-Fault";
    public static final String WS_ReturnGroupID = "X-WS-ReturnGroupID";
    public static final String SOAP_ACTION_HEADER = "SOAPAction";
    public static final String OFFER_ID_HEADER = "Offer";
  /**
   * Key for the sequence fault destination; CreateSequence falls back to DEFAULT_FAULT_DESTINATION
   * only when the runtime parameters lack this key.
   */
  public static final String WS_FaultDestination = "X-WS-SequenceFaultDestination"; 
  /**
   * Placeholder identifier sent inside the Offer element of a request-response CreateSequence
   * body; the response sequence takes its identifier from the reply.
   */
  public static final String REQUEST_SYSTEM_ASSIGNED = "REQUEST_SYSTEM_ASSIGNED";

    /**
     * Used as the XML tag to store a sequence map value.
     */
    public static final String TAG_SEQUENCE_MAP = "sequencemap";

    /**
     * Used as the XML tag to store a sequence value in the XML map.
     */
    public static final String TAG_SEQUENCE = "sequence";

    /**
     * Used as the XML tag to store the sequence key url 
     */
    public static final String TAG_SEQUENCE_KEY_URL = "url";

    /**
     * Used as the XML tag to store the sequence key
     */
    public static final String TAG_SEQUENCE_KEY_EPR = "epr";
    
    /**
     * Used as the XML tag to store a capsule value in the XML sequence element.
     */
    public static final String TAG_SEQUENCE_CAPSULE = "capsule";

    /**
     * Used as the XML tag to store the sequence ID in the capsule element.
     */
    public static final String TAG_SEQUENCE_ID = "id";

    /**
     * Used as the XML tag to store the next sequence number value in the capsule XML element.
     */
    public static final String TAG_SEQUENCE_NUMBER = "nr";

    /**
     * Used as the XML tag to store the sequence url value in the capsule XML element.
     */
    public static final String TAG_SEQUENCE_URL = "url";

    /**
     * Used as the XML tag to store the sequence context information.
     */
    public static final String TAG_SEQUENCE_CONTEXT = "context";

    /**
     * Used as the XML tag to store the sequence creation policy information.
     */
    public static final String TAG_SEQUENCE_CREATION_POLICY = "policy";

    /**
     * Used as the XML tag to store the sequence creation parameter list.
     */
    public static final String TAG_SEQUENCE_CREATION_PARAMS = "creationParams";

    /**
     * Used as the XML tag to store the sequence creation parameter.
     */
    public static final String TAG_SEQUENCE_CREATION_PARAMETER = "param";

    /**
     * Used as the key of the SOAP action parameter when creating sequences.
     */
    public static final Object SOAP_ACTION = SOAP_ACTION_HEADER;

    public static final String X_HTTP_SOAPVersion = "X-HTTP-SOAPVersion";

    
    /**
     * Used as the XML tag in the sequence map xml to store the EPR String 
     */
    public static final String TAG_SEQUENCE_EPR = "epr"; 

	/**
	 * Fixed URIs and defaults for RM handling; DEFAULT_SEQUENCE_DURATION is an ISO 8601 duration,
	 * "PT3M" meaning three minutes.
	 */
	public static final String INBOUND_OFFERID_URI = "http://www.sonicxq.com/InboundOfferID-Placeholder";
	public static final String DEFAULT_SEQUENCE_DURATION = "PT3M";
	public static final String URN_REQUEST_SYSTEM_ASSIGNED = "urn:REQUEST_SYSTEM_ASSIGNED";

	/**
	 * Default sequence fault destination, written into the CreateSequence constants when the
	 * caller supplies none.
	 */
	public static final String DEFAULT_FAULT_DESTINATION = "SonicESB.AsynchronousWSFault";
	// system property that overrides the default fault destination
	public static final String FAULT_DESTINATION_SYSTEM_PROP = "SonicESB.DefaultWSFaultTopic"; 
	
 
}
