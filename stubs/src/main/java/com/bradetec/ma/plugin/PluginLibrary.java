// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): the plug-ins the console has
// loaded; it has no annotation providers.
package com.bradetec.ma.plugin;

public class PluginLibrary
{
    /** The provider for the type: null, as none is registered. */
    public IAnnotationProvider getAnnotationProvider(String type, String configVersion, String productVersion)
    {
        return null;
    }
}
