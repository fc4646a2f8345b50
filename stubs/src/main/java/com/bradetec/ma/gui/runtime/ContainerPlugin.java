// Stand-in for the management console (com.bradetec.ma.gui.runtime): the Manage tree's node of one
// management-framework container of the domain (an MF_CONTAINER element). Its children are the container's
// components, each made by the runtime plug-in factory of its configuration's type, with the runtime name
// <domain>.<container>:ID=<component> and, when that MBean is registered, its MBean info.
package com.bradetec.ma.gui.runtime;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.management.MBeanServerConnection;
import javax.management.ObjectName;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.dirconfig.IDirElement;

public class ContainerPlugin extends ComponentPlugin
{
    private final IDirElement m_config;

    public ContainerPlugin(IPluginContext pluginContext, IDirElement config) throws Exception
    {
        super(pluginContext, (String)config.getAttributes().getAttribute("CONTAINER_NAME"), attributes(config));
        m_config = config;
    }

    private static Map attributes(IDirElement config) throws Exception
    {
        Map attributes = new HashMap();
        attributes.put("TYPE", config.getIdentity().getType());
        attributes.put("CHILD_BEARING", Boolean.TRUE);
        attributes.put("RUNTIME_NAME", new ObjectName(config.getAttributes().getAttribute("DOMAIN_NAME") + "."
            + config.getAttributes().getAttribute("CONTAINER_NAME") + ":ID=AGENT"));
        return attributes;
    }

    public boolean expand()
    {
        IAttributeSet components = (IAttributeSet)m_config.getAttributes().getAttribute("COMPONENTS");
        if (components == null)
        {
            return false;
        }
        MBeanServerConnection server = getPluginContext().getRuntimeContext().getMBeanServer();
        for (Iterator i = components.getAttributes().keySet().iterator(); i.hasNext();)
        {
            String id = (String)i.next();
            try
            {
                Reference ref = (Reference)((IAttributeSet)components.getAttribute(id)).getAttribute("CONFIG_REF");
                IDirElement config = getPluginContext().getConnectionInfo().getDirectoryService()
                    .getElement(ref.getElementName(), false);
                IPluginFactory factory = config == null ? null
                    : getPluginContext().getRuntimeContext().getPluginFactory(config.getIdentity().getType(), null, null);
                if (factory == null)
                {
                    continue;
                }
                ObjectName runtimeName = new ObjectName(getRuntimeName().getDomain() + ":ID=" + id);
                Map attributes = new HashMap();
                attributes.put("RUNTIME_NAME", runtimeName);
                if (server.isRegistered(runtimeName))
                {
                    attributes.put("MBEAN_INFO", server.getMBeanInfo(runtimeName));
                }
                insert(factory.createPlugin(getPluginContext(), id, null, attributes));
            }
            catch (Exception e)
            {
                MgmtConsole.displayMessage(4, "Failed to open the component " + id + " of " + getPluginName(), e, false);
            }
        }
        return true;
    }
}
