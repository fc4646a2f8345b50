/*
 * Holds the shared constants for endpoint handling: configuration element and parameter names,
 * status and endpoint-type codes, QoS and pool identifiers, SSL keys and exception message texts.
 * It also holds static helpers that turn text into typed values and back. StringToObject converts
 * one string into a boxed value of a primitive or wrapper type. createPrimitiveArray applies it to
 * every leaf of a nested String array, after sizing a rectangular target with getArrayDimension
 * and getArrayDimensions. PrimitiveToString and PrimitiveArrayToStringArray go the other way, and
 * getQoSAsInt maps QoS names to the pool integers. The only shared state is the static class-name
 * table, which is built once at class initialization and only read afterwards.
 */
package com.bradetec.xqimpl.util;

import java.lang.reflect.Array;
import java.util.HashMap;

public class EndpointConstants {
	
	// endpoint type identifiers
	public static final int SYNC_SEND = 0;
	/**
	 * The endpoint-type codes and the status codes below share the values 0 to 3, so SYNC_SEND
	 * equals STARTED and ASYNC_RECEIVE equals STOPPED; an int alone does not tell which group it
	 * came from.
	 */
	public static final int ASYNC_RECEIVE = 3;	
	
	// status identifiers
	public static final int STARTED = 0;
	public static final int PAUSED = 1;
	public static final int RESUMED = 2;
	public static final int STOPPED = 3;

	// Assumptions on Sonic Destination format (change these if the representation changes!)
	public static final String SONIC_HTTP_NODE = "sonic.http";
	/**
	 * The default destination uses the node::name form that extractDestinationPart splits, so
	 * passing it through that method yields Q.
	 */
	public static final String DEFAULT_SONIC_HTTP_DESTINATION = "sonic.http::Q";
	public static final String DEFAULT_HTTP_CONNECTION = "http_defaultConnection";	
	public static final String DEFAULT_JMS_CONNECTION = "jms_defaultConnection";
	
	// infoset element names/types (change these if the names/types of the configuration elements change!)
	public static final String START = "start ";
	/**
	 * START, PAUSE, RESUME and STOP each end in a space, so any comparison or concatenation with
	 * them carries that trailing space too.
	 */
	public static final String PAUSE = "pause ";	
	public static final String RESUME = "resume ";
	public static final String STOP = "stop ";
	public static final String ENTRY = "entry";
	public static final String EXIT = "exit";
	public static final String TOPIC = "TOPIC";
	public static final String QUEUE = "QUEUE";
	public static final String PRODUCERSESSIONPOSTFIX = "producer";
	/**
	 * The value matches the name of the single method of javax.jms.MessageListener.
	 */
	public static final String callbackMethod = "onMessage";
	
	// jms endpoint configuration parameters
	public static final String DEFAULTPROTOCOL = "tcp";
	public static final String DESTINATION = "destination";
    public static final String DESTINATION_OBJECT = "destinationObject";
    public static final String DELIVERYMODE = "deliveryMode";
    public static final String PRIORITY = "priority";
    public static final String JMSPRIORITY = "jmsPriority";
    /**
     * JMS message priorities run from 0 to 9, so -1 cannot collide with a real priority value.
     */
    public static final int INHERITED_PRIORITY = -1;
    public static final String TIMETOLIVE = "timeToLive";
    public static final String SHARED_SUBSCRIPTIONS = "sharedSubscriptions";
	public static final String MESSAGE_SELECTOR = "messageSelector";
	public static final String SELECTORS = "selectors";
	public static final String CONCURRENT_DURABLE_SUBSCRIPTIONS =  "concurrentDurableSubscriber";
	public static final String DURABLESUBSCRIBERNAME = "durableSubscriberName";
	public static final String PREFETCHCOUNT = "prefetchCount";
	public static final int DEFAULTPREFETCHCOUNT = 1;
	public static final String PREFETCHTHRESHOLD = "prefetchThreshold";
	public static final int DEFAULTPREFETCHTHRESHOLD = 0;
	public static final String SEND_TIMEOUT = "sendTimeout";
	public static final long DEFAULT_SEND_TIMEOUT = 3600000;	// default jms send timeout (1 hour)
	
	//message processing constants
	public static final String MESSAGE = "message";
	public static final String REQUEST = "rpc:request";
	public static final String PARAMETERS = "rpc:parameters";
	public static final String PARAMETER = "rpc:parameter";
	public static final String ARRAYPARAMETER = "rpc:arrayParameter";
	
	//jca endpoint configuration parameters
	public static final String MCF_CONFIG_PROPERTY = "managedconnectionfactory-properties";	
	public static final String RA_CONFIG_PROPERTY = "resourceadapter-properties";
	public static final String CONFIG_PROPERTY = "config-property";
	public static final String CONFIG_PROPERTY_NAME = "config-property-name";	
	public static final String CONFIG_PROPERTY_TYPE = "config-property-type";
	public static final String CONFIG_PROPERTY_VALUE = "config-property-value";
	public static final String PARAMETERTYPES = "parameterTypes";
	public static final String RETURNTYPE = "returnType";
	public static final String USER = "user";
	public static final String PASSWORD = "password";
	public static final String VALUE = "value";
	public static final String VALUES = "values";
	public static final String GET = "get";
	public static final String SET = "set";
	public static final String GETTER = "getterMethod";
	public static final String SETTER = "setterMethod";
	public static final String SOURCEELEMENT = "sourceElement";
	public static final String SOURCEATTRIBUTE = "sourceAttribute";
	public static final String MSGPARTINDEX = "msgPartIndex";
	public static final String MF_CONTAINER_NAME = "mfContainerName";
	public static final String MF_FAILOVER_IDENTITY = "mfFailoverIdentity";
	public static final String SERVICE_NAME = "serviceName";
	public static final String SERVICE_APP_NAME = "serviceAppName";
	public static final String ACKMODE = "ackMode";
	public static final String FLOW_TO_DISK = "flowToDisk";
	public static final String TRANSACTED = "transacted";
	public static final String RETRY = "retry";
	public static final String RETRYCOUNT = "retryCount";
	public static final String RARFILEURI = "rarFileURI";
	public static final String DDFILE = "deploymentDescriptorFile";
	
	//SSL configuration parameter name strings
    public final static String SSL_JSSE_KEY_STORE_TYPE                  = "SSL_JSSE_KEY_STORE_TYPE";
    /**
     * Each key in this group is spelled exactly like its own field name; the *_SYS_PROP group
     * below pairs each with a Java system property key.
     */
    public final static String SSL_JSSE_KEY_STORE_LOCATION              = "SSL_JSSE_KEY_STORE_LOCATION";
    public final static String SSL_JSSE_KEY_STORE_PASSWORD              = "SSL_JSSE_KEY_STORE_PASSWORD";
    public final static String SSL_JSSE_KEY_STORE_KEY_ALIAS             = "SSL_JSSE_KEY_STORE_KEY_ALIAS";
    public final static String SSL_JSSE_KEY_STORE_KEY_PASSWORD          = "SSL_JSSE_KEY_STORE_KEY_PASSWORD";
    public final static String SSL_JSSE_TRUST_STORE_TYPE                = "SSL_JSSE_TRUST_STORE_TYPE";                
    public final static String SSL_JSSE_TRUST_STORE_LOCATION            = "SSL_JSSE_TRUST_STORE_LOCATION";                
    public final static String SSL_JSSE_TRUST_STORE_PASSWORD            = "SSL_JSSE_TRUST_STORE_PASSWORD";
    public final static String SSL_JSSE_TRUST_MANAGER                   = "SSL_JSSE_TRUST_MANAGER";

    /**
     * The javax.net.ssl keys are the standard JSSE system properties read by the JDK's default SSL
     * factories; the two sonic.mq keys are not JSSE keys.
     */
    public final static String SSL_JSSE_KEY_STORE_TYPE_SYS_PROP         = "javax.net.ssl.keyStoreType";
    public final static String SSL_JSSE_KEY_STORE_LOCATION_SYS_PROP     = "javax.net.ssl.keyStore";
    public final static String SSL_JSSE_KEY_STORE_PASSWORD_SYS_PROP     = "javax.net.ssl.keyStorePassword";
    public final static String SSL_JSSE_KEY_STORE_KEY_ALIAS_SYS_PROP    = "sonic.mq.ssl.keyStoreClientAlias";
    public final static String SSL_JSSE_KEY_STORE_KEY_PASSWORD_SYS_PROP = "sonic.mq.ssl.keyStoreKeyPassword";
    public final static String SSL_JSSE_TRUST_STORE_TYPE_SYS_PROP       = "javax.net.ssl.trustStoreType";
    public final static String SSL_JSSE_TRUST_STORE_LOCATION_SYS_PROP   = "javax.net.ssl.trustStore";
    public final static String SSL_JSSE_TRUST_STORE_PASSWORD_SYS_PROP   = "javax.net.ssl.trustStorePassword";
    public final static String SSL_JSSE_TRUST_MANAGER_SYS_PROP          = "sonic.mq.ssl.trustManager";
    
    public final static String SSL_CA_CERTIFICATES_DIR                  = "SSL_CA_CERTIFICATES_DIR";
    public final static String SSL_CERTIFICATE_CHAIN                    = "SSL_CERTIFICATE_CHAIN";
    public final static String SSL_PRIVATE_KEY                          = "SSL_PRIVATE_KEY";
    public final static String SSL_PRIVATE_KEY_PASSWORD                 = "SSL_PRIVATE_KEY_PASSWORD";
    public final static String SSL_PROVIDER_CLASS                       = "SSL_PROVIDER_CLASS";
    public final static String SSL_CERTIFICATE_CHAIN_FORM               = "SSL_CERTIFICATE_CHAIN_FORM";
    public final static String SSL_CIPHER_SUITES                        = "SSL_CIPHER_SUITES";
	
	// Destination Pool parameter name
	public static final String MAX_RECEIVE_SESSIONS_PER_CONNECTION = "MAX_RECEIVE_SESSIONS_PER_CONNECTION";
	public static final String MAX_SESSIONS_BEST_EFFORT_POOL = "MAX_SESSIONS_BEST_EFFORT_POOL";	// BEST_EFFORT	
	public static final String MAX_SESSIONS_AT_LEAST_ONCE_POOL = "MAX_SESSIONS_AT_LEAST_ONCE_POOL";// AT_LEAST_ONCE
	public static final String MAX_SESSIONS_AT_LEAST_ONCE_FAST_POOL = "MAX_SESSIONS_AT_LEAST_ONCE_FAST_POOL";// AT_LEAST_ONCE_FAST	
	public static final String MAX_SESSIONS_EXACTLY_ONCE_POOL = "MAX_SESSIONS_EXACTLY_ONCE_POOL";			// EXACTLY_ONCE
	public static final String MAX_SESSIONS_WEB_SERVICES_POOL = "MAX_SESSIONS_WEB_SERVICES_POOL";			// WEB_SERVICES
		
	// Web Service pool parameter defaults
	public static final int DEFAULT_MAX_SESSIONS_WEB_SERVICES = 10;

	// implementation-specific QoS identifiers
	public static final String BEST_EFFORT_QOS = "BEST_EFFORT";
	/**
	 * getQoSAsInt compares against BEST_EFFORT, AT_LEAST_ONCE and AT_LEAST_ONCE_FAST by exact,
	 * case-sensitive match; EXACTLY_ONCE and every other string fall through to its final branch.
	 */
	public static final String AT_LEAST_ONCE_QOS = "AT_LEAST_ONCE";
	public static final String EXACTLY_ONCE_QOS = "EXACTLY_ONCE";
	public static final String AT_LEAST_ONCE_FAST_QOS = "AT_LEAST_ONCE_FAST";
	/**
	 * WSInvoke is not one of the names getQoSAsInt tests, so passing it there yields
	 * INT_EXACTLY_ONCE.
	 */
	public static final String WEB_SERVICE_POOL = "WSInvoke";

	// implementation-specific pool type identifiers
	public static final int INT_BEST_EFFORT = 0;	
	/**
	 * getQoSAsInt returns these values; 3 is not assigned in this group, so the numbers are not a
	 * contiguous range.
	 */
	public static final int INT_AT_LEAST_ONCE = 1;	
	public static final int INT_EXACTLY_ONCE = 2;	
	public static final int INT_AT_LEAST_ONCE_FAST = 4;
	
    // Configuration Bean Object names
	public static final String ENDPOINTCFG = "com.bradetec.xqimpl.endpoint.EndpointCfg";
	/**
	 * These are plain strings, so the compiler does not tie them to the named classes; renaming or
	 * moving a class leaves its string here unchanged.
	 */
	public static final String CONNECTIONCFG = "com.bradetec.xqimpl.endpoint.ConnectionCfg";
	public static final String JMSENDPOINTCFG = "com.bradetec.xqimpl.endpoint.JMSEndpointCfg";
	public static final String JMSCONNECTIONCFG = "com.bradetec.xqimpl.endpoint.JMSConnectionCfg";
	public static final String JCAENDPOINTCFG = "com.bradetec.xqimpl.endpoint.JCAEndpointCfg";
	public static final String JCACONNECTIONCFG = "com.bradetec.xqimpl.endpoint.JCAConnectionCfg";

	//JCA deployment descriptor file name
	public static final String JCARARFOLDER = "META-INF";
	/**
	 * Joined with FOLDERNAMESEPARATOR these give META-INF/ra.xml, the standard location of a JCA
	 * resource adapter deployment descriptor inside an archive.
	 */
	public static final String JCARARFILE = "ra.xml";
	
	//JCA File access constants
	public static final String JARURLPREFIX = "jar:";
	/**
	 * These follow the jar URL syntax jar:<url>!/<entry>; for example jar: + file:/a.rar + !/ +
	 * META-INF/ra.xml names the descriptor inside that archive.
	 */
	public static final String JARURLPOSTFIX = "!/";
	public static final String JARFILEEXTENSION = "jar";
	public static final String JARCACHEFILEPREFIX = "jar_cache";
	public static final String FILEURLPREFIX = "file:";
	public static final String CLASSFILEEXTENSION = "class";
	
    //JCA Specification Constants
    public static final String JCA_1_0 = "JCA 1.0";
    public static final String JCA_INTERIM = "JCA Interim";
    
    //JCA Separators Constants
    public static final String PACKAGENAMESEPARATOR = ".";
    public static final String FOLDERNAMESEPARATOR = "/";
    /**
     * PACKAGENAMESEPARATOR and EXTENSIONSEPARATOR are both a dot; replacing package dots with
     * FOLDERNAMESEPARATOR turns a.b.C into a/b/C, and appending EXTENSIONSEPARATOR and
     * CLASSFILEEXTENSION gives a/b/C.class.
     */
    public static final String EXTENSIONSEPARATOR = ".";
    
    //JCA Interim element names
    public static final String CCICONNECTIONFACTORY = "connectionfactory-impl-class";
    public static final String SPIMANAGEDCONNECTIONFACTORY = "managedconnectionfactory-class";
    
	//JCA connection transaction-support selection
	public static final String NO_TRANSACTION = "NoTransaction";
	/**
	 * These three values are the transaction-support levels defined for JCA deployment
	 * descriptors.
	 */
	public static final String	LOCAL_TRANSACTION= "LocalTransaction";
	public static final String	XA_TRANSACTION = "XATransaction";
	public static final String TRANSACTION_SUPPORT = "transaction-support";
	
	public static final String RESOURCE_ADAPTER_CLASS = "resourceadapter-class";
	
	//Exception Message Strings
	public static final String UNKNOWNCONTENT = "Unknown message type: ";
	public static final String NOSUCHPART = "No part found at index: ";
	public static final String NOTWRITEABLE = "Can't modify message. Message is read only";
	public static final String MESSAGEMAPPERCREATIONFAILURE = "Could not create specified MessageMapper instance";
	public static final String CONNECTIONALREADYEXISTS = "Can't add two connections with the same name: ";
	public static final String NULLCONNECTION = "Can't add null connection: ";
	public static final String NOTSONICMESSAGE = "Only progress.message.jclient.Message is supported in this implementation";
	public static final String NOCONNECTIONFOUND = "No connection found. Could not ";
	public static final String BADENDPOINTCFG = "Bad endpoint configuration: ";
	public static final String ENDPOINTEXISTS = "Endpoint already exists: ";
	public static final String BAD_LISTENERS_PARAMETER = "Number of listeners invalid. ";
	public static final String BADCONNECTIONCFG = "Bad connection configuration: ";
	public static final String BADCONNECTIONSTATUS = "Cannot access connection status: ";
	public static final String BADMESSAGEMAPPERTYPE = "MessageMapper is not of type XSJMSMessageMapper";
	public static final String BADMESSAGETYPE = "Can't convert received message to XQMessage";
	public static final String BADDEPLOYMENTDESCRIPTOR = "Can't access / read / parse the specified Deployment Descriptor.  " +
														 "This may be because the deployment descriptor is malformed or that " +
														 "it is not at the location specified in the ConnectionType.";
	public static final String BAD_RAR_LOCATION = "Can't access the specified RAR file.  " +
													 "This may be because the RAR file was not at the location specified " +
													 "in the ConnectionType.";
	public static final String BADCONNECTIONFACTORY = "Can't load ConnectionFactory class / find ConnectionFactory class name " +
													  "in the specified Deployment Descriptor.";
	public static final String BADSETTERMETHOD = "Appropriate setter method not found in the specified property: ";
	public static final String BAD_JCA_VERSION = "Unsupported JCA Specification Version: ";
	public static final String CLASSNOTFOUND = " not found in the specified url: ";
	public static final String NO_MESSAGE_ADAPTER = "messageAdapterClass and messageAdapterJarURI " +
													"must be specified for JCA Endpoints"; 
	public static final String NO_RESOURCE_ADAPTER = "XQResourceAdapter must be specified for JCA Endpoints used as entries";
	public static final String BAD_MESSAGE_ADAPTER = "messageAdapterClass must implement XQMessageAdapter";
	public static final String NO_TRANSACTION_EXCEPTION = "No transaction carried out when sending to JCA Endpoint." +
														  "The XQMessageAdapter implementation must obtain a connection" +
														  " during the send for the QoS setting being used.";
	public static final String BAD_TRANSACTION_SUPPORT = "The transaction-support specified in the adapter deployment " + 
														 "descriptor is inappropriate for the current QoS setting.";
	public static final String DISCONNECTED = "The Endpoint has been disconnected";
	public static final String MC_DESTROY_EXCEPTION = "Exception encountered while attempting to destroy a JCA Connection.";
	public static final String MC_CLEANUP_EXCEPTION = "Exception encountered while attempting to cleanup a JCA Connection." +
													  "  Now attempting destroy.";
	public static final String CANNOT_ROLLBACK = "Exception encountered while attempting to rollback a LocalTransaction.";
	public static final String CANNOT_COMMIT = "Exception encountered while attempting to commit a LocalTransaction.  " +
											   "Now attempting rollback and destroy.";
	public static final String INCOMPLETE_TRANSACTION = "The LocalTransaction did not complete properly.  This is most " +
														"likely due to not closing the connection in the XQMessageAdapter " +
														"implementation or attempting to start a nested transaction.";
	public static final String USER_STARTED_TRANSACTION = "The user attempted to start a nested transaction.";
	
	public static final String NO_MCF = "The ManagedConnectionFactory cannot be null";
	
	public static final String CANNOT_CREATE_MC = "The ResourceAdapter cannot create the desired connection";

	public static final String JCA_LOG_WARNING = "The ResourceAdapter is failing when setting the log...No ResourceAdapter logging enabled";
	public static final String DELIVERY_ERROR = "The Message was not processed correctly.  Check the rejected message endpoint for details.";
	
	public static final String NO_JCA_EXACTLY_ONCE = "EXACTLY_ONCE QoS for a JCA endpoint is not available in this release";
	
	public static final String PARAM_SEND_IMMEDIATELY_WITH_QOS = "PARAM_SEND_IMMEDIATELY_WITH_QOS";
	
	//message property constants
	public static final String XML_MESSAGE_TYPE = "application/x-sonicmq-xmlmessage";
	
	//Sending new JMSType value
	public static final String SONICMQ_TYPE = "JMSType";
	
	/**
	 * The braces match the {namespace}localPart form that javax.xml.namespace.QName.toString
	 * produces, so appending a local name gives a full qualified-name string.
	 */
	public static final String ESB_NAMESPACE="{http://www.bradetec.com/esb}";
    
	/**
	 * Property that indicates that a properties should refresh destinations on each call
	 */
	public static final String REFRESH_DESTINATIONS_ON_CALL = "SonicESB.RefreshDestinationsOnCall";
	
    /**
     * Property that indicates that a properties should make unique correlation id on each call
     */
    public static final String UNIQUE_CORRELATIONID_ON_CALL = "SonicESB.UniqueJMSCorrelationIDOnCall";  
    
    /**
     * Property to indicate whether to use a temporary endpoint for given connection ID 
     */
    public static final String TEMPORARY_ENDPOINT = "TemporaryEndpoint";
    
    /**
     * Property to indicate whether to get the temporary endpoint's service name
     */
    public static final String TRANSIENT_ENDPOINT_SERVICE_NAME = "TransientEndpointServiceName";
    
    //HTTPS Constants
    public static final String HTTP_URL_PREFIX = "http://";
    public static final String HTTPS_URL_PREFIX = "https://";
	/**
	 * These suffixes recur in the transient endpoint names below, where each is joined to a base
	 * pattern with a dot.
	 */
	public static final String EXIT_PATTERN = "Exit";
	public static final String RME_PATTERN = "RME";
	public static final String FAULT_PATTERN = "Fault";
	public static final String REPLYTO_PATTERN = "ReplyTo";
	
	//Utility Methods
	public static final String extractDestinationPart(String fullDestinationName)
	{
		// Only the text after the first :: is kept; a name without :: comes back unchanged, and a
		// null argument throws NullPointerException at this indexOf.
		boolean remoteDestination = (fullDestinationName.indexOf("::")!=-1);
		
		if (remoteDestination)
		{
			// The +2 skips both colons, so a::b::c yields b::c and a name ending in :: yields an
			// empty string.
			fullDestinationName = fullDestinationName.substring(fullDestinationName.indexOf("::")+2);
		}
		return fullDestinationName;
		}
		
		//Transient Endpoint constants
		public static final String ASYNC_TMP_NAME_PATTERN = "AsynchTmp";
		public static final String CLIENT_TMP_NAME_PATTERN = "ClientTmp";
		/**
		 * Each ReplyTo, Exit, Fault and RME name is its base pattern, a dot and the matching
		 * suffix above; for example ASYNC_TMP_NAME_PATTERN + "." + EXIT_PATTERN equals
		 * ASYNC_TMP_EXIT_NAME_PATTERN.
		 */
		public static final String ASYNC_TMP_REPLYTO_NAME_PATTERN = "AsynchTmp.ReplyTo";
		public static final String CLIENT_TMP_REPLYTO_NAME_PATTERN = "ClientTmp.ReplyTo";
    
		//Transient Endpoint constants
		public static final String ASYNC_TMP_EXIT_NAME_PATTERN = "AsynchTmp.Exit";
		public static final String CLIENT_TMP_EXIT_NAME_PATTERN = "ClientTmp.Exit";
		public static final String ASYNC_TMP_FAULT_NAME_PATTERN = "AsynchTmp.Fault";
		public static final String CLIENT_TMP_FAULT_NAME_PATTERN = "ClientTmp.Fault";
		public static final String ASYNC_TMP_RME_NAME_PATTERN = "AsynchTmp.RME";
		public static final String CLIENT_TMP_RME_NAME_PATTERN = "ClientTmp.RME";
		
    
	/**
	 * Builds the table behind NameToClassMap, keyed by fully qualified class name rather than by
	 * primitive name, so a key such as int is absent.
	 */
	private static HashMap<String,java.lang.Class[]> buildClassNameMap() 
	{ 
		 HashMap<String,java.lang.Class[]> map = new HashMap(); 
		 // each wrapper class name maps to the wrapper class and its primitive type
		 map.put("java.lang.Boolean", new Class[]{java.lang.Boolean.class, java.lang.Boolean.TYPE});
		 map.put("java.lang.Character", new Class[]{java.lang.Character.class, java.lang.Character.TYPE});
		 map.put("java.lang.Byte", new Class[]{java.lang.Byte.class, java.lang.Byte.TYPE});
		 map.put("java.lang.Short", new Class[]{java.lang.Short.class, java.lang.Short.TYPE});
		 map.put("java.lang.Integer", new Class[]{java.lang.Integer.class, java.lang.Integer.TYPE});
		 map.put("java.lang.Long", new Class[]{java.lang.Long.class, java.lang.Long.TYPE});
		 map.put("java.lang.Float", new Class[]{java.lang.Float.class, java.lang.Float.TYPE});
		 map.put("java.lang.Double", new Class[]{java.lang.Double.class, java.lang.Double.TYPE});
		 // String has no primitive form, so its entry holds one class rather than two; readers of
		 // index 1 must check the length first.
		 map.put("java.lang.String", new Class[]{java.lang.String.class});
		 return map; 
	}
	
	/**
	 * Filled once during class initialization and read only by NameToClassMap afterwards, so
	 * lookups share it without further writes.
	 */
	private static HashMap<String,java.lang.Class[]> classNameMap = buildClassNameMap();

	
	/**
	 * Returns the array stored in the shared table, so every call for the same name yields the
	 * same array instance. A name without an entry, including a primitive name such as int or a
	 * wrapper's simple name such as Integer, returns null.
	 */
	public static final java.lang.Class[] NameToClassMap(String name)
	{
		return classNameMap.get(name);
	}

	public static final Object StringToObject(String string, Class cls) 
	{
		// The input string is the fallback result; a target class that matches no branch below,
		// such as String.class, gets the string back unchanged.
		Object result = string;
		
		try
		{
			// Each branch accepts both the primitive class and its wrapper; a null cls throws here
			// inside the try, so the input string is returned.
			if (cls.equals(Boolean.TYPE) || cls.equals(Boolean.class))
			{
				// new Boolean gives true only for "true" in any letter case; "yes", "1" or null
				// all give false rather than an exception.
				result = new Boolean(string);
			}
			else if (cls.equals(Character.TYPE) || cls.equals(Character.class))
			{
				// Only the first character is kept, so "xyz" becomes 'x'; an empty or null string
				// throws here, and the original string is returned.
				result = new Character(string.charAt(0));
			}
			else if (cls.equals(Byte.TYPE) || cls.equals(Byte.class))
			{
				// The numeric constructors parse plain decimal text with no trimming, so " 7",
				// "0x10" and an out-of-range "128" for Byte throw NumberFormatException and fall
				// back to the string.
				result = new Byte(string);
			}
			else if (cls.equals(Short.TYPE) || cls.equals(Short.class))
			{
				result = new Short(string);
			}
			else if (cls.equals(Integer.TYPE) || cls.equals(Integer.class))
			{
				result = new Integer(string);
			}
			else if (cls.equals(Long.TYPE) || cls.equals(Long.class))
			{
				result = new Long(string);
			}
			else if (cls.equals(Float.TYPE) || cls.equals(Float.class))
			{
				result = new Float(string);
			}
			else if (cls.equals(Double.TYPE) || cls.equals(Double.class))
			{
				result = new Double(string);
			}
		}
		catch (Exception e) {}

		// Any exception above leaves result as the input string, so a failed conversion hands the
		// caller a String instead of raising an error; for example "12a" with Integer.TYPE returns
		// "12a".
		return result;
	}
	
	/**
	 * Converts a boxed primitive value to its text, blanks out a few reflective or bare values,
	 * and passes everything else through. A null argument returns null.
	 */
	public static final Object PrimitiveToString(Object primitive)
	{		
		try
		{
			if (primitive != null)
			{
				Class cls = primitive.getClass();
				
				// Only an exact wrapper class qualifies; subclasses are not possible for these
				// final classes, so this is equivalent to an instanceof test.
				if (cls.equals(Boolean.class) ||
					cls.equals(Character.class) ||
					cls.equals(Byte.class) ||
					cls.equals(Short.class) ||
					cls.equals(Integer.class) ||
					cls.equals(Long.class) ||
					cls.equals(Float.class) ||
					cls.equals(Double.class))
				{
					// For example Integer 5 becomes "5" and Character 'x' becomes "x".
					primitive = primitive.toString();
				}
				else if (ClassLoader.class.isAssignableFrom(cls) ||
					     Class.class.isAssignableFrom(cls) ||
					     cls.equals(Object.class))
				{
					// Any ClassLoader or Class object, or an instance of exactly Object, becomes
					// null. Other types such as String, arrays or user beans are returned as
					// given.
					primitive = null;
				}
			}
		}	
		catch (Exception e) {}

		return primitive;
	}


	/**
	 * Returns the deepest nesting level of an array tree, counting this level as dimension+1. With
	 * dimension 0, a flat String[] gives 1, and {{"a"},{"b","c"}} gives 2 because each element is
	 * an array one level deeper.
	 */
	private static final int getArrayDimension(Object value, int dimension)
	{
		// A null or empty value still counts as one level, so the result is at least dimension+1.
		// A non-null non-array value makes Array.getLength throw IllegalArgumentException, which
		// is not caught here.
		int returnValue = (value == null) ? 0 : Array.getLength(value);
		int current = dimension + 1;
		int index = 0;

		// returnValue serves only as a countdown while index walks upward, and it is overwritten
		// with the result afterwards.
		while (returnValue-- > 0)
		{
			Object target = Array.get(value, index++);
			
			if ((target != null) && target.getClass().isArray())
			{
				int local = getArrayDimension(target, dimension + 1);
				current = Math.max(current, local);
			}
		}
		
		returnValue = current;
		
		return returnValue;
	}
	
	
	/**
	 * Records in current[d] the largest length seen at depth d across all branches, giving sizes
	 * for a rectangular array that can hold a jagged one. For {{"a"},{"b","c"}} the result is
	 * [2,2].
	 */
	private static final int[] getArrayDimensions(Object value, int dimension, int[] current)
	{
		if (current == null)
		{
			// The array is allocated once at the top call, with one slot per level as counted by
			// getArrayDimension; recursive calls reuse it.
			current = new int[getArrayDimension(value, 0)];
		}
		
		// Levels beyond the allocated depth are ignored, which keeps the index within bounds.
		if (dimension < current.length)
		{
			int returnValue = (value == null) ? 0 : Array.getLength(value);
			
			current[dimension] = Math.max(current[dimension], returnValue);
			
			// elements are visited from the last to the first
			while (returnValue-- > 0)
			{
				Object target = Array.get(value, returnValue);
				
				if ((target != null) && target.getClass().isArray())
				{
					// The recursive call fills and returns the same array it was given, so deeper
					// lengths are recorded directly in current.
					int local[] = getArrayDimensions(target, dimension + 1, current);
					current[dimension] = Math.max(current[dimension], local[dimension]);
				}
			}
		}
		
		return current;
	}
		 
	
	/**
	 * Converts a nested String array into an array of prototype, such as int.class, by running
	 * StringToObject on each leaf. For {{"1"},{"2","3"}} with int.class, a fresh int[2][2] is
	 * built and returned as {{1,0},{2,3}}, the short row padded with the default value.
	 */
	public static final Object createPrimitiveArray(Object source, Object destination, Class prototype, int dimension)
	{
		if (destination == null)
		{
			// For a null source the depth is 1 and the size is 0, so a zero-length array of
			// prototype is returned.
			int[] sizes = getArrayDimensions(source, 0, null);
			
			if (sizes.length > 0)
			{
				destination = Array.newInstance(prototype, sizes);
			}		
		}
		
		// If either side is not an array, nothing is copied and destination is returned as it is.
		if ((source != null) && source.getClass().isArray() && (destination != null) && destination.getClass().isArray())
		{
			int index = Array.getLength(source);
			
			while (index-- > 0)
			{
				try
				{
					// temp is the destination slot at the same index, holding the sub-array that a
					// nested source element is copied into. A destination shorter than the source
					// at any level makes this throw ArrayIndexOutOfBoundsException, which the
					// catch below prints before moving on.
					Object temp = Array.get(destination, index);
					Object newTemp;
					
					if (((newTemp = Array.get(source, index)) != null) && newTemp.getClass().isArray())
					{
						// The return value is not needed because the sub-array temp is filled in
						// place.
						createPrimitiveArray(newTemp, temp, prototype, dimension + 1);
					}
					else
					{
						// A leaf that is not a String throws ClassCastException here; the catch
						// prints it, and the slot keeps its default value.
						String value = (String)Array.get(source, index);
						Object converted = StringToObject(value, prototype);
						
						// descend to the innermost array before storing the value
						while ((temp != null) && temp.getClass().isArray())
						{
							destination = Array.get(destination, 0);
							temp = Array.get(destination, 0);
						}
						
						// Array.set unboxes into a primitive slot. When StringToObject fell back
						// to returning the String, the types do not match and Array.set throws
						// IllegalArgumentException, so the slot keeps its default value.
						Array.set(destination, index, converted);
					}
				}
				catch (Exception e)
				{
					// The error goes to standard error and the loop continues with the next lower
					// index, so one bad element does not stop the rest.
					e.printStackTrace();
				}	
			}
		}
		
		return destination;
	}
	
	
	/**
	 * Turns a one-dimensional primitive array into strings. cls selects the cast, so passing
	 * Integer.class still requires an int[]; an Integer[] fails the cast, is caught, and yields
	 * null.
	 */
	public static final Object[] PrimitiveArrayToStringArray(Object array, Class	cls)
	{
		Object[] result = null;
		
		try
		{
			if (array != null)
			{
				if (cls.equals(Boolean.TYPE) || cls.equals(Boolean.class))
				{
					int returnValue = ((boolean[])array).length;
					
					result =  new String[returnValue];
					
					while (returnValue-- > 0)
					{
						// Each element becomes "true" or "false" at the same index.
						result[returnValue] = new Boolean(((boolean[])array)[returnValue]).toString();
					}
				}
				else if (cls.equals(Character.TYPE) || cls.equals(Character.class))
				{
					int returnValue = ((char[])array).length;
					
					// A char array is joined into one string in the single slot, so {'h','i'}
					// gives {"hi"}; an empty array leaves that slot null because the loop body
					// never runs.
					result =  new String[1];
					
					while (returnValue-- > 0)
					{
						result[0] = new String(((char[])array));
					}
				}
				else if (cls.equals(Byte.TYPE) || cls.equals(Byte.class))
				{
					int returnValue = ((byte[])array).length;
					
					// A byte array is decoded as one string with the platform default charset into
					// the single slot; an empty array leaves it null.
					result =  new String[1];
					
					while (returnValue-- > 0)
					{
						result[0] = new String(((byte[])array));
					}
				}
				else if (cls.equals(Short.TYPE) || cls.equals(Short.class))
				{
					int returnValue = ((short[])array).length;
					
					result =  new String[returnValue];
					
					while (returnValue-- > 0)
					{
						// Numeric arrays convert element by element at the same index, for example
						// int {1,-2} gives {"1","-2"}.
						result[returnValue] = new Short(((short[])array)[returnValue]).toString();
					}
				}
				else if (cls.equals(Integer.TYPE) || cls.equals(Integer.class))
				{
					int returnValue = ((int[])array).length;
					
					result =  new String[returnValue];
					
					while (returnValue-- > 0)
					{
						result[returnValue] = new Integer(((int[])array)[returnValue]).toString();
					}
				}
				else if (cls.equals(Long.TYPE) || cls.equals(Long.class))
				{
					int returnValue = ((long[])array).length;
					
					result =  new String[returnValue];
					
					while (returnValue-- > 0)
					{
						result[returnValue] = new Long(((long[])array)[returnValue]).toString();
					}
				}
				else if (cls.equals(Float.TYPE) || cls.equals(Float.class))
				{
					int returnValue = ((float[])array).length;
					
					result =  new String[returnValue];
					
					while (returnValue-- > 0)
					{
						result[returnValue] = new Float(((float[])array)[returnValue]).toString();
					}
				}
				else if (cls.equals(Double.TYPE) || cls.equals(Double.class))
				{
					int returnValue = ((double[])array).length;
					
					result =  new String[returnValue];
					
					while (returnValue-- > 0)
					{
						result[returnValue] = new Double(((double[])array)[returnValue]).toString();
					}
				}
				else
				{
					// For any other cls, an object array is returned as the very same array; a
					// primitive array fails this cast, and the catch leaves result null.
					result = (Object[])array;
				}
			}
		}
		catch (Exception e) {}

		// A null array, a null cls or any failed cast gives null.
		return result;
	}
	
    /**
     * Maps a QoS name to a pool identifier by exact, case-sensitive match, so "AT_LEAST_ONCE_FAST"
     * gives 4.
     */
    public static int getQoSAsInt(String qos)
    {
    	// A null qos throws NullPointerException here. Any unmatched string, such as "best_effort"
    	// or "WSInvoke", returns INT_EXACTLY_ONCE.
    	if (qos.equals(BEST_EFFORT_QOS))
    		return INT_BEST_EFFORT;
    	else if(qos.equals(AT_LEAST_ONCE_QOS))
    		return INT_AT_LEAST_ONCE;
    	else if(qos.equals(AT_LEAST_ONCE_FAST_QOS))
    		return INT_AT_LEAST_ONCE_FAST;
    	else
    		return INT_EXACTLY_ONCE;
    }
}
