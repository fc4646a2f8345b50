/*
 * Provides the config back end without a running domain, opening the domain's configuration
 * through TxnConfigServerUtility instead of a management connector. connect fills the inherited
 * config server, directory, bean factory, file system and config manager fields from that utility,
 * and disconnect closes the config manager, config server and utility in that order. Name mapping
 * returns null, runtime calls throw ESBAPIException and hasRuntimeConnection reports false, so
 * callers can tell that only configuration access is available.
 */
package com.bradetec.esb.mgmtapi.impl;

import com.bradetec.esb.mgmtapi.ESBAPIException;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.common.IDirectoryAdminService;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.TxnConfigServerUtility;
import com.bradetec.mx.config.util.SonicFSFileSystem;
import com.bradetec.xqimpl.config.IConfigSPI;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.mgmtapi.config.XQMgmtBeanFactory;

import javax.management.ObjectName;
import javax.naming.NamingException;

public class OfflineDSSPIImpl extends ConfigBase implements IConfigSPI
{
    /**
     * Created anew by each connect; the config server and directory service are obtained from it.
     */
    private TxnConfigServerUtility m_ctu;

    public OfflineDSSPIImpl()
    {
        super();
    }

    @Override
    public void connect()
    {
        Exception exception = null;

        m_ctu = new TxnConfigServerUtility();

        try
        {
            m_ctu.connect(domainName, url, user, password, true);
            m_configServer = m_ctu.getConfigServer();
            m_fsService = m_ctu.getDirectoryService();
            // The directory service from the utility is used as both file system and admin
            // service, so this cast relies on it implementing IDirectoryAdminService.
            m_adminService = (IDirectoryAdminService)m_fsService;
            m_esbBeanFactory = new XQMgmtBeanFactory();
            m_esbBeanFactory.connect(m_fsService);
            m_sfs = new SonicFSFileSystem(m_fsService, user);
            // Unlike the online back end, the config manager here also receives the URL and domain
            // name.
            m_configManager = new XQConfigManager(m_adminService, url, domainName, user);
            m_configManager.setUtilityObject(this);
        }
        catch (ConfigServiceException e)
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
        finally
        {
            // Only the three caught types are wrapped; any other exception propagates as it is.
            if (exception != null)
            {
                throw new ESBAPIException(exception);
            }
        }
    }

    @Override
    public void disconnect()
    {
        Exception exception = null;
        try
        {
            // Closes the objects built on the utility first, then the utility that supplied them.
            m_configManager.close();
            m_configServer.close();
            m_ctu.disconnect();
        }
        catch (NamingException e)
        {
            exception = e;
        }
        catch (ConfigServiceException e)
        {
            exception = e;
        }
        finally
        {
            if (exception != null)
            {
                throw new ESBAPIException(exception);
            }
        }
    }

    public void commit()
    {
        // no op offline
    }

    @Override
    public Object invoke(ObjectName objectName, String operationName, Object[] params, String[] signature)
    {
        throw new ESBAPIException("invoke requires a management connection to a running domain");
    }

    @Override
    public String logicalToStorage(String logical)
    {
        // With no running domain there is no mapping, so both directions return null.
        return null;
    }

    @Override
    public String storageToLogical(String storageName)
    {
        return null;
    }

    @Override
    public Object getRuntimeAttribute(ObjectName objectName, String attributeName)
    {
        throw new ESBAPIException("getRuntimeAttribute requires a management connection to a running domain");
    }

    @Override
    public boolean hasRuntimeConnection()
    {
        return false;
    }

}
