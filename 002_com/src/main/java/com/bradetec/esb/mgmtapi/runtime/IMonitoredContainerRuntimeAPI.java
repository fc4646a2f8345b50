package com.bradetec.esb.mgmtapi.runtime;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.mf.common.runtime.IContainerState;

/**
 * Defines APIs exposed via MF to control the lifecycle of a monitored
 * MF container.
 *
 */
public interface IMonitoredContainerRuntimeAPI
{
    /**
     * Attempts to launch the specified container.
     *
     * @param containerName
     *      the name of the container to be launched
     */
    public void launchMFContainer(String containerName)
            throws ESBAPIException;

    /**
     * Attempts to gracefully shutdown the specified container.
     *
     * @param containerName
     *      the name of the container to be shutdown
     */
    public void shutdownMFContainer(String containerName)
            throws ESBAPIException;

    /**
     * Attempts to gracefully restart the specified container.
     *
     * @param containerName
     *      the name of the container to be restarted
     */
    public void restartMFContainer(String containerName)
            throws ESBAPIException;

    /**
     * Checks if the specified component is online.
     *
     * @param componentName
     *      the name of the Mf component to be checked
     */
    public boolean isMFComponentOnline(String containerName,
            String componentName)
            throws ESBAPIException;

    /**
     * Requests reload of the specified component.
     *
     * @param componentName
     *      the name of the Mf component to be reloaded
     */
    public void reloadMFComponent(String containerName, String componentName)
            throws ESBAPIException;

    /**
     * Requests start of the specified component.
     *
     * @param componentName
     *      the name of the Mf component to be started
     */
    public void startMFComponent(String containerName, String componentName)
            throws ESBAPIException;

    /**
     * Returns current detailed state information for the specified containers
     *
     * @param containerName
     *      the name of the  container
     *
     * @return {@link IContainerState}
     * @throws ESBAPIException
     */
    public IContainerState getMFContainerState(String containerName)
        throws ESBAPIException;

    /**
     * Sets the launch activation daemon for the specified container.
     *
     * @param containerName
     *      the name of the  container
     * @param daemonName
     *      the name of the daemon that will handle notifications about container
     *      launch requests
     *
     */
    public void setContainerLaunchActivationDaemon(String containerName,
            String daemonName)
            throws ESBAPIException;

    /**
     * Clears all the log files for the specified container.
     *
     * @param containerName
     *      the name of the  container
     *
     */
    public void clearLogFiles(String containerName) throws ESBAPIException;
}
