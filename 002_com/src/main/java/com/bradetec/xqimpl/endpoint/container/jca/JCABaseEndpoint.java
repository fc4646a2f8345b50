package com.bradetec.xqimpl.endpoint.container.jca;

import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQMessageFactory;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xq.adapter.XQMessageAdapter;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointCfg;
import com.bradetec.xqimpl.endpoint.container.EndpointContext;
import com.bradetec.xqimpl.envelope.EnvelopeFactory;
import com.bradetec.xqimpl.envelope.XQAddressFactoryImpl;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.service.XQDispatcher;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.resource.spi.ManagedConnectionFactory;

/**
 * The concrete endpoint for a jca endpoint type.  This class is the one that is associated with each created endpoints.
 * It handles everything for the endpoint after the endpoints , implementing the jca parts
 * 
 */
public abstract class JCABaseEndpoint extends EndpointCfg implements Endpoint
{
    /** our user supplied message Adapter*/
 	protected  XQMessageAdapter m_messageAdapter;
    
    /** log to be used*/
 	protected  XQLog m_log;
  
    

 	protected JCAConnection m_connection;
 	protected JCAConnectionManager m_connectionManager;
 	protected ManagedConnectionFactory m_mcf;
 
    /**
     * The adapter classes loaded so far, keyed by the connection's class loader, the jar URI and
     * the class name: each connection's loader gets its own classes.
     */
    private static HashMap<List<Object>,Class> m_classCache = new HashMap<List<Object>,Class>();
  
    /**
     * Constructor
     * 
     * @param config  The configuration for the endpoint
     * @param typeConfig The configuration of the endpoint's type
     * @param connection The connection this endpoint should use
     * @param messageFactory A provided message factory to use
     * @throws XQEndpointCreationException Indicates problem with constructing this jca endpoint.
     */
    public JCABaseEndpoint(
    		    final XQEndpointConfig config,
    		    final XQEndpointTypeConfig typeConfig,
    		    final XQLog  log,
    		    final JCAConnection connection,
    		    final XQMessageFactory messageFactory,
    		    JCAConnectionManager  manager)    		
        throws XQEndpointCreationException
    {
		// The superclass must be built first: m_typeConfig, m_config and m_params used below are
		// inherited from it.
		super(config, typeConfig);

		m_log = log;
		m_connection = connection;
		// Calls into the connection during construction, so the connection passed in must not be
		// null.
		m_mcf = m_connection.getManagedConnectionFactory();
		m_connectionManager= manager;
		
        // address factory handed to the message adapter
        XQAddressFactory addressFactory = new XQAddressFactoryImpl( config.getName(), 0); 

        // create the instance of the XQMessageAdapter subclass

        // get the values of the parameters
        String classname = m_typeConfig.getMessageAdapterClassname();
        String uri = m_typeConfig.getMessageAdapterJarURI();
        // check for nulls
        if (classname == null || "".equals(classname.trim()) || uri == null || "".equals(uri.trim()))
        {
            // Both settings are required; a blank or whitespace-only value counts as missing, just
            // like null.
            throw new XQEndpointCreationException("messageAdapterClass and messageAdapterJarURI must be specified for JCA Endpoints");
        }

        Class adapterClass = null;

        // we synchronize because if two endpoints with the same type config are created at the same time, they may both try to load the same class
        // thus we add to the m_classCache while locking to make sure we don't load the same class on multiple threads.  If two endpoints of the same
        // type are created, the first one will be created.  Then the second one will just use the class from the m_classCache and quickly be created. 
        synchronized(m_classCache)
        {
            // Only lookups and the load happen under this lock; the instance creation and init
            // further down run unlocked.
            ClassLoader rarClassLoader  = connection.getClassLoader();
            List<Object> key = Arrays.<Object>asList(rarClassLoader, uri, classname);
            if (m_classCache.containsKey(key))
            {
                adapterClass = m_classCache.get(key);
            }
            else
            {
                try
                {
                    // The adapter jar's loader delegates to the RAR loader, so adapter classes can
                    // see the resource adapter's classes.
                    URLClassLoader cl = new URLClassLoader(new URL[] { new URL (uri)}, rarClassLoader);
   
                    adapterClass = cl.loadClass(classname);
    
                    // Caching happens only after a successful load, so a failed load is tried
                    // again by the next endpoint.
                    m_classCache.put(key, adapterClass);
                 }
                catch(MalformedURLException cnfe)
                {
                     throw new XQEndpointCreationException(" not found in the specified url: ", cnfe);                    	
                }
                catch(ClassNotFoundException cnfe)
                {
                    throw new XQEndpointCreationException(" not found in the specified url: ", cnfe);
                }
            }
        }
        // throw new error here, now we know the classname is defined.
        if (!XQMessageAdapter.class.isAssignableFrom(adapterClass))
        {
            // The type check is done on the class before instantiating, so a wrong class never has
            // its constructor run.
            throw new XQEndpointCreationException("messageAdapterClass must implement XQMessageAdapter");
        }
        try
        {
            // newInstance needs a public no-argument constructor; any failure, including one
            // thrown by the adapter's constructor, becomes a creation error.
            m_messageAdapter =  (XQMessageAdapter)adapterClass.newInstance();
        }
        catch (Exception e)
        {
            throw new XQEndpointCreationException("messageAdapterClass must implement XQMessageAdapter", e);
        }

        // initialize the message adapter
        m_messageAdapter.init( new XQAdapterContextImpl(
                                m_params, 
                               m_log, 
                               m_connection,
                               messageFactory,
                               addressFactory,
                               new EnvelopeFactory() ) );
    }
    

    public  JCAConnection getConnection()
    {
        return m_connection;
    }
    /**
     * Destroy this endpoint.
    */
    public void destroy()
    {
        // tell the message adapter to destroy itself
        m_messageAdapter.destroy();
    }
    
    /**
     * Stop the  message listener on this endpoint 
     * 
     * @param endpointName  The name of the endpoint
     */
    public void stopMessageListener(String endpointName)  throws Exception
    {
  	throw new UnsupportedOperationException("This JCA version does not support receive functionality");

    }
    
    /**
    * Set the message listener on this endpoint 
    * 
    * @param msgListener The message listener for events
    *                    subscriptionSpecMap A Map that conatins name value pairs 
    *                    for topic, filter, durable, subscriber etc
    *                    
    */
    public void setMessageListener(String endpointName, IXQMessageListener msgListener, Map<String, Object> subscriptionSpecMap)
         throws Exception
    {
  	throw new UnsupportedOperationException("This JCA version does not support receive functionality");
				  
    }


     /**
      * sends a XQ Message through this endpoint without wireformat processing
      * 
      * @param sessionName the name of the session associated with this send
      * @param msg the XQ Message to be processed and sent
      * @throws @see XQEndpointException if there is an exception sending the message
      */
    public void send(String sessionName, XQMessage msg) throws XQEndpointException
     {
         try {
        	 // send the message
        	 m_messageAdapter.send(msg);
        	 // Completion is reported only for XQEndpointException; any runtime exception from the
        	 // adapter skips handleSendCompletion entirely.
        	 m_connectionManager.handleSendCompletion(m_mcf, true); 				 	    
         }catch(XQEndpointException e)
         {
      	   m_connectionManager.handleSendCompletion(m_mcf, false);
      	   throw e;
         }
    	  // Checked only after a successful send, because a failed send has already rethrown. This
    	  // turns an adapter that left its connection open into a send failure even though the
    	  // message went out.
    	  if (!m_connectionManager.haveConnectionsClosedProperly(m_mcf))
    	  {
    		  throw new XQEndpointException("The LocalTransaction did not complete properly.  This is most likely due to not closing the connection in the XQMessageAdapter implementation or attempting to start a nested transaction.");
    	  }   	  
    }
      /**
      * sends a XQ Message through this endpoint without wireformat processing
      * 
      * @param msg the XQ Message to be processed and sent
      * @throws @see XQEndpointException if there is an exception sending the message
      */
    public void send(XQMessage msg) throws XQEndpointException
     {
         try {
        	 // send the message
        	 m_messageAdapter.send(msg);
        	 // Unlike send(sessionName, msg), this overload does not check
        	 // haveConnectionsClosedProperly afterwards.
        	 m_connectionManager.handleSendCompletion(m_mcf, true); 				 	    
         }catch(XQEndpointException e)
         {
      	   m_connectionManager.handleSendCompletion(m_mcf, false);
   
      	   throw e;
         }
    }
    
    /**
     * sends a XQ Message through this endpoint without wireformat processing
     * 
     * @param msg the XQ Message to be processed and sent
     * @param qosParms qos related parameters like transaction, ws
     * @throws @see XQEndpointException if there is an exception sending the message
     * @return always null
     */    
    public HashMap<String, String> sendWithQoS(String sessionName,
        						  boolean processOutgoingEnvelope,
                  		          XQQualityofService qosParms,
                                  XQMessage msg)
        throws XQEndpointException
   {
    	// The QoS parameters and envelope flag are ignored; this is a plain session send.
    	send(sessionName,msg);
        return null;
 
    }

    /**
     * Sends a request through this endpoint without wireformat processing and expects a response.
     * 
     * @param msg the XQ Message to be processed and sent
     * @return the return response message
     * @throws @see XQEndpointException if there is an exception sending the message
     */    
    public XQMessage call(XQMessage msg, long responseTimeOutInMillis) 
       throws XQEndpointException 
     {
         XQMessage returnMessage = null;
         
         try {
        	 returnMessage = m_messageAdapter.call(msg, responseTimeOutInMillis);
       	  	 // Same completion pattern as send: success is reported before the close check,
       	  	 // failure only for XQEndpointException.
       	  	 m_connectionManager.handleSendCompletion(m_mcf, true); 
     	    	
          }catch(XQEndpointException e)
          {
       	   m_connectionManager.handleSendCompletion(m_mcf, false);
           	   throw e;
          }
    	  if (!m_connectionManager.haveConnectionsClosedProperly(m_mcf))
    	  {
    		  throw new XQEndpointException("The LocalTransaction did not complete properly.  This is most likely due to not closing the connection in the XQMessageAdapter implementation or attempting to start a nested transaction.");
    	  }   	
    
         return returnMessage;
      }
      /**
       * Indicates the name of this endpoint.
       * 
       * @return The name of this endpoint
       */
      public String getName()
      {
          return m_config.getName();
      }
      
      public EndpointContext createContext(String endpointName, String operation, XQDispatcher dispatcher, String entryEndpointConnection)  throws Exception
      {
    	  // The dispatcher and entry connection arguments are not used by this context.
    	  return new JCAEndpointContext(endpointName, operation);
      }
      public XQMessage createMessage()
      throws XQEndpointException
      {
          return m_messageAdapter.createMessage();
      }
      
      public String getConnectionName()
      {
      	
          return m_config.getConnection();
      }
     

    
}
