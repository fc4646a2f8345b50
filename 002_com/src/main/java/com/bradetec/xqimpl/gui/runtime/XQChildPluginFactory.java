package com.bradetec.xqimpl.gui.runtime;

import com.bradetec.ma.plugin.AbstractRuntimePluginFactory;

/**
 * The base class for all runtime ESB Service plugin factories.
 *
 */
public abstract class XQChildPluginFactory extends AbstractRuntimePluginFactory {

    /**
     * The attributes.
     */
    private static final Object[][] ATTRIBUTES = {
        {"CONFIG_VERSION", com.bradetec.xqimpl.gui.config.XQPluginFactory.CONFIG_VERSION},
        {"PLUGIN_REVISION", com.bradetec.xqimpl.gui.config.XQPluginFactory.PLUGIN_REVISION}
    };

    /**
     * Constructor.
     */
    public XQChildPluginFactory() {
        // Gives every subclass the same config version and revision as the config root factory.
        getAttributes().put(ATTRIBUTES);
    }
}
