package com.bradetec.esb.mgmtapi;

import com.bradetec.esb.mgmtapi.config.IContainerConfigAPI;
import com.bradetec.esb.mgmtapi.config.IEndpointConfigAPI;
import com.bradetec.esb.mgmtapi.config.IMonitoredContainerConfigAPI;
import com.bradetec.esb.mgmtapi.config.IProcessConfigAPI;
import com.bradetec.esb.mgmtapi.config.IServiceConfigAPI;
import com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI;
import com.bradetec.esb.mgmtapi.runtime.IMonitoredContainerRuntimeAPI;

/**
 * An ESB API instance - access configuration and runtime APIs
 */
public interface ESBAPI {
    /**
     * Obtain the Config API for ESB containers
     * 
     * @return the Config API for ESB containers
     */
    IContainerConfigAPI getContainerConfigAPI();

    /**
     * Obtain the Config API for services
     * 
     * @return the Config API for services
     */
    IServiceConfigAPI getServiceConfigAPI();

    /**
     * Obtain the Config API for processes
     * 
     * @return the Config API for processes
     */
    IProcessConfigAPI getProcessConfigAPI();

    /**
     * Obtain the Config API for Endpoints
     * 
     * @return the Config API for endpoints
     */
    IEndpointConfigAPI getEndpointConfigAPI();

    /**
     * Obtain the Config API for monitored containers
     * 
     * @return the Config API for monitored containers
     */
    IMonitoredContainerConfigAPI getMonitoredContainersConfigAPI();

    /**
     * Obtain the runtime API for monitored containers
     * 
     * @return the runtime API for monitored containers
     */
    IMonitoredContainerRuntimeAPI getMonitoredContainersRuntimeAPI();

    /**
     * Obtain the runtime API for an ESB container
     * 
     * @param ownerContainer
     *        the monitoringframework container that hosts the target ESB container
     * @param targetContainer
     *        the target ESB container name
     * @return the runtime API for the specified ESB container
     */
    IContainerRuntimeAPI getContainerRuntimeAPI(String ownerContainer, String targetContainer);

    /**
     * Release resources held by the ESBAPI instance
     */
    void dispose();

}
