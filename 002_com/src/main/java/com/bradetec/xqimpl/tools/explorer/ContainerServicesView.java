/*
 * Shows the service applications of one container in a sortable table, with an edit form below it,
 * and writes each create, edit or delete back into the container configuration. The constructor
 * wires a table, an edit form manager whose factory asks the user to pick a service or process,
 * and a mediator that ties the selected row to the form. The view registers as the mediator's edit
 * listener, so modelCreated, modelEdited and modelDeleted receive the changes. Each of them
 * changes the container's XQContainerConfig and sends it to the grandparent tree node.
 * updateViewModels rebuilds the rows, and the isBPEType flag decides how the Apply action
 * validates.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQContainerConfig;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQServiceApplicationConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.tools.explorer.model.AddressModel;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceAppModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import modelobjects.framework.EditForm;
import modelobjects.framework.EditFormManager;
import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditEvent;
import modelobjects.framework.ModelEditException;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ModelObjectFactory;
import modelobjects.framework.PropertyEditorViewAspectAdapter;
import modelobjects.framework.TableFormMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.ViewValueConversionException;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.NoSuchAspectException;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.layout.PartitionLayout;
import modelobjects.util.NumberPropertyEditor;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

/**
 * The view of which are the applications (services and/or processes) running in this container.
 */
public class ContainerServicesView extends AbstractView {

	
	/**
	 * Rows are ServiceAppModel objects in a ModelListTableModel. The field is set in makeTable and
	 * cleared by destroy, so exists and updateViewModels must not run after destroy.
	 */
	private JTable table;
	/**
	 * Lower half of the split pane. It is handed to FormManagerWatcher, which is registered for
	 * the form manager's property changes.
	 */
	private JScrollPane editFormScrollPane;
	// row model:  ServiceAppModel
	private transient EditFormManager formManager;
	/**
	 * Links table selection to the form manager and reports model edits to this view.
	 */
	private transient TableFormMediator tableFormMediator;
	/**
	 * Starts true and is rewritten each time ServiceAppEditFormManager opens a model that is not
	 * null. OkAction reads it to choose between plain apply and concurrent-calls validation.
	 */
	private boolean isBPEType = true;
	
	/**
	 * Set in makeEditFormComponent. OkAction parses its text as the instance count.
	 */
	private JTextField instanceCountEditComponent = null;
	
	/**
	 * Set in makeEditFormComponent. OkAction parses it and disables it again after applying a row
	 * whose type is "BPEType".
	 */
	private JTextField concurrentCallsEditComponent = null;
	
	/**
	 *  preconditions:  jnidiNode is instanceof IXQContainer
	 */
	public ContainerServicesView(IXQContainer containerNode, DefaultMutableTreeNode parentNode) {
		super(containerNode, parentNode);

		// The order matters. The table must exist before LocalTableFormMediator is built around
		// it, and the scroll pane must exist before the watcher and the layout use it.
		makeTable();
		formManager = new ServiceAppEditFormManager(new ServiceAppModelFactory()); 
        tableFormMediator = new LocalTableFormMediator(table, formManager);
		// Without this listener, edits in the form would never reach the container configuration.
		tableFormMediator.addModelEditListener(this);
		editFormScrollPane = new JScrollPane();
		PropertyChangeListener formChangeListener = new FormManagerWatcher(editFormScrollPane);
		formManager.addPropertyChangeListener(formChangeListener);

		// Runs last because its steps need formManager, table, tableFormMediator and
		// editFormScrollPane to be set.
		initLayout();
	}

	
	private void initLayout() {

		// The edit form is registered before layout, so the form manager has a form to show when
		// the first row is selected.
		createStandardEditForms();
		layoutContents();
		enableActions();
		GuiUtil.makeFlatLook(this);
	}
    
    public void destroy(){
    	// The base class is torn down first, then the references are dropped so the Swing parts
    	// and the framework objects can be collected.
    	super.destroy();
		this.table = null;
		this.editFormScrollPane = null;
		this.formManager = null;
		this.tableFormMediator = null;
    	
    }

	protected String getMessagePrefix() {
		return "ContainerServicesView";
	}

	public EditFormManager getFormManager() {
		return formManager;
	}
	
	protected JTable getViewTable() {
		return table;
	}

 
	/**
	 * The descriptor and the component share one ModelEditMediator, which is how the fields
	 * created in makeEditFormComponent reach the row model once the form edits it. This view is
	 * added as a failure listener, so failed edits are reported to it.
	 */
	EditForm makeEditForm() {
		
		ModelEditMediator		modelEditMediator = new ModelEditMediator();
		ModelDescriptor			modelDesc = makeModelDescriptor();
		JComponent				editFormComp = makeEditFormComponent(modelDesc, modelEditMediator);
		EditForm				editForm = new EditForm(modelDesc, editFormComp, modelEditMediator);
		
		editForm.addModelEditFailureListener(this);
		
		return editForm;
	}

	ModelDescriptor makeModelDescriptor() {
		// Stays null when introspection throws. The exception is only logged, so makeEditForm goes
		// on with a null descriptor.
		ModelDescriptor 		descriptor = null;
		try {
			descriptor = ServiceAppModelDescriptor.createModelDescriptor(
							getJndiNode(), this);
		} catch (IntrospectionException e) {
			GuiUtil.logException(e);
		}
		return descriptor;
	}

	/**
	 * Builds a titled panel holding two tabs. General has name, type, instance count and entry
	 * endpoint; Advanced has startup priority and concurrent calls. Each field is bound to a named
	 * aspect of ServiceAppModel by an adapter built with the shared mediator, and labelRowFirst is
	 * passed to each FormLabel.
	 */
	JComponent makeEditFormComponent(ModelDescriptor modelDescriptor, ModelEditMediator modelEditMediator) {
		JPanel 				outerForm = new JPanel(new PartitionLayout(false, "r", 4));
		JPanel				generalForm = new JPanel(new PartitionLayout(false, "p, r", 4));
		JPanel				advancedForm = new JPanel(new PartitionLayout(false, "p, r", 4));
		JPanel				advancedBorderForm = new JPanel(new BorderLayout());
		
		String 				title = GuiUtil.getMessage(
											"ContainerServicesView.form.title"); 
		outerForm.setBorder(BorderFactory.createTitledBorder(title)); 
		
		JTextField 			textField;
		NumberPropertyEditor		numberPropertyEditor;
		ViewAspectAdapter	viewAspectAdapter;
		Component 			aspectEditComponent;
		boolean 			labelRowFirst;
		
        ///////////////////////////////////////////
        ///    Panel:  General
        ///////////////////////////////////////////

        // row 1, service name
        labelRowFirst = true;
        // EditRule.NEVER keeps the service name read-only in the form.
        textField = new FormTextField(20);
		textField.setToolTipText(GuiUtil.getMessage(
				"ContainerServicesView.form.name.tip")); 
        generalForm.add(new FormLabel(GuiUtil.getMessage(
                            "ContainerServicesView.form.name"),        //$NON-NLS-1$ 
                        labelRowFirst));
        generalForm.add(textField);
             new JTextFieldAdapter(
                    ModelAspectId.forName("serviceName"),
                    textField,
                    EditRule.NEVER,
                    null,
                    modelEditMediator);
    
        // row 2, type
        labelRowFirst = true;
        // The type name is also read-only. LocalTableFormMediator and ServiceAppEditFormManager
        // compare this aspect with "BPEType".
        textField = new FormTextField(20);
		textField.setToolTipText(GuiUtil.getMessage("ContainerServicesView.form.type.tip"));              //$NON-NLS-1$ 
        generalForm.add(new FormLabel(GuiUtil.getMessage(
                            "ContainerServicesView.form.type"),        //$NON-NLS-1$ 
                        labelRowFirst));                             
        generalForm.add(textField);
        new JTextFieldAdapter(
                ModelAspectId.forName("serviceTypeName"),
                textField,
                EditRule.NEVER,
                null,
                modelEditMediator);
      
            
        // row 3, instanceCount
        labelRowFirst = true;
        
        // The instance count is accepted as an Integer from 1 to 100. TypeOkEditRule wraps ALWAYS,
        // so the field is editable only when the row's service type supports instance editing.
        numberPropertyEditor = new NumberPropertyEditor(
                GuiUtil.getMessage("ContainerServicesView.form.listeners.validate"),
                Integer.class, new Integer(1), new Integer(100));
            viewAspectAdapter =
                    PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
                            ModelAspectId.forName("instanceCount"),
                            new TypeOkEditRule(EditRule.ALWAYS),
                            numberPropertyEditor,
                            modelEditMediator);
            
            // The view component is taken to be a JTextField, because OkAction later reads its
            // text.
            instanceCountEditComponent = (JTextField)viewAspectAdapter.getViewComponent();
            if (instanceCountEditComponent instanceof JTextField) {
            	instanceCountEditComponent.setToolTipText(
            			GuiUtil.getMessage(
            				"ContainerServicesView.form.listeners.tip"));              //$NON-NLS-1$ 
            } 
            generalForm.add(new FormLabel(GuiUtil.getMessage(
                                "ContainerServicesView.form.listeners"),        //$NON-NLS-1$ 
                            labelRowFirst));                             
            generalForm.add(instanceCountEditComponent);


        ///////////////////////////////////////////
        ///    Panel:  Advanced
        ///////////////////////////////////////////

        
        // startup priority level
        labelRowFirst = false;
        
        // Startup priority accepts any Integer from 0 to Integer.MAX_VALUE, with the same
        // type-based edit rule.
        numberPropertyEditor = new NumberPropertyEditor(
                GuiUtil.getMessage("ContainerServicesView.form.startup.priority.validate"),
                Integer.class, new Integer(0), new Integer(Integer.MAX_VALUE));
            viewAspectAdapter =
                    PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
                            ModelAspectId.forName("startupPriorityLevel"),
                            new TypeOkEditRule(EditRule.ALWAYS),
                            numberPropertyEditor,
                            modelEditMediator);
            
            aspectEditComponent = viewAspectAdapter.getViewComponent();
            if (aspectEditComponent instanceof JComponent) {
            	((JComponent)aspectEditComponent).setToolTipText(GuiUtil.getMessage(
            					"ContainerServicesView.form.startup.priority.tip"));              //$NON-NLS-1$ 
            } 
            advancedForm.add(new FormLabel(GuiUtil.getMessage(
                            "ContainerServicesView.form.startup.priority"),        //$NON-NLS-1$ 
                        labelRowFirst));                             
            advancedForm.add(aspectEditComponent);

     // concurrent calls
        labelRowFirst = false;
        
       // The lower bound is -1 because -1 and 0 are the special values that
       // ConcurrentCallsColumnAdapter labels as unlimited and same as listeners.
       numberPropertyEditor = new NumberPropertyEditor(
               GuiUtil.getMessage("ContainerServicesView.form.concurrent.calls.validate"),
               Integer.class, new Integer(-1), new Integer(Integer.MAX_VALUE));
           viewAspectAdapter =
                   PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
                           ModelAspectId.forName("concurrentCalls"),
                           new TypeOkEditRule(EditRule.ALWAYS),
                           numberPropertyEditor,
                           modelEditMediator);
           
           // Kept in a field so OkAction can parse it and re-disable it. LocalTableFormMediator
           // reaches the same component through the mediator instead.
           concurrentCallsEditComponent = (JTextField)viewAspectAdapter.getViewComponent();
           if (concurrentCallsEditComponent instanceof JComponent) {
           	((JComponent)concurrentCallsEditComponent).setToolTipText(GuiUtil.getMessage(
           			"ContainerServicesView.form.concurrent.calls.tip"));              //$NON-NLS-1$ 
           } 
           advancedForm.add(new FormLabel(GuiUtil.getMessage(
                           "ContainerServicesView.form.concurrent.calls"),        //$NON-NLS-1$ 
                       labelRowFirst));                             
           advancedForm.add(concurrentCallsEditComponent);
       
        // row 4, entry endpoint name
        labelRowFirst = false;
        // Read-only like the name field. It is added to the General panel after the instance count
        // row, not to the Advanced panel.
        textField = new FormTextField(20);
		textField.setToolTipText(GuiUtil.getMessage("ContainerServicesView.form.entry.tip")); 
        new JTextFieldAdapter(
                ModelAspectId.forName("entryEndpointName"),
                textField,
                EditRule.NEVER,
                null,
                modelEditMediator);
        generalForm.add(new FormLabel(GuiUtil.getMessage(
                            "ContainerServicesView.form.entry"),        //$NON-NLS-1$ 
                        labelRowFirst));                             
        generalForm.add(textField);
		
		// In NORTH of a BorderLayout the advanced rows keep their preferred height at the top of
		// the tab instead of stretching to fill it.
		advancedBorderForm.add(advancedForm, BorderLayout.NORTH);
		JTabbedPane  tabPanel = new JTabbedPane();
		tabPanel.addTab("General", generalForm);
		tabPanel.addTab("Advanced", advancedBorderForm);
		
		outerForm.add(tabPanel);
		return outerForm;
	}




	/**
	 * The column order here is the table's column order: service name, type, instance count, entry
	 * endpoint, startup priority, concurrent calls. Every adapter ignores setColumnValue, so cells
	 * are display-only and edits go through the form.
	 */
	private void makeTable() {
		
		// models will be of type ServiceAppModel 
		TableColumnAdapter[]		tableColumnAdapters = {
			new PrototypeNameColumnAdapter(),
			new ComponentTypeColumnAdapter(),
			new InstanceCountColumnAdapter(),
			new EntryEndpointColumnAdapter(),
			new StartupPriorityLevelColumnAdapter(),
			new ConcurrentCallsColumnAdapter(),
		};
	
		ModelListTableModel		tableModel = new ModelListTableModel(tableColumnAdapters);
		TableColumnModel 		tableColumnModel = tableModel.getTableColumnModel();
		
		table = new JTable(tableModel, tableColumnModel);
		// Attaching the sorter as a mouse listener on the header lets clicks on a column header
		// sort the rows.
		TableSorter sorter = new TableSorter(table);
		table.getTableHeader().addMouseListener(sorter);
		// The preferred viewport is the total column width plus 30 pixels wide and ten rows high.
		// For example, a row height of 16 gives a height of 160.
		Dimension				tableSize = new Dimension(
								tableColumnModel.getTotalColumnWidth() + 30,
								table.getRowHeight() * 10);
		table.setPreferredScrollableViewportSize(tableSize);
	}


	final void createStandardEditForms() {
		formManager.addEditForm(makeEditForm());
	}
	
	/**
	 * Puts the table and its button bar in the top of a vertical split and the edit form scroll
	 * pane in the bottom, with the form buttons under the split. The divider starts at the table
	 * pane's preferred height, so the table opens about ten rows tall.
	 */
	final void layoutContents() {
		
		JPanel 				tablePane = new JPanel(new BorderLayout(4, 4));
		tablePane.add(new JScrollPane(table), BorderLayout.CENTER);
		tablePane.add(getTableButtonBar(tableFormMediator, "ContainerServicesView"), BorderLayout.SOUTH);
		
		JSplitPane			splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
													true, tablePane, editFormScrollPane);
		splitPane.setBorder(null);
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		add(splitPane, BorderLayout.CENTER);
		add(getFormButtonBar(formManager, "FormButtonBar"), BorderLayout.SOUTH);
		
		int					tableHeight = tablePane.getPreferredSize().height;
		splitPane.setDividerLocation(tableHeight);
	}

    /**
     * A linear scan over the current rows. A row matches only when both its service app name and
     * its service type name equal the arguments. A null name or type returns false without
     * scanning. For example, exists("Svc", "T") is true only if some row has app name "Svc" and
     * type "T".
     */
    public boolean exists(String name, String type)
    {
        boolean        exists = false;

		if (name != null && type != null)
		{
            ModelListTableModel    tableModel = (ModelListTableModel)this.table.getModel();

            for (int i = 0; i < tableModel.getRowCount(); i++)
            {
                ServiceAppModel saModel = (ServiceAppModel)tableModel.getRowModel(i);
                if (saModel.getServiceAppName().equals(name) &&
                    saModel.getServiceTypeName().equals(type))
                {
                    exists = true;
                    break;
                }
            }    
        }
            
        return exists;
    }
    
	/**
	 * Prompt the user for the service to deploy.
	 */
	private ServiceAppModel promptUserForServiceType() {
	
	
		// Opens the address picker for one service or process and turns the choice into a new,
		// unsaved ServiceAppModel. It throws ModelEditException when a process cannot be deployed,
		// and ServiceAppModelFactory turns that into a warning dialog.
		String  				title = GuiUtil.getMessage(
			        					"ContainerServicesView.new.select");   
		// The view must sit inside a JFrame, since the window ancestor is cast to one.
		JFrame					parentFrame = (JFrame)SwingUtilities.getWindowAncestor(this);
		AddressSelectionDialog	addressPicker = AddressSelectionDialog.getAddressSelectionDialog(parentFrame, title);
		XQConfigManager					        domainContext = getJndiNode().getXQConfigMgr();
		// prompt for a single service or process
		AddressModel 			        serviceOrProcess = 
			addressPicker.selectSingleAddress(
					domainContext, 
					null, 
					false,
					true,
					true,
					false,
					true);
		// A null result means the user cancelled, and the factory then creates no row.
		if (serviceOrProcess == null) {
			// user pressed <cancel>
			return null;
		}
		// A plain service becomes an application with the service's name as both service name and
		// application name, one instance, and concurrent calls of -1, which the table shows as
		// unlimited.
		if (serviceOrProcess instanceof ServiceModel) { 
			ServiceModel model = (ServiceModel)serviceOrProcess;
			String name =  model.getServiceName();
			XQServiceApplicationConfig xqServiceApp = new XQServiceApplicationConfig();
			xqServiceApp.setServiceName(name);
			xqServiceApp.setServiceApplicationName(name);
			xqServiceApp.setInstances(1);
			xqServiceApp.setConcurrentCallCount(-1);
			return new ServiceAppModel(domainContext, xqServiceApp, model.getConfigModel());
		} else if (serviceOrProcess instanceof ProcessModel) {
			ProcessModel model = (ProcessModel)serviceOrProcess;
			String name =  model.getName();
			XQProcessConfig config = (XQProcessConfig)model.getConfigModel();
			// A process is accepted only if it has an entry endpoint and a service of type
			// "BPEType" with the same name exists. Each failed check throws ModelEditException
			// with the same message, filled in with the process name.
			if( config.getEntryEndpoint() == null){
				throw new ModelEditException( 
						GuiUtil.getMessage(
							"ContainerServicesView.process.bpe.required", new Object[]{name}));
			}
			ServiceTypeModel serviceTypeModel  = ServiceTypeModel.getServiceTypeModel(domainContext, "BPEType");
			if (serviceTypeModel != null) { 
				ServiceModel serviceModel = serviceTypeModel.findInstance(name);
				if (serviceModel != null) {
					XQServiceConfig service = serviceModel.getConfigModel();

					XQServiceApplicationConfig serviceApp = new XQServiceApplicationConfig();
					serviceApp.setServiceName(name);
					serviceApp.setServiceApplicationName(name);
					serviceApp.setInstances(1);
					serviceApp.setConcurrentCallCount(-1);
					return new ServiceAppModel(domainContext, serviceApp, service);
				}
				else {
					throw new ModelEditException( 
						GuiUtil.getMessage(
							"ContainerServicesView.process.bpe.required", new Object[]{name}));
				}
			}
			else {
				throw new ModelEditException( 
					GuiUtil.getMessage(
						"ContainerServicesView.process.bpe.required", new Object[]{name}));
			}
		}
		
		// Any other kind of address is treated like a cancel.
		return null;
	}






	/*
	 *  Change the service, as the model for the row has changed.  This is normally
	 *  caused by the user editing a form, with valid input data.
	 */
	public void modelEdited(ModelEditEvent event) {
	
		// Called with valid form input. The row's config is set on the container config, then the
		// whole container config is sent to the grandparent node, which must be an
		// IXQDomainContainers.
		ServiceAppModel						appModel = (ServiceAppModel)event.getModelObject();
		XQServiceApplicationConfig	applConfig = appModel.getConfigModel();
		XQContainerConfig containerConfig = ((IXQContainer) getJndiNode()).getContainerComponent();
		
		containerConfig.setServiceApplication(applConfig);
		
		try {
			// predicate:  grandparent node is instanceof IXQDomainContainers
			((IXQDomainContainers)getParentNode().getParent()).updateComponent(containerConfig);
		} catch (Exception e) {
			// On failure the exception is logged and shown in an error dialog. Errors raised while
			// building the dialog are only logged, so the rethrow below still happens.
			GuiUtil.logException(e);
			 
			try { 
				String	errorMessage = GuiUtil.getMessage("ContainerServicesView.edited.error.errorMessage",    //$NON-NLS-1$ 
                    new Object[] {e.getMessage()});
				String	title = GuiUtil.getMessage("ContainerServicesView.edited.error.title");    //$NON-NLS-1$ 
				
				JOptionPane.showMessageDialog(table, errorMessage, title, JOptionPane.ERROR_MESSAGE);
			} 
			catch (Exception ee) {
				GuiUtil.logException(ee);
			}
			// Thrown after the dialog so the framework sees the failed save of the edit.
			throw new ModelEditException(e);
		}
	}


	/*
	 *  Add the new service application to the container.
	 */
	public void modelCreated(ModelEditEvent event) {

		// Same flow as modelEdited, but it uses the created.error message keys. The rethrown
		// ModelEditException lets the framework see that the new row was not saved.
		ServiceAppModel				appModel = (ServiceAppModel)event.getModelObject();		
		XQServiceApplicationConfig	applConfig = appModel.getConfigModel();
		XQContainerConfig containerConfig = ((IXQContainer) getJndiNode()).getContainerComponent();
		
		containerConfig.setServiceApplication(applConfig);
		
		try {
			// predicate:  grandparent node is instanceof IXQDomainContainers
			((IXQDomainContainers)getParentNode().getParent()).updateComponent( containerConfig);
		} catch (Exception e) {
			GuiUtil.logException(e);
			 
			try { 
				String	errorMessage = GuiUtil.getMessage("ContainerServicesView.created.error.errorMessage",    //$NON-NLS-1$ 
	                       new Object[] {e.getMessage()});
				String		title = GuiUtil.getMessage("ContainerServicesView.created.error.title");    //$NON-NLS-1$ 
				JOptionPane.showMessageDialog(table, errorMessage, title, JOptionPane.ERROR_MESSAGE);
			} 
			catch (Exception ee) {
				GuiUtil.logException(ee);
			}
			throw new ModelEditException(e);
		}
	}

	/*
	 *  Delete the service application from the container.
	 */
	public void modelDeleted(ModelEditEvent event) {
	
		// Unlike create and edit, the config change sits inside the try, so a failure in
		// deleteServiceApplication is reported through the same dialog and rethrow as a failed
		// update.
		ServiceAppModel						appModel = (ServiceAppModel)event.getModelObject();		
		XQServiceApplicationConfig	appConfig = appModel.getConfigModel();
		XQContainerConfig containerConfig = ((IXQContainer) getJndiNode()).getContainerComponent();
		
		try {
			containerConfig.deleteServiceApplication(appConfig);
			((IXQDomainContainers)getParentNode().getParent()).updateComponent( containerConfig); 
		} catch (Exception e) {
			GuiUtil.logException(e);
			 
			try { 
				String	errorMessage = GuiUtil.getMessage("ContainerServicesView.deleted.error.errorMessage",    //$NON-NLS-1$ 
		        new Object[] {e.getMessage()});
				String		title = GuiUtil.getMessage("ContainerServicesView.deleted.error.title");    //$NON-NLS-1$ 
				
				
				JOptionPane.showMessageDialog(table, errorMessage, title, JOptionPane.ERROR_MESSAGE);
			} 
			catch (Exception ee) {
				GuiUtil.logException(ee);
			}
			throw new ModelEditException(e);
		}
	}
	
	
	/**
	 * Reloads the table rows from the container's service applications.
	 */
	 protected void updateViewModels()
	 {
		 // Builds one ServiceAppModel per service application name of the container and then
		 // replaces the table contents in a single setContents call. A row whose service type is
		 // ignored is skipped unless the service's type is "BPEType". For example, apps A, B and
		 // C, where B has an ignored non-"BPEType" type, give rows A and C. An exception in one
		 // row logs and skips only that row.
		 XQConfigManager   configManager = getJndiNode().getXQConfigMgr();

		 try {
		
			  List     containerComponents = new ArrayList(); // of type ServiceAppModel

			  // predicate:  is instance of IXQContainer 
			  IXQContainer  containerNode = (IXQContainer)getJndiNode();
        
			  List  serviceAppNames = containerNode.getServiceApplications();
        
			  // A null name list is treated as an empty container.
			  int  numServiceApps = (serviceAppNames == null)?0:serviceAppNames.size();
        
			  // add service apps
			  for (int i = 0; i < numServiceApps; i++) {
				  try {
					  String   serviceAppName          = (String)serviceAppNames.get(i);
				  	  XQServiceApplicationConfig xqServiceApp      = containerNode.getServiceApplicationComponent(serviceAppName);
				  	  String                serviceName        = xqServiceApp.getServiceName();
				  	  ServiceModel svcModel = null;
		              svcModel = ServiceModel.getModel(configManager, serviceName);
				  	  XQServiceConfig xqService = null;
				  	  // When no service model or service config is found, the row is still added
				  	  // with a null service config and the ignored-type check is skipped.
				  	  if (svcModel != null) {
				  		  xqService = svcModel.getConfigModel();
				  	  }
				  	  if (xqService != null) {
				  		  ServiceTypeModel serviceTypeModel = svcModel.getServiceTypeModel();
				  		  if (serviceTypeModel != null && 
				  				  serviceTypeModel.isIgnoredService() && 
					  			  !"BPEType".equals(xqService.getServiceType())) {
				  			  continue;
				  		  }
				  	  }
               
                  
				  	  ServiceAppModel  newModel = new ServiceAppModel(
				  			configManager,
				  			xqServiceApp,
				  			xqService);
                  
				  	  containerComponents.add(newModel);
                  
				  } catch (Exception e) {
					  GuiUtil.logException(e);  // skip row
				  }
			  }
        
			  ((ModelListTableModel)this.table.getModel()).setContents(containerComponents);
        
			  // Marked only when the whole reload succeeds. If the outer try fails, the flag is
			  // left unchanged.
			  setCacheInitialized(true);
        
		   } catch (Exception e) {
			   GuiUtil.logException(e);
		   }
	 }
	
	
	
	/**
	 * A static class, so it keeps its own references to the table and form manager for the dialogs
	 * and apply logic below.
	 */
	private static class LocalTableFormMediator extends TableFormMediator {
		
		JTable table;
		EditFormManager formManager;
		
		public LocalTableFormMediator(JTable table, EditFormManager formManager) {
			super(table, formManager);
			this.table = table;
			this.formManager = formManager;
		}
		
		/**
		 * After the base handling, the concurrent-calls field is disabled when the active model's
		 * type is "BPEType" and enabled otherwise. When there is no model, the field is left as it
		 * is. An active edit form is expected to exist here.
		 */
		public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
			super.propertyChange(propertyChangeEvent);
			ModelObjectAdapter m = 
				formManager.getActiveEditForm().getModelEditMediator().getModel();
			ViewAspectAdapter viewAspectAdapter =
				formManager.getActiveEditForm().getModelEditMediator().getViewAspectAdapter(ModelAspectId.forName("concurrentCalls"));
				
			if (m != null) {	
				if( "BPEType".equals( ((ServiceAppModel)m.getModelObject()).getServiceTypeName())) {
					viewAspectAdapter.getViewComponent().setEnabled(false);	
				}
				else {
					viewAspectAdapter.getViewComponent().setEnabled(true);
				}
			}
		}
	
	/**
	 * Only an explicit Yes allows the delete. No, or closing the dialog, returns false.
	 */
	public boolean confirmDelete(Object modelObject) {
			int proceed = JOptionPane.showConfirmDialog(
				this.table,
				GuiUtil.getMessage("ContainerServicesView.delete.confirm"),       //$NON-NLS-1$
				GuiUtil.getMessage("ContainerServicesView.delete.confirm.title"), //$NON-NLS-1$
				JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);
			return ((proceed == JOptionPane.YES_OPTION));
		}
	
		/**
		 * Runs only when the form has unapplied changes. Yes applies through the form manager's
		 * apply action, which for ServiceAppEditFormManager is an OkAction, so the
		 * concurrent-calls check can block it; the result is then true only if no changes remain.
		 * No discards and proceeds, and Cancel or closing returns false.
		 */
		protected boolean handleUnappliedChanges() {
			if( formManager.hasUnappliedChanges()){
				int answer = JOptionPane.showConfirmDialog(
					this.table,
					GuiUtil.getMessage("ContainerServicesView.unapplied.confirm"),       //$NON-NLS-1$
					GuiUtil.getMessage("ContainerServicesView.unapplied.confirm.title"), //$NON-NLS-1$
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
				if( answer == JOptionPane.YES_OPTION ){
		            formManager.getApplyAction().actionPerformed(null);
		            return(!formManager.hasUnappliedChanges());  // monitor outcome of apply
				} 
				else if( answer == JOptionPane.NO_OPTION ){
					formManager.discardEdit();
					return(true);
				} 
				else {
					return(false);
				}
			} else {
				return(true);
			}
		}
	}
	
	
	/**
	 * Shows the service type name of the row.
	 */
	private static class ComponentTypeColumnAdapter extends TableColumnAdapter {
		
		ComponentTypeColumnAdapter() {
			super(	GuiUtil.getMessage(
									"ContainerServicesView.table.column.type"),		//$NON-NLS-1$ 
					false, String.class, 
					40,
					150,
					500);
		}
		
		public Object getColumnValue(Object rowModel, int rowNumber) {
			ServiceAppModel			serviceAppModel = (ServiceAppModel)rowModel;
			return serviceAppModel.getServiceTypeName();
		}
		
		public void setColumnValue(Object rowModel, Object columnValue) {
			// no-op
		}
	}

	/**
	 * Shows the service name the application is built on.
	 */
	private static class PrototypeNameColumnAdapter extends TableColumnAdapter {
		
		PrototypeNameColumnAdapter() {
			super(	GuiUtil.getMessage(
									"ContainerServicesView.table.column.protoname"),		//$NON-NLS-1$ 
					false, String.class, 
					40,
					150,
					500);
		}
		
		public Object getColumnValue(Object rowModel, int rowNumber) {
			ServiceAppModel			serviceAppModel = (ServiceAppModel)rowModel;
			return serviceAppModel.getServiceName();
		}
		
		public void setColumnValue(Object rowModel, Object columnValue) {
			// no-op
		}
	}
	
	/**
	 * Shows the entry endpoint name of the row.
	 */
	private static class EntryEndpointColumnAdapter extends TableColumnAdapter {
		
		EntryEndpointColumnAdapter() {
			super(	GuiUtil.getMessage(
									"ContainerServicesView.table.column.entry"),		//$NON-NLS-1$ 
					false, String.class, 
					40,
					150,
					500);
		}
		
		public Object getColumnValue(Object rowModel, int rowNumber) {
			ServiceAppModel			serviceAppModel = (ServiceAppModel)rowModel;
			return serviceAppModel.getEntryEndpointName();
		}
		
		public void setColumnValue(Object rowModel, Object columnValue) {
			// no-op
		}
	}

	
	/**
	 * Shows the instance count as an Integer, right-aligned by its own renderer.
	 */
	private static class InstanceCountColumnAdapter extends TableColumnAdapter {
		
		InstanceCountColumnAdapter() {
			super(	GuiUtil.getMessage(
						"ContainerServicesView.table.column.listeners"),		//$NON-NLS-1$ 
					false, String.class, 
					40,
					80,
					200);
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(SwingConstants.RIGHT);
			setCellRenderer(renderer);
		}
		
		public Object getColumnValue(Object rowModel, int rowNumber) {
			ServiceAppModel			serviceAppModel = (ServiceAppModel)rowModel;
			return new Integer(serviceAppModel.getInstanceCount());
		}
		
		public void setColumnValue(Object rowModel, Object columnValue) {
			// no-op
		}
	}

	private static class ConcurrentCallsColumnAdapter extends TableColumnAdapter {
		
		ConcurrentCallsColumnAdapter() {
			super(	GuiUtil.getMessage(
						"ContainerServicesView.table.column.concurrent.calls"),		//$NON-NLS-1$ 
					false, String.class, 
					40,
					80,
					200);
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(SwingConstants.LEFT);
			setCellRenderer(renderer);
		}
		
		/**
		 * Turns the two special values into text. 0 gives "0 (Same as no. of listeners)", -1 gives
		 * "-1 (Unlimited)", and any other value is shown as its number, such as "5".
		 */
		public Object getColumnValue(Object rowModel, int rowNumber) {
			ServiceAppModel			serviceAppModel = (ServiceAppModel)rowModel;
			int concurrentCalls = serviceAppModel.getConcurrentCalls();
			if (concurrentCalls == 0) {
				return "0 (Same as no. of listeners)";
			}
			if (concurrentCalls == -1) {
				return "-1 (Unlimited)";
			}
			return concurrentCalls+"";
		}
		
		public void setColumnValue(Object rowModel, Object columnValue) {
			// no-op
		}
	}
	
	

	/**
	 * Shows the startup priority level as an Integer, right-aligned.
	 */
	private static final class StartupPriorityLevelColumnAdapter extends TableColumnAdapter {
		
		StartupPriorityLevelColumnAdapter() {
			super(	GuiUtil.getMessage(
						"ContainerServicesView.table.column.startupprioritylevel"),		//$NON-NLS-1$ 
					false, String.class, 
					40,
					80,
					200);
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(SwingConstants.RIGHT);
			setCellRenderer(renderer);
		}
		
		public Object getColumnValue(Object rowModel, int rowNumber) {
			ServiceAppModel			serviceAppModel = (ServiceAppModel)rowModel;
			return new Integer(serviceAppModel.getStartupPriorityLevel());
		}
		
		public void setColumnValue(Object rowModel, Object columnValue) {
			// no-op
		}
	}

	/**
	 * An inner class, so it can reach the config manager and set the view's isBPEType flag.
	 */
	private class ServiceAppEditFormManager extends EditFormManager {
		
		ServiceAppEditFormManager(ModelObjectFactory modelObjectFactory) {
			super(modelObjectFactory);
		}
		/**
		 * The key is built from ServiceAppModel.class, the config manager and this view, and never
		 * from modelObject, so every row asks for the same kind of edit form.
		 */
		public Object getEditTypeKey(Object modelObject) {
			return new DescriptorData(
							ServiceAppModel.class, 
							getJndiNode().getXQConfigMgr(),
							ContainerServicesView.this);
		}
		
		/**
		 * Each call wraps the base apply action in a new OkAction, so applying from the button bar
		 * or from handleUnappliedChanges runs the concurrent-calls check.
		 */
		public Action getApplyAction() {
			return new OkAction (super.getApplyAction());
		}
        
        public EditForm editModelObject(Object modelObject,Object editTypeKey)
                throws PropertyVetoException, ViewValueConversionException, NoSuchAspectException
        {
            // The base call opens the form first, so the active edit form's model is the row just
            // opened when isBPEType is read from its type name.
            EditForm editForm = super.editModelObject(modelObject,editTypeKey);
            ModelObjectAdapter m = ContainerServicesView.this.getFormManager().getActiveEditForm().getModelEditMediator().getModel();
			if (m != null) {
				isBPEType = "BPEType".equals( ((ServiceAppModel)m.getModelObject()).getServiceTypeName());
			}
			return editForm;
        }
        

		public EditForm editModelAsNewObject(Object modelObject,Object editTypeKey)
				 throws PropertyVetoException, ViewValueConversionException, NoSuchAspectException
		{
			// Same as editModelObject for a model that is being created, so the flag follows the
			// newly chosen service or process.
			EditForm editForm = super.editModelAsNewObject(modelObject,editTypeKey);
			ModelObjectAdapter m = ContainerServicesView.this.getFormManager().getActiveEditForm().getModelEditMediator().getModel();
			if (m != null) {
				isBPEType = "BPEType".equals( ((ServiceAppModel)m.getModelObject()).getServiceTypeName());
			}
			return editForm;
		}
	
	}
	
	class OkAction extends BasicGuiAction {
		
		public OkAction(Action targetAction) {
			super("Apply", targetAction);
		}
		
		/**
		 * For "BPEType" rows the apply is done at once and the concurrent-calls field is then
		 * disabled again. For other rows, a concurrent-calls value other than -1 or 0 must be at
		 * least the instance count, or an error dialog is shown and nothing is applied. For
		 * example, 4 instances with 2 calls is rejected, while 2 instances with 4 calls, or any
		 * count with 0 calls, is applied.
		 */
		public void actionPerformed(ActionEvent evt) 
		{
			if (isBPEType) {
				super.actionPerformed(evt);
				concurrentCallsEditComponent.setEnabled(false);  // concurrent calls stay disabled for BPE services
				return;
			} 
			try {
				int conCalls = Integer.parseInt(concurrentCallsEditComponent.getText());
				if (conCalls != -1 && conCalls != 0  ) {
					if (Integer.parseInt(instanceCountEditComponent.getText()) <= conCalls ) {
						super.actionPerformed(evt);
					} 
					else {
						MgmtConsole.getMgmtConsole().showConfirmDialog(
								GuiUtil.getMessage(
								"ContainerServicesView.ConcurrentCalls.validate.errorMessage"),
								"Validation Error",JOptionPane.ERROR_MESSAGE,JOptionPane.DEFAULT_OPTION);
					}
				} 
				else {
					super.actionPerformed(evt);
				}
			}
			catch (Exception e ) {
				// Text that does not parse as an integer skips the check and goes straight to
				// apply.
				super.actionPerformed(evt);
			}
		}
	}
	
	
	/**
	 * Creates new rows by prompting the user for a service or process.
	 */
	private class ServiceAppModelFactory implements ModelObjectFactory {
		
		/**
		 * Returns null when the user cancels or the choice is rejected. A rejection is first shown
		 * as a warning dialog with the exception's message.
		 */
		public Object createNewInstance() {
			ServiceAppModel serviceAppModel = null;
            try {
            	serviceAppModel = promptUserForServiceType();
            } catch (ModelEditException e) {
            	String message = e.getMessage();
            	JOptionPane.showMessageDialog(
            		table,
            		message,
            		GuiUtil.getMessage("ContainerServicesView.process.bpe.title"),
            		JOptionPane.WARNING_MESSAGE
            	);
            }
            return serviceAppModel;
		}
		
		public Class getModelObjectType() {
			return ServiceAppModel.class;
		}
		
		/**
		 * True, because creating a row opens the picker dialog.
		 */
		public boolean isCreationInteractive() {
			return true;
		} 
	}
	
	private static class TypeOkEditRule extends EditRule {

		private final EditRule whenOkRule;
		
		TypeOkEditRule(EditRule whenOkRule) {
			this.whenOkRule = whenOkRule; 
		}
		
		
		/**
		 * Used by the instance count, startup priority and concurrent calls fields. A field is
		 * editable only when a model is loaded, its service type model is known and supports
		 * instance editing, and the wrapped rule also allows it. A missing model or type makes the
		 * field read-only.
		 */
		public boolean isEditableInEditor(ViewAspectAdapter viewAdapter, ModelEditMediator modelEditMediator) {
			
			// Ensure that a modelObject is not a null ref.
			ModelObjectAdapter m = modelEditMediator.getModel();
			if (m == null)
				return false;
			
			ServiceAppModel	serviceApp = (ServiceAppModel)m.getModelObject();
			ServiceTypeModel	typeModel = serviceApp.getServiceTypeModel();
			if (typeModel == null) {
				return false;
			}
			return 
				typeModel.supportsInstanceEditing() &&
				whenOkRule.isEditableInEditor(viewAdapter, modelEditMediator);
		}
	}
}
