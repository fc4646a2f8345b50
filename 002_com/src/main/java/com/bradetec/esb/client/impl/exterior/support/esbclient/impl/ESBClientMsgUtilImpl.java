/*
 * Sends XQ messages to ESB endpoints and registers listeners for replies, faults, rejected
 * messages and process or service exits, resolving endpoint, service, process and address names
 * through the management config APIs. The constructor reads connection settings from the given
 * Properties, installs a URL handler factory, builds the config APIs, picks a default bus
 * connection and generates the unique suffix for temporary endpoint names. Each send resolves a
 * name to an IEndpointConfig, gets or creates a ClientEndpoint from the shared manager, sets the
 * JMSReplyTo header and sends with the requested QoS. Process and service registrations record
 * every endpoint they register in a thread-local map, then store it under a receiver key so
 * unregistration can stop the same listeners. Temporary reply-to, exit, fault and RME endpoints
 * are created on first request as topic endpoints and cached in fields.
 */
package com.bradetec.esb.client.impl.exterior.support.esbclient.impl;

import com.bradetec.esb.client.impl.exterior.support.esbclient.ClientEndpoint;
import com.bradetec.esb.client.impl.exterior.support.esbclient.ClientEndpointManager;
import com.bradetec.esb.client.impl.exterior.support.esbclient.ESBClientMsgUtil;
import com.bradetec.esb.client.impl.exterior.support.esbclient.ESBClientReceiveOption;
import com.bradetec.esb.client.impl.exterior.support.esbclient.ESBClientUtilException;
import com.bradetec.esb.client.impl.exterior.support.esbclient.ESBMessageListener;
import com.bradetec.esb.client.impl.util.Utils;
import com.bradetec.esb.mgmtapi.ESBAPI;
import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.ESBAPIFactory;
import com.bradetec.esb.mgmtapi.config.IAddress;
import com.bradetec.esb.mgmtapi.config.IConnectionConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfigAPI;
import com.bradetec.esb.mgmtapi.config.IJMSEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IProcessConfig;
import com.bradetec.esb.mgmtapi.config.IProcessConfigAPI;
import com.bradetec.esb.mgmtapi.config.IServiceConfig;
import com.bradetec.esb.mgmtapi.config.IServiceConfigAPI;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.util.sonicfs.Handler;

import java.net.URL;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.jms.Destination;

import progress.message.jclient.Queue;
import progress.message.jclient.Topic;

/**
 * This class implements the ESBClientMsgUtil Interface.
 * 
 */
public class ESBClientMsgUtilImpl implements ESBClientMsgUtil {

    private ESBAPI m_api = null;
    private String m_domain = null;
    private String m_url = null;
    private String m_user = null;
    private String m_password = null;
    /**
     * Used as the factory request timeout; stays 30000 when the timeout property is not a number.
     */
    private long m_domainTimeout = 30000;
    
    /**
     * Singleton obtained in createApiInstances; it caches one ClientEndpoint per endpoint config
     * name for both sends and listeners.
     */
    private ClientEndpointManager m_clientEndpointManager = null;
    /**
     * Suffix shared by all four temporary endpoint names. If generating it throws, it stays null
     * and string concatenation gives those names the literal suffix "null".
     */
    private String m_temporaryEndpointId = null;
    /**
     * Used for endpoints whose connection is the inherit-bus placeholder and for every temporary
     * endpoint; null when the domain lists no connections.
     */
    private XQConnectionConfig m_busConnection = null;
    /**
     * Set only while registerForReceiveFromProcess or registerForReceiveFromService runs on the
     * current thread; registerForReceiveFromEndpoint adds each endpoint name it registers. Keys
     * equal values, so the map acts as a set.
     */
    private ThreadLocal<Map<String, String>> m_recordedEndpoints = new ThreadLocal<Map<String, String>>();
    /**
     * Maps a "PROCESS:" or "SERVICE:" receiver key to the endpoint names registered for it, read
     * by unregister.
     */
    private Map<String, Map<String, String>> m_registeredEndpoints = new HashMap<String, Map<String, String>>();

    private IServiceConfigAPI m_serviceApi = null;
    private IProcessConfigAPI m_processApi = null;
    private IEndpointConfigAPI m_endpointApi = null;
    /**
     * Static, so every constructor replaces it with a new factory.
     */
    private static ESBAPIFactory m_fact = null;
         
    /**
     * The four temporary endpoints below are created on first allocate call; until then
     * getEndpoint returns null for names with the matching prefix.
     */
    private XQEndpointConfig m_tempReplyToEndpoint = null;
    private XQEndpointConfig m_tempExitEndpoint = null;
    private XQEndpointConfig m_tempRMEEndpoint = null;
    private XQEndpointConfig m_tempFaultEndpoint = null;
    private Properties m_properties = new Properties();
    
    
    
    /**
     * Each prefix plus m_temporaryEndpointId forms a temporary endpoint name; the prefixes are
     * also checked in getEndpoint and registerForReceiveFromEndpoint to recognise those names.
     */
    private static String TEMP_REPLYTO_PREFIX = "ClientTmp.ReplyTo.";
    private static String TEMP_EXIT_PREFIX = "ClientTmp.Exit.";
    private static String TEMP_RME_PREFIX = "ClientTmp.RME.";
    private static String TEMP_FAULT_PREFIX = "ClientTmp.Fault.";

    /**
     * Constructor.
     * 
     * @param properties
     * @throws ESBClientUtilException
     */
    public ESBClientMsgUtilImpl(Properties properties) throws ESBClientUtilException {    	
    	// These Properties are also passed to every createEndpoint call.
    	m_properties = properties;
    	// Each connection setting falls back to a built-in default when its property is absent.
    	m_domain = m_properties.getProperty("sonic.esb.client.domain", "Domain1");
    	m_url = m_properties.getProperty("sonic.esb.client.url", "tcp://localhost:2506");
    	m_user = m_properties.getProperty("sonic.esb.client.user", "Administrator");
    	m_password = m_properties.getProperty("sonic.esb.client.password", "Administrator");
 
    	try {
    		// Parsed as an int and widened to long.
    		m_domainTimeout = Integer.parseInt(m_properties.getProperty("sonic.esb.client.domain.timeout",
    				"30000"));
    	} catch (NumberFormatException nfex) {
    		// will use hard coded value
    	}
    	    	
      	try{
    	// The JVM accepts this factory only once; a second call throws an Error, caught below, so
    	// the first instance's handler, which captures that instance's domain, user, password and
    	// URL, stays in effect for later instances.
    	URL.setURLStreamHandlerFactory (new URLStreamHandlerFactory () {
							    		public URLStreamHandler createURLStreamHandler (String protocol) {
							    			// Only the "sonicfs" protocol gets a Handler;
							    			// returning null lets the JVM fall back to its default
							    			// handler for other protocols.
							    			if ("sonicfs".equals (protocol)) {
							    				Map<String, String> map = new HashMap<String, String>();
	    			 				            map.put("DOMAIN_NAME", m_domain);
	    			 				            map.put("user", m_user);
	    			 				            map.put("password", m_password);
	    			 				            map.put("java.naming.provider.url", m_url);
											    // The system property and override map are set again
											    // each time a handler is created, not once at
											    // construction.
											    System.setProperty("com.bradetec.xqimpl.config.isExtraContainer","true");
	    			 				            Handler.setOverrideProperties(map);
							    		return new Handler();
										}
											return null;
							    		}
							    	});
    	}catch(Error t)
    	{
    		// factory may already be set for this JVM
    	}	
    	
      	
     //Creating all Management api objects
    	createApiInstances();    	
    	
    	
    	//Get bus recommended connection
        String busConnectionName = properties.getProperty(
				"sonic.esb.client.default.connection", 
				"jms_defaultConnection");        
        // Needs m_endpointApi, so it must follow createApiInstances. The cast assumes the API
        // returns XQConnectionConfig instances.
        m_busConnection = (XQConnectionConfig) m_endpointApi.getConnectionConfig(busConnectionName);
        
        // When the named connection is missing, the first listed connection is used; with none
        // listed the field stays null and allocateTempEndpoint later throws.
        if (m_busConnection == null) {
        	String[] s = m_endpointApi.listConnections();
        	if (s != null && s.length > 0) {
        		m_busConnection = (XQConnectionConfig) m_endpointApi.getConnectionConfig(s[0]);
        	}
        }
        
        try {
            // A failure here is only printed; construction still succeeds.
            m_temporaryEndpointId = Utils.generateUniqueID();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    
    private void createApiInstances() throws ESBClientUtilException {    	
        try {

            // The factory is created under a class-wide lock and stored in the static field, which
            // the next two lines read.
            synchronized (ESBClientMsgUtilImpl.class) {
            	m_fact = ESBAPIFactory.createESBAPIFactory();
            }
            m_fact.setRequestTimeout(m_domainTimeout);                        
            // A null API is turned into an exception so the config API calls below never run on
            // null.
            m_api = m_fact.createAPI(m_domain, m_url, m_user, m_password);

            if (m_api == null) {
                throw new ESBClientUtilException("ESBAPI instance is null ");
            }
            
            m_serviceApi = new CachedServiceConfigAPIWrapper(m_api.getServiceConfigAPI());
            
            // Enable caching of Config API objects, except if specifically disabled            
            boolean cachingDisabled = false;
            // Boolean.parseBoolean returns true only for "true" ignoring case, so any other value
            // keeps caching on.
            try {
            	String s = m_properties.getProperty("sonic.esb.client.configcachingdisabled", 
            			"false");
            	cachingDisabled = Boolean.parseBoolean(s); 
            } catch (Exception e) {
            	// use default = false
            }
            
            // Each raw API is fetched once, then either used directly or wrapped in a caching
            // wrapper.
            final IProcessConfigAPI uncachedPCI = m_api.getProcessConfigAPI(); 
            final IServiceConfigAPI uncachedSCI  = m_api.getServiceConfigAPI();
            final IEndpointConfigAPI uncachedECI = m_api.getEndpointConfigAPI();
				            
			if (cachingDisabled) {
			     m_processApi = uncachedPCI; 
			     m_serviceApi = uncachedSCI; 
			     m_endpointApi = uncachedECI;
			} else {
				m_processApi = new CachedProcessConfigAPIWrapper(uncachedPCI);
				m_serviceApi = new CachedServiceConfigAPIWrapper(uncachedSCI);
				m_endpointApi = new CachedEndpointConfigAPIWrapper(uncachedECI);
			}            
             
			m_clientEndpointManager = ClientEndpointManager.getInstance();    		
        } catch (ESBAPIException e) {
    		// Walks getCause to the deepest cause, stopping on a self-referencing cause; for an
    		// ESBAPIException wrapping an IOException that wraps a ConnectException, the
    		// ConnectException is attached. Other exceptions are wrapped as they are.
    		Throwable rootCause;
    		for ( rootCause = e; rootCause.getCause() != null && rootCause.getCause() != rootCause ; rootCause = rootCause.getCause() )
    			;    		
    		throw new ESBClientUtilException("Failed to create ESBAPI, Service, Process and Endpoint " +
					"api instances using Connection parameters", rootCause);                    
        }catch (Exception e) {        	
	        throw new ESBClientUtilException("Failed to create ESBAPI, Service, Process and Endpoint " +
													"api instances using Connection parameters", e);                    
        }
    }

    public void sendMsgToEsbAddress(IAddress esbAddress, XQMessage msg, 
    			XQQualityofService qos, IAddress esbReplyToAddress) throws ESBClientUtilException {

    		// Passing null as the reply address means a REPLY_TO address resolves to null and the
    		// send fails below.
    		IEndpointConfig config = addressToEndpointConfig(esbAddress, null);

            if (config == null) {
            	throw new ESBClientUtilException("Endpoint Configuration for " + esbAddress + " is null");
            }
            
            this.sendMsgToEsbEndpoint(config, msg, qos, esbReplyToAddress);
        
    }    
    
    public void sendMsgToEsbService(String serviceName, XQMessage msg,
    								XQQualityofService qos, IAddress esbReplyToAddress) throws ESBClientUtilException {           
            // getServiceEndpoint throws for an unknown service but returns null when the entry
            // endpoint lookup fails, hence this check.
            IEndpointConfig endptConfig = getServiceEndpoint(serviceName);

            if (endptConfig == null) {
            	throw new ESBClientUtilException("Endpoint Configuration for " + serviceName +" is null");
            }

            sendMsgToEsbEndpoint(endptConfig, msg, qos, esbReplyToAddress);
    }

    
    public void sendMsgToEsbProcess(String processName, XQMessage msg,
			XQQualityofService qos, IAddress esbReplyToAddress) throws ESBClientUtilException {
            IEndpointConfig endptConfig = getProcessEndpoint(processName);

            if (endptConfig == null) {
            	throw new ESBClientUtilException("Endpoint Configuration for " + processName + " is null");
            }

    	    sendMsgToEsbEndpoint(endptConfig, msg, qos, esbReplyToAddress);            
    }
       
    
    public void sendMsgToEsbEndPoint (String endpointName, XQMessage msg,
    		XQQualityofService qos, IAddress esbReplyToAddress) throws ESBClientUtilException {
    
    		// A temporary name whose endpoint has not been allocated yet resolves to null and
    		// fails here.
    		IEndpointConfig endptConfig = getEndpoint(endpointName);

            if (endptConfig == null) {
            	throw new ESBClientUtilException("Endpoint Configuration for " + endpointName + " is null");
            } 		    		    	
	    	sendMsgToEsbEndpoint(endptConfig, msg, qos, esbReplyToAddress);            
    }

    
    private IEndpointConfig addressToEndpointConfig(IAddress esbAddress, IAddress esbAddressReplyTo) throws ESBClientUtilException {
        IEndpointConfig config = null;
        
        // Types 0 to 3 are endpoint, service, process and reply-to; any other number returns null.
        // For type 1 with name "Orders", the config is the entry endpoint of service "Orders".
        switch (esbAddress.getAddressType().getNumericType()) {
        
		case 0:  //Endpoint 
			config = getEndpoint(esbAddress.getDestinationName());            
			break;

		case 1:  //Service
			config = getServiceEndpoint(esbAddress.getDestinationName());
			break;

		case 2: // Process
			config = getProcessEndpoint(esbAddress.getDestinationName());
			break;         

		case 3: //Reply To
			// A reply-to address resolves through the second argument's destination name, not the
			// address being resolved.
			if (esbAddressReplyTo != null) {
				config = getEndpoint(esbAddressReplyTo.getDestinationName());
			}
			break;			
		}

		return config;
	}
    	
    

	private void sendMsgToEsbEndpoint(IEndpointConfig endptConfig, XQMessage xqMessage, 
	    		XQQualityofService qos, IAddress esbReplyToAddress) throws ESBClientUtilException {

	    try {
	    	String name = endptConfig.getName();
	        // Endpoints are reused by config name, so only the first send to an endpoint creates
	        // it.
	        ClientEndpoint clientEndpoint = m_clientEndpointManager.getEndpoint(name);

	        // Create Endpoint if it does not exist already
	        if (clientEndpoint == null) {
	        	// Create ClientEndpoint Instance
	            IConnectionConfig iconnConfig = getEndpointConnectionConfig(endptConfig); 
	            clientEndpoint = m_clientEndpointManager.createEndpoint(endptConfig, iconnConfig, m_properties);	    
	        }	        	
            
	        // for JMS endpoints, prepare reply to header, if necessary
	        IJMSEndpointConfig jmsEndptConfig = (IJMSEndpointConfig)endptConfig.getAdapter();
	        // The cast assumes a JMS adapter; a reply address that cannot be resolved aborts the
	        // send before anything is sent.
	        assignReplyTo(jmsEndptConfig, xqMessage, esbReplyToAddress);
	        
	        
            boolean commit = true;
            String sessionName = null;
	        clientEndpoint.sendWithQoS(sessionName, commit, qos, xqMessage);

	    } catch (Exception e) {
	    	// Every failure, including exceptions already of the client type, is rewrapped with
	    	// its deepest cause.
	    	Throwable rootCause;
    		for ( rootCause = e; rootCause.getCause() != null && rootCause.getCause() != rootCause ; rootCause = rootCause.getCause() )
    			;
	        throw new ESBClientUtilException("Not able to send Message to Destination using Endpoint Configuration", rootCause);
	    }
	}

   
	private IConnectionConfig getEndpointConnectionConfig(IEndpointConfig endptConfig) {
    	String name = endptConfig.getConnection();
    	
    	// if endpoint points to bus connection, return the bus connection
        if ("{INHERIT_BUS_CONNECTION}".equals(name)) {  	        
        	return m_busConnection;
        }
		
        // return the configured connection for the endpoint
        return m_endpointApi.getConnectionConfig(name);        	
    }

    
    private IEndpointConfig getServiceEndpoint(String name) throws ESBClientUtilException {
        IServiceConfig endptConfig = m_serviceApi.getServiceConfig(name);
        if (endptConfig == null) {
        	throw new ESBClientUtilException("No service Configuration:" + name);
        }
    
        try {                
            // The cast reaches getEntryEndpoint; any exception, including a failed cast, becomes
            // null, which callers report as a missing endpoint configuration.
            return m_endpointApi.getEndpoint(((XQServiceConfig)endptConfig).getEntryEndpoint());
        }catch(Exception e) {
        	return null;        	
        }    	        	        
    }

        
    private IEndpointConfig getProcessEndpoint(String name) throws ESBClientUtilException {
       IProcessConfig pConfig = m_processApi.getProcess(name);
       if (pConfig == null) {
    	   throw new ESBClientUtilException("No process Configuration:" + name);
       }
       // Unlike the service path, lookup errors here propagate to the caller.
       return m_endpointApi.getEndpoint(((XQProcessConfig)pConfig).getEntryEndpoint());
    }

    private IEndpointConfig getEndpoint(String name) throws ESBClientUtilException {
    	// Temporary names are answered from the fields without consulting the config API.
    	if (name.startsWith(TEMP_REPLYTO_PREFIX)) return m_tempReplyToEndpoint;
    	if (name.startsWith(TEMP_FAULT_PREFIX)) return m_tempFaultEndpoint;
    	if (name.startsWith(TEMP_EXIT_PREFIX)) return m_tempExitEndpoint;
    	if (name.startsWith(TEMP_RME_PREFIX)) return m_tempRMEEndpoint;
    	
    	// The endpoint is looked up, converted to an address, and the endpoint named by that
    	// address's destination name is returned.
    	IAddress addr = m_endpointApi.getEndpoint(name).getAsAddress();
        if(addr == null)  {
        	throw new ESBClientUtilException("ESBAddress is null for endpoint: " + name);
        }
        
        
        return m_endpointApi.getEndpoint(addr.getDestinationName());
    }

    
    private void assignReplyTo(IJMSEndpointConfig jmsConfig, XQMessage xqMessage, IAddress esbReplyToAddress) throws ESBClientUtilException {
        Object value = null;
        IEndpointConfig endptConf = null;
        Destination dest = null;        
        
        // This type of the target endpoint appears only in the unknown-type message; the branch
        // below tests the reply endpoint's own type.
        IEndpointConfig.EndpointDestinationType destType = jmsConfig.getDestinationType();
        
        try {
		
			// With no reply address the header is left untouched.
			if(esbReplyToAddress != null) {
          
            	// Type names are compared as strings. REPLY_TO uses the temporary reply-to
            	// endpoint, so allocateTempReplyToEndpoint must run first or the destination stays
            	// null and an exception follows.
            	if(esbReplyToAddress.getAddressType().getTypeName().equals("REPLY_TO")) {         		
            		endptConf = m_tempReplyToEndpoint;
            	} else if(esbReplyToAddress.getAddressType().getTypeName().equals("ENDPOINT")) {
            		endptConf = getEndpoint(esbReplyToAddress.getDestinationName());         		
            	} else if(esbReplyToAddress.getAddressType().getTypeName().equals("SERVICE")) {
            		IServiceConfig  serviceConfig = m_serviceApi.getServiceConfig(esbReplyToAddress.getDestinationName());
            		endptConf = serviceConfig.getEntryEndpointConfig();
            	} else if(esbReplyToAddress.getAddressType().getTypeName().equals("PROCESS")) {
            		IProcessConfig processConfig = m_processApi.getProcess(esbReplyToAddress.getDestinationName());
           			endptConf = processConfig.getEntryEndpointConfig();       			
            	}
            	if (endptConf!=null){
            	    IEndpointConfig.EndpointDestinationType destinationType = endptConf.getDestinationType();
    	    		IJMSEndpointConfig jmsEndptConfig = (IJMSEndpointConfig)endptConf.getAdapter();
    	    		
            	    	// Queue and topic endpoints become a Queue or Topic built from the JMS
            	    	// destination name; any other type throws.
            	    	if (destinationType == IEndpointConfig.JMS_QUEUE){
                            dest = new Queue(jmsEndptConfig.getDestinationName());
                        } else if (destinationType == IEndpointConfig.JMS_TOPIC){
                            dest = new Topic(jmsEndptConfig.getDestinationName());	
                        } else {
                        throw new ESBClientUtilException ("Unknown Destination type:" + destType);
                        }
            	}
            	value = dest;	
				
				// An unmatched type name or an unresolved endpoint leaves the destination null.
				if(value == null) {
					throw new ESBClientUtilException("Destination is null, so cannot set ReplyTo header in XQMessage");
				}				
				xqMessage.setHeaderValue("JMSReplyTo", value);
			}
        } catch (Exception e) {
        	// Every failure, including this method's own exceptions, is wrapped again.
        	throw new ESBClientUtilException ("Not able to set ReplyTo", e);
        }
    }

    
    public void cleanUp() throws ESBClientUtilException {

        try {
            // With these references cleared, any later call that resolves a name through them
            // fails.
            m_serviceApi =  null;
            m_processApi =  null;
            m_endpointApi = null;
            
            // Manager resources are released before the ESBAPI is disposed.
            m_clientEndpointManager.releaseResources();

            m_api.dispose();
            
        } catch (Exception e) {
        	throw new ESBClientUtilException("Failed to cleanup used resources", e);                    
        }
    }              


	@Override
	public void registerForReceiveFromEndpoint(String receiverIdentifier, String endpointName, ESBMessageListener listener) throws ESBClientUtilException {
		try {
	        // Same get-or-create step as the send path, so sending and receiving share one
	        // ClientEndpoint per name.
	        ClientEndpoint ce = m_clientEndpointManager.getEndpoint(endpointName);
	        
	        if (ce == null) {
	        	IEndpointConfig epc = getEndpoint(endpointName);
		        IConnectionConfig iconnConfig = getEndpointConnectionConfig(epc);
		        ce = m_clientEndpointManager.createEndpoint(epc, iconnConfig, m_properties);
	        }
	        ESBMessageListener.AddressType type = null;

	        // The prefixes are distinct, so at most one check matches; a non-temporary endpoint
	        // leaves the type null.
	        if (endpointName.startsWith(TEMP_EXIT_PREFIX)) type = ESBMessageListener.PROCESS_EXIT_MESSAGE;
	        if (endpointName.startsWith(TEMP_FAULT_PREFIX)) type = ESBMessageListener.PROCESS_FAULTED_MESSAGE;	        
	        if (endpointName.startsWith(TEMP_RME_PREFIX)) type = ESBMessageListener.PROCESS_REJECTED_MESSAGE;

	        // The listener key is receiver id, underscore, endpoint name, the same key
	        // unregisterForReceiveFromEndpoint stops. Receiver "r1" on "ClientTmp.Exit.x" gives
	        // "r1_ClientTmp.Exit.x".
	        ce.setMessageListener(receiverIdentifier + "_" + endpointName, listener, XQQualityofService.BEST_EFFORT, type);	        
	        
	        // Null unless a process or service registration is running on this thread.
	        Map<String,String> trackedLive = m_recordedEndpoints.get();
	        
	        if (trackedLive != null) {
	        	trackedLive.put(endpointName,endpointName);
	        }
		} catch (Exception e) {
            throw new ESBClientUtilException("Not able to register endpoint receiver: " + endpointName + ".", e);
		}
	}

	
	@Override
	public void registerForReceiveFromProcess(String receiverIdentifier, String processName, ESBMessageListener listener, 
									IAddress replyToEsbAddress, ESBClientReceiveOption opts) throws ESBClientUtilException {
		// An unknown process throws before any thread-local or map state changes.
		IProcessConfig endptProcConfig = m_processApi.getProcess(processName);
        if (endptProcConfig == null) {
        	throw new ESBClientUtilException ("No process Configuration:" + processName);
        }

        IAddress faultaddr = endptProcConfig.getFaultAddress();
        IAddress rmeaddr = endptProcConfig.getRejectedMessageAddress();
        IAddress[] exitaddrs = endptProcConfig.getExitAddresses();
        // A fresh map before registering captures every endpoint this call registers.
        m_recordedEndpoints.set(new HashMap<String, String>());
        
        try {
        	registerForReceive(receiverIdentifier, faultaddr, rmeaddr, exitaddrs, listener, replyToEsbAddress, opts);		
		} finally {
			// Stored in finally so a registration that fails partway can still be undone by
			// unregister; a previous entry under the same key is replaced. The thread-local is
			// cleared afterwards so later direct endpoint registrations are not recorded.
			m_registeredEndpoints.put( processReceiverKey(receiverIdentifier, processName), m_recordedEndpoints.get());
			m_recordedEndpoints.set(null);
		}			
	}
	
	@Override
	public void registerForReceiveFromService(String receiverIdentifier, String serviceName, ESBMessageListener listener, 
												IAddress replyToEsbAddress, ESBClientReceiveOption opts) throws ESBClientUtilException {
		 IServiceConfig endptServiceConfig = m_serviceApi.getServiceConfig(serviceName);
	        if (endptServiceConfig == null) {
	        	throw new ESBClientUtilException ("No service Configuration:" + serviceName);
	        }
	        IAddress faultaddr = endptServiceConfig.getFaultAddress();
	        IAddress rmeaddr = endptServiceConfig.getRejectedMessageAddress();
	        IAddress[] exitaddrs = endptServiceConfig.getExitAddresses();
        
	        // Same recording scheme as registerForReceiveFromProcess, keyed with the service
	        // prefix.
	        m_recordedEndpoints.set(new HashMap<String, String>());
	        
	        try {
	        	registerForReceive(receiverIdentifier, faultaddr, rmeaddr, exitaddrs, listener, replyToEsbAddress, opts);		
			} finally {
				m_registeredEndpoints.put( serviceReceiverKey(receiverIdentifier, serviceName), m_recordedEndpoints.get());
				m_recordedEndpoints.set(null);
			}		
	}
	
	private String serviceReceiverKey(String receiverIdentifier, String name) {
		// Receiver "r1" and service "Orders" give "SERVICE:r1:Orders"; the prefixes keep a process
		// and a service with the same name apart.
		return "SERVICE:" + receiverIdentifier + ":" + name;
	}

	private String processReceiverKey(String receiverIdentifier, String name) {
		return "PROCESS:" + receiverIdentifier + ":" + name;
	}

	// register for exit fault and rme endpoints  
	private void registerForReceive(String receiverIdentifier, IAddress faultaddr, IAddress rmeaddr, IAddress[] exitaddrs, ESBMessageListener listener, IAddress replyToEsbAddress, ESBClientReceiveOption opt) 
						throws ESBClientUtilException {
		
		// A null option registers fault and RME endpoints; FAULTS and FAULTS_AND_RMES enable the
		// fault endpoint. Exit endpoints below are registered whatever the option.
		if(faultaddr != null && ((opt == null) || (opt == ESBClientReceiveOption.FAULTS) || (opt == ESBClientReceiveOption.FAULTS_AND_RMES))) {
			IEndpointConfig config = addressToEndpointConfig(faultaddr,replyToEsbAddress);
			
			if (config == null){				
				// Without a reply address, a REPLY_TO fault address resolves to null, which the
				// message reflects.
				throw new ESBClientUtilException(replyToEsbAddress == null ? "Fault Endpoint Configuration not found or is a REPLY_TO endpoint." : "Fault Endpoint Configuration not found."); 
			}
			
			// register for specific endpoint
			registerForReceiveFromEndpoint(receiverIdentifier, config.getName(), listener);
        }

        // A null option, RMES or FAULTS_AND_RMES enables the rejected-message endpoint.
        if(rmeaddr != null && ((opt == null) || (opt == ESBClientReceiveOption.RMES) ||  (opt == ESBClientReceiveOption.FAULTS_AND_RMES))) {
            IEndpointConfig config = addressToEndpointConfig(rmeaddr,replyToEsbAddress);
            if (config == null) {
            	throw new ESBClientUtilException( replyToEsbAddress == null ? "RME Endpoint Configuration not found or is a REPLY_TO endpoint." : "RME Endpoint Configuration not found."); 
            }        	
            registerForReceiveFromEndpoint(receiverIdentifier, config.getName(), listener);
        }

        /*
         * For exit addresses, valid values are Endpoint, Service, Process, and Reply To.
         * The Reply To is set to a temporary TOPIC endpoint by the client. Register for
         * whichever endpoint was chosen in replyToEsbAddress.  
         */
        IEndpointConfig firstChoice = null;
        IEndpointConfig candidateChoice = null;                

        for (int i = 0; i < exitaddrs.length; i++) {
            IAddress iaddr = exitaddrs[i];        	        
              
            // With a reply address, a REPLY_TO exit wins at once; otherwise the first exit is kept
            // until the first topic replaces it. Exits [queue Q, topic T1, topic T2] give Q, then
            // T1, and T2 is ignored.
            if(replyToEsbAddress != null) {
            	candidateChoice = addressToEndpointConfig(iaddr,replyToEsbAddress);            	
            	// NOTE: Reply To endpoint is always of type TOPIC 
            	// (therefore takes precedence) ...              
                if (iaddr.getAddressType().getNumericType() == 3) {
                	firstChoice = candidateChoice;
                	break;                	                	
                }
                
                // ...among all the destinations take first topic in
                // the list - usually there should be only one.
            	if (firstChoice == null) {
            		firstChoice = candidateChoice;
            	} else if (!isTopic(firstChoice) && isTopic(candidateChoice)) {
            		firstChoice = candidateChoice;
            	}
            }
            else {
                // Without a reply address, REPLY_TO exits are skipped and each other exit
                // overwrites the choice until a topic stops the loop, leaving the first topic or
                // else the last non-REPLY_TO exit.
                if (iaddr.getAddressType().getNumericType() == 3) {
                    continue;  // cannot register for Reply To
                }
                
                // ...among all the destinations take first topic in
                // the list - usually there should be only one.
                firstChoice = addressToEndpointConfig(iaddr,replyToEsbAddress);                
                if(firstChoice.getDestinationType().getName().equals("TOPIC")) break;
            }
        }
        
        // Null here when there are no exits or, without a reply address, every exit is REPLY_TO.
        if (firstChoice == null)  {
        	throw new ESBClientUtilException( replyToEsbAddress == null ? "Exit Endpoint Configuration not found or is a REPLY_TO endpoint." : "Exit Endpoint Configuration not found."); 
        }

        // register for specific endpoint
        registerForReceiveFromEndpoint(receiverIdentifier, firstChoice.getName(), listener);
	}
	


	@Override
	public void unregisterForReceiveFromEndpoint(String receiverId, String endpointName) throws ESBClientUtilException {
		
		ClientEndpoint ce = m_clientEndpointManager.getEndpoint(endpointName);
        // Unknown endpoint names are a silent no-op.
        if (ce == null) return;
        
		try {
			ce.stopMessageListener(receiverId + "_" + endpointName);
		} catch (Exception e) {
            throw new ESBClientUtilException(e);
		}
	}

	@Override
	public void unregisterForReceiveFromProcess(String receiverId, String processName) throws ESBClientUtilException {
		unregister(receiverId,processName,true);
	}

	@Override
	public void unregisterForReceiveFromService(String receiverId, String serviceName) throws ESBClientUtilException {
		unregister(receiverId,serviceName,false);
	}

	/**
	 * Compares the destination type's name string, as the exit selection does.
	 */
	private boolean isTopic(IEndpointConfig cfg) {
		return cfg.getDestinationType().getName().equals("TOPIC");
	}
	
	private void unregister(String receiverId, String name, boolean isProcess) {	
		// Rebuilds the key used when registering, so the same receiver id and name must be passed.
		String key = isProcess ? processReceiverKey(receiverId, name) : serviceReceiverKey(receiverId, name);
	    Map<String, String> endpoints = m_registeredEndpoints.get(key);
	    if (endpoints != null) {
	    	try {
		    	// Each endpoint's failure is swallowed so the rest are still stopped, and the key
		    	// is removed in finally; an unknown key does nothing.
		    	for (String endpoint : endpoints.keySet()) {
		    		try {
		    			this.unregisterForReceiveFromEndpoint(receiverId,endpoint);	    			
		    		} catch (Throwable e) {		    			
		    		}   
		    	}
	    	} finally {
	    		m_registeredEndpoints.remove(key);
	    	}
	    }
	}
	

	@Override
	public XQEndpointConfig allocateTempReplyToEndpoint() throws ESBClientUtilException {
		// Created once and reused; all four temporary endpoints share m_temporaryEndpointId and
		// differ only by prefix.
		if (m_tempReplyToEndpoint == null) {
			String name = TEMP_REPLYTO_PREFIX + m_temporaryEndpointId;
			m_tempReplyToEndpoint = allocateTempEndpoint(name);
		}
		return m_tempReplyToEndpoint;
	}
	

	@Override
	public XQEndpointConfig allocateTempExitEndpoint() throws ESBClientUtilException {
		if (m_tempExitEndpoint == null) {
			String name = TEMP_EXIT_PREFIX + m_temporaryEndpointId;
			m_tempExitEndpoint = allocateTempEndpoint(name);			
		}		
		return m_tempExitEndpoint;
	}
	

	@Override
	public XQEndpointConfig allocateTempRMEEndpoint() throws ESBClientUtilException {
		if (m_tempRMEEndpoint == null) {
			String name = TEMP_RME_PREFIX + m_temporaryEndpointId;
			m_tempRMEEndpoint = allocateTempEndpoint(name);			
		}		
		return m_tempRMEEndpoint;
	}

	@Override
	public XQEndpointConfig allocateTempFaultEndpoint() throws ESBClientUtilException {
		if (m_tempFaultEndpoint == null) {
			String name = TEMP_FAULT_PREFIX + m_temporaryEndpointId;
			m_tempFaultEndpoint = allocateTempEndpoint(name);
		}	
		return m_tempFaultEndpoint;
	}

	public XQEndpointConfig allocateTempEndpoint(String name) throws ESBClientUtilException {
		 // Every temporary endpoint is a topic on the bus connection; without one, allocation
		 // throws.
		 if (m_busConnection != null) {
			 return Utils.createTempEndpointConfig(m_busConnection, name, "TOPIC");  // Create Temporary TOPIC EndPoint
		 } else {
			 throw new ESBClientUtilException("No ESB endpoint connections are configured!");
		 }
	}
	
}
