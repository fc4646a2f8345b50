/*
 * Gathers the string constants shared by the XQ configuration code: element and attribute names,
 * reference keys, parameter names, path fragments and built-in component names. The interface
 * declares only fields, so each is implicitly public, static and final. Most are compile-time
 * constants that are copied into calling classes when those are compiled, so a changed value needs
 * them recompiled. P_VERSION and CONTAINER_ARCHIVE_NAME are instead computed once, when the
 * interface is initialized, from Version.getMajorMinorVersion. Several values follow naming
 * patterns built from other constants, such as list names ending in "_list" and component type
 * names ending in "Type".
 */
package com.bradetec.xqimpl.config;

import com.bradetec.xqimpl.Version;

/**
 * Code can reach these values by implementing this interface or by naming them as
 * IConfigConstants.NAME; both read the same single value.
 */
public interface IConfigConstants
    {
    /**
     * Because this calls a method, it is not a compile-time constant: it is read from Version at
     * run time, so it follows the Version class without recompiling callers, unlike C_VERSION.
     */
    final static String P_VERSION = Version.getMajorMinorVersion();
    
    final static String C_VERSION = "5.0";
    
    final static String DIRECTORY_PREFIX = "xq";

    final static String FORWARD_SLASH = "/";

    /** Common attributes for many elements */
    final static String NAME = "name";
    final static String NAMESPACE_URI = "http://www.bradetec.com/sonicxq";
    final static String SERVICE_REF = "service_ref";
    final static String TYPE_REF = "type_ref";
    final static String FILE_REF = "file_ref";
    final static String CONNECTION_REF = "connection_ref";
    final static String ENTRYENDPOINT_REF = "entry_ref";
    final static String ENTRY_PARAMS = "entryParams";
    /**
     * This value is EXIT_ENDPOINT followed by "_list", the same pattern that LIST_SUFFIX
     * describes; INTERCEPTORS below is likewise INTERCEPTOR plus "_list".
     */
    final static String EXITENDPOINTS = "exitEndpoint_list";
    final static String INTERCEPTORS = "interceptor_list"; // inside Service
    final static String INTERCEPTOR = "interceptor";
    final static String INTERCEPTORSERVICEREF = "interceptorService_ref";
    final static String EVENTENDPOINT_REF = "eventEndpoint_ref";
    final static String ENDPOINT_REF = "endpoint_ref";
    final static String PARAMS_REF = "params_ref";
    final static String TOOL_ANNOTATION =  "tool_annotation"; 
    final static String RME_ENDPOINT = "rejectEndpoint";
    final static String FAULT_ENDPOINT = "faultEndpoint";
    final static String EVENT_ENDPOINT = "eventEndpoint";
    final static String EXIT_ENDPOINT = "exitEndpoint";
    final static String TRACKING_DETAILS = "trackingDetails";

    /** XQ plugin MF elements */
    final static String XQ_PLUGIN = "XQ_ROOT_PLUGIN";
    final static String CONTAINER = "XQ_CONTAINER";
    final static String SERVICEAPPLICATION = "serviceApplication";    
    final static String SERVICES = "services";
    final static String ENDPOINT = "endpoint";
    final static String SERVICETYPE = "serviceType";
    final static String ENDPOINTTYPE = "endpointType";
    final static String SERVICE = "service";
    final static String CONNECTION = "connection";
    final static String CONNECTIONTYPE = "connectionType";
    final static String CONNECTIONFACTORY = "connectionFactory";
    final static String PROCESS = "process";
    final static String ITINERARY = "itinerary";
    final static String IDGENERATOR = "idGenerator";
    final static String PARAMS = "params";
    final static String VALIDPARAMS = "validParams";
    final static String LICENSE = "license";
    /**
     * This path extends LICENSE_TIMESTAMP by one more segment, and both begin with the LICENSE
     * value, so a prefix match on "license/sonicxq" matches both paths.
     */
    final static String LICENSE_CONTROLCODE = "license/sonicxq/container";
    final static String LICENSE_TIMESTAMP = "license/sonicxq";
    final static String GLOBAL = "global";
    final static String GLOBAL_SETTINGS = "settings";

    /** XQ param elements */
    final static String STRING_PARAM = "stringParam";
    final static String XML_PARAM = "xmlParam";
    final static String TARGET_NAMESPACE = "targetNamespace";
    
    /** XQ message adapter element */
    final static String MESSAGEADAPTER = "messageAdapterClass";
    final static String MESSAGE_ADAPTER_JAR = "messageAdapterJarURI";
    final static String DD_LOCATION = "deploymentDescriptorLocation";
    final static String RAR_FILE_URI = "rarFileURI";
    final static String JCA_SPEC_VERSION = "jcaSpecVersion";
    final static String JCA_DEPLOYMENT_INFO = "jcaDeploymentInfo";
    
    final static String INTRA_CONTAINER = "useIntraContainerMessaging";
    final static String ACTIONAL_INTERCEPTOR = "useForLookingGlass";
    final static String PAYLOAD_CAPTURE = "enablePayloadCapture";
    final static String BUS_CONNECTION = "BusConnection";
    final static String ROUTING_HTTP_CONNECTION = "RoutingHttpConnection";
    
    /** Remaining MF elements */
    final static String JMS_DEFAULT_CONNECTION = "jms_defaultConnection";
    final static String HTTP_DEFAULT_CONNECTION = "http_defaultConnection";
    final static String SPRING_CONFIGURATION = "springConfiguration";
    final static String LOG4J_CONFIGURATION = "log4jConfiguration";
    /** XQ Container MF plugin properties */
    public final static String ARCHIVE_NAME = "ARCHIVE_NAME";

    /** XQ Container archive path, relative (no leading slash) */
    public static final String CONTAINER_ARCHIVE_NAME = 
    	"ESB/" + Version.getMajorMinorVersion() + "/ESBcontainer.car";

    /** XQ plug-in type attributes */
    public final static String CLASS = "class";
    /**
     * These keys are upper case and differ from CLASS ("class") only in case, so any string
     * comparison against them must keep the case exactly.
     */
    public final static String CLASSNAME = "CLASSNAME";
    public final static String CLASSPATH = "CLASSPATH";
    public final static String INSTANCES = "Instances";
    public final static String LISTENERS = "listeners";

    /** XQ Service Type attributes */
    public final static String HIDDEN = "hidden";
    
    /** XQ Connection Type attributes */
    public final static String FACTORYCLASS = "factoryClass";

    /** XQ Container Plugin class */
    public final static String XSCONTAINER_CLASS = "com.bradetec.xqimpl.service.XQContainer";

    /** MF elements */
    final static String MF_DIRECTORY = "/containers/";
    /**
     * The separators differ between these path fragments: MF_DIRECTORY and MFCONTEXT_PREFIX have
     * slashes on both sides, MFSONICESB_PREFIX has only a trailing one, and ENTRY_TAG only a
     * leading one. For example, MF_DIRECTORY + "c1" + ENTRY_TAG gives "/containers/c1/Entry" with
     * no extra slash needed.
     */
    final static String MFSONICESB_PREFIX = "SonicESB/";
    final static String MFCONTEXT_PREFIX = "/_MFContext/";
    final static String ENTRY_TAG = "/Entry";

    //immutable constants used to fill properties at creation
    final static String ROLE = "role";
    final static String TYPE = "type";
    final static String URL = "url";
    final static String VALUE = "value";
    final static String INIT = "init";
    final static String RUNTIME = "runtime";
        
    /** Connection planes */
    final static String SERVERSPEC = "serverSpec";
    /**
     * Only the value is used as the key, so the stored attribute is "connectionURL" even though
     * the constant is named SERVERURI.
     */
    final static String SERVERURI = "connectionURL";
    final static String PROTOCOL = "protocol";
    final static String HOST = "host";
    final static String PORT = "port";
    final static String USER = "user";
    /**
     * This holds only the name of the attribute under which a password is stored, not a password
     * itself.
     */
    final static String PASSWORD = "password";
    final static String QOS = "qualityOfService";
    final static String ACCESSOR = "accessor";

    //immutable constants
    final static String TRUE = "true";
    final static String FALSE = "false";
    final static String REQUIRED = "required";
    final static String DEFAULT = "default";
    final static String TIMETOLIVE = "timeToLive";
    final static String TIMESTAMP = "timestamp";
    final static String TRACKINGLEVEL = "trackingLevel";
    final static String TRACKING_ID= "trackingId";

    final static String DESCRIPTION = "description"; // VC element in XQ elements
    public final static String NAMESPACE = "namespace"; // VC element in XQ elements
    public final static String EDITABLE = "edittable"; // VC element in XQ elements
    public final static String EDITASREF = "editAsRef"; // VC element in XQ elements
    public final static String LAST_MODIFIED = "lastModified"; // attribute in XQ elements
    public final static String CREATION_TIME = "creationTime"; // attribute in XQ elements

    //connection parameter constants
    public final static String WSDLURL = "wsdlUrl";
    public final static String FAULT_TOLERANT = "faultTolerant";
    public final static String LOAD_BALANCED = "loadBalanced";
    public final static String INITIAL_CONNECT_TIMEOUT = "initialConnectTimeout";
    public final static String FAULT_TOLERANT_RECONNECT_TIMEOUT = "faultTolerantReconnectTimeout";
    public final static String PING_INTERVAL = "pingInterval";
    public final static String LOGIN_SPI_CLASS = "loginSPIClass";
    public final static String CONNECTION_ID = "connectionID";
    
    //step type constants
    public final static String STEP = "step";
    public final static String FANOUT = "fanout";
    public final static String DECISION = "decision";
    public final static String REPLY_TO = "REPLY_TO"; //reply to for decision code

    /** Types */
    public final static String ELEMENTS = "elementNames";    
    public final static String SIMPLE_TYPES = "simpleTypes";
    public final static String COMPLEX_TYPES = "complexTypes";
    /** Script evaluator java class */
    public final static String SCRIPT_EVALUATOR_CLASS = 
    "com.bradetec.xq.service.common.ScriptEvaluator";

    public final static String BPE_SERVICETYPE = "BPEType";
    
    /**
     * Each built-in component below comes as a pair whose type name is its instance name plus
     * "Type"; for example, "SOAPUnwrapComponent" + "Type" gives SOAP_UNWRAP_COMPONENT_TYPE. The
     * same holds for the WSInvocation, Asynch, TerminateStep and DebugServiceInterceptor pairs.
     */
    public final static String SOAP_UNWRAP_COMPONENT_TYPE = "SOAPUnwrapComponentType";
    public final static String SOAP_UNWRAP_COMPONENT_NAME = "SOAPUnwrapComponent";

    public final static String WSINVOCATION_COMPONENTTYPE = "WSInvocationComponentType";
    public final static String WSINVOCATION_COMPONENT_NAME = "WSInvocationComponent";
    
    public final static String ASYNCHRONOUS_COMPONENT_NAME="AsynchService";
    public final static String ASYNCHRONOUS_COMPONENT_TYPE="AsynchServiceType";
    
    public final static String TERMINATE_STEP_SERVICE_NAME = "TerminateStepService";
    public final static String TERMINATE_STEP_SERVICE_TYPE = "TerminateStepServiceType";

    public final static String DEBUG_SERVICE_INTERCEPTOR_TYPE = "DebugServiceInterceptorType"; 
    public final static String DEBUG_SERVICE_INTERCEPTOR_NAME = "DebugServiceInterceptor";

    public final static String ESB_RUN_SERVICE_TYPE = "ESBRunServiceType";
    
    /** Process */
    public final static String LIST_SUFFIX = "_list";
    public final static String WSDL_TYPE_NAME = "wsdlTypeName";
    public final static String DECLARED_TYPE_NAME = "declaredTypeName";
    public final static String MESSAGE_NAME = "messageName";
    /**
     * This equals PART followed by LIST_SUFFIX, that is "part" + "_list".
     */
    public final static String PART_LIST = "part_list";
    public final static String PART = "part";
    public final static String ONEWAY = "oneway";
    public final static String REQUEST_RESPONSE = "requestResponse";

    //centralized tools
    public final static String DOMAIN_NAME = "DOMAIN_NAME";
    public final static String REFRESH_CACHED_OBJECTS = "REFRESH_CACHED_OBJECTS";
    public final static String DISABLE_MF_CACHE = "DISABLE_MF_CACHE";

    //annotations
    public final static String ANNOTATIONS_ROOT_PATH = "/Resources/SonicESB/Annotations";
    /**
     * The extension is stored without a leading dot.
     */
    public final static String ANNOTATION_EXT = "annotation";
    /** Class loading */
    public final static String CLASSLOADING_INFO = "classLoading";
    public final static String CL_PER_INSTANCE = "serviceInstance";
    /**
     * This value is the same string as SERVICETYPE, so a plain string comparison cannot tell these
     * two keys apart.
     */
    public final static String CL_PER_TYPE = "serviceType";
    public final static String CL_CONTAINER = "xqContainer";
    public final static String CL_SELFFIRST = "selfFirst";
    /**
     * This equals CL_CLASSPATH_LOCATION followed by LIST_SUFFIX, giving "classpath" + "_list".
     */
    public final static String CL_CLASSPATH = "classpath_list";
    public final static String CL_CLASSPATH_LOCATION = "classpath";
    public final static String CL_EXCLUSION_LIST = "exclusionList";
    public static final String ENABLE_SUBSTITUTION = "enableSubstitution";

    }
