package com.bradetec.esb.mgmtapi.runtime.impl;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.esb.mgmtapi.runtime.IMonitoredContainerRuntimeAPI;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.runtime.IComponentState;
import com.bradetec.mf.common.runtime.IContainerState;
import com.bradetec.mf.common.runtime.IIdentity;
import com.bradetec.mf.common.runtime.IState;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.xqimpl.config.IConfigSPI;

import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;

/**
 * Manages MF containers and components through JMX invokes on the domain connection; "online" is
 * tested as state value 3 throughout.
 */
public class MonitoredContainerRuntimeAPI implements IMonitoredContainerRuntimeAPI
{
    // MF autolaunch daemon component id
    private static String        DEFAULT_AUTO_LAUNCH_COMPONENT_ID = "AutoLaunchDaemon";

    // launch container signature
    private static final String[] LAUNCH_CONTAINER_SIGNATURE      = new String[] { String.class.getName() };

    // domain connection we're using
    private IConfigSPI            m_domainConnection;
    
    // autolaunch management object id
    private ObjectName            m_daemonRuntimeID;

    /**
     * Create a runtime API for a specific domain connection
     * 
     * @param connection
     * @throws ESBAPIException
     */
    public MonitoredContainerRuntimeAPI(IConfigSPI connection) throws ESBAPIException
    {
        m_domainConnection = connection;

        try
        {
            // Default target is the autolaunch daemon under the directory service,
            // "<domain>.DIRECTORY SERVICE:ID=AutoLaunchDaemon"; setContainerLaunchActivationDaemon
            // can replace it.
            m_daemonRuntimeID = new ObjectName(m_domainConnection.getDomainName() +
                                               "." +
                                               "DIRECTORY SERVICE" +
                                               ":ID=" +
                                               DEFAULT_AUTO_LAUNCH_COMPONENT_ID);
        }
        catch (MalformedObjectNameException e)
        {
            throw new ESBAPIException(e);
        }
    }

    /**
     * Launch an MF container
     * 
     * @param containerID
     *            logical name of the container configuration element
     */
    public void launchMFContainer(String containerID) throws ESBAPIException
    {

        // make sure the container configuration exists
        IConfigElement el = m_domainConnection.loadConfigElement(containerID);
        // The element is checked first so that a missing configuration gives a clear message
        // rather than a remote failure.
        if (el == null)
        {
            throw new ESBAPIException("Cannot launch container " + containerID + " because it is not found");
        }

        try
        {
            // The daemon's launch operation takes the storage name, not the logical name passed
            // in.
            String storageName = m_domainConnection.logicalToStorage(containerID);
            Object[] params =
            { storageName };
            m_domainConnection.invoke(m_daemonRuntimeID, "launch", params, LAUNCH_CONTAINER_SIGNATURE);
        }
        catch (Exception mBeanE)
        {
            throw new ESBAPIException(mBeanE);
        }
    }

    /**
     * Shut down a running container
     * 
     * @param canonicalName
     *            canonical name of the container to be shut down
     */
    public void shutdownMFContainer(String canonicalName) throws ESBAPIException
    {
        try
        {
            // A null state means the collective-state query returned no container, so the shutdown
            // is refused before any invoke.
            IContainerState state = getMFContainerState(canonicalName);
            if (state == null)
            {
                throw new ESBAPIException("Cannot shutdown container " + canonicalName +
                                          " because the container doesn't exist");
            }

            // contruct the runtime object name manually
            ObjectName containerID = new ObjectName(canonicalName + ":ID=" + "AGENT");
            // The container is reached through its agent MBean, "<canonicalName>:ID=AGENT".
            m_domainConnection.invoke(containerID, "shutdown", new Object[]
            {}, new String[]
            {});
        }
        catch (Exception mBeanE)
        {
            // ESBAPIExceptions raised above pass through unchanged so their message is not wrapped
            // a second time.
            if (mBeanE instanceof ESBAPIException)
            {
                throw (ESBAPIException) mBeanE;
            }
            else
            {
                throw new ESBAPIException(mBeanE);
            }
        }

    }

    /**
     * Start a component in the specified container
     * 
     * @param containerName
     *            name of the container to inspect
     * @param componentName
     *            name of the component to start
     */
    public void startMFComponent(String containerName, String componentName)
    {
        String componentRuntimeID = null;
        // The name may be logical, symbolic or already a runtime object name; it is normalised
        // before the state query.
        String containerRuntimeID = getRuntimeContainerObjectName(containerName);
        IContainerState containerState = getMFContainerState(containerRuntimeID);

        if (containerState == null)
        {
            throw new ESBAPIException("startMFComponent: cannot start component " + componentName + " in container " +
                                      containerName + " because the container does not exist");
        }

        // make sure the container is online
        if (containerState.getState() != 3)
        {
            throw new ESBAPIException("startMFComponent: cannot start component " + componentName + " in container " +
                                      containerName + " because the container is not online");
        }

        // Every component is scanned with no early exit, so when several match, the last match
        // decides which one is started.
        IComponentState[] compStates = containerState.getComponentStates();
        for (int i = 0; i < compStates.length; i++)
        {
            IComponentState cState = compStates[i];
            IIdentity runtimeID = cState.getRuntimeIdentity();

            String canonicalName = runtimeID.getCanonicalName();

            // if it matches, it is the runtime id with "componentname" being
            // ID=componentname
            if (canonicalName.equals(componentName))
            {
                componentRuntimeID = canonicalName;
            }

            // or if it matches a registered component name, it could be logical
            // name
            try
            {
                // A failed logical-to-storage lookup is ignored, so the logical-name test is
                // skipped for that component.
                String storageName = m_domainConnection.logicalToStorage(componentName);

                if (storageName != null)
                {
                    IElementIdentity configID = runtimeID.getConfigIdentity();
                    if (configID.getName().equals(storageName))
                    {
                        componentRuntimeID = canonicalName;
                    }
                }
            }
            catch (Exception e)
            {
            }

            // or there's an ID= value that matches "componentName"
            int dotIndex = canonicalName.lastIndexOf("ID=");

            if (canonicalName.substring(dotIndex + 3).equals(componentName))
            {
                componentRuntimeID = canonicalName;
            }
        }

        // now actually start the component
        if (componentRuntimeID != null)
        {
            try
            {
                m_domainConnection
                        .invoke(new ObjectName(componentRuntimeID), "start", new Object[]
                        {}, new String[]
                        {});
            }
            catch (Throwable thr)
            {
                // Throwable is caught so that errors are wrapped as well; initCause keeps the
                // original stack trace.
                ESBAPIException e = new ESBAPIException("startMFComponent:error while starting component " +
                                                        componentRuntimeID + ": " + thr);
                e.initCause(thr);
                throw e;
            }
        }
        else
        {
            throw new ESBAPIException("startMFComponent: component " + componentName +
                                      " has not been started because it was not found in container " + containerName);
        }
    }

    /**
     * Restarts a running container
     * 
     * @param canonicalName
     *            canonical name of the container to be restarted
     */
    public void restartMFContainer(String canonicalName) throws ESBAPIException
    {
        try
        {
            IContainerState state = getMFContainerState(canonicalName);
            if (state == null)
            {
                throw new ESBAPIException("Cannot restart container " + canonicalName +
                                          " because the container doesn't exist");
            }

            // contruct the runtime object name manually
            ObjectName containerID = new ObjectName(canonicalName + ":ID=" + "AGENT");
            // Same agent-MBean route as shutdown, calling "restart".
            m_domainConnection.invoke(containerID, "restart", new Object[]
            {}, new String[]
            {});
        }
        catch (Exception mBeanE)
        {
            if (mBeanE instanceof ESBAPIException)
            {
                throw (ESBAPIException) mBeanE;
            }
            else
            {
                throw new ESBAPIException(mBeanE);
            }
        }
    }

    /**
     * Determine if the specified component is running in the specified container;
     * essentially check to determine if the specified component is in ONLINE
     * state.
     * 
     * @param containerName
     *            name of the container to inspect
     * @param componentName
     *            name of the component to check
     */
    public boolean isMFComponentOnline(String containerName, String componentName) throws ESBAPIException
    {
        String containerRuntimeID = getRuntimeContainerObjectName(containerName);
        IContainerState containerState = getMFContainerState(containerRuntimeID);

        if (containerState == null)
        {
            throw new ESBAPIException("isMFComponentOnline: cannot find component " + componentName +
                                      " in container " + containerName + " because the container does not exist");
        }

        // make sure the container is online
        if (containerState.getState() != 3)
        {
            // An offline container reports its components as not online instead of throwing.
            return false;
        }

        IComponentState[] compStates = containerState.getComponentStates();
        // Unlike startMFComponent, the first match returns at once; no match returns false.
        for (int i = 0; i < compStates.length; i++)
        {
            IComponentState cState = compStates[i];
            IIdentity runtimeID = cState.getRuntimeIdentity();

            String canonicalName = runtimeID.getCanonicalName();

            // if it matches, it is the runtime id with "componentname" being
            // ID=componentname
            if (canonicalName.equals(componentName))
            {
                return cState.getState() == 3;
            }

            // or if it matches a registered component name, it could be logical
            // name
            try
            {
                String storageName = m_domainConnection.logicalToStorage(componentName);

                if (storageName != null)
                {
                    IElementIdentity configID = runtimeID.getConfigIdentity();
                    if (configID.getName().equals(storageName))
                    {
                        return cState.getState() == 3;
                    }
                }
            }
            catch (Exception e)
            {
                // ignore
            }

            // or there's an ID= value that matches "componentName"
            int dotIndex = canonicalName.lastIndexOf("ID=");

            if (canonicalName.substring(dotIndex + 3).equals(componentName))
            {
                return cState.getState() == 3;
            }
        }
        return false;
    }

    /**
     * Reload the specified component in the specified container. If it fails to
     * reload, it will be in an error state which could be detected using
     * isMFComponentOnline.
     * 
     * @param containerName
     *            name of the container to inspect
     * @param componentName
     *            name of the component to reload
     */
    public void reloadMFComponent(String containerName, String componentName) throws ESBAPIException
    {

        try
        {
            // The container must exist and be online before the component name is resolved, or
            // reload is refused.
            String containerRuntimeID = getRuntimeContainerObjectName(containerName);
            IContainerState state = getMFContainerState(containerRuntimeID);

            if (state == null)
            {
                throw new ESBAPIException("Cannot reload from container " + containerName +
                                          " because the container doesn't exist");
            }

            // make sure the container is online
            if (state.getState() != 3)
            {
                throw new ESBAPIException("Container " + containerName +
                                          " is not online, so component " + componentName +
                                          " cannot be reloaded");                
            }

            // determine the runtime name for the component
            String componentRuntimeName = getComponentRuntimeName(containerRuntimeID, componentName);
            ObjectName componentID = new ObjectName(componentRuntimeName);
            m_domainConnection.invoke(componentID, "reload", new Object[]
            {}, new String[]
            {});
        }
        catch (Exception mBeanE)
        {
            if (mBeanE instanceof ESBAPIException)
            {
                throw (ESBAPIException) mBeanE;
            }
            else
            {
                throw new ESBAPIException(mBeanE);
            }
        }
    }

    /**
     * Clear the log files for a given Tracked or Monitored Container
     * 
     * @param containerRuntimeID
     *            runtime object name for the container, e.g.
     *            mflocal.AGENT_MANAGER:ID=container1
     */
    public void clearLogFiles(String containerRuntimeID)
    {
        try
        {
            // The argument is used as given; it is the runtime object name, not a logical name.
            IContainerState state = getMFContainerState(containerRuntimeID);
            if (state == null)
            {
                throw new ESBAPIException("Cannot clear the logs of " + containerRuntimeID +
                                          " because the container cannot be found");
            }

            // make sure the container is online
            if (state.getState() != 3)
            {
                throw new ESBAPIException("Cannot clear the logs of " + containerRuntimeID +
                                          " because it is not online");
            }

            // contruct the runtime object name manually
            ObjectName agentObjectName = new ObjectName(containerRuntimeID +
                                                        ":ID=" + "AGENT");
            m_domainConnection.invoke(agentObjectName, "clearLogFile", new Object[]
            {}, new String[]
            {});
        }
        catch (Exception mBeanE)
        {
            if (mBeanE instanceof ESBAPIException)
            {
                throw (ESBAPIException) mBeanE;
            }
            else
            {
                throw new ESBAPIException(mBeanE);
            }
        }

    }

    /**
     * Given a container runtime id (e.g. "mflocal.AGENT_MANAGER:ID=MasterContainer") 
     * and a component (either as a reference, or an id), return the runtime id
     * for that component.
     * 
     * @param containerRuntimeID
     * @param componentName
     * @return the component's runtime ID
     */
    private String getComponentRuntimeName(String containerRuntimeID, String componentName)
    {

        // check to see if the name could be a component reference (symbolic or logical name)
        IConfigElement mfComponent = null;
        try
        {
            // A lookup failure is treated like "not a config element", falling through to
            // runtime-name handling.
            try
            {
                mfComponent = m_domainConnection.loadConfigElement(componentName);
            }
            catch (Exception e)
            {
                // ignore - we'll just assume this is a runtime id:
                // e.g: "mflocal.AGENT_MANAGER:ID=MasterContainer,MfJmsServer:ID=MainBroker"
            }

            // Config references are matched by storage name against each running component's
            // config identity.
            if (mfComponent != null)
            {
                // find the storage name
                // if it matches a registered config element name, use the logical name
                String storageName = m_domainConnection.logicalToStorage(componentName);

                // get the container state so that we can find the runtime ID for the specified component
                IContainerState containerState = getMFContainerState(containerRuntimeID);

                // Assumes the container state is non-null; a null here surfaces as a
                // NullPointerException wrapped below.
                IComponentState[] compStates = containerState.getComponentStates();
                for (int i = 0; i < compStates.length; i++)
                {
                    IComponentState cState = compStates[i];
                    IIdentity runtimeID = cState.getRuntimeIdentity();
                    IElementIdentity configID = runtimeID.getConfigIdentity();
                    if (configID.getName().equals(storageName))
                    {
                        // the canonical name is the ObjectName of the runtime JMX instance
                        return runtimeID.getCanonicalName();
                    }
                }

                // could not find a runtime ID, so throw
                throw new ESBAPIException("Could not find the runtime ID for " + 
                                           componentName + 
                                           " in " + 
                                           containerRuntimeID);
            }
            else
            {
                // Any string holding "ID=" is taken to be a full runtime name already, e.g.
                // "dom.AGENT_MANAGER:ID=C1,X:ID=B".
                if (componentName.indexOf("ID=") != -1)
                {
                    // its a runtime name, so return it
                    return componentName;
                }
                else
                {
                    // assume this was a component ID only, and construct the fully qualifed name
                    return containerRuntimeID + ":ID=" + componentName;
                }
            }
        }
        catch (ESBAPIException e)
        {
            throw e;
        }
        catch (Exception e)
        {
            throw new ESBAPIException(e);
        }
    }

    /**
     * Given a container name (logical name, symbolic name, or runtime MBean 
     * ObjectName), return its runtime name.
     * 
     * @param containerName a symbolic, logical name, or the MBean ObjectName of the target container
     * @return the runtime ObjectName string
     */
    private String getRuntimeContainerObjectName(String containerName)
    {

        // look up the container - if its in the repository then it isn't already an object name
        String containerNameAttrVal = null;
        try
        {
            IConfigElement container = m_domainConnection.loadConfigElement(containerName);
            if (container != null)
            {
                // Repository entries yield "<domain>.<CONTAINER_NAME>"; anything that fails to
                // load, or has no such attribute, is returned unchanged.
                containerNameAttrVal = (String) container.getAttribute("CONTAINER_NAME");
            }
        }
        catch (Exception e)
        {
            // ignore - we'll just assume this is a runtime id
        }

        if (containerNameAttrVal != null)
        {
            return m_domainConnection.getDomainName() + "." + containerNameAttrVal;
        }
        else
        {
            // container wasn't found in the repository based on name, so it is probably the runtime id - just return it
            return containerName;
        }
    }

    /**
     * Get a ContainerState object from the management layer for the given
     * container
     * 
     * @param containerName
     *            symbolic or logical name, or runtime object name of the container
     * @return the IContainerState for this container, or null if none was found
     * @throws ESBAPIException
     */
    public IContainerState getMFContainerState(String containerName) throws ESBAPIException
    {
        try
        {
            // get the ManagementFacade, AgentManager object
            ObjectName id = new ObjectName(m_domainConnection.getDomainName() +
                                           "." +
                                           "DIRECTORY SERVICE" +
                                           ":ID=" +
                                           "AGENT MANAGER");

            // query the collective state object
            Object arguments[] = new Object[1];
            // The single argument is a one-element String[] matching the String[] signature, so
            // the container name is normalised again even when already normalised.
            arguments[0] = new String[]
            {
                getRuntimeContainerObjectName(containerName)
            };
            IState[] states = (IState[]) m_domainConnection.invoke(id,
                                                                   "getCollectiveState",
                                                                   arguments,
                                                                   new String[]
                                                                   {
                                                                       String[].class.getName()
                                                                   });

            // now just find the container of interest
            for (int i = 0; i < states.length; i++)
            {
                // The first IContainerState in the result is returned without checking which
                // container it belongs to.
                if (states[i] instanceof IContainerState)
                {
                    // we found the container
                    return (IContainerState) states[i];
                }
            }

            // if we didn't find one, indicate as much;
            // caller can then check for null to know what to do
            return null;
        }
        catch (MalformedObjectNameException e)
        {
            throw new ESBAPIException(e);
        }
    }

    /**
     * Specifies a daemon to embed within a launching container
     * 
     * @param containerName
     * @param daemonName
     */
    public void setContainerLaunchActivationDaemon(String containerName,
                                                   String daemonName) throws ESBAPIException
    {
        try
        {
            // Replaces the MBean that launchMFContainer invokes,
            // "<domain>.<container>:ID=<daemon>"; it affects every later launch on this instance.
            m_daemonRuntimeID = new ObjectName(m_domainConnection.getDomainName() + "." + containerName + ":ID=" +
                                               daemonName);
        }
        catch (MalformedObjectNameException e)
        {
            throw new ESBAPIException(e);
        }
    }
}
