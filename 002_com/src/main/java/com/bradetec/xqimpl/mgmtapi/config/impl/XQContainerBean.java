package com.bradetec.xqimpl.mgmtapi.config.impl;

import com.bradetec.ma.mgmtapi.config.IMgmtBeanBase;
import com.bradetec.ma.mgmtapi.config.MgmtException;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.xqimpl.mgmtapi.config.XQMgmtBeanFactory;

/**
 * The configuration of an ESB container, read through a bean factory, as a management bean that
 * a framework container's component entry can refer to.
 */
public class XQContainerBean implements IMgmtBeanBase
{
    /** The class a framework container loads for an ESB container. */
    static final String COMPONENT_CLASSNAME = "com.bradetec.xqimpl.service.XQContainer";

    /**
     * The factory is kept rather than its directory service, so loading fails with a MgmtException
     * while the factory is disconnected.
     */
    private XQMgmtBeanFactory m_factory;
    private IDirElement m_element;

    public XQContainerBean(XQMgmtBeanFactory factory)
    {
        m_factory = factory;
    }

    /**
     * Reads the configuration stored at the path, which must be of the given type.
     */
    public void loadBean(String path, String type) throws MgmtException
    {
        IDirElement element;
        try
        {
            // Read from the directory service on every call to loadBean.
            element = m_factory.getDirectoryService().getFSElement(path, false);
        }
        catch (DirectoryServiceException e)
        {
            throw new MgmtException("Failed to load " + path, e);
        }
        if (element == null)
        {
            throw new MgmtException(path + " does not exist");
        }
        // A path holding another kind of configuration is refused rather than loaded.
        if (!type.equals(element.getIdentity().getType()))
        {
            throw new MgmtException(path + " is a " + element.getIdentity().getType() + ", not a " + type);
        }
        m_element = element;
    }

    public String getName()
    {
        // Requires a successful loadBean, which sets the element.
        return m_element.getIdentity().getName();
    }
}
