package com.bradetec.xqimpl.mgmtapi.config;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.mgmtapi.config.IContainerBean;
import com.bradetec.xqimpl.mgmtapi.config.impl.MFContainerBean;
import com.bradetec.xqimpl.mgmtapi.config.impl.XQContainerBean;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Hands out the management beans of a domain's configurations, read through the directory
 * service's file-system view. The container beans handed out or saved are written back together
 * on commit.
 */
public class XQMgmtBeanFactory
{
    private static final String MF_CONTAINER = "MF_CONTAINER";
    private static final String XQ_CONTAINER = "XQ_CONTAINER";

    private IDirectoryFileSystemService m_ds = null;

    // the container beans to write on commit, by name
    private Map m_beans = new LinkedHashMap();

    public XQMgmtBeanFactory()
    {
    }

    public void connect(IDirectoryFileSystemService ds) throws MgmtException
    {
        if (ds == null)
        {
            throw new MgmtException("No directory service to connect to");
        }
        m_ds = ds;
    }

    /**
     * Drops the connection and any changes not committed.
     */
    public void disconnect()
    {
        m_ds = null;
        m_beans.clear();
    }

    public IDirectoryFileSystemService getDirectoryService() throws MgmtException
    {
        if (m_ds == null)
        {
            throw new MgmtException("The bean factory is not connected");
        }
        return m_ds;
    }

    /**
     * The bean of the configuration stored at the path: a framework container or an ESB container.
     */
    public IMgmtBeanBase getBean(String name) throws MgmtException
    {
        // A tracked bean wins over the stored element, so changes not yet committed are seen. The
        // cast holds because only framework container beans are ever tracked.
        MFContainerBean tracked = (MFContainerBean)m_beans.get(name);
        if (tracked != null)
        {
            return tracked;
        }
        IDirElement element = loadElement(name);
        String type = element.getIdentity().getType();
        if (MF_CONTAINER.equals(type))
        {
            // Framework container beans are tracked so that commit writes their changes.
            return track(new MFContainerBean(element));
        }
        if (XQ_CONTAINER.equals(type))
        {
            // ESB container beans are never tracked, so commit never writes them. loadBean reads
            // the element again and checks its type a second time.
            XQContainerBean bean = new XQContainerBean(this);
            bean.loadBean(name, type);
            return bean;
        }
        throw new MgmtException("No management bean for " + name + " of type " + type);
    }

    public IContainerBean createContainerBean(String name) throws MgmtException
    {
        // A name is taken if it is only tracked (created but not yet committed) or already stored.
        if (m_beans.containsKey(name) || elementExists(name))
        {
            throw new MgmtException("Container " + name + " already exists");
        }
        // The element exists only in memory until commit, where its update is not a delta and so
        // is created rather than updated.
        IDirElement element = ElementFactory.createElement(name, MF_CONTAINER, "1.0");
        // For the path /Containers/dev1 the name is dev1. A name without a slash is taken whole,
        // since lastIndexOf gives -1.
        try
        {
            // the framework container reads its own name from the configuration
            element.getAttributes().setStringAttribute("CONTAINER_NAME", name.substring(name.lastIndexOf('/') + 1));
        }
        catch (ConfigException e)
        {
            throw new MgmtException("Failed to create container " + name, e);
        }
        return track(new MFContainerBean(element));
    }

    public IContainerBean getContainerBean(String name) throws MgmtException
    {
        MFContainerBean bean = (MFContainerBean)m_beans.get(name);
        if (bean != null)
        {
            return bean;
        }
        IDirElement element = loadElement(name);
        if (!MF_CONTAINER.equals(element.getIdentity().getType()))
        {
            throw new MgmtException(name + " is not a container configuration");
        }
        return track(new MFContainerBean(element));
    }

    public void saveContainerBean(IContainerBean bean) throws MgmtException
    {
        // Saving only marks the bean for the next commit; nothing is stored here. A bean of
        // another implementation fails the cast.
        track((MFContainerBean)bean);
    }

    /**
     * Writes every container bean handed out or saved since the last commit: a new one is
     * created, a stored one takes its changes.
     */
    public void commit() throws MgmtException
    {
        // Throws when disconnected, before any bean is written.
        IDirectoryFileSystemService ds = getDirectoryService();
        // Beans are written in the order they were first tracked: the map keeps insertion order,
        // and tracking a name again keeps its place.
        for (Iterator iter = m_beans.values().iterator(); iter.hasNext(); )
        {
            MFContainerBean bean = (MFContainerBean)iter.next();
            try
            {
                // A stored element yields a delta of its changes. Any other result is taken to be
                // a new element and created.
                IBasicElement update = bean.getElement().doneUpdate();
                if (update instanceof IDeltaDirElement)
                {
                    ds.updateFSElement((IDeltaDirElement)update);
                }
                else
                {
                    ds.createFSElement((IDirElement)update);
                }
            }
            catch (ReadOnlyException e)
            {
                // A failure stops the commit. Beans already written have left the map, while the
                // failing one and those after it stay tracked for the next commit.
                throw new MgmtException("Failed to save " + bean.getName(), e);
            }
            catch (DirectoryServiceException e)
            {
                throw new MgmtException("Failed to save " + bean.getName(), e);
            }
            // Removed only after its write succeeded.
            iter.remove();
        }
    }

    private MFContainerBean track(MFContainerBean bean)
    {
        m_beans.put(bean.getName(), bean);
        return bean;
    }

    private boolean elementExists(String name) throws MgmtException
    {
        try
        {
            // Any element at the path counts, whatever its type.
            return getDirectoryService().getFSElement(name, false) != null;
        }
        catch (DirectoryServiceException e)
        {
            throw new MgmtException("Failed to read " + name, e);
        }
    }

    /**
     * Never returns null: a missing element becomes a MgmtException.
     */
    private IDirElement loadElement(String name) throws MgmtException
    {
        IDirElement element;
        try
        {
            element = getDirectoryService().getFSElement(name, true);
        }
        catch (DirectoryServiceException e)
        {
            throw new MgmtException("Failed to read " + name, e);
        }
        if (element == null)
        {
            throw new MgmtException(name + " does not exist");
        }
        return element;
    }
}
