/*
 * Tree node for the endpoints of one endpoint type, labelled with its display name and backed by
 * an EndpointsAndConnectionsView made on first request.
 */
package com.bradetec.xqimpl.tools.explorer;

public class XQEndpointsByTypeNode extends JndiContextTreeNode
    implements IXQEndpointsByType {

    private String endpointTypeName;
    private String displayName;

    public XQEndpointsByTypeNode(String endpointTypeName, String displayName) {
        this.endpointTypeName = endpointTypeName;
        this.displayName = displayName;
    }

    public void destroy() {
        // Checked first so destroying a node that was never shown does not create a view only to
        // destroy it; super.getUserObject skips the lazy creation.
        if (isUserObjectDefined()) {
            EndpointsAndConnectionsView view = (EndpointsAndConnectionsView) super.getUserObject();
            view.destroy();
        }
        super.destroy();
    }

    public Object getUserObject() {
        if (!isUserObjectDefined()) {
            setUserObject(new EndpointsAndConnectionsView(this));
        }
        return super.getUserObject();
    }

    public String toString() {
        return displayName;
    }

    public String getStatusText() {
        return GuiUtil.getMessage("XQEndpointsByTypeNode.statusText");
    }

    public String getIconName() {
        return "XQ_ENDPOINT";
    }

    public String getEndpointTypeName() {
        return endpointTypeName;
    }

    public boolean isJMSTypeNode() {
        // Exact, case-sensitive match; with the constant on the left a null type name gives false.
        return "JMSType".equals(endpointTypeName);
    }
}
