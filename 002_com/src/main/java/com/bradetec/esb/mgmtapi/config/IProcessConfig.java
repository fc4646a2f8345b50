package com.bradetec.esb.mgmtapi.config;

/**
 * Configuration Interface to a Process
 */
public interface IProcessConfig extends IBaseConfig, IQos
{

    /**
     * When tracking the flow of messages across the ESB bus, the track level
     * of a process schedule determines the behavior of the tracking agent
     * for that process schedule.
     */
    public static class TrackingLevel{
        private final String name;
        private final int num;
        /**
         * Private, so the six constants below are the only instances. Compare them with == or by
         * getNumericValue.
         */
        private TrackingLevel(String name , int num){
            this.name = name;
            this.num = num;
        }

        /**
         * Return the name of the tracking level
         * @return name of the level
         */
        public String getName(){
            return name;
        }

        /**
         * Return the value of the tracking level
         * @return numeric value of the level
         */
        public int getNumericValue(){
            // The numbers run 0 to 5 in the order the constants are declared below.
            return num;
        }

    }
    
    /**
     * No service level tracking should be performed.
     */
    static final public TrackingLevel TRACKING_OFF = new TrackingLevel("OFF",0);
    
    /**
     * Events are only added when a message enters or leaves the process.
     */
    static final public TrackingLevel TRACKING_PROCESS_ENTRY_AND_EXIT =
        new TrackingLevel("ProcessExitEntry",1);
    
    /**
     * Additional service level events are added at the entry and exit of
     * each service which this message passes through in the process.
     */
    static final public TrackingLevel TRACKING_SERVICE_ENTRY_AND_EXIT =
        new TrackingLevel("ServiceExitEntry",2);

    /**
     * Additional service level events are added with the message headers
     * added at the entry and exit of each service which this message passes
     * through in the process. Process events are the same as the
     * TRACKING_PROCESS_ENTRY_AND_EXIT level.
     */
    static final public TrackingLevel TRACKING_ADD_MESSAGE_HEADERS =
        new TrackingLevel("MesssageHeaders",3);

    /**
     * Additional service level events are added with the message headers and
     * message contents
     * added at the entry and exit of each service which this message passes
     * through in the process. Process events are the same as the
     * TRACKING_PROCESS_ENTRY_AND_EXIT level.
     */
    static final public TrackingLevel TRACKING_ADD_MESSAGE_CONTENT =
        new TrackingLevel("MesssageContents",4);
    
    /**
     * Additional service level events are added with the message headers and
     * message contents
     * added at the entry and exit of each service which this message passes
     * through in the process. Process events are the same as the
     * TRACKING_PROCESS_ENTRY_AND_EXIT level except MessageHeader are
     * TRACKED as well.
     */
    static final public TrackingLevel TRACKING_PROCESS_ENTRY_AND_EXIT_MSG_CONT_HEAD =
        new TrackingLevel("ProcessExitEntryMsgContHead",5);
    
    /**
     * Gets the location of the wsdl document for the process.
     * @return location of the wsdl
     */
    String getWSDLUrl();

    /**
     * Sets the location of the wsdl document for the process.
     * @param wsdlUrl location of the wsdl
     */
    void setWSDLUrl(String wsdlUrl);

    /**
     * Gets the time to live for the process
     * @return time to live for messages in the Process
     */
    long getTimeToLive();
    
    /**
     * Sets the time to live for messages sent in this process
     * @param timeToLive message time to live
     */
    void setTimeToLive(long timeToLive);
    
    
    /**
     * Gets whether the message order is preserved in the process
     * 
     * @return true if the message order is preserved.
     */
    boolean isMessageOrderPreserved();

    /**
     * Sets whether that order of messages is preserved.
     *
     * @param messageOrderPreserved boolean value to preserve order.
     */
    void setMessageOrderPreserved(boolean messageOrderPreserved);
    	
    /**
     * Gets the element name in the archive that this process schedule references in order to  be loaded.
     * This element determines the entry point of the process.
     * @return onRamp element name
     */
    String getOnRampReference();

    /**
     * Sets the element name in the archive that this process schedule references in order to  be loaded.
     * This element determines the entry point of the process. 
     * @param onRampReference onRamp element name
     */
    void setOnRampReference(String onRampReference);

    /**
     * Returns the description of the configuration
     * @return configuration description
     */
    String getDescription();

    /**
     * Sets the description of the configuration
     * @param description description to set
     */
    void setDescription(String description);

    /**
     * Gets the quality of service of the process.
     * @return quality of service
     */
    QOSLevel getQOSLevel();

    /**
     * Sets the quality of service level of the process.
     * @param qosLevel quality of service
     */
    void setQOSLevel(QOSLevel qosLevel);
    
    /**
     * Gets the entry address of the process. This will only be the address of
     * the onramp if exists. Thus, if this config is constructed through
     * newly created using a default archive.  This will be null.
     * @return entry address of the process
     */
    public IAddress getAsAddress();
    
    /**
     * Sets the entry endpoint of the process. 
     * This value is set to null by setting the on ramp.
     * @param epconfig entry endpoint of the process
     */
    void setEntryEndpointConfig(IEndpointConfig epconfig);
    
    /**
     * Gets the onramp endpoint config for the process. This
     * value is null if newly created with a default archive
     * @return entry endpoint config
     */
    IEndpointConfig getEntryEndpointConfig();

    /**
     * Gets the collection of exit addresses.
     * This value is null if newly created with a default archive
     * @return array of process exits
     */
    IAddress[] getExitAddresses();

    /**
     * Adds a particular IAddress to the exit list
     * @param addr exit address
     */
    void addExitAddress(IAddress addr);
    
    /**
     * Sets the exit addresses for the process, overriding
     * any previous addresses.
     * @param addrs exit addresses
     */
    void setExitAddress(IAddress addrs[]);

    /**
     * Clears all exit's from the collection of exits.
     */
    public void clearExitAddresses(); 

    /**
     * The fault address of the process. This
     * value can be set to null.
     * @return fault address
     */
    public IAddress getFaultAddress();
    
    /**
     * Sets the fault address of the process.
     * @param addr fault address
     */
    public void setFaultAddress(IAddress addr);
    
    /**
     * The fault handle address of the process. This
     * value can be set to null.
     * @return fault handler
     */
    public IAddress getFaultHandlerAddress();
    
    /**
     * Sets the fault handler address of the process.
     * @param addr fault handler address
     */
    public void setFaultHandlerAddress(IAddress addr);
    
    /**
     * The rejected message address of the process. This
     * value can be set to null.
     * @return rejected address.
     */
    public IAddress getRejectedMessageAddress();
    
    /**
     * Sets the rejected message address of the process.
     * @param addr rejected message address
     */
    public void setRejectedMessageAddress(IAddress addr);

    /**
     * Sets the tracking level of the configuration
     * @param trackingLevel processes tracking level
     */
    void setTrackingLevel(TrackingLevel trackingLevel);
    
    /**
     * Returns the tracking level to which events will be filtered
     * before being sent to the tracking destination.
     * @return tracking level
     */
    TrackingLevel getTrackingLevel();
    
    /**
     * Returns the tracking rules file location of the configuration
     * @return tracking rules file
     */
    String getTrackingRulesFile();
    
    /**
     * Sets the tracking rules file location of the configuration
     * @param trackingRulesFile tracking rules
     */
    void setTrackingRulesFile(String trackingRulesFile); 
    	
    /**
     * Returns the tracking destination of the configuration
     * @return tracking detination
     */
    IAddress getTrackingDestination();
    
    /**
     * Sets the tracking destination of the configuration
     * @param trackingDestination tracking destination
     */
    void setTrackingDestination(IAddress trackingDestination);

    /**
     * Set this process to run in the container
     * @param configContainer container to run in
     * @param startupPriority relative startup ordering in the container
     * @return service config to run in the container
     */
    IServiceApplicationConfig addToContainer(IContainerConfig configContainer,
                                              int              startupPriority);

    /**
     * Remove this process from running in the container
     * @param configContainer container to remove the process from
     * @return success
     */
    boolean removeFromContainer(IContainerConfig configContainer);

}
