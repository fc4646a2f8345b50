/*
 * Shows the explorer tree in a scroll pane and drives the right-hand side of the explorer's split
 * pane from the tree selection. When the selection changes, the panel lazily loads children for
 * JNDI context nodes. It asks whether to save or discard unapplied edits in the previous node's
 * form, and can veto the change. While the explorer is busy, it bounces the selection back.
 * Otherwise it waits for the new node's user object to initialize and installs it as the right
 * component. Two fields track selection state: lastActiveTreePath is the path whose view is
 * currently shown, and oldPath is used during a busy bounce.
 */
package com.bradetec.xqimpl.tools.explorer;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/** The JTree side of the split pane. */
public final class TreePanel extends JScrollPane implements TreeSelectionListener, TreeExpansionListener {
	TreePanel(IExplorerTreeNode root) {

        DefaultTreeModel model = new DefaultTreeModel((DefaultMutableTreeNode)root);
        // With this flag set, the model asks each node's getAllowsChildren to decide whether it is
        // a leaf. Container and endpoint nodes return true, so they show an expand handle before
        // any children are loaded.
        model.setAsksAllowsChildren(true);
		explorerTree = new JTree(model);
			explorerTree.setRootVisible(true);
			explorerTree.setShowsRootHandles(false);
			explorerTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
			explorerTree.setCellRenderer(new XQTreeCellRenderer());
			explorerTree.addTreeSelectionListener(this);
			explorerTree.addTreeExpansionListener(this);

		setViewportView(explorerTree);
	}

	public void destroy() {
		explorerTree.removeTreeExpansionListener(this);
		explorerTree.removeTreeSelectionListener(this);
        ((SonicWaveDomainsNode)explorerTree.getModel().getRoot()).destroy();
        // The root node is destroyed before the tree reference is dropped, because the root can
        // only be reached through the tree model.
        explorerTree = null;
        oldPath = null;
        lastActiveTreePath =  null;
	}

	void refreshCurrentNode() {
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)explorerTree.getLastSelectedPathComponent();
		if (node instanceof IRefreshableUINode) {
			((IRefreshableUINode)node).refreshUI();
		}
	}

	/**
	 * Returns true only if the user's choice succeeds: No discards the edits and Yes saves them.
	 * Cancel, or closing the dialog, returns false and keeps the old selection.
	 */
	boolean handleUnappliedChanges(TreeNodeEditorForm form) {
		String message = "Do you want to save your changes?";
		String title = "Unsaved Changes";

		int response = JOptionPane.showConfirmDialog(ExplorerClient.explorer, message, title,
													 JOptionPane.YES_NO_CANCEL_OPTION,
													 JOptionPane.WARNING_MESSAGE);
		if (response == JOptionPane.NO_OPTION)
			return form.discardUnappliedChanges();
		else if (response == JOptionPane.YES_OPTION)
			return form.saveUnappliedChanges();
		else
			return false;
	}

	public void valueChanged(TreeSelectionEvent e) {


		// Reselecting the path that is already shown does nothing. This also absorbs the event
		// fired when the code below restores lastActiveTreePath after a vetoed change.
		if(e.getNewLeadSelectionPath()!=null && e.getNewLeadSelectionPath().equals(lastActiveTreePath))
		{
			return;
		}

		// Children of JNDI context nodes are loaded when the node is selected, as well as when it
		// is expanded.
		Object obj = e.getPath().getLastPathComponent();
		if (obj instanceof JndiContextTreeNode) {
			((JndiContextTreeNode)obj).loadChildren();
		}

		if (lastActiveTreePath != null) {
			DefaultMutableTreeNode previousNode = (DefaultMutableTreeNode)lastActiveTreePath.getLastPathComponent();
			Object oldUserObject = previousNode.getUserObject();

			if(oldUserObject instanceof TreeNodeEditorForm) {
				TreeNodeEditorForm oldEditorForm = (TreeNodeEditorForm)oldUserObject;
				if (oldEditorForm.hasUnappliedChanges()) {
					if (! handleUnappliedChanges(oldEditorForm)) {
						// When the user cancels or the save or discard fails, the selection snaps
						// back. The event this fires returns early at the check above.
						explorerTree.setSelectionPath(lastActiveTreePath);
						return;
					}
				}
			}
		}

		if (ExplorerClient.explorer.isBusy) {
			// While busy, the first event is bounced back to the old path. The event that
			// re-selection fires is either dropped by the top check or lands in the else branch,
			// so oldPath is cleared once the bounce completes.
			if (oldPath == null) {
				oldPath = e.getOldLeadSelectionPath();
				explorerTree.setSelectionPath(oldPath);
				oldPath = null;
			} else {
				oldPath = null;
			}
			return;
		}

		// The path is recorded before the view is built, so a repeated event for the same path
		// returns early at the top.
		lastActiveTreePath = e.getNewLeadSelectionPath();

		ExplorerClient.explorer.displayHourGlass();
		DefaultMutableTreeNode node = (DefaultMutableTreeNode)e.getPath().getLastPathComponent();

		// Blocks until the node's user object is ready; the hourglass cursor covers that wait.
		Object userObject = ExplorerClient.explorer.waitUntilNodeInitialized(node);
		if (userObject != null && userObject instanceof AbstractView) {
			((AbstractView)userObject).viewSelectionGained();
		}

		ExplorerClient.explorer.cancelHourGlass();
		// The user object is cast to JComponent and installed as the right-hand panel, so every
		// selectable node's user object must be a Swing component.
		ExplorerClient.explorer.splitPane.setRightComponent((JComponent)userObject);

		// keep the divider where it was across the revalidation
		int origLocation = ExplorerClient.explorer.splitPane.getDividerLocation();
		ExplorerClient.explorer.validate();
		ExplorerClient.explorer.splitPane.setDividerLocation(origLocation);
		ExplorerClient.explorer.repaint();
	}

	public void treeExpanded(TreeExpansionEvent event)
	{
		// Expanding a JNDI context node loads its children. This is the same lazy load that
		// selection triggers.
		Object obj = event.getPath().getLastPathComponent();
		if (obj instanceof JndiContextTreeNode) {
			((JndiContextTreeNode)obj).loadChildren();
		}
	}

	public void treeCollapsed(TreeExpansionEvent event) {}

	/** The left-hand side JTree. */
	public JTree explorerTree=null;
	private TreePath oldPath;
	private TreePath lastActiveTreePath;
}
