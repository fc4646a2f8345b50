// Stand-in for the management console (com.bradetec.ma.gui.config): the configuration plug-in of a component.
// Its model is the configuration bean of its name, read from the domain's directory service.
package com.bradetec.ma.gui.config;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;

import com.bradetec.ma.gui.table.IContentPane;
import com.bradetec.ma.gui.table.PluginContentPane;
import com.bradetec.ma.plugin.AbstractGUIPlugin;
import com.bradetec.ma.plugin.ConfigBeanModel;
import com.bradetec.ma.plugin.IConfigPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mx.config.ConfigServerFactory;
import com.bradetec.mx.config.IAttributeDescription;
import com.bradetec.mx.config.IConfigBean;
import com.bradetec.mx.config.IConfigElement;
import com.bradetec.mx.config.IConfigServer;

public abstract class ComponentPlugin extends AbstractGUIPlugin implements IConfigPlugin
{
    private final Map metaData;
    private ConfigBeanModel model;

    public ComponentPlugin(IPluginContext pluginContext, String name, Map metaData)
    {
        super(pluginContext, name);
        this.metaData = metaData == null ? new HashMap() : metaData;
        getAttributes().putAll(this.metaData);
    }

    /** The description of the bean's attributes, when the metadata holds one. */
    public IAttributeDescription getModelMetaData()
    {
        Object d = metaData.get("ATTRIBUTE_DESCRIPTION");
        return d instanceof IAttributeDescription ? (IAttributeDescription)d : null;
    }

    /** The configuration bean named by this plug-in; null when it cannot be read. */
    public Object getModel()
    {
        if (model == null)
        {
            try
            {
                IConfigServer server = ConfigServerFactory.connectConfigServer(
                    (IDirectoryFileSystemService)getPluginContext().getConnectionInfo().getDirectoryService(),
                    false, false);
                IConfigElement element = server.loadConfigElement(getPluginName());
                Map data = new HashMap();
                data.put("NAME", element.getName());
                String type = element instanceof IConfigBean ? ((IConfigBean)element).getConfigType().getName()
                                                             : getAttributes().getType();
                for (java.util.Iterator i = metaData.keySet().iterator(); i.hasNext();)
                {
                    Object key = i.next();
                    Object value = element.getAttribute(String.valueOf(key));
                    if (value != null)
                    {
                        data.put(key, value);
                    }
                }
                model = new ConfigBeanModel(new BeanAttributes(element, data), type, element.getName());
            }
            catch (Exception e)
            {
                com.bradetec.ma.gui.MgmtConsole.displayMessage(4, "Failed to read " + getPluginName(), e, false);
            }
        }
        return model;
    }

    /** The bean's attributes: those read already, others read from the bean when asked for. */
    private static class BeanAttributes extends HashMap
    {
        private final IConfigElement element;

        BeanAttributes(IConfigElement element, Map read)
        {
            super(read);
            this.element = element;
        }

        public Object get(Object key)
        {
            Object value = super.get(key);
            return value != null ? value : element.getAttribute(String.valueOf(key));
        }
    }

    protected IContentPane createPluginContentPane()
    {
        return createReadablePluginContentPane();
    }

    protected IContentPane createReadablePluginContentPane()
    {
        return new PluginContentPane(this);
    }

    protected void addAnnotationMenu(java.util.List list)
    {
    }

    public JComponent[] getEditMenuItems()
    {
        return new JComponent[0];
    }

    public JComponent[] getSystemMenuItems()
    {
        return new JComponent[0];
    }
}
