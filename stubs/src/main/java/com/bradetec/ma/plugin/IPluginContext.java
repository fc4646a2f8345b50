// Stand-in for the management console's plug-in API (com.bradetec.ma.plugin): what a plug-in reaches of the
// console: its window, the domain connection, the console and its plug-in library.
package com.bradetec.ma.plugin;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.WorkspaceWindow;
import com.bradetec.ma.gui.domain.DomainConnectionModel;

public interface IPluginContext
{
    WorkspaceWindow getWorkspace();

    DomainConnectionModel getConnectionInfo();

    MgmtConsole getMgmtConsole();

    PluginLibrary getLibrary();

    IRuntimeContext getRuntimeContext();
}
