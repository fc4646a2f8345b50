/*
 * Gives access to configurations of type "process" through the configuration backend. Each method
 * passes the name and the fixed "process" type to the backend and casts the results to
 * IProcessConfig. listDeployedContainers also queries which containers list a given process among
 * their services.
 */
package com.bradetec.esb.mgmtapi.config.impl;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.config.IProcessConfig;
import com.bradetec.esb.mgmtapi.config.IProcessConfigAPI;
import com.bradetec.xqimpl.config.IConfigSPI;
import com.bradetec.xqimpl.config.IConfiguration;

import java.util.Set;

public class ProcessConfigAPI implements IProcessConfigAPI
{
    
    /**
     * Holds the configuration backend that every call goes through.
     */
    public IConfigSPI configBackend;
    
    public ProcessConfigAPI(IConfigSPI m_configbackend)
    {
        this.configBackend = m_configbackend;
    }
    
    public String[] listProcesses()
    {
        String type = "process";
        return configBackend.listConfigurations(type);
    }
    
    public IProcessConfig getProcess(String name)
    {
        String type = "process";
        IConfiguration configuration = configBackend.getConfiguration(name, type);
        // A null result passes through the cast. A configuration of another class causes a
        // ClassCastException.
        return (IProcessConfig) configuration;
    }
    
    public void deleteProcess(String name)
    {
        String type = "process";
        configBackend.deleteConfiguration(name, type);
    }
    
    public String exportProcess(String name)
    {
        IProcessConfig process = getProcess(name);
        // Looks the process up first and passes that result to the backend for export.
        return configBackend.exportConfiguration((IConfiguration) process);
    }
    
    public IProcessConfig importProcess(String configurationContent, boolean overwrite)
    {
        String type = "process";
        IConfiguration imported =
            configBackend.importConfiguration(configurationContent, type, overwrite, true);
        return (IProcessConfig) imported;
    }
    
    public String[] listDeployedContainers(String processName)
    {
        IProcessConfig process = getProcess(processName);
        // An unknown process is rejected with an ESBAPIException that wraps an
        // IllegalArgumentException.
        if (process == null)
        {
            throw new ESBAPIException(
                new IllegalArgumentException("no process by name:" + processName));
        }
        // we need to perform a query to look for containers that contain a process by this name
        // the query path is  /xqContainers   the attrib name is "services" and the 
        // attribute path is "name"
        Set temp =
            configBackend.executePhysQueryListContains("/xqContainers", "services", processName, "name");
        // The array order follows the iteration order of the set the backend returns.
        return (String[]) temp.toArray(new String[temp.size()]);
    }
    
    /*
     * (non-Javadoc)
     * @see com.bradetec.esb.mgmtapi.config.IProcessConfigAPI#saveProcess(com.bradetec.esb.mgmtapi.config.IProcessConfig)
     */
    public void saveProcess(IProcessConfig process)
    {
        // The process is cast to IConfiguration for the backend.
        configBackend.saveConfiguration((IConfiguration) process);
    }
    
}
