/*
 * Exposes container and artifact lifecycle control to the management runtime API. Stopping or
 * aborting the container sets the STOPPING state and then runs the container's stop on a new
 * thread, so the call returns at once. Services and processes are tracked in a cache keyed by
 * name, a colon and the artifact type. The first request that needs the cache (getArtifacts, an
 * info lookup or a state change) fills it from the application manager, and later requests refresh
 * each cached entry's state and last error from that service's own lifecycle manager. Start, stop
 * and abort requests for artifacts are forwarded to those service lifecycle managers.
 */
package com.bradetec.xqimpl.service;

import com.bradetec.esb.mgmtapi.runtime.ESBArtifactInfo;
import com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQState;
import com.bradetec.xqimpl.config.XQServiceTypeHelper;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

class ContainerLifeCycleManager extends LifeCycleManagerBase
                                implements IContainerRuntimeAPI
{
    private XQContainer m_xqContainer;

    /** Used to keep track of ESB artifacts */
    private Hashtable m_esbArtifacts = new Hashtable();

    /**
     * Tracks if it is the first time that the
     * management API has requested information.
     */
    private volatile boolean m_firstRequest = true;

    /**
     * Artifact type codes, also used as the suffix of cache keys: a service named svcA is cached
     * under "svcA:1", a process of that name under "svcA:2".
     */
    private static final int SERVICE_TYPE  = 1;
    private static final int PROCESS_TYPE  = 2;

    /** Indicates if the container is being aborted rather than stopped. */
    private boolean m_containerAborting;

    ContainerLifeCycleManager(XQContainer container, XQLog lifeCycleLog)
    {
        super(lifeCycleLog);
        m_xqContainer = container;
    }

    /**
     * Resets the abort flag; it is called right before each new stop, so an earlier abort does not
     * carry over.
     */
    void clearStateVariables()
    {
        m_containerAborting = false;
    }
    
    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#stopContainer()
     */
    public synchronized boolean stopContainer()
    {
        return stopContainerInternal(STOP_ACTION);
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#abortContainer()
     */
    public synchronized boolean abortContainer()
    {
        return stopContainerInternal(ABORT_ACTION);
    }

    /**
     * This method represents the common flow when stopping or aborting the container.
     */
    private synchronized boolean stopContainerInternal(final int performAction)
    {
        // Requests that arrive while the container is STOPPING or STOPPED are only logged at debug
        // level and return false.
        XQState containerState = m_xqContainer.getXQState();

        if (containerState == XQState.STOPPING)
        {
            ignoreTransientState(XQState.STOPPING, "Container" /* simulating a service */, STOP_ACTION);
        }
        else if (containerState == XQState.STOPPED)
        {
            ignoreSameState(XQState.STOPPED, "Container" /* simulating a service */, STOP_ACTION);
        }
        else
        {
            //Set the state before initiating the shutdown.
            clearStateVariables();
            // The state is set before the thread starts, so a second stop or abort that arrives
            // during shutdown sees STOPPING and is ignored; because the method is synchronized,
            // the check and the set cannot interleave.
            m_xqContainer.setXQState(XQState.STOPPING);
            // Only an abort sets the flag. isContainerAborting reports it only while the state is
            // still STOPPING, while wasContainerAborted returns it whatever the state.
            m_containerAborting = performAction == ABORT_ACTION;
            // The stop runs on its own thread, so true means the shutdown was started, not that it
            // finished.
            Thread stopContainerThread = new Thread(new StopContainer(performAction));
            stopContainerThread.start();
            return true;
        }
        return false;
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#isContainerAborting()
     */
    public boolean isContainerAborting()
    {
        XQState containerState = m_xqContainer.getXQState();
        return containerState == XQState.STOPPING && m_containerAborting;
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#getCurrentContainerState()
     */
    public XQState getCurrentContainerState()
    {
        return m_xqContainer.getXQState();
    }

    /**
     * The following methods have been implemented to let the compiler know that
     * the containr lifecycle manager need not provide service level implementations
     * for these methods. However if accidentally invoked it will lead to a
     * runtime error.
     */
    public boolean abortService()
    {
        throw new UnsupportedOperationException("Not supported by ContainerLifeCycleManager");
    }

    public boolean startService()
    {
        throw new UnsupportedOperationException("Not supported by ContainerLifeCycleManager");
    }

    public boolean stopService()
    {
        throw new UnsupportedOperationException("Not supported by ContainerLifeCycleManager");
    }

    public XQState getCurrentServiceState()
    {
        throw new UnsupportedOperationException("Not supported by ContainerLifeCycleManager");
    }

    public void setLastError(String error)
    {
        throw new UnsupportedOperationException("Not supported by ContainerLifeCycleManager");
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#abortProcesses(String[])
     */
    public ESBArtifactInfo[] abortProcesses(String[] processNames)
    {
        return changeState(processNames, PROCESS_TYPE, ABORT_ACTION);
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#abortServices(String[])
     */
    public ESBArtifactInfo[] abortServices(String[] serviceNames)
    {
        return changeState(serviceNames, SERVICE_TYPE, ABORT_ACTION);
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#getArtifacts()
     */
    public ESBArtifactInfo[] getArtifacts()
    {
        //If it is the first time that a request for ESB artifact information has come in.
        XQAppManager appMgr = m_xqContainer.getXQAppManager();
        // Double-checked with the volatile flag: the unlocked read skips locking once the cache is
        // built, and the second read under the lock stops a thread that was waiting from building
        // it again.
        if(m_firstRequest)
        {
            //Prevent multiple threads from attempting to cache information
            synchronized(this)
            {
                if(m_firstRequest)
                {
                    // Each row holds the service name at index 0 and its service type at index 1.
                    String[][] serviceInfos = appMgr.getServicesInfo();

                    /*
                     * Build a cache of the ESB Artifact Information available
                     */
                    for (int i = 0; i < serviceInfos.length; i++)
                    {
                        String serviceType = serviceInfos[i][1];
                        //Is it a BPE service?
                        boolean isProcess = XQServiceTypeHelper.isBPEServiceType(serviceType);

                        //Skip hidden services unless they are processes
                        if(XQContainer.isHiddenComponentType(serviceType) && !isProcess)
                        	continue;

                        //Artifact name is straight-forward
                        String artifactName = serviceInfos[i][0];

                        //Artifact type is calculated...
                        int artifactType = isProcess ? PROCESS_TYPE : SERVICE_TYPE;

                        //Cache whatever the artifact interface needs
                        ESBArtifactInfoImpl esbArtifact = null;

                        XQServiceApplication serviceApp =  appMgr.getServiceApplication(artifactName);

                        if (serviceApp != null)
                        {
                            // newESBArtifactInfo also puts the entry in the cache, replacing any
                            // earlier entry under the same key.
                            esbArtifact = newESBArtifactInfo(artifactName, artifactType,serviceType);
                            // The cast expects a ServiceLifeCycleManager; if it fails, the
                            // exception ends the build before m_firstRequest is cleared, so the
                            // next request builds the cache again.
                            ServiceLifeCycleManager svcLCMgr = (ServiceLifeCycleManager)serviceApp.getLifeCycleManager();
                            esbArtifact.setCurrentState(svcLCMgr.getCurrentServiceState().getState());
                            esbArtifact.setLastError(svcLCMgr.getLastError());
                        }
                        else
                        {
                            // An entry put earlier by registerInitError is kept with its recorded
                            // error; otherwise a new entry starts in UNINITIALIZED.
                            esbArtifact = getESBArtifactInfo(artifactName, artifactType);
                            if(esbArtifact == null)
                            {
                                //Service doesn't exist in the application.
                                //But its details should be kept track of so that it is accessible to
                                //anyone interested.
                                esbArtifact = newESBArtifactInfo(artifactName, artifactType, serviceType);
                                esbArtifact.setCurrentState(XQState.UNINITIALIZED.getState());
                            }
                        }
                    }
                    //Flip the switch
                    m_firstRequest = false;
                }
            }
        }
        else
        {
            //Loop over our cached artifacts
            for(Iterator keyIter = Arrays.asList(m_esbArtifacts.keySet().toArray()).iterator(); keyIter.hasNext();)
            {
                // The keys were copied into a list first, so entries added meanwhile by
                // registerInitError do not disturb this loop. This branch only refreshes entries
                // that are already cached and adds none.
                String key = (String)keyIter.next();
                updateCachedArtifact(key);
            }
        }
        // The result array is sized from the cache, so it includes every cached artifact,
        // including init-error entries. It is built under the cache's own lock, so the cache
        // cannot change size during the copy.
        int i = 0;
        ESBArtifactInfo[] result;
        synchronized(m_esbArtifacts)
        {
            result = new ESBArtifactInfo[m_esbArtifacts.size()];
            for(Iterator iter = m_esbArtifacts.entrySet().iterator(); iter.hasNext();)
            {
                result[i++] = (ESBArtifactInfo)((Map.Entry)iter.next()).getValue();
            }
        }
        return result;
    }

    /**
     * Refreshes one cached entry in place from its service's lifecycle manager and returns it, or
     * returns null if the key is not cached. The application name is the key up to its last colon,
     * so "svcA:1" looks up "svcA". An entry with no running application keeps its last state and
     * error.
     */
    private ESBArtifactInfo updateCachedArtifact(String key)
    {
        XQAppManager appMgr = m_xqContainer.getXQAppManager();
        ESBArtifactInfoImpl esbArtifact = (ESBArtifactInfoImpl)m_esbArtifacts.get(key);
        if (esbArtifact != null)
        {
            XQServiceApplication serviceApp =  appMgr.getServiceApplication(key.substring(0, key.lastIndexOf(':')));
            if (serviceApp != null)
            {
                ServiceLifeCycleManager serviceLifecycleMgr = (ServiceLifeCycleManager)serviceApp.getLifeCycleManager();
                esbArtifact.setCurrentState(serviceLifecycleMgr.getCurrentServiceState().getState());
                esbArtifact.setLastError(serviceLifecycleMgr.getLastError());
            }
        }
        return esbArtifact;
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#getServiceInfo(String)
     */
    public ESBArtifactInfo getServiceInfo(String serviceName)
    {
        ESBArtifactInfo esbArtifact = null;
        // The first call builds the cache and then reads the entry; later calls refresh the entry.
        // Either way, an unknown name, or a name cached only as a process, ends in
        // IllegalArgumentException.
        if (m_firstRequest)
        {
            getArtifacts();
            esbArtifact = getESBArtifactInfo(serviceName, SERVICE_TYPE);
        }
        else
        {
            esbArtifact = updateCachedArtifact(serviceName + ':' + SERVICE_TYPE);
        }
        if(esbArtifact == null)
        {
            throw new IllegalArgumentException("ESB service " + serviceName + " is not deployed in this container");
        }
        return esbArtifact;
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#getProcessInfo(String)
     */
    public ESBArtifactInfo getProcessInfo(String processName)
    {
        ESBArtifactInfo esbArtifact = null;
        // Same flow as getServiceInfo, but keyed with PROCESS_TYPE, so a name cached as a service
        // is not found here.
        if (m_firstRequest)
        {
            getArtifacts();
            esbArtifact = getESBArtifactInfo(processName, PROCESS_TYPE);
        }
        else
        {
            esbArtifact = updateCachedArtifact(processName + ':' + PROCESS_TYPE);
        }
        if (esbArtifact == null)
        {
            throw new IllegalArgumentException("ESB process " + processName + " is not deployed in this container");
        }
        return esbArtifact;
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#reloadProcesses(String[])
     */
    public ESBArtifactInfo[] reloadProcesses(String[] processNames)
    {
        //Not implemented; returns an empty result
        return new ESBArtifactInfo[0];
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#reloadServices(String[])
     */
    public ESBArtifactInfo[] reloadServices(String[] serviceNames)
    {
        //Not implemented; returns an empty result
        return new ESBArtifactInfo[0];
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#startProcesses(String[])
     */
    public ESBArtifactInfo[] startProcesses(String[] processNames)
    {
        return changeState(processNames, PROCESS_TYPE, START_ACTION);
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#startServices(String[])
     */
    public ESBArtifactInfo[] startServices(String[] serviceNames)
    {
        return changeState(serviceNames, SERVICE_TYPE, START_ACTION);
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#stopProcesses(String[])
     */
    public ESBArtifactInfo[] stopProcesses(String[] processNames)
    {
        return changeState(processNames, PROCESS_TYPE, STOP_ACTION);
    }

    /**
     * @see com.bradetec.esb.mgmtapi.runtime.IContainerRuntimeAPI#stopServices(String[])
     */
    public ESBArtifactInfo[] stopServices(String[] serviceNames)
    {
        return changeState(serviceNames, SERVICE_TYPE, STOP_ACTION);
    }

    /**
     * Because it is synchronized, this method never overlaps with container stops or with the
     * cache build. Names are handled in order, and each change is applied before the next name is
     * checked. An unknown name or a missing application therefore throws after the earlier names
     * have already changed state, and no array is returned.
     */
    private synchronized ESBArtifactInfo[] changeState(String[] artifacts, int artifactType, int operation)
    {
        /*
         * If its the first request initialize the ESB artifact cache
         */
        if(m_firstRequest)
        {
            getArtifacts();
        }

        // One slot per requested name, filled in the same order; an empty name array gives an
        // empty result.
        ESBArtifactInfo[] result = new ESBArtifactInfoImpl[artifacts.length];

        XQAppManager appMgr = m_xqContainer.getXQAppManager();

        for(int i = 0; i < artifacts.length; i++)
        {
            // The name must be cached under the requested type: asking to stop svcA as a process
            // fails when it is cached only as "svcA:1".
            ESBArtifactInfoImpl esbArtifact = getESBArtifactInfo(artifacts[i], artifactType);
            if(esbArtifact == null)
            {
                throw new IllegalArgumentException("ESB artifact " + artifacts[i] + " is not deployed in "
                				+ XQContainer.getMFContainerName() + "/" + XQContainer.getXQContainerName());
            }

            XQServiceApplication serviceApp =  appMgr.getServiceApplication(artifacts[i]);

            if(serviceApp != null)
            {
                ServiceLifeCycleManager serviceLifecycleMgr = (ServiceLifeCycleManager)serviceApp.getLifeCycleManager();

                /*
                 * Handle all 3 types of "Change State" operations
                 */
                if(operation == START_ACTION)
                {
                    serviceLifecycleMgr.startService();
                }
                else if(operation == STOP_ACTION)
                {
                    serviceLifecycleMgr.stopService();
                }
                else if(operation == ABORT_ACTION)
                {
                    serviceLifecycleMgr.abortService();
                }
                else
                {
                    //This is dead-code. So if reached, means something
                    //is bad.
                    throw new AssertionError("Invalid operation specified");
                }
                // State and error are read back right after the call, so the result shows the
                // service as it was when that call returned.
                esbArtifact.setCurrentState(serviceLifecycleMgr.getCurrentServiceState().getState());
                esbArtifact.setLastError(serviceLifecycleMgr.getLastError());
            }
            else
            {
                // The entry is cached but has no running application. throwInvalidState always
                // throws an IllegalStateException naming UNINITIALIZED, so this name never gets a
                // result slot.
                throwInvalidState(XQState.UNINITIALIZED,  artifacts[i], operation);
            }
            result[i] = esbArtifact;
        }
        return result;
    }

    /**
     * Records a service whose initialization failed. The entry's type comes from the service type,
     * with a BPE type making it a process, and the entry is cached at once, replacing any entry
     * under the same key. When a throwable is given, its error is stored on the service's
     * lifecycle manager, if it has one, and on the entry itself. That way getArtifacts keeps the
     * error when the application is missing.
     */
    void registerInitError(XQServiceApplication serviceApp, Throwable thrown)
    {
        ESBArtifactInfoImpl esbArtifact =  new ESBArtifactInfoImpl(serviceApp.getName(),serviceApp.getServiceType());
        cacheESBArtifactInfo(esbArtifact);
        if(thrown != null)
        {
            if(serviceApp.getLifeCycleManager() != null)
            {
                ServiceLifeCycleManager svcLCMgr = (ServiceLifeCycleManager)serviceApp.getLifeCycleManager();
                svcLCMgr.setLastError(thrown);
            }
            esbArtifact.setLastError(thrown.toString());
        }
    }

    public boolean wasContainerAborted()
    {
        // Unlike isContainerAborting, this does not check the current state, so it stays true
        // after an aborted container reaches STOPPED, until the next stop clears it.
        return m_containerAborting;
    }

    /*
     * Stops the container on a separate thread.
     */
    private class StopContainer implements Runnable
    {
        private int m_operation;

        private StopContainer(int operation)
        {
            m_operation = operation;
        }

        public void run()
        {
            try
            {
                // OPS is indexed by the action value, so m_operation must be START_ACTION,
                // STOP_ACTION or ABORT_ACTION, that is 0 to 2.
                m_log.logDebug("Container is being " + OPS[m_operation] + "ed ...");
                m_xqContainer.stop();
            }
            catch(Throwable t)
            {
                // Failures are only logged as warnings through the container's log, since nothing
                // on this thread can report them to the caller; this method does not change the
                // container state.
                m_xqContainer.getLog().logWarning("Got following exception while performing " +
                            OPS[m_operation] + " the container");
                m_xqContainer.getLog().logWarning(t);
            }
        }
    }

    private ESBArtifactInfoImpl newESBArtifactInfo(String artifactName, int artifactType,String serviceType)
    {
        ESBArtifactInfoImpl esbArtifact =  new ESBArtifactInfoImpl(artifactName, artifactType, serviceType);
        cacheESBArtifactInfo(esbArtifact);
        return esbArtifact;
    }

    private void cacheESBArtifactInfo(ESBArtifactInfoImpl esbArtifact)
    {
        // Key format shared by every lookup: the name, a colon, then the numeric type, as in
        // "p1:2" for a process named p1. updateCachedArtifact splits on the last colon, so a name
        // that itself contains a colon still maps back correctly.
        m_esbArtifacts.put(esbArtifact.getName() + ':' + esbArtifact.getType(), esbArtifact);
    }

    private ESBArtifactInfoImpl getESBArtifactInfo(String artifactName, int artifactType)
    {
        return (ESBArtifactInfoImpl)m_esbArtifacts.get(artifactName + ':' + artifactType);
    }


    /**
     * The objects placed in result arrays are the cached instances themselves, so later refreshes
     * update their state and last error in place.
     */
    static public class ESBArtifactInfoImpl implements ESBArtifactInfo, Serializable
    {
        private static final long serialVersionUID = 2945336094740699765L;
        private int    m_currentState;
        private int    m_type;
        private String m_lastError;
        private String m_name;
        private String m_artifactType;

        public ESBArtifactInfoImpl(String name, int type)
        {
            m_name = name;
            m_type = type;
        }

        /**
         * Used for init-error entries: the entry starts as a service and becomes a process only
         * when the service type is a BPE type; a null service type leaves it a service.
         */
        public ESBArtifactInfoImpl(String name, String serviceType)
        {
            this(name,SERVICE_TYPE); /* If a string is given, Service is always a sane default */
            if(serviceType != null)
            {
                //Is it a BPE service?
                boolean isProcess = XQServiceTypeHelper.isBPEServiceType(serviceType);
                if(isProcess)
                    m_type = PROCESS_TYPE;
            }
            calculateTypeInfo(serviceType);
        }

        public ESBArtifactInfoImpl(String name, int type, String serviceType)
        {
            this(name, type);
            calculateTypeInfo(serviceType);
        }

        /**
         * Services report their service type as type info, and processes report their own name, so
         * a process p1 gets "p1".
         */
        private void calculateTypeInfo(String serviceType)
        {
            if(m_type == SERVICE_TYPE)
            {
                m_artifactType = serviceType;
            }
            else
            {
                m_artifactType = m_name;
            }
        }


        /**
         * @see ESBArtifactInfo#getCurrentState()
         */
        public int getCurrentState()
        {
            return m_currentState;
        }

        void setCurrentState(int currentState)
        {
            m_currentState = currentState;
        }

        /**
         * @see ESBArtifactInfo#getLastError()
         */
        public String getLastError()
        {
            return m_lastError;
        }

        public void setLastError(String lastError)
        {
            m_lastError = lastError;
        }

        /**
         * @see ESBArtifactInfo#getName()
         */
        public String getName()
        {
            return m_name;
        }

        /**
         * @see ESBArtifactInfo#getType()
         */
        public int getType()
        {
            return m_type;
        }

        /**
         * @see ESBArtifactInfo#getTypeAsString()
         */
        public String getTypeAsString()
        {
            // Any type code other than 1 or 2, which setType allows, yields null.
            if(m_type == SERVICE_TYPE)
            {
                return "Service";
            }
            else if(m_type == PROCESS_TYPE)
            {
                return "Process";
            }
            return null;
        }

        void setType(int type)
        {
            m_type = type;
        }

        /**
         * @see ESBArtifactInfo#getESBTypeInfo()
         */
        public String getESBTypeInfo()
        {
            return m_artifactType;
        }

        void setESBTypeInfo(String artifactType)
        {
            m_artifactType = artifactType;
        }
    }

}
