/*
 * Declares operations for managing service configurations and service type configurations, grouped
 * into per-service methods, per-type methods and lookups of the containers holding a given service
 * or type. Configurations are addressed by string ids, export methods return a configuration as a
 * String, and each import method takes an overwrite flag.
 */
package com.bradetec.esb.mgmtapi.config;

/**
 * The API for managing service and service type configurations. 
 */
public interface IServiceConfigAPI 
{
    ///////////////////////////////////////////////////////////////////////////
    // Service Config Management Methods
    ///////////////////////////////////////////////////////////////////////////
    public IServiceConfig getServiceConfig(String id);
    /**
     * Takes both the new configuration's id and the id of the service type it is created from.
     */
    public IServiceConfig createServiceConfig(String id, String serviceType);
    public void deleteServiceConfig(String id);
    /**
     * The first argument is named as configuration content, whereas importServiceType takes a
     * filename.
     */
    public IServiceConfig importService(String serviceConfig, boolean isOverwrite);
    public String exportService(String id);
    public void saveService(IServiceConfig service);
    public String[] listServiceConfigs();

    ///////////////////////////////////////////////////////////////////////////
    // Service Type Configuration Methods
    ///////////////////////////////////////////////////////////////////////////
    public IServiceTypeConfig getServiceType(String id);
    public void deleteServiceType(String id);
    public IServiceTypeConfig importServiceType(String filename, boolean isOverwrite);
    public void importServiceProperties(String id, String filename);
    public String exportServiceType(String id);
    public void saveServiceType(IServiceTypeConfig serviceType);
    public String[] listServiceTypes();
    /**
     * Narrows the ids returned by listServiceConfigs to those of one service type.
     */
    public String[] listServiceConfigOfType(String serviceType);

    ///////////////////////////////////////////////////////////////////////////
    // Utility Calls
    ///////////////////////////////////////////////////////////////////////////
    public String[] listContainersWithService(String serviceId);
    /**
     * Same lookup as listContainersWithService, keyed by a service type id instead of a service
     * id.
     */
    public String[] listContainersWithServiceType(String serviceTypeId);

}
