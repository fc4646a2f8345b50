/*
 * Resolves addresses and endpoints that belong to a transient endpoint service, marked by the
 * TransientEndpointServiceName parameter in their endpoint configuration. getTransientEndpoint
 * returns null wherever the address, its config, the parameters or that parameter is missing;
 * otherwise it looks the named service up in the registry and asks that service's endpoint manager
 * for the endpoint with the address's name.
 */
package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xq.XQAddress;
import com.bradetec.xq.XQParameters;
import com.bradetec.xqimpl.config.IEndpointConfigImpl;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.envelope.IXQAddressImpl;
import com.bradetec.xqimpl.service.XQDispatcher;
import com.bradetec.xqimpl.service.XQEndpointManagerImpl;
import com.bradetec.xqimpl.service.XQRegistry;

public class EndpointUtils {
	public static Endpoint getTransientEndpoint(XQAddress address){
		
		if (! (address instanceof IXQAddressImpl)  )
			return null;
		
		XQConfiguration xqconfig = ((IXQAddressImpl)address).getConfig();
		
		if (xqconfig == null ||  ! (xqconfig instanceof IEndpointConfigImpl) )
			return null;
		
		IEndpointConfigImpl config = (IEndpointConfigImpl)xqconfig;
		
		XQParameters parms = config.getParameters();
		if (parms == null)
			return null;
		
		String transientEndpointServiceInstanceName = parms.getParameter("TransientEndpointServiceName",1);
		
		if (transientEndpointServiceInstanceName == null)
			return null;
		
		String endpointName = address.getName();
		
		XQDispatcher transientDispatcher = XQRegistry.instance().lookupService(transientEndpointServiceInstanceName);
		
		XQEndpointManagerImpl owner = (XQEndpointManagerImpl)transientDispatcher.getEndpointManager();
		return (Endpoint)owner.getTransientEndpoint(endpointName);
	}
	
    /**
     * Applies the same parameter test as getTransientEndpoint to an endpoint's own config; the
     * cast requires that config to be an IEndpointConfigImpl.
     */
    public static boolean isTransientEndpoint(Endpoint ep) {
    	IEndpointConfigImpl config = (IEndpointConfigImpl) ep.getConfig();
    		if (config == null) return false;
    	XQParameters parms = config.getParameters();
    		if (parms == null) return false;
    	return parms.getParameter("TransientEndpointServiceName",1) != null;
    }
}
