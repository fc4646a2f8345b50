package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;

import javax.swing.JTree;

/**
 * A contract tree node.
 */
public interface IXQContract extends ContextPersistence {

	/**
	 * Refresh this node and recursively all its children.
	 */
	void refresh();

	/**
	 * Get the JTree that this contract belongs to.
	 */
	JTree getContractTree();

	/**
	 *
	 * Return the XQConfigMgr associated with this context/container.
	 *
	 * @return the XQConfigMgr
	 */
	public XQConfigManager		getXQConfigMgr();
}
