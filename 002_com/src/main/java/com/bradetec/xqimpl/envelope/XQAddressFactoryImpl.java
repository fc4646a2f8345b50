package com.bradetec.xqimpl.envelope;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQAddressFactory;
import com.bradetec.xq.XQAddressNotFoundException;
import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointCreationException;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQProcessAddress;
import com.bradetec.xqimpl.common.XQAbstractAddressImpl;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.config.XQGlobalConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.endpoint.container.Endpoint;
import com.bradetec.xqimpl.endpoint.container.EndpointManager;
import com.bradetec.xqimpl.endpoint.container.InvocationEndpointManager;
import com.bradetec.xqimpl.service.XQEndpointManagerImpl;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Hashtable;

import javax.jms.Destination;
import javax.jms.JMSException;

/**
 * class XQAddressFactoryImpl:
 * implementation of XQAddressFactory
 */

public class XQAddressFactoryImpl implements XQAddressFactory {
	
	/** <code>m_self</code> is the fully-qualified address of this service */
    private IXQAddressImpl m_self;
    
    /** <code>s_replyTo</code> is a magic address that corresponds to the REPLY_TO alias */
    private static IXQAddressImpl s_replyTo; 
    
    /** <code>s_log</code> is the shared log instance */
    private static XQLog s_log = XQLogImpl.getInstance();
    
    /** <code>m_endpointManager</code> references impl specific endpoint manager */
    private XQEndpointManagerImpl m_endpointManager;
    
	/** <code>s_globalRME</code> stores the global reply to endpoint, if any */
	private static IXQAddressImpl s_globalRME;
    
    static {
        // initialize the magic REPLY_TO address (type 3)
        s_replyTo = new XQAddressImpl();
        // Every factory hands out this one shared instance for the REPLY_TO alias, so callers may
        // compare it by identity and must never mutate it.
        s_replyTo.setName("REPLY_TO");
        s_replyTo.setType(3);
        
        // read global RME config
        String globalRME = null;
		// The global config may be absent; in that case no global RME is set and getGlobalRME
		// returns null.
		XQGlobalConfig globalCfg = XQGlobalConfig.getGlobalConfig();
		if (globalCfg != null) {
			globalRME = globalCfg.getGlobalRME();
		}
		
		// A blank or whitespace-only setting counts as unset rather than as an invalid address.
		if(globalRME != null && globalRME.trim().length() > 0) {
			try {
	            s_globalRME = new XQAddressImpl(globalRME);
	            s_log.logInformation("The global RME destination is set to `" + s_globalRME + "`");
	        } catch (Throwable e) {
	            s_log.logError("Invalid address `" + globalRME + "` specified for the global RME");
	            s_log.logDebug(e);
	            // Failing inside a static initializer makes class loading fail, so a bad global
	            // RME stops every use of this factory.
	            throw new IllegalArgumentException("Invalid address `" + globalRME + "` specified for the global RME", e);
	        }
		}
    }
	
	/**
	 * A null selfName leaves the self address null; a null endpointManager disables the transient
	 * endpoint lookup.
	 */
	public XQAddressFactoryImpl(String selfName, int type, XQEndpointManagerImpl endpointManager) {
        if (null != selfName) {        
            m_self = new XQAddressImpl(selfName, type);
        }        
        m_endpointManager = endpointManager;
    }

    public XQAddressFactoryImpl(String selfName, int type) {
        this(selfName, type, null);
    }     
    
	/**
	 * @see com.bradetec.xq.XQAddressFactory#createAddress(String, String)
	 */
	@Override
	public XQAddress createAddress(String name, String type)
			throws XQAddressNotFoundException {
		
		// REPLY_TO bypasses the configuration lookup, so it never raises
		// XQAddressNotFoundException.
		if ("REPLY_TO".equals(name)) {
			return s_replyTo;
		}
		else {
			return new XQAddressImpl(name, type, lookupConfigObject(name, type));
		}
	}
	
	/**
	 * @see com.bradetec.xq.XQAddressFactory#createAddress(String, int)
	 */
	@Override
	public XQAddress createAddress(String name, int type) throws XQAddressNotFoundException {
		if ("REPLY_TO".equals(name)) {
			return s_replyTo;
		}
		else {
			return new XQAddressImpl(name, type, lookupConfigObject(name, type));
		}
	}
	
	/**
	 * The caller supplies the configuration here, so nothing is looked up and unknown names are
	 * not rejected.
	 */
	public XQAddress createAddress(String name, String type,
			XQConfiguration config) throws XQAddressNotFoundException {
		
		if ("REPLY_TO".equals(name)) {
			return s_replyTo;
		}
		else {
			return new XQAddressImpl(name, type, config);
		}
	}
	
    public IXQAddressImpl createAddress(XQEndpointConfig source, 
										Destination destination,
										boolean isReplyTo)
    		throws XQAddressNotFoundException
	{
    	return createAddress(source, destination, null, null, isReplyTo);
	}
    
    /**
     * Creates an unregistered endpoint specific to an invocation and registers it
     * with the given invocation endpoint manager.
     * 
     * In addition it takes a String nameOverride as a parameter; this String is used as the port name of the EP being created
     */
    public IXQAddressImpl createInvocationEndpointAddress(XQEndpointConfig source, 
			Destination destination, String nameOverride, boolean isReplyTo, 
			InvocationEndpointManager iem) throws XQAddressNotFoundException
	{
		// Returns null when either destination or source is null, or when no endpoint name could
		// be obtained.
		XQAddressImpl result = null;

		if (destination != null && source != null)
		{
			EndpointManager endpointManager = EndpointManager.getInstance();
			XQEndpointConfig endpointConfig = null;
			
			String name = null;
			try {
				// create EPconfig
				endpointConfig  = endpointManager.createEndpointConfig(
						source, destination, isReplyTo);
				
				// The override is applied before the name is read, so the endpoint is registered
				// and addressed under the overriding name.
				if (nameOverride != null)
					endpointConfig.setName(nameOverride);
			
				name = endpointConfig.getName();
	
			} catch (JMSException e) {
				e.printStackTrace();
			}
			
			
			try {
				//create EP 
				Endpoint endpoint = endpointManager.createUnregisteredEndpoint(endpointConfig, true, null, null);
				// Registration happens even when name is null; only the returned address depends
				// on a non-null name.
				iem.registerEndpoint(name, endpoint);		
				result = (name == null) ? null : new XQAddressImpl(name, 0);
					
			} catch (XQEndpointCreationException e) {
				e.printStackTrace();
			}
		}
		
		return result;
    }
    
    /**
     * Creates an endpoint for the given destination if one is not already defined.
     */
    public IXQAddressImpl createAddress(XQEndpointConfig source, 
										Destination destination,
										XQConnectionConfig connectionConfig,
										Hashtable props,
										boolean isReplyTo) 
										throws XQAddressNotFoundException
	{
		// Every failure, including a missing config or endpoint creation error, is printed and
		// turned into a null result.
		XQAddressImpl result = null;

		try {
			if (destination != null && source != null)
			{
				EndpointManager endpointManager = EndpointManager.getInstance();
				
				XQEndpointConfig endpointConfig  = endpointManager.createEndpointConfig(
						source, destination, isReplyTo);
				String name = endpointConfig.getName();
				
				// An endpoint already defined under the derived name is reused as is;
				// connectionConfig and props then have no effect.
				if (!endpointManager.isEndpointDefined(name))
				{
					endpointManager.createEndpoint(endpointConfig, true, connectionConfig, props);
				}
				
				result = (name == null) ? null : new XQAddressImpl(name, 0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;

    }
	
	@Override
	public XQAddress createEndpointAddress(String name) throws XQAddressNotFoundException {
		// Type codes: 0 endpoint, 1 service, 2 process, matching the lookup type mapping.
		return new XQAddressImpl(name, 0, lookupConfigObject(name, 0));
	}
	
	@Override
	public XQAddress createServiceAddress(String name) throws XQAddressNotFoundException {
		return new XQAddressImpl(name, 1, lookupConfigObject(name, 1));
	}

	@Override
	public XQProcessAddress createProcessAddress(String name) throws XQAddressNotFoundException {
		// The cast assumes a process lookup yields an XQProcessConfig; any other result fails with
		// ClassCastException here.
		return new XQProcessAddressImpl(name, (XQProcessConfig)lookupConfigObject(name, 2));
	}
	
	@Override
	public XQProcessAddress createProcessAddress(String name, String step) throws XQAddressNotFoundException {
		return new XQProcessAddressImpl(name, step, (XQProcessConfig)lookupConfigObject(name, 2));
	}
	
	public XQProcessAddress createSingleUseProcessAddress(String name) throws XQAddressNotFoundException {
		XQProcessAddressImpl processAddress = new XQProcessAddressImpl
					(name, (XQProcessConfig)lookupConfigObject(name, 2));
		// Same as createProcessAddress except the address is flagged single-use.
		processAddress.setSingleUseAddress(true);
		return processAddress;
	}
	
	public XQProcessAddress createSingleUseProcessAddress(String name, String step) throws XQAddressNotFoundException {
		XQProcessAddressImpl processAddress = new XQProcessAddressImpl
				(name, step, (XQProcessConfig)lookupConfigObject(name, 2));
		processAddress.setSingleUseAddress(true);
		return processAddress;
	}

	/**
	 * @see com.bradetec.xq.XQAddressFactory#getReplyToAddress()
	 */
	@Override
	public XQAddress getReplyToAddress() {
		return s_replyTo;
	}

	public static XQAddress getReplyToStatic() {
		return s_replyTo;
	}
	
	/**
	 * Gets the global RME address, if set. 
	 * This method may return <tt>null</tt> if no global RME was setup.
	 * 
	 * @return the global reply-to address
	 */
	public static XQAddress getGlobalRME() {
		return s_globalRME;
	}
	
	/**
	 * @see com.bradetec.xq.XQAddressFactory#getSelfAddress()
	 */
	@Override
	public XQAddress getSelfAddress() {
		return m_self;
	}
	
	private XQConfiguration lookupConfigObject(String name, String type) 
	throws XQAddressNotFoundException {
		return lookupConfigObject(name, XQAbstractAddressImpl.getTypeAsInt(type));
	}
	
	/**
	 * Use the address type to lookup and return the referenced configuration object.
	 * Endpoints can be found locally (transient) or remotely (from DSM).
	 * All other address types can only be found remotely (from DSM).
	 */
	private XQConfiguration lookupConfigObject(String name, int addressType) 
	throws XQAddressNotFoundException {
		
		// Any failure, including a cast or config-manager error, is reported as
		// XQAddressNotFoundException with the cause kept.
		try {
		    // 1) First check for a matching transient endpoint if this is an endpoint lookup.
		    if (addressType == 0 && 
		    	m_endpointManager != null) {
		    	XQEndpoint transientEP = m_endpointManager.getTransientEndpoint(name);
		    	if (transientEP != null) {
		    		return ((Endpoint)transientEP).getConfig();
		    	}
		    }
		    // 2) Now look for a matching config in DSM.
		    XQConfigManager configManager = XQConfigManager.getInstance(null);
		    return (XQConfiguration) configManager.lookup(name, getConfigTypeFromAddressType(addressType));
		} catch (Exception e) {
			throw new XQAddressNotFoundException("Cannot locate address " + name + " in Directory Service.", e);
		}
	}
	
	/**
	 * Any unrecognised type, including 0 and the REPLY_TO type 3, maps to the endpoint config
	 * type.
	 */
	private String getConfigTypeFromAddressType(int addressType) {
		switch (addressType) {
			case 1:
				return "service";
			case 2:
				return "process";
			default:
				return "endpoint"; 
		}
	}

	@Override
	public XQAddress parseAddress(String address) {
		return new XQAddressImpl(address);
	}
	
	/**
     * Same as the variant with a name override, without overriding the endpoint name.
     */
    public IXQAddressImpl createInvocationEndpointAddress(XQEndpointConfig source, 
			Destination destination, boolean isReplyTo, 
			InvocationEndpointManager iem) throws XQAddressNotFoundException
	{
		return createInvocationEndpointAddress(source, destination, null, isReplyTo, iem);
    }
}
