package com.bradetec.xqimpl.gui.config;

import com.bradetec.ma.plugin.AbstractConfigPluginFactory;
import com.bradetec.ma.plugin.IPluginFactory;
import com.bradetec.xqimpl.Version;

/**
 * This is the root entry point into the XQ plugin tree.
 */
public final class XQPluginFactory extends AbstractConfigPluginFactory
{
	public static final String PLUGIN_TYPE = "XQ_ROOT_PLUGIN";
    public static final String DISPLAY_TYPE = Version.getProductDisplayName();

    // version of the configuration we are manipulating
	public static final String CONFIG_VERSION = "5.0";
    
	// revision of the plugin being delivered
    public static final String PLUGIN_REVISION = Version.getBuildNumber(); 
    
    // the list of supported XQ product versions
	private static final String [] PRODUCT_VERSIONS = 
    { 
        "10.0",
		"8.6",  
		"8.5",
		"8.0",
		"7.6",
		"7.5",
		"7.1",
		"7.0",
		"6.1",
		"5.5",
        "5.0"
    };
    
    /**
     * Returns a copy of the PRODUCT_VERSIONS array.
     * @return an array of strings, one string for each version in the PRODUCT_VERSIONS array.
     */
    public static String [] getProductVersions() {
        String [] versions = new String [PRODUCT_VERSIONS.length];
        System.arraycopy(PRODUCT_VERSIONS, 0, versions, 0, PRODUCT_VERSIONS.length);
        return versions;
    }
    
    /**
     * Attribute keys must match the names the plugin framework looks up; PRODUCT_VERSIONS is
     * stored as the array itself, not a copy.
     */
    private static final Object[][] ATTRIBUTES =
    {
        { "TYPE",               PLUGIN_TYPE },
        { "DISPLAY_TYPE",       DISPLAY_TYPE },
        { "CONFIG_VERSION",     CONFIG_VERSION },
        { "PRODUCT_VERSIONS",   PRODUCT_VERSIONS },
        { "PLUGIN_REVISION",    PLUGIN_REVISION }
    };

    /**
     * Defines plugin attributes.
     */
    public XQPluginFactory()
    {
        // Attributes are set on construction so they are present before any child factory is
        // created.
        getAttributes().put(ATTRIBUTES);
    }

    /*
     * overrides
     */    
    
    protected IPluginFactory[] createChildFactories()
    {        
        // The root has exactly one child factory, for containers.
        return new IPluginFactory [] { new XQContainerPluginFactory() };
    }    
}
