package com.bradetec.xqimpl.gui.runtime.cacheservice;

import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.xqimpl.gui.runtime.XQESBComponentPlugin;
import com.bradetec.xqimpl.gui.runtime.XQESBComponentPluginFactory;

import java.util.Map;

/**
 * Runtime factory for cache service nodes. Its TYPE is XQ_CACHE_SERVICE; the plugins it builds are
 * ESB component plugins like those of the service and process factories.
 */
public final class CacheServicePluginFactory extends XQESBComponentPluginFactory
{
    public static final    String     XQ_CACHE_SERVICE = "XQ_CACHE_SERVICE";
    public static final    String     DISPLAY_TYPE = "ESB Cache Service";
    /**
     * TYPE and DISPLAY_TYPE are the attributes this factory adds to those of its base factory.
     */
    private static final   Object[][] ATTRIBUTES = { { "TYPE",  XQ_CACHE_SERVICE },
                                                     { "DISPLAY_TYPE", DISPLAY_TYPE }
                                                   };

    public CacheServicePluginFactory()
    {
        // Put in the constructor, so every instance carries them before any plugin is made.
        getAttributes().put(ATTRIBUTES);
    }

    public IPlugin newInstance(IPluginContext context, String pluginId, Map attributes) throws Exception
    {
        // There is no cache-specific plugin: nodes are built as generic ESB component plugins with
        // the given attributes.
        return new XQESBComponentPlugin(context, pluginId, attributes);
    }
}
