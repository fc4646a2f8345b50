// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): the plug-ins the console has
// loaded; it hands out the annotation provider registered for a type, if any.
package com.bradetec.ma.plugin;

import java.util.HashMap;
import java.util.Map;

public class PluginLibrary
{
    private final Map annotationProviders = new HashMap();

    public void registerAnnotationProvider(String type, IAnnotationProvider provider)
    {
        annotationProviders.put(type, provider);
    }

    /** The provider for the type, or null when none is registered. */
    public IAnnotationProvider getAnnotationProvider(String type, String configVersion, String productVersion)
    {
        return (IAnnotationProvider)annotationProviders.get(type);
    }
}
