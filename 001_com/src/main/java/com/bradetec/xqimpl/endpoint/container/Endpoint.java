/*
 * Defines what the container needs from an endpoint beyond XQEndpoint: its configuration and
 * parameters, sending with or without an action or QoS, attaching and stopping message listeners
 * per QoS, creating contexts, and reporting whether it is a JMS endpoint.
 */
package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xq.XQEndpoint;
import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.service.XQDispatcher;

import java.util.HashMap;
import java.util.Map;

public interface Endpoint extends XQEndpoint  
{
    public XQEndpointConfig getConfig();
    public XQParameters     getParameters();
    public String 		getConnectionName();
    public void           	send(final String action, final XQMessage msg)
        throws XQEndpointException;

    public void send(final  XQMessage msg) throws XQEndpointException;
    
    public HashMap<String, String> sendWithQoS(String requestDestination, boolean requestQueue, XQQualityofService qos, final XQMessage msg) throws XQEndpointException;
    public void destroy();
    public void setMessageListener(String qos, IXQMessageListener listener, Map<String, Object> namespaces) throws Exception;
    public void stopMessageListener(String qos)throws Exception;
    public EndpointContext createContext(String name, String qos, XQDispatcher dispatcher, String serviceType) throws Exception ;
    /**
     * EndpointCleaner casts to JMSEndpoint when this returns true, so a true result requires the
     * object to be a JMSEndpoint.
     */
    public boolean isJMS();
    
}
