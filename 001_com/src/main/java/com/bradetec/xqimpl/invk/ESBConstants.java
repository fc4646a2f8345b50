/*
 * Gathers the shared strings and numbers that invocation code passes around: keys for context
 * properties and message parts, HTTP, HTTPS and JMS property names, URL scheme prefixes, SOAP and
 * WSDL namespace and element names, fault keys, and small int codes. Every member is public static
 * final with a constant initializer, so the compiler copies each value into the classes that read
 * it, and changing a value needs those classes rebuilt.
 */
package com.bradetec.xqimpl.invk;

public class ESBConstants {

//  ESB constants
    public static final String ESB_REQUEST_SOAP_HEADERS         = "ESBRequestSOAPHeaders";
    /**
     * Keys in this group come in two spellings, short camel-case words like this one and long
     * underscore-joined qualified names like ESB_REQUEST_TIMEOUT, so use the constant rather than
     * retyping either.
     */
    public static final String ESB_RESPONSE_SOAP_HEADERS        = "ESBResponseSOAPHeaders";
    public static final String ESB_REQUEST_TIMEOUT              = "com_bradetec_xqimpl_invk_ESBConstants_ESBRequestTimeout";
    public static final String LOG_RAW_REQUEST                  = "com_bradetec_xqimpl_invk_ESBConstants_LogRawRequest";
    public static final String RAW_RESPONSE                     = "RawResponse";
    public static final String RAW_REQUEST                      = "RawRequest";
    public static final String RAW_SOAP_RESPONSE                = "RawSoapResponse";
    public static final String RAW_SOAP_REQUEST                 = "RawSoapRequest";
    public static final String RAW_SOAP                         = "RawSoap";
    /**
     * Declared long so it can be assigned to a long timeout without a cast; nothing here fixes its
     * unit, and it is separate from DEFAULT_X_HTTP_REQUEST_TIMEOUT (60).
     */
    public static final long   DEFAULT_ESB_REQUEST_TIMEOUT      = 90;
    public static final String ESB_REPLY_TO                     = "ESBReplyTo";
    public static final String ESB_QUALITY_OF_SERVICE           = "com_bradetec_xqimpl_invk_ESBConstants_ESBQualityofService";
    /**
     * The default is a String name, while BE_QOS (0) and ALO_QOS (1) further down are ints;
     * nothing in this class maps one form to the other.
     */
    public static final String DEFAULT_ESB_QUALITY_OF_SERVICE   = "BEST_EFFORT";
    /**
     * This key's prefix names a script-constants class in another package; FORCE_REQUEST_RESPONSE
     * and FAULT_AS_SOAP use the same prefix, so searching for this class's prefix misses all
     * three.
     */
    public static final String HTTP_PROVIDER                    = "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_HTTP_PROVIDER";
    public static final String REQUEST_MESSAGE_TYPE             = "com_bradetec_xqimpl_invk_ESBConstants_RequestMessageType";
    public static final String ESB_COMMAND_OBJECT               = "com_bradetec_xqimpl_invk_ESBConstants_Command";
    public static final String ESB_CURRENT_CORRELATIONID        = "com_bradetec_xqimpl_invk_correlationId";
    public static final int    REQUEST_MESSAGE_TYPE_TEXT        = 1;
    /**
     * XML is 0 and text is 1, so an int left at its default of zero reads as
     * REQUEST_MESSAGE_TYPE_XML.
     */
    public static final int    REQUEST_MESSAGE_TYPE_XML         = 0;
    /**
     * Each value is the constant's own name in camel case; ConfigManagerProps, the two default
     * connection configs and DirectoryServiceProxy name the same kinds of value ESBServiceFactory
     * keeps in its fields.
     */
    public static final String CONFIG_MANAGER_PROPS             = "ConfigManagerProps";
    public static final String CONNECTION_CONFIG                = "ConnectionConfig";
    public static final String DEFAULT_JMS_CONNECTION_CONFIG    = "DefaultJMSConnectionConfig";
    public static final String DEFAULT_HTTP_CONNECTION_CONFIG   = "DefaultHTTPConnectionConfig";
    public static final String DIRECTORY_SERVICE_PROXY          = "DirectoryServiceProxy";
    public static final String ICOMPONENT_CONTEXT               = "IComponentContext";
//  HTTP producer property identifiers
    public static final String X_HTTP_RETRIES                   = "X-HTTP-Retries";
    public static final String X_HTTP_RETRY_INTERVAL            = "X-HTTP-RetryInterval";
    public static final String X_HTTP_REQUEST_TIMEOUT           = "X-HTTP-RequestTimeout";
    public static final long   DEFAULT_X_HTTP_REQUEST_TIMEOUT   = 60;
    public static final String X_HTTP_REPLY_AS_SOAP             = "X-HTTP-ReplyAsSOAP";
    public static final String X_WS_SUPPRESS_WSA_HEADERS        = "X-WS-SuppressWSAHeaders";
    /**
     * ESB_SCRIPT_COMMAND and ESB_COMMAND_OBJECT are different keys, so a value stored under one is
     * not found under the other.
     */
    public static final String ESB_SCRIPT_COMMAND               = "ScriptCommand";
    public static final String WSA_NAMESPACE                    = "WSA_NAMESPACE";
    /**
     * Written in the {namespace}local form that javax.xml.namespace.QName.toString() produces, so
     * QName.valueOf turns it back into a QName whose local part is ESBCorrelationId.
     */
    public static final String NS_ESB_CORRELATION_ID            = "{http://www.bradetec.com/esb}ESBCorrelationId";
    public static final String X_HTTP_GROUP_ID                  = "X-HTTP-GroupID";
    public static final String X_HTTP_AUTH_USER                 = "X-HTTP-AuthUser";
    public static final String X_HTTP_AUTH_PASSWORD             = "X-HTTP-AuthPassword";
    public static final String X_HTTPS_CIPHER_SUITES            = "X-HTTPS-CipherSuites";    
    public static final String X_WS_MESSAGE_POLICY              = "X-WS-MessagePolicy";
//  JMS producer property identifiers
    public static final String X_JMSX_GROUP_ID                  = "JMSXGroupID";
    public static final String X_JMSX_GROUP_SEQ                 = "JMSXGroupSeq";
    public static final String WS_LAST_MESSAGE_IN_GROUP         = "JMS_SonicMQ_lastMessageInGroup";
    public static final String PRESERVED_UNDELIVERED            = "JMS_SonicMQ_preservedUndelivered";
    public static final String UNDELIVERED_REASON_CODE          = "JMS_SonicMQ_undeliveredReasonCode";
//  HTTPS producer property identifiers
    public static final String X_HTTPS_CA_CERTIFICATE_PATH      = "X-HTTPS-CACertificatePath";
    public static final String WS_MESSAGE_EXCHANGE_CORRELATOR   = "X-WS-MessageExchangeCorrelator";
    public static final String WS_OPERATION                     = "X-WS-Operation";
    public static final String WS_PORTTYPE                      = "X-WS-PortType";
    /**
     * The certificate, its form, the private key and the key's password are each passed under
     * their own name.
     */
    public static final String X_HTTPS_CLIENT_AUTH_CERTIFICATE  = "X-HTTPS-ClientAuthCertificate";
    public static final String X_HTTPS_PRIVATE_KEY              = "X-HTTPS-PrivateKey";
    public static final String X_HTTPS_PRIVATE_KEY_PASSWORD     = "X-HTTPS-PrivateKeyPassword";
    public static final String X_HTTPS_CLIENT_AUTH_CERTIFICATE_FORM = "X-HTTPS-ClientAuthCertificateForm";  
//  Invk bridge client property identifiers
    public static final String ESB_REMAINING_OUTPUT_HEADERS     = "ESBRemainingOutputHeaders";
//  Text string constants
    public static final String CONTENT_TYPE_XML                 = "text/xml";
    public static final String CONTENT_TYPE_TEXT                = "text/plain";

//  Quality of service codes: best effort / at least once
    public static final int BE_QOS  = 0;
    public static final int ALO_QOS = 1;
    
    //  Options for when SonicMQ HTTP(S) is used:
    //      ==> USE_SONIC_MQ_HTTP_ADVANCED_WS_AND_HTTPS_ONLY only uses SonicMQ HTTP when ADVANCED WS flags might be used
    //          or the protocol is explicitly declared HTTPS.
    //      ==> USE_SONIC_MQ_HTTP_ALWAYS uses SonicMQ HTTP for HTTP(S).
    //
    public static final int USE_SONIC_MQ_HTTP_ADVANCED_WS_AND_HTTPS_ONLY    = 0;
    /**
     * The narrower HTTPS-and-advanced-only mode is 0, so an int left at zero selects it.
     */
    public static final int USE_SONIC_MQ_HTTP_ALWAYS                        = 1;
	
//  IS SYNC OR ASYNC???
    public static final String IS_SYNC_REQUEST_REPLY        = "IsSyncRequestReply";
    /**
     * These are exactly false and true, so comparing a boolean against them equals testing the
     * boolean itself.
     */
    public static final boolean SYNC_REQUEST_REPLY_FALSE    = false;
    public static final boolean SYNC_REQUEST_REPLY_TRUE     = true;

//  FORCE_REQUEST_RESPONSE is the use of RequestReplyWithoutSyncProcessing mode when using @SpecificPort (PROP ONLY)
    public static final String FORCE_REQUEST_RESPONSE                   = "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FORCE_REQUEST_RESPONSE_OP";

//  JMS string constants
    public static final String CORRELATIONID			= "JMSCorrelationID";
    public static final String DELIVERYMODE				= "JMSDeliveryMode";
    public static final String JMSDESTINATION			= "JMSDestination";
    public static final String EXPIRATION				= "JMSExpiration";
    public static final String MESSAGEID				= "JMSMessageID";
    public static final String PRIORITY					= "JMSPriority";
    public static final String REDELIVERED				= "JMSRedelivered";
    public static final String REPLYTO					= "JMSReplyTo";
    public static final String TIMESTAMP				= "JMSTimestamp";
    public static final String TIMETOLIVE				= "timeToLive";
    public static final String TYPE						= "JMSType";

//  Prefixes used to identify protocols
    public static final String HTTP_URL_PREFIX              = "http://";
    public static final String HTTPS_URL_PREFIX             = "https://";
    public static final String SONIC_URL_PREFIX             = "sonic:///";
    public static final String JNDI_URL_PREFIX              = "jndi:/";
 
//	Scripting codes, parameters, etc.
    public static final String XQ_LOG                       = "XQLog";
    public static final String LOAD_DTDS					= "load_external_dtds";
    public static final String FAULT_AS_SOAP                = "com_bradetec_xqimpl_service_wsinvk_WSInvocationScriptConstants_FAULT_AS_SOAP";
    
    
//  Fault Related Constants
    public static final String FAULT_MSG_NAME           = "com.bradetec.xqimpl.invk.fault";
    public static final String FAULT_CODE               = "com.bradetec.xqimpl.invk.faultCode";
    public static final String FAULT_DETAILS            = "com.bradetec.xqimpl.invk.faultDetails";
    public static final String FAULT_AS_STRING          = "com.bradetec.xqimpl.invk.faultDumpAsString";
    public static final String FAULT_HEADERS            = "com.bradetec.xqimpl.invk.faultHeaders";
    public static final String FAULT_REASON             = "com.bradetec.xqimpl.invk.faultReason";
    public static final String FAULT_ROLE               = "com.bradetec.xqimpl.invk.faultRole";
    public static final String FAULT_STACKTRACE         = "com.bradetec.xqimpl.invk.faultStackTrace";
    public static final String FAULT_EXCEPTION         = "com.bradetec.xqimpl.invk.faultException";
    public static final String URL_OVERRIDE                 = "URLOverride";
    

//	For handling fault
    public static final String ESB_BINDING_NAMESPACE        = "http://www.bradetec.com/sonicxq/";
    /**
     * The WSDL 1.1 SOAP binding and SOAP 1.1 envelope namespaces; a SOAP 1.2 envelope uses a
     * different namespace and would not match.
     */
    public static final String WSDL_SOAP_BINDING_NAMESPACE  = "http://schemas.xmlsoap.org/wsdl/soap/";
    public static final String SOAP_ENVELOPE_NAMESPACE      = "http://schemas.xmlsoap.org/soap/envelope/";
    public static final String ESB_SERVICE_LOCAL_NAME       = "esbService";
    public static final String ESB_BINDING_LOCAL_NAME       = "binding";
    public static final String ESB_PORT_NAME                = "esbPort";
    public static final String DESTINATION_EPR              = "DESTINATION_EPR";

    /**
     * SOAP 1.1 fault names: Fault is qualified by the envelope namespace, while faultcode,
     * faultstring, faultactor and detail are unqualified children, matched by local name alone.
     */
    public static final String SOAP_FAULT_ELEMENT           = "Fault";
    public static final String SOAP_FAULT_CODE_ELEMENT      = "faultcode";
    public static final String SOAP_FAULT_STRING_ELEMENT    = "faultstring";
    public static final String SOAP_FAULT_ACTOR_ELEMENT     = "faultactor";
    public static final String SOAP_FAULT_DETAIL_ELEMENT    = "detail";
    public static final String AUTO_GENERATE_GROUP_ID       = "AutoGenerateGroupID";
//  for ESB related information
    public static final String ESB_VISITOR                  = "com.bradetec.esb.visitor";
    public static final String ACTIONAL_CONTEXT             = "com.bradetec.esb.visitor.ActionalContext";
}
