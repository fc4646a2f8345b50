/*
 * Registers the ESB Container plugin type. The constructor loads fixed attributes that mark it as
 * an upgradeable component that cannot be created or templated and has no children, and
 * newInstance builds an XQContainerPlugin for each name and metadata map.
 */
package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.plugin.AbstractConfigPluginFactory;
import com.bradetec.ma.plugin.IPlugin;
import com.bradetec.ma.plugin.IPluginContext;

import java.util.Map;

public class XQContainerPluginFactory extends AbstractConfigPluginFactory
{
    /**
     * XQCConfigPlugin also uses this, so both plugins report the same TYPE and DISPLAY_TYPE.
     */
    public static final String PLUGIN_TYPE = "XQ_CONTAINER";
    public static final String DISPLAY_TYPE = "ESB Container";

    private static final Object[][] ATTRIBUTES =
    {
        { "CONFIG_VERSION", "5.0" },
        { "PLUGIN_REVISION", XQPluginFactory.PLUGIN_REVISION },
        { "TYPE", PLUGIN_TYPE },
        { "DISPLAY_TYPE", DISPLAY_TYPE },
        { "COMPONENT", true },
		{ "CHILD_BEARING", false },
		{ "TEMPLATABLE", false },
        { "CREATABLE", false },
        { "UPGRADEABLE", true }
    };

    public XQContainerPluginFactory()
    {
        getAttributes().put( ATTRIBUTES );
    }

    public IPlugin newInstance( IPluginContext pluginContext, String name, Map metaData )
    throws Exception
    {
        return new XQContainerPlugin( pluginContext, name, metaData );
    }
}
