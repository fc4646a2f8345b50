/*
 * Connects the configuration back end to a running domain over a JMS management connector and
 * gives both configuration and runtime access through it. connect builds the connector first, then
 * a directory service proxy on top of it, and derives the file system service, bean factory,
 * config manager, file system and config server from that proxy, storing them in inherited fields.
 * Runtime calls go straight to the connector, while name mapping goes through the config server.
 * connect must succeed before the other methods are used, and disconnect and cleanup release the
 * same objects in the order bean factory, config manager, config server, connector.
 */
package com.bradetec.esb.mgmtapi.impl;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.comm.IRetryCallback;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;
import com.bradetec.mf.jmx.client.JMSConnectorAddress;
import com.bradetec.mf.jmx.client.JMSConnectorClient;
import com.bradetec.mx.config.ConfigServerFactory;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.util.SonicFSFileSystem;
import com.bradetec.xqimpl.config.IConfigSPI;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.mgmtapi.config.XQMgmtBeanFactory;

import java.util.Hashtable;

import javax.management.AttributeNotFoundException;
import javax.management.InstanceNotFoundException;
import javax.management.MBeanException;
import javax.management.MalformedObjectNameException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.naming.NamingException;

public class DSConfigSPIImpl extends ConfigBase implements IConfigSPI, IRetryCallback
{
    /**
     * Set by connect and cleared to null by disconnect, so hasRuntimeConnection treats null as not
     * connected.
     */
    protected JMSConnectorClient m_connector = null;

    public DSConfigSPIImpl()
    {
    }

    @Override
    public void connect()
    {
        Exception exception = null;

        // Connection settings come from the inherited url, user and password fields and reach
        // JMSConnectorAddress under these keys.
        Hashtable env = new Hashtable();
        env.put("ConnectionURLs", url);
        env.put("DefaultUser", user);
        env.put("DefaultPassword", password);

        try
        {
            JMSConnectorAddress addr = new JMSConnectorAddress(env);
            m_connector = new JMSConnectorClient();
            // The connector is connected first because every service built below reaches the
            // domain through it.
            m_connector.connect(addr, requestTimeout);

            // For a domainName of Domain1 this yields the name Domain1.DIRECTORY
            // SERVICE:ID=DIRECTORY SERVICE.
            ObjectName dsname =
                new ObjectName(domainName + "." + "DIRECTORY SERVICE:ID=DIRECTORY SERVICE");
            m_adminService = new DirectoryServiceProxy(m_connector, dsname);
            // One proxy object serves as both the admin service and the file system service, so
            // this cast relies on DirectoryServiceProxy implementing IDirectoryFileSystemService.
            m_fsService = (IDirectoryFileSystemService)m_adminService;
            m_esbBeanFactory = new XQMgmtBeanFactory();
            m_esbBeanFactory.connect(m_fsService);

            m_configManager = new XQConfigManager(m_adminService, user);
            m_sfs = new SonicFSFileSystem(m_fsService, user);
            m_configServer = ConfigServerFactory.connectConfigServer(m_fsService, true, true);
            // Registers this object with the config manager and as the connector's retry callback,
            // so the connector can call onRequestFailure on failed requests.
            m_configManager.setUtilityObject(this);
            m_connector.registerRetryCallback(this);
            // Timeouts and the connection listener are applied only after all services above were
            // built, using values from inherited fields.
            m_connector.setRequestTimeout(requestTimeout);
            m_connector.setConnectionListener(m_connectionListener);
            m_connector.setSocketConnectTimeout(socketConnectionTimeout);
            m_connector.setConnectTimeout(connectTimeout);
        }
        catch (MalformedObjectNameException e)
        {
            exception = e;
        }
        catch (NullPointerException e)
        {
            exception = e;
        }
        catch (MgmtException e)
        {
            exception = e;
        }
        catch (ConfigServiceException e)
        {
            exception = e;
        }
        finally
        {
            // Only the four caught exception types reach this branch; any other exception
            // propagates without cleanup. cleanup releases whatever was built, and any error it
            // raises is discarded so the thrown ESBAPIException carries the original cause.
            if (exception != null)
            {
                try
                {
                    cleanup();
                }
                catch (ESBAPIException e)
                {
                }
                throw new ESBAPIException(exception);
            }
        }
    }

    /**
     * Returning early when no bean factory exists makes a second call, or a call after a failed
     * connect, do nothing; the finally block still runs and clears every field.
     */
    @Override
    public void disconnect()
    {
        Exception exception = null;

        try
        {
            if (m_esbBeanFactory == null)
            {
                return;
            }

            m_esbBeanFactory.disconnect();
            m_configManager.close();
            m_configServer.close();
            m_connector.disconnect();
        }
        catch (ConfigServiceException ce)
        {
            exception = ce;
        }
        catch (NamingException ne)
        {
            exception = ne;
        }
        finally
        {
            // release references to the config objects
            m_esbBeanFactory = null;
            m_configManager = null;
            m_sfs = null;
            m_domainName = null;
            m_connector = null;
            m_configServer = null;
        }

        // Rethrown only after the finally block, so the fields are cleared even when a close
        // fails.
        if (exception != null)
        {
            throw new ESBAPIException(exception);
        }
    }

    /**
     * Releases each object only if it exists, so it works on a partly built connection; the
     * connector is disconnected and dropped only while it reports being connected. The first
     * exception stops the remaining steps and is wrapped in ESBAPIException.
     */
    void cleanup()
    {
        try
        {
            if (m_esbBeanFactory != null)
            {
                m_esbBeanFactory.disconnect();
                m_esbBeanFactory = null;
            }

            if (m_configManager != null)
            {
                m_configManager.close();
                m_configManager = null;
            }

            if (m_sfs != null)
            {
                m_sfs = null;
            }

            if (m_configServer != null)
            {
                m_configServer.close();
                m_configServer = null;
            }

            if (m_connector != null && m_connector.isConnected() == true)
            {
                m_connector.disconnect();
                m_connector = null;
            }
        }
        catch (Exception e)
        {
            throw new ESBAPIException(e);
        }
    }

	@Override
	public String storageToLogical(String storageName) throws ESBAPIException
    {
        try
        {
            // Delegates to the config server opened in connect, wrapping its failure.
            return m_configServer.storageToLogical(storageName);
        }
        catch (ConfigServiceException configE)
        {
            throw new ESBAPIException(configE);
        }

    }

	@Override
	public String logicalToStorage(String logical) throws ESBAPIException
    {
        try
        {
            return m_configServer.logicalToStorage(logical);
        }
        catch (ConfigServiceException ex)
        {
            throw new ESBAPIException(ex);
        }
    }

	/**
	 * Always answers 0, whatever the failed target, URL or exception.
	 */
	public short onRequestFailure(String failedTarget, String failedConnectionURL, Exception e, short[] allowedResponseValues)
    {
        return 0;
    }

	@Override
	public Object getRuntimeAttribute(ObjectName objectName, String attributeName)
		throws ESBAPIException
	{
        // Reads the attribute over the live connector; each JMX failure is wrapped unchanged in
        // ESBAPIException.
        try
        {
            return m_connector.getAttribute(objectName, attributeName);
        }
        catch (AttributeNotFoundException e1)
        {
            throw new ESBAPIException(e1);
        }
        catch (MBeanException e1)
        {
            throw new ESBAPIException(e1);
        }
        catch (ReflectionException e1)
        {
            throw new ESBAPIException(e1);
        }
        catch (InstanceNotFoundException e1)
        {
            throw new ESBAPIException(e1);
        }
	}

	@Override
	public Object invoke(ObjectName objectName, String operationName, Object[] params, String[] signature) throws ESBAPIException
	{
        try
        {
            // Invokes the operation over the live connector, with params and signature passed
            // through as given.
            return m_connector.invoke(objectName, operationName, params, signature);
        }
        catch (ReflectionException e)
        {
            throw new ESBAPIException(e);
        }
        catch (InstanceNotFoundException e)
        {
            throw new ESBAPIException(e);
        }
        catch (MBeanException e)
        {
            throw new ESBAPIException(e);
        }
	}

	@Override
	public boolean hasRuntimeConnection()
	{
		// The null check comes first because disconnect clears the connector.
		return (m_connector != null) && m_connector.isConnected();
	}

}
