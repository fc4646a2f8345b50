/*
 * Contract for the node grouping domain endpoints by type: it loads and enumerates its children,
 * finds a type node by name, and builds new nodes from an EndpointTypeModel.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

public interface IXQDomainEndpoints extends IXQContract
{
    public IXQEndpointsByType getEndpointTypeNode(String endpointType);
    public DefaultMutableTreeNode getNewNode(String endpointType, EndpointTypeModel model);
    public void loadChildren();
    
    public Object getUserObject();
    public Enumeration children();
}
