/*
 * Lists the process models known to a domain's configuration manager in a sortable, searchable
 * table and edits the selected one in a form, or shows only the form when built for a dialog.
 * Processes flow from ProcessModel.getProcesses into a ModelListTableModel. Selecting a row drives
 * the EditFormManager through a table mediator, and the manager's property changes call back into
 * enableActions to refresh field enablement. After a create or edit succeeds, the process's
 * endpoints are copied into a matching service configuration, or a service is registered. The
 * constructor must build the form manager, table, edit form and layout in that order before
 * enableActions runs.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.plugin.IAnnotationProvider;
import com.bradetec.xqimpl.config.IConfigConstants;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQProcessConfig;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.table.TableColumnModel;

import modelobjects.framework.EditForm;
import modelobjects.framework.EditFormManager;
import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditEvent;
import modelobjects.framework.ModelEditFailureEvent;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ModelObjectFactory;
import modelobjects.framework.PropertyEditorViewAspectAdapter;
import modelobjects.framework.TableFormMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.layout.PartitionLayout;
import modelobjects.util.EnumeratedTypePropertyEditor;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

/**
 * Listens to the form manager for property changes and to every ProcessModel for change events, so
 * the table and form stay in step with edits made elsewhere.
 */
public class ProcessView extends AbstractView implements PropertyChangeListener, ChangeListener
{

    /**
     * Created by makeEditFormComponent and later locked or unlocked by setItineraryEditable, so it
     * must exist before enableActions runs.
     */
    protected         ItineraryPropertyEditor itinEditor = null;
    
    /**
     * Builds the embedded view, with table, search and button bars.
     */
    public ProcessView( IXQDomainProcesses processesNode )
    {
        this( processesNode, false );
    }

    /**
     * When inDialog is true, no table or mediator is built, and the form manager itself reports
     * edit events. When it is false, the table mediator reports them and selection changes move
     * the form.
     */
    public ProcessView( IXQDomainProcesses processesNode, boolean inDialog )
    {
        super(processesNode, null);
        
        this.inDialog = inDialog;

        // Built first because the table mediator and createStandardEditForms both need it.
        formManager = new ProcessEditFormManager( new ProcessModelFactory() );
        
        if( !inDialog )
        {
            makeTable();
    
            // Links table selection to the form manager, using "ProcessView" as the key prefix.
            tableFormMediator = new DefaultTableFormMediator(table, formManager, getMessagePrefix());
            tableFormMediator.addModelEditListener(this);
            
            editFormScrollPane = new JScrollPane();
            // The watcher receives form manager property changes along with the scroll pane that
            // hosts the active form.
            PropertyChangeListener formChangeListener = new FormManagerWatcher( editFormScrollPane );
            formManager.addPropertyChangeListener( formChangeListener );
            // Any form manager property change, such as unapplied changes appearing, reruns
            // enableActions through propertyChange.
            formManager.addPropertyChangeListener(this);
            // Registers with ProcessModel's class-level listener list, so changes to any process
            // reach stateChanged; destroy removes it again.
            ProcessModel.addChangeListener( this );
            table.getSelectionModel().addListSelectionListener(this);
        }
        else
        {
            editFormPanel = new JPanel( new BorderLayout() );
            PropertyChangeListener formChangeListener = new FormManagerWatcher( editFormPanel );
            formManager.addPropertyChangeListener( formChangeListener );
            // Without a table mediator, create and edit events come straight from the form
            // manager.
            formManager.addModelEditListener(this);
        }
           
        // The edit form must exist before layoutContents places the form container and before
        // enableActions reads the stored editor components.
        createStandardEditForms();
        
        layoutContents();
        // Sets the initial enablement; in dialog mode the table is null, so only the finally
        // block's itinerary and field updates take effect.
        enableActions();
        
        if( !inDialog )
        {
            GuiUtil.makeFlatLook( this );
        }
    }

    /**
     * Invoked when this component is no longer used.
     */
    public void destroy()
    {
        super.destroy();
        
        // Must be undone here because the listener list is held by ProcessModel, not by this view.
        ProcessModel.removeChangeListener(this);

        if( formManager != null )
        {
            formManager.removeModelEditListener(this);
            formManager.removePropertyChangeListener(this);
        }
        
        if( tableFormMediator != null )
        {
            tableFormMediator.removeModelEditListener(this);
        }

        
        // After these fields are cleared, enableActions returns early because table is null, and
        // getViewTable returns null.
        table = null;
        editFormScrollPane = null;
        editFormPanel = null;
        formManager = null;
        tableFormMediator = null;
        trackingUrlAdapter = null;
        trackingEventAdapter = null;
        trackIdLabel = null;
        eventEndpointLabel = null;
    }

    public void propertyChange(PropertyChangeEvent evt)
    {
        // Any property change from the form manager is treated as a cue to recompute enablement;
        // the event itself is not inspected.
        enableActions();
    }

    public void stateChanged(ChangeEvent event)
    {
        // Until updateViewModels has filled the table, change events are ignored, so rows are not
        // inserted into a table that is about to be replaced.
        if (!initialized)
        {
            return;
        }
        ProcessModel model = (ProcessModel)event.getSource();
        // only models known locally are reflected in the table
        ProcessModel test = ProcessModel.getModel( getJndiNode().getXQConfigMgr(), model.getName() );
        ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
        if (test != null)
        {            
            // A negative index means the model is not yet a row; for example, a process created in
            // another view is inserted at its sorted position, while a known one is just
            // repainted.
            int row = tableModel.getIndexOf( model );
            if( row < 0 )
            {
                // not seen before, add it.
                tableModel.insertRowMaintainSort( model);
            }   
            else
            {
                tableModel.rowChanged( row );
            }
        }
    }
    
    /**
     * used only by dialog (offline) version. Go create the dialog for a new instance.
     *
     */
    public void createNewInstance( ProcessModel model )                
    {     
        // The embedded view creates instances through its table mediator, so this path is only for
        // dialogs.
        if(!inDialog)
        {
            return;
        }
        try
        {        
            ProcessModel.getProcesses( getJndiNode().getXQConfigMgr());
            if( model != null )
            {
                // An existing model is edited under the key chosen by
                // ProcessEditFormManager.getEditTypeKey.
                formManager.editModelObject(model, formManager.getEditTypeKey(model));
            }
            else
            {
                // With no model given, a new ProcessModel is made by ProcessModelFactory and
                // opened for editing.
                formManager.createAndEditNewInstance();
            }           
        }
        catch( Exception e )
        {
            GuiUtil.logException(e);
        }
        finally
        {            
            // Runs even after a logged failure; with a null model updateUIFields returns at once,
            // so field states stay as they were.
            updateUIFields(model);
        }
    }
    
    protected JTable getViewTable()
    {
        return table;
    }
    
    public EditFormManager getFormManager()
    {
   		return formManager;
    }
 
    /**
     * Follows active form, mediator, adapter and model, stopping at the first null link, and
     * enables the tracking URL and event endpoint editors only when the tracking level is
     * non-zero. For example, level 0 disables both and marks the event label as not required,
     * while level 3 enables both and marks it required.
     */
    final protected void enableActions()
    {
        ProcessModel processModel = null;
        try
        {
            // Dialog views and destroyed views have no table; the return still passes through the
            // finally block below.
            if( table == null )
            {
                return;
            }
            
            table.getSelectedRowCount();
            boolean trackEnabled = false;
            
            EditForm ef = formManager.getActiveEditForm();
            if( ef != null )
            {
                ModelEditMediator formMed = ef.getModelEditMediator();
                if (formMed != null) {
                    ModelObjectAdapter modelObjectAdapter = formMed.getModel();
                    if (modelObjectAdapter != null) {
                        processModel = (ProcessModel)modelObjectAdapter.getModelObject();
                        if (processModel != null) {
                            trackEnabled = (processModel.getTrackingLevel() != 0);
                        }
                    }
                }
            }
            trackingUrlAdapter.getViewComponent().setEnabled(trackEnabled);
            trackingEventAdapter.getViewComponent().setEnabled(trackEnabled);
            eventEndpointLabel.setForRequiredField(trackEnabled);
            
            if( hasRefreshActionInstance() )
            {            
                // Refresh is disabled while the form holds unapplied changes, so a reload cannot
                // replace pending edits.
                getRefreshAction().setEnabled( !formManager.hasUnappliedChanges() );
            }
        }
        catch( Exception e )
        {
        	logException(e);
        }
        finally {
            // Runs even after the early return or an exception; with a null model the itinerary
            // editor is made editable and the process-type fields are left unchanged.
            setItineraryEditable(processModel);
            updateUIFields(processModel);
        }
    }

    /**
     * Update the enabled/disabled state of edit form fields based on process type.
     * @param processModel
     */
    private void updateUIFields(ProcessModel processModel) {
        // Needs the components stored by makeEditFormComponent; a null model leaves their enabled
        // states as they are.
        if (processModel == null) {
            return;
        }
        // The comparison ignores case, so a process type equal to PROCESS_TYPE_FH in any letter
        // case gives false and disables all six stored components.
        boolean canEnable = !ProcessModel.PROCESS_TYPE_FH.equalsIgnoreCase(processModel.getProcessType());
        eeCustomEditor.setEnabled(canEnable);
        xeCustomEditor.setEnabled(canEnable);
        feCustomEditor.setEnabled(canEnable);
        reCustomEditor.setEnabled(canEnable);
        wsdlComponent.setEnabled(canEnable);
        trackField.setEnabled(canEnable);
    }
    
    /**
     * Return the prefix for messages and keys used by this view.
     * 
     * @return The prefix for message and key lookups used by this view.
     */
    final protected String getMessagePrefix()
    {
        return "ProcessView";
    }
 
    
    /**
     * Replaces the table contents with the configuration manager's processes, sorts them by name,
     * and points the search component at a fresh filter over the Name and EntryEndpointName
     * properties.
     */
    protected void updateViewModels()
    {
        // dialogs have no table to fill
        if(inDialog)
        {
            return;
        }
        
        Collection<ProcessModel> processes = ProcessModel.getProcesses( getJndiNode().getXQConfigMgr());
        // A null collection leaves the table unchanged, but the view is still marked initialized
        // below.
        if( processes != null )
        {
            ModelListTableModel tableModel = (ModelListTableModel)table.getModel();

            // The table gets its own list, so later filtering or sorting does not reorder the
            // collection handed to the filter.
            tableModel.setContents( new ArrayList<ProcessModel>(processes) );
            // Column 0 is the name column from makeTable, sorted ascending.
            tableModel.sortByColumn( 0, true );
            
            // searchComponent is created in getTableButtonBar, so layoutContents must have run
            // before this method.
            searchComponent.setTableModel(tableModel);
            searchComponent.getSearchField().setText(null);
            searchComponent.setFilterableCollection(
                new FilterableCollection<ProcessModel>(
                    ProcessModel.class,
                    processes,
                    "Name",
                    "EntryEndpointName"
                )
            );
        }
        setCacheInitialized(true);
        // From here on stateChanged applies model changes to the table.
        initialized = true;
    }
    
    public void modelCreated( ModelEditEvent event )
    {
        super.modelCreated(event);
        // Cleared after the superclass has handled the event, so the flag reflects only the
        // service registration below.
        m_editFailed = false;

        try
        {
            ProcessModel model = (ProcessModel)event.getModelObject();
            // A process without an entry endpoint gets no service registered.
            if (model.getEntryEndpoint() != null)
                registerBPEService(model.getName());
        }
        catch( Exception e )
        {
        	GuiUtil.logException(e);
            m_editFailed = true;
        }
    }
    
    /**
     * Finds the service of type "BPEType" whose name equals the process name and copies the
     * process's entry, fault and rejected-message endpoints into its config. If there is no such
     * service but the process has an entry endpoint, one is registered instead. If the service
     * type itself is missing, nothing changes.
     */
    public void modelEdited( ModelEditEvent event )
    {
        // Reset first, so didEditFail reports only the outcome of this edit.
        m_editFailed = false;
        try
        {
            ProcessModel model = (ProcessModel)event.getModelObject();
           	XQProcessConfig process = model.getProcessConfigModel();

            XQConfigManager configManager = getJndiNode().getXQConfigMgr();
           	ServiceTypeModel serviceTypeModel = ServiceTypeModel.getServiceTypeModel(configManager, "BPEType" );
            if (serviceTypeModel != null)
            {
            	ServiceModel serviceModel = serviceTypeModel.findInstance( model.getName() );
            	if (serviceModel != null)
            	{
            		XQServiceConfig service = serviceModel.getConfigModel();
                    service.setEntryEndpoint( process.getEntryEndpoint() );
                    service.setFaultEndpoint(  process.getFaultEndpoint() );
                    service.setRejectedMessageEndpoint( process.getRejectedMessageEndpoint() );
            	}
            	else if (model.getEntryEndpoint() != null)
                {
            		registerBPEService(model.getName());
                }
                        	
            }        	
         }
        catch( Exception e )
        {
        	GuiUtil.logException(e);
            m_editFailed = true;
        }
    }
    
	/**
     * @see modelobjects.framework.ModelEditListener#modelEditFailed(modelobjects.framework.ModelEditFailureEvent)
     */
    public void modelEditFailed(ModelEditFailureEvent event)
    {
        super.modelEditFailed( event );
        // Lets callers such as a dialog learn through didEditFail that the edit did not go
        // through.
        m_editFailed = true;
    }
    
    public boolean didEditFail()
    {
        return m_editFailed;
    }
    
    /**
     * Looks up the "service" configuration named after the process, fills in its name when the
     * looked-up config has none, and wraps it in a new ServiceModel. Configuration errors are
     * logged and set the failure flag; other exceptions reach the caller, where modelCreated and
     * modelEdited catch them.
     */
    private void registerBPEService(String name)
    {
        try
        {
            XQConfigManager configManager = getJndiNode().getXQConfigMgr();
            XQServiceConfig xqService = (XQServiceConfig)
            configManager.lookup( name, "service" );

            if (xqService.getName() == null)
            {
                xqService.setName( name );
            }
            
            String type = xqService.getServiceType();
            //get the service type model
            ServiceTypeModel.getServiceTypeModel(configManager, type);
            new ServiceModel(configManager,xqService);
        }
        catch (XQConfigurationException e) 
        {
      	  GuiUtil.logException(e);
            m_editFailed = true;
        }
    }
     
	/**
	 * The model argument is ignored; the descriptor depends only on the JNDI node and is null if
	 * introspection fails.
	 */
	protected ModelDescriptor makeModelDescriptor( Object model  )
	{
		ModelDescriptor descriptor = null;
        try
        {
            descriptor = ProcessInstanceModelDescriptor.createModelDescriptor(getJndiNode());
        }
        catch( IntrospectionException e )
        {
            logException(e);
        }   		
        return descriptor;        
	}

    /**
     * Builds a two-part vertical form: a top panel of label and editor pairs, then a tracking
     * panel. Each editor is bound to a model aspect by name through the given mediator. The entry,
     * exit, fault, rejected-message, WSDL and tracking-level components are kept in fields so
     * updateUIFields can switch them off later.
     */
    protected JComponent makeEditFormComponent( Object model, ModelDescriptor modelDescriptor, ModelEditMediator modelEditMediator )
    {
        XQConfigManager configManager = getJndiNode().getXQConfigMgr();
       
        JPanel formPanel = new JPanel(new PartitionLayout(true, "p,p", 4, 0, 0, "formPanel"));
        
        // Dialog forms get an empty border title.
        String formPanelBorder = inDialog ? "" : getMessage( "ProcessView.form.border" );
        formPanel.setBorder( BorderFactory.createTitledBorder(formPanelBorder) );    

        JPanel topPanel = new JPanel(new PartitionLayout(false, "p, r", 4));

        JTextField textField = new JTextField( 20 );
        textField.setToolTipText(GuiUtil.getMessage("ProcessView.form.name.tip"));
        textField.setOpaque(false);

        topPanel.add( new FormLabel( getMessage( "ProcessView.form.name" ), 4, true) );
        topPanel.add( textField );
        // FOR_INIT makes the name editable only while a new instance is being set up, not on later
        // edits.
        ViewAspectAdapter va = new JTextFieldAdapter( ModelAspectId.forName( "name"), textField, EditRule.FOR_INIT, null, modelEditMediator );
        
        // The allowed range runs from 0 to 365 * 24 * 60 * 60 = 31,536,000 seconds.
        HourMinuteSecondPropertyEditor ttlEditor = new HourMinuteSecondPropertyEditor(configManager, GuiUtil.getMessage("ProcessView.ttl.tip"), 0, 365 * 24 * 60 * 60);
        va = PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "timeToLive"), EditRule.ALWAYS, ttlEditor, modelEditMediator );
        topPanel.add( new FormLabel( getMessage( "ProcessView.form.timetolive" ), 4, true ) );
        topPanel.add( va.getViewComponent() );

        // property editor for qualityOfService.
        // view and model values must be same order.
        String[] qosViewValues = {GuiUtil.getMessage("ProcessView.form.qos.best"),
                                  GuiUtil.getMessage("ProcessView.form.qos.atleastonce"),
                                  GuiUtil.getMessage("ProcessView.form.qos.atleastoncefast"),
                                  GuiUtil.getMessage("ProcessView.form.qos.exactlyonce")};
                                    
        // Pairing is by index; for example, the label from "ProcessView.form.qos.atleastonce"
        // stores "AT_LEAST_ONCE" in the model.
        String[] qosModelValues = {"BEST_EFFORT",
        						   "AT_LEAST_ONCE",
        						   "AT_LEAST_ONCE_FAST",
        						   "EXACTLY_ONCE" };
        PropertyEditor qosEnumPropertyEditor = new EnumeratedTypePropertyEditor(GuiUtil.getMessage("ProcessView.form.qos.validate"), 
                                                                                qosViewValues, 
                                                                                qosModelValues);
        va = PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "qualityOfService"), EditRule.ALWAYS, qosEnumPropertyEditor, modelEditMediator );
        topPanel.add( new FormLabel( GuiUtil.getMessage("ProcessView.form.qos"), true) );
        topPanel.add( va.getViewComponent() );
        if( va.getViewComponent() instanceof JComponent )
        {
            ((JComponent)va.getViewComponent()).setToolTipText(GuiUtil.getMessage("ProcessView.form.qos.tip"));
        }
 
        
        
        // keep the itinerary editor so its editable state can be toggled later
        itinEditor = new ItineraryPropertyEditor(configManager, getMessage( "ProcessView.chooser.itinerary" ) );
        // The adapter is not kept; the editor's own custom component is what gets added to the
        // panel.
        PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "itinerary"), EditRule.ALWAYS, itinEditor, modelEditMediator );
        
        topPanel.add( new FormLabel( getMessage( "ProcessView.form.itinerary" ), true ) );
        topPanel.add( itinEditor.getCustomEditor() );
        
        if( itinEditor.getCustomEditor() instanceof JComponent )
        {
            ((JComponent) itinEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ProcessView.form.itinerary.tip"));
        }
        
        ((ItineraryPropertyEditor.EditorComponent)itinEditor.getCustomEditor()).setCanEdit( true );
        
        
        EndpointModelPropertyEditor endpointEditor = new EndpointModelPropertyEditor( configManager, getMessage("ProcessView.chooser.endpoint.entry"), false, true, false, false, false, false );
        PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "entryEndpoint"), EditRule.ALWAYS, endpointEditor, modelEditMediator );
        topPanel.add( new JLabel(  getMessage( "ProcessView.form.endpoint.entry" ))  );
        // Kept for updateUIFields, which disables it for process types that match PROCESS_TYPE_FH.
        eeCustomEditor = endpointEditor.getCustomEditor();
        topPanel.add( eeCustomEditor );
        if( endpointEditor.getCustomEditor() instanceof JComponent )
        {
            ((JComponent) endpointEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ProcessView.form.endpoint.entry.tip"));
        }
        
        endpointEditor = new EndpointModelPropertyEditor( configManager, GuiUtil.getMessage("ProcessView.chooser.endpoint.exit"), true, true, true, true, true, false);
        PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "exitAddressModels"), EditRule.ALWAYS, endpointEditor, modelEditMediator );
        topPanel.add( new FormLabel( GuiUtil.getMessage( "ProcessView.form.endpoint.exit" ),  false) );
        xeCustomEditor = endpointEditor.getCustomEditor();
        topPanel.add( xeCustomEditor );
        if( endpointEditor.getCustomEditor() instanceof JComponent )
        {
            ((JComponent) endpointEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ProcessView.form.endpoint.exit.tip"));
        }
        
        endpointEditor = new EndpointModelPropertyEditor( configManager, 
                                                          getMessage("ProcessView.chooser.endpoint.fault"),
                                                          false, true, true, true, true, false);
        PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "faultAddressModel"), EditRule.ALWAYS, endpointEditor, modelEditMediator );
        topPanel.add( new FormLabel( getMessage("ProcessView.form.endpoint.fault"), false ) );
        feCustomEditor =  endpointEditor.getCustomEditor();
        topPanel.add( feCustomEditor );
        if( endpointEditor.getCustomEditor() instanceof JComponent )
        {
            ((JComponent) endpointEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ProcessView.form.endpoint.fault.tip"));
        }
        
        endpointEditor = new EndpointModelPropertyEditor( configManager, getMessage("ProcessView.chooser.endpoint.reject"), false, true, true, true, true, false);
        PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "rejectedMsgAddressModel"), EditRule.ALWAYS, endpointEditor, modelEditMediator );
        topPanel.add( new FormLabel( getMessage( "ProcessView.form.endpoint.reject" ) ,  false) );
        reCustomEditor = endpointEditor.getCustomEditor();
        topPanel.add( reCustomEditor );
        if( endpointEditor.getCustomEditor() instanceof JComponent )
        {
            ((JComponent) endpointEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ProcessView.form.endpoint.reject.tip"));
        }
        
        ResourceUrlPropertyEditor urlEditor = new ResourceUrlPropertyEditor( configManager, GuiUtil.getMessage("ProcessView.wsdl.chooseDefTitle"),
                GuiUtil.getMessage("ProcessView.wsdl.filter"),
                GuiUtil.getMessage("ProcessView.wsdl.filter.description"), false);
        va = PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "wsdlURL"), EditRule.ALWAYS, urlEditor, modelEditMediator );
        topPanel.add( new FormLabel( GuiUtil.getMessage( "ProcessView.form.wsdlURL.label" ) ,  false) );

        // Kept so updateUIFields can disable the WSDL field together with the endpoint editors.
        wsdlComponent = va.getViewComponent();
        topPanel.add( wsdlComponent );
        ((JComponent) va.getViewComponent()).setToolTipText(GuiUtil.getMessage("ProcessView.form.wsdlURL.toolTip") );
        
        JPanel trackingPanel = new JPanel();
        trackingPanel.setLayout( new PartitionLayout(false, "p, r", 4));
        trackingPanel.setBorder( BorderFactory.createTitledBorder(getMessage("ProcessView.tracking.border") ));
        String[] trackLabels = {getMessage("ProcessView.noTrack"),
                                getMessage("ProcessView.trackEnter"),
                                getMessage("ProcessView.trackEvery"),
                                getMessage("ProcessView.trackHeaders"),
                                getMessage("ProcessView.trackContent"),
        						getMessage("ProcessView.trackProcContentHead")
        };
        
        // Paired by index with trackLabels, so the "ProcessView.noTrack" label stores 0, the value
        // that enableActions and TrackingEditRule treat as tracking off.
        Object[] trackValues = {new Integer(0),
                                new Integer(1),
                                new Integer(2),
                                new Integer(3),
                                new Integer(4),
        						new Integer(5)
        };

        EnumeratedTypePropertyEditor trackEditor = new EnumeratedTypePropertyEditor("trackingLevel", trackLabels, trackValues);
        
        va = PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "trackingLevel"), EditRule.ALWAYS, trackEditor, modelEditMediator );
        // Kept so updateUIFields can disable the tracking level choice.
        trackField = va.getViewComponent();
        if( trackField instanceof JComboBox )
        {
            ((JComboBox)trackField).setToolTipText(GuiUtil.getMessage("ProcessView.form.tracklevel.tip"));

            ((JComboBox)trackField).addActionListener( new ChooserEnablerAction() );
        }
        trackingPanel.add( new FormLabel( getMessage("ProcessView.form.tracklevel") , 4, true) );
        trackingPanel.add( trackField );
        
        urlEditor = new ResourceUrlPropertyEditor( configManager, GuiUtil.getMessage("ProcessView.chooseDefTitle"),
                GuiUtil.getMessage("ProcessView.filter"),
                GuiUtil.getMessage("ProcessView.filter.description"), false);
        // Wrapping ALWAYS in TrackingEditRule makes this field editable only while the tracking
        // level is non-zero.
        trackingUrlAdapter = PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "trackingIdUrl"), new TrackingEditRule(EditRule.ALWAYS), urlEditor, modelEditMediator );
        // Starts disabled; enableActions or ChooserEnablerAction enables it once a non-zero level
        // is known.
        trackingUrlAdapter.getViewComponent().setEnabled( false );
        trackIdLabel = new FormLabel( getMessage( "ProcessView.form.trackid" ), false);
        trackingPanel.add(trackIdLabel);
        trackingPanel.add( urlEditor.getCustomEditor() );
        if( urlEditor.getCustomEditor() instanceof JComponent )
        {
            ((JComponent) urlEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ProcessView.form.trackid.tip") );
        }
        
        endpointEditor = new EndpointModelPropertyEditor(configManager, getMessage("ProcessView.chooser.endpoint.event"), false, true, true, true, false, false);
        trackingEventAdapter = PropertyEditorViewAspectAdapter.makeViewAspectAdapter( ModelAspectId.forName( "eventAddressModel"), new TrackingEditRule(EditRule.ALWAYS), endpointEditor, modelEditMediator );
        trackingEventAdapter.getViewComponent().setEnabled( false );
        eventEndpointLabel = new FormLabel( getMessage( "ProcessView.form.endpoint.event" ), false);
        trackingPanel.add(eventEndpointLabel);
        trackingPanel.add( endpointEditor.getCustomEditor() );
        
        if( endpointEditor.getCustomEditor() instanceof JComponent )
        {
            ((JComponent) endpointEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ProcessView.form.endpoint.event.tip"));
        }
        
        formPanel.add( topPanel );
        formPanel.add( trackingPanel );
                
        return formPanel;
    }

    /**
     * Decorates another rule: an aspect is editable only when the wrapped rule allows it and the
     * mediator's process has a non-zero tracking level.
     */
    private class TrackingEditRule extends EditRule
    {
        private final EditRule eRule;

        TrackingEditRule( EditRule eRule )
        {
            this.eRule = eRule;
        }
        
        public boolean isEditableInEditor( ViewAspectAdapter viewAdapter, ModelEditMediator modelEditMediator )
        {
            ModelObjectAdapter model = modelEditMediator.getModel();
            if( model == null )
            {
                // With no model loaded in the mediator, the tracking fields are never editable.
                return false;
            }
            ProcessModel process = (ProcessModel)model.getModelObject();
            return ( process.getTrackingLevel() != 0 && eRule.isEditableInEditor( viewAdapter, modelEditMediator ));
        }
    }
    
    
    /**
     * Compares the selected label text, not the stored integer, with the "ProcessView.noTrack"
     * message; any other label enables the tracking URL and event editors and makes the event
     * endpoint label required. The tracking ID label is never marked required.
     */
    private class ChooserEnablerAction extends AbstractAction
    {
        public void actionPerformed( ActionEvent event )
        {
            Object source = event.getSource();
            
            if( source instanceof JComboBox )
            {
                JComboBox box = (JComboBox)source;
                // A disabled combo box, for example one switched off by updateUIFields, leaves the
                // tracking editors as they are.
                if( !box.isEnabled() )
                {
                    return;
                }
                
                String val = (String)box.getSelectedItem();
                boolean enable = !val.equals(getMessage("ProcessView.noTrack"));
                trackingUrlAdapter.getViewComponent().setEnabled(enable);
                trackingEventAdapter.getViewComponent().setEnabled(enable);
                trackIdLabel.setForRequiredField( false );
                eventEndpointLabel.setForRequiredField(enable);
            }
            
        }
    }
    
    /**
     * Picks the edit form for a model by a key made from the ProcessModel class and the model's
     * domain context.
     */
    private static class ProcessEditFormManager extends EditFormManager
    {
        ProcessEditFormManager(ModelObjectFactory modelObjectFactory)
        {
            super( modelObjectFactory );
        }
        
        public Object getEditTypeKey( Object modelObject )
        {
            ProcessModel model = (ProcessModel)modelObject;
            
            return new DescriptorData( ProcessModel.class, model.getDomainContext());
        }
            
    }
    
    /**
     * New instances are bound to this view's JNDI node and are created without any user
     * interaction.
     */
    private class ProcessModelFactory implements ModelObjectFactory 
    {
        public Object createNewInstance()
        {
            return new ProcessModel( getJndiNode() );
        }
        
        public Class getModelObjectType()
        {
            return ProcessModel.class;
        }
  
        public boolean isCreationInteractive()
        {
            return false;
        }

    }
    
    
    /**
     * Read-only column; setColumnValue ignores edits.
     */
    private static class NameColumnAdapter extends TableColumnAdapter
    {
        NameColumnAdapter()
        {
            super( getMessage("ProcessView.nameColumn"), false, String.class, 40, 150, 500 );
        }
        
        public Object getColumnValue( Object rowModel, int rowNumber )
        {
            return ((ProcessModel)rowModel).getName();
        }
        
        public void setColumnValue( Object rowModel, Object columnValue )
        {
            return;
        }
        
    }
 
    private static class EntryEndpointColumnAdapter extends TableColumnAdapter
    {
        EntryEndpointColumnAdapter()
        {
            super( getMessage("ProcessView.entryEndpointColumn"), false, String.class, 40, 150, 500 );
        }
        
        public Object getColumnValue( Object rowModel, int rowNumber )
        {
            String entryEndpointName = ((ProcessModel)rowModel).getEntryEndpointName();
        	// A missing entry endpoint shows as an empty string rather than null.
        	return entryEndpointName == null ? "" : entryEndpointName;
        }
        
        public void setColumnValue( Object rowModel, Object columnValue )
        {
            return;
        }
         
    }

    private static class ItineraryColumnAdapter extends TableColumnAdapter
    {
        ItineraryColumnAdapter()
        {
            super( getMessage("ProcessView.itineraryColumn"), false, String.class, 40, 150, 500 );
        }
        
        /**
         * Shows only whether an itinerary is set, as one of two messages, not the itinerary
         * itself.
         */
        public Object getColumnValue( Object rowModel, int rowNumber )
        {
            ProcessModel processModel = (ProcessModel)rowModel;
            if(processModel.getItinerary() == null)
                return GuiUtil.getMessage("ItineraryPropertyEditor.undefined");
            else
                return GuiUtil.getMessage("ItineraryPropertyEditor.defined");               
        }
        
        public void setColumnValue( Object rowModel, Object columnValue )
        {
            return;
        }
        
    }
    /**
     * Builds the three-column table (name, entry endpoint, itinerary), which starts empty until
     * updateViewModels fills it; clicks on the header sort through TableSorter.
     */
    private void makeTable()
    {    	
  	  TableColumnAdapter[] tableColumnAdapters = new TableColumnAdapter[3];
  	  tableColumnAdapters[0] = new NameColumnAdapter();
  	  tableColumnAdapters[1] = new EntryEndpointColumnAdapter();
  	  tableColumnAdapters[2] = new ItineraryColumnAdapter();
  	  ModelListTableModel tableModel = new ModelListTableModel( tableColumnAdapters);

      TableColumnModel tableColumnModel = tableModel.getTableColumnModel();

      table = new JTable( tableModel, tableColumnModel );
        table.getTableHeader().addMouseListener( new TableSorter(table) );
      
      // want 10 visible rows
      Dimension tableSize = new Dimension( tableColumnModel.getTotalColumnWidth() + 30, table.getRowHeight() * 10 );
      table.setPreferredScrollableViewportSize( tableSize );

      table.getSelectionModel().addListSelectionListener( this );
    }
    
    private JPanel getTableButtonBar()
    {
        // Adds refresh, an annotations button when supported, and the search field to the base bar
        // built from the table mediator.
        JPanel panel = getTableButtonBar(tableFormMediator, getMessagePrefix());
        panel.add( configJButton( getRefreshAction(), "com.bradetec.xqimpl.tools.explorer.gui", "TableButtonBar.refresh") );

        if (AnnotationEnabler.isAnnotationEnabled())
        {
            // The provider is looked up for the "process" type, "5.0" and the configuration's
            // version constant; the button is added only if a provider exists and reports support
            // for that same triple.
            IAnnotationProvider annotationProvider =
                MgmtConsole.getMgmtConsole().getPluginContext().getLibrary().getAnnotationProvider("process",
                                                                        "5.0",
                                                                        IConfigConstants.P_VERSION);
            if (annotationProvider !=null &&
                annotationProvider.isAnnotationSupported("process",
                                                         "5.0",
                                                         IConfigConstants.P_VERSION)) {
                annotationsButton = configJButton( getAnnotationsAction(), "com.bradetec.xqimpl.tools.explorer.gui", "TableButtonBar.annotations" );
                // The button starts disabled here; valueChanged later enables it when exactly one
                // row is selected.
                if (null == table)
                {
                    annotationsButton.setEnabled(false);
                }
                else
                {
    				int numSelectedRows = table.getSelectedRowCount();
                    annotationsButton.setEnabled(numSelectedRows == 1);
                    annotationsButton.setEnabled(false);
                }
                panel.add( annotationsButton );
            }
        }

        // Created here during layout, and relied on later by updateViewModels.
        searchComponent = new SearchComponent<ProcessModel>();
        panel.add( searchComponent.getGUI( GuiI18n.getMessage("TableButtonBar.search.action.name") ) );

        return panel;
    }
    
    private void createStandardEditForms()
    {
        // A blank ProcessModel serves as the template from which the single edit form is built.
        ProcessModel processModel = new ProcessModel(getJndiNode());
        formManager.addEditForm(makeEditForm( processModel ));
    }
    
    private void layoutContents()
    {
        // add to ourselves
        if( !inDialog )
        {
            // Embedded layout: the table and its button bar sit above the edit form in a vertical
            // split, with the form button bar along the bottom.
            JPanel tablePane = new JPanel(new BorderLayout(4,4));
            tablePane.add(new JScrollPane(table), BorderLayout.CENTER );
            tablePane.add( getTableButtonBar(), BorderLayout.SOUTH );

            JSplitPane splitPane = new JSplitPane( JSplitPane.VERTICAL_SPLIT, true, tablePane, editFormScrollPane );
            splitPane.setBorder( null );
            
            setBorder( BorderFactory.createEmptyBorder(4,4,4,4) );
            add(splitPane, BorderLayout.CENTER);
            add( getFormButtonBar(formManager, "FormButtonBar"), BorderLayout.SOUTH);
         
            int tableHeight = tablePane.getPreferredSize().height;
            // Putting the divider at the table pane's preferred height shows the ten-row table in
            // full, with the form taking the rest.
            splitPane.setDividerLocation( tableHeight );
        }
        else
        {
            // Dialogs show only the form panel, which the form manager watcher fills.
            add( editFormPanel, BorderLayout.CENTER );
        }
    }

    public void valueChanged(ListSelectionEvent listSelectionEvent)
    {
        if( null != annotationsButton )
        {
            // Intermediate selection events during a drag are skipped, so the button is updated
            // once the selection settles.
            if( listSelectionEvent.getValueIsAdjusting() || table.getSelectionModel().getValueIsAdjusting() )
            {
                return;
            }
            int numSelectedRows = table.getSelectedRowCount();
            // For example, two selected rows disable the button and one row enables it.
            annotationsButton.setEnabled(numSelectedRows == 1);
        }
    }

    /**
     * The itinerary can only be edited when the process has no model version.
     */
    private void setItineraryEditable(ProcessModel processModel)
    {
        if( processModel != null )
        {
            try
            {
                String processModelVersion = processModel.getProcessModelVersion();
                // A null, empty or all-whitespace version allows editing; any non-blank version
                // locks the itinerary.
                boolean canEdit = processModelVersion == null || processModelVersion.trim().length() <= 0;
                ((ItineraryPropertyEditor.EditorComponent)itinEditor.getCustomEditor()).setCanEdit( canEdit );
            }
            catch( Exception e )
            {
                ((ItineraryPropertyEditor.EditorComponent)itinEditor.getCustomEditor()).setCanEdit( true );
            }
        }
        else
        {
            ((ItineraryPropertyEditor.EditorComponent)itinEditor.getCustomEditor()).setCanEdit( true );
        }
    }

    
    
    /**
     * Set only by updateViewModels; it gates stateChanged.
     */
    private boolean initialized = false;
    private final boolean               inDialog;
    /**
     * Cleared at the start of each create or edit, and set by any logged failure or edit-failed
     * event.
     */
    private boolean                     m_editFailed = false;
    private JTable                      table;
    private JScrollPane                 editFormScrollPane;
    private JPanel                      editFormPanel;
    protected transient EditFormManager formManager;
    private transient TableFormMediator  tableFormMediator;

    
    /**
     * Read by enableActions and ChooserEnablerAction to switch the tracking editors; null in
     * dialog views until makeEditFormComponent runs.
     */
    private ViewAspectAdapter           trackingUrlAdapter;
    private ViewAspectAdapter           trackingEventAdapter;
    private FormLabel                   trackIdLabel;
    private FormLabel                   eventEndpointLabel;
    protected JButton                   annotationsButton;

    // store off the custom editor components so we can set their enabled state as required.
    private Component                   eeCustomEditor;
    private Component                   xeCustomEditor;
    private Component                   feCustomEditor;
    private Component                   reCustomEditor;
    private Component                   wsdlComponent;
    private Component                   trackField;
    /**
     * Created in getTableButtonBar and refilled by updateViewModels, so it exists only in embedded
     * views.
     */
    private SearchComponent<ProcessModel>    searchComponent;
    
    
    
}
