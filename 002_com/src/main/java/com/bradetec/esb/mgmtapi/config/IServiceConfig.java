package com.bradetec.esb.mgmtapi.config;

/**
 * A service instance configuration built on a service type, with its own endpoints, addresses and
 * parameters.
 */
public interface IServiceConfig extends IBaseConfig
{

    /**
     * Gets the name of the configuration.
     * @return name of the service
     */
    @Override
    String getName();

    /**
     * Sets the name of the configuration.
     * @param name name of the service.
     */
    void setName(String name);

    /**
     * Gets the configuration class associated to the service.
     * Service template configuration
     * @return service type configuration
     */
    IServiceTypeConfig getServiceTypeConfig();

    /**
     * Sets the configuration class associated to the service.
     * @param sisc service type configuration
     */
    void setServiceTypeConfig(IServiceTypeConfig sisc);

    /**
     * Gets the input port from which messages enter the service.
     * @return entry point of the service
     */
    IEndpointConfig getEntryEndpointConfig();

    /**
     * Sets the input port from which messages enter the service.
     * @param epconfig entry point of the service
     */
    void setEntryEndpointConfig(IEndpointConfig epconfig);

    /**
     * Gets the address of the service.
     * @return service address
     */
    IAddress getAsAddress();

    /**
     * Gets the array of exit addresses.
     * @return list of exit addresses
     */
    IAddress[] getExitAddresses();

    /**
     * Sets the exit addresses.
     * Destinations to which messages coming from the service are
     * sent.
     * @param addrs list of exit addresses
     */
    void setExitAddress(IAddress[] addrs);

    /**
     * Adds an address to the list of exit addresses. 
     * @param addr adds to the list of exit addresses.
     */
    void addExitAddress(IAddress addr);

    /**
     * Removes any address on the list of exits addresses
     */
    void clearExitAddresses(); // removes any address on the list.

    /**
     * Returns the fault address that the service configuration class uses.
     * @return service fault address
     */
    public IAddress getFaultAddress();

    /**
     * Sets the fault address for the service
     * @param addr fault address
     */
    public void setFaultAddress(IAddress addr);

    /**
     * Gets the address to which rejected messages are sent.
     * @return reject message address
     */
    public IAddress getRejectedMessageAddress();

    /**
     * Sets the address for rejected messages.
     * @param addr rejected message address
     */
    public void setRejectedMessageAddress(IAddress addr);

    /**
     * Getst the URL of the wsdl document.
     * @return location of the wsdl document.
     */
    String getWSDLUrl();

    /**
     * Sets the URL of the wsdl document.
     * @param wsdlUrl location of the wsdl document.
     */
    void setWSDLUrl(String wsdlUrl);

    // Init and runtime parameters are listed separately.

    IParameter[] listInitParameters();

    /**
     * This list is separate from the init list above and holds the runtime parameters.
     */
    IParameter[] listRuntimeParameters();

    /**
     * Adds the configuration to a container with a priority level.
     * @param container container to configure the service too.
     * @param startupPriority priority of the service relative to other configured services in the 
     * container.
     * @return service container configuration
     */
    IServiceApplicationConfig addToContainer(IContainerConfig container,
                                             int              startupPriority);

    /**
     * Removes the configuration from the container.
     * @param container container to remove the service from.
     * @return success
     */
    boolean removeFromContainer(IContainerConfig container);

    /**
     * Returns the container's classloader config of the service.
     * @return container class loader config
     */
    IServiceTypeConfig.ClassLoaderConfiguration getContainerClasspath();

    /**
     * Returns the type config for the type object.
     * @return service type object classloader config
     */
    IServiceTypeConfig.ClassLoaderConfiguration getTypeClasspath();

    /**
     * Returns the instance config for the service.
     * @return instance classloader config
     */
    IServiceTypeConfig.ClassLoaderConfiguration getInstanceClasspath();
}
