package com.bradetec.esb.mgmtapi.config;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.mx.config.IConfigElement;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The interface for the API to ESB Container components.
 * 
 */
public interface IMonitoredContainerConfigAPI {

    /**
     * returns a list of containers that are configured to automatically be brought online when the an MF Container
     * comes online
     * 
     * @return a list of strings containing the names of the MF containers that are configured to automatically be
     *         started
     */
    public List getAutoStartContainers();

    /**
     * returns a map of Runtime Information objects indexed by MF Container Name
     * 
     * @return map of containers
     */
    public Map getMonitoredMFContainerList();

    /**
     * removes the specified mf container from the ESB Monitored containers configuration
     * 
     * @param containerName
     *            fully qualified name of the container to remove
     * @throws ESBAPIException
     *             if the configuration update fails for some reason
     */
    public void removeMonitoredMFContainer(String containerName) throws ESBAPIException;

    /**
     * sets the autobring online setting for a specific monitored mf container
     * 
     * @param containerName
     *            fully qualified name of the container to alter
     * @param autoLaunch
     *            flag for auto launch setting
     * @throws ESBAPIException
     *             if the configuration update fails for some reason
     * 
     */
    public void setMonitoredMFContainerAutoLaunch(String containerName, boolean autoLaunch) throws ESBAPIException;

    /**
     * Gets the File object for the MF container's log file
     * 
     * @param containerName
     *            the name of the container
     * @return the File object representing the log file. File.exists() may be used to determine if the log file exists
     */
    public File getMFContainerLogFile(String containerName);

    /**
     * returns the rolling log files of the container
     * 
     * @param containerName
     *            the name of the container
     * @return Unsorted array of File objects descibing the detected rolling log files
     */
    public File[] getRollingLogs(String containerName);

    /**
     * Clear out the specified containers log files.
     * 
     * @param containerName
     *            name of the container.
     */
    public void clearLogFiles(String containerName);

    /**
     * Allows the API consumer to specify the location of the local workbench instance details.
     * 
     * @param wbRoot
     *            the directory to check for workbench configuration data
     * @throws ESBAPIException
     *             if the workbench configuration data could not be loaded
     */
    public void setWorkbenchRoot(String wbRoot) throws ESBAPIException;

    /**
     * returns instances of the configuration elements for each component of the specified type.
     * 
     * @param containerName
     *            the name of the container
     * @param componentType
     *            the element to return. Uses the IElementDiscrminator.* names
     * @return Array of IConfigElements
     * @throws ESBAPIException
     *             if request fails
     * @see IElementDiscriminator
     */
    public IConfigElement[] getComponents(String containerName, String componentType) throws ESBAPIException;

    /**
     * returns a map of the components of the specified type within the container that have names as their key and
     * config elements as their data
     * 
     * @param containerName
     *            the name of the container
     * @param componentType
     *            the IElementDiscriminator.* formatted name of the component to return
     * @return a map of components with component names as the key
     * @throws ESBAPIException
     *             if the request fails
     * @see IElementDiscriminator
     */
    public Map getComponentMap(String containerName, String componentType) throws ESBAPIException;

    /**
     * returns the runtime id for a given container name so it can be
     * properly distinguished in the api
     * 
     * @param containerName
     *            the name of the container
     * @return the runtime identifier for the container
     */
    public String getContainerRuntimeID(String containerName) throws ESBAPIException;

    /**
     * returns the working directory of the container
     * 
     * @param containerName
     *            the name of the container
     * @return the working directory the container is using
     */
    public String getContainerWorkingDirectory(String containerName) throws ESBAPIException;

    /**
     * returns a set containing the names of all of the mf containers
     * 
     * @return a set containing mf container names
     */
    public Set getAllMFContainers();

    /**
     * returns the configuration cache diectory of the container
     * 
     * @param containerName
     * @return A string containing the path of the root of the cache
     * @throws ESBAPIException
     *             if the call failes for some reason
     */
    public String getContainerCacheDirectory(String containerName) throws ESBAPIException;

    /**
     * returns the password needed access to the cache
     * 
     * @param containerName
     * @return a string containing the password if one is supplied
     * @throws ESBAPIException
     *             if the call failes for some reason
     */
    public String getCachePassword(String containerName) throws ESBAPIException;
    
    /**
     * Deletes the specified element if it is not currently deployed in any container
     * 
     * @param elementName the element to delete
     * @throws Exception a variety of exceptions for failure with traceback
     */
    public void deleteElement(String elementName) throws Exception;

}
