// Stand-in for ConnectorClient of the management framework's JMS communication layer, which this project
// does not hold: sends requests to a management target. Here the target is this JVM's management node
// (ManagementNode over the platform MBean server); the request "invoke" calls an MBean operation and
// "getAttribute" reads an MBean attribute.
package com.bradetec.mf.comm.jms;

import com.bradetec.mf.comm.IExceptionListener;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;

import java.util.Hashtable;

import javax.management.MBeanException;
import javax.management.ObjectName;

public class ConnectorClient
{
    private final String m_clientName;
    private final JMSConnectorClient m_connector = new JMSConnectorClient();
    private IExceptionListener m_exceptionListener;
    private String m_managementNode;
    private long m_connectTimeout;
    private long m_socketConnectTimeout;

    public ConnectorClient(String clientName)
    {
        m_clientName = clientName;
    }

    public void setExceptionListener(IExceptionListener listener)
    {
        m_exceptionListener = listener;
    }

    public void setConnectTimeout(long timeout)
    {
        m_connectTimeout = timeout;
    }

    public void setSocketConnectTimeout(long timeout)
    {
        m_socketConnectTimeout = timeout;
    }

    public void setManagementNode(String node)
    {
        m_managementNode = node;
    }

    public void connect(Hashtable env, long timeout) throws Exception
    {
        m_connector.connect(new JMSConnectorAddress(env), timeout);
    }

    public void close()
    {
        m_connector.disconnect();
    }

    public Object invoke(String commsType, String target, String operation, Object[] params, String[] signature) throws Exception
    {
        try
        {
            if (operation.equals("invoke"))
                return m_connector.invoke((ObjectName) params[0], (String) params[1], (Object[]) params[2], (String[]) params[3]);
            if (operation.equals("getAttribute"))
                return m_connector.getAttribute((ObjectName) params[0], (String) params[1]);
        }
        catch (MBeanException e)
        {
            throw e.getTargetException();
        }
        throw new UnsupportedOperationException("Request " + operation + " to " + target);
    }

    public Object invoke(String commsType, String target, String operation, Object[] params, String[] signature, String role) throws Exception
    {
        return invoke(commsType, target, operation, params, signature);
    }
}
