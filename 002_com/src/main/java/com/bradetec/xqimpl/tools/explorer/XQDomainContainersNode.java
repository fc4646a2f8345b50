/*
 * Tree node listing the containers configured in a domain. Children are loaded once from the
 * container models for this node's configuration manager and inserted in sorted order. A refresh
 * clears the domain's cached container models, removes every child and loads them again. The view
 * is created lazily on first access.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQContainerConfig;

import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class XQDomainContainersNode extends JndiContextTreeNode implements IXQDomainContainers {

    public Object getUserObject() {
        if (!isUserObjectDefined())
            setUserObject(new ContainerView(this));

        return super.getUserObject();
    }	

    public String toString() {
        return GuiUtil.getMessage("XQDomainContainersNode.name");
    }

	public String getStatusText() {
		return GuiUtil.getMessage("XQDomainContainersNode.statusText");
	}

    /**
     * The order matters: the model cache is cleared first, so the reload reads fresh data, and the
     * loaded flag is reset so that loadChildren does not return early. A failure at any step is
     * logged, and super.refresh still runs.
     */
    public void refresh() 
    {
        try {
            XQConfigManager configManager = getXQConfigMgr();
            com.bradetec.xqimpl.tools.explorer.model.ContainerModel.decacheDomain(configManager);
            setCacheInitialized(false);
            GuiUtil.removeAllChildren(ExplorerClient.explorer.treePanel.explorerTree, this);
            loadChildren();
        }
        catch (Exception e) {
            GuiUtil.logException(e);
        }

        super.refresh();
    }	

    public boolean isLeaf() { return false; }
	/**
	 * Always true, so the tree shows an expand handle before the children have been loaded.
	 */
	public boolean getAllowsChildren() { return true; }
	
	protected void loadChildren() 
    {
        if (getCacheInitialized())
            return;
		// The flag is set before loading, so a failed load is not retried until refresh resets it.
		setCacheInitialized(true);
		XQConfigManager ctx = getXQConfigMgr();
		try 
        {
            Iterator<com.bradetec.xqimpl.tools.explorer.model.ContainerModel> i = com.bradetec.xqimpl.tools.explorer.model.ContainerModel.getModels(ctx).iterator();
            
            while (i.hasNext()) 
            {
                com.bradetec.xqimpl.tools.explorer.model.ContainerModel model = i.next();

                GuiUtil.addTreeNodeSorted(  ExplorerClient.explorer.treePanel.explorerTree
                                          , this
                                          , new XQContainerNode(model.getName(), (XQContainerConfig)model.getConfigModel())
                                         );
			}
		}
		catch (Exception e) 
        {
            GuiUtil.logException(e);
		}
	}

    public DefaultMutableTreeNode getNewNode(String name, com.bradetec.xqimpl.tools.explorer.model.ContainerModel model) {
		// The name argument is not used; the node is named from the model.
		return new com.bradetec.xqimpl.tools.explorer.XQContainerNode(model.getName(), (XQContainerConfig)model.getConfigModel());
	}
}
