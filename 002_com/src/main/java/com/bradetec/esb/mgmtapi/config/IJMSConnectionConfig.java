package com.bradetec.esb.mgmtapi.config;

/**
 * Represents configuration of a JMS connection in an ESB container.
 * 
 */
public interface IJMSConnectionConfig
{

    /**
     * Returns the broker URL for the JMS connection.
     */
    public String getBrokerURLs();

    /**
     * Returns the resolved broker URL for the JMS connection.
     */
    public String getResolvedConnectionURLs();
    
    /**
     * Sets the broker URL for the JMS connection.
     */
    public void setBrokerURLs(String brokerURL);

    /**
     * Returns the user name for the JMS connection.
     */
    public String getUserName();

    /**
     * Sets the user name for the JMS connection.
     */
    public void setUserName(String userName);

    /**
     * Returns the password for the JMS connection.
     */
    public String getPassword();

    /**
     * Sets the password for the JMS connection.
     */
    public void setPassword(String password);

	/**
    * Returns the class name of the LoginSPI for the JMS connection.
    */
	public String getLoginSPIClassName();
	   
	 /**
    * Sets the class name of the LoginSPI for the JMS connection.
    */
	public void setLoginSPIClassName(String aLoginSPIClass);
	
    /**
     * Returns the maximum number of receive sessions to use per JMS connection.
     * This setting only applies to non-web service endpoints.
     */
    public int getMaxReceiveSessionsPerConnection();
    /**
     * Sets the maximum number of receive sessions to use per JMS connection.
     * This setting only applies to non-web service endpoints.
     */
    public void setMaxReceiveSessionsPerConnection(int maxSessions);

    /**
     * Returns the maximum numbers of sessions for MESSAGING_BESTEFFORT
     * receive endpoints.
     */
    public int getMaxSessionBestEffort();
    /**
     * Sets the maximum numbers of sessions for MESSAGING_BESTEFFORT
     * receive endpoints.
     */
    public void setMaxSessionBestEffort(int maxSessions);

    /**
     * Returns the maximum numbers of sessions for MESSAGING_ATLEASTONCE
     * receive endpoints.
     */
    public int getMaxSessionAtLeastOnce();
    /**
     * Sets the maximum numbers of sessions for MESSAGING_ATLEASTONCE
     * receive endpoints.
     */
    public void setMaxSessionAtLeastOnce(int maxSessions);


    /**
     * Applicable only for MESSAGING_ATLEASTONCE_FAST receive endpoints. 
     * The maximum number of sessions fetching messages asychronously for MESSAGING_ATLEASTONCE_FAST endpoints. 
     * 3 is recommended if exactly once quality of service is used, otherwise 5 is recommended.
     */
    public int getMaxSessionAtLeastOnceFast();

    /**
     * Applicable only for MESSAGING_ATLEASTONCE_FAST receive endpoints. 
     * Sets the maximum number of sessions fetching messages asychronously for MESSAGING_ATLEASTONCE_FAST endpoints. 
     * 3 is recommended if exactly once quality of service is used, otherwise 5 is recommended.
     */
    public void setMaxSessionAtLeastOnceFast(int value);


    /**
     * Applicable only for MESSAGING_EXACTLYONCE receive endpoints. Returns the maximum number of sessions fetching messages asychronously for 
     * MESSAGING_EXACTLYONCE endpoints.
     */
    public int getMaxSessionExactlyOnce();

    /**
     * Applicable only for MESSAGING_EXACTLYONCE receive endpoints. Sets the maximum number of sessions fetching messages asychronously for 
     * MESSAGING_EXACTLYONCE endpoints.
     */
    public void setMaxSessionExactlyOnce(int maxSession);

    /**
     * Applicable only for XMLRMI_SERVICE and SOAP_SERVICE receive endpoints.
     * Returns the maximum numbers of sessions for receive endpoints involved in
     * request-reply messaging.
     */
    public int getMaxWebServiceSessions();
    /**
     * Sets the maximum numbers of sessions for
     * receive endpoints involved in request-reply messaging.
     */
    public void setMaxWebServiceSessions(int maxSessions);


    /**
     * Returns the maximum redelivery count this container will tolerate.
     * If 0, redeliveries of incoming messages is not checked.
     */
    public int getMaxRedeliveryCount();
    /**
     * Sets the maximum redelivery count this container will tolerate.
     * If 0, redeliveries of incoming messages is not checked.
     */
    public void setMaxRedeliveryCount(int maxRedeliveryCount);



    /**
     * Returns the ping interval for the JMS connection.
     */
    public long getPingInterval();
    /**
     * Sets the ping interval for the JMS connection.
     */
    public void setPingInterval(long pingInterval);


	/**
    * Whether this is a fault-tolerant connection
    */
	public boolean isFTEnabled();
	   
	/**
    * Set whether this is a fault-tolerant connection
    */
	public void setFTEnabled(boolean value);
	
	/** 
    * The time to wait when establishing an initial connection
    */
	public int getConnectTimeout();
	  
	/** 
    * Set the time to wait when establishing an initial connection
    */
	public void setConnectTimeout(int timeout);

	  
	/** 
    * The recovery timeout for fault-tolerant connections
    */ 
	public int getReconnectTimeout();
	
		  	   
	
	/** 
    * Set the recovery timeout for fault-tolerant connections
    */     
	public void setReconnectTimeout(int value);
	
	/**
	* The identity for which this connection is used. 
	* This distinguishes fault-tolerant connections from each other.
	*/
	public String getJmsConnectionID();

	/**
	 * Set the identity for which this connection is used. 
	 * This distinguishes fault-tolerant connections from each other.
	 */
	public void setJmsConnectionID(String id);
	
	/**
	 * Enables or disables client-side load balancing for this connection. The getter and setter
	 * pair is kept together with the client-data setting below.
	 */
	public boolean isLoadBalancingEnabled();
	
	public void setLoadBalancingEnabled(boolean value);
	
	/**
	 * Extra client data sent when load balancing is used; it is only meaningful when
	 * isLoadBalancingEnabled is true.
	 */
	public String getLoadBalancingClientData();
	
	public void setLoadBalancingClientData(String data);
	
	/**
	 * The SslJsse* getters and setters configure the key store and trust store used for JSSE-based
	 * SSL connections, each as a plain string.
	 */
	public String getSslJsseKeyStoreType();

	public void setSslJsseKeyStoreType(String keyStoreType);

	public String getSslJsseKeyStoreLocation();

	public void setSslJsseKeyStoreLocation(String keyStoreLocation);

	/**
	 * Passwords are read and written as plain strings through this interface, with no masking
	 * applied here.
	 */
	public String getSslJsseKeyStorePassword();

	public void setSslJsseKeyStorePassword(String keyStorePassword);

	public String getSslJsseKeyStoreKeyAlias();

	public void setSslJsseKeyStoreKeyAlias(String keyStoreKeyAlias);

	public String getSslJsseKeyStoreKeyPassword();

	public void setSslJsseKeyStoreKeyPassword(String keyStoreKeyPassword);

	public String getSslJsseTrustStoreType();

	public void setSslJsseTrustStoreType(String trustStoreType);

	public String getSslJsseTrustStoreLocation();

	public void setSslJsseTrustStoreLocation(String trustStoreLocation);

	public String getSslJsseTrustStorePassword();

	public void setSslJsseTrustStorePassword(String trustStorePassword);

	public String getSslJsseTrustManager();

	public void setSslJsseTrustManager(String trustManager);

	/**
	 * The SslCACert, chain, private-key and cert-form settings are a separate file-based SSL
	 * configuration alongside the JSSE store settings.
	 */
	public String getSslCACertLocation();

	public void setSslCACertLocation(String caCertLocation);

	public String getSslChainFile();

	public void setSslChainFile(String sslChainFile);

	public String getSslPrivateKeyFile();

	public void setSslPrivateKeyFile(String sslPrivateKeyFile);

	public String getSslPrivateKeyPassword();

	public void setSslPrivateKeyPassword(String sslPrivateKeyPassword);

	public String getSslCertForm();

	public void setSslCertForm(String sslCertForm);

	/**
	 * The cipher suite and provider class name apply to SSL connections only.
	 */
	public String getSslCipherSuite();

	public void setSslCipherSuite(String sslCipherSuite);
	
	public String getSslProviderClassName();

	public void setSslProviderClassName(String sslProviderClassName);
	
	/**
	 * Compression is switched on by this flag; the factory name below names the compression
	 * implementation to use.
	 */
	public boolean isEnableCompression();

	public void setEnableCompression(boolean enableCompression);
	
	public String getCompressionFactory();

	public void setCompressionFactory(String compressionFactory);
	
	/**
	 * This is the socket-level connect timeout, separate from getConnectTimeout, which governs
	 * initial connection establishment.
	 */
	public void setSocketConnectTimeout(int socketConnectTimeout);

	public int getSocketConnectTimeout();

	/**
	 * The monitor interval is an int; the ping interval above is a long, so the two are not
	 * interchangeable.
	 */
	public void setMonitorInterval(int monitorInterval);

	public int getMonitorInterval();

}
