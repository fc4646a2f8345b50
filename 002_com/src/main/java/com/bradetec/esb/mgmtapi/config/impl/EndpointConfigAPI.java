package com.bradetec.esb.mgmtapi.config.impl;

import com.bradetec.esb.mgmtapi.config.IConnectionConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.esb.mgmtapi.config.IEndpointConfigAPI;
import com.bradetec.xqimpl.config.IConfigSPI;
import com.bradetec.xqimpl.config.IConfiguration;

import java.util.Set;

/**
 * <p>Class EndpointConfigAPI: Implementation of the Endpoint/Connection configuration API</p>
 */
public class EndpointConfigAPI implements IEndpointConfigAPI {

    public IConfigSPI configBackend;
    
    public EndpointConfigAPI(IConfigSPI m_configbackend) {
		this.configBackend=m_configbackend;
	}
 
	public String[] listEndpoints() {
		
		return configBackend.listConfigurations("endpoint");
	}
	
	public IEndpointConfig createEndpoint(String name) {
		
		return (IEndpointConfig)configBackend.createConfiguration(name,"endpoint");
	}

	public void deleteEndpoint(String name) {
		configBackend.deleteConfiguration(name, "endpoint");
	}
	
	public void saveEndpoint(IEndpointConfig endpoint) {
		configBackend.saveConfiguration((IConfiguration)endpoint);
	}
	
	public IEndpointConfig getEndpoint(String name) {
		return (IEndpointConfig)configBackend.getConfiguration(name, "endpoint");
	}
	
	public String exportEndpoint(String name) {
		IConfiguration cfg = (IConfiguration) getEndpoint(name);
		// A missing endpoint gives null here instead of an exception, so callers must check for
		// null.
		if (cfg==null)
			return null;
		return configBackend.exportConfiguration(cfg);
	}
	
	public IEndpointConfig importEndpoint(String configurationContent, boolean overwrite) {
		// Unlike the container import, the first argument is named as configuration content, not a
		// file path, whose content the container import reads and passes to the same backend method.
		IConfiguration imported=configBackend.importConfiguration(configurationContent, "endpoint",overwrite, true);
		return (IEndpointConfig)imported;
	}
	
	
	
	/**
	 * This array is shared: listConnectionTypes returns it directly, so a caller that changes an
	 * entry changes it for every later caller.
	 */
	private static final IConnectionConfig.ConnectionType[] connectionTypes = new IConnectionConfig.ConnectionType[] {
		IConnectionConfig.JMS_CONNECTION_TYPE
	};
	
	/**
	 * <p>List the available connection types</p>
	 * <p>Currently, only JMS connectivity is supported</p>
	 * @return Array of connection types objects
	 */
	public IConnectionConfig.ConnectionType[] listConnectionTypes() {
		return connectionTypes;
	}
	
	/**
	 * List available connection configurations
	 * @return Array of connection configuration names
	 */
	public String[] listConnections() {
		return configBackend.listConfigurations("connection");
	}
	
	/**
	 * <p>Create a configuration of type connection</p>
	 * @param name The name of the configuration that is created
	 * @return The new configuration element
	 */
	public IConnectionConfig createConnectionConfig(String name) {
		return (IConnectionConfig)configBackend.createConfiguration(name,"connection");
	}
	
	/**
	 * Get the connection configuration object.
	 */
	public IConnectionConfig getConnectionConfig(String name) {
		return (IConnectionConfig)configBackend.getConfiguration(name, "connection");
	}
	
	/**
	 * Delete the selected connection configuration
	 */
	public void deleteConnectionConfig(String name) {
		configBackend.deleteConfiguration(name, "connection");
	}
	
	/**
	 * Save the given connection.
	 */
	public void saveConnection(IConnectionConfig connection) {
		configBackend.saveConfiguration((IConfiguration)connection);
	}
	
	/**
	 * Export the given connection as a string, or null if it does not exist
	 */
	public String exportConnection(String name) {
		IConfiguration cfg = (IConfiguration) getConnectionConfig(name);
		// A missing connection gives null here, the same way exportEndpoint does.
		if (cfg==null)
			return null;
		return configBackend.exportConfiguration(cfg);
	}
	
	public IConnectionConfig importConnection(String configurationContent, boolean overwrite) {
		IConfiguration imported=configBackend.importConfiguration(configurationContent, "connection", overwrite,true);
		return (IConnectionConfig)imported;
	}
	
	
	public String[] getContainersUsingConection(String connectionName) {
		// A container counts as using the connection if it names it either as its
		// RoutingHttpConnection or as its BusConnection.
		Set http = configBackend.executePhysQuery("/xqContainers","RoutingHttpConnection",connectionName,"name");
		Set bus = configBackend.executePhysQuery("/xqContainers","BusConnection",connectionName,"name");
		// Merging both results into one Set means a container that uses the connection for both
		// roles is listed once. The set returned by the backend for the bus query is changed in
		// place.
		bus.addAll(http);
		String[] indirectRet = (String[])bus.toArray(new String[bus.size()]) ;
		return indirectRet;
	}
	
	public String[] getEndpointsUsingConnection(String connectionName) {
		String[] ret = null;
		// Finds endpoints whose connection_ref equals connectionName and returns their "name"
		// values. If none match, the result is an empty array.
		Set eps = configBackend.executePhysQuery("/xqEndpoints","connection_ref",connectionName,"name");
		ret = (String[])eps.toArray(new String[eps.size()]);
		return ret;		
	}
}
