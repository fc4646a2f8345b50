package com.bradetec.esb.mgmtapi.config;

import com.bradetec.mf.mgmtapi.config.IContainerBean;

/**
 * The IContainerConfigAPI interface provides methods for creating,
 * deleting, and modifying ESB containers, as well as mapping an ESB
 * container to a SonicMQ container.
 *
 */
public interface IContainerConfigAPI
{

    /**
	   * Asks the Container management service to create a new ESB Container with an empty
	   * deployment profile using default settings.
	   * 
	   * @return the newly created IContainerConfig instance.
	   */
    public IContainerConfig createESBContainer(String containerName);


    /**
	  * Asks the Container management service to delete a container deployment profile.
	  */
    public void deleteESBContainer(String containerName);


    /**
     * Imports an XML deployment profile as a new ESB Container with the specified name.
     *
     * @param containerName Name of the ESB Container to import.
     * @param overwriteProfile Forces an overwrite of an existing ESB Container.
     * @return the newly created or imported IContainerConfig instance
     */
    public IContainerConfig importESBContainer(String containerName, boolean overwriteProfile);


    /**
	  * Exports an ESB Container deployment profile maintained by the domain repository.
	  */
    public String exportESBContainer(String containerName);


    /**
	  * Returns a list of ESB Containers available for management.
	  */
    public String[] listESBContainers();


    /**
	  * Asks the Container management service for an IContainerConfig instance.
	  *
	  * @param containerName the name of the container
	  * @return the IContainerConfig instance.  Returns null if the container does not exist.
	  */
    public IContainerConfig getESBContainer(String containerName);

    /**
     * Returns the MF Container associated with (created by or mapped to) the given ESBContainer.
     *
     * @param esbContainerName the name of the ESB Container
     */
    public IContainerBean getMFContainer(String esbContainerName);

    /**
	  * Persists the changes to the detached IContainerConfig instance to the domain repository.
	  *
	  * @param containerConfig has the same semantics as the other methods in this package
	  * that take such an instance.
	  */
    public void saveESBContainer(IContainerConfig containerConfig);


    /**
     * Maps an ESB Container to an existing SonicMQ container.
     *
     * @param esbContainerName the name of the ESB Container
     * @param mfContainerName the name of the Container to map
     */
    public void addESBContainerToMFContainer(String esbContainerName, String mfContainerName);


    /**
     * Removes the mapping of an ESB Container to a SonicMQ container.
     * Assumes that there is a mapping of the ESB Container to the SonicMQ container.
     *
     * @param esbContainerName the name of the ESB Container
     * @param mfContainerName the name of the Container to remove
     */
    public void removeESBContainerFromMFContainer(String esbContainerName, String mfContainerName);


    /**
	* Lists the ESB containers, if any, hosted in a specified SonicMQ container.
    *
    * @param mfContainerName the name of the SonicMQ container to query for ESB containers.
    */
    public String[] listESBContainersInMFContainer(String mfContainerName);

    /**
	  * Returns a list of SonicMQ containers that are associated with the specified ESB Container.
      * @param containerName ESB Container name to use in query
	  */
    public String[] listMFContainersWithESBContainer(String containerName);

    /**
     * Returns a list of MF Container IDs that are associated with the specified ESB Container.
     *
     * @param containerName the name of the ESB Container
     */
    public String[] listMFContainerLogicalIDsWithESBContainer(String containerName);


}
