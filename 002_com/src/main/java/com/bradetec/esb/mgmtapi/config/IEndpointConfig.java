package com.bradetec.esb.mgmtapi.config;

import java.util.HashMap;
import java.util.Map;

/**
 * IEndpoint represents an Address of an ESB Service.
 * 
 * Endpoints send and receive messages to  Services. They are the Source 
 * and Destination Addresses in XQMessages when communicating with ESB Services.
 * Endpoints typically represent a JMS destination of named Topic or Queue.
 * 
 * There are different types of Endpoints, such as JMS, HTTP, and HTTPS.  
 * Therefore IEndpoint is a base interface to all IEndpoint Configuration types.  
 * For example, {@link com.bradetec.esb.mgmtapi.config.IEndpointConfig#JMS_ENDPOINT_TYPE} is a type of IEndpoint. 
 * 
 * When creating or updating a IEndpoint configuration, it is necessary to
 * set its correponding endpoint configuration.  For instance, a JMS EndpointType would create a
 * {@link com.bradetec.esb.mgmtapi.config.IJMSEndpoint} by calling {@link com.bradetec.esb.mgmtapi.config.IEndpointConfig#getAdapter}
 * and casting the result to {@link com.bradetec.esb.mgmtapi.config.IJMSEndpoint}.
 * 
 */

public interface IEndpointConfig extends IBaseConfig, IQos
{
	  /**
	   * A predefined IEndpoint type representing a Endpoints whose configuration will contain
	   * JMS specific configuration.  That is, the configuration will be of type IJMSEndpoint.
	   */
		public static final EndpointType JMS_ENDPOINT_TYPE = EndpointType.createEndpointType("JMSType");
	    
	    /**
	     * Predefined constant representing a JMS topic destination type.
	     * 
	     * This constant should be used in the call to {@link #getAdapter(com.bradetec.esb.mgmtapi.config.IEndpointConfig.EndpointDestinationType)}
	     * or as the value returned by {@link #getDestinationType()}.
	     */
	    public static final EndpointDestinationType JMS_TOPIC = new EndpointDestinationType("TOPIC");
	    
	    /**
	     * Predefined constant representing a JMS queue destination type.
	     * 
	     * This constant should be used in the call to {@link #getAdapter(com.bradetec.esb.mgmtapi.config.IEndpointConfig.EndpointDestinationType)}
	     * or as the value returned by {@link #getDestinationType()}.

	     */
	    public static final EndpointDestinationType JMS_QUEUE = new EndpointDestinationType("QUEUE");

	 
	    
	    /**
	     * Returns a type specific interface for the IEndpointConfig instance.
	     * This method is to be used for Endpoints that have more than one possible
	     * adapter type depending on the destination type. For example, a JMS Endpoint
	     * can be a JMS queue, and therefore be configured using an IJMSQueue Interface,
	     * or a JMS topic, requiering the details to be populated via an IJMSTopic interface.
	     * <p>Most IEndpoint configuration types will only have one possible adapter and therefore do not
	     * need to use this method and the destination information that needs to be passed in as a 
	     * parameter. Generally, if the destination type can be unequically determined without
	     * the destination parameter, simply use {@link #getAdapter()}.<p>
	     * After retreiving the adapter Object, cast it to the correct interface and continue setting other
	     * configuration beyond the IEndpointConfig configuration.<p>
	     * Example Code: <p><code>
	     * <code>IEndpointConfig mgmRecvConfig = (IEndpointConfig)catn1.getServiceConfig("MGMTReceiverService");
	     * <br>IJMSTopic ept1 = (IJMSTopic)mgmRecvConfig.getAdapter(IEndpointConfig.JMS_TOPIC);//usage of JMS picks Topic, for Queue, use IEndpointConfig.JMS_QUEUE<br>
	     * ept1.setProvider("mycompny.test");<br>
	     * ept1.setMessageSelector("MessageType in ('ORDER')");<br>
	     * ept1.setDurable(true);<br>
	     * </code>
	     * @param destinationType a predefined EndpointDestinationType to identify the desired destination of the endpoint
	     * @return a type specific IEndpointAdapterConfig instance
	     */    
	    public Object getAdapter(EndpointDestinationType destinationType);
	    
	    /**
	     * Returns a type specific interface for the IEndpointConfig instance.
	     * This method is to be used for Endpoints that have one possible
	     * adapter type regardless of the destination.
	     * <p>After retreiving the adapter Object and casting it to the correct interface,
	     * the Endpoint Object can be configured.<p>
	     * Example Code: <p />
	     * <code>IEndpointConfig creditCConfig = (IEndpointConfig)catn1.getServiceConfig("GetCreditCreditCardHTTPService");<br />
	     * IHTTPEndpoint ept2 = (IHTTPEndpoint)creditCConfig.getAdapter();
	     * <code />
	     * @return a type specific IEndpointAdapterConfig instance
	     */
	    public Object getAdapter();
	    
	    
	    /**
	     * Returns the IEndpoint instances type. 
	     * 
	     * @return the IEndpoint instance type
	     */
	    public String getEndpointType();
	    
	    
	    /**
	     * Returns the IEndpoint instances type. 
	     * 
	     * @return the IEndpoint instance type
	     */
	    public EndpointType getEndpointConfigType();
	    
	    
	    /**
	     * Sets the IEndpoint instances type. 
	     * This method is to support instantiation of a IEndpointConfig object
	     * without requiring it to retreive the {@link ESBAPI}.
	     * 
	     * @param epType the IEndpointConfig instance type as a EndpointType:
	     */
	    public void setEndpointTypeConfig(EndpointType epType);
	    
	    

	    
	    /**
	     * Sets the Connection configuration for the endpoint.
	     * @param conConfig the IConnectionConfig instance
	     */
	    public void setConnectionConfig(IConnectionConfig conConfig);
	
	    /**
	     * Returns the Connection configuration for the endpoint.
	     * @return the IConnectionConfig instance
	     */
	    public IConnectionConfig getConnectionConfig();
	    
	    /**
	     * Returns the connection name 
	     * @return the connection name as a String
	     */
	    public String getConnection();
		
		  /**
		   * Returns whether this endpoint will inherit the JMS default connection
		   */
		  public boolean isInheritJMSDefaultConnection();
	    
	    /**
	     * Returns the QoS for an Endpoint instance.
	     */
	    public QOSLevel getQOSLevel();
	
	    /**
	     * Sets the QoS for an Endpoint instance.
	     * Only relavant for transports supplying the
	     * SonicMQ transport (e.g. JMS)
	     */
	    public void setQOSLevel(QOSLevel level);
	
	    /**
	     * Returns an Address instance representing the Endpoint
	     */
	    public IAddress getAsAddress();
	    
	    /**
	     * Returns the WSDL URL associated with a HTTP endpoint, if present.
	     * Returns null if not present. Set to empty string to remove WSDLUrl.
	     */
	    public String getWSDLUrl();
	    
	    /**
	     * Sets the WSDL URL for the Endpoint instance.
	     */
	    public void setWSDLUrl(String wsdlUrl);
	    
	    
	    
	    /**
	     * Returns the DestinationType for an Endpoint instance. 
	     * This value is only relavant for certain endpoint configuration types
	     * when information provided at the adapter level drives the type of the adapter. 
	     * For example, in a JMS endpoint configuration, the endpoint DestinationType can be 
	     * either a queue or topic, and the adapter type, and therefore the adapter methods
	     * available, depend on the destination type.  This type is specified in the call
	     * to getAdapter(DestinationType).
	     * @return the destination type for an endpoint configuration.
	     */
	    public EndpointDestinationType getDestinationType();
	    
	    /**
	     * Sets the DestinationType for an Endpoint instance.
	     * @param destinationType the EndpointDestination type of the IEndpoint
	     */
	    public void setDestinationType(EndpointDestinationType destinationType);
	    


	    /**
	     * Instances are interned by name, so equal names give the same object and the types can be
	     * compared with ==.
	     */
	    static public class EndpointType
	    {
	    	/**
	    	 * This map is neither synchronized nor volatile; concurrent createEndpointType calls
	    	 * with a new name can race.
	    	 */
	    	private static Map<String, EndpointType> map = new HashMap<String, EndpointType>();
	        private final String name;
	        
	        private EndpointType(String s)
	        {
	          name = s;
	        }
	    
	        public String getName()
	        {
	          return name;
	        }
	    
	        /**
	         * Creating a type with a name that already exists returns the existing instance rather
	         * than a duplicate, e.g. a second "JMSType" call returns JMS_ENDPOINT_TYPE.
	         */
	        public static EndpointType createEndpointType(String s)
	        {
	          EndpointType epType = fromString(s);
	          
	          if (epType==null) {
	        	  epType = new EndpointType(s);
	        	  map.put(s, epType);
	          }
	          
	          return epType;
	        }
	    
	        /**
	         * Returns null for any name never passed to createEndpointType.
	         */
	        public static EndpointType fromString(String s)
	        {
	          return map.get(s);
	        }
	  }
	
	    /**
	     * A type-safe way to provide a set of EndpointDestinationType options for use with <code>IEndpointConfig.getAdapter</code>
	     * and {@link IEndpointConfig#getDestinationType}.
	     * 
	     * WARNING: THIS CLASS SHOULD NOT BE INSTANTIATED IN CLIENTS. USE THE IEndpointConfig CONSTANTS.
	     *
	     */
	    static public class EndpointDestinationType
	    {
		    private String name;
		    
		    /**
		     * Package-private, so clients must use the JMS_TOPIC and JMS_QUEUE constants declared
		     * in IEndpointConfig.
		     */
		    EndpointDestinationType(String s)
		    {
		    	name = s;
		    }
		    public String getName()
		    {
		    	return name;
		    }
		    
		    /**
		     * These keys must equal the names given to the JMS_TOPIC and JMS_QUEUE constants, or
		     * fromString would map a name to the wrong constant.
		     */
		    private static final String JMS_TOPIC_VALUE = "TOPIC";
		    private static final String JMS_QUEUE_VALUE = "QUEUE";
		  
			/**
			 * Volatile, so a map published by one thread is seen fully built by others. Two
			 * threads may both build it, but both build the same contents.
			 */
			private static volatile Map<String,EndpointDestinationType> map = null;
		    
			public static EndpointDestinationType fromString(String s)
			{
				// The map is filled on first use because the IEndpointConfig constants it holds
				// might not yet be set when this class initialises.
				if (map==null)
		    	{
					Map<String,EndpointDestinationType> m = new HashMap<String,EndpointDestinationType>();
					m.put(JMS_TOPIC_VALUE, JMS_TOPIC);
					m.put(JMS_QUEUE_VALUE, JMS_QUEUE);
					map = m;
		    	}
				// Returns null for anything other than "TOPIC" or "QUEUE"; matching is
				// case-sensitive.
				return map.get(s);
			}

	    }

}
