// Stand-in for JMSConnectorClient of the management framework's JMX client, which this project does not
// hold: a connection to the management node. Here the node is this JVM's platform MBean server
// (ManagementNode), which holds each domain's directory service over the local folder store.
package com.bradetec.mf.jmx.client;

import com.bradetec.mf.comm.IRetryCallback;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.NotificationFilter;
import javax.management.NotificationListener;
import javax.management.ObjectInstance;
import javax.management.ObjectName;
import javax.management.ReflectionException;

public class JMSConnectorClient
{
    private JMSConnectorAddress m_address;
    private boolean m_connected;
    private boolean m_failWhenDisconnected;
    private long m_connectTimeout;
    private long m_socketConnectTimeout;
    private long m_requestTimeout;
    private IConnectionListener m_connectionListener;
    private IRetryCallback m_retryCallback;

    public void connect(JMSConnectorAddress address)
    {
        m_address = address;
        m_connected = true;
    }

    /**
     * The timeout is ignored here and connecting always succeeds at once, unlike the framework's
     * client, which waits up to the timeout for the management node.
     */
    public void connect(JMSConnectorAddress address, long timeout)
    {
        connect(address);
    }

    public void disconnect()
    {
        m_connected = false;
    }

    public boolean isConnected()
    {
        return m_connected;
    }

    private void checkConnected()
    {
        if (!m_connected && m_failWhenDisconnected)
            throw new IllegalStateException("Not connected");
    }

    public ObjectInstance getObjectInstance(ObjectName name) throws InstanceNotFoundException
    {
        checkConnected();
        ManagementNode.resolve(name);
        return ManagementNode.getServer().getObjectInstance(name);
    }

    public Object getAttribute(ObjectName name, String attribute)
        throws AttributeNotFoundException, MBeanException, ReflectionException, InstanceNotFoundException
    {
        checkConnected();
        ManagementNode.resolve(name);
        return ManagementNode.getServer().getAttribute(name, attribute);
    }

    public Object invoke(ObjectName name, String operation, Object[] params, String[] signature)
        throws ReflectionException, InstanceNotFoundException, MBeanException
    {
        checkConnected();
        ManagementNode.resolve(name);
        return ManagementNode.getServer().invoke(name, operation, params, signature);
    }

    public void addNotificationListener(ObjectName name, NotificationListener listener, NotificationFilter filter, Object handback)
        throws InstanceNotFoundException
    {
        checkConnected();
        ManagementNode.resolve(name);
        ManagementNode.getServer().addNotificationListener(name, listener, filter, handback);
    }

    public void setFailWhenDisconnected(boolean fail)
    {
        m_failWhenDisconnected = fail;
    }

    public void setConnectTimeout(long timeout)
    {
        m_connectTimeout = timeout;
    }

    public void setSocketConnectTimeout(long timeout)
    {
        m_socketConnectTimeout = timeout;
    }

    public void setRequestTimeout(long timeout)
    {
        m_requestTimeout = timeout;
    }

    public void setConnectionListener(IConnectionListener listener)
    {
        m_connectionListener = listener;
    }

    public void registerRetryCallback(IRetryCallback callback)
    {
        m_retryCallback = callback;
    }
}
