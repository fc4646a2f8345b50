package com.bradetec.xqimpl.service;

import com.bradetec.xq.XQFaultProcessContext;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceContext;

/**
 * Hide the form of the parameters extra process routing info 
 * from the scriptor so that it can be changed without affecting
 * clients. 
 */
public class XQFaultProcessContextImpl extends XQProcessContextImpl 
                                       implements XQFaultProcessContext {

  public XQFaultProcessContextImpl( XQParameters params, XQServiceContext context ) {
    super( params, context );
  }

  /**
   * Returns the name of the Top Level Process that failed.
   * 
   * @return Name of the top-level process that invoked the failed sub-process
   */
  public String getFaultSourceTopProcessName()
  {
    // All fault values are read from the first slot of the parameters; a missing key gives
    // whatever getParameter returns for an absent name.
    return getParams().getParameter("SonicXQ.FaultSource.TopLevelProcessName", 1);    
  }
  
  /**
   * Returns the name of the failed process.
   *  
   * @return Name of the failed process.
   */
  public String getFaultSourceProcessName()
  {
    return getParams().getParameter("SonicXQ.FaultSource.ProcessName", 1);
  }  
  
  
  /**
   * Returns the name of the failed step.
   *  
   * @return Name of the failed step.
   */  
  public String getFaultSourceStepName()
  {
    return getParams().getParameter("SonicXQ.FaultSource.ProcessStep", 1);  
  }
  
  
  /**
   * Returns the name of the host that the process fault source occurred
   * 
   * @return Name of the host that the process fault source occurred
   */
  public String getFaultSourceHostName()
  {
    return getParams().getParameter("SonicXQ.FaultSource.HostName", 1);    
  }  
  
  /**
   * Returns the name of the Service that the process fault source occurred
   * 
   *  @return the Name of the Service that the process fault source occurred
   */
  public String getFaultSourceServiceName()
  {
    return getParams().getParameter("SonicXQ.FaultSource.ServiceName", 1);    
  }  

  /**
   * Returns the name of the Container that the process fault source occurred
   * 
   *  @return the Name of the Container that the process fault source occurred
   */
  public String getFaultSourceContainerName()
  {
    return getParams().getParameter("SonicXQ.FaultSource.ContainerName", 1);    
  }  
  
  /**
   * Returns the Name of the Fault from the origin of the fault. 
   * 
   * @return the Fault Name
   */
  public String getFaultName()
  {
    return getParams().getParameter("SonicXQ.FaultSource.FaultName", 1);    
  }
  
  /**
   * Returns the Fault Code from the origin of the fault. 
   * 
   * @return the Fault Code
   */
  public String getFaultCode()
  {
    return getParams().getParameter("SonicXQ.FaultSource.FaultCode", 1);    
  } 
  
  /**
   * Returns the Fault Message from the origin of the fault. 
   * 
   * @return the Fault Message
   */
  public String getFaultMessage()
  {
    return getParams().getParameter("SonicXQ.FaultSource.FaultMessage", 1);    
  }
  
  
}
