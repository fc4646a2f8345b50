package com.bradetec.esb.mgmtapi.config;

/**
 * ESB Endpoint Configuration API.
 * 
 */
public interface IEndpointConfigAPI {

    /**
     * Creates ESB Endpoint instance
     * 
     * @param name
     * @return IEndpointConfig
     */
    IEndpointConfig createEndpoint(String name);
    
    /**
     * Deletes ESB Endpoint instance
     * 
     * @param name
     */
    void deleteEndpoint(String name);

    /**
     * Imports endpoint definition from file
     * 
     * @param fileName
     * @param override
     * @return endpoint configuration.
     */
    IEndpointConfig importEndpoint(String fileName, boolean override);

    /**
     * Exports endpoint definition
     * 
     * @param name
     */
    String exportEndpoint(String name);
    
    /**
     * Persists ESB Endpoint configuration elements. 
     * 
     * 
     * @param epConfig
     */
    void saveEndpoint(IEndpointConfig epConfig);

    /**
     * Lists the ESB Endpoint configurations.
     * 
     * @return array that represents the ESB Endpoint config elements.
     */
    String[] listEndpoints();

    /**
     * Returns ESB Endpoint config element.
     * 
     * @param epName
     * @return IEndpointConfig
     */
    IEndpointConfig getEndpoint(String epName);

    /**
     * Get list of connection types
     * @return Connection types
     */
    IConnectionConfig.ConnectionType[] listConnectionTypes();

    
    /**
     * Lists names of the connections.
     * 
     * @return array of connection names.
     */
    String[] listConnections();

    /**
     * Returns connection config element.
     * 
     * @param connectionName
     * @return IConnectionConfig
     */
    IConnectionConfig getConnectionConfig(String connectionName);

    /**
     * Deletes connection
     * 
     * @param connectionName
     */
    void deleteConnectionConfig(String connectionName);


    /**
     * Imports connection from file
     * 
     * @param fileName
     * @param override
     * @return connection configuration.
     */
    IConnectionConfig importConnection(String fileName, boolean override);


    /**
     * Exports connection
     * 
     * @param name
     */
    String exportConnection(String name);

    
    /**
     * Persists connection configuration elements. 
     * 
     * 
     * @param connConfig
     */
    void saveConnection(IConnectionConfig connConfig);
    
    
    /**
     * Creates new connection with the specific name
     * @param connectionName
     */
    IConnectionConfig createConnectionConfig(String connectionName);     


    /**
     * Returns container names that use this connection
     */
    String[] getContainersUsingConection(String connName);
    /**
     * Returns endpoint names that use this connection
     * 
     */
    String[] getEndpointsUsingConnection(String connName);
    
}
