/*
 * Tree node for a domain's processes whose view is a ProcessView created on first request; refresh
 * clears the cached process models for the domain and rebuilds the children.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;

public class XQDomainProcessesNode extends JndiContextTreeNode
    implements IXQDomainProcesses {

    public Object getUserObject() {
        if (!isUserObjectDefined()) {
            setUserObject(new ProcessView(this));
        }
        return super.getUserObject();
    }

    public String toString() {
        return GuiUtil.getMessage("XQDomainProcessesNode.name");
    }

    public String getStatusText() {
        return GuiUtil.getMessage("XQDomainProcessesNode.statusText");
    }

    public String getIconName() {
        return "XQ_PROCESS";
    }

    public void refresh() {
        try {
            XQConfigManager ctx = getXQConfigMgr();
            ProcessModel.decacheDomain(ctx);

            // Cleared before loadChildren so the reload is not skipped; any exception is logged
            // and super.refresh still runs.
            setCacheInitialized(false);
            GuiUtil.removeAllChildren(ExplorerClient.explorer.treePanel.explorerTree,
            this);
            loadChildren();
        } catch (Exception e) {
            GuiUtil.logException(e);
        }
        super.refresh();
    }

}
