/*
 * Adds a process factory. The parent constructor puts STATEABLE and CHILD_BEARING first, then this
 * constructor adds TYPE XQ_PROCESS and the display type "ESB Process".
 */
package com.bradetec.xqimpl.gui.runtime;

import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;

import java.util.Map;

public final class XQProcessPluginFactory extends XQESBComponentPluginFactory
{
    public static final    String          DISPLAY_TYPE = "ESB Process";
    private static final   Object[][]      ATTRIBUTES = { { "TYPE",  XQESBComponentPluginFactory.XQ_PROCESS  },
                                                          { "DISPLAY_TYPE", DISPLAY_TYPE  }
                                                        };

    public XQProcessPluginFactory() 
    {
		getAttributes().put(ATTRIBUTES);
    }

    /**
     * Builds the same plugin class as services. That plugin reads its type attribute to pick
     * process calls.
     */
    public IPlugin newInstance(IPluginContext context, String pluginId, Map attributes) throws Exception 
    {
    	return new XQESBComponentPlugin(context, pluginId, attributes);
    }

}
