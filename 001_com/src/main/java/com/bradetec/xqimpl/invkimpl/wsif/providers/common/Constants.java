/*
 * Shared string constants and lists of allowed values for the WSIF providers: namespaces,
 * transport URIs, SOAP style and use values, context keys, endpoint and destination names, and
 * path fragments.
 */
package com.bradetec.xqimpl.invkimpl.wsif.providers.common;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Constants class  
 */
public class Constants {
	// namespace
	public static final String SOAP_BINDING_NAMESPACE = "http://schemas.xmlsoap.org/wsdl/soap/";
	/**
	 * The binding namespace and the address URI hold the same string, so a value compared against
	 * either one matches both.
	 */
	public static final String ESB_BINDING_NAMESPACE = "http://www.bradetec.com/sonicxq/";
	public static final String ESB_ADDRESS_URI = "http://www.bradetec.com/sonicxq/";
    
	// binding ext urls
	public static final String HTTP_TRANSPORT_URI = "http://schemas.xmlsoap.org/soap/http";
	public static final String ESB_TRANSPORT_URI = "http://schemas.xmlsoap.org/soap/jms";
    public static final String WS_TRANSPORT_URI = "http://schemas.xmlsoap.org/ws/soap/duplex";

	/**
	 * Holds the three transport URIs above in the order HTTP, JMS, duplex, as a mutable ArrayList
	 * built from the array.
	 */
	public static final ArrayList VALID_TRANSPORTS = new ArrayList (Arrays.asList
					(new String [] { 	HTTP_TRANSPORT_URI,
										ESB_TRANSPORT_URI,
                                        WS_TRANSPORT_URI }));
    
    /**
     * Fully qualified names of one class from the Axis library and one from the JMS API.
     */
    public static final String CLASS_IN_AXIS_JAR = "org.apache.axis.AxisEngine";
    public static final String CLASS_IN_JMS_JAR = "javax.jms.Queue";
    
	// default soap encoding uri
	public static final String DEFAULT_SOAP_ENCODING_URI = "http://schemas.xmlsoap.org/soap/encoding/";
    
	//default runtime parameters
    public static final String STYLE_RPC = "rpc";
    /**
     * Default value of BaseWsifPort.bindingStyle.
     */
    public static final String STYLE_DOCUMENT = "document";
    /**
     * The two accepted binding styles, rpc and document.
     */
    public static final ArrayList VALID_STYLES = new ArrayList (Arrays.asList(new String [] {STYLE_RPC, STYLE_DOCUMENT }));
    
    public static final String USE_ENCODED = "encoded";
    public static final String USE_LITERAL = "literal";
    /**
     * The two accepted SOAP body use values, encoded and literal.
     */
    public static final ArrayList VALID_USES = new ArrayList (Arrays.asList(new String [] {USE_ENCODED, USE_LITERAL }));

    /**
     * Axis service style names, kept apart from the WSDL binding styles above.
     */
    public static final String AXIS_STYLE_MESSAGE = "message";
    public static final String AXIS_STYLE_WRAPPED = "wrapped";
   

	/**
	 * Context property names for the default and the custom SOAP type serializer settings.
	 */
	public static final String CONTEXT_DEFAULT_SOAP_TYPE_SERIALIZERS = "org.apache.wsif.axis.default.type.serializers";
	public static final String CONTEXT_SOAP_TYPE_SERIALIZERS = "org.apache.wsif.axis.type.serializers";
    
    // Names of various objects we pull out of the context
    public static final String CONFIG_MANAGER_PROPS = "ConfigManagerProps";
    public static final String DIRECTORY_SERVICE_PROXY = "DirectoryServiceProxy";
    public static final String ICOMPONENT_CONTEXT = "IComponentContext";
    public static final String DESTINATION = "Destination";
    public static final String WSIFOPERATION = "WSIFOperation";
    
    public static final String HTTP_ENDPOINT_NAME = "InvokeHTTPOutboundEndpoint";
    
    /**
     * The part before the double colon equals SONIC_HTTP_ROUTING_NODE.
     */
    public static final String DEFAULT_HTTP_DESTINATION_NAME = "sonic.http::Q";
    public static final String SONIC_HTTP_ROUTING_NODE = "sonic.http";

    /**
     * The first prefix extends MFCONTEXT_PREFIX by one more path segment; ENTRY_TAG is a path
     * suffix.
     */
    public static final String MFCONTEXT_SONICESB_PREFIX = "/_MFContext/SonicESB/";
    public static final String MFCONTEXT_PREFIX = "/_MFContext/";
    public static final String ENTRY_TAG = "/Entry";
    public static final String PART = "part";
    
    public static final String SOAP_ACTION = "SOAPAction";

    /**
     * Holds the same value as DEFAULT_SOAP_ENCODING_URI.
     */
    public static final String URI_SOAP11_ENC = "http://schemas.xmlsoap.org/soap/encoding/";
    /**
     * SOAP 1.2 encoding URI, followed by the SOAP 1.2 marker for no encoding.
     */
    public static final String URI_SOAP12_ENC = "http://www.w3.org/2003/05/soap-encoding";
    public static final String URI_SOAP12_NOENC = "http://www.w3.org/2003/05/soap-envelope/encoding/none";
    
    public static final String ATTR_ROOT = "root"; // the SOAP encoding attribute "root"

    public static final String FAULT_MSG_ID = "SonicESB.Fault"; 
    
    public static final String LOAD_DTDS = "load_external_dtds";
}
