package com.bradetec.esb.mgmtapi.config;

/**
 * JMS Queue Endpoint configuration
 * 
 * 
 */
public interface IJMSQueueEndpointConfig extends IJMSEndpointConfig {

    /**
     * 
     * @return prefetch count
     */
    int getPrefetchCount();

    /**
     * 
     * Sets the prefetch count for a Queue endpoint.
     * 
     * 
     * @param prefetchCount
     */
    void setPrefetchCount(int prefetchCount);

    /**
     * 
     * @return prefetch threadshold
     */
    int getPrefetchThreshold();

    /**
     * 
     * Sets the prefetch threshold for a Queue endpoint.
     * 
     * @param threshold
     */
    void setPrefetchThreshold(int threshold);
    
}
