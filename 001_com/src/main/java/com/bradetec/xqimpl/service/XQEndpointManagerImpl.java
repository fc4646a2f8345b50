/*
 * Resolves, creates, removes and registers endpoints for one service instance by placing a
 * per-instance map of transient endpoints in front of the shared EndpointManager and the
 * XQConfigManager configuration. getEndpoint, isEndpointDefined and removeEndpoint check the
 * transient map first and fall through to EndpointManager only when the name is not there.
 * createTransientEndpoint builds an unregistered endpoint from a configuration, often one produced
 * by cloneEndpointConfig or cloneEntryEndpointConfig, and stores it in the map.
 * registerAsEntryEndpoint then asks this service's XQDispatcher, found in XQRegistry by the
 * instance name, to attach listener containers to it. Removing a transient endpoint tries to
 * unregister those containers before dropping it from the map.
 */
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

public class XQEndpointManagerImpl implements XQEndpointManager
{
    /**
     * Key for finding this service's XQDispatcher in XQRegistry. It is also written into the
     * parameters of each transient endpoint created here and forms the base of transient context
     * names.
     */
    private String m_serviceInstanceName = null;
    /**
     * The only non-transient endpoint name that registerAsEntryEndpoint and
     * unregisterAsEntryEndpoint accept.
     */
    private String m_entryEndpointName = null; 

	/**
	 * Transient endpoints created through this manager, keyed by the configuration name passed to
	 * createTransientEndpoint. An entry stays until removeEndpoint or releaseTransientEndpoints
	 * removes it.
	 */
	private Map<String, XQEndpoint> m_managedTransients = new HashMap<String, XQEndpoint>();
    

    public XQEndpointManagerImpl(String serviceInstanceName, String entryEndpointName)
    {
        this.m_serviceInstanceName = serviceInstanceName;
        this.m_entryEndpointName = entryEndpointName;
    }

	/**
	 * A transient endpoint hides a static endpoint of the same name, because the transient map is
	 * read first.
	 */
	public XQEndpoint getEndpoint(String endpointName)
			throws XQEndpointCreationException 
	{
        //try transient endpoints first.
        XQEndpoint ep = getTransientEndpoint(endpointName);
        if (ep != null)
        {
            return ep;
        }
        
        //now get the static flavor
        return EndpointManager.getInstance().getEndpoint(endpointName);
    }


	public boolean isEndpointDefined(String endpointName) 
	{
        XQEndpoint ep = getTransientEndpoint(endpointName);
        if (ep != null)
        {
            return true;
        }
        // Otherwise asks EndpointManager, so this returns true for either kind of endpoint, unlike
        // isEndpointTransient.
        return EndpointManager.getInstance().isEndpointDefined(endpointName);
	}

	public boolean isEndpointTransient(String endpointName) 
	{        
        XQEndpoint ep = getTransientEndpoint(endpointName);
        if (ep != null)
            return true;
        else 
            return false;
    }


    /**
     *  @see com.bradetec.xq.XQEndpointManager#isEndpointConfigured(String)
     */ 
	public boolean isEndpointConfigured(String endpointName) {
        try {
            // Only a lookup that does not throw counts as configured; the returned configuration
            // is discarded, and XQConfigurationException means not configured.
            XQConfigManager cmgr = XQConfigManager.getInstance(null);
            cmgr.lookupEndpointConfig(endpointName);
                    
            return true;
        } catch (XQConfigurationException ne) {
        }
        
        return false;
    }



	public void removeEndpoint(String endpointName)
			throws XQEndpointNotFoundException 
	{
        //first try Transient end points
        XQEndpoint ep = getTransientEndpoint(endpointName);
        if (ep != null)
        {
            // Transient entries go through removeTransientEndpoint so their entry containers are
            // torn down, and EndpointManager is not asked about them in this branch.
            removeTransientEndpoint(endpointName);            
        }
        else
        {
            EndpointManager.getInstance().removeEndpoint(endpointName);
        }
	}


    /**
     *  @see com.bradetec.xq.XQEndpointManager#cloneEndpointConfig
     */
	public IEndpointConfig cloneEndpointConfig(String existingEndpointName, String newEndpointName) throws XQEndpointNotFoundException
	{
        // Throws XQEndpointNotFoundException when the configuration lookup fails. Only the clone
        // is renamed.
        XQEndpointConfig originalConfig = getEndpointConfig(existingEndpointName);
        XQEndpointConfig newConfig = (XQEndpointConfig)originalConfig.clone();
        newConfig.setName(newEndpointName);

        // wrapper endpoint config class to those xq endpoint
        // which is JMSEndpoint
        
        if (newConfig.getType().equalsIgnoreCase("JMSType"))
        {
            // The type test ignores case. createTransientEndpoint unwraps this JMS adapter again
            // through getDelegate to reach the parameters.
            return new XQJMSEndpointConfigAdapter(newConfig);
        }
        else
        {
            return newConfig;
        }
    }



    /**
     * @see com.bradetec.xq.XQEndpointManager#cloneEntryEndpointConfig
     */
	public IEndpointConfig cloneEntryEndpointConfig(String newEndpointName) throws XQEndpointNotFoundException 
	{
        // Same steps as cloneEndpointConfig but for the entry endpoint named at construction, and
        // the clone is returned without a JMS adapter whatever its type.
        XQEndpointConfig originalConfig = getEntryEndpointConfig();
        XQEndpointConfig newConfig = (XQEndpointConfig)originalConfig.clone();
        newConfig.setName(newEndpointName);
        return newConfig;
	}

	

    

    /**
     * Any failure while unregistering is swallowed, so the map entry is removed whether or not
     * unregistration succeeded.
     */
    private void removeTransientEndpoint(String endpointName)
    {
        XQEndpoint ep = m_managedTransients.get(endpointName);
        if (ep != null)
        {
            try
            {
                unregisterAsEntryEndpoint(ep);
            }
            catch (Throwable t)
            {
            	// By design, do nothing.
            }
            m_managedTransients.remove(endpointName);
        }
    }


    /**
     * Plain map read that returns null for unknown names; callers treat null as "not transient".
     */
    public XQEndpoint getTransientEndpoint(String endpointName) 
    {
        XQEndpoint ep = m_managedTransients.get(endpointName);
        if (ep != null)
        {
            return ep;
        }
        return null;
    }
    

    /**
     * Rejects a name already known to the configuration or to the transient map, throwing
     * XQEndpointCreationException.
     */
    public XQEndpoint createTransientEndpoint(IEndpointConfig config) 
    throws XQEndpointCreationException 
    {
        // config name must be neither configured nor an existing transient endpoint.
        if (this.isEndpointConfigured(config.getName()) == true
                || this.isEndpointTransient(config.getName()) == true)
        {
            throw new XQEndpointCreationException("Endpoint already exists: "+config.getName());    
        }

        XQParameters parms = null;
        IEndpointConfigImpl endpointConfigImpl = null;
        XQEndpoint ep = null;

        // Parameters are reachable only through an IEndpointConfigImpl, given directly or behind
        // an XQEndpointConfigAdapter. Any other config type leaves parms null, so the method
        // returns null without creating or storing an endpoint.
        if (config instanceof IEndpointConfigImpl)
        {
            endpointConfigImpl = (IEndpointConfigImpl)config;
        }
        else if (config instanceof XQEndpointConfigAdapter)
        {
            // since XQJMSEndpoint may be passed in
            // need to get the parameter from this type
            endpointConfigImpl = (IEndpointConfigImpl)((XQEndpointConfigAdapter)config).getDelegate();
        }
        
        if (endpointConfigImpl != null)
        {
            parms = endpointConfigImpl.getParameters();
        }

        if (parms != null)
        {
            // Writes the owning service instance name into the parameters before the endpoint is
            // built from them.
            parms.setParameter("TransientEndpointServiceName", 1, m_serviceInstanceName);
            
            // also see if it's a temporary destination
            boolean isTemp = false;

            // A missing flag defaults to "false". Boolean(String) gives true only for "true" in
            // any letter case, so values such as "yes" or "1" give false.
            String isTempDestination = parms.getParameter("TemporaryEndpoint", 1, "false");
           
            try
            {
                isTemp = (new Boolean(isTempDestination)).booleanValue();
            }
            catch (Exception e)
            {
            	// By design, do nothing.
            }
            // The configuration behind an adapter is the one passed on, so an adapter works as
            // well as the configuration itself.
            ep = EndpointManager.getInstance().createUnregisteredEndpoint((XQEndpointConfig)endpointConfigImpl, isTemp, null, null);
            // Keyed by the config name, so later getTransientEndpoint, isEndpointTransient and
            // removeEndpoint calls must use that same name.
            m_managedTransients.put(config.getName(), ep);
        }


        return ep;
    }




	/**
	 * numListeners must be positive. A transient endpoint gets its own context: service Orders
	 * with endpoint Tmp1 gives DYNAMIC_Orders_Tmp1. A non-transient endpoint must be this
	 * service's entry endpoint and uses the context named after the service instance.
	 */
	public void registerAsEntryEndpoint(XQEndpoint endpoint, int numListeners)
			throws XQEndpointException 
	{
        try
        {
            if (numListeners <= 0)
                throw new XQEndpointException("Number of listeners invalid. ");
                    
            String contextName = m_serviceInstanceName;
            if (isEndpointTransient(endpoint.getName()) == true)
            {
                contextName = "DYNAMIC_"+contextName+"_"+endpoint.getName();
            }
            else if(endpoint.getName().equals(m_entryEndpointName)==false)
            {
                throw new XQEndpointException("Cannot register `"+ endpoint.getName()+"` as an entry endpoint as it is not a configured entry endpoint for this service");
            }

            XQDispatcher xqDispatcher = XQRegistry.instance().lookupService(m_serviceInstanceName);
            xqDispatcher.addEndpointContextContainers(contextName, (Endpoint)endpoint, numListeners);
            // Containers added while the service is STARTED are started at once; otherwise they
            // are only added here and not started.
            if (xqDispatcher.getLifeCycleManager().getCurrentServiceState() == XQState.STARTED)
            {
                xqDispatcher.startEndpointContextContainers(contextName, endpoint.getName());
            }
        }
        catch (XQEndpointException e)
        {
            // An XQEndpointException from validation passes through unchanged; any other Throwable
            // is wrapped in a new one.
            throw e;
        }
        catch (Throwable t)
        {
            throw new XQEndpointException(t);
        }
    }


	/**
	 * Builds the context name the same way registerAsEntryEndpoint does so it reaches the same
	 * containers, then stops and destroys them. Every failure, including a failed name check,
	 * comes back wrapped in a new XQEndpointException.
	 */
	public void unregisterAsEntryEndpoint(XQEndpoint endpoint)
			throws XQEndpointException 
	{
        try
        {
            String contextName = m_serviceInstanceName;
            if (isEndpointTransient(endpoint.getName()) == true)
            {
                contextName = "DYNAMIC_"+contextName+"_"+endpoint.getName();
            }
            else if(endpoint.getName().equals(m_entryEndpointName)==false)
            {
                throw new XQEndpointException("Cannot unregister `"+endpoint.getName()+"` as an entry endpoint as it is not a configured entry endpoint for this service");
            }

            XQDispatcher xqDispatcher;
            xqDispatcher = XQRegistry.instance().lookupService(m_serviceInstanceName);
            xqDispatcher.stopEndpointContextContainers(contextName, endpoint.getName(), true);
            xqDispatcher.destroyEndpointContextContainers(contextName, endpoint.getName());
        }
        catch (Throwable t)
        {
            throw new XQEndpointException(t);
        }
	}

    
    /**
     *  @see com.bradetec.xq.XQEndpointManager#getEntryEndpoint
     * This method returns the endpoint in the container that received the message,
     * read from the message's 'current entry endpoint' sideband property.
     */
	public String getEntryEndpoint(XQMessage msg) 
	{
        // The cast requires the internal message type; any other XQMessage implementation fails
        // with ClassCastException.
        XQMessageInternal internalMsg = (XQMessageInternal)msg;
        String entryPoint = (String) internalMsg.getSidebandProperty("SonicESB.CurrentEntryEndpoint");
        return entryPoint;
    }



    
    /**
     * Used by both clone methods. Turns a configuration lookup failure into
     * XQEndpointNotFoundException and keeps the original exception as its cause.
     */
    private XQEndpointConfig getEndpointConfig(String endpointName) throws XQEndpointNotFoundException
    {
        try 
        {
            XQConfigManager cmgr = XQConfigManager.getInstance(null);
            return cmgr.lookupEndpointConfig(endpointName);
        } 
        catch (XQConfigurationException ne) 
        {
            throw new XQEndpointNotFoundException(ne);
        }
    }
     
    

    private XQEndpointConfig getEntryEndpointConfig() throws XQEndpointNotFoundException
    {
        // With no entry endpoint name, returns null without any lookup.
        if (this.m_entryEndpointName == null)
        {
            return null;
        }
        return getEndpointConfig(m_entryEndpointName);
    }
    

	/**
	 * Empties the transient map without unregistering any entry containers, unlike
	 * removeTransientEndpoint. After this, none of those endpoints can be found by name here.
	 */
	public void releaseTransientEndpoints() 
	{
        if (m_managedTransients != null) 
        {
            m_managedTransients.clear();
        }
			
	}
}
