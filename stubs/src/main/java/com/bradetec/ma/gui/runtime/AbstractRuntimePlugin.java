// Stand-in for the management console (com.bradetec.ma.gui.runtime): base of the plug-ins of running
// components. Operations are MBean operations of the component's runtime name (attribute RUNTIME_NAME, an
// ObjectName or its text) on the context's MBean server.
package com.bradetec.ma.gui.runtime;

import java.util.Map;

import javax.management.ObjectName;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.plugin.AbstractGUIPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IRuntimePlugin;

public abstract class AbstractRuntimePlugin extends AbstractGUIPlugin implements IRuntimePlugin
{
    public AbstractRuntimePlugin(IPluginContext pluginContext, String name, Map attributes)
    {
        super(pluginContext, name);
        getAttributes().putAll(attributes);
    }

    public ObjectName getRuntimeName() throws Exception
    {
        Object name = getAttributes().get("RUNTIME_NAME");
        return name instanceof ObjectName ? (ObjectName)name : new ObjectName(String.valueOf(name));
    }

    public Object invokeAction(String methodName, Object[] params, String[] signature)
    {
        try
        {
            return getPluginContext().getRuntimeContext().getMBeanServer()
                .invoke(getRuntimeName(), methodName, params, signature);
        }
        catch (Exception e)
        {
            MgmtConsole.displayMessage(4, "Failed to invoke " + methodName + " on " + getPluginName(), e, false);
            return null;
        }
    }

    public Object invokeAction(String methodName, Object[] params, String[] signature, int methodType)
    {
        return invokeAction(methodName, params, signature);
    }
}
