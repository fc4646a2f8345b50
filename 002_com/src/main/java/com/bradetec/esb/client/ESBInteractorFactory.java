package com.bradetec.esb.client;

import java.util.Properties;

/**
 * This Factory is used to provide ESBInteractors
 * that will allow clients to perform message exchanges.
 */

public interface ESBInteractorFactory
{
    /** 
     * Property key for the address of the ESB proxy.
     */
    public static final String PROXY_ADDRESS = "sonic.esb.client.proxyaddress";
    
    /** 
     * Property key for disabling use of the ESB proxy.
     */
    public static final String PROXY_DISABLED = "sonic.esb.client.proxydisabled";
    
    /** 
     * Property key for the reply to address used by the interactor.
     */
    public static final String CLIENT_REPLY_ADDRESS = "sonic.esb.client.replyaddress";
    
    /** 
     * Property key for the default ESB connection.
     */
    public static final String DEFAULT_ESB_CONNECTION = "sonic.esb.client.default.connection";
    
    /** 
     * Property key for the maximum number of receive sessions per connection.
     */
    public static final String MAX_RECEIVE_SESSIONS_PER_CONNECTION = "MAX_RECEIVE_SESSIONS_PER_CONNECTION";  
    
    /** 
     * Property key for the maximum number of sessions in the best effort pool.
     */
    public static final String MAX_SESSIONS_BEST_EFFORT_POOL = "MAX_SESSIONS_BEST_EFFORT_POOL";
    
    /** 
     * Property key for the maximum number of sessions in the at least once pool.
     */
    public static final String MAX_SESSIONS_AT_LEAST_ONCE_POOL = "MAX_SESSIONS_AT_LEAST_ONCE_POOL";
    
    /** 
     * Property key for the maximum number of sessions in the at least once fast pool.
     */
    public static final String MAX_SESSIONS_AT_LEAST_ONCE_FAST_POOL = "MAX_SESSIONS_AT_LEAST_ONCE_FAST_POOL";
    
    /** 
     * Property key for the maximum number of sessions in the exactly once pool.
     */
    public static final String MAX_SESSIONS_EXACTLY_ONCE_POOL = "MAX_SESSIONS_EXACTLY_ONCE_POOL";
    
    /** 
     * Property key for disabling configuration caching in the client.
     */
    public static final String CONFIGURATION_CACHING_DISABLED = "sonic.esb.client.configcachingdisabled";
    
    /** 
     * Property key for the client logging mask.
     */
    public static final String LOGMASK = "sonic.esb.client.logmask";
    
 
    /**
     * Creates an instance of an ESBInteractor
     *
     * @param p The properties for the interactor.
     * @return The ESBInteractor
     * @throws ESBClientException
     */
    public ESBInteractor createInteractor(Properties p) throws ESBClientException;
    
    /**
     * Creates an instance of an ESBInteractor
     *
     * @return The ESBInteractor
     * @throws ESBClientException
     */    
    public ESBInteractor createInteractor() throws ESBClientException;

}
