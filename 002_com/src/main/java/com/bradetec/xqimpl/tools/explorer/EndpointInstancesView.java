/*
 * Shows and edits the endpoint instances of one endpoint type, in one of two modes. Outside a
 * dialog it shows a sortable, searchable table with the edit form below it in a split pane; its
 * models load once, lazily, after the first addNotify. Inside a dialog it shows only the edit
 * form, and createNewInstance fills it. An EditFormManager builds one edit form per type model,
 * and its factory creates new EndpointModels seeded with the type's defaults. For JMS types the
 * apply step first looks for another JMS endpoint with the same destination. destroy must be
 * called to leave the static EndpointModel listener list.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQEndpointConfig;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;
import com.bradetec.xqimpl.tools.explorer.model.ParameterDesc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumnModel;

import modelobjects.framework.EditForm;
import modelobjects.framework.EditFormManager;
import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditEvent;
import modelobjects.framework.ModelEditFailureEvent;
import modelobjects.framework.ModelEditFailureListener;
import modelobjects.framework.ModelEditListener;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ModelObjectFactory;
import modelobjects.framework.PropertyEditorViewAspectAdapter;
import modelobjects.framework.TableFormMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.util.EnumeratedTypePropertyEditor;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.RelayAction;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

/**
 * Receives EndpointModel change events (stateChanged), framework edit and failure events, and
 * clicks from the JMS destination editor's button (actionPerformed).
 */
public class EndpointInstancesView extends JPanel  implements ModelEditListener, ModelEditFailureListener, TreeNodeEditorForm, ActionListener, ChangeListener
{
	public EndpointInstancesView(IXQEndpointsByType endpointsNode, boolean inDialog) {
		super(new BorderLayout(4, 4));
		// context must be set before init runs, because init and the model factory both read it.
		context = endpointsNode;
		this.inDialog = inDialog;
		initEndpointInstancesView(endpointsNode,inDialog);
	}

	private void initEndpointInstancesView(IXQEndpointsByType endpointsNode, boolean inDialog) {
		// Must be set before any edit form is built, since makeEditForm picks the mediator class
		// from this flag.
		m_isJMSEndpoint = context.isJMSTypeNode();

		this.formManager = new EndpointEditFormManager(new EndpointModelFactory(endpointsNode));

		if (!inDialog) {
			makeTable();
			// The mediator ties table selection to the form manager, and its edit events reach
			// this view.
			this.tableFormMediator = new LocalTableFormMediator(table, formManager);
			tableFormMediator.addModelEditListener(this);

			editFormScrollPane = new JScrollPane();
			PropertyChangeListener formChangeListener = new FormManagerWatcher(editFormScrollPane);
			formManager.addPropertyChangeListener(formChangeListener);

            // The listener list is static, so destroy must remove this view or it keeps getting
            // stateChanged calls.
            EndpointModel.addChangeListener(this);
		} else {
			editFormPanel = new JPanel(new BorderLayout());
			PropertyChangeListener formChangeListener = new FormManagerWatcher(editFormPanel);
			formManager.addPropertyChangeListener(formChangeListener);

			// Dialog mode has no table mediator, so edit events come straight from the form
			// manager.
			formManager.addModelEditListener(this);
		}
		// Registered in both modes, so a failed edit always sets m_editFailed and shows a warning.
		formManager.addModelEditFailureListener(this);

		// layoutContents uses the table, scroll pane or panel created above, so it must come after
		// them.
		layoutContents();
		enableActions();
		if (!inDialog) {
			GuiUtil.makeFlatLook(this);
		}
	}
	
	/**
	 * Unregisters the listeners, then drops every reference; the view must not be used after this.
	 */
	public void destroy()
    {
        EndpointModel.removeChangeListener(this);
		if (m_JMSDestination != null) {
			m_JMSDestination.unregisterButtonListener(this);
		}
		table = null;
		m_JMSDestination = null;
		context = null;
		endpointTypeModel = null;
		endPointConnectionComp = null;
		editFormScrollPane = null;
		editFormPanel = null;
		formManager = null;
		tableFormMediator = null;
    }

    /**
     * In table mode the models load once, deferred with invokeLater so loading runs after the
     * current event. Dialog mode loads in createNewInstance instead.
     */
    public void addNotify()
    {
    	super.addNotify();
    	if (!inDialog && !initialized) {
			SwingUtilities.invokeLater(new InitializeModelCache());
    	}
    }

	public EditFormManager getEditFormManager()
	{
		return formManager;
	}
	
	/**
	 * Ignored until the first load, because the table has no contents before then. Only models of
	 * this view's type are handled, and only if the endpoint still resolves by name. A model not
	 * yet in the table (index -1) is inserted in sort order; otherwise its row is refreshed.
	 */
	public void stateChanged(ChangeEvent event) {
        if ( !initialized)
            return;
        
        EndpointModel model = (EndpointModel)event.getSource();
        if ( context.getEndpointTypeName().equals(model.getTypeName()) ) {
            EndpointModel test = EndpointModel.getModel(context.getXQConfigMgr(), model.getEndpointName());
            if ( test != null ) {
                ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
                int row = tableModel.getIndexOf(model);
                if ( row < 0 ) {
                    tableModel.insertRowMaintainSort(model);
                }
                else {
                    tableModel.rowChanged(row);
                }
            }
            // The search filter is rebased on the type's full endpoint list so filtering sees the
            // change.
            if ( searchComponent.getFilterableCollection() != null ) {
                searchComponent.getFilterableCollection().setBaseCollection(endpointTypeModel.getAllEndpoints());
            }
        }
	}

	/**
	 * Dialog mode only; in table mode it returns at once. The edit form is added only if none
	 * exists yet for this type model. A non-null model is edited in place; null asks the factory
	 * for a new instance. Exceptions are logged, not thrown.
	 */
	public void createNewInstance(EndpointModel model) {
		if (!inDialog) {
			return;
		}
		try {
			XQConfigManager ctx = context.getXQConfigMgr();
			String endpointTypeName = context.getEndpointTypeName();
			
			this.endpointTypeModel = EndpointTypeModel.getEndpointTypeModel(ctx, endpointTypeName);
			// Return values are discarded; these calls are made only for their side effects.
			ConnectionModel.getAllConnections(ctx);
			EndpointModel.getEndpoints(ctx);
			
			if (this.formManager.getEditForm(endpointTypeModel) == null) {
				this.formManager.addEditForm(makeEditForm(endpointTypeModel));
			}
			this.endPointConnectionComp.initConnectionsComboBox();
			
			if (model != null) {
				this.formManager.editModelObject(model, this.formManager.getEditTypeKey(model));
			} else {
				this.formManager.createAndEditNewInstance();
			}
		}
		catch (Exception e)
		{
			GuiUtil.logException("EndpointInstancesView: Failed to createNewInstance", e);
		}
	}

	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.tools.explorer.TreeNodeEditorForm#hasUnappliedChanges()
	 */
	public boolean hasUnappliedChanges() 
	{
		// A new object still being edited counts as unapplied even when no field has changed.
		if (this.formManager.getEditModelAsNewObject())
		{
			return true;
		}
		return this.formManager.hasUnappliedChanges();
	}

	/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.tools.explorer.TreeNodeEditorForm#saveUnappliedChanges()
	 */
	public boolean saveUnappliedChanges() 
	{
		// Returns true when nothing needed saving or the apply cleared the changes.
		boolean hasChanges = hasUnappliedChanges();
		if (hasChanges)
		{
			// Runs the apply action directly with a null event; for JMS forms this goes through
			// the same-destination check.
			formManager.getApplyAction().actionPerformed(null);
		}
		// Re-checks after applying, so a failed or declined apply returns false.
		return !hasUnappliedChanges();
	}
	
	/**
	 * Always returns true, whether or not anything was discarded.
	 */
	public boolean discardUnappliedChanges() 
	{
		if (hasUnappliedChanges())
		{
			formManager.discardEdit();
		}
		return true;
	}

	protected boolean getCacheInitialized() {
		return initialized;
	}

	protected void setCacheInitialized(boolean init) {
		this.initialized = init;
	}

	/**
	 * Handles the destination editor's button. It reads the form's current, possibly unapplied
	 * values. The queue name is prefilled only when type is QUEUE, ignoring case. A lookup
	 * exception is logged and the dialog opens anyway.
	 */
	public void actionPerformed(ActionEvent event) {
		ConnectionModel connModel = null;
		String queueName = null;
		try
		{
			String connName = (String) formManager.getCurrentViewAspectValue(ModelAspectId.forName("connectionName"));
			if (connName != null)
			{
				connModel = ConnectionModel.getConnectionModel(context.getXQConfigMgr(), connName);
			}
			
			String type = (String) formManager.getCurrentViewAspectValue(ModelAspectId.forName("type"));
			if ("QUEUE".equalsIgnoreCase(type))
			{
				queueName = (String) formManager.getCurrentViewAspectValue(ModelAspectId.forName("destination"));
			}
		}
		catch (Exception e)
		{
			GuiUtil.logException("EndpointInstancesView: Failed to handle action", e);
		}
		
		Window win = SwingUtilities.getWindowAncestor(this);
		String newQueue = null;
		// The queue dialog needs a JDialog or JFrame owner; with any other ancestor no dialog
		// opens and nothing changes.
		if (win instanceof JDialog)
		{
			newQueue = (new QueueCreationDialog((JDialog)win, context.getXQConfigMgr(), queueName)).launchDialog();
		}
		else if (win instanceof JFrame)
		{
			newQueue = (new QueueCreationDialog((JFrame)win, context.getXQConfigMgr(), queueName)).launchDialog();
		}
		
		// A non-null result is written back into the destination editor.
		if (newQueue != null) {
			m_JMSDestination.setValue(newQueue);
		}
	}
	
	/**
	 * Loads the table-mode view. Unlike createNewInstance, it adds an edit form without checking
	 * for one. It fills the table, refreshes the connection combo, and resets the search over the
	 * EndpointName and ConnectionName properties. It then sorts ascending on column 0. Exceptions
	 * are logged.
	 */
	protected void updateViewModels()
	{
		try
		{
			XQConfigManager ctx = context.getXQConfigMgr();
			String type = context.getEndpointTypeName();
			
			this.endpointTypeModel = EndpointTypeModel.getEndpointTypeModel(ctx, type);
			ConnectionModel.getAllConnections(ctx);
			EndpointModel.getEndpoints(ctx);
			this.formManager.addEditForm(makeEditForm(endpointTypeModel));
			
			ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
			List<EndpointModel>  endpoints1 = endpointTypeModel.getAllEndpoints();
	        tableModel.setContents(endpoints1);
	        
			endPointConnectionComp.initConnectionsComboBox();
	        
	        searchComponent.setTableModel(tableModel);
	        searchComponent.getSearchField().setText(null);
	        searchComponent.setFilterableCollection(new FilterableCollection<EndpointModel>(EndpointModel.class,endpoints1,"EndpointName","ConnectionName"));
			
			tableModel.sortByColumn(0, true);
		} catch (Exception e) {
			GuiUtil.logException(e);
		}
	}

	/**
	 * The flag is set before loading, so a second queued run returns at once and a load that
	 * throws is not retried.
	 */
	private class InitializeModelCache implements Runnable
	{
		public void run()
		{
			if ( getCacheInitialized() ) {
				return;
			}
			setCacheInitialized(true);

			try 
			{
				ConfigUI.displayHourGlass();
				updateViewModels();
			}
			finally {
				// In finally, so the hour glass is cleared even if loading throws.
				ConfigUI.cancelHourGlass();
			}
		}
	}

	EditForm makeEditForm(EndpointTypeModel endpointTypeModel)
	{
		// A JMS type gets the mediator whose apply action checks for duplicate destinations.
		ModelEditMediator modelEditMediator = m_isJMSEndpoint ? new JMSModelEditMediator() : new ModelEditMediator();
		ModelDescriptor modelDesc = makeModelDescriptor(endpointTypeModel);
		JComponent editFormComp = makeEditFormComponent(endpointTypeModel, modelDesc, modelEditMediator);
		return new EditForm(modelDesc, editFormComp, modelEditMediator);
	}

	ModelDescriptor makeModelDescriptor(EndpointTypeModel endpointTypeModel)
	{
		// Stays null if introspection fails; that null is still passed to the EditForm.
		ModelDescriptor descriptor = null;
		try
		{
			descriptor = EndpointInstanceModelDescriptor.createModelDescriptor(context, endpointTypeModel);
		}
		catch (IntrospectionException e)
		{
			GuiUtil.logException(e);
		}

		return descriptor;
	}

	/**
	 * Builds the form rows: endpointName (editable only at creation), connectionName,
	 * qualityOfService, wsdlURL, then one row per visible type parameter. In a dialog the title
	 * border is empty.
	 */
	JComponent makeEditFormComponent(EndpointTypeModel endpointTypeModel, ModelDescriptor modelDescriptor, ModelEditMediator modelEditMediator) {

		FormPanel outerForm = new FormPanel(2 /* name, value columns */);
		final String title = inDialog ? "" :  GuiUtil.getMessage("EndpointInstancesView.form.title");
		outerForm.setBorder(BorderFactory.createTitledBorder(title));
		JTextField textField = new FormTextField(20);
		textField.setToolTipText(GuiUtil.getMessage("EndpointInstancesView.form.name.tip"));
		outerForm.addElement(new FormLabel(GuiUtil.getMessage("EndpointInstancesView.form.name"), true), 0);
		outerForm.addElement(textField, 1);
		ViewAspectAdapter va = new JTextFieldAdapter(ModelAspectId.forName("endpointName"), textField, new TypeOkEditRule(EditRule.FOR_INIT), null, modelEditMediator);

		// Replaced each time a form is built; later combo refreshes and the JMS apply check use
		// the most recent one.
		endPointConnectionComp = new EndPointConnectionComp(context);
		endPointConnectionComp.initConnectionsComboBox();
		outerForm.addElement(new FormLabel(GuiUtil.getMessage("EndpointInstancesView.form.connection"), true), 0);
		va = new EPConnectionCompViewAspectAdapter( ModelAspectId.forName("connectionName"), new TypeOkEditRule(EditRule.ALWAYS),
				null, modelEditMediator, endPointConnectionComp );
		outerForm.addElement(endPointConnectionComp.getViewComponent(), 1);

		final String[] qosViewValues =
		{
				GuiUtil.getMessage("EndpointInstancesView.form.qos.best"),
				GuiUtil.getMessage("EndpointInstancesView.form.qos.atleastonce"),
				GuiUtil.getMessage("EndpointInstancesView.form.qos.atleastoncefast"),
				GuiUtil.getMessage("EndpointInstancesView.form.qos.exactlyonce"), 
		};
		// Matched to qosViewValues by index, so the third label maps to AT_LEAST_ONCE_FAST.
		final String[]qosModelValues = new String[] {"BEST_EFFORT", "AT_LEAST_ONCE", "AT_LEAST_ONCE_FAST", "EXACTLY_ONCE",};

		PropertyEditor qosEnumPropertyEditor = new EnumeratedTypePropertyEditor(
                GuiUtil.getMessage("EndpointInstancesView.form.qos.validate"), qosViewValues, qosModelValues);
		va = PropertyEditorViewAspectAdapter.makeViewAspectAdapter(ModelAspectId.forName("qualityOfService"),
				new TypeOkEditRule(EditRule.ALWAYS), qosEnumPropertyEditor, modelEditMediator);
		outerForm.addElement(new FormLabel(GuiUtil.getMessage("EndpointInstancesView.form.qos"), true), 0);
		outerForm.addElement(va.getViewComponent(), 1);
		if (va.getViewComponent() instanceof JComponent)
		{
			((JComponent)va.getViewComponent()).setToolTipText(GuiUtil.getMessage("EndpointInstancesView.form.qos.tip"));
		}
		
		final ResourceUrlPropertyEditor urlEditor = new ResourceUrlPropertyEditor(
		        context.getXQConfigMgr(),
		        GuiUtil.getMessage("EndpointInstancesView.wsdl.chooseDefTitle"),
		        GuiUtil.getMessage("EndpointInstancesView.wsdl.filter"),
		        GuiUtil.getMessage("EndpointInstancesView.wsdl.filter.description"),
		        false);
		// Uses plain EditRule.ALWAYS rather than TypeOkEditRule, so this field does not depend on
		// the type allowing instance editing.
		va = PropertyEditorViewAspectAdapter.makeViewAspectAdapter(ModelAspectId.forName("wsdlURL"),
		        EditRule.ALWAYS, urlEditor, modelEditMediator);
		outerForm.addElement(new FormLabel(GuiUtil.getMessage("EndpointInstancesView.form.wsdlURL.label"), false), 0);
		outerForm.addElement(va.getViewComponent(), 1);
		((JComponent) va.getViewComponent()).setToolTipText(GuiUtil.getMessage("EndpointInstancesView.form.wsdlURL.toolTip"));

		ParameterDesc[] paramDescs = endpointTypeModel.getParameterDescs();

		FormPanel initForm = null;
		// The parameter section appears only if at least one parameter is not hidden. In flat look
		// outside a dialog it gets its own bannered panel; otherwise it continues outerForm after
		// a divider.
		if (getDisplayableParameterCount(paramDescs) > 0) {
			if (GuiUtil.isFlatLook() && !inDialog) {
				initForm = new FormPanel(2 /* name, value columns */);
				initForm.setBorder(new BannerBorder("Init Parameters"));
			} else {
				initForm = outerForm;
				initForm.addHorizontalDivider(new Insets(8,0,8,0));
			}
		
			for (ParameterDesc paramDesc : paramDescs)
			{
				if ( !paramDesc.isHidden() ) {
					String paramName = paramDesc.getParameterName();
					String displayName = paramDesc.getDisplayName();
					String shortDesc = paramDesc.getShortDesc();
					PropertyEditor propertyEditor = paramDesc.getPropertyEditor();
					boolean required = paramDesc.isRequired();
					
					// Read-only wins over init-only: a parameter flagged both gets NEVER. Any
					// resulting rule also requires the type to allow instance editing.
					EditRule rule = new TypeOkEditRule(paramDesc.isReadOnly() ? EditRule.NEVER : (paramDesc.isInitOnly() ? EditRule.FOR_INIT : EditRule.ALWAYS));
					ModelAspectId id = ModelAspectId.forName(paramName);
					if (propertyEditor != null) 
					{
						va = PropertyEditorViewAspectAdapter.makeViewAspectAdapter(id, rule, propertyEditor, modelEditMediator);
						Component comp = va.getViewComponent();
						initForm.addElement(new FormLabel(displayName + ": ", required), 0);
						initForm.addElement(comp, 1);
						if (comp instanceof JComponent) {
							((JComponent)comp).setToolTipText(shortDesc);
						}
						
						// Only the first DestinationPropertyEditor on a JMS form is kept, and its
						// button opens the queue dialog through actionPerformed.
						if (m_isJMSEndpoint && propertyEditor instanceof DestinationPropertyEditor && m_JMSDestination == null)
						{
							m_JMSDestination = (DestinationPropertyEditor)propertyEditor;
							m_JMSDestination.registerButtonListener(this);
						}
					}
					else 
					{
						textField = new FormTextField(20);
						initForm.addElement(new FormLabel(displayName + ": ", required), 0);
						initForm.addElement(textField, 1);
						textField.setToolTipText(shortDesc);
						va = new JTextFieldAdapter(id, textField, rule, null, modelEditMediator);
					}
				}
			}
		}

		// Warn when instances of this endpoint type cannot be edited
		if (!endpointTypeModel.supportsInstanceEditing())
		{
			JLabel warning = new JLabel(GuiUtil.getMessage("EndpointInstancesView.props.notfound", new Object[] {endpointTypeModel.getTypeName()}));
			warning.setForeground(Color.red);
			outerForm.add(new JLabel());
			outerForm.add(warning);
		}
		
		JPanel resForm = outerForm;
		// initForm is a separate panel only in this case; otherwise its rows are already inside
		// outerForm.
		if (GuiUtil.isFlatLook() && !inDialog && initForm != null) {
			resForm = new JPanel(new BorderLayout());
			resForm.add(outerForm, BorderLayout.CENTER);
			resForm.add(initForm, BorderLayout.SOUTH);
		}
		if (!inDialog) {
			GuiUtil.makeFlatLook(resForm);
		}
		return resForm;
	}

	/**
	 * A null array counts as 0, and hidden entries are skipped; three descriptors with one hidden
	 * give 2.
	 */
	private int getDisplayableParameterCount(ParameterDesc[] paramDescs) {
		int count = 0;
		for (int i = 0; null != paramDescs && i < paramDescs.length; i++) {
            ParameterDesc paramDesc = paramDescs[i];
            if ( !paramDesc.isHidden() ) {
            	count++;
            }
		}
		return count;
	}

	/**
	 * Empty; called from the constructor and whenever a table action's enabled state changes.
	 */
	void enableActions()
	{
	}
	
	/**
	 * Needs an edit form to have been built first, since that creates endPointConnectionComp.
	 */
	protected void updateConnectionsComboBox(String name, boolean add) {
		endPointConnectionComp.updateConnectionsComboBox(name, add);
	}
	
	/**
	 * Two read-only columns, name and connection; header clicks go to the sorter.
	 */
	void makeTable()
	{
		TableColumnAdapter [] tableColumnAdapters =
		{
				new EndpointNameColumnAdapter(),
				new ConnectionColumnAdapter(),
		};

		ModelListTableModel tableModel = new ModelListTableModel(tableColumnAdapters);
		TableColumnModel tableColumnModel = tableModel.getTableColumnModel();
		table = new JTable(tableModel, tableColumnModel);
        TableSorter sorter = new TableSorter(table);
        table.getTableHeader().addMouseListener(sorter);

        // Keep the table a reasonable initial size
		Dimension tableSize = new Dimension(tableColumnModel.getTotalColumnWidth() + 30, 
				table.getRowHeight() * 8);
		// For example, columns totalling 300 pixels with 16-pixel rows ask for a 330 by 128
		// viewport.
		table.setPreferredScrollableViewportSize(tableSize);
	}

	/**
	 * Needs tableFormMediator. It also creates searchComponent, which exists only in table mode.
	 */
	private JPanel getTableButtonBar()
	{
		ActionEnabledWatcher actionWatcher = new ActionEnabledWatcher();
		tableFormMediator.getNewInstanceAction().addPropertyChangeListener(actionWatcher);
		tableFormMediator.getDeleteRowAction().addPropertyChangeListener(actionWatcher);

		JPanel bar = GuiUtil.getTableButtonBar(tableFormMediator, "EndpointInstancesView");
		searchComponent = new SearchComponent<EndpointModel>();
		bar.add(searchComponent.getGUI(GuiI18n.getMessage("TableButtonBar.search.action.name")));
		return bar;
	}

	void layoutContents()
	{
		if (!inDialog) {
			JPanel tablePane = new JPanel(new BorderLayout(4, 4));
			tablePane.add(new JScrollPane(table), BorderLayout.CENTER);
			tablePane.add(getTableButtonBar(), BorderLayout.SOUTH);

			// The second pane is the scroll pane given to the form-manager watcher.
			JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, tablePane, editFormScrollPane);
			splitPane.setBorder(null);

			setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
			setLayout(new BorderLayout(4, 4));
			add(splitPane, BorderLayout.CENTER);
			add(GuiUtil.getFormButtonBar(formManager, "FormButtonBar"), BorderLayout.SOUTH);

			int tableHeight = tablePane.getPreferredSize().height;
			// Puts the divider at the table pane's preferred height, so the table gets its
			// eight-row size.
			splitPane.setDividerLocation(tableHeight);
		} else {
			add(editFormPanel, BorderLayout.CENTER);
		}
	}

	/**
	 * Suffix appended in the connection column when the named connection no longer resolves.
	 */
	static final String DELETED = GuiUtil.getMessage("EndpointInstancesView.table.column.conn.deleted");
	
	/**
	 * setColumnValue does nothing, so the column cannot be edited through the table.
	 */
	private static class EndpointNameColumnAdapter extends TableColumnAdapter
	{
		EndpointNameColumnAdapter()
		{
			super(GuiUtil.getMessage("EndpointInstancesView.table.column.name"), false, String.class, 40, 150, 500);
		}

		public Object getColumnValue(Object rowModel, int rowNumber)
		{
			EndpointModel endpointModel = (EndpointModel) rowModel;
			return endpointModel.getEndpointName();
		}

		public void setColumnValue(Object rowModel, Object columnValue)
		{
		}
	}

	private static class EndpointTypeColumnAdapter extends TableColumnAdapter
	{
		EndpointTypeColumnAdapter()
		{
			super(GuiUtil.getMessage("EndpointInstancesView.table.column.type"), false, String.class, 40, 150, 500);
		}

		public Object getColumnValue(Object rowModel, int rowNumber)
		{
			EndpointModel endpointModel = (EndpointModel) rowModel;
			return endpointModel.getEndpointTypeName();
		}

		public void setColumnValue(Object rowModel, Object columnValue)
		{
		}
	}

	private static class ConnectionColumnAdapter extends TableColumnAdapter
	{
		ConnectionColumnAdapter()
		{
			super(GuiUtil.getMessage("EndpointInstancesView.table.column.conn"), false, String.class, 40, 150, 500);
		}

		/**
		 * The inherited-bus-connection marker is shown as is. Any other name is looked up, so an
		 * endpoint whose connection "c1" no longer exists shows "c1" followed by DELETED.
		 */
		public Object getColumnValue(Object rowModel, int rowNumber)
		{
			EndpointModel endpointModel = (EndpointModel) rowModel;
			String connectionName = endpointModel.getConnectionName();
			StringBuilder buffer = new StringBuilder(connectionName);
			if (!connectionName.equals("{INHERIT_BUS_CONNECTION}"))
			{
				ConnectionModel connectionModel = ConnectionModel.getConnectionModel(endpointModel.getDomainContext(), connectionName);
				if (connectionModel == null)
				{
					buffer.append(DELETED);
				}
			}
			return buffer.toString();
		}

		public void setColumnValue(Object rowModel, Object columnValue)
		{
		}
	}

	/**
	 * Keeps its own references to the table and manager for its confirmation dialogs.
	 */
	private static class LocalTableFormMediator extends TableFormMediator
	{
		JTable table;
		EditFormManager formManager;

		public LocalTableFormMediator(JTable table, EditFormManager formManager)
		{
			super(table, formManager);
			this.table = table;
			this.formManager = formManager;
		}

		public boolean confirmDelete(Object modelObject)
		{
			int proceed = JOptionPane.showConfirmDialog(table, 
					GuiUtil.getMessage("EndpointInstancesView.delete.confirm"),
					GuiUtil.getMessage("EndpointInstancesView.delete.confirm.title"),
					JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
			// Only Yes returns true; No or closing the dialog returns false.
			return (proceed == JOptionPane.YES_OPTION);
		}

		/**
		 * Yes applies the edit and returns true only if that cleared the changes. No discards and
		 * returns true. Cancel or closing the dialog returns false. With nothing unapplied it
		 * returns true.
		 */
		protected boolean handleUnappliedChanges()
		{
			if (formManager.hasUnappliedChanges()) {
				int answer = JOptionPane.showConfirmDialog(
						table, 
						GuiUtil.getMessage("EndpointInstancesView.unapplied.confirm"),
						GuiUtil.getMessage("EndpointInstancesView.unapplied.confirm.title"),
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
				if (answer == JOptionPane.YES_OPTION) {
					formManager.getApplyAction().actionPerformed(null);  // apply changes
					return !formManager.hasUnappliedChanges();
				} else if (answer == JOptionPane.NO_OPTION) {
					formManager.discardEdit();  // discard changes
					return true;
				} else {
					return false;
				}
			}
			return true;
		}
	}

    private class ActionEnabledWatcher implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent propChangeEvent) 
		{
			if ("enabled".equals(propChangeEvent.getPropertyName()))
			{
				enableActions();
			}
		}
	}

	// Mediator that hooks into the apply action in order to handle JMS destination changes
	private class JMSModelEditMediator extends ModelEditMediator
	{
		/**
		 * The field initializer runs after super(), so the helper gets the framework's own apply
		 * action, which the wrapper relays to.
		 */
		private final JMSApplyAction applyAction = new JMSApplyAction(getApplyActionHelper());

		JMSModelEditMediator()
		{
			super();
		}

		private Action getApplyActionHelper()
		{
			return super.getApplyAction();
		}

		/**
		 * Anyone asking this mediator for its apply action gets the checking wrapper.
		 */
		public Action getApplyAction()
		{
			return applyAction;
		}

		/**
		 * A new object always counts as changed. Otherwise aspect names are matched by prefix, so
		 * any changed aspect whose name starts with "type" counts.
		 */
		public boolean didDestinationChange()
		{
			if (editModelAsNewObject) {
				return true;
			}

			Iterator aspects = aspectChanges.iterator();
			while (aspects.hasNext()) {
				ModelAspectId aspectId = (ModelAspectId) aspects.next();
				String aspectName = aspectId.getName();
				if (aspectName.startsWith("destination") || aspectName.startsWith("type") || aspectName.startsWith("connectionName")) {
					return true;
				}
			}
			return false;
		}		
		
		private class JMSApplyAction extends RelayAction
		{
			JMSApplyAction(Action relay)
			{
				super(relay);
			}

			/**
			 * Clears m_editFailed, then applies directly unless the destination changed. The scan
			 * runs only when name, type, destination and connection are all non-blank and the
			 * connection is not inherited. It stops at the first other JMSType endpoint, names
			 * compared ignoring case, that matches. Exceptions are logged and the apply still goes
			 * ahead.
			 */
			public void actionPerformed(ActionEvent event)
			{
				m_editFailed = false;
				
				if (!didDestinationChange())
				{
					super.actionPerformed(event);
					return;
				}
				
				try
				{		
					String name = (String)formManager.getCurrentViewAspectValue(ModelAspectId.forName("endpointName"));
					String type = (String)formManager.getCurrentViewAspectValue(ModelAspectId.forName("type"));
					String destinationName = (String)formManager.getCurrentViewAspectValue(ModelAspectId.forName("destination"));
					String connName = (String)formManager.getCurrentViewAspectValue(ModelAspectId.forName("connectionName"));
					
					if (name != null && name.trim().length() > 0 && connName != null && connName.trim().length() > 0 &&
							destinationName != null && destinationName.trim().length() > 0 && type != null && type.trim().length() > 0) {
						if (!endPointConnectionComp.isInheritBusConnection()) {
							String url = getURL(connName);

							Collection endpoints = EndpointModel.getEndpoints(context.getXQConfigMgr());
							for (Iterator iter = endpoints.iterator(); iter.hasNext();) {
								EndpointModel endpoint = (EndpointModel) iter.next();
								String epName = endpoint.getEndpointName();
								if (isJMSType(endpoint) && !epName.equalsIgnoreCase(name)) {
									if (isSameDestination(type, destinationName, url, endpoint)) {
										handleSameDestination(event, epName);
										return;
									}
								}
							}
						}
					}
					
					super.actionPerformed(event);
				}
				catch (Exception e)
				{
					GuiUtil.logException(e);
					super.actionPerformed(event);
				}
			}

			/**
			 * Yes applies anyway; No applies nothing and marks the edit failed, so didEditFail
			 * returns true.
			 */
			private void handleSameDestination(ActionEvent event, String epName) {
				int answer = JOptionPane.showConfirmDialog(
						table, 
						GuiUtil.getMessage("EndpointInstancesView.apply.sameDestination", new String[] { epName }),
						GuiUtil.getMessage("EndpointInstancesView.apply.sameDestination.title"),
						JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (answer == JOptionPane.YES_OPTION) {
					super.actionPerformed(event);
				} else {
					m_editFailed = true;
				}
			}

			/**
			 * Destination and type must match ignoring case, and both connections must resolve to
			 * equal URLs. Two differently named connections with the same url therefore count as
			 * the same destination.
			 */
			private boolean isSameDestination(String type, String destinationName, String url, EndpointModel endpoint) {
				String epDestination = (String)endpoint.getParameter("destination");
				String epType = (String)endpoint.getParameter("type");
				String epConn = endpoint.getConnectionName();
				return ((epDestination != null) && epDestination.equalsIgnoreCase(destinationName) &&
						(epType != null) && epType.equalsIgnoreCase(type) &&
						(epConn != null) && (url != null) && url.equalsIgnoreCase(getURL(epConn)));
			}

			private boolean isJMSType(EndpointModel endpoint) {
				return ("JMSType".equals(endpoint.getTypeName()));
			}

			/**
			 * Null when no connection has that name, which makes isSameDestination false.
			 */
			private String getURL(String connectionName) {
				ConnectionModel connModel = ConnectionModel.getConnectionModel(context.getXQConfigMgr(), connectionName);
				return connModel == null ? null : (String)connModel.getParameter("url");
			}			
		}				
	}
	
	private static class EndpointEditFormManager extends EditFormManager
	{
		EndpointEditFormManager(ModelObjectFactory modelObjectFactory)
		{
			super(modelObjectFactory);
		}

		/**
		 * The key combines model class, domain context and type model, so each endpoint type maps
		 * to its own edit form.
		 */
		public Object getEditTypeKey(Object modelObject)
		{
			EndpointModel model = (EndpointModel) modelObject;
			return new DescriptorData(EndpointModel.class, model.getDomainContext(), model.getEndpointTypeModel());
		}
	}
	private class EndpointModelFactory implements ModelObjectFactory {
    	private final IXQEndpointsByType endpointsNode;

        public EndpointModelFactory(IXQEndpointsByType endpointsNode) {
        	this.endpointsNode = endpointsNode;
		}

		/**
		 * Throws IllegalStateException for an unknown type name. It makes sure the type's edit
		 * form exists before returning. Only non-null parameter defaults are copied onto the new
		 * model.
		 */
		public Object createNewInstance() {
			XQConfigManager ctx = context.getXQConfigMgr();
			String typeName = context.getEndpointTypeName();

			EndpointTypeModel endpointTypeModel = EndpointTypeModel.getEndpointTypeModel(ctx, typeName);
			if (endpointTypeModel == null)
			{
				throw new IllegalStateException("no EndpointTypeModel for " + typeName);
			}
			
			if (formManager.getEditForm(endpointTypeModel) == null) {
				formManager.addEditForm(makeEditForm(endpointTypeModel));
			}

			XQEndpointConfig xqEndpoint = new XQEndpointConfig(endpointsNode.getXQConfigMgr());
			xqEndpoint.setEndpointType(endpointTypeModel.getTypeName());
			EndpointModel result = new EndpointModel(ctx, xqEndpoint, false);
			
			// grab all the defaults (if not null)
			ParameterDesc[] paramDescs = endpointTypeModel.getParameterDescs();
			int numParams = paramDescs == null ? 0 : paramDescs.length;
			for (int i = 0; i < numParams; i++) 
			{
                ParameterDesc paramDesc = paramDescs[i];
                Object defaultValue = paramDesc.getDefaultValue();
                if (defaultValue != null)
                {
                	result.setParameter(paramDesc.getParameterName(), defaultValue);
                }
			}
			return result;
		}

		public Class getModelObjectType() {
			return EndpointModel.class;
		}

		public boolean isCreationInteractive()
		{
			return false;
		}
	}

	/**
	 * Wraps another rule: with no model loaded nothing is editable; otherwise the type must allow
	 * instance editing and the wrapped rule must agree.
	 */
	private static class TypeOkEditRule extends EditRule
	{
		private final EditRule whenOkRule;

		TypeOkEditRule(EditRule whenOkRule)
		{
			this.whenOkRule = whenOkRule;
		}

		public boolean isEditableInEditor(ViewAspectAdapter viewAdapter, ModelEditMediator modelEditMediator)
		{
			ModelObjectAdapter model = modelEditMediator.getModel();
			if (model == null) {
				return false;
			}
			EndpointModel endPt = (EndpointModel) model.getModelObject();
			return endPt.getEndpointTypeModel().supportsInstanceEditing() &&
					whenOkRule.isEditableInEditor(viewAdapter, modelEditMediator);
		}
	}

	/**
	 * Set by InitializeModelCache before the first load; stateChanged ignores events until then.
	 */
	private boolean initialized;
	private final boolean inDialog;

	/**
	 * Set by edit failures and declined JMS applies, cleared by successful edit events and at the
	 * start of each JMS apply; read through didEditFail.
	 */
	private boolean m_editFailed = false;
	private boolean m_isJMSEndpoint = false;
	private DestinationPropertyEditor m_JMSDestination;

	private IXQEndpointsByType context;
	private EndpointTypeModel endpointTypeModel;
	private EndPointConnectionComp endPointConnectionComp;
	private JTable table;
	private JScrollPane editFormScrollPane;
	private JPanel editFormPanel;
	private EditFormManager formManager;
	private TableFormMediator tableFormMediator;
    private SearchComponent<EndpointModel> searchComponent;
	
	/**
	 * Shows the exception's message in a warning dialog, then logs the exception.
	 */
	public void modelEditFailed(ModelEditFailureEvent event){
		m_editFailed = true;
		String message = GuiUtil.getMessage("EndpointInstancesView.edit.failed", new Object[]{event.getException().getMessage()});
		JOptionPane.showMessageDialog(this, message, GuiUtil.getMessage("EndpointInstancesView.edit.failed.title"), JOptionPane.WARNING_MESSAGE);
		GuiUtil.logException(event.getException());
	}

	public void modelEdited(ModelEditEvent event){
		m_editFailed = false;
	}
	
	/**
	 * A created model is recorded as an instance; modelDeleted below unrecords a deleted one.
	 */
	public void modelCreated(ModelEditEvent event){
		m_editFailed = false;
		EndpointModel endpointModel = (EndpointModel)event.getModelObject();
		endpointModel.recordInstance();
	}
	
	public void modelDeleted(ModelEditEvent event){
		m_editFailed = false;
		EndpointModel endpointModel = (EndpointModel)event.getModelObject();
		endpointModel.unrecordInstance();
	}
	
	public boolean didEditFail()
	{
		return m_editFailed;
	}
}
