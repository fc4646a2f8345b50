/*
 * Reads named connection parameters through m_params.getParameter and turns them into typed values
 * for a JMS connection. Each getter parses one string and falls back to a fixed default, or to
 * null, when reading or parsing throws. getCFMap is the main consumer: it starts from the map
 * built by getSecurityParams and adds the URL, timeouts, intervals, flags and other settings under
 * fixed keys, so callers receive one HashMap of connection factory settings. The getters keep no
 * state of their own, so they can be called in any order after construction, and each call reads
 * the parameter again.
 */
package com.bradetec.xq.connector.jms;

import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQConnectionTypeConfig;
import com.bradetec.xqimpl.endpoint.container.ConnectionCfg;

import java.util.HashMap;

public class JMSConnectionCfg extends ConnectionCfg
{
    /**
     * Constructs a new connection config object
     * @param config The basic configuration
     * @param typeConfig The type configuration
     * @throws com.bradetec.xq.XQEndpointCreationException Thrown on trouble reading the config
     */
    public JMSConnectionCfg( final XQConnectionConfig config, final XQConnectionTypeConfig typeConfig )
            throws XQEndpointCreationException
    {
        // All configuration state comes from the superclass constructor; this class declares no
        // fields of its own, so every getter reads what the superclass holds.
        super( config, typeConfig );
    }

    /**
     * @return The URL
     */
    public String getURL()
    {
        // Returned as stored, with no parsing or default, so whatever getParameter yields for
        // "url" goes straight into the factory map.
        return m_params.getParameter( "url", 1 );
    }

    /**
     * @return The flow to disk setting
     */
    public Integer getFlowToDisk()
    {
        // Null rather than a number is the default, so getCFMap stores a null value under
        // "flowToDisk" whenever this setting cannot be parsed.
        Integer flowToDisk = null;
        try
        {
            // Integer.valueOf throws NumberFormatException for a null or non-numeric string such
            // as "yes", and the empty catch keeps the null default; "1" gives 1.
            flowToDisk = Integer.valueOf( m_params.getParameter( "flowToDisk", 1) );
        } 
        catch (Exception e) 
        {
        }
        
        return flowToDisk;
    }

    /**
     * @return The security parameters for this connection(in a hashmap)
     */
    public HashMap<String, Object> getSecurityParams()
    {
        // A new map is built on each call, which lets getCFMap add its own keys to the result
        // without affecting any later call.
        HashMap<String,Object> cfMap = new HashMap<String,Object>();
        // Each SSL key is stored under the same name it has in the parameters, so all sixteen keys
        // are present even where a value is null, since HashMap accepts null values.
        cfMap.put( "SSL_CA_CERTIFICATES_DIR", m_params.getParameter( "SSL_CA_CERTIFICATES_DIR", 1 ) );
        cfMap.put( "SSL_CERTIFICATE_CHAIN", m_params.getParameter( "SSL_CERTIFICATE_CHAIN", 1 ) );
        cfMap.put( "SSL_PRIVATE_KEY", m_params.getParameter( "SSL_PRIVATE_KEY", 1 ) );
        cfMap.put( "SSL_PRIVATE_KEY_PASSWORD", m_params.getParameter( "SSL_PRIVATE_KEY_PASSWORD", 1 ) );
        cfMap.put( "SSL_PROVIDER_CLASS", m_params.getParameter( "SSL_PROVIDER_CLASS", 1 ) );
        cfMap.put( "SSL_CERTIFICATE_CHAIN_FORM", m_params.getParameter( "SSL_CERTIFICATE_CHAIN_FORM", 1 ) );
        cfMap.put( "SSL_CIPHER_SUITES", m_params.getParameter( "SSL_CIPHER_SUITES", 1 ) );
        cfMap.put( "SSL_JSSE_KEY_STORE_KEY_ALIAS", m_params.getParameter( "SSL_JSSE_KEY_STORE_KEY_ALIAS", 1 ) );
        cfMap.put( "SSL_JSSE_KEY_STORE_KEY_PASSWORD", m_params.getParameter( "SSL_JSSE_KEY_STORE_KEY_PASSWORD", 1 ) );
        cfMap.put( "SSL_JSSE_KEY_STORE_LOCATION", m_params.getParameter( "SSL_JSSE_KEY_STORE_LOCATION", 1 ) );
        cfMap.put( "SSL_JSSE_KEY_STORE_PASSWORD", m_params.getParameter( "SSL_JSSE_KEY_STORE_PASSWORD", 1 ) );
        cfMap.put( "SSL_JSSE_KEY_STORE_TYPE", m_params.getParameter( "SSL_JSSE_KEY_STORE_TYPE", 1 ) );
        cfMap.put( "SSL_JSSE_TRUST_MANAGER", m_params.getParameter( "SSL_JSSE_TRUST_MANAGER", 1 ) );
        cfMap.put( "SSL_JSSE_TRUST_STORE_LOCATION", m_params.getParameter( "SSL_JSSE_TRUST_STORE_LOCATION", 1 ) );
        cfMap.put( "SSL_JSSE_TRUST_STORE_PASSWORD", m_params.getParameter( "SSL_JSSE_TRUST_STORE_PASSWORD", 1 ) );
        cfMap.put( "SSL_JSSE_TRUST_STORE_TYPE", m_params.getParameter( "SSL_JSSE_TRUST_STORE_TYPE", 1 ) );
        return( cfMap );
    }

    /**
     * Returns 0 unless the parameter parses as an int: "12" gives 12, while a null or malformed
     * value makes parseInt throw and leaves the 0 default.
     */
    public int getMaxReceiveSessionsPerConnection() 
    {
        int maxSessions = 0;
        try 
        {
            maxSessions = Integer.parseInt( m_params.getParameter( "MAX_RECEIVE_SESSIONS_PER_CONNECTION", 1 ) );            
        }
        catch( Exception e )
        {}

        return( maxSessions );
    }

    /**
     * Same parse-or-default rule as the receive session limit, falling back to 0.
     */
    public int getMaxSessionsBestEffortPool() 
    {
        int maxSessions = 0;
        try 
        {
            maxSessions = Integer.parseInt( m_params.getParameter( "MAX_SESSIONS_BEST_EFFORT_POOL", 1 ) );            
        }
        catch( Exception e )
        {}

        return( maxSessions );
    }

    /**
     * Falls back to 0 when the parameter does not parse as an int.
     */
    public int getMaxSessionsBestEffortDiscardablePool() 
    {
        int maxSessions = 0;
        try 
        {
            maxSessions = Integer.parseInt( m_params.getParameter( "MAX_SESSIONS_BEST_EFFORT_DISCARDABLE_POOL", 1 ) );            
        }
        catch( Exception e )
        {}

        return( maxSessions );
    }

    /**
     * Falls back to 0 when the parameter does not parse as an int.
     */
    public int getMaxSessionsAtLeastOncePool() 
    {
        int maxSessions = 0;
        try 
        {
            maxSessions = Integer.parseInt( m_params.getParameter( "MAX_SESSIONS_AT_LEAST_ONCE_POOL", 1 ) );            
        }
        catch( Exception e )
        {}

        return( maxSessions );
    }

    public int getMaxSessionsAtLeastOnceFastPool()
    {
        int maxSessions = 0;
        try 
        {
            maxSessions = Integer.parseInt( m_params.getParameter( "MAX_SESSIONS_AT_LEAST_ONCE_FAST_POOL", 1 ) );            
        }
        catch( Exception e )
        {}

        return( maxSessions );
    }

    /**
     * Falls back to 0 when the parameter does not parse as an int.
     */
    public int getMaxSessionsExactlyOncePool() 
    {
        int maxSessions = 0;
        try 
        {
            maxSessions = Integer.parseInt( m_params.getParameter( "MAX_SESSIONS_EXACTLY_ONCE_POOL", 1 ) );            
        }
        catch( Exception e )
        {}

        return( maxSessions );
    }

    public int getMaxWebServiceSessionsPerConnection() 
    {
        // Unlike the pool limits above, this one defaults to 10 rather than 0.
        int maxSessions = 10;
        try 
        {
            maxSessions = Integer.parseInt( m_params.getParameter( "MAX_SESSIONS_WEB_SERVICES_POOL", 1 ) );            
        }
        catch( Exception e )
        {}

        return( maxSessions );
    }


    /**
     * @return The connection factory parameters as a hashmap
     */
    public HashMap<String, Object> getCFMap()
    {
        // Starting from the security map puts the SSL entries and the settings below into one map;
        // none of the keys added here repeats an SSL key, so nothing is overwritten.
        HashMap<String,Object> cfMap = getSecurityParams();
        // The name comes from the connection config object rather than from the parameter list.
        cfMap.put( "name", m_config.getName() );

        cfMap.put( "url", getURL() );
        // The ping interval, socket connect timeout, monitor interval and the two connect timeouts
        // come from getters with non-null defaults (90, 0, 60, 30 and 60), so these entries never
        // hold null.
        cfMap.put( "pingInterval", getPingInterval() );
        cfMap.put( "socketConnectTimeout", getSocketConnectTimeout() );
        cfMap.put( "monitorInterval", getMonitorInterval() );
        cfMap.put( "faultTolerant", isFaultTolerant() );
        cfMap.put( "initialConnectTimeout", getInitialConnectTimeout() );
        cfMap.put( "faultTolerantReconnectTimeout", getFaultTolerantReconnectTimeout() );
        cfMap.put( "loadBalanced", isLoadBalanced() );
        cfMap.put( "loginSPIClass", getLoginSPIClassname() );

        // String settings such as connectionID, jndi, loginSPIClass and compressionFactory pass
        // through unparsed and may be null; flowToDisk, defaultTxnBatchSize and
        // clientTransactionBufferSize are null when their text does not parse.
        cfMap.put( "connectionID", getConnectionID() );
        cfMap.put( "flowToDisk", getFlowToDisk() );

        cfMap.put("enableCompression", getEnableCompression());
		cfMap.put( "compressionFactory", getCompressionFactory() );
		
        cfMap.put( "jndi", getJndi() );
        cfMap.put( "loadBalancingClientData", getLoadBalancingClientData() );

        cfMap.put( "defaultTxnBatchSize", getDefaultTxnBatchSize() );
        cfMap.put( "clientTransactionBufferSize", getClientTransactionBufferSize() );
        
        return( cfMap );
    }
    
    /**
     * Parsed as a Long, so values beyond the int range such as "5000000000" are accepted; a
     * missing or malformed value gives null.
     */
    private Long getClientTransactionBufferSize() 
    {
        Long txnBufferSize = null;
        try
        {
            txnBufferSize = Long.valueOf( m_params.getParameter( "clientTransactionBufferSize", 1) );
        } 
        catch (Exception e) 
        {
        }        
    	return txnBufferSize;
    }

    /**
     * Gives null rather than a number when the text does not parse, so the map then carries no
     * usable batch size.
     */
    private Integer getDefaultTxnBatchSize() 
    {
        Integer defaultTxnBatchSize = null;
        try
        {
            defaultTxnBatchSize = Integer.valueOf( m_params.getParameter( "defaultTxnBatchSize", 1) );
        } 
        catch (Exception e) 
        {
        }        
    	return defaultTxnBatchSize;
	}

    /**
     * Declared as Object but returns the raw parameter string unchanged.
     */
    private Object getJndi() 
    {
    	return m_params.getParameter( "jndi", 1 );
    }

    /**
     * @return The username to connect with
     */
    public String getUser()
    {
        return m_params.getParameter( "user", 1 );
    }

    /**
     * @return The password to connect with
     */
    public String getPassword()
    {
        return m_params.getParameter( "password", 1 );
    }

    /**
     * @return The connectionID
     */
    public String getConnectionID()
    {
        return m_params.getParameter( "connectionID", 1 );
    }

    /**
     * @return Whether this cnnfig is fault tolerant or not
     */
    public Boolean isFaultTolerant()
    {
    	// Boolean.valueOf never throws on a string and returns false for null or for any text
    	// other than "true" in any letter case, so "yes" or "1" give FALSE; the catch only matters
    	// if getParameter itself throws.
    	Boolean faultTolerant = Boolean.FALSE ;
    	
        try
        {
        	faultTolerant = Boolean.valueOf( m_params.getParameter( "faultTolerant", 1 ) );
        } 
        catch (Exception e) 
        {
        }
        return faultTolerant;
    }

    /**
     * @return Whether this cnnfig is loadbalanced or not
     */
    public Boolean isLoadBalanced()
    {
    	// Parsed the same way as isFaultTolerant, so only "true" in any letter case turns load
    	// balancing on.
    	Boolean loadBalanced = Boolean.FALSE ;
    	
        try
        {
        	loadBalanced = Boolean.valueOf( m_params.getParameter( "loadBalanced", 1 ) );
        } 
        catch (Exception e) 
        {
        }
        return loadBalanced;
    }

    private String getLoadBalancingClientData()
    {
        return m_params.getParameter( "loadBalancingClientData", 1 );
    }

    /**
     * @return The initial Connect Timeout in Seconds
     */
    public Integer getInitialConnectTimeout()
    {
        // Defaults to 30 when the parameter is absent or not an integer; "45" gives 45.
        Integer initialConnectTimeout = 30;
        try 
        {
        	initialConnectTimeout = Integer.valueOf( m_params.getParameter( "initialConnectTimeout", 1 ) );
        }
        catch( Exception e )
        {
        	
        }
        return( initialConnectTimeout );
    }


    /**
     * @return The FT Reconnect Timeout in Seconds
     */
    public Integer getFaultTolerantReconnectTimeout()
    {
        // Defaults to 60 on a parse failure; no range is checked, so "-1" is returned as it is.
        Integer ftReconnectTimeout = 60;
        try 
        {
        	ftReconnectTimeout = Integer.valueOf( m_params.getParameter( "faultTolerantReconnectTimeout", 1 ) );
        }
        catch( Exception e )
        {

        }
        return( ftReconnectTimeout );
    }


    private Long getPingInterval()
    {
        // Defaults to 90 when Long.valueOf throws.
        Long pingInterval = 90L;
        try
        {
            pingInterval = Long.valueOf( m_params.getParameter( "pingInterval", 1 ) );
        }
        catch( Exception e )
        {
        	
        }
        return( pingInterval );
    }

    private Integer getMonitorInterval() 
    {
        // Defaults to 60 when the parameter cannot be parsed as an Integer.
        Integer monitorInterval = 60;
        try
        {
            monitorInterval = Integer.valueOf( m_params.getParameter( "monitorInterval", 1 ) );
        }
        catch( Exception e )
        {
        	
        }
        return( monitorInterval );
    }

    private Integer getSocketConnectTimeout() 
    {
    	// Falls back to 0 rather than a positive timeout when the parameter is missing or
    	// malformed.
    	Integer socketConnectTimeout = 0;
        try
        {
            socketConnectTimeout = Integer.valueOf( m_params.getParameter( "socketConnectTimeout", 1 ) );
        }
        catch( Exception e )
        {
        	
        }
        return( socketConnectTimeout );
    }

    private String getLoginSPIClassname() 
    {
        // Passed through unparsed, so the map gets the configured class name string or null.
        return m_params.getParameter( "loginSPIClass", 1 );
    }


    /**
     * @return true if an error in connecting should be retried, or false otherwise
     */
    public boolean retry()
    {
        // Boolean.parseBoolean cannot throw on a string: "TRUE" gives true, and null, "yes" or "1"
        // give false; the default is only kept if getParameter throws.
        boolean retry = false;
        try
        {
            String val = m_params.getParameter( "retry", 1);
            retry = Boolean.parseBoolean(val);
        }
        catch( Exception e )
        {
            //use default value.
        }
        return retry;
    }

    /**
     * @return the number of retries, if send fails
     */
    public int retryCount()
    {
        // Assumes one retry unless the text parses: "3" gives 3, "three" throws and keeps 1, and
        // "0" or a negative number is returned unchanged.
        int retryCount = 1;
        try
        {
            String val = m_params.getParameter( "retryCount", 1);
            retryCount = Integer.parseInt(val);
        }
        catch( Exception e )
        {
            //use default value.
        }
        return retryCount;
    }

	private String getCompressionFactory() 
	{
    	// Returned raw and may be null; getCFMap stores it beside the compression flag whether or
    	// not compression is enabled.
    	return m_params.getParameter("compressionFactory", 1);
	}

	private Boolean getEnableCompression() 
	{
    	// The primitive is autoboxed to Boolean on return, so callers never receive null from this
    	// getter.
    	boolean enableCompression = false;
        try
        {
            String val = m_params.getParameter("enableCompression", 1);
            enableCompression = Boolean.parseBoolean(val);
        }
        catch( Exception e )
        {
            //use default value.
        }
        return enableCompression;
    }
}
