// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): a plug-in that edits a
// configuration model.
package com.bradetec.ma.plugin;

public interface IConfigPlugin extends IPlugin
{
    Object getModel();
}
