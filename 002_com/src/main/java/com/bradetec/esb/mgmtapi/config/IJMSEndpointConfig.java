package com.bradetec.esb.mgmtapi.config;

/**
 * JMS Endpoint configuration
 * 
 * 
 */
public interface IJMSEndpointConfig extends IEndpointConfig {
    /**
     * Returns destination name.
     * 
     * @return destination name of the configurable object of this interface.
     * 
     */
    String getDestinationName();


    /**
     * Sets destination name for this endpoint.
     * 
     * @param destinationName
     *        of the configurable object of this interface.
     * 
     */
    void setDestinationName(String destinationName);

    /**
     * Returns message selector.
     * 
     * @return message selector of the configurable object of this interface.
     * 
     */
    String getMessageSelector();


    /**
     * Sets message selector for this endpoint.
     * 
     * @param selector
     *        of the configurable object of this interface.
     * 
     */
    void setMessageSelector(String selector);

    /**
     * 
     * @return message priority
     */
    int getPriority();

    /**
     * 
     * Sets default priority for outgoing messages.
     * 
     * @param priority
     */
    void setPriority(int priority);

    /**
     * 
     * @return time to live
     */
    long getTimeToLive();

    /**
     * 
     * Sets time-to-live for outgoing messages.
     * 
     * @param timeToLive
     */
    void setTimeToLive(long timeToLive);

    /**
     * @return send time out
     */
    long getSendTimeout();

    /**
     * @param sendTimeOut
     *        The send timeout value.
     */
    void setSendTimeout(long sendTimeOut);

    /**
     * @return whether isTemporary 
     */
    public boolean getIsTemporary();

    /**
     * @param isTemporary
     */
    public void setIsTemporary(boolean isTemporary);

}
