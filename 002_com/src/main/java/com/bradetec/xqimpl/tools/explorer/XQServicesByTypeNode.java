/*
 * Tree node for the services of one service type, labelled with its display name, which
 * XQDomainServicesNode looks up by the type name it keeps.
 */
package com.bradetec.xqimpl.tools.explorer;

public class XQServicesByTypeNode extends JndiContextTreeNode
    implements IXQServicesByType {

    private String displayName;
    private String serviceTypeName;

    public XQServicesByTypeNode(String serviceTypeName, String displayName) {
        this.serviceTypeName = serviceTypeName;
        this.displayName = displayName;
    }

    public void destroy() {
        // Only a view already created is destroyed; calling the overridden getUserObject here
        // would build a new ServicesView first.
        if (isUserObjectDefined()) {
            ServicesView view = (ServicesView) super.getUserObject();
            view.destroy();
        }
        super.destroy();
    }

    public Object getUserObject() {
        if (!isUserObjectDefined()) {
            setUserObject(new ServicesView(this));
        }
        return super.getUserObject();
    }

    public String toString() {
        return displayName;
    }

    public String getStatusText() {
        return GuiUtil.getMessage("XQServicesByTypeNode.statusText");
    }

    public String getIconName() {
        return "XQ_SERVICE";
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }
}
