package com.bradetec.xqimpl.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.common.config.ConfigException;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mf.mgmtapi.config.IContainerBean;

/**
 * The configuration of a management framework container (an MF_CONTAINER element): the connection
 * it uses and the components it hosts, each a set under COMPONENTS with CLASSNAME, CONFIG_REF and
 * AUTO_START. Changes are made on the element and stored when the bean factory commits.
 */
public class MFContainerBean implements IContainerBean, IMgmtBeanBase
{
    private static final String CONNECTION = "CONNECTION";
    private static final String COMPONENTS = "COMPONENTS";

    /**
     * The element is the one the factory tracks. Changes made through this bean land on it
     * directly and are written when the factory commits.
     */
    private IDirElement m_element;

    public MFContainerBean(IDirElement element)
    {
        m_element = element;
    }

    public IDirElement getElement()
    {
        return m_element;
    }

    public String getName()
    {
        // The identity name, under which the factory tracks this bean.
        return m_element.getIdentity().getName();
    }

    public IConnectionType getConnection() throws MgmtException
    {
        // Each call wraps the set anew. The wrappers keep no state of their own, so edits through
        // any of them reach the same element.
        return new ConnectionType(getSet(m_element.getAttributes(), CONNECTION));
    }

    public IComponentsType getComponents() throws MgmtException
    {
        return new ComponentsType(getSet(m_element.getAttributes(), COMPONENTS));
    }

    /**
     * The named set of the parent, created when the element has none yet.
     */
    private static IAttributeSet getSet(IAttributeSet parent, String name) throws MgmtException
    {
        try
        {
            IAttributeSet set = (IAttributeSet)parent.getAttribute(name);
            // Because the set is created on first access, asking a new container for its
            // connection already adds an empty CONNECTION set to it.
            return set != null ? set : parent.createAttributeSet(name);
        }
        catch (ConfigException e)
        {
            throw new MgmtException("Failed to get " + name + " of the container configuration", e);
        }
    }

    private static class ConnectionType implements IConnectionType
    {
        private IAttributeSet m_set;

        ConnectionType(IAttributeSet set)
        {
            m_set = set;
        }

        public void setConnectionURLs(String urls) throws MgmtException
        {
            set("CONNECTIONURLS", urls);
        }

        public void setDefaultUser(String user) throws MgmtException
        {
            set("DEFAULT_USER", user);
        }

        public void setDefaultPassword(String password) throws MgmtException
        {
            set("DEFAULT_PASSWORD", password);
        }

        /**
         * Every connection setter writes into the CONNECTION set of the element.
         */
        private void set(String name, String value) throws MgmtException
        {
            try
            {
                m_set.setStringAttribute(name, value);
            }
            catch (ConfigException e)
            {
                throw new MgmtException("Failed to set " + name + " of the container connection", e);
            }
        }
    }

    private static class ComponentsType implements IComponentsType
    {
        private IAttributeSet m_set;

        ComponentsType(IAttributeSet set)
        {
            m_set = set;
        }

        public IStartupParams createEntry()
        {
            return new StartupParams();
        }

        /**
         * Adds the entry under the component's name, replacing an entry of that name.
         */
        public void addEntry(String name, IStartupParams entry) throws MgmtException
        {
            StartupParams params = (StartupParams)entry;
            try
            {
                // The old entry is deleted first so that none of its attributes survive into the
                // new one, such as a CONFIG_REF the new entry leaves unset.
                m_set.deleteAttribute(name);
                IAttributeSet set = m_set.createAttributeSet(name);
                // CLASSNAME and CONFIG_REF are written only when set. AUTO_START is always written
                // and is false when never set.
                if (params.m_className != null)
                {
                    set.setStringAttribute("CLASSNAME", params.m_className);
                }
                if (params.m_configRef != null)
                {
                    set.setReferenceAttribute("CONFIG_REF", new Reference(params.m_configRef));
                }
                set.setBooleanAttribute("AUTO_START", Boolean.valueOf(params.m_autoStart));
            }
            catch (ConfigException e)
            {
                throw new MgmtException("Failed to add component " + name, e);
            }
        }

        public void removeAttribute(String name) throws MgmtException
        {
            try
            {
                m_set.deleteAttribute(name);
            }
            catch (ConfigException e)
            {
                throw new MgmtException("Failed to remove component " + name, e);
            }
        }
    }

    /**
     * A component entry not yet added to the container.
     */
    private static class StartupParams implements IStartupParams
    {
        /**
         * Defaults: no auto start, no configuration reference, no class name.
         */
        boolean m_autoStart;
        String m_configRef;
        String m_className;

        public void setAutoStart(boolean autoStart)
        {
            m_autoStart = autoStart;
        }

        /**
         * Refers the entry to the configuration bean; an ESB container's configuration also names
         * the class the framework loads for it.
         */
        public void setConfigRef(Object configBean) throws MgmtException
        {
            // The bean must be a management bean, or the cast fails. Its name becomes the
            // reference.
            m_configRef = ((IMgmtBeanBase)configBean).getName();
            if (configBean instanceof XQContainerBean)
            {
                // A later call with another kind of bean leaves this class name in place.
                m_className = XQContainerBean.COMPONENT_CLASSNAME;
            }
        }
    }
}
