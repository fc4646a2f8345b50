package com.bradetec.esb.mgmtapi.runtime;

/**
 * <p>
 * IContainerRuntimeAPI defines a set of ESB-specific runtime APIs that are exposed
 * via MF.
 * </p>
 * <p>
 * MF clients may use an IContainerRuntimeAPI instance to control ESB Artifacts
 * running in the container.
 * </p>
 *  
 */
public interface IContainerRuntimeAPI
{
    /**
     * @return
     *      an array of ESBArtifactInfo objects representing the runtime state of known services in the container.
     */
    public ESBArtifactInfo[] getArtifacts();
        
    /**
     * @param serviceName
     *      - the name of the artifact
     * @return
     *      returns an ESBArtifactInfo object with details about the specified service
     */
    public ESBArtifactInfo getServiceInfo(String serviceName);

    /**
     * @param processName
     *      - the name of the artifact
     * @return
     *      returns an ESBArtifactInfo object with details about the specified process
     */
    public ESBArtifactInfo getProcessInfo(String processName);

    /**
     * @return
     *      a list of ESBArtifactInfo objects representing the state of the 
     *      specified services as result of the stop.  This does not imply that the 
     *      specified services were stopped as a result of this operation, only that the 
     *      state of the service(s) can be determined.
     * @param serviceNames
     *      a list of names for the services to be stopped.
     */
    public ESBArtifactInfo[] stopServices(String[] serviceNames); 

    /**
     * @return
     *      a list of ESBArtifactInfo objects representing the state of the 
     *      specified services as result of the start.  This does not imply that the 
     *      specified services were started as a result of this operation, only that the 
     *      state of the service(s) can be determined.
     * @param serviceNames
     *      a list of names for the services to be started.
     */
    public ESBArtifactInfo[] startServices(String[] serviceNames); 

    /**
     * @return
     *      a list of ESBArtifactInfo objects representing the state of the 
     *      specified services as result of the abort.  This does not imply that the 
     *      specified services were aborted as a result of this operation, only that the 
     *      state of the service(s) can be determined.
     * @param serviceNames
     *      a list of names for the services to be aborted.
     */
    public ESBArtifactInfo[] abortServices(String[] serviceNames);

    /**
     * @return
     *      a list of ESBArtifactInfo objects representing the state of the 
     *      specified services as result of the reload.  This does not imply that the 
     *      specified services were reloaded as a result of this operation, only that the 
     *      state of the service(s) can be determined.
     * @param serviceNames
     *      a list of names for the services to be reloaded.
     */
    public ESBArtifactInfo[] reloadServices(String[] serviceNames); 

    /**
     * @return
     *      a list of ESBArtifactInfo objects representing the state of the 
     *      specified processes as result of the stop.  This does not imply that the 
     *      specified processes were stopped as a result of this operation, only that the 
     *      state of the process can be determined.
     * @param processNames
     *      a list of names for the processes to be stopped.
     */
    public ESBArtifactInfo[] stopProcesses(String[] processNames); 

    /**
     * @return
     *      a list of ESBArtifactInfo objects representing the state of the 
     *      specified processes as result of the start.  This does not imply that the 
     *      specified processes were started as a result of this operation, only that the 
     *      state of the process can be determined.
     * @param processNames
     *      a list of names for the processes to be started.
     */
    public ESBArtifactInfo[] startProcesses(String[] processNames); 

    /**
     * @return
     *      a list of ESBArtifactInfo objects representing the state of the 
     *      specified processes as result of the abort.  This does not imply that the 
     *      specified processes were aborted as a result of this operation, only that the 
     *      state of the process can be determined.
     * @param processNames
     *      - a list of names of the processes to be aborted
     */
    public ESBArtifactInfo[] abortProcesses(String[] processNames);

    /**
     * @return
     *      a list of ESBArtifactInfo objects representing the state of the 
     *      specified processes as result of the reload.  This does not imply that the 
     *      specified processes were reloaded as a result of this operation, only that the 
     *      state of the process can be determined.
     * @param processNames
     *      a list of names for the processes to be reloaded.
     */
    public ESBArtifactInfo[] reloadProcesses(String[] processNames); 

    /**
     * Aborts the container.
     * @return
     *     a boolean value whether or not the abort call was made 
     */
    public boolean abortContainer();
}
