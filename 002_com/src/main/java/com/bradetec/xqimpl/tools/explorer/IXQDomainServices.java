/*
 * Contract for the node grouping domain services by type: it lists service types for a given
 * isFork flag, finds a type node by name, loads and enumerates its children, and builds new nodes
 * from a ServiceTypeModel.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.util.Enumeration;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public interface IXQDomainServices extends IXQContract
{
    public List getServiceTypes(boolean isFork);
    public IXQServicesByType getServiceTypeNode(String serviceType);
    public DefaultMutableTreeNode getNewNode(String serviceType, ServiceTypeModel model);
    public void loadChildren();
    
    public Object getUserObject();
    public Enumeration children();
}
