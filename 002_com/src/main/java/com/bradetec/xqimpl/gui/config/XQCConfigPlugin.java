/*
 * Configure-workspace plugin for one container, backed by a ContainerModel that supplies the
 * domain context given to the base class, the container config, its service applications and its
 * name. The content pane is a ContainerServicesView that gets this plugin for both constructor
 * arguments. It adds no toolbar or menu items, has no default action and reports no selection.
 * destroy runs the base teardown and then drops the model, after which the model-based getters
 * fail.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.gui.JWorkspacePanel;
import com.bradetec.ma.gui.propsheets.JPropSheetDialog;
import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.xqimpl.config.XQContainerConfig;
import com.bradetec.xqimpl.config.XQServiceApplicationConfig;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.tools.explorer.ContainerServicesView;
import com.bradetec.xqimpl.tools.explorer.IXQContainer;
import com.bradetec.xqimpl.tools.explorer.model.ContainerModel;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

public class XQCConfigPlugin extends AbstractXQPlugin implements IXQContainer {
    /**
     * Constructor
     * @param pluginContext the plugin context
     * @param containerName the name of this plugin
     * @param containerModel the model
     */
    public XQCConfigPlugin(IPluginContext pluginContext, String containerName, ContainerModel containerModel )
    {
        super(pluginContext, containerName, containerModel.getDomainContext());

        Object[][] attribs =
        {
            { "TYPE", XQContainerPluginFactory.PLUGIN_TYPE },
            { "DISPLAY_TYPE", XQContainerPluginFactory.DISPLAY_TYPE }            
        };
        
        // Adds TYPE and DISPLAY_TYPE to the attributes that the base constructor installed. It
        // uses the factory's constants, so this plugin reports the same type strings as plugins
        // built by XQContainerPluginFactory.
        getAttributes().put(attribs);

        m_model = containerModel;
    }

    /**
     * Indicates if child objects should automatically be shown under the parent in a ServicesTree.
     */
    public boolean expand()
    {
        return true;
    }

    /**
     * @return the ContainerModel of this plugin
     */
    public Object getModel()
    {
        return m_model;
    }

    public ContainerModel getCastedModel()
    {
        return (ContainerModel)getModel();
    }

    /**
     * This plugin has no property sheet.
     */
    public JPropSheetDialog getPropSheetDialog()
    {
        return null;
    }

    /**
     * Returns the Configure workspace panel.
     */
    protected JWorkspacePanel getWorkspacePanel()
    {
        return getPluginContext().getWorkspace().getWorkspacePanel("Configure");
    }

    // from AbstractGUIPlugin
    public IContentPane createPluginContentPane()
    {
        return new ContainerServicesContentPane();
    }

    /**
     * Content pane that shows the services of the container.
     */
    class ContainerServicesContentPane
        extends ContainerServicesView
        implements IContentPane
    {

        public ContainerServicesContentPane()
        {
            super(XQCConfigPlugin.this, XQCConfigPlugin.this);
        }

        // IContentPane interface
        public IPlugin getPlugin()
        {
            return XQCConfigPlugin.this;
        }

        public JComponent getComponent()
        {
            return this;
        }

        public AbstractButton[] getToolbarItems()
        {
            // Returns a new empty array on each call, never null; the menu items below follow the
            // same rule.
            return new AbstractButton[]{};
        }

        public JComponent[] getMenuItems( int menuType )
        {
            return new JComponent[]{};
        }

        public BasicAction getDefaultAction()
        {
            return null;
        }

        public Object getSelectedItem()
        {
            return null;
        }

        public Object[] getSelectedItems()
        {
            return new Object[]{};
        }
        // IContentPane interface

    }

    public void destroy()
    {
        super.destroy();

        // Cleared after the base teardown; from then on getCastedModel returns null and the other
        // model-based getters throw NullPointerException.
        m_model = null;
    }

    public List getServiceApplications()
    {
        // The config model is cast to XQContainerConfig; a model of any other type throws
        // ClassCastException here and in getContainerComponent.
        XQContainerConfig containerConfig = (XQContainerConfig)getCastedModel().getConfigModel();
        return containerConfig.getServiceApplications();
    }

    public XQContainerConfig getContainerComponent()
    {
        return (XQContainerConfig)getCastedModel().getConfigModel();
    }

    public String getContainerName()
    {
        return getCastedModel().getName();
    }

    public XQServiceApplicationConfig getServiceApplicationComponent(String appName)
    {
        // Delegates to the container config, so the result for an unknown name is whatever
        // getServiceApplication returns.
        return getContainerComponent().getServiceApplication(appName);
    }

    public XQServiceConfig getServiceComponent(String serviceName)
    {
        try
        {
            // Services are looked up by name under the "service" type, as they are stored.
            return (XQServiceConfig)getCastedModel().getDomainContext().lookup(serviceName, "service");
        }
        catch (XQConfigurationException exc)
        {

        }
        // Reached only when the lookup throws XQConfigurationException, which is discarded, so a
        // null result may mean a failed lookup and not just a missing service.
        return null;
    }

    /**
     * Set once in the constructor and cleared by destroy.
     */
    private ContainerModel m_model;
}
