package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQEndpointTypeConfig;
import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import modelobjects.framework.EditFormManager;
import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditEvent;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ModelObjectFactory;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.layout.PartitionLayout;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

/**
 * Explorer view of a List of Endpoint Types.
 */
public class EndpointTypesView extends AbstractView {
	// Components.
    private JTable table;
    private JScrollPane editFormScrollPane;

    // Data
    private transient ModelObjectFactory typeFactory;
    private transient EditFormManager formManager;
   
    // Listeners.
    private DefaultTableFormMediator tableFormMediator;
    private ModelEditMediator modelEditMediator;

    private javax.swing.JTextField textField;
    /**
     * Construct a view of a list of Endpoint Types.
     */
    public EndpointTypesView(IXQDomainEndpoints endpointsNode, DefaultMutableTreeNode parentNode) {
    	super(endpointsNode, parentNode);

        // The table must exist before the form mediator is built, since the mediator is attached
        // to it.
        makeTable();

        // Create the form manager.
        typeFactory = new EndpointTypeModelFactory();
        // The factory never creates instances, so this manager only edits existing endpoint types
        // plus the standard add form.
        formManager = new EndpointTypeEditFormManager(typeFactory);

        // The actual object that listens to updates on the form
        // manager and creates edit forms.
        tableFormMediator = new DefaultTableFormMediator(table, formManager, getMessagePrefix());
        // This view receives the created and deleted events that keep the explorer tree in step
        // with the table.
        tableFormMediator.addModelEditListener(this);

        // The container for the edit form.
        editFormScrollPane = new JScrollPane();

        // The thing that reacts to changes in the form manager by
        // managing the edit form.
        PropertyChangeListener formChangeListener = new FormManagerWatcher(editFormScrollPane);
        // The watcher must be registered before the standard forms are added so it sees the first
        // form and places it in the scroll pane.
        formManager.addPropertyChangeListener(formChangeListener);
        // Needs formManager and the watcher in place; adding the form fires the change that fills
        // editFormScrollPane.
        createStandardEditForms();

        // Runs after editFormScrollPane and formManager exist, because the split pane and form
        // button bar use both.
        layoutContents();

        // Runs last so the refresh action reflects the initial unapplied-changes state of the new
        // form manager.
        enableActions();
        GuiUtil.makeFlatLook(this);
    }
	/**
	 * Destroy the EndpointTypesView.
	 */
	public void destroy() {
		// The superclass is torn down first, while these fields are still set for any callbacks it
		// may make.
		super.destroy();
		// allow GC
		table = null;
		editFormScrollPane = null;
		typeFactory = null;
		formManager = null;
		tableFormMediator = null;
		modelEditMediator = null;
		textField = null;
	}
	/**
	 * Answer the view table.
	 */
	protected JTable getViewTable() {
		return table;
	}
    /**
     * Answer the FormManager.
     */
    public EditFormManager getFormManager() {
        return formManager;
    }
    /**
     * Enable/Disable Actions in view.
     */
    protected final void enableActions() {
        if (hasRefreshActionInstance()) {
            // Refresh is disabled while the form holds unapplied changes, so reloading cannot
            // silently overwrite edits.
            getRefreshAction().setEnabled(!formManager.hasUnappliedChanges());
        }
    }
    /**
     * Answer the message prefix for this class.
     */
    protected final String getMessagePrefix() {
    	return "EndpointTypesView";
    }
    /**
     * Update models in view.
     */
    protected void updateViewModels() {
		try {
			XQConfigManager ctx = getJndiNode().getXQConfigMgr();
			ModelListTableModel model = (ModelListTableModel) table.getModel();
			// Any failure while loading is only logged; the table then keeps its previous
			// contents.
			List list = EndpointTypeModel.getModels(ctx);
			model.setContents(list);
		} catch (Exception e) {
			GuiUtil.logException(e);
		}    	
    }
    /**
	 * Handle model object created event.
	 */
	public void modelCreated(ModelEditEvent event) {
		super.modelCreated(event);
		EndpointTypeModel model = (EndpointTypeModel)event.getModelObject();
		// The new tree node is keyed by the type name, but the deletion handler finds nodes by
		// display name.
		DefaultMutableTreeNode newTypeNode = ((IXQDomainEndpoints)getJndiNode()).getNewNode(model.getTypeName(), model);
		GuiUtil.addTreeNodeSorted(getJndiNode().getContractTree(), getParentNode(), newTypeNode);
	}
	/**
	 * Handle model object deleted event.
	 */
	public void modelDeleted(ModelEditEvent event) {
		super.modelDeleted(event);
		EndpointTypeModel model = (EndpointTypeModel)event.getModelObject();
		// Removal matches on the display name, so a node whose label differs from it is not found.
		GuiUtil.removeTreeNode(getJndiNode().getContractTree(), getParentNode(), model.getTypeDisplayName());
	}   

    /**
     * Make a model descriptor for use in creating a new model.
     */
    protected ModelDescriptor makeModelDescriptor(Object model)
    {
        ModelDescriptor descriptor = null;
        try {
            // Returns null if introspection fails; callers must cope with a null descriptor.
            descriptor = EndpointTypeInstanceModelDescriptor.createModelDescriptor(getJndiNode());
        } catch(IntrospectionException e) {
            logException(e);
        }
        return descriptor;
    }

    /**
     * Make the edit form using the given mediator to 
     * synchronize the form state to the model state.
     */
    protected JComponent makeEditFormComponent(Object model, ModelDescriptor modelDescriptor, ModelEditMediator modelEditMediator) {
        // The mediator is kept so the form stays bound to the model it was built for.
        this.modelEditMediator = modelEditMediator;

        // Create a form consisting of a descriptive label and a text field
        // containing the endpoint type's name.
        JPanel formPanel = new JPanel();
        // "p,r" gives each row a preferred-size label followed by a field that takes the remaining
        // width.
        formPanel.setLayout(new PartitionLayout(false, "p,r", 4));
        formPanel.setBorder(BorderFactory.createTitledBorder(getMessage(this.getMessagePrefix() + ".form.border")));

        textField = new JTextField(20);
        textField.setToolTipText(getMessage(this.getMessagePrefix() + ".form.name.tip"));
        formPanel.add(new FormLabel(getMessage(this.getMessagePrefix() + ".form.name"),
                                    SwingConstants.RIGHT,
                                    true));
        formPanel.add(textField);
        // The text field edits the model's typeDisplayName aspect through the mediator.
        new JTextFieldAdapter(ModelAspectId.forName("typeDisplayName"), textField, EditRule.NEVER, null, modelEditMediator);
        return formPanel;
    }
	/**
	 * Make the table for the view.
	 */
	private void makeTable() {
		TableColumnAdapter colAdapters[] = {
			new NameColumnAdapter(),
		};
		ModelListTableModel tableModel = new ModelListTableModel(colAdapters);
		TableColumnModel columnModel = tableModel.getTableColumnModel();
		table = new JTable(tableModel, columnModel);

		// Make the table sort able by column.
		TableSorter sorter = new TableSorter(table);
		table.getTableHeader().addMouseListener(sorter);

		// Rough guess to try to reduce left and right scroll bars.
		Dimension d = new Dimension(columnModel.getTotalColumnWidth() + 30, table.getRowHeight() * 10);
		table.setPreferredScrollableViewportSize(d);

		// Row selection changes are passed to this view, which picks the model shown in the edit
		// form.
		table.getSelectionModel().addListSelectionListener(this);
	}
	/**
	 * Answer the ButtonBar for the table.
	 */
	private JPanel getTableButtonBar() {
		JPanel panel = new JPanel(new PartitionLayout(false, "p,r", 4, 0, 0, "tableButtonBar"));
        panel.add(configJButton(getRefreshAction(), "com.bradetec.xqimpl.tools.explorer.gui",
        		"TableButtonBar.refresh"));
        return panel;
	}
	/**
	 * Create "universal" editors that are always available.
	 */
	private void createStandardEditForms() {
		// A blank model with an empty name serves only as a template for the add form.
		EndpointTypeModel model = new EndpointTypeModel(getJndiNode().getXQConfigMgr(), "", new XQEndpointTypeConfig( getJndiNode().getXQConfigMgr() ), false );

        // Always create the add form.
        formManager.addEditForm(makeEditForm(model));
	}
    /**
     * Layout the contents of the view. The table and the table's button bar
     * are on top, the form is below them and the form's button bar is at
     * the bottom.
     */
    private void layoutContents()
    {
        // Add the table and table's button bar.
        JPanel tablePane = new JPanel(new BorderLayout(4, 4));
        tablePane.add(new JScrollPane(table), BorderLayout.CENTER);
        tablePane.add(getTableButtonBar(), BorderLayout.SOUTH);

        // Add the split pane with the table on top and the form 
        // below.
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, tablePane, editFormScrollPane);
        splitPane.setBorder(null);

        setBorder(BorderFactory.createEmptyBorder(4,4,4,4));
        setLayout(new BorderLayout(4, 4));
        add(splitPane, BorderLayout.CENTER);
        add(getFormButtonBar(formManager, "FormButtonBar"), BorderLayout.SOUTH);      
    } 
	/**
	 * Model factory for endpoint types; it does not create new instances.
	 */
	private class EndpointTypeModelFactory implements ModelObjectFactory {
		public Object createNewInstance() {
			return null;
		}

		public boolean isCreationInteractive() {
			return false;
		}
        public Class getModelObjectType() {
            return EndpointTypeModel.class;
        }      
	}

	/**
	 * Concrete class for translating between EndpointTypeModel values
	 * and a Table.
	 */
	private class NameColumnAdapter extends TableColumnAdapter {
		 NameColumnAdapter() {
			 // Preferred width 300 and minimum 300, growing to at most 1000 pixels.
			 super(getMessage(EndpointTypesView.this.getMessagePrefix() + ".nameColumn"), false, String.class, 300, 300, 1000);
		 }
		public Object getColumnValue(Object rowModel, int rowNumber) {
			EndpointTypeModel model = (EndpointTypeModel)rowModel;
			return model.getTypeDisplayName();
		}
		/**
		 * Intentionally empty: the name column is read-only in the table, and renames go through
		 * the edit form.
		 */
		public void setColumnValue(Object rowModel, Object columnValue) {
		}
	}
	 /**
	  * Assists the edit form manager.
	  */
	 private static class EndpointTypeEditFormManager extends EditFormManager {
		 EndpointTypeEditFormManager(ModelObjectFactory modelObjectFactory) {
			 super(modelObjectFactory);
		 }
		 public Object getEditTypeKey(Object modelObject) {
			 EndpointTypeModel model = (EndpointTypeModel)modelObject;
			 // Forms are keyed by model class plus domain context, so types in the same context
			 // share one edit form.
			 return new DescriptorData(EndpointTypeModel.class, model.getDomainContext());
		 }        
	 }  
	 private final boolean initialized = false;
		
}
