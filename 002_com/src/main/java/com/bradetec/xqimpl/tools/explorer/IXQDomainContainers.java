/*
 * Contract for the domain containers node, which builds new child tree nodes from a name and a
 * ContainerModel.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.ContainerModel;

import javax.swing.tree.DefaultMutableTreeNode;

public interface IXQDomainContainers extends IXQContract
{
	public Object getUserObject();
    public DefaultMutableTreeNode getNewNode(String nodeName, ContainerModel model);
}
