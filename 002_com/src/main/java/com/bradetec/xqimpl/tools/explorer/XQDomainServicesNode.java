/*
 * Shows a domain's services grouped by service type: loadChildren adds one XQServicesByTypeNode
 * per type from ServiceTypeModel to the explorer tree, and getServiceTypeNode finds one of them by
 * type name. refresh drops the cached service and service-type models for the domain, then
 * rebuilds the children from fresh models. The node's view is a ServiceTypesView made on first
 * request.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The Services node doesn't load the entire set of services up front.
 * Instead, it builds a level of child nodes corresponding to the
 * various service types.
 */
public class XQDomainServicesNode extends JndiContextTreeNode
    implements IXQDomainServices {

    public XQDomainServicesNode() {
    }

    public Object getUserObject() {
        if (!isUserObjectDefined()) {
            setUserObject(new ServiceTypesView(this, this));
        }
        return super.getUserObject();
    }

    public String toString() {
        return GuiUtil.getMessage("XQDomainServicesNode.name");
    }

    public String getStatusText() {
        return GuiUtil.getMessage("XQDomainServicesNode.statusText");
    }

    /**
     * Unlike loadChildren, which always passes false, the caller chooses here whether ignored
     * types are included.
     */
    public List<ServiceTypeModel> getServiceTypes(boolean includeIgnored) {
        return ServiceTypeModel.getModels(getXQConfigMgr(), includeIgnored);
    }

    /**
     * Loads the child nodes if needed and returns the node for the
     * given service type, or null if there is none.
     */
    public IXQServicesByType getServiceTypeNode(String name) {
        // The cast below assumes every child is an XQServicesByTypeNode, which is all loadChildren
        // adds; the first child whose type name equals name wins, and no match gives null.
        loadChildren();
        Enumeration en = children();
        while (en.hasMoreElements()) {
            XQServicesByTypeNode node = (XQServicesByTypeNode)
                en.nextElement();
            if (node.getServiceTypeName().equals(name)) {
                return node;
            }
        }
        return null;
    }

    public boolean isLeaf() {
        return false;
    }

    public boolean getAllowsChildren() {
        return true;
    }

    public void loadChildren() {
        if (getCacheInitialized()) {
            return;
        }
        // Set before the models are read, so a failed load is not retried by later calls; only
        // refresh resets it.
        setCacheInitialized(true);

        try {
            Iterator i = ServiceTypeModel.getModels(
                                    getXQConfigMgr(), false).iterator();
            while (i.hasNext()) {
                ServiceTypeModel model = (ServiceTypeModel)i.next();
                DefaultMutableTreeNode node = new XQServicesByTypeNode(
                        model.getTypeName(), model.getTypeDisplayName());
                GuiUtil.addTreeNodeSorted(ExplorerClient.explorer.treePanel.explorerTree,
                    this, node);
            }
        } catch (Exception e) {
            GuiUtil.logException(e);
        }
    }

    public void refresh() {
        try {
            XQConfigManager ctx = getXQConfigMgr();
            ServiceModel.decacheDomain(ctx);
            // Both caches are dropped before the reload so loadChildren reads fresh type lists;
            // errors are logged and super.refresh runs either way.
            ServiceTypeModel.decacheDomain(ctx);

            setCacheInitialized(false);
            GuiUtil.removeAllChildren(ExplorerClient.explorer.treePanel.explorerTree,
                                      this);
            loadChildren();
        } catch (Exception e) {
            GuiUtil.logException(e);
        }
        super.refresh();
    }

    /**
     * Creates the child node for the given service type.
     *
     * @see ServiceTypeModel
     */
    public DefaultMutableTreeNode getNewNode(String nodeName,
                                             ServiceTypeModel model) {
        // nodeName is not used; the node takes its type and display names from the model, the same
        // way loadChildren builds them.
        return new XQServicesByTypeNode(model.getTypeName(),
                                        model.getTypeDisplayName());
    }

}
