// Part of the stand-in for the management framework's configuration layer (this project does not hold it):
// configuration beans over the directory service (the local folder store). Logical names are the
// storage names: the store keeps every element under its logical path.
package com.bradetec.mx.config;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.query.Query;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.ElementFactory;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.jmx.client.DirectoryServiceProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigServer implements IConfigServer
{
    private DirectoryServiceProxy m_ds;

    public ConfigServer(DirectoryServiceProxy ds)
    {
        m_ds = ds;
    }

    private DirectoryServiceProxy ds() throws ConfigServiceException
    {
        if (m_ds == null)
            throw new ConfigServiceException("The configuration server is closed");
        return m_ds;
    }

    private static ConfigServiceException failed(DirectoryServiceException e)
    {
        return new ConfigServiceException(e.getMessage(), e);
    }

    public IConfigElement createConfigBean(String name, String type, String releaseVersion, boolean isTemplate)
        throws ConfigServiceException
    {
        return new Bean(this, ElementFactory.createElement(name, type, releaseVersion));
    }

    public IConfigElement loadConfigElement(String name) throws ConfigServiceException
    {
        try
        {
            IDirElement e = ds().getElement(name, false);
            return e == null ? null : new Bean(this, e);
        }
        catch (DirectoryServiceException e)
        {
            throw failed(e);
        }
    }

    public void storeConfigElement(IConfigElement element) throws ConfigServiceException
    {
        IDirElement e = ((Bean) element).m_element;
        try
        {
            String name = DirectoryStore.normalize(e.getIdentity().getName());
            ds().getStore().createDirectories(name.substring(0, Math.max(1, name.lastIndexOf('/'))));
            ds().setElement(e.doneUpdate(), null);
        }
        catch (DirectoryServiceException ex)
        {
            throw failed(ex);
        }
        catch (Exception ex)
        {
            throw new ConfigServiceException(ex.getMessage(), ex);
        }
    }

    public Set listConfigElements(Query query) throws ConfigServiceException
    {
        Set<String> names = new HashSet<String>();
        try
        {
            for (IDirElement e : ds().getElements(query, false))
                names.add(e.getIdentity().getName());
        }
        catch (DirectoryServiceException e)
        {
            throw failed(e);
        }
        return names;
    }

    public Set list(String path) throws ConfigServiceException
    {
        Set<Map> rows = new HashSet<Map>();
        try
        {
            for (HashMap row : ds().listFSElements(path))
            {
                Object id = row.get(DirectoryServiceProxy.ELEMENT_IDENTITY);
                if (id instanceof IElementIdentity)
                    row.put("TYPE", ((IElementIdentity) id).getType());
                rows.add(row);
            }
        }
        catch (DirectoryServiceException e)
        {
            throw failed(e);
        }
        return rows;
    }

    public boolean pathExists(String path) throws ConfigServiceException
    {
        return ds().getStore().exists(path) || ds().getStore().isDirectory(path);
    }

    public Map getMetaAttributes(String path) throws ConfigServiceException
    {
        try
        {
            return ds().getMetaAttributes(path);
        }
        catch (DirectoryServiceException e)
        {
            throw failed(e);
        }
    }

    public void setMetaAttributes(String path, Map attributes) throws ConfigServiceException
    {
        try
        {
            ds().setMetaAttributes(path, new HashMap(attributes));
        }
        catch (DirectoryServiceException e)
        {
            throw failed(e);
        }
    }

    public String logicalToStorage(String logical) throws ConfigServiceException
    {
        return DirectoryStore.normalize(logical);
    }

    public String storageToLogical(String storage) throws ConfigServiceException
    {
        return DirectoryStore.normalize(storage);
    }

    public void close()
    {
        m_ds = null;
    }

    /** An attribute value as the bean view shows it. */
    Object view(Object value)
    {
        if (value instanceof IAttributeSet)
        {
            AttributeMap map = new AttributeMap();
            for (Object e : ((IAttributeSet) value).getAttributes().entrySet())
                map.put(((Map.Entry) e).getKey(), view(((Map.Entry) e).getValue()));
            return map;
        }
        if (value instanceof IAttributeList)
        {
            List<Object> list = new ArrayList<Object>();
            for (Object item : ((IAttributeList) value).getItems())
                list.add(view(item));
            return list;
        }
        if (value instanceof Reference)
            return new ReferencedBean(this, ((Reference) value).getElementName());
        return value;
    }

    static class AttributeMap extends HashMap implements IAttributeMap
    {
        public Object getAttribute(String name)
        {
            return get(name);
        }
    }

    static class Bean implements IConfigBean
    {
        final ConfigServer m_server;
        final IDirElement m_element;

        Bean(ConfigServer server, IDirElement element)
        {
            m_server = server;
            m_element = element;
        }

        public String getName()
        {
            return m_element.getIdentity().getName();
        }

        public Object getAttribute(String name)
        {
            return m_server.view(m_element.getAttributes().getAttribute(name));
        }

        public IConfigType getConfigType()
        {
            final String type = m_element.getIdentity().getType();
            return new IConfigType()
            {
                public String getName()
                {
                    return type;
                }
            };
        }
    }

    /** A referenced bean, read from the store when first used. */
    static class ReferencedBean implements IConfigBean
    {
        private final ConfigServer m_server;
        private final String m_name;
        private IConfigBean m_bean;

        ReferencedBean(ConfigServer server, String name)
        {
            m_server = server;
            m_name = name;
        }

        private IConfigBean bean()
        {
            if (m_bean == null)
            {
                try
                {
                    m_bean = (IConfigBean) m_server.loadConfigElement(m_name);
                }
                catch (ConfigServiceException e)
                {
                    throw new IllegalStateException(e.getMessage(), e);
                }
                if (m_bean == null)
                    throw new IllegalStateException("Referenced element " + m_name + " does not exist");
            }
            return m_bean;
        }

        public String getName()
        {
            return m_name;
        }

        public Object getAttribute(String name)
        {
            return bean().getAttribute(name);
        }

        public IConfigType getConfigType()
        {
            return bean().getConfigType();
        }
    }
}
