package com.bradetec.xqimpl.service;

import com.bradetec.esb.mgmtapi.config.IEndpointConfig;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEndpointManager;
import com.bradetec.xq.XQEndpointNotFoundException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQState;
import com.bradetec.xqimpl.config.IEndpointConfigImpl;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQEndpointConfigAdapter;
import com.bradetec.xqimpl.config.XQJMSEndpointConfigAdapter;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;

import java.util.HashMap;
import java.util.Map;

/**
 * XQEndpointManagerImpl implements XQEndpointManager
 * Provides methods to manage the service's
 * transient endpoints.
 */
public class XQEndpointManagerImpl implements XQEndpointManager {
  
  /** 
   *  Registry name of this service
   */
  private String m_serviceInstanceName = null;
  
  /**
   * Name of the entry endpoint in this service
   */
  private String m_entryEndpointName = null;
  
  /**
   * Transient endpoints created through this manager, keyed by name
   */
  private Map<String, XQEndpoint> m_managedTransients = new HashMap<String, XQEndpoint>();

  /**
   *  Constructor that initializes the service instance name and the entry endpoint name
   */
  public XQEndpointManagerImpl(final String serviceInstanceName, final String entryEndpointName) {  
    m_serviceInstanceName = serviceInstanceName;
    m_entryEndpointName = entryEndpointName;
  }

  /**
   * Given an endpoint's name, return a configured or transient XQEndpoint 
   */
  public XQEndpoint getEndpoint(final String name) throws XQEndpointCreationException {
    // A transient endpoint shadows a configured one of the same name; the shared EndpointManager
    // is consulted only when no transient is held here.
    XQEndpoint ep = getTransientEndpoint(name);
    return ep != null ? ep : EndpointManager.getInstance().getEndpoint(name);
  }
  
  /**
   * Does this name refer to an existing endpoint, transient or not? 
   */
  public boolean isEndpointDefined(String name) {
    XQEndpoint ep = getTransientEndpoint(name);
    if( ep != null ) {
      return true;
    }

    return EndpointManager.getInstance().isEndpointDefined(name);
  }
  
  /**
   * Does this name refer to an existing, transient endpoint? 
   */
  public boolean isEndpointTransient(String name) {
    XQEndpoint ep = getTransientEndpoint(name);
    return (ep != null) ? true : false;
  }
  
  /**
   * Does this name refer to an existing, non-transient endpoint? 
   */
  public boolean isEndpointConfigured(String name) {
    try {
      XQConfigManager cmgr = XQConfigManager.getInstance(null);
      cmgr.lookupEndpointConfig(name);
      return true;
    } catch( XQConfigurationException  ne) {
      return false;
    }
  }
  
  /**
   * Remove the endpoint from the registry
   */
  public void removeEndpoint(final String name) throws XQEndpointNotFoundException {
    // Transient endpoints are only dropped from this manager's map and their listeners stopped;
    // other names go to the shared EndpointManager, which throws if the name is unknown.
    XQEndpoint ep = getTransientEndpoint(name);
    if( ep != null ) {
      removeTransientEndpoint(name);
    } else {
      EndpointManager.getInstance().removeEndpoint(name);
    }
  }
  
  /**
   * Returns a clone of the endpoint configuration by looking up the configuration
   * repository and returning a copy with the new name.  
   */
  public IEndpointConfig cloneEndpointConfig(final String existingEndpointName, final String newEndpointName) throws XQEndpointNotFoundException 
   {
    // Get the associated endpoint configuration
    XQEndpointConfig originalConfig = getEndpointConfig(existingEndpointName);
    // The configuration is cloned before renaming so the stored configuration for the existing
    // endpoint keeps its name.
    XQEndpointConfig newConfig = (XQEndpointConfig)originalConfig.clone();    
    // change the name
    newConfig.setName(newEndpointName);
    // Configurations of type "JMSType" (any case) are wrapped in the JMS adapter;
    // createTransientEndpoint unwraps adapters to reach the parameters again.
    if (newConfig.getType().equalsIgnoreCase("JMSType") )  {
      return new XQJMSEndpointConfigAdapter(newConfig);
    }
    // return the config
    return newConfig;
  }
 
  /**
   * Returns a clone of the entry endpoint configuration with a new name. 
   */
  public IEndpointConfig cloneEntryEndpointConfig(final String newEndpointName) throws XQEndpointNotFoundException 
   {
    // Get the associated endpoint configuration
    XQEndpointConfig originalConfig = getEntryEndpointConfig();
    // getEntryEndpointConfig returns null when no entry endpoint name was given, so this line then
    // throws NullPointerException.
    XQEndpointConfig newConfig = (XQEndpointConfig)originalConfig.clone();
    
    // change the name
    newConfig.setName(newEndpointName);
    
    // return the config
    return newConfig;
}
  
  /**
   * Using the configuration information, this creates a sonic endpoint that is NOT
   * registered as an entry point, but can be used for outgoing requests or
   * for incoming requests. 
   */
  public XQEndpoint createTransientEndpoint(final IEndpointConfig config)
      throws XQEndpointCreationException {
    // was the name already configured as a non-transient endpoint
    if ( isEndpointConfigured(config.getName()) 
       ||isEndpointTransient(config.getName()))
       throw new XQEndpointCreationException("Endpoint already exists: " + config.getName());
    
    XQParameters parms = null;
    IEndpointConfigImpl endpointConfigImpl = null;

    // pull out the XQParameters object
    XQEndpoint ep = null;
    // Only these two config kinds expose XQParameters; any other implementation leaves parms null,
    // so no endpoint is created and null is returned.
    if (config instanceof IEndpointConfigImpl) {
      endpointConfigImpl = (IEndpointConfigImpl)config;
    } else if (config instanceof XQEndpointConfigAdapter) {
      endpointConfigImpl = (IEndpointConfigImpl)((XQEndpointConfigAdapter)config).getDelegate();     
    }
    if (endpointConfigImpl!=null) 
      parms = endpointConfigImpl.getParameters();

    if (parms != null) { 
      // Records the owning service in the endpoint's parameters before it is built.
      parms.setParameter("TransientEndpointServiceName", 1, m_serviceInstanceName);
      boolean isTemp = false;
      String isTempDestination = parms.getParameter("TemporaryEndpoint", 1, "false");
      try {
        // Anything other than "true" (any case) yields false, so a missing or malformed value
        // means a non-temporary endpoint.
        isTemp = (new Boolean(isTempDestination)).booleanValue();
      }
      catch (Exception e) { // not an error
      }
      
      // The endpoint is built unregistered; it receives messages only after
      // registerAsEntryEndpoint is called for it.
      ep = EndpointManager.getInstance().createUnregisteredEndpoint((XQEndpointConfig)endpointConfigImpl,
          isTemp, null, null);
      // Keyed by config name, so isEndpointTransient and getTransientEndpoint find it by that
      // name.
      m_managedTransients.put(config.getName(), ep);
    }

    return ep;
  }

  /**
   * Unregister the endpoint and remove it from the transient repository. 
   * 
   * @param name the configured name for the endpoint to remove
   */
  private void removeTransientEndpoint(final String name) 
  {
    XQEndpoint ep = (XQEndpoint)m_managedTransients.get(name);
    if (ep != null) {
      try {
        // Failures while stopping listeners are ignored so the map entry is always removed; an
        // endpoint never registered as an entry point also fails here.
        unregisterAsEntryEndpoint(ep);
      }
      catch (Throwable t) {
      }
      m_managedTransients.remove(name);
    }
    return;
  }
 
  /**
   * Does the name of this endpoint match a transient endpoint?
   * 
   * @return null if no transient endpoint exists or the XQEndpoint if it does exist.
   */
  public XQEndpoint getTransientEndpoint(final String name) {
    XQEndpoint ep = (XQEndpoint)m_managedTransients.get(name);
    if (ep != null)
      return ep;
    
    return null;
  }
  
  /**
   * Register this endpoint as an entry point for incoming messages.
   * Starts the endpoint running as soon as possible, but obeys the state 
   * of the service. 
   * 
   * @param endpoint the XQEndpoint to register
   * @param numListeners number of worker threads to create for this endpoint 
   * @throws XQEndpointException any error
   */
  public void registerAsEntryEndpoint(final XQEndpoint endpoint, final int numListeners) throws XQEndpointException
  {
    try {
     
      // At least one listener is needed; zero or negative counts are rejected before any container
      // is added.
      if (numListeners <= 0)
        throw new XQEndpointException("Number of listeners invalid. ");
      
      // need to extend our naming to allow multiple same-named transient 
      // endpoints to exist
      String contextName = m_serviceInstanceName;
      if (isEndpointTransient(endpoint.getName())) {
        // Transient endpoints get a context name unique per endpoint, e.g. service "svc" and
        // endpoint "ep1" give "DYNAMIC_svc_ep1", so several can coexist under one service.
        contextName = "DYNAMIC_"+ contextName + "_" + endpoint.getName();
      }
      else  // is this endpoint a valid entry point for this service
      {
        // A non-transient endpoint is accepted only if it is this service's configured entry
        // endpoint.
        if (!(endpoint.getName().equals(m_entryEndpointName)))
          throw new XQEndpointException("Cannot register `" + endpoint.getName() +  "` as an entry endpoint " +
              "as it is not a configured entry endpoint for this service");
      }

      // get the dispatcher from the registry
      XQDispatcher xqDispatcher = XQRegistry.instance().lookupService(
          m_serviceInstanceName);

      // Containers are always added, but started only when the service is already STARTED;
      // otherwise the service's own start is left to run them.
      xqDispatcher.addEndpointContextContainers(contextName, (Endpoint) endpoint,
          numListeners);

      // get the current state of the service
      if (xqDispatcher.getLifeCycleManager().getCurrentServiceState() != XQState.STARTED) {
        return;
      }

      // start the endpoint context container
      xqDispatcher.startEndpointContextContainers(contextName, endpoint.getName());
    }
    catch (XQEndpointException e) {
      // Rethrown unchanged so it is not wrapped by the generic handler below.
      throw e;
    }
    catch (Throwable t) {
      throw new XQEndpointException(t);
    }
  }
  
  /**
   * Unregister the entry point and stop its containers. 
   * 
   * @param endpoint The XQEndpoint to unregister as an entry point.
   * @throws XQEndpointException any error
   */
  public void unregisterAsEntryEndpoint(final XQEndpoint endpoint) throws XQEndpointException {
    try {

      // need to extend our naming to allow multiple same-named transient
      // endpoints to exist
      String contextName = m_serviceInstanceName;
      if (isEndpointTransient(endpoint.getName())) {
        // Must build the same context name as registerAsEntryEndpoint, so removeTransientEndpoint
        // calls this while the endpoint is still in the map.
        contextName = "DYNAMIC_" + contextName + "_" + endpoint.getName();
      }
      else  // is this endpoint a valid entry point for this service
      {
        if (!(endpoint.getName().equals(m_entryEndpointName)))
          throw new XQEndpointException("Cannot unregister `" + endpoint.getName() +  "` as an entry endpoint " +
              "as it is not a configured entry endpoint for this service");
      }
      
      XQDispatcher xqDispatcher = XQRegistry.instance().lookupService(
          m_serviceInstanceName);
      // Containers are stopped before they are destroyed.
      xqDispatcher.stopEndpointContextContainers(contextName,
        endpoint.getName(), true);
      xqDispatcher.destroyEndpointContextContainers(contextName, endpoint
        .getName());
    }
    catch (Throwable t) {
      throw new XQEndpointException(t);
    }
  }

  public String getEntryEndpoint(XQMessage msg) {
    XQMessageInternal internalMsg = (XQMessageInternal) msg;
    // Reads the entry endpoint name from the message's sideband properties; the message must be an
    // XQMessageInternal or the cast fails.
    String entryPoint = (String) internalMsg.getSidebandProperty("SonicESB.CurrentEntryEndpoint");
    return entryPoint;
  }

  /**
   * Lookup the endpoints configuration information and return it. 
   *  
   * @param name endpoint name that is currently configured
   * @return existing endpoint configuration
   * @throws XQEndpointNotFoundException
   */
  private XQEndpointConfig getEndpointConfig(final String name) throws XQEndpointNotFoundException 
  {
    try {
      XQConfigManager cmgr = XQConfigManager.getInstance(null);
      return cmgr.lookupEndpointConfig(name);
    } catch( XQConfigurationException ne) {
      throw new XQEndpointNotFoundException(ne);
    }
  }

  /**
   * Return the entry endpoint configuration information for this service instance
   * 
   * @return existing endpoint configuration for entry point 
   * @throws XQEndpointNotFoundException
   */
  private XQEndpointConfig getEntryEndpointConfig() throws XQEndpointNotFoundException 
  {
    // No entry endpoint configured yields null rather than an exception.
    if (m_entryEndpointName == null)
      return null;
    else
      return getEndpointConfig(m_entryEndpointName);
    
  }

/* (non-Javadoc)
 * @see com.bradetec.xq.XQEndpointManager#releaseTransientEndpoints()
 */
public void releaseTransientEndpoints() {
  // remove the references
  if (m_managedTransients != null)
    m_managedTransients.clear();
}

}
