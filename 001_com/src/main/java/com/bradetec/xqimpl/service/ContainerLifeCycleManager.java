/*
 * Manages the runtime state of the container and of the services and processes deployed in it.
 * Stop and abort set the container to STOPPING and then run the real stop on a background thread.
 * Bulk start, stop and abort calls act on each named artifact through its ServiceLifeCycleManager.
 * Artifact info is kept in a Hashtable keyed "name:type", for example "Orders:1". The first
 * getArtifacts call, or any lookup or state change that triggers it, fills this cache from the app
 * manager; later calls refresh the cached entries from live service applications.
 * registerInitError adds entries for services whose initialisation failed, so they still appear
 * with their last error.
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

/** Life cycle manager for the container and the ESB artifacts deployed in it.
 */
class ContainerLifeCycleManager extends LifeCycleManagerBase implements IContainerRuntimeAPI
{
    /**
     * Holds a serializable snapshot of one artifact: its name, kind (SERVICE_TYPE 1 or
     * PROCESS_TYPE 2), numeric state, last error text and type info.
     */
    public static class ESBArtifactInfoImpl implements ESBArtifactInfo, Serializable
    {        
        private static final long serialVersionUID = 2945336094740699765L;

        /** current state of the esb service */
        private int m_currentState;
        
        /** type of the esb artifact: service or process */
        private int m_type;
        
        /** string describing the last error that occured in the esb service */
        private String m_lastError;
        
        /** the name of the esb service */
        private String m_name;
        
        /** ESB type info: 'serviceType' for service or name for process */
        private String m_artifactType;
        
        public ESBArtifactInfoImpl(String name, int type)
        {
            m_name = name;
            m_type = type;
        }

        public ESBArtifactInfoImpl(String name, String serviceType)
        {
            // Starts as a service and becomes a process only if the service type is a known BPE
            // type; a null service type stays a service.
            this(name, SERVICE_TYPE);
            if ((serviceType != null) && XQServiceTypeHelper.isBPEServiceType(serviceType))
            {
                m_type = PROCESS_TYPE;
            }
            // Must run after m_type is settled, because calculateTypeInfo branches on it.
            calculateTypeInfo(serviceType);
        }
        
        public ESBArtifactInfoImpl(String name, int type, String serviceType)
        {
            this(name, type);
            calculateTypeInfo(serviceType);
        }
        
        private void calculateTypeInfo(String serviceType)
        {
            // Services report their service type as type info; processes report their own name.
            if (m_type == SERVICE_TYPE)
            {
                m_artifactType = serviceType;
            }
            else
            {
                m_artifactType = m_name;
            }            
        }
        
        public int getCurrentState()
        {
            return m_currentState;
        }

        void setCurrentState(int currentState)
        {
            m_currentState = currentState;
        }

        public String getLastError()
        {
            return m_lastError;
        }

        public void setLastError(String lastError)
        {
            m_lastError = lastError;
        }

        public String getName()
        {
            return m_name;
        }
        
        public int getType()
        {
            return m_type;
        }
        
        public String getTypeAsString()
        {
            if (m_type == SERVICE_TYPE)
            {
                return "Service";
            }
            else if (m_type == PROCESS_TYPE)
            {
                return "Process";
            }
            else
            {
                // Any type value other than 1 or 2 yields null.
                return null;
            }
        }

        void setType(int type)
        {
            m_type = type;
        }
        
        public String getESBTypeInfo()
        {
            return m_artifactType;
        }
        
        void setESBTypeInfo(String artifactType)
        {
            m_artifactType = artifactType;
        }

    } // end ESBArtifactInfoImpl inner class
    
    private XQContainer m_xqContainer;
    
    /**
     * Set when an abort is requested and reset by clearStateVariables before each new stop; read
     * by isContainerAborting and wasContainerAborted.
     */
    private boolean m_containerAborting;
    
    /**
     * Artifact cache keyed by name + ':' + type code; the values are ESBArtifactInfoImpl.
     */
    private Hashtable m_esbArtifacts;
    
    /** true if first to request state information since deployed or 'getArtifacts' is called to populate. 
    * Subsequent requests only populate from cache */
    private volatile boolean m_firstRequest;

    /**
     * These codes are also the numeric suffix of cache keys, so they must stay in step with
     * cacheESBArtifactInfo and getESBArtifactInfo.
     */
    private static final int SERVICE_TYPE = 1;
    private static final int PROCESS_TYPE = 2;

    ContainerLifeCycleManager(XQContainer container, XQLog log)
    {
        super(log);
        m_esbArtifacts = new Hashtable();
        m_firstRequest = true;
        m_xqContainer = container;
    }
    
    void clearStateVariables()
    {
        m_containerAborting = false;
    }

    // operation 1 is stop
    public synchronized boolean stopContainer()
    {
        return stopContainerInternal(1);
    }

    // operation 2 is abort
    public synchronized boolean abortContainer()
    {
        return stopContainerInternal(2);
    }
       
    private synchronized boolean stopContainerInternal(int performAction)
    {
        // Returns true only when a stop thread was started; a container that is already STOPPING
        // or STOPPED is logged and left alone.
        XQState containerState = m_xqContainer.getXQState();
        
        if (containerState == XQState.STOPPING)
        {
            ignoreTransientState(XQState.STOPPING, "Container", 1);
        }
        else if (containerState != XQState.STOPPED)
        {
            clearStateVariables();    
            
            // Set before the thread starts, so a second stop or abort call sees STOPPING and is
            // ignored as transient.
            m_xqContainer.setXQState(XQState.STOPPING);
            m_containerAborting = (performAction == 2);
            
            // The stop runs on its own thread, so the caller returns without waiting for the
            // container to finish stopping.
            Thread stopContainerThread = new Thread(new StopContainer(performAction));
            stopContainerThread.start();
            
            return true;
        }
        else
        {
            ignoreSameState(XQState.STOPPING, "Container", 1);
        }

        return false;
    }
    
    public boolean isContainerAborting()
    {
        XQState containerState = m_xqContainer.getXQState();
        // Reports true only while the state is still STOPPING; wasContainerAborted reads the flag
        // alone, so it stays true after the stop completes.
        return  ((containerState == XQState.STOPPING) && m_containerAborting);
    }

    public XQState getCurrentContainerState()
    {
        return m_xqContainer.getXQState();
    }
       
    public boolean abortService()
    {
        // Single-service operations of the shared interface throw here; this manager only handles
        // the container and bulk artifact requests.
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

    // operations: 0 = start, 1 = stop, 2 = abort
    public ESBArtifactInfo [] abortProcesses(String [] processNames)
    {
        return changeState(processNames, PROCESS_TYPE, 2);
    }
    
    public ESBArtifactInfo [] abortServices(String [] serviceNames)
    {
        return changeState(serviceNames, SERVICE_TYPE, 2);
    }
    
    /**
     * Either builds the cache or refreshes it, then returns an array holding every cached entry.
     * That includes entries added by registerInitError for services whose application is no longer
     * found.
     */
    public ESBArtifactInfo [] getArtifacts()
    {
        // get the list of services from the application; create an esb artifact and cache until container is terminated
        // if service is not one of the known BPE service types, treat as a service (but use service type not 'Service')

        XQAppManager appMgr = m_xqContainer.getXQAppManager();

        // Double-checked flag: the first caller builds the cache under the lock; later callers
        // only refresh cached entries. The flag is volatile.
        if (m_firstRequest)
        {
            synchronized (this)
            {
                if (m_firstRequest)
                {
                    // Cleared only after populating, so a concurrent retrieveESBArtifactInfo
                    // waits for the full cache.
            
                    String[][] serviceInfos = appMgr.getServicesInfo();
                    
                    for (int i = 0; i < serviceInfos.length; i++)
                    {
                        // Each row of serviceInfos holds the name at index 0 and the service type
                        // at index 1.
                        String serviceType = serviceInfos[i][1];
                        
                        // skip hidden component types unless they are one of the known BPE types
                        boolean isProcess = XQServiceTypeHelper.isBPEServiceType(serviceType);
                        
                        if (XQContainer.isHiddenComponentType(serviceType) && !isProcess)
                        {
                            continue;
                        }

                        String artifactName = serviceInfos[i][0];
                        int artifactType;
                        ESBArtifactInfoImpl esbArtifact = null;
                        
                        if (isProcess)
                        {
                            artifactType = PROCESS_TYPE;
                        }
                        else
                        {
                            artifactType = SERVICE_TYPE;
                        }
                            
                        XQServiceApplication serviceApp = appMgr.getServiceApplication(artifactName);
                    
                        if (serviceApp != null)
                        {
                            // A live application always gets a fresh entry with its current state
                            // and last error, replacing any entry cached under the same key.
                            esbArtifact = newESBArtifactInfo(artifactName, artifactType, serviceType);
    
                            populateCurrentStateAndLastError(serviceApp, esbArtifact);
                        }
                        else
                        {
                            // get a cached esb artifact -- might not be there if esb artifact was not deployed correctly
                            esbArtifact = getESBArtifactInfo(artifactName, artifactType);
                            
                            if (esbArtifact == null)
                            {
                                // An artifact with no application and no cached entry is recorded
                                // as UNINITIALIZED, so it still shows up in the result.
                                esbArtifact = newESBArtifactInfo(artifactName, artifactType, serviceType);
                                
                                esbArtifact.setCurrentState(XQState.UNINITIALIZED.getState());
                            }
                            // last error is already set in the cache from 'registerInitError'
                        }
                    }
                    m_firstRequest = false;
                }
            }
        }
        else
        {
            // Iterates over a copy of the keys, so entries updated during the loop do not disturb
            // the iteration.
            Iterator keyIter = Arrays.asList(m_esbArtifacts.keySet().toArray()).iterator();
            
            while (keyIter.hasNext())
            {
                String key = (String) keyIter.next();
                
                updateCachedArtifact(key);
            }
        }

        int i = 0;
        // Built under the cache's own lock, so the cache cannot change size during the copy.
        ESBArtifactInfo [] result;
        synchronized (m_esbArtifacts)
        {
            result = new ESBArtifactInfo[m_esbArtifacts.size()];
            Iterator iter = m_esbArtifacts.entrySet().iterator();
            while (iter.hasNext())
            {
                result[i++] = (ESBArtifactInfo) ((Map.Entry)iter.next()).getValue();
            }
        }
        
        return result;
    }

    private ESBArtifactInfo updateCachedArtifact(String key)
    {
        // retrieve the cached esb service and update the state with the current state if the app manager
        // still references the service application, otherwise leave the cached state unchanged.
        XQAppManager appMgr = m_xqContainer.getXQAppManager();
        ESBArtifactInfoImpl esbArtifact = (ESBArtifactInfoImpl) m_esbArtifacts.get(key);
        if (esbArtifact != null)
        {
            // Strips the ":type" suffix at the last colon so names that contain ':' survive; for
            // example "a:b:2" becomes "a:b". An unknown key returns null.
            XQServiceApplication serviceApp = appMgr.getServiceApplication(key.substring(0, key.lastIndexOf(':')));
        
            if (serviceApp != null)
            {
                populateCurrentStateAndLastError(serviceApp, esbArtifact);
            }
        }
        return esbArtifact;
    }

    private void populateCurrentStateAndLastError(XQServiceApplication serviceApp, ESBArtifactInfoImpl esbArtifact)
    {
        // Assumes that every service application's lifecycle manager is a ServiceLifeCycleManager;
        // any other class fails the cast.
        ServiceLifeCycleManager serviceLifecycleMgr = (ServiceLifeCycleManager) serviceApp.getLifeCycleManager();
        esbArtifact.setCurrentState(serviceLifecycleMgr.getCurrentServiceState().getState());
        esbArtifact.setLastError(serviceLifecycleMgr.getLastError());
    }

    
    /**
     * Return the esb service info for 'esb service name' for this container.
     */
	public ESBArtifactInfo getServiceInfo(String serviceName) {
		ESBArtifactInfo esbArtifact = retrieveESBArtifactInfo(serviceName, SERVICE_TYPE);
		if (esbArtifact == null) {
			throw new IllegalArgumentException("ESB service " + serviceName
					+ " is not deployed in this container");
		}
		return esbArtifact;
	}
	 
    public ESBArtifactInfo getProcessInfo(String processName) 
	{
		ESBArtifactInfo esbArtifact = retrieveESBArtifactInfo(processName, PROCESS_TYPE);
	    if (esbArtifact == null)
	    {
	    	throw new IllegalArgumentException("ESB process " + processName + " is not deployed in this container");
	    }
	    return esbArtifact;
    }

	private ESBArtifactInfo retrieveESBArtifactInfo(String processName,
			int artifactType) {
		// used current state and error info if cached; or retrieve esb
		// artifacts if not already cached.
		ESBArtifactInfo esbArtifact = null;

		// On the first request the whole cache is built and then read; otherwise only this entry
		// is refreshed, using the key formed from name and type, for example ("Orders", 2) gives
		// "Orders:2".
		if (m_firstRequest) {
			getArtifacts();
			esbArtifact = getESBArtifactInfo(processName, artifactType);
		} else {
			esbArtifact = updateCachedArtifact(processName + ':' + artifactType);
		}
		// Null means the artifact is not cached under that type; getServiceInfo and getProcessInfo
		// turn that into an IllegalArgumentException.
		return esbArtifact;
	}   
    
    public ESBArtifactInfo [] reloadProcesses(String [] processNames)
    {
        // reloading is not implemented
        return new ESBArtifactInfo[0];
    } 
    
    public ESBArtifactInfo [] reloadServices(String [] serviceNames)
    {
        // reloading is not implemented
        return new ESBArtifactInfo[0];
    }
    
    public ESBArtifactInfo [] startProcesses(String [] processNames)    
    {
        return changeState(processNames, PROCESS_TYPE, 0);
    }
    
    public ESBArtifactInfo [] startServices(String [] serviceNames)
    {
        return changeState(serviceNames, SERVICE_TYPE, 0);
    }

    public ESBArtifactInfo [] stopProcesses(String [] processNames)
    {
        return changeState(processNames, PROCESS_TYPE, 1);
    }
    
    public ESBArtifactInfo [] stopServices(String [] serviceNames)
    {
        return changeState(serviceNames, SERVICE_TYPE, 1);
    }

    /**
     * Operation 0 starts, 1 stops and 2 aborts. Artifacts are processed in array order, so when a
     * name is not cached the exception is thrown after the earlier names have already changed
     * state.
     */
    private synchronized ESBArtifactInfo [] changeState(String[] artifacts, int artifactType, int operation)
    {
        // request for state change, join container artifact cache if not previous caching
        if (m_firstRequest)
        {
            getArtifacts();
        }
        
        // The result is parallel to the input array, holding one refreshed entry per name.
        ESBArtifactInfo [] result = new ESBArtifactInfoImpl[artifacts.length];
        
        XQAppManager appMgr = m_xqContainer.getXQAppManager();
        
        for (int i = 0; i < artifacts.length; i++)
        {
            ESBArtifactInfoImpl esbArtifact = getESBArtifactInfo(artifacts[i], artifactType);
            
            if (esbArtifact == null)
            {
                throw new IllegalArgumentException("ESB artifact " + artifacts[i] + " is not deployed in " + 
                    XQContainer.getMFContainerName() + "/" + XQContainer.getXQContainerName());
            }
            
            // The application is looked up by plain name, not by the "name:type" cache key.
            XQServiceApplication serviceApp = appMgr.getServiceApplication(artifacts[i]);
            
            if (serviceApp != null)
            {
                ServiceLifeCycleManager serviceLifecycleMgr = (ServiceLifeCycleManager) serviceApp.getLifeCycleManager();                    
                
                if (operation == 0)
                {
                    serviceLifecycleMgr.startService();
                }
                else if (operation == 1)                 
                {
                    serviceLifecycleMgr.stopService();
                }
                else if (operation == 2)                 
                {
                    serviceLifecycleMgr.abortService();
                }
                else
                {
                    throw new AssertionError("Invalid operation specified");
                }
                
                // The cached entry is refreshed right after the operation, so the returned info
                // shows the state the lifecycle manager reports at that moment.
                esbArtifact.setCurrentState(serviceLifecycleMgr.getCurrentServiceState().getState());
                esbArtifact.setLastError(serviceLifecycleMgr.getLastError());
            }
            else
            {
                // A cached artifact with no live application is passed to throwInvalidState as
                // UNINITIALIZED, together with the requested operation.
                throwInvalidState(XQState.UNINITIALIZED, artifacts[i], operation);
            }
            
            result[i] = esbArtifact;
        }
        
        return result;
    }
    
    void registerInitError(XQServiceApplication serviceApp, Throwable thrown)
    {
       // The two-argument constructor decides between service and process from the service type,
       // so the key matches what getArtifacts would use.
       ESBArtifactInfoImpl esbArtifact = new ESBArtifactInfoImpl(serviceApp.getName(), serviceApp.getServiceType());
       cacheESBArtifactInfo(esbArtifact);
       
       if (thrown != null)
       {
           // The error is recorded on the lifecycle manager when one exists, and always on the
           // cached entry as the Throwable's toString text.
           if (serviceApp.getLifeCycleManager() != null)
           {
               ServiceLifeCycleManager svcLCMgr = (ServiceLifeCycleManager) serviceApp.getLifeCycleManager();
               svcLCMgr.setLastError(thrown);
           }
           esbArtifact.setLastError(thrown.toString());     
       }
    }

    
    public boolean wasContainerAborted()
    {
        return m_containerAborting;
    }
    
	private ESBArtifactInfoImpl newESBArtifactInfo(String artifactName,
			int artifactType, String serviceType) {
		ESBArtifactInfoImpl esbArtifact;
		esbArtifact = new ESBArtifactInfoImpl(artifactName, artifactType, serviceType);
		cacheESBArtifactInfo(esbArtifact);
		return esbArtifact;
	}

	private void cacheESBArtifactInfo(ESBArtifactInfoImpl esbArtifact) {
		// The key is the name, ':', and the numeric type, for example "Orders:1".
		m_esbArtifacts.put(esbArtifact.getName() + ':'
				+ esbArtifact.getType(), esbArtifact);
	}
	
	private ESBArtifactInfoImpl getESBArtifactInfo(String artifactName, int artifactType)
	{
	    return (ESBArtifactInfoImpl) m_esbArtifacts.get(artifactName + ':' + artifactType);
	}

	/**
	 * Runs the container stop off the caller's thread; m_operation is the same 1 (stop) or 2
	 * (abort) code passed to stopContainerInternal.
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
            // stopping or aborting the container guards against exceptions thrown while stopping
            try
            {
                m_log.logDebug("Container is being " + OPS[m_operation] + "ed ...");
                m_xqContainer.stop();    
            }
            catch (Throwable t)
            {
                // Any Throwable from stop, including errors, is logged as a warning on the
                // container log rather than escaping the thread.
                m_xqContainer.getLog().logWarning("Got following exception while performing " + OPS[m_operation] + " the container");
                m_xqContainer.getLog().logWarning(t);
            }            
        }
    }
}
