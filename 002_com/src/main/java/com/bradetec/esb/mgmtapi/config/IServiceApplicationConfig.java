package com.bradetec.esb.mgmtapi.config;

/**
 * Returned by addToContainer. It holds the per-container settings of one service or process
 * placement.
 */
public interface IServiceApplicationConfig
{

    /**
     * Gets the name of the service being configured in the container.
     * 
     * @return name of service
     */
    String getServiceName();

    /**
     * Sets the name of the service being configured in the container.
     * 
     * @param serviceName name of service
     */
    void setServiceName(String serviceName);

    /**
     * Gets the number of listeners on the service.
     * 
     * @return number of listeners
     */
    int getListenerCount();

    /**
     * Sets the number of listeners on the service.
     * @param listenerCount number of listeners
     */
    void setListenerCount(int listenerCount);

    /**
     * Gets the maximum number of concurrent processing (active calls) that can run against this service
     * concurrently.
     * @return number of concurrent calls
     */
    int getConcurrentCallCount();

    /**
     * Sets the maximum number of concurrent processing (active calls) that can run against this service concurrently.
     * @param concurrentCallCount number of concurrent calls.
     */
    void setConcurrentCallCount(int concurrentCallCount);

    /**
     * Gets the startup priority of the service relative to other services in the container.
     * @return startup priority
     */
    int getStartupPriorityLevel();

    /**
     * Sets the startup priority of the service relative to other services in the container.
     * @param startupPriorityLevel priority of the service relative to others in the service.
     */
    void setStartupPriorityLevel(int startupPriorityLevel);

}
