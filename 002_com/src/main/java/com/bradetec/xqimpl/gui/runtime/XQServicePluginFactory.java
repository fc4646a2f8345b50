/*
 * Adds a service factory. The parent constructor puts STATEABLE and CHILD_BEARING first, then this
 * constructor adds TYPE XQ_SERVICE and the display type "ESB Service".
 */
package com.bradetec.xqimpl.gui.runtime;

import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;

import java.util.Map;

public final class XQServicePluginFactory extends XQESBComponentPluginFactory
{
    public static final    String     DISPLAY_TYPE = "ESB Service";
    private static final   Object[][] ATTRIBUTES = { { "TYPE",  XQESBComponentPluginFactory.XQ_SERVICE },
                                                     { "DISPLAY_TYPE", DISPLAY_TYPE }
                                                   };

    public XQServicePluginFactory() 
    {
		getAttributes().put(ATTRIBUTES);
    }

    /**
     * Builds the same plugin class as processes. That plugin reads its type attribute to pick
     * service calls.
     */
    public IPlugin newInstance(IPluginContext context, String pluginId, Map attributes) throws Exception 
    {
    	return new XQESBComponentPlugin(context, pluginId, attributes);
    }

}
