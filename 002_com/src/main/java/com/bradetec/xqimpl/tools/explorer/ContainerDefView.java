package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.plugin.IAnnotationProvider;
import com.bradetec.xqimpl.config.IConfigConstants;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionModel;
import com.bradetec.xqimpl.tools.explorer.model.ContainerModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import modelobjects.framework.EditFormManager;
import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditEvent;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ModelObjectFactory;
import modelobjects.framework.TableFormMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.swing.JCheckBoxAdapter;
import modelobjects.framework.swing.JComboBoxAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

/**
 * Top-level view of XQ Containers described in a Domain.
 */
public class ContainerDefView extends AbstractView
                              implements PropertyChangeListener, ItemListener {
	
	// table of all the containers in the domain
	private JTable table;
	// base panel on the right hand side
	private JScrollPane editFormScrollPane;

	// This part of the Explorer uses an EditFormManager to manage the
	// edit forms, and a TableFormMediator to connect the forms with the table.
	private transient EditFormManager formManager;
	private transient TableFormMediator tableFormMediator;
	
	// components for container form
	private JComboBox jmsConnection;
	private SFCViewComponent jmsConnectionComp;
	private JComboBox httpConnection;

	private final JCheckBox lgCheckBox = new JCheckBox();
	private final JCheckBox plCheckBox = new JCheckBox();
    /**
     * Set only when annotations are enabled and a provider supports them; valueChanged checks for
     * null before using it.
     */
    protected JButton annotationsButton;	// Can be null
	
	/**
	 * Static, so it is shared by every instance. It is cleared after the first constructor
	 * finishes, so itemStateChanged only reacts after initial construction, and later instances
	 * never see it as true.
	 */
	private static boolean IS_INIT = true;

    
	/**
	 * Creates the top level domain JPanel
	 */
	public ContainerDefView( IXQDomainContainers containersNode, DefaultMutableTreeNode parentNode ) {
		super( containersNode, parentNode );

		// Make the table model and UI table first, because the EditFormManager will need
		// to have a handle on the table model in order to have access to table cell values.
		makeTable();
		
		// The factory is an inner class that calls getJndiNode(), so it relies on the super
		// constructor having already set the node.
		formManager = new ContainerEditFormManager( new ContainerModelFactory() );

		// The mediator needs both the table and the form manager, so it must be created after
		// makeTable() and the form manager.
		tableFormMediator = new DefaultTableFormMediator( table, formManager, getMessagePrefix() ); 
		tableFormMediator.addModelEditListener( this );

		// This panel holds the editing form.
		editFormScrollPane = new JScrollPane();
		// The FormManagerWatcher will assure that only one of the edit forms is shown at a time.
		PropertyChangeListener formChangeListener = new FormManagerWatcher( editFormScrollPane );
		formManager.addPropertyChangeListener( formChangeListener );
		formManager.addPropertyChangeListener( this );

		// Lets valueChanged keep the annotations button enabled only when exactly one row is
		// selected.
		table.getSelectionModel().addListSelectionListener( this );
		
		// Must run before layoutContents(), which builds the form button bar from formManager.
		createStandardEditForms();

		layoutContents();

		// The refresh action and the payload checkbox state depend on the form manager and
		// lgCheckBox, so this runs only once both exist.
		enableActions();// Set the initial setEnabled() states of all the actions.

		// From here on, toggling the Looking Glass checkbox also clears and disables payload
		// capture.
		IS_INIT = false;

		GuiUtil.makeFlatLook( this );
	}

	/**
	 * Drops the references so the table and form objects can be collected once the view is
	 * discarded.
	 */
	public void destroy() {
		super.destroy();
		
		table = null;
		editFormScrollPane = null;
		formManager = null;
		tableFormMediator = null;
	}
	
	/**
	 * @see com.bradetec.xqimpl.tools.explorer.AbstractView#getViewTable()
	 */
	protected JTable getViewTable() {
		return table;
	}
	
	/**
	 * @see com.bradetec.xqimpl.tools.explorer.AbstractView#getFormManager()
	 */
	public EditFormManager getFormManager() {
		return formManager;
	}

	protected final String getMessagePrefix() {
		return "ContainerDefView";
	}

	/**
	 * @see com.bradetec.xqimpl.tools.explorer.AbstractView#updateViewModels()
	 */
	protected void updateViewModels() {

		// Refills the connection combo boxes first, so newly added connections show before the
		// table is refreshed.
		viewSelectionGained();
		
		XQConfigManager configManager = getJndiNode().getXQConfigMgr();
		
		// Ignoring the returned Collection<ConnectionModel>, this is here to force load them
		ConnectionModel.getAllConnections( configManager );

		// Refresh the contents of the container table.
		if (table != null) {
			ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
			// Replaces the whole row list, so any current selection may be lost.
			tableModel.setContents( ContainerModel.getModels(configManager) );		
		}
	}
	
	/**
	 * Updates the setEnabled() state of all the actions in this view.
	 */
	protected final void enableActions() {
		if (hasRefreshActionInstance()) {
			// Refresh is blocked while the form has unapplied changes, so a refresh cannot discard
			// the user's edits.
			getRefreshAction().setEnabled( ! formManager.hasUnappliedChanges() );
		}
		
        // Payload capture only makes sense with Looking Glass on, so its checkbox follows
        // lgCheckBox.
        plCheckBox.setEnabled( lgCheckBox.isSelected() );
	}
	
	/**
	 * Depends on makeEditFormComponent having created both combo boxes; before that the fields are
	 * null.
	 */
	protected void viewSelectionGained() {
		// Populate connection list for the contributed container combo boxes
        String[] connections = getConnections("JMSType");
        jmsConnection.setModel(new DefaultComboBoxModel<>(connections));
        // Both combo boxes are filled from the "JMSType" connections, not from a separate HTTP
        // list.
        httpConnection.setModel(new DefaultComboBoxModel<>(connections));
	}

	// Handle property change events.
	public void propertyChange( PropertyChangeEvent evt ) {
		enableActions();
	}

	public void modelCreated(ModelEditEvent event) {
		super.modelCreated(event);
		
		// modelCreated keeps the tree in step with the table by adding a sorted node named after
		// the new model.
		ContainerModel model = (ContainerModel)event.getModelObject();
		
		// Add the Node to the tree
		DefaultMutableTreeNode newContainer = ((IXQDomainContainers)getJndiNode()).getNewNode(model.getName(), model);
		GuiUtil.addTreeNodeSorted(getJndiNode().getContractTree(), getParentNode(), newContainer);
	}
	
	public void modelDeleted(ModelEditEvent event) {
		super.modelDeleted(event);

		ContainerModel containerModel = (ContainerModel)event.getModelObject();
		
		// Remove the Node from the tree
		GuiUtil.removeTreeNode(getJndiNode().getContractTree(), getParentNode(), containerModel.getName());
	}

	/**
	 * The model argument is ignored; one descriptor per domain context is shared by all
	 * containers. If introspection fails, the error is logged and null is returned.
	 */
	protected ModelDescriptor makeModelDescriptor(Object model) {

		ModelDescriptor descriptor = null;
		
		try {
			descriptor = ContainerInstanceModelDescriptor.createModelDescriptor(this.getJndiNode());
		}
		catch (IntrospectionException e) {
			logException( e );
		}
		
		return descriptor;	
	}
	
	/**
	 * Makes a new edit form component for the specified model and ModelDescriptor.
	 */
	protected JComponent makeEditFormComponent( Object model, 
												ModelDescriptor modelDescriptor, 
												ModelEditMediator modelEditMediator ) {

		FormPanel outerForm = new FormPanel( 2 );
		outerForm.setBorder(BorderFactory.createTitledBorder(getMessage("ContainerDefView.props.border")));
		
		// Containers Name:
		JTextField textField = new JTextField(20);
		textField.setToolTipText(getMessage("ContainerDefView.name.tip"));
		String labelMessage = getMessage("ContainerDefView.name");
		JLabel label = new FormLabel(labelMessage, SwingConstants.RIGHT, true);
		outerForm.addElement(label, 0);
		outerForm.addElement(textField, 1);
		new JTextFieldAdapter( ModelAspectId.forName("name"), textField, 
                                       EditRule.FOR_INIT, null, modelEditMediator);
		
		// Intra container Message:
		JCheckBox checkBox = new JCheckBox();
		checkBox.setToolTipText(getMessage("ContainerDefView.intracontainer.tip"));
		labelMessage = getMessage("ContainerDefView.intracontainer");
		label = new FormLabel(labelMessage, SwingConstants.RIGHT, true);
		outerForm.addElement(label, 0);
		outerForm.addElement(checkBox, 1);
		new JCheckBoxAdapter( ModelAspectId.forName("useIntraContainer"),
							   checkBox, EditRule.ALWAYS, null, modelEditMediator);
		
		// JMS Default Connection:
		jmsConnection = new JComboBox<>();
		jmsConnection.setToolTipText(getMessage("ContainerDefView.jmsConnection.tip"));
		jmsConnectionComp = new SFCViewComponentELExpression( jmsConnection, 
		        MgmtConsole.getMgmtConsole().getSelectedWorkspaceWindow().getContext().getConnectionInfo() );
		jmsConnectionComp.setToolTip( getMessage("ContainerDefView.jmsConnection.expression.tip") );
		ViewAspectAdapter adapter = new CustomJComboBoxAdapter( ModelAspectId.forName( "JMSDefaultConnection" ),
								   jmsConnectionComp, EditRule.ALWAYS, null, modelEditMediator);
		labelMessage = getMessage("ContainerDefView.jmsConnection");
		label = new FormLabel(labelMessage, SwingConstants.RIGHT, true);
		outerForm.addElement(label, 0);
		outerForm.addElement(adapter.getViewComponent(), 1);


		// HTTP Default Connection:
		// Create a combo box for selecting the aspect value from a set of choices.
		httpConnection = new JComboBox<>();
		httpConnection.setToolTipText(getMessage("ContainerDefView.httpConnection.tip"));
		labelMessage = getMessage("ContainerDefView.httpConnection");
		label = new FormLabel(labelMessage, SwingConstants.RIGHT, true);
		outerForm.addElement(label, 0);
		outerForm.addElement(httpConnection, 1);
		new JComboBoxAdapter( ModelAspectId.forName("HTTPDefaultConnection"),
							   httpConnection, EditRule.ALWAYS, null, modelEditMediator);
                               
		// Looking Glass Options:
		FormPanel lgForm = new FormPanel( 2 );
		lgForm.setBorder(BorderFactory.createTitledBorder(getMessage("ContainerDefView.lookingGlass.title")));

		// LG On/Off Option:
		lgCheckBox.setToolTipText(getMessage("ContainerDefView.lookingGlass.tip"));
		labelMessage = getMessage("ContainerDefView.lookingGlass");
		label = new FormLabel(labelMessage, SwingConstants.RIGHT, false);
		lgForm.addElement(label, 0);
		lgForm.addElement(lgCheckBox, 1);
		new JCheckBoxAdapter( ModelAspectId.forName("actionalEnabled"), lgCheckBox,
							   EditRule.ALWAYS, null, modelEditMediator);
							   
		// Payload Capture Option:
		plCheckBox.setToolTipText(getMessage("ContainerDefView.payloadCapture.tip"));
		labelMessage = getMessage("ContainerDefView.payloadCapture");
		label = new FormLabel(labelMessage, SwingConstants.RIGHT, false);
		lgForm.addElement(label, 0);
		lgForm.addElement(plCheckBox, 1);
		new JCheckBoxAdapter( ModelAspectId.forName("payloadReportingEnabled"), plCheckBox,
							   EditRule.ALWAYS, null, modelEditMediator);

        // lgCheckBox is a single final field, so building a second form would register this
        // listener again.
        lgCheckBox.addItemListener(this);
		
		// The first assignment is overwritten on the next line; outerForm is placed in the center
		// of a new panel, with the Looking Glass panel below it.
		JPanel resForm = outerForm;
		resForm = new JPanel(new BorderLayout());
		resForm.add(outerForm, BorderLayout.CENTER);
		resForm.add(lgForm, BorderLayout.SOUTH);
		
		GuiUtil.makeFlatLook( resForm );

		return resForm;
	}	// end makeEditFormComponent()
	
	/**
	 * Returns the names of connections whose type name exactly equals connectionType, sorted
	 * alphabetically. Returns an empty array if none match.
	 */
	private String[] getConnections(String connectionType) {
		String[] connections;
		XQConfigManager configManager = getJndiNode().getXQConfigMgr();
		Collection<ConnectionModel> l = ConnectionModel.getAllConnections( configManager );
		Iterator<ConnectionModel> i = l.iterator();
		List<String> res = new ArrayList<>();
		while ( i.hasNext() ) {
			ConnectionModel model = i.next();
			if( model.getConnectionTypeName().equals( connectionType )) {
				res.add( model.getConnectionName() );
			}	
		}
		connections = res.toArray( new String[ 0 ] );
		Arrays.sort( connections );
		return connections;
	}
	
	
	/**
	 * Makes the table model and the actual JTable.
	 */
	private void makeTable() {

		// Create the Table Model.
		TableColumnAdapter[] tableColumnAdapters =
						new TableColumnAdapter[] { new ContainerNameColumnAdapter() };
		ModelListTableModel tableModel = new ModelListTableModel( tableColumnAdapters );

		TableColumnModel tableColumnModel = tableModel.getTableColumnModel();

		table = new JTable( tableModel, tableColumnModel );

		// The TableSorter listens on the table header so that clicking
		// a column header sorts the table by that column.
		TableSorter sorter = new TableSorter( table );
		table.getTableHeader().addMouseListener( sorter );
		
		// The width leaves 30 pixels of room beyond the column widths, for example 150 + 30 = 180.
		// The height fits ten rows.
		Dimension tableSize = new Dimension( tableColumnModel.getTotalColumnWidth() + 30,
											 table.getRowHeight() * 10 );
		table.setPreferredScrollableViewportSize( tableSize );
    }
	
	/**
	 * Builds a bar of buttons used to "act upon" JTable items.
	 */
    private JPanel getTableButtonBar() {
		JPanel panel = getTableButtonBar( tableFormMediator, "ContainerDefView" );
		
		panel.add( configJButton( getRefreshAction(),
				                  "com.bradetec.xqimpl.tools.explorer.gui",
				                  "TableButtonBar.refresh" ));
        
        // The annotations button is added only when annotations are enabled and a provider exists
        // that supports this product, version and API.
        if(AnnotationEnabler.isAnnotationEnabled()) {
            MgmtConsole console = MgmtConsole.getMgmtConsole();
            String product = "XQ_CONTAINER";
            String version = "5.0";
            String apiVersion = IConfigConstants.P_VERSION;

            IAnnotationProvider provider = console.getPluginContext().getLibrary().getAnnotationProvider(
                    product, version, apiVersion);
            if (provider != null && provider.isAnnotationSupported(product, version, apiVersion)) {
                this.annotationsButton = configJButton(getAnnotationsAction(),
                        "com.bradetec.xqimpl.tools.explorer.gui", "TableButtonBar.annotations");

                if (null == this.table) {
                    this.annotationsButton.setEnabled(false);
                } else {
                    int numSelectedRows = this.table.getSelectedRowCount();
                    this.annotationsButton.setEnabled(numSelectedRows == 1);
                    // This overrides the line above, so the button always starts disabled.
                    // valueChanged enables it once a selection is made.
                    this.annotationsButton.setEnabled(false);
                }
                panel.add(this.annotationsButton);
            }
        }

		return panel;
    }	// end getTableButtonBar()
	
	/**
	 * Create and add one of each of the standard edit forms to our edit form list.
	 */
	private void createStandardEditForms() {
		
		ContainerModel containerModel = new ContainerModel( getJndiNode() );
		formManager.addEditForm( makeEditForm( containerModel ) );			
	}
	
	/**
	 * Builds the actual JPanel used for the view.
	 */
	private void layoutContents() {

		// This JPanel, "pane", holds just the JTable.
		JPanel tablePane = new JPanel(new BorderLayout(4, 4));	
		tablePane.add( new JScrollPane( table ), BorderLayout.CENTER );
		tablePane.add( getTableButtonBar(), BorderLayout.SOUTH );
		
		// This JSplitPane holds the "tablePane" and the editFormScrollPane JScrollPane.
		JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, true, tablePane, editFormScrollPane );
		splitPane.setBorder( null );
		
		// Leave a small frame between the JSplitPane and the edges of this panel.
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		add( splitPane, BorderLayout.CENTER );
		
		add( getFormButtonBar( formManager, "FormButtonBar" ), BorderLayout.SOUTH );
	}	// end layoutContents()
	
	/**
	 * A custom TableColumnAdapter object for the Container Name column.
	 */
	private static class ContainerNameColumnAdapter extends TableColumnAdapter {
		
		ContainerNameColumnAdapter() {
			super( AbstractView.getMessage("ContainerDefView.nameColumn"),
				   false,			// isEditable
				   String.class,	// value class
				   40, 150, 1000);	// min, preferred, and max column width
		}

		// Used to access data from a Container object.
		public Object getColumnValue( Object rowModel, int rowNumber ) {
			ContainerModel containerModel = (ContainerModel)rowModel;
			return containerModel.getName();
		}
		
		public void setColumnValue( Object rowModel, Object columnValue ) {
			// Since the column is not editable, we should never get here!
		}
	}	// end class ContainerNameColumnAdapter

	/**
	 * Implements Listener for List Selection Model
	 */
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        if (null != this.annotationsButton) {
            // Ignores intermediate selection events, so the button is updated only when the
            // selection settles.
            if (listSelectionEvent.getValueIsAdjusting() || table.getSelectionModel().getValueIsAdjusting()) {
                return;
            }

            int numSelectedRows = table.getSelectedRowCount();
            this.annotationsButton.setEnabled(numSelectedRows == 1);
        }
    }
    
    
    public void itemStateChanged( ItemEvent e ) {
        if( !IS_INIT ) {
            // Turning Looking Glass off also clears payload capture, so payload capture is never
            // left selected without Looking Glass.
            if( !lgCheckBox.isSelected() ) {
                plCheckBox.setSelected( false );
            }
            plCheckBox.setEnabled( lgCheckBox.isSelected() );
        }
    }
    
	/**
	 * EditFormManager - overrides getEditTypeKey method.
	 */
    private static class ContainerEditFormManager extends EditFormManager {

    	ContainerEditFormManager( ModelObjectFactory modelObjectFactory ) {
    		super( modelObjectFactory );
    	}
    	
    	public Object getEditTypeKey( Object modelObject ) {
 
    		ContainerModel model = (ContainerModel)modelObject;
    		// The key pairs the model class with its domain context, so forms are shared per
    		// context.
    		return new DescriptorData(ContainerModel.class, model.getDomainContext());
    	}
    }
	
	/**
	 * Our implementation of a ModelObjectFactory, which makes new container models.
	 */
	private class ContainerModelFactory implements ModelObjectFactory {
		public Object createNewInstance() {
			return new ContainerModel( getJndiNode() );
		}
		
		public Class<ContainerModel> getModelObjectType() {
			return ContainerModel.class;
		}
		
		public boolean isCreationInteractive() {
			// New containers are created directly, with no user dialog.
			return false;
		}
	}
	
}
