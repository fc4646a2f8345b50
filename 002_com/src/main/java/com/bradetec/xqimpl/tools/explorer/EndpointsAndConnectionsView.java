/*
 * Builds a two-tab panel, endpoints and connections, for one endpoint type, and passes the tree
 * editor's change-handling calls on to those two views. The constructor looks up the type's
 * display name for the tab tooltips and builds the endpoints view before the connections view,
 * which is handed the endpoints view. Saving handles one view per call, while discarding clears
 * both.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class EndpointsAndConnectionsView extends JPanel implements TreeNodeEditorForm {

	private EndpointInstancesView endpointsView;
	private ConnectionInstancesView connectionsView;

	public EndpointsAndConnectionsView(IXQEndpointsByType endpointTypeNode) {
  		super();
		
		String endpointTypeName = endpointTypeNode.getEndpointTypeName();
		EndpointTypeModel endpointTypeModel = EndpointTypeModel.getEndpointTypeModel(
			endpointTypeNode.getXQConfigMgr(),
			endpointTypeName
		);

		// The display name is used only in the tab tooltips; the tab titles are fixed text.
		String displayName = endpointTypeModel.getTypeDisplayName();

		// create the endpoints view for endpointType
		endpointsView = new EndpointInstancesView(endpointTypeNode, false);

		// create the connections view for endpointType
		connectionsView = new ConnectionInstancesView(endpointTypeNode, null, endpointsView);

		initTable(displayName);
	}

	private void initTable(String displayName)
	{
		JTabbedPane tabbedPane = new JTabbedPane();
		
		tabbedPane.addTab("Endpoints", null, endpointsView, displayName+" Endpoints");
		tabbedPane.addTab("Connections", null, connectionsView, displayName+" Connections");
		tabbedPane.setSelectedIndex(0);

		setLayout(new BorderLayout(8,8)); // 8 pixel gaps between the components.
        add(tabbedPane, BorderLayout.CENTER);        
        GuiUtil.makeFlatLook(this);
	}

	/**
	 * Destroy the EndpointsAndConnectionsView.
	 */
	public void destroy() {
		// Each view is null-checked, so a second destroy call does nothing.
		if (connectionsView != null) {
			connectionsView.destroy();
		}
		if (endpointsView != null) {
			endpointsView.destroy();
		}
		// allow GC
		endpointsView = null;
		connectionsView = null;
	}

	// TreeNodeEditorForm implementation

	public boolean hasUnappliedChanges() {
		// delegate
		return endpointsView.hasUnappliedChanges() || connectionsView.hasUnappliedChanges();
	}
	/**
	 * Only the first view with pending changes is saved. If both have changes, the endpoints view
	 * is saved, its result is returned, and the connections changes stay pending.
	 */
	public boolean saveUnappliedChanges() {
		if (endpointsView.hasUnappliedChanges()) {
			// delegate
			return endpointsView.saveUnappliedChanges();
		}
		if (connectionsView.hasUnappliedChanges()) {
			// delegate
			return connectionsView.saveUnappliedChanges();
		}
		// Having nothing pending counts as success.
		return true;
	}
	public boolean discardUnappliedChanges() {
		if (endpointsView.hasUnappliedChanges()) {
			// delegate
			endpointsView.discardUnappliedChanges();
		}
		if (connectionsView.hasUnappliedChanges()) {
			// delegate
			connectionsView.discardUnappliedChanges();
		}
		// Unlike save, discard clears both views and always reports true.
		return true;
	}

}
