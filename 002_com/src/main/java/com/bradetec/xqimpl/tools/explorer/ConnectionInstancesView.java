/*
 * Swing panel that lists the connection instances of one endpoint type in a sortable one-column
 * table above a scrollable edit form, with form buttons along the bottom. A TableFormMediator
 * links table selection to an EditFormManager, which creates new ConnectionModel objects through a
 * factory and shows the matching edit form in the scroll pane through a property-change watcher.
 * Loading is deferred: the first addNotify queues a one-time task on the event thread that fills
 * the table from the config manager and builds the standard form. Creation and deletion events
 * record or unrecord the instance and update a combo box on the owning endpoint view, while field
 * editability depends on whether the connection type supports instance editing.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConnectionConfig;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionModel;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionTypeModel;
import com.bradetec.xqimpl.tools.explorer.model.ParameterDesc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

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
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

public final class ConnectionInstancesView extends JPanel implements ModelEditListener, 
ModelEditFailureListener, TreeNodeEditorForm {
	/**
	 * Set once the deferred load task has started, so the load never runs twice for this view.
	 */
	private boolean initialized;
    private IXQEndpointsByType endpointTypeNode;
	private DefaultMutableTreeNode parentNode;
	private JTable table;
	private JScrollPane editFormScrollPane;

    private transient EditFormManager formManager;
    private transient TableFormMediator tableFormMediator;
    private final EndpointInstancesView eView;
	
	// Whether we are in a dialog box.
	private final boolean inDialog = false;

	public ConnectionInstancesView(IXQEndpointsByType endpointTypeNode,
			DefaultMutableTreeNode parentNode, 
			EndpointInstancesView eView) {

		this.endpointTypeNode = endpointTypeNode;
		this.parentNode = parentNode;
		this.eView = eView;

        // The steps run in this order because each needs the one before: the mediator needs the
        // table and form manager, and layoutContents needs the mediator, form manager and scroll
        // pane.
        makeTable();

        formManager = new ConnectionEditFormManager(new ConnectionModelFactory(endpointTypeNode));

		tableFormMediator = new LocalTableFormMediator(table, formManager);

		editFormScrollPane = new JScrollPane();

		// Register ourselves as a listener.
		tableFormMediator.addModelEditListener(this);
		formManager.addModelEditFailureListener(this);

		// Listener of property change events in the formManager.
		// Use to show the appropriate EditForm in the
		// newly shown card.
		PropertyChangeListener formChangeListener = new FormManagerWatcher(
				editFormScrollPane);

		formManager.addPropertyChangeListener(formChangeListener);

		// Layout and enable stuff.
		layoutContents();
		enableActions();

		// Fix up the containers for flat look.
		GuiUtil.makeFlatLook(this);

	}

	/**
	 * Releases the view's references; after this, methods such as hasUnappliedChanges dereference
	 * a null formManager, so the view must not be used again.
	 */
	public void destroy() {
		endpointTypeNode = null;
		parentNode = null;
		table = null;
		editFormScrollPane = null;
		formManager = null;
		tableFormMediator = null;
	}

    /**
     * Data is loaded only once the panel joins a displayable hierarchy, and through invokeLater,
     * so the panel can appear before the possibly slow load runs.
     */
    public void addNotify()
    {
        super.addNotify();
        if ( ! getCacheInitialized() ){
            SwingUtilities.invokeLater( new InitializeModelCache() );
        }
    }

	/**
	 * A new object not yet applied counts as an unapplied change even if no field was touched.
	 */
	public boolean hasUnappliedChanges() {
		if ( formManager.getEditModelAsNewObject() ) {
			return true;
		}
		return formManager.hasUnappliedChanges();
	}

	public boolean saveUnappliedChanges() {
		boolean hasChanges = hasUnappliedChanges();
		if ( hasChanges ) {
			formManager.getApplyAction().actionPerformed(null);
		}
		// Returns true when there was nothing to save or the apply cleared the changes.
		return !hasUnappliedChanges();
	}

	/**
	 * Always reports success; the discard is only issued when something is pending.
	 */
	public boolean discardUnappliedChanges() {
		if ( hasUnappliedChanges() ) {
			formManager.discardEdit();
		}
		return true;
	}


    /**
     * Runs on the event dispatch thread. The flag is set before loading, so a second queued task
     * returns at once, and no retry happens if the load logs an error.
     */
    private class InitializeModelCache implements Runnable {
        public void run() {
            if ( getCacheInitialized() )
                return;

            setCacheInitialized( true );

            try {
				ConfigUI.displayHourGlass(); //runs in event dispatch thread
                updateViewModels();
            } finally {
                // The finally block clears the hourglass even if updateViewModels throws.
                ConfigUI.cancelHourGlass();
            }
        }
    }

    /**
     * Shared code for initializing the views - model and view definitions.
     */
    protected void updateViewModels() {
    	// Any exception is logged and swallowed, which can leave the table filled but with no edit
    	// form or sorting.
    	try {
	    	String type = endpointTypeNode.getEndpointTypeName();
	    	// Called for its effect only; the returned value is not used.
	    	ConnectionModel.getAllConnections(endpointTypeNode.getXQConfigMgr());
	    	ConnectionTypeModel connectionTypeModel = 
	    			ConnectionTypeModel.getConnectionTypeModel(endpointTypeNode.getXQConfigMgr(), type);
    	
	    	ModelListTableModel tableModel = (ModelListTableModel) table.getModel();
            // A missing type model empties the table by passing null contents.
            tableModel.setContents(connectionTypeModel != null ? connectionTypeModel.getAllConnections() : null);
            createStandardEditForms();
        
	        // Sorts ascending by column 0, the connection name.
	        tableModel.sortByColumn(0, true);
    	} catch (Exception e) {
			GuiUtil.logException(e);
		}
    }

	protected boolean getCacheInitialized() {
		return initialized;
	}

	/**
	 * Only InitializeModelCache sets this, to true.
	 */
	protected void setCacheInitialized( boolean init ) {
		initialized = init;
	}

    /**
     * Create standard edit forms.
     */
	private void createStandardEditForms() {
		XQConfigManager ctx = endpointTypeNode.getXQConfigMgr();
		String type = endpointTypeNode.getEndpointTypeName();
		ConnectionTypeModel model = ConnectionTypeModel.getConnectionTypeModel(ctx, type);
		formManager.addEditForm(makeEditForm(model));
	}

    /**
     * Construct a standard edit form.
     */
	EditForm makeEditForm(ConnectionTypeModel connectionTypeModel) {
		ModelEditMediator modelEditMediator = new ModelEditMediator();
		ModelDescriptor modelDesc = makeModelDescriptor(connectionTypeModel);
		JComponent editFormComp = makeEditFormComponent(connectionTypeModel, modelDesc, modelEditMediator);
		return new EditForm(modelDesc, editFormComp, modelEditMediator);
	}

	/**
	 * Return a ModelDescriptor for the specified ConnectionTypeModel.
	 */
	ModelDescriptor makeModelDescriptor(ConnectionTypeModel connectionTypeModel) {
		// Stays null when introspection fails; the exception is only logged.
		ModelDescriptor descriptor = null;
		try {
            descriptor = ConnectionInstanceModelDescriptor.createModelDescriptor(endpointTypeNode, connectionTypeModel);
		}
		catch (IntrospectionException e) {
			GuiUtil.logException(e);
		}
		return descriptor;
	}

	/**
	 * Constructs a JComponent and associated JComponentAdapter objects.
	 */
	JComponent makeEditFormComponent(ConnectionTypeModel connectionTypeModel,
											ModelDescriptor modelDescriptor,
											ModelEditMediator modelEditMediator) {

		ViewAspectAdapter va;

		// Two columns: labels go in column 0, fields in column 1.
		FormPanel outerForm = new FormPanel(2);
		String title = GuiUtil.getMessage("ConnectionInstancesView.form.title");
		outerForm.setBorder(BorderFactory.createTitledBorder(title));

		JTextField textField;

		// Row : connection name : [ text field ].
		textField = new FormTextField(20);
		textField.setToolTipText(GuiUtil.getMessage("ConnectionInstancesView.form.name.tip"));
		outerForm.addElement( new FormLabel( GuiUtil.getMessage("ConnectionInstancesView.form.name"), true), 0 );
		outerForm.addElement(textField, 1);
		// The name is editable only under FOR_INIT, and only when the type supports instance
		// editing.
		va = new JTextFieldAdapter(ModelAspectId.forName("connectionName"),
				textField, 
				new TypeOkEditRule(EditRule.FOR_INIT), 
				null, 
				modelEditMediator);

		textField = new FormTextField(20);

		textField.setToolTipText( GuiUtil.getMessage("ConnectionInstancesView.form.type.tip"));
		outerForm.addElement( new FormLabel( GuiUtil.getMessage("ConnectionInstancesView.form.type"), true), 0 );
		outerForm.addElement(textField, 1);
		// The type display name is shown for reference and is never editable.
		va = new JTextFieldAdapter(ModelAspectId.forName("connectionTypeDisplayName"),
				textField, 
				EditRule.NEVER, 
				null, 
				modelEditMediator);

		// Create edit field rows for init params.

		ParameterDesc[] paramDescs = connectionTypeModel.getParameterDescs();

		FormPanel initForm = null;
		// The parameter section appears only if at least one parameter is not hidden. In flat look
		// it is a separate bannered panel; otherwise its rows continue in the outer form after a
		// divider.
		if ( getDisplayableParameterCount(paramDescs) > 0 ) {
			if ( GuiUtil.isFlatLook() ) {
				initForm = new FormPanel(2);
				initForm.setBorder(new BannerBorder("Init Parameters"));
			}
			else {
				initForm = outerForm;
				initForm.addHorizontalDivider( new Insets( 8, 0, 8, 0 ) );
			}
			for ( ParameterDesc paramDesc : paramDescs ) {
				if ( paramDesc.isHidden() ) {
					continue;
				}


				String paramName = paramDesc.getParameterName();
				String displayName = paramDesc.getDisplayName();
				String shortDesc = paramDesc.getShortDesc();
				PropertyEditor propertyEditor = paramDesc.getPropertyEditor();
				boolean required = paramDesc.isRequired();
				// Read-only takes precedence over init-only; a parameter that is neither gets
				// ALWAYS. Each rule is then wrapped so it also requires the type to support
				// instance editing.
				EditRule rule = new TypeOkEditRule( paramDesc.isReadOnly() ? EditRule.NEVER :
							    							paramDesc.isInitOnly() ? EditRule.FOR_INIT : EditRule.ALWAYS );
				ModelAspectId id = ModelAspectId.forName(paramName);

				// A parameter with a PropertyEditor gets the framework's adapter and its
				// component; otherwise a plain text field bound by name.
				if ( propertyEditor != null ) {
					va = PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
																id,
																rule,
																propertyEditor,
																modelEditMediator);
					Component comp = va.getViewComponent();
					initForm.addElement( new FormLabel( displayName + ": ", required), 0 );
					initForm.addElement( comp, 1 );
					// The tooltip is set only when the component is a JComponent.
					if ( comp instanceof JComponent ) {
						((JComponent)comp).setToolTipText(shortDesc);
					}
				}
				else {
					textField = new FormTextField(20);
					initForm.addElement( new FormLabel( displayName + ": ", required), 0 );
					initForm.addElement( textField, 1 );
					textField.setToolTipText(shortDesc);
					va = new JTextFieldAdapter(id,
							textField,
							rule,
							null,
							modelEditMediator);
				}
			}
		}
		// When the type cannot edit instances, a red warning naming the type is added under the
		// fields.
		if ( !connectionTypeModel.supportsInstanceEditing() ) {
			getFont().getFamily();
			JLabel warning = new JLabel(GuiUtil.getMessage("ConnectionInstancesView.props.notfound", 
					new Object[]{connectionTypeModel.getTypeName()}));
            warning.setForeground(Color.red);
			outerForm.add( new JLabel("") );
			outerForm.add(warning);
		}

		JPanel resForm = outerForm;
		// Parses as (isFlatLook && initForm != null) ? true : false. In non-flat look initForm is
		// outerForm itself, so no combining is needed.
		if ( GuiUtil.isFlatLook() && initForm!= null?true:false ) {
			// Use empty panel to combine outer and init forms as subpanels.
			resForm = new JPanel(new BorderLayout());
			resForm.add(outerForm, BorderLayout.CENTER);
			resForm.add(initForm, BorderLayout.SOUTH);
		}

		// Fix the container for flat look.
		GuiUtil.makeFlatLook(resForm);
		return resForm;
	}

    /** Counts the number of non-hidden parameters. */
	private int getDisplayableParameterCount(ParameterDesc[] paramDescs) {
		int count = 0;
		// A null array yields 0, so no parameter section is built.
		for ( int i = 0; paramDescs != null && i < paramDescs.length; i++) {
			ParameterDesc paramDesc = paramDescs[i];
			if ( !paramDesc.isHidden() ) {
				count++;
			}
		}
		return count;
	}

	void enableActions() {
	}

	/**
	 * The sorter reorders rows when the header is clicked.
	 */
	void makeTable() {

		TableColumnAdapter[] tableColumnAdapters =
				{ new ConnectionNameColumnAdapter() };

		ModelListTableModel tableModel = new ModelListTableModel(tableColumnAdapters);
		TableColumnModel tableColumnModel = tableModel.getTableColumnModel();
		table = new JTable(tableModel, tableColumnModel);

		// Sorter.
		TableSorter sorter = new TableSorter(table);
		table.getTableHeader().addMouseListener(sorter);

		// Set size of table viewport based on column widths and row height.
		Dimension tableSize = new Dimension(tableColumnModel.getTotalColumnWidth() + 30, table.getRowHeight() * 8);
		table.setPreferredScrollableViewportSize(tableSize);
	}

	/**
	 * Read-only name column: getColumnValue returns the connection name and setColumnValue ignores
	 * input.
	 */
	private static class ConnectionNameColumnAdapter extends TableColumnAdapter {
		ConnectionNameColumnAdapter() {
			super(GuiUtil.getMessage("ConnectionInstancesView.table.column.name"),
			false, String.class, 40, 150, 1000);
		}
		public Object getColumnValue(Object rowModel, int rowNumber) {
			ConnectionModel connectionModel = (ConnectionModel)rowModel;
			return connectionModel.getConnectionName();
		}
        public void setColumnValue(Object rowModel, Object columnValue) {
            // unsupported
        }
	}

	/**
	 * Calls enableActions whenever the "enabled" property changes on an action it is attached to.
	 */
	private class ActionEnabledWatcher implements PropertyChangeListener {
		public void propertyChange(PropertyChangeEvent propChangeEvent) {
			String propName = propChangeEvent.getPropertyName();
			if ( "enabled".equals(propName) ) {
				enableActions();
			}
		}
	}

	/**
	 * Must run after tableFormMediator exists, since it attaches the watcher to the mediator's new
	 * and delete actions before building the bar.
	 */
	private JPanel getTableButtonBar() {
		ActionEnabledWatcher actionWatcher = new ActionEnabledWatcher();
		tableFormMediator.getNewInstanceAction().addPropertyChangeListener(actionWatcher);
		tableFormMediator.getDeleteRowAction().addPropertyChangeListener(actionWatcher);
		return GuiUtil.getTableButtonBar(tableFormMediator, "ConnectionInstancesView");
	}

	/**
	 * The table and its buttons sit above the edit form in a vertical split, with the form buttons
	 * below the split.
	 */
	void layoutContents() {

		// Layout and position components.
		setLayout(new BorderLayout(4, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel tablePane = new JPanel(new BorderLayout(4, 4));
		tablePane.add(new JScrollPane(table), BorderLayout.CENTER);
		tablePane.add(getTableButtonBar(), BorderLayout.SOUTH);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
				true,
				tablePane,
				editFormScrollPane);
		splitPane.setBorder(null);

		add(splitPane, BorderLayout.CENTER);
		add(GuiUtil.getFormButtonBar(formManager, "FormButtonBar"), BorderLayout.SOUTH);

		// The divider starts at the table pane's preferred height, so the eight-row viewport and
		// its buttons show in full.
		int tableHeight = tablePane.getPreferredSize().height;
		splitPane.setDividerLocation(tableHeight);
	}

	/** ModelEditFailureListener method. */
	public void modelEditFailed(ModelEditFailureEvent event) {
		// The failure's exception message is inserted into a localized warning shown over this
		// panel.
		String message = GuiUtil.getMessage("ConnectionInstancesView.edit.failed", 
				new Object[]{event.getException().getMessage()});
		JOptionPane.showMessageDialog(this,
				message,
				GuiUtil.getMessage("ConnectionInstancesView.edit.failed.title"),
				JOptionPane.WARNING_MESSAGE);
	}

	/** ModelEditListener method. */
	public void modelEdited(ModelEditEvent event) {
		// Here is where we might respond to a model object being modified
		// with a dynamic alteration to the model object.
	}

	/** ModelEditListener method. */
	public void modelCreated(ModelEditEvent event) {
		ConnectionModel connectionModel = (ConnectionModel)event.getModelObject();
		// The new model is recorded first, then its name is passed to the endpoint view with true.
		connectionModel.recordInstance();
		
		eView.updateConnectionsComboBox(connectionModel.getConnectionName(), true);

	}

	/** ModelEditListener method. */
	public void modelDeleted(ModelEditEvent event) {
		ConnectionModel connectionModel = (ConnectionModel)event.getModelObject();
		// Mirrors modelCreated: unrecord the instance, then pass its name with false.
		connectionModel.unrecordInstance();
		
		eView.updateConnectionsComboBox(connectionModel.getConnectionName(), false);
	}

	/** Subclass of TableFormMediator that simply adds confirmation dialogs. */
	private static class LocalTableFormMediator extends TableFormMediator {

		/**
		 * Copies kept here so the dialogs below can be parented to the table and can query the
		 * form manager.
		 */
		JTable table;
		EditFormManager formManager;

		public LocalTableFormMediator(JTable table, EditFormManager formManager) {
			super(table, formManager);
			this.table = table;
			this.formManager = formManager;
		}

		@Override
		public boolean confirmDelete(Object modelObject) {
			int proceed = JOptionPane.showConfirmDialog(table,
					GuiUtil.getMessage("ConnectionInstancesView.delete.confirm"),
					GuiUtil.getMessage("ConnectionInstancesView.delete.confirm.title"),
					JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			// Only an explicit Yes allows the delete; No or closing the dialog returns false.
			return proceed == JOptionPane.YES_OPTION ? true : false;
		}

		/**
		 * Returns true if there are no unapplied changes. Otherwise asks the user
		 * whether to apply, discard or cancel, and returns true only if the
		 * changes were applied successfully or discarded.
		 */
		@Override
		protected boolean handleUnappliedChanges() {
			if ( formManager.hasUnappliedChanges() ) {
				int answer =  JOptionPane.showConfirmDialog(table,
						GuiUtil.getMessage("ConnectionInstancesView.unapplied.confirm"),
						GuiUtil.getMessage("ConnectionInstancesView.unapplied.confirm.title"),
						JOptionPane.YES_NO_CANCEL_OPTION,
						JOptionPane.WARNING_MESSAGE);

				if ( answer == JOptionPane.YES_OPTION ) {
					formManager.getApplyAction().actionPerformed(null);
					// Apply can leave changes pending; then false is returned and the selection
					// change is blocked.
					return formManager.hasUnappliedChanges() ? false : true;
				}
				else if ( answer == JOptionPane.NO_OPTION ) {
					formManager.discardEdit();
					return true;
				}
				else { //Cancel
					return false; // cancel the attempt
				}
			}
			return true;
		}
	}

	private static class ConnectionEditFormManager extends EditFormManager {

        ConnectionEditFormManager(ModelObjectFactory modelObjectFactory) {
            super(modelObjectFactory);
        }

		public Object getEditTypeKey(Object modelObject) {
			ConnectionModel model = (ConnectionModel)modelObject;
			// Objects with the same domain context and connection type model yield equal key data,
			// so they can share an edit form.
			return new DescriptorData(ConnectionModel.class, model.getDomainContext(), model.getConnectionTypeModel());
		}
	}

    /**
     * Inner, not static, because creating an instance may add an edit form through the outer
     * view's formManager and makeEditForm.
     */
    private class ConnectionModelFactory implements ModelObjectFactory {

        private final IXQEndpointsByType endpointTypeNode;

        public ConnectionModelFactory(IXQEndpointsByType endpointTypeNode) {
            this.endpointTypeNode = endpointTypeNode;
        }

		public Object createNewInstance() {
            XQConfigManager configManager = endpointTypeNode.getXQConfigMgr();
            String typeName = endpointTypeNode.getEndpointTypeName();
            ConnectionTypeModel connectionTypeModel = ConnectionTypeModel.getConnectionTypeModel(configManager, typeName);

            if ( connectionTypeModel != null ) {

                // Add an edit form if none exists yet for this connection type model
                if ( formManager.getEditForm(connectionTypeModel) == null ) {
                    formManager.addEditForm(makeEditForm(connectionTypeModel));
                }
                // The new config is tied to the same config manager and stamped with the type name
                // before being wrapped as a model.
                XQConnectionConfig xqConnectionConfig = new XQConnectionConfig( endpointTypeNode.getXQConfigMgr() );
				xqConnectionConfig.setConnectionType( connectionTypeModel.getTypeName() );
                return new ConnectionModel(configManager, xqConnectionConfig, false );
            }

            // An unknown type name cannot produce an instance, so creation fails with an
            // exception.
            throw new IllegalStateException ("no ConnectionTypeModel for " + typeName);
        }

        public Class getModelObjectType() {
            return ConnectionModel.class;
        }

        /**
         * Creation needs no user dialog; the new object goes straight into the form.
         */
        public boolean isCreationInteractive() {
            return false;
        }
    }

	/**
	 * Wraps another rule: a field is editable only if a model is loaded, its type supports
	 * instance editing, and the wrapped rule also allows editing.
	 */
	private static class TypeOkEditRule extends EditRule {
		private final EditRule whenOkRule;

		TypeOkEditRule(EditRule whenOkRule) {
			this.whenOkRule = whenOkRule;
		}

		@Override
		public boolean isEditableInEditor(ViewAspectAdapter viewAdapter,
										  ModelEditMediator modelEditMediator) {
			ModelObjectAdapter model = modelEditMediator.getModel();
			// With no model loaded, every wrapped field is read-only.
			if ( model == null ) {
				return false;
			}

			ConnectionModel cnxn = (ConnectionModel)model.getModelObject();

			// For example, a parameter under ALWAYS on a type without instance editing support
			// evaluates to false; the wrapped rule is not consulted.
			return cnxn.getConnectionTypeModel().supportsInstanceEditing()
			&& whenOkRule.isEditableInEditor(viewAdapter, modelEditMediator);
		}
	}

}
