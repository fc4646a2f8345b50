package com.bradetec.esb.mgmtapi.config;

/**
 * JMS Topic Endpoint configuration
 * 
 * 
 */
public interface IJMSTopicEndpointConfig extends IJMSEndpointConfig {

    /**
     * 
     * @return whether durable subscriptions are concurrent
     */
     boolean getConcurrentDurable();
    
    /**
     * 
     * Sets whether durable subscriptions are concurrent
     * 
     * @param concurrent
     */
     void setConcurrentDurable(boolean concurrent);



    /**
     * 
     * @return The Durable subscriber name for topic endpoints
     */
    String getDurableSubscriptionName();

    /**
     * 
     * The Durable subscriber name of this endpoint. Only applies to topic endpoints.
     * 
     * @param name
     */
     void setDurableSubscriptionName(String name);



    /**
     * 
     * @return whether to use shared subscription of the broker
     */
    boolean getSharedSubscriptions();

    /**
     * 
     * use shared subscription of the broker.
     * 
     * @param val
     */
    void setSharedSubscriptions(boolean val);

    /**
     * Valid values for setFlowToDisk are 0, 1 and 2; the interface itself does not reject any
     * other int.
     */
    final public static int FLOW_TO_DISK_USE_BROKER_SETTING = 0;

    /**
     * Forces flow to disk on, regardless of the broker setting.
     */
    final public static int FLOW_TO_DISK_ON = 1;

    /**
     * Forces flow to disk off, regardless of the broker setting.
     */
    final public static int FLOW_TO_DISK_OFF = 2;

    /**
     * 
     * @return flow to disk
     */
    int getFlowToDisk();

    /**
     * 
     * Allow the topic messages to be flowed to disk if neccessary. If the use server setting is used, the
     * broker's setting will be used without modification.
     * 
     * @param value
     *        one of the following
     *        <ul>
     *        <li>IJMSTopicEndpointConfig.FLOW_TO_DISK_USE_BROKER_SETTING</li>
     *        <li>IJMSTopicEndpointConfig.FLOW_TO_DISK_ON</li>
     *        <li>IJMSTopicEndpointConfig.FLOW_TO_DISK_OFF</li>
     *        </ul>
     */
    void setFlowToDisk(int value);

}
