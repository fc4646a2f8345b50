package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQEndpointNotFoundException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.connector.jms.JMSEndpoint;
import com.bradetec.xq.connector.jms.messagingbean.MessagingBean;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.endpoint.container.jca.JCAConnection;
import com.bradetec.xqimpl.endpoint.container.jca.JCAConnectionFactory;
import com.bradetec.xqimpl.endpoint.container.jca.JCAConnectionManager;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.EsbClassLoader;
import com.bradetec.xqimpl.util.XQParametersImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.jms.Destination;
import javax.jms.JMSException;
import javax.jms.Queue;
import javax.jms.Topic;

/**
 * Singleton registry of named endpoints and shared connections. Plain endpoints live in
 * m_endpoints; reference-counted endpoints live separately in m_RefCountEndpoints and are looked
 * up first by getEndpoint.
 */
public class EndpointManager extends JCAConnectionManager implements IEndpointRegistry 
{
	// singleton reference
	private final static EndpointManager m_instance = new EndpointManager();
	
	// Logs
    private static XQLog systemLog = XQLogImpl.getInstance();
	private static XQLog log = XQLogImpl.getCategoryLog(512);

	// Local XQ endpoints
	private HashMap <String, localData> m_endpoints;
	
	// connections
	private HashMap <String, Object> m_connections;
	private HashMap <String, Integer> m_connectionRefCount;
	
	// Reference to configuration manager
	private XQConfigManager m_configManager;

	// The JCA level connection factory.
	private JCAConnectionFactory m_jcaFactory;

	/**
	 * Keyed by endpoint name; an entry stays until its count drops to zero or below in
	 * releaseRefEndpoint.
	 */
	private Map<String, EndpointRefCount> m_RefCountEndpoints;
	
	/* protected c'tor: use getInstance() instead */
	protected EndpointManager()
	{	
		// initConnections also creates m_endpoints, so it must run before any endpoint can be
		// registered.
		initConnections();
		m_RefCountEndpoints = new HashMap<String, EndpointRefCount> ();
	}
	
	
	public static EndpointManager getInstance()
	{
		return m_instance;
	}
	
	/**
	 * Provide access to the invocation endpoint registry.
	 * @return IEndpointRegistry of the endpoint context container.
	 */	
	public static IEndpointRegistry getInvocationEndpointRegistry() {
		return EndpointContextContainer.getInvocationEndpointRegistry();
	}
	
	/**
	 * Destroys every registered endpoint through an EndpointCleaner, rethrows a RuntimeException
	 * raised during cleaning, then replaces all three maps with empty ones.
	 */
	public synchronized void releaseResources() 	{ 
		// Destroy the endpoints				
		EndpointCleaner ec = new EndpointCleaner(new EndpointRemover());		
		
		try {
			// An interrupt here is swallowed, so the maps are still reset even if cleaning did not
			// finish.
			ec.cleanEndpoint("Release resources");
		} catch (InterruptedException e) { }
		
		// Only runtime failures are rethrown; a checked exception from cleaning is dropped and the
		// reset still happens.
		if (ec.getException() instanceof RuntimeException)
		    throw (RuntimeException)ec.getException();
		
		// Clean connections		
		initConnections();
	}
  
	/**
	 * Replaces the maps rather than clearing them, so anyone still holding the old maps keeps
	 * their contents.
	 */
	private void initConnections() {
		m_endpoints = new HashMap <String, localData>();
		m_connections = new HashMap <String, Object> ();
		m_connectionRefCount = new HashMap <String, Integer> ();
	}

	/**
	 * Disconnect from the server.
	 */
	public void disconnect()
	{	
	    // Endpoints are destroyed but left in m_endpoints; only the connection maps are emptied.
	    Iterator find = m_endpoints.values().iterator();
	    while (find.hasNext())
	    {
	        localData ld = (localData)find.next();
	        
	        ld.m_endpoint.destroy();
	    }
		
		m_connections.clear();
		m_connectionRefCount.clear();
	}
	
	
	/**
	 * Implements the {@link IEndpointCleanerFuture} interface.
	 *
	 * Description: This class is used by the {@link EndpointManager} as hook
	 * for the {@link EndpointCleaner} class. The {@link EndpointRemover} repeatedly
	 * destroys the first endpoint in the list of endpoints.
	 *
	 */
	private class EndpointRemover implements IEndpointCleanerFuture
	{
		private volatile Endpoint m_currentEndpoint = null;

		public Endpoint getCurrentEndpoint() {
			return m_currentEndpoint;
		}
		
		/**
		 * Method that the {@link EndpointCleaner} class invokes. It destroys the endpoints
		 * one by one, keeping a reference to the endpoint currently being removed.
		 */
		public void clean() throws Exception {
			// The iterator is recreated from the live key set on every pass, because
			// removeEndpoint changes the map and would invalidate an ongoing iterator. The loop
			// ends only when the map is empty.
			for (Iterator endpoints = m_endpoints.keySet().iterator(); endpoints.hasNext(); endpoints = m_endpoints.keySet().iterator()) {			
					
					try {
					String endpointName = (String)endpoints.next();
					localData ld = m_endpoints.get(endpointName);				
					// Published before removal so getCurrentEndpoint can report which endpoint the
					// cleaner is working on.
					m_currentEndpoint = ld.m_endpoint;															
					removeEndpoint(endpointName);					
					} catch (XQEndpointNotFoundException e) {}
			}
		}

	}
	
    /**
     * Initialize the endpoint manager. Convenience function.
     */
    public void init(EsbClassLoader classLoader, XQMessageFactory messageFactory, XQConfigManager xqConfigMgr) 
	{
    	// The delegated init sets m_configManager from null props; it is overwritten with the
    	// given manager right after.
    	init(classLoader, messageFactory, (Hashtable)null);

    	m_configManager = xqConfigMgr;
	}
    
	/**
	 * Initialize the endpoint manager. Will cause configuration manager to 
	 * initialize.
	 */
	public void init(EsbClassLoader classLoader, XQMessageFactory messageFactory, Hashtable props)
	{
		// Initialize the JCA layer
	    XQLog log = XQLogImpl.getInstance();
		super.init(log);
		
	    m_configManager = XQConfigManager.getInstance(props);
		
		// Initialize the JCA level connection factory.
		m_jcaFactory = new JCAConnectionFactory(classLoader, systemLog, messageFactory);
	}
	
    /**
     * True for a name registered as a plain endpoint or as a reference-counted one.
     */
    public boolean isEndpointDefined(String name)
    {
    	RefCountableEndpoint endpoint = retrieveRefEndpoint(name);
    	boolean regEndpoint = false;
    	
    	//synchronize endpoint creation in case this method is called outside of getEndpoint()
	   	synchronized(this.m_endpoints)
    	{    		
    		regEndpoint = this.m_endpoints.containsKey(name);
			
			// The ref-counted lookup is done before taking the lock, so it may be stale by the
			// time this returns.
			return regEndpoint || (endpoint != null);
    	}	
    }


	public boolean isConnectionDefined(String name)
	{
		return m_connections.containsKey(name);
	}
	

	/**
	 * Retrieve the <code>XQEndpoint</code> with the given name. An endpoint is
	 * defined in the configuration manager and this procedure will either create 
	 * or retrieve an existing endpoint object. If the endpoint does not exist
	 * in the local list, it will try and create the endpoint.
	 */	

	public com.bradetec.xq.XQEndpoint getEndpoint(String name) throws 
	                                                 XQEndpointCreationException
	{  
		Endpoint endpoint = null;

		// Reference-counted endpoints take precedence over plain ones of the same name.
		endpoint = retrieveRefEndpoint(name);
    	
    	if (endpoint == null) 
	   	{
    		synchronized(this.m_endpoints)
    		{    			
    			// Check-and-create happens under the m_endpoints lock so two callers cannot create
    			// the same name twice.
    			if (!isEndpointDefined(name))
    			{    			     				        			
    				// createEndpoint(String) looks the name up in the configuration manager and
    				// registers the result as non-removable.
    				endpoint = createEndpoint(name);
    			}    			
    			else 
    			{	        			    				
    				// Check if already exists locally obtained..				
    				localData data = m_endpoints.get(name);
    				endpoint = data.m_endpoint;
    			}
    		}
	   	}					    		    	
				
		if (log.isDebugLoggingEnabled())
        	System.out.println("endpoint: " + name + " = " + endpoint);
		
		return (com.bradetec.xq.XQEndpoint)endpoint;
	}	

	
	/**
	 * Create a new endpoint from a given name.  It is assumed that the endpoint's name
	 * has been registered.
	 *
	 * */
	public Endpoint createEndpoint(String name) throws XQEndpointCreationException 
	{
		Endpoint endpoint = null;
		
		try {
			// A null name yields null instead of an exception.
			if (name == null) {				
				return null;
			}
						
			XQEndpointConfig xsEndpointCfg = m_configManager.lookupEndpointConfig(name);			
			endpoint =  createEndpoint(xsEndpointCfg, false);
		}
		catch (Throwable e)
		{
			// Every failure, including runtime errors, reaches the caller as
			// XQEndpointCreationException; existing ones are not wrapped twice.
			if (e instanceof XQEndpointCreationException) {
				throw (XQEndpointCreationException)e;
			}
			else {
				throw new XQEndpointCreationException(e);
			}
		}
		return endpoint;
	}	
	
	
	/**
	 * Create a new HTTP endpoint with the given name and routing node. 
	 * 
	 * @param       endpointName the endpoint name
	 * @param       routingNodeParam the HTTP sonic routing node
	 * @return      com.bradetec.xqimpl.endpoint.container.Endpoint the endpoint
	 **/		
	public Endpoint createHttpEndpoint(String endpointName, String  routingNodeParam) throws XQEndpointCreationException 
	{
		String routingNode = routingNodeParam;
		Endpoint endpoint = null;
		XQEndpointConfig endpointConfig = null;
		XQConnectionConfig conConfig = null;
		
		try {
			// default HTTP connection config
			
			conConfig = XQContainer.getHTTPDefaultConnConfig();
			
			// With no routing node, the default is used; a node without a "::" series suffix gets
			// "::Q" appended, e.g. "orders" becomes "orders::Q".
			if (routingNode == null)
				routingNode = "sonic.http::Q";
			
			// check if routing node already has the series name 
			if (routingNode.indexOf("::") > -1)
			{
				endpointConfig = createXQEndpointConfig(endpointName, routingNode, "QUEUE", conConfig.getName());
			}
			else
			{
				endpointConfig = createXQEndpointConfig(endpointName, routingNode + "::Q", "QUEUE", conConfig.getName());
			}	

			endpoint =  createEndpoint(endpointConfig, false);
		}
		catch (Throwable e)
		{
			if (e instanceof XQEndpointCreationException) {
				throw (XQEndpointCreationException)e;
			}
			else {
				throw new XQEndpointCreationException(e);
			}
		}
		
		return endpoint;
	}	

	
    /**
	 * Create a new bus endpoint (TOPIC or QUEUE) with the given name.
     * 
     * @param       endpointName the endpoint 
     * @param       type TOPIC or QUEUE
     * @return      com.bradetec.xqimpl.endpoint.container.Endpoint the endpoint
     * @exception   XQEndpointCreationException
     **/		
	public JMSEndpoint createBusEndpoint(String endpointName, String  type) throws XQEndpointCreationException 
	{
		XQEndpointConfig endpointConfig = null;
		XQConnectionConfig conConfig = null;
		
		try {
			// default JMS connection config
			
			conConfig = XQContainer.getJMSDefaultConnConfig();
			
			// The name becomes e.g. "BUS-TOPIC:prices" for type TOPIC and endpoint "prices".
			endpointConfig = createXQEndpointConfig("BUS-" + type + ":" + endpointName, "BOGUS", type, conConfig.getName());

			// The cast holds because createXQEndpointConfig always sets the "JMSType" endpoint
			// type.
			return (JMSEndpoint) createEndpoint(endpointConfig, false);
		}
		catch (Throwable e)
		{
			if (e instanceof XQEndpointCreationException) {
				throw (XQEndpointCreationException)e;
			}
			else {
				throw new XQEndpointCreationException(e);
			}
		}		
	}	

	
	/**
	 * Builds a JMS-type config in memory without registering it; the destination parameter is
	 * omitted when destinationName is null.
	 */
	public XQEndpointConfig createXQEndpointConfig(String endpointName, String destinationName, String destinationType, String connectionName) throws XQEndpointCreationException 
	{
		XQEndpointConfig endpointConfig = new XQEndpointConfig(m_configManager);
		
		endpointConfig.setName(endpointName);
		endpointConfig.setEndpointType ("JMSType");
		endpointConfig.setConnection (connectionName);
		
		
		XQParametersImpl params = new XQParametersImpl();    		
		if (destinationName != null)
			params.setParameter ("destination", 1, destinationName);
		
		params.setParameter ("type", 1, destinationType);
		
		endpointConfig.setParameters(params);

		return endpointConfig;    				
	}	

	
	/**
	 * Create a new endpoint from the provided {@link XQEndpointConfig} class.
	 */	
	public Endpoint createEndpoint(XQEndpointConfig xsEndpointCfg, boolean removable,boolean isTmpEP) throws XQEndpointCreationException 
	{
		return createEndpoint(xsEndpointCfg, removable, null, null,isTmpEP);
	}
	
	/**
	 * Create a new endpoint from the provided {@link XQEndpointConfig} class.
	 */	
	public Endpoint createEndpoint(XQEndpointConfig xsEndpointCfg, boolean removable) throws XQEndpointCreationException 
	{
		return createEndpoint(xsEndpointCfg, removable,false); 		
	}

    /**
     * Create a new endpoint from the provided {@link XQEndpointConfig} class and register it.
     * The connection config and props are passed on to the JMS endpoint when the JMS
     * type is used.
     */    
    public Endpoint createEndpoint(XQEndpointConfig xsEndpointCfg, boolean removable, XQConnectionConfig connection, Hashtable props,boolean isTmpEP) throws XQEndpointCreationException
    {
    	Endpoint endpoint;
    	
    	endpoint = createEndpointInternal(xsEndpointCfg, removable, connection, props,isTmpEP);
        // Registration is by the endpoint's own name; an existing entry of that name is replaced
        // without being destroyed.
        synchronized(this.m_endpoints)
        {
        	m_endpoints.put(endpoint.getName(), new localData(endpoint, removable));
        }
        
        return endpoint;
    }

    /**
     * Create a new endpoint from the provided {@link XQEndpointConfig} class and register it.
     * The connection config and props are passed on to the JMS endpoint when the JMS
     * type is used.
     */    
    public Endpoint createEndpoint(XQEndpointConfig xsEndpointCfg, boolean removable, XQConnectionConfig connection, Hashtable props)   throws XQEndpointCreationException
    {
    	return  createEndpoint(xsEndpointCfg, removable, connection, props, false);
    }

    /**
     * Same as createEndpoint but the result is not put in m_endpoints, so removeEndpoint and
     * releaseResources never see it.
     */
    public Endpoint createUnregisteredEndpoint(XQEndpointConfig xsEndpointCfg, boolean removable, XQConnectionConfig connection, Hashtable props)   throws XQEndpointCreationException
    {
    	return  createEndpointInternal(xsEndpointCfg, removable,connection, props);
    }

    private Endpoint createEndpointInternal(XQEndpointConfig xsEndpointCfg, boolean removable, XQConnectionConfig connection, Hashtable props) throws XQEndpointCreationException
    {
    	return createEndpointInternal(xsEndpointCfg, removable,connection, props, false);
    }
    
    private Endpoint createEndpointInternal(XQEndpointConfig xsEndpointCfg, boolean removable, XQConnectionConfig connection, Hashtable props, boolean isTmpEP) throws XQEndpointCreationException
    {
    	Endpoint endpoint = null;
                
        String endpointType = xsEndpointCfg.getEndpointType();
        
        // Any endpoint type other than "JMSType" is handled through the JCA layer.
        if (endpointType.equals("JMSType"))
            endpoint =  createJMSEndpoint(xsEndpointCfg, connection, props,isTmpEP);
        else
            endpoint = createJCAEndpoint(xsEndpointCfg);
        
        return endpoint;    
    }
        
	/**
	 * Given an endpoint configuration, create a new endpoint configuration using the
	 * specified destination name. For temporary topic endpoints shared subscriptions
	 * are switched off. Without an original configuration, a configuration on the
	 * default JMS connection is created.
	 * 	 	 
	 * @exception XQEndpointCreationException
	 */
	public static XQEndpointConfig createTempEndpointConfig(XQEndpointConfig originalConfig, 
														    String epName, String destinationType) 
	throws XQEndpointCreationException
	{
		XQEndpointConfig endpointConfig;
		
		 //endpoint is static in config, use clone approach.
		if (originalConfig != null) {	
			// Clone the original endpoint config parm to populate new ConfigParams
			endpointConfig = (XQEndpointConfig)originalConfig.clone();
		
			XQParametersImpl params = endpointConfig.getParameters();						
			// retrieve original destination type
			String originalEndpointDestinationType = params.getParameter("type", 1, "TOPIC");
	
			params.setParameter("destination" , 1, epName);
			params.setParameter("type" , 1, destinationType);
			// no message selector on temporary endpoints
			params.removeParameter("messageSelector" , 1);
	
			if (destinationType.equals("TOPIC")) {
				// Force shared subscriptions off
				params.setParameter("sharedSubscriptions", 1, Boolean.FALSE.toString());
			} 
			// Set whenever the original was a queue, regardless of the new destination type.
			if ("QUEUE".equals(originalEndpointDestinationType)) {
				// If originally a queue, make topic durable
				params.setParameter("durableSubscriberName", 1, epName);
			}
	
			endpointConfig.setName(epName);
		}
		else { //if didnt define in config
			XQConnectionConfig conConfig = XQContainer.getJMSDefaultConnConfig();
			
			endpointConfig = EndpointManager.getInstance().createXQEndpointConfig(epName, epName, 
										  destinationType, conConfig.getName());
            
            if (destinationType.equals("TOPIC"))
            {
                endpointConfig.getParameters().setParameter("sharedSubscriptions", 1, Boolean.FALSE.toString());
            }
		}
		
		return endpointConfig;
	}
	
    /**
     * Removes the entry without destroying the endpoint; "temporary" here is the removable flag
     * given at registration.
     */
    public void removeEndpointIfTemporary(String name) 
    {
    	if (m_endpoints != null) 
    	{
	    	localData data = m_endpoints.get(name);
	    	if (data != null && data.m_temporary)
	    	{
	    		m_endpoints.remove(name);
	    	}
    	}
    }
	
	public boolean isEndpointTemporary(String name)
	{
		if (m_endpoints != null) 
		{
			localData data = m_endpoints.get(name);
			if (data != null) 
			{
				return data.m_temporary;
			}
		}
		return false;
	}
	
    /**
     * Get a new endpoint from the JMS Transport.
     */
	private Endpoint createJMSEndpoint(XQEndpointConfig config, XQConnectionConfig connectionConfig, Hashtable props, boolean isTmpEP) throws XQEndpointCreationException
	{
		try					
		{
			return new JMSEndpoint(config, m_configManager.lookupEndpointTypeConfig (config.getEndpointType()), systemLog, connectionConfig, props, isTmpEP);
		}
		catch (XQConfigurationException ne)
		{
			throw new XQEndpointCreationException ("Bad endpoint configuration: ", ne);
		}
	}


	/**
	 * Get a new endpoint from the appropriate JCATransport. Reuse 
	 * connections if they are already open.
	 */
	private Endpoint createJCAEndpoint(XQEndpointConfig config)	 throws XQEndpointCreationException
	{		
		JCAConnection connection = null;
		String connName = config.getConnection();		
			
		// Connections are shared per connection name, so endpoints with the same connection reuse
		// one JCA connection.
		synchronized(this.m_connections)
    	{
	    	// retrieve connection object 
		    if (!m_connections.containsKey(connName))
		    {
		    	connection = m_jcaFactory.createConnection(config, this);
			   	m_connections.put(connName, connection);
		    }
		    else
			{
			   	connection = (JCAConnection) m_connections.get(connName);
			}			
    	}
   
	    try 
	    {    	       	
	        // Runs outside the lock, so several endpoints may be created on the same connection at
	        // once.
	        return connection.createEndpoint(config, m_configManager.lookupEndpointTypeConfig (config.getEndpointType()));
	    }
	    catch (XQConfigurationException ne)
	    {
	    	throw new XQEndpointCreationException ("Bad endpoint configuration: ", ne);
	    }
	}

	
	/**
	 * Destroys the endpoint before unregistering it. Throws for an unknown name, except when
	 * m_endpoints is null, where it does nothing.
	 */
	public void removeEndpoint(String name) throws XQEndpointNotFoundException	
	{		
		if (m_endpoints != null) 
		{
			localData data = m_endpoints.get(name);
			if (data != null)
			{
				data.m_endpoint.destroy();
				m_endpoints.remove(name);
			}	
			else
			{
				throw new XQEndpointNotFoundException ("Endpoint " + name + " does not exist");
			}			
		}
	}
	
	
	/**
	 * Returns false and keeps the existing entry if the name is already present or connection is
	 * null; a new entry starts with a count of one.
	 */
	public boolean addConnection(String name, Object connection) throws Exception
	{
		boolean success = false;
		
		if (connection != null)
		{
			// If connection does not exist, then add it
			if (!m_connections.containsKey(name)) 
			{			
				m_connections.put(name, connection);	
				m_connectionRefCount.put(name, new Integer(1));
				success = true;
			}  
		}
		return success;
	}
	
	/**
	 * Each successful get adds one to the reference count, so every call should be paired with
	 * releaseConnection.
	 */
	public Object getConnection(String name)
	{
		Object connection = null;
		if (m_connections.containsKey(name)) 
		{	
			connection = m_connections.get(name);
			if (m_connectionRefCount.containsKey(name)) {
				m_connectionRefCount.put(name, new Integer(m_connectionRefCount.get(name).intValue() + 1));
			}	
		}	
		return connection;
	}
	
	/**
	 * Only decrements; the connection stays until removeConnection is called at a count of zero.
	 */
	public boolean releaseConnection(String name)
	{
		boolean success = false;
		
		// Connection may not exist yet, signaling that it hasn't been allocated
		if (m_connectionRefCount.containsKey(name)) {
			m_connectionRefCount.put(name, new Integer(m_connectionRefCount.get(name).intValue() - 1));
			success = true;
		}
		return success;
	}
	
	/**
	 * Removes only when the count is exactly zero; negative or positive counts leave the entry in
	 * place.
	 */
	public boolean removeConnection(String name)
	{
		boolean success = false;
		
		// If connection exists and not in use then remove
		if (m_connectionRefCount.containsKey(name) && m_connectionRefCount.get(name).intValue() == 0) {
			m_connections.remove(name);
			m_connectionRefCount.remove(name);
			success =  true;
		}
		return success;
	}
	

	public synchronized void setActionalFlag()
	{
		Iterator entryIter = m_connections.entrySet().iterator();
		
		while(entryIter.hasNext())
		{
			Map.Entry entry = (Map.Entry)entryIter.next();
			 
			// Only MessagingBean connections carry the flag; other connection objects are skipped.
			if (!(entry.getValue() instanceof MessagingBean))
				continue;
			MessagingBean msgBean = (MessagingBean) entry.getValue();
			try 
			{
				msgBean.setActionalFlag();
			} 
			catch (JMSException e)
			{
				log.logDebug("Error while setting actional flag on connection " + msgBean.getConnectionBrokerURL());
				log.logDebug(e);
			}		
		}
		
	}
	
	// Clones the source config and points it at the given destination.
	
	public XQEndpointConfig createEndpointConfig(XQEndpointConfig source, Destination destination, boolean isReplyTo) throws JMSException
	{		
		String type = null;
		String name = null;
		
		// Anything that is not a Topic is treated as a Queue.
		if (destination instanceof Topic) {
			type = "TOPIC";
			name = ((Topic)destination).getTopicName();
		}
		else  {
			type = "QUEUE";
			name = ((Queue)destination).getQueueName();
		}
						
		//endpoint is static in config, use clone approach.
		XQEndpointConfig originalConfig = source;
		// Clone the original endpoint config parm to populate new ConfigParams
		XQEndpointConfig endpointConfig = (XQEndpointConfig)originalConfig.clone();
	
		XQParametersImpl params = endpointConfig.getParameters();						
	
		params.setParameter("destination" , 1, name);
		// The Destination object itself is stored as well as its name, so it can be reused without
		// another lookup.
		params.setParameterObject("destinationObject" , 3, destination );
		if (isReplyTo == true)
		{
			params.setParameter("TemporaryEndpoint", 1, "true");
		}
		
		params.setParameter("type" , 1, type);

		endpointConfig.setName(name);
		
		return endpointConfig;				
	}
	
	/**
	 * Registry entry: the endpoint and whether it counts as temporary (removable) for
	 * removeEndpointIfTemporary.
	 */
	class localData
	{
	    protected Endpoint m_endpoint;
	    boolean m_temporary;
	    
	    public localData(Endpoint endpoint, boolean temporary)
	    {
	        m_endpoint = endpoint;
	        m_temporary = temporary;
	    }
	}
	
   /**
	 * Uses the given endpoint configuration, by cloning it and adding new destination
	 * information to the properties.
	 */
	public XQEndpointConfig createNamedEndpointConfig(String epName, XQEndpointConfig baseConfig, Destination destination) 
	throws JMSException
	{
		XQEndpointConfig newEPConfig = (XQEndpointConfig)baseConfig.clone();
		
		XQParametersImpl parms = newEPConfig.getParameters();
				
		String type = null;
		String destName = null;
		
		// Set the destination and type based on destination object
		if (destination instanceof Topic) 
		{
			type = "TOPIC";
			destName = ((Topic)destination).getTopicName();
		}
		else 
		{
			type = "QUEUE";
			destName = ((Queue)destination).getQueueName();
		}
			
		// populate the delegate endpoint config parms or set new ones
		parms.setParameterObject("destinationObject" , 3, destination );
		parms.setParameter("destination" , 1, destName);
		parms.setParameter("type" , 1, type);

	    // Set the name of the EndpointConfig
		newEPConfig.setName(epName);
		
		return newEPConfig;
		
	}

	/**
	 * get the reference counted endpoint that has given name
	 * 
	 * @param       name Name of endpoint to be retrieved
	 * @param       cfg config info for endpoint
	 * @param       connection connection info for endpoint
	 * @param       props endpoint properties 
	 * */
	public RefCountableEndpoint getRefEndpoint(String name, XQEndpointConfig cfg,
											   XQConnectionConfig connection, Hashtable props)
	        throws XQEndpointCreationException
	{
		RefCountableEndpoint ret = null;
		EndpointRefCount epRef = null;

		// The count is raised under the map lock before creation, so a concurrent release cannot
		// remove the entry in between.
		synchronized(m_RefCountEndpoints)
		{
			epRef = m_RefCountEndpoints.get(name);
			if (epRef == null)
			{
				epRef = new EndpointRefCount(name);
				m_RefCountEndpoints.put(name, epRef);
			}
			epRef.increaseCount();
		}
		// Creation happens under the per-name lock, so only one caller builds the endpoint and the
		// rest share it.
		boolean done = false;
		try
		{
			synchronized(epRef)
			{
				if (!epRef.isValid())
				{
					// Created unregistered: its lifetime is governed by the reference count, not by
					// m_endpoints.
					Endpoint endpoint = createEndpointInternal(cfg, false, connection, props);
					ret = new RefCountableEndpoint(endpoint, epRef);
					epRef.setEndpoint(ret);
				}
				else
				{
					ret = epRef.getEndpoint();
				}
			}
			done = true;
		}
		finally
		{
			if (!done)
			{
				synchronized(m_RefCountEndpoints)
				{
					if (epRef.decreaseCount() <= 0 && !epRef.isValid()
							&& m_RefCountEndpoints.get(name) == epRef)
					{
						m_RefCountEndpoints.remove(name);
					}
				}
			}
		}
		return ret;
	}

	/**
	 * get the reference counted endpoint that has given name. 
	 *
	 * @param       name Name of endpoint to be retrieved
	 * */
	public RefCountableEndpoint retrieveRefEndpoint (String name)
	{
    	RefCountableEndpoint ret = null;

    	synchronized(m_RefCountEndpoints)
		{
			EndpointRefCount epRef = m_RefCountEndpoints.get(name);
			if (epRef != null)
			{
				// getEndpoint throws if the entry exists but its endpoint is not valid yet or any
				// more, such as during creation or destruction.
				ret = epRef.getEndpoint();
			}
		}
		return ret;
	}

	/**
	 * release a reference of the endpoint that has given name. If reference count 
	 * becomes 0, the endpoint is destroyed.
	 * 
	 * @param       name Name of endpoint to be released
	 * */
	public void releaseRefEndpoint (String name)
	{
    	EndpointRefCount epRef = null;
    	int refcount;

    	synchronized(m_RefCountEndpoints)
		{
			epRef = m_RefCountEndpoints.get(name);
			if (epRef == null)
			{
				return;
			}
			// Decrementing under the map lock pairs with the increment in getRefEndpoint.
			refcount = epRef.decreaseCount();
		}
		if (refcount > 0)
		{
			return;
		}
		synchronized(epRef)
		{
			// Checked again under the entry lock because another caller may have taken a new
			// reference since the decrement.
			refcount = epRef.getCount();
			if (refcount > 0)
			{
				return;
			}
			epRef.destroy();
			epRef.setEndpoint(null);
		}
		synchronized(m_RefCountEndpoints)
		{
	    	refcount = epRef.getCount();
	    	// Rechecked once more, since a new reference taken after destruction keeps the entry
	    	// so getRefEndpoint recreates the endpoint.
	    	if (refcount <= 0)
	    	{
				m_RefCountEndpoints.remove(name);
	    	}
		}    		    	
	}

	/**
	 * Per-name reference count and holder for a shared endpoint; valid means an endpoint is
	 * currently set.
	 */
	class EndpointRefCount
	{

		private String m_name;
		private RefCountableEndpoint m_endpoint = null;
		private boolean m_valid = false;
		private int m_count = 0;

		public EndpointRefCount(String name)
		{
			m_name = name;
		};

		public synchronized int increaseCount(){return ++m_count;}
		public synchronized int decreaseCount(){return --m_count;}
		/**
		 * Not synchronized; callers read it under the entry or map lock.
		 */
		public int getCount(){return m_count;}
		boolean isValid(){return m_valid;} 
		public void setEndpoint(RefCountableEndpoint endpoint){m_endpoint = endpoint;m_valid = endpoint!=null?true:false;}
		public void destroy(){m_endpoint.destroyEndpoint();}; 
		public RefCountableEndpoint getEndpoint()
			{
				if (m_valid) return m_endpoint;
				throw new RuntimeException("Attempt to retrieve invalid endpoint");
			}
    	
    	/**
    	 * Dropping a reference may destroy the endpoint when it was the last one.
    	 */
    	public void endpointDestroyed()
    	{
    		releaseRefEndpoint(m_name);
    	}
    	
	};

}
