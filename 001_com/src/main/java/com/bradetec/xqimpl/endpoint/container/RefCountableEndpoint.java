package com.bradetec.xqimpl.endpoint.container;

import com.bradetec.xq.XQEndpointException;
import com.bradetec.xq.XQEndpointTimeoutException;
import com.bradetec.xq.XQMessage;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQQualityofService;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.service.IXQMessageListener;
import com.bradetec.xqimpl.service.XQDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * An endpoint shared by reference count (see EndpointManager.getRefEndpoint): the manager
 * counts the references under the endpoint's name and destroys the endpoint when the last
 * one is released. Every other call goes to the shared endpoint.
 */
public class RefCountableEndpoint implements Endpoint
{
    private final Endpoint m_endpoint;
    private final EndpointManager.EndpointRefCount m_refCount;

    RefCountableEndpoint(Endpoint endpoint, EndpointManager.EndpointRefCount refCount)
    {
        m_endpoint = endpoint;
        m_refCount = refCount;
    }

    public String getName() { return m_endpoint.getName(); }
    public XQMessage createMessage() throws XQEndpointException { return m_endpoint.createMessage(); }
    public XQMessage call(XQMessage msg, long timeout) throws XQEndpointException, XQEndpointTimeoutException
    {
        return m_endpoint.call(msg, timeout);
    }
    public XQEndpointConfig getConfig() { return m_endpoint.getConfig(); }
    public XQParameters getParameters() { return m_endpoint.getParameters(); }
    public String getConnectionName() { return m_endpoint.getConnectionName(); }
    public void send(String action, XQMessage msg) throws XQEndpointException { m_endpoint.send(action, msg); }
    public void send(XQMessage msg) throws XQEndpointException { m_endpoint.send(msg); }
    public HashMap<String, String> sendWithQoS(String requestDestination, boolean requestQueue, XQQualityofService qos,
                                               XQMessage msg) throws XQEndpointException
    {
        return m_endpoint.sendWithQoS(requestDestination, requestQueue, qos, msg);
    }
    public void setMessageListener(String qos, IXQMessageListener listener, Map<String, Object> namespaces) throws Exception
    {
        m_endpoint.setMessageListener(qos, listener, namespaces);
    }
    public void stopMessageListener(String qos) throws Exception { m_endpoint.stopMessageListener(qos); }
    public EndpointContext createContext(String name, String qos, XQDispatcher dispatcher, String serviceType) throws Exception
    {
        return m_endpoint.createContext(name, qos, dispatcher, serviceType);
    }
    /**
     * False: callers cast to JMSEndpoint when this is true, and this wrapper is not one.
     */
    public boolean isJMS() { return false; }

    /**
     * Releases this holder's reference; the manager destroys the shared endpoint when it was the
     * last one.
     */
    public void destroy()
    {
        m_refCount.endpointDestroyed();
    }

    /**
     * Destroys the shared endpoint; called by the manager once no reference is left.
     */
    void destroyEndpoint()
    {
        m_endpoint.destroy();
    }
}
