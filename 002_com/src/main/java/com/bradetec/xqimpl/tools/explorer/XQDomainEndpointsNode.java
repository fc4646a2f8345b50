/*
 * Tree node grouping a domain's endpoints by endpoint type, with one child per type in sorted
 * order. Children are loaded once and reloaded only after refresh. Refresh clears four model
 * caches for the domain (endpoints, endpoint types, connections and connection types), removes the
 * children and reloads them. getEndpointTypeNode loads the children before searching them, so
 * callers need not expand the node first.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;

import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.tree.DefaultMutableTreeNode;

public class XQDomainEndpointsNode extends JndiContextTreeNode implements IXQDomainEndpoints 
{
    public Object getUserObject() 
    {
        if (!isUserObjectDefined()) {
            // The view is built on first access and gets this node in both constructor arguments.
            setUserObject(new EndpointTypesView(this, this));
        }

        return super.getUserObject();
    }

    public String toString() 
    {
        return GuiUtil.getMessage("XQDomainEndpointsNode.name");
    }

	public String getStatusText() 
    {
		return GuiUtil.getMessage("XQDomainEndpointsNode.statusText");
	}

    public IXQEndpointsByType getEndpointTypeNode(String name) 
    {
        // Loading is a no-op once the cache is initialized, so repeated lookups do not rebuild the
        // children.
        loadChildren();

        Enumeration en = children();

        while (en.hasMoreElements()) {
            // Every child is cast to IXQEndpointsByType; a child of any other type fails here with
            // a ClassCastException.
            IXQEndpointsByType node = (IXQEndpointsByType)en.nextElement();

            // The match is exact and case-sensitive on the type name, not the display name. If no
            // child matches, the method returns null.
            if (node.getEndpointTypeName().equals(name))
                return node;
        }

        return null;
    }

    public DefaultMutableTreeNode getNewNode(String name, EndpointTypeModel model) {
		// The name argument is not used; the node takes its type name and display name from the
		// model.
		return new XQEndpointsByTypeNode(model.getTypeName(), model.getTypeDisplayName());
	}

    public static int CONNECTION_TYPE = 1;
    public static int ENDPOINT_TYPE = 0;

    public boolean isLeaf() { return false; }
	public boolean getAllowsChildren() { return true; }

    public void loadChildren() 
    {
        if (getCacheInitialized())
            return;

		// The flag is set before the models are read, so an exception leaves the node marked as
		// loaded until refresh.
		setCacheInitialized(true);

        try {
            Iterator<com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel> i = com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel.getModels(getXQConfigMgr()).iterator();
            while (i.hasNext()) {
                EndpointTypeModel model = i.next();
                DefaultMutableTreeNode node = new XQEndpointsByTypeNode(model.getTypeName(), model.getTypeDisplayName());
				// Each type node is inserted in sorted position rather than appended.
				GuiUtil.addTreeNodeSorted(ExplorerClient.explorer.treePanel.explorerTree, this, node);
			}
        }
        catch (Exception e) {
            GuiUtil.logException(e);
        }

		setCacheInitialized(true);
    }

    public void refresh() 
    {
        try 
        {
            XQConfigManager configManager = getXQConfigMgr();
            com.bradetec.xqimpl.tools.explorer.model.EndpointModel.decacheDomain(configManager);
            com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel.decacheDomain(configManager);
            com.bradetec.xqimpl.tools.explorer.model.ConnectionModel.decacheDomain(configManager);
            com.bradetec.xqimpl.tools.explorer.model.ConnectionTypeModel.decacheDomain(configManager);

            // The flag is reset only after the caches are cleared, so loadChildren reloads from
            // fresh models. Any failure is logged, and super.refresh still runs.
            setCacheInitialized(false);
            GuiUtil.removeAllChildren(ExplorerClient.explorer.treePanel.explorerTree, this);
            loadChildren();
        }
        catch (Exception e) 
        {
            GuiUtil.logException(e);
        }

        super.refresh();
    }
}
