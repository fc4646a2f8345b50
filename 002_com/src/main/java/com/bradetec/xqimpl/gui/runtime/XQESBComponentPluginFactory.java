package com.bradetec.xqimpl.gui.runtime;

import com.bradetec.ma.plugin.AbstractRuntimePluginFactory;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;

import java.util.Map;

/**
 * Base factory for ESB service and process plugins. The type constants here are compared against
 * each plugin's TYPE attribute.
 */
public class XQESBComponentPluginFactory extends AbstractRuntimePluginFactory
{	
	public static String XQ_SERVICE = "XQ_SERVICE";
	public static String XQ_PROCESS = "XQ_PROCESS";
	public static String ESB_TYPE_INFO = "ESB_TYPE_INFO"; 
	
	
    public static String ONLINE = "ONLINE";
    public static String OFFLINE = "OFFLINE";

    /**
     * Marks these plugins as stateable and as having no children, which matches expand() returning
     * false.
     */
    private static final Object[][]        ATTRIBUTES = { { "STATEABLE", Boolean.TRUE},
                                                          { "CHILD_BEARING", Boolean.FALSE}
    };

	public XQESBComponentPluginFactory()
	{
		getAttributes().put(ATTRIBUTES);
	}

	/**
     * Create a new instance of this kind of plugin
     *
     * @param pluginContext The context for this plugin
     * @param pluginId The name of the plugin
     * @param initialAttributes The initial state of this plugin
     */
    public IPlugin newInstance( IPluginContext pluginContext, String pluginId, Map initialAttributes)
        throws Exception
    {
        return new XQESBComponentPlugin(pluginContext, pluginId, initialAttributes);
    }

}
