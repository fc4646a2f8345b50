/*
 * Base ConfigModel that pairs a config manager with an XQConfiguration and reads and writes the
 * name directly on that configuration. Its record and unrecord hooks do nothing, so subclasses
 * such as ContainerModel override them to maintain a registry.
 */
package com.bradetec.xqimpl.tools.explorer.model;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;

public class DefaultConfigModel implements ConfigModel {
    
    public DefaultConfigModel( XQConfigManager configManager, 
            XQConfiguration configModel ) {
        m_configManager = configManager;
        m_configModel = configModel;
    }

    
    public String getName() {
        return m_configModel.getName();
    }

    
    public void setName( String name ) {
        m_configModel.setName( name );
    }

    
    public XQConfiguration getConfigModel() {
        return m_configModel;
    }

    
    /**
     * Only this field changes; ContainerModel keeps its own final reference, so its typed
     * accessors still act on the configuration it was built with.
     */
    public void setConfigModel( XQConfiguration model ) {
        m_configModel = model;
    }


    public XQConfigManager getDomainContext() {
        return m_configManager;
    }


    public void recordInstance() {
    }

    
    public void unrecordInstance() {
    }


    private final XQConfigManager m_configManager;
    private XQConfiguration m_configModel;

}
