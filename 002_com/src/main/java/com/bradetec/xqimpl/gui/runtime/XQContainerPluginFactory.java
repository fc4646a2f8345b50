/*
 * Defines the ESB Container plugin type: a child-bearing, stateable, reloadable node with a
 * dynamic runtime. createChildFactories reads rows of factory class name and service type from
 * XQPluginFactory.getServiceInfo. For each row it adds the type's service classes to the shared
 * ExtClassLoader, then instantiates the factory class through that loader. newInstance creates the
 * XQContainerPlugin for a container node.
 */
package com.bradetec.xqimpl.gui.runtime;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.plugin.AbstractRuntimePluginFactory;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.ma.plugin.IRuntimePluginFactory;
import com.bradetec.ma.plugin.PluginAttributes;
import com.bradetec.xqimpl.util.ExtClassLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Factory which creates plugins representing the ESB Container.
 *
 */
public class XQContainerPluginFactory extends AbstractRuntimePluginFactory {

    /**
     * The attributes.
     */
    private static final Object[][] ATTRIBUTES = {
        {"TYPE", "XQ_CONTAINER"},
        {"DISPLAY_TYPE", "ESB Container"},
        {"CONFIG_VERSION", com.bradetec.xqimpl.gui.config.XQPluginFactory.CONFIG_VERSION},
        {"PLUGIN_REVISION", com.bradetec.xqimpl.gui.config.XQPluginFactory.PLUGIN_REVISION},
        {"CHILD_BEARING", Boolean.TRUE},
        {"STATEABLE", Boolean.TRUE},
        {"RELOADABLE", Boolean.TRUE},
        {"DYNAMIC_RUNTIME", Boolean.TRUE}
    };

    /**
     * Sole constructor.
     */
    public XQContainerPluginFactory() {
        getAttributes().put(ATTRIBUTES);
    }

    public IPluginFactory[] createChildFactories()  {

        String[][] services = XQPluginFactory.getServiceInfo();
        // Returns null, not an empty array, when there is no service info.
        if ( services == null || services.length == 0 ) return null;

        ExtClassLoader loader = ExtClassLoader.getInstance();
        List factories = new ArrayList();
        for (int i=0; i < services.length; i++) {
            String cls = services[i][0];
            String type = services[i][1];
            // A row with a null or empty class or type is reported and skipped, and the other rows
            // still load.
            if (cls != null && cls.length() != 0 &&
                type != null && type.length() != 0) {

                try {

                    // Runs before Class.forName so the type's classes are added to the loader that
                    // then loads and initialises the factory class.
                    loader.addServiceClasses(type);
                    IRuntimePluginFactory factory =
                        (IRuntimePluginFactory)Class.forName(cls, true, loader).newInstance();
                    PluginAttributes attr = factory.getAttributes();
                    StringBuffer msg = new StringBuffer("Loaded ESB Service runtime factory for ");
                    msg.append(attr.getDisplayType());
                    msg.append(" (build=");
                    msg.append(attr.getPluginRevision());
                    msg.append(")");
                    MgmtConsole.getMgmtConsole().notifyMessage(2, msg.toString(), false);
                    factories.add(factory);

                } catch (Exception e) {
                    MgmtConsole mgmtConsole = MgmtConsole.getMgmtConsole();
                    mgmtConsole.notifyMessage(
                        4,
                        new StringBuffer().append("Failed to load ESB Service factory for ").append(cls).toString(),
                        e,
                        false);
                }
            } else {
                // class and/or service type missing or empty
                MgmtConsole mgmtConsole = MgmtConsole.getMgmtConsole();
                mgmtConsole.notifyMessage(
                    4,
                    "Failed to load ESB Service factory - null class or type",
                    false);
            }
        }

        // Returns an empty array, unlike the null above, when every row fails.
        return (IPluginFactory[]) factories.toArray(new IPluginFactory[0]);
    }

    public IPlugin newInstance(IPluginContext context, String name, Map cachedProps) throws Exception {
        return new XQContainerPlugin(context, name, cachedProps);
    }
}
