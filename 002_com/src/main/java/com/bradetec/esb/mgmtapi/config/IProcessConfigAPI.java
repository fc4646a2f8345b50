package com.bradetec.esb.mgmtapi.config;

/**
 * The API for managing process configurations. 
 */
public interface IProcessConfigAPI 
{
    /**
     * Returns a list of all of the process configuration identifiers. Each process
     * configuration identifier can be used to get an instance of IProcessConfig.
     */
    public String[] listProcesses();
    /**
     * Returns an instance of a process configuration. 
     *  
     * @param processId
     */
    public IProcessConfig getProcess(String processId);
    
    /**
     * Deletes the configuration associated with the given process id.
     * 
     * @param processId
     */
    public void deleteProcess(String processId);
    
    /**
     * Import a process configuration.
     * 
     * @param isOverwrite true if the user wants to overwrite the existing process, false otherwise
     */
    public IProcessConfig importProcess(String id, boolean isOverwrite);
    /**
     * @return the configuration of a process as a String.
     */
    public String exportProcess(String id);
    /**
     * Persist the process to the configuration store.
     *
     * @param process the process that should be saved.
     */
    public void saveProcess(IProcessConfig process);
    /*
     * Returns the containers the process has been deployed to.
     */
    public String[] listDeployedContainers(String processId);
}
