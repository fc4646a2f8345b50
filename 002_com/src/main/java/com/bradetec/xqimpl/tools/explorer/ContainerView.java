package com.bradetec.xqimpl.tools.explorer;

import java.awt.BorderLayout;

import javax.swing.JTable;

import modelobjects.framework.EditFormManager;

/**
 * Top-level view of XQ Containers described in a Domain.
 */
public final class ContainerView extends AbstractView {
	
	private ContainerDefView containerPanel;
	
	/**
	 * Creates the top level domain JPanel
	 */
	public ContainerView( XQDomainContainersNode jndiParent ) {
		// The same node serves as both the containers node and the parent tree node.
		super( jndiParent, jndiParent );

		// Container View can only delegate to ContainerDefView
		containerPanel = new ContainerDefView( jndiParent, jndiParent );

		add(containerPanel, BorderLayout.CENTER);
	}
	
	public void destroy() {
		super.destroy();
		
		if (containerPanel != null) {
			containerPanel.destroy();
			containerPanel = null;
		}
	}
	
	/**
	 * @see com.bradetec.xqimpl.tools.explorer.AbstractView#getViewTable()
	 */
	protected JTable getViewTable() {
		// This view has no table of its own.
		return null;
	}
	
	/**
	 * @see com.bradetec.xqimpl.tools.explorer.AbstractView#getFormManager()
	 */
	public EditFormManager getFormManager() {
		// Throws NullPointerException after destroy(), because containerPanel is null then.
		return containerPanel.getFormManager();
	}

	/**
	 * Refreshes this view and then the delegate, skipping the delegate once it has been destroyed.
	 */
	public void refresh() {
		super.refresh();
		if (containerPanel != null) {
			containerPanel.refresh();
		}
	}
	
	protected String getMessagePrefix() {
		return "ContainerView";
	}
	
	/**
	 * @see com.bradetec.xqimpl.tools.explorer.AbstractView#viewSelectionGained()
	 */
	protected void viewSelectionGained() {
		if (containerPanel != null) {
			containerPanel.viewSelectionGained();
		}
	}
}
