package com.bradetec.esb.client;

import java.util.Properties;

/**
 * Property keys read when creating interactors; some use a "sonic.esb.client." prefix and others
 * are bare names, so use them exactly as declared.
 */
public interface ESBInteractorFactory {
    
	/** The proxy address property */
    public static final String PROXY_ADDRESS = "sonic.esb.client.proxyaddress";
    
    /** Indicates whether to use a proxy for receipts */
    public static final String PROXY_DISABLED = "sonic.esb.client.proxydisabled";

    /** The client reply address property */
    public static final String CLIENT_REPLY_ADDRESS = "sonic.esb.client.replyaddress";

    public static final String DEFAULT_ESB_CONNECTION = "sonic.esb.client.default.connection";

    /**
     * Bare key with no prefix; it must match the property name exactly.
     */
    public static final String MAX_RECEIVE_SESSIONS_PER_CONNECTION = "MAX_RECEIVE_SESSIONS_PER_CONNECTION";
    
    /**
     * The per-pool session limits below are bare keys, one for each pool named in the key.
     */
    public static final String MAX_SESSIONS_BEST_EFFORT_POOL = "MAX_SESSIONS_BEST_EFFORT_POOL";
    public static final String MAX_SESSIONS_BEST_EFFORT_DISCARDABLE_POOL = "MAX_SESSIONS_BEST_EFFORT_DISCARDABLE_POOL";
    public static final String MAX_SESSIONS_AT_LEAST_ONCE_POOL = "MAX_SESSIONS_AT_LEAST_ONCE_POOL";
    public static final String MAX_SESSIONS_AT_LEAST_ONCE_FAST_POOL = "MAX_SESSIONS_AT_LEAST_ONCE_FAST_POOL";
    public static final String MAX_SESSIONS_EXACTLY_ONCE_POOL = "MAX_SESSIONS_EXACTLY_ONCE_POOL";

    public static final String CONFIGURATION_CACHING_DISABLED = "sonic.esb.client.configcachingdisabled";
    
    /**
     * Same key string as ESBClientContextFactory.LOGMASK.
     */
    public static final String LOGMASK = "sonic.esb.client.logmask";

    /**
     * Create a default ESBInteractor from the registry.
     *
     * @return an interactor for the default connection in the registry
     *
     * @throws ESBClientException if unable to create Interactor
     */
    public ESBInteractor createInteractor() throws ESBClientException;

    /**
     * Create an interactor based on the specified connection URL.
     *
     * @param props Properties for tuning and URL controlling the creation of the ESBInteractor
     *
     * @return an interactor for the specified connection
     *
     * @throws ESBClientException if unable to create Interactor
     */
    public ESBInteractor createInteractor(Properties props) throws ESBClientException;

}
