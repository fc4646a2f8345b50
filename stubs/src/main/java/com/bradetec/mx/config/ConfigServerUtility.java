// Stand-in for ConfigServerUtility of the management framework's configuration layer, which this project
// does not hold: connects tools to a domain's directory service and configuration server. The domain's
// directory service is the local folder store (see DirectoryStore).
package com.bradetec.mx.config;

import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;

import java.util.Hashtable;

import javax.management.ObjectName;

public class ConfigServerUtility
{
    private JMSConnectorClient m_connector;
    private DirectoryServiceProxy m_ds;
    private ConfigServer m_server;
    private boolean m_local;

    public void connect(String domain, String url, String user, String password, boolean local) throws ConfigServiceException
    {
        Hashtable env = new Hashtable();
        env.put("ConnectionURLs", url == null ? "" : url);
        if (user != null)
            env.put("DefaultUser", user);
        if (password != null)
            env.put("DefaultPassword", password);
        m_connector = new JMSConnectorClient();
        m_connector.connect(new JMSConnectorAddress(env));
        try
        {
            connect(new DirectoryServiceProxy(m_connector, new ObjectName(domain + ".DIRECTORY SERVICE:ID=DIRECTORY SERVICE")), local);
        }
        catch (Exception e)
        {
            throw new ConfigServiceException("Cannot connect to domain " + domain + ": " + e.getMessage(), e);
        }
    }

    public void connect(IDirectoryFileSystemService ds, boolean local) throws ConfigServiceException
    {
        m_ds = (DirectoryServiceProxy) ds;
        m_server = new ConfigServer(m_ds);
        m_local = local;
    }

    public boolean isLocal()
    {
        return m_local;
    }

    public IDirectoryFileSystemService getDirectoryService()
    {
        return m_ds;
    }

    public IConfigServer getConfigServer()
    {
        return m_server;
    }

    /** The stored element at the path, as XML. */
    public String exportBean(String path) throws ConfigServiceException
    {
        try
        {
            return m_ds.exportElementToXML(path);
        }
        catch (DirectoryServiceException e)
        {
            throw new ConfigServiceException(e.getMessage(), e);
        }
    }

    public void disconnect() throws ConfigServiceException
    {
        if (m_server != null)
            m_server.close();
        if (m_connector != null)
            m_connector.disconnect();
        m_server = null;
        m_ds = null;
        m_connector = null;
    }
}
