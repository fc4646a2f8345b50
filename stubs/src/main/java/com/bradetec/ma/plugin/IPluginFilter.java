// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): chooses the plug-ins a chooser
// shows.
package com.bradetec.ma.plugin;

public interface IPluginFilter
{
    boolean isPluginVisible(Object descriptor, Object data);
}
