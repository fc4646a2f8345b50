package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.plugin.IAnnotationProvider;
import com.bradetec.xqimpl.config.IConfigConstants;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQServiceConfig;
import com.bradetec.xqimpl.tools.explorer.model.AbstractCustomEditorSupport;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.ParameterDesc;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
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
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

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
import modelobjects.framework.PropertyEditorViewValueConverter;
import modelobjects.framework.TableFormMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.layout.PartitionLayout;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

/**
 * Swing GUI view of list of services.
 *
 */
public class ServicesView extends JPanel
    implements ModelEditListener, ModelEditFailureListener,
    TreeNodeEditorForm, ChangeListener, ListSelectionListener
    , IViewWithAnnotationsAction
{
    private boolean initialized;
    private final boolean inDialog;

    public ServicesView( IXQServicesByType servicesNode ) {
        this( servicesNode, false );
    }

    public ServicesView( IXQServicesByType theServicesNode, boolean inDialog ) {
        super( new BorderLayout( 4, 4 ) );

        this.context = theServicesNode;
        this.inDialog = inDialog;
        formManager = new ServiceEditFormManager( new ServiceModelFactory() );
        if ( ! inDialog ) {
            makeTable();

            tableFormMediator = new LocalTableFormMediator( table, formManager );
            tableFormMediator.addModelEditListener( this );

            editFormScrollPane = new JScrollPane();
                // We also need form manager to alert us when we use a different edit form:
            PropertyChangeListener formChangeListener = new FormManagerWatcher( editFormScrollPane );
            formManager.addPropertyChangeListener( formChangeListener );

            ServiceModel.addChangeListener ( this ) ;
            table.getSelectionModel().addListSelectionListener( this );
        }
        else {
            editFormPanel = new JPanel( new BorderLayout() );
             PropertyChangeListener formChangeListener = new FormManagerWatcher( editFormPanel );
            formManager.addPropertyChangeListener( formChangeListener );
            formManager.addModelEditListener( this );
        }
        
        formManager.addModelEditFailureListener( this );

        layoutContents();

        // Shouldn't be any selected items at start, but just in case:
        enableActions();

        if ( ! inDialog )
        {
            GuiUtil.makeFlatLook( this );
        }

    }


    /**
     * Releases listeners and references when this view is no longer needed.
     */
    public void destroy()
    {
        // The change listener is static on ServiceModel, so without this removal the class keeps
        // this view reachable and stateChanged keeps firing on a view whose fields are nulled.
        ServiceModel.removeChangeListener( this );

        context = null;
        // destroy must be called at most once and only after the model cache was loaded; a second
        // call, or one before serviceTypeModel is set, hits a null here.
        serviceTypeModel.removeListenersToOtherPropertyEditors();
        serviceTypeModel = null;
        table = null;
        editFormScrollPane = null;
        editFormPanel = null;
        formManager = null;
        tableFormMediator = null;
    }


    @Override
    public void addNotify()
    {
        super.addNotify();

        // The dialog variant loads its data through createNewInstance instead, so only the table
        // view schedules the cache load, and only the first time it is shown.
        if ( ! inDialog && ! initialized )
        {
            // Load the model cache via runnable, so that it is initialized
            // as a separate step after the gui appears:
            SwingUtilities.invokeLater( new InitializeModelCache() );
        }
    }


    /**
     * Loads the ServiceModel cache, and connects the table of ServiceModels to
     * their cache.  This runs later on the Swing event thread.
     */
    private class InitializeModelCache
        implements Runnable
    {
        public void run()
        {
            // if invoked more than once, the later invocations do nothing:
            if ( initialized )
            {
                return;
            }
            try
            {
                ConfigUI.displayHourGlass();

                XQConfigManager configManager = context.getXQConfigMgr();
                String serviceTypeName = context.getServiceTypeName();

                serviceTypeModel = ServiceTypeModel.getServiceTypeModel(
                    configManager, serviceTypeName
                );
                if (serviceTypeModel == null)
                {
                    throw new IllegalStateException( "no serviceTypeMode for " + serviceTypeName );
                }

                formManager.addEditForm( makeEditForm( serviceTypeModel ) );

                    // Service names must be cached before ServiceModels
                    // are created (they index themselves by service name):

                ServiceModel.getServices( configManager, true );

                List<ServiceModel> serviceModels = serviceTypeModel.getAllServices();
                ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
                tableModel.setContents( serviceModels );

                // The initial display is sorted ascending by the first column, the service name.
                tableModel.sortByColumn( 0, true );
                searchComponent.setTableModel( tableModel );
                searchComponent.getSearchField().setText( null );                
                
                searchComponent.setFilterableCollection( new FilterableCollection<ServiceModel>
                        ( ServiceModel.class, serviceModels, "ServiceName", "EntryEndpointName" ) ) ;                

                repaint();
            }
            catch ( Exception e )
            {
                GuiUtil.logException( e );
            }
            finally
            {
                ConfigUI.cancelHourGlass();
            }
            // The flag is set even when loading threw, so a failed load is never retried by later
            // addNotify calls, and stateChanged will then act on a table that may be empty.
            initialized = true;
        }
    };


    /**
     * If we are using this view to create a new instance of a service, this
     * method must be called with a null argument.  If we are using this view
     * to edit a list of service instances, then calling with null argument will
     * do nothing.
     *
     * If we are using this view to edit a particular service instance, this method
     * must be called with a non-null argument.
     */
    public void createNewInstance( final ServiceModel model )
    {
        // Only the dialog variant creates or edits single instances; in the table view this is a
        // no-op.
        if ( ! inDialog )
        {
            return;
        }

        try {
            String serviceTypeName = context.getServiceTypeName();

            XQConfigManager configManager = context.getXQConfigMgr();
            serviceTypeModel = ServiceTypeModel.getServiceTypeModel(
                configManager, serviceTypeName
            );
            if (serviceTypeModel == null)
            {
                throw new IllegalStateException( "no serviceTypeMode for " + serviceTypeName );
            }

            // Load all services:
            ServiceModel.getServices( configManager, true );

            // Load all endpoints:
            EndpointModel.getEndpoints( configManager );

            // The dialog can be reused, so the edit form for this type is added only the first
            // time.
            if ( formManager.getEditForm( serviceTypeModel ) == null )
            {
                formManager.addEditForm( makeEditForm( serviceTypeModel ) );
            }

            // A non-null model is edited in place; null starts a new instance through the
            // ServiceModelFactory.
            if ( model != null ) {
                formManager.editModelObject( model, formManager.getEditTypeKey( model ) );
            }
            else {
                formManager.createAndEditNewInstance();
            }
        }
        catch ( Exception e ) {
            GuiUtil.logException( e );
        }
    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    //  TreeNodeEditorForm Interface
    //
    ///////////////////////////////////////////////////////////////////////////////

    /**
     * Does this UI component contain data which needs to be applied?
     */
    public boolean hasUnappliedChanges() {
        // A form that holds a new, not yet created object always counts as unapplied, even when no
        // field has been changed.
        if (formManager.getEditModelAsNewObject()) {
            return true;
        }
        return formManager.hasUnappliedChanges();
    }


    /**
     * Saves the current unapplied data edits.
     */
    public boolean saveUnappliedChanges() {
        boolean hasChanges = hasUnappliedChanges();
        if ( hasChanges ) {
            formManager.getApplyAction().actionPerformed( null );
            // The result is true only when the apply really cleared the changes.
            return ! formManager.hasUnappliedChanges();
        }
        return true;
    }


    /**
     * Discards the current unapplied data edits.
     */
    public boolean discardUnappliedChanges()
    {
        if ( hasUnappliedChanges() ) {
            formManager.discardEdit();
        }
        return true;
    }



  ///////////////////////////////////////////////////////////////////////////////
  //
  //  Service Form Panel
  //
  ///////////////////////////////////////////////////////////////////////////////


    /**
     * Builds the edit form for the service type from its parameter descriptions.
     *
     * @see modelobjects.framework.EditForm
     */
    EditForm makeEditForm( ServiceTypeModel serviceTypeModel ) {

        ModelEditMediator modelEditMediator = new ModelEditMediator();

        final ModelDescriptor modelDesc = makeModelDescriptor( serviceTypeModel );

        JComponent editFormComp = makeEditFormComponent( serviceTypeModel, modelDesc, modelEditMediator );

        return new EditForm(
            modelDesc, editFormComp, modelEditMediator
        );
    }


    /**
     * Create the model descriptor for the service type
     */
    ModelDescriptor makeModelDescriptor( ServiceTypeModel serviceTypeModel ) {
        ModelDescriptor descriptor = null;
        try {
            descriptor = ServiceInstanceModelDescriptor.createModelDescriptor(
                context, serviceTypeModel
            );
        }
        catch ( IntrospectionException e ) {
            GuiUtil.logException( e );
        }
        return descriptor;
    }


    /**
     * Create the Edit Form layout for the service type.  The layout will be made
     * up of a set of label-view component pairs in a general-purpose form panel.
     * Layout are created according to the type information in the parameter descs
     * from the ServiceTypeConfig.
     */
    JComponent makeEditFormComponent( ServiceTypeModel serviceTypeModel,
        ModelDescriptor modelDescriptor, ModelEditMediator modelEditMediator )
    {
        // A single level form panel is used for a flat form appearance:
        FormPanel outerForm = new FormPanel( 2 );
        XQConfigManager ctx = context.getXQConfigMgr();
        List<AbstractCustomEditorSupport> customEditorList = new ArrayList<AbstractCustomEditorSupport>();

        // No title when shown in a dialog
        String title = inDialog ? "" : GuiUtil.getMessage( "ServicesView.form.title" );
        outerForm.setBorder( BorderFactory.createTitledBorder( title ) );

        PropertyEditor intPropertyEditor = PropertyEditorManager.findEditor( int.class );
        new PropertyEditorViewValueConverter( int.class, intPropertyEditor );

        ViewAspectAdapter va;

        // Name property -- make a text field, using a text box width of 20 characters
        JTextField textField = new FormTextField( 20 );
        final JTextField textField1 = textField;
        textField.getDocument().addDocumentListener ( new DocumentListener() {
            public void changedUpdate(DocumentEvent documentEvent)
            {
            }

            public void insertUpdate(DocumentEvent documentEvent)
            {
                // Each character typed pushes the current name to every collected custom editor; a
                // blank or whitespace-only name is never sent. Deletions are not forwarded, so
                // after a backspace the editors keep the previous name.
                setServiceName(customEditorList);
            }

            private void setServiceName(final List customEditorList)
            {
                for (int i = 0; i < customEditorList.size(); i++)
                {
                    AbstractCustomEditorSupport abstractCustomEditorSupport = (AbstractCustomEditorSupport) customEditorList.get(i);
                    String text = textField1.getText();
                    if ((text == null) || (text.trim().length() == 0))
                    {
                        continue;
                    }
                    abstractCustomEditorSupport.setServiceName(text);
                }
            }

            public void removeUpdate(DocumentEvent documentEvent)
            {

            }
        }) ;

        textField.setToolTipText(GuiUtil.getMessage("ServicesView.form.name.tip"));
        outerForm.addElement(
            new FormLabel( GuiUtil.getMessage( "ServicesView.form.name" ), true ), 0
        );
        outerForm.addElement( textField, 1 );
        va = new JTextFieldAdapter(
            ModelAspectId.forName( "serviceName" ), textField,
            new TypeOkEditRule( EditRule.FOR_INIT ),
            null, modelEditMediator
        );

        EditRule normalServicesOnlyEditRule = new TypeOkEditRule(
            new EditableIfNotProcessEntryService()
        );

  // Entry Endpoint

        EditRule entryEditRule = normalServicesOnlyEditRule;
        EndpointModelPropertyEditor endpointEditor = new EndpointModelPropertyEditor(
            ctx,
            GuiUtil.getMessage("ServicesView.form.entry.validate"),
            false, true, false, false, false,
            true
        );
        outerForm.addElement( new FormLabel( GuiUtil.getMessage( "ServicesView.form.entry" ), false ), 0 );
        outerForm.addElement( endpointEditor.getCustomEditor(), 1 );
        if (endpointEditor.getCustomEditor() instanceof JComponent)
        {
            ((JComponent)endpointEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ServicesView.form.entry.tip"));
        }

        PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
            ModelAspectId.forName( "entryEndpoint" ),
            entryEditRule, endpointEditor, modelEditMediator
        );

  // following fields not required for IgnoredServices:

    if ( ! serviceTypeModel.isIgnoredService() )
    {
    // Exit Endpoint

        endpointEditor = new EndpointModelPropertyEditor(
            ctx,
            GuiUtil.getMessage("ServicesView.form.exit.validate"),
            true, true, true, true, true, false
        );
        outerForm.addElement( new FormLabel( GuiUtil.getMessage( "ServicesView.form.exit" ), false ), 0 );
        outerForm.addElement( endpointEditor.getCustomEditor(), 1 );
        if (endpointEditor.getCustomEditor() instanceof JComponent)
        {
            ((JComponent)endpointEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ServicesView.form.exit.tip"));
        }

        PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
            ModelAspectId.forName( "exitAddressModels" ),
            new TypeOkEditRule( EditRule.ALWAYS ), endpointEditor, modelEditMediator
        );

  // Fault Endpoint

        endpointEditor = new EndpointModelPropertyEditor(
            ctx,
            GuiUtil.getMessage("ServicesView.form.fault.validate"),
            false, true, true, true, true, false
        );
        outerForm.addElement( new FormLabel( GuiUtil.getMessage( "ServicesView.form.fault" ), false ), 0 );
        outerForm.addElement( endpointEditor.getCustomEditor(), 1 );
        if (endpointEditor.getCustomEditor() instanceof JComponent)
        {
            ((JComponent)endpointEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ServicesView.form.fault.tip"));
        }

        PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
            ModelAspectId.forName( "faultAddressModel" ),
            new TypeOkEditRule( EditRule.ALWAYS ), endpointEditor, modelEditMediator
        );

  // Reject Endpoint

        endpointEditor = new EndpointModelPropertyEditor(
            ctx, GuiUtil.getMessage("ServicesView.form.reject.validate"),
            false, true, true, true, true, false
        );
        outerForm.addElement( new FormLabel( GuiUtil.getMessage( "ServicesView.form.reject" ), false ), 0 );
        outerForm.addElement( endpointEditor.getCustomEditor(), 1 );
         if (endpointEditor.getCustomEditor() instanceof JComponent)
        {
            ((JComponent)endpointEditor.getCustomEditor()).setToolTipText(GuiUtil.getMessage("ServicesView.form.reject.tip"));
        }

        PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
            ModelAspectId.forName( "rejectedMsgAddressModel" ),
            new TypeOkEditRule( EditRule.ALWAYS ), endpointEditor, modelEditMediator
        );
    }

  // WSDL URL..

        ResourceUrlPropertyEditor urlEditor;

        urlEditor = new ResourceUrlPropertyEditor(
            ctx,
            GuiUtil.getMessage("ServicesView.wsdl.chooseDefTitle"), GuiUtil.getMessage("ServicesView.wsdl.filter"), GuiUtil.getMessage("ServicesView.wsdl.filter.description"),
            false
        );
        va = PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
            ModelAspectId.forName( "wsdlURL" ), EditRule.ALWAYS, urlEditor, modelEditMediator
        );
        outerForm.addElement( new FormLabel( GuiUtil.getMessage( "ServicesView.form.wsdlURL.label" ), false ), 0 );
        outerForm.addElement( va.getViewComponent(), 1 );
        ((JComponent)(va.getViewComponent())).setToolTipText(GuiUtil.getMessage("ServicesView.form.wsdlURL.toolTip"));

  // Now for the custom service parameters, organized into an initialization form:
        ParameterDesc[] paramDescs = serviceTypeModel.getParameterDescs();
        // A null parameter array is treated the same as an empty one.
        int numParams = (paramDescs == null) ? 0 : paramDescs.length;
        FormPanel initForm = null;

        // The init section, with its divider or banner panel, is built only when at least one
        // parameter is neither runtime nor hidden, so the form gets no empty section.
        if ( getDisplayableParameterCount( paramDescs ) > 0 )
        {

            if ( GuiUtil.isFlatLook() && ! inDialog )
            {
                // Initform is a sub-panel in flat-look:
                initForm = new FormPanel( 2 );
                initForm.setBorder(
                    new BannerBorder( "Init Parameters" )
                );
            }
            else {
                // Initform merged into same panel as outerform:
                initForm = outerForm;
                initForm.addHorizontalDivider( new Insets( 8, 0, 8, 0 ) );
            }

            for ( int i = 0; i < numParams; i++ )
            {
                ParameterDesc paramDesc = paramDescs[ i ];
                // This filter must stay the same as in getDisplayableParameterCount, or the
                // section header and the fields would disagree.
                if ( paramDesc.isRuntimeParam() || paramDesc.isHidden() )
                {
                    continue;
                }

                String paramName = paramDesc.getParameterName();
                String displayName = paramDesc.getDisplayName();
                String shortDesc = paramDesc.getShortDesc();
                boolean required = paramDesc.isRequired();
                boolean supportsSubstitution = paramDesc.supportsSubstitution();

                // Custom editors are collected so they can be told the service name
                PropertyEditor propertyEditor = paramDesc.getPropertyEditor();
                if ( propertyEditor instanceof AbstractCustomEditorSupport)
                {
                    AbstractCustomEditorSupport propertyEditor1 = (AbstractCustomEditorSupport) propertyEditor;
                    customEditorList.add( propertyEditor1 );
                }
                initForm.addElement( new FormLabel( displayName + ": ", required ),
                    0, 1, 18, false, false, false, false
                );

                ModelAspectId id = ModelAspectId.forName( paramName );

                // Read-only takes precedence over init-only; every rule is also wrapped so that
                // nothing is editable unless the type supports instance editing.
                EditRule rule = new TypeOkEditRule(
                    paramDesc.isReadOnly() ? EditRule.NEVER
                         : paramDesc.isInitOnly() ? EditRule.FOR_INIT
                         : EditRule.ALWAYS
                );

                if ( propertyEditor != null )
                {
                    // Parameters that support substitution get the custom adapters, which can hold
                    // substitution expressions instead of only typed values.
                    if ( supportsSubstitution ) {
                        va = CustomPropertyEditorViewAspectAdapter.makeViewAspectAdapter(
                            id, rule, propertyEditor, modelEditMediator
                        );
                    } else {
                        va = PropertyEditorViewAspectAdapter.makeViewAspectAdapter(
                            id, rule, propertyEditor, modelEditMediator
                        );
                    }
                    Component comp = va.getViewComponent();
                    initForm.addElement( comp, 1 );
                    if ( comp instanceof JComponent ) {
                        ((JComponent)comp).setToolTipText( shortDesc );
                    }
                }
                else
                {
                    textField = new FormTextField( 20 );
                    // Marrying the JTextField (which decides size of FormElement)
                    // with the SFCVC (which provides context ifc to SFC) via a
                    // FormElement which has JTextField for view but defers to SFCVC.
                    SFCViewComponent comp = new SFCViewComponent( textField );
                    textField.setToolTipText( shortDesc );
                    if ( supportsSubstitution ) {
                        va = new CustomJTextFieldAdapter(
                            id, comp, rule, null, modelEditMediator
                        );
                    } else {
                        va = new JTextFieldAdapter(
                            id, textField, rule, null, modelEditMediator
                        );
                    }
                    initForm.addElement( va.getViewComponent(), 1 );
                }
            } // for each property desc from service type model
        }

        // If the service type doesn't support instance editing,
        // we display a message that no properties could be found:

        if ( ! serviceTypeModel.supportsInstanceEditing() )
        {
            getFont().getFamily();
            String labelText = GuiUtil.getMessage( "ServicesView.props.notfound", new Object[] { serviceTypeModel.getTypeName() } );
            JLabel warning = new JLabel( labelText );
            warning.setForeground( Color.red );
            outerForm.addElement( warning, 0, 2, true, true );
        }

        classpathComp = new ServiceClasspathComponent (modelEditMediator, "ServiceTypesView.panel.title");
        classpathComp.init(serviceTypeModel.getIsolationLevel());  
        
        try {
            modelEditMediator.addPropertyChangeListener (classpathComp);
        } catch (Exception e) {e.printStackTrace();} 
        
        JPanel resForm = outerForm;
        if (GuiUtil.isFlatLook() && !inDialog){
        	// The layout spec has four parts for at most three children, with the init panel added
        	// last only when it exists.
        	resForm = new JPanel(new PartitionLayout(true,"p,p,p,r", 4));
        	resForm.add(outerForm);
        	resForm.add(classpathComp);
        	if (initForm!=null){
          	  resForm.add(initForm);
        	}
        }
        if (!inDialog)
        {
            GuiUtil.makeFlatLook(resForm);
        }
        return resForm;
    }

    private int getDisplayableParameterCount( ParameterDesc[] paramDescs )
    {
        int count = 0;
        if ( paramDescs == null )
        {
            return count;
        }
        for ( ParameterDesc paramDesc : paramDescs )
        {
            if ( !paramDesc.isRuntimeParam() && !paramDesc.isHidden() )
            {
                count++;
            }
        }
        return count;
    }

    /**
     * Is an instance selected?  Enable actions according to this state.
     */
    private void enableActions()
    {
        // No table when shown in a dialog
        int numSelectedRows = table == null ? 0 : table.getSelectedRowCount();
         
        boolean enable = false;
       
        // serviceTypeModel is set only by InitializeModelCache or createNewInstance, so this
        // dereference relies on one of them having run first; before that it is null, and the
        // short-circuit does not guard it, because the row count is read first and is zero only
        // when no row is selected.
        if (numSelectedRows == 1 && serviceTypeModel.getIsolationLevel() != -1)   
           enable = true;
         
        if (classpathComp != null)
            classpathComp.setEnabled(enable);
    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    //  Layout: Table of Instances, and Services Panel
    //
    ///////////////////////////////////////////////////////////////////////////////

    final void makeTable()
    {
        TableColumnAdapter[] tableColumnAdapters = {
            new ServiceNameColumnAdapter(),
            new EntryEndpointColumnAdapter(),
        };
        ModelListTableModel tableModel = new ModelListTableModel( tableColumnAdapters );
        TableColumnModel tableColumnModel = tableModel.getTableColumnModel();

        table = new JTable( tableModel, tableColumnModel );

        table.getTableHeader().addMouseListener(
            new TableSorter( table )
        );

        // For example, columns whose preferred widths total 300 give a viewport width of 330 and a
        // height of eight rows.
        Dimension tableSize = new Dimension(
                // Add slop for table lines, insets and scroll bar:
                tableColumnModel.getTotalColumnWidth() + 30,
                table.getRowHeight() * 8
            );
            table.setPreferredScrollableViewportSize( tableSize );
    }


    /**
     * Button bar below the table: new and delete buttons, an optional
     * annotations button and a search field.
     */
    private JPanel getTableButtonBar()
    {
        //
        // Button states managed via property change events emitted by actions
        // of table model
        //
        ActionEnabledWatcher actionWatcher = new ActionEnabledWatcher();
        tableFormMediator.getNewInstanceAction().addPropertyChangeListener( actionWatcher );
        tableFormMediator.getDeleteRowAction().addPropertyChangeListener( actionWatcher );

        // The standard TableButtonBar including new and delete buttons:
        JPanel panel = GuiUtil.getTableButtonBar( tableFormMediator, "ServicesView" );
        
        // Annotations.  Add this after we have our table.

        if ( AnnotationEnabler.isAnnotationEnabled () )
        {
            IAnnotationProvider provider = MgmtConsole.getMgmtConsole ().getPluginContext ()
                    .getLibrary ().getAnnotationProvider ( "service", "5.0", IConfigConstants.P_VERSION );
            
            if ( null != provider && provider.isAnnotationSupported( 
                            "service", "5.0", IConfigConstants.P_VERSION )) {            
            
                annotationsButton = GuiUtil.configJButton (getAnnotationsAction (), "com.bradetec.xqimpl.tools.explorer.gui", "TableButtonBar.annotations" );

                if ( null == table )
                {
                    annotationsButton.setEnabled( false );
                }
                else
                {
                    int numSelectedRows =  table.getSelectedRowCount();
                    annotationsButton.setEnabled( numSelectedRows == 1 );
                    // The enabled state set just above is overridden here, so the button always
                    // starts disabled; valueChanged enables it later once exactly one row is
                    // selected.
                    annotationsButton.setEnabled (false);
                }
                
                panel.add ( annotationsButton ); 
            }
        }
               
        //
        // Search field for filtering the table
        // 
        searchComponent = new SearchComponent<ServiceModel>();
        panel.add(searchComponent.getGUI(GuiI18n.getMessage("TableButtonBar.search.action.name")));
        
        return panel;
    }

    public Action getAnnotationsAction ()
    {
        if ( annotationsAction == null )
        {
            annotationsAction = new AnnotationAction (this);
        }

        return annotationsAction;
    }

    
    private void layoutContents()
    {
        if ( ! inDialog )
        {

            JPanel tablePane = new JPanel( new BorderLayout( 4, 4 ) );
            tablePane.add( new JScrollPane( table ), BorderLayout.CENTER );
            tablePane.add( getTableButtonBar(), BorderLayout.SOUTH );

            // Now split pane contains table-pane on top and form on bottom:
            JSplitPane splitPane = new JSplitPane(
                JSplitPane.VERTICAL_SPLIT, true,
                tablePane, editFormScrollPane
            );
            splitPane.setBorder( null );

            this.setLayout( new BorderLayout( 4, 4 ) );

            this.setBorder( BorderFactory.createEmptyBorder( 4, 4, 4, 4 ) );
            this.add( splitPane, BorderLayout.CENTER );
            this.add( GuiUtil.getFormButtonBar( formManager, "FormButtonBar" ), BorderLayout.SOUTH );

            int tableHeight = tablePane.getPreferredSize().height;
            splitPane.setDividerLocation( tableHeight );
        }
        else
        {
            // Display only the form if we're using in its own dialog,
            // relying on that the buttonbar with OK and CANCEL buttons as
            // controlled by TreeNodeEditorDialog etc.

            this.add( editFormPanel, BorderLayout.CENTER );
        }
    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    //  Edit Form Support
    //
    ///////////////////////////////////////////////////////////////////////////////


    /**
     * TableFormMediator needs to be configured to confirm before deleting a
     * selected item in the table when the user presses the delete-button, and
     * to let the user know if there are unapplied changes in the form before
     * new instances are created.
     */
    private static class LocalTableFormMediator
        extends TableFormMediator
    {
        JTable table;
        EditFormManager formManager;

        public LocalTableFormMediator( JTable table, EditFormManager formManager ) {
            super( table, formManager );
            this.table = table;
            this.formManager = formManager;
        }

        public boolean confirmDelete( Object modelObject ) {

            int proceed = JOptionPane.showConfirmDialog(
                table, GuiUtil.getMessage( "ServicesView.delete.confirm" ),
                GuiUtil.getMessage( "ServicesView.delete.confirm.title" ),
                JOptionPane.YES_NO_OPTION,
                JOptionPane.WARNING_MESSAGE
            );
            return proceed == JOptionPane.YES_OPTION;
        }

        protected boolean handleUnappliedChanges() {

             if ( formManager.hasUnappliedChanges() ) {

                int answer = JOptionPane.showConfirmDialog( table,
                    GuiUtil.getMessage( "ServicesView.unapplied.confirm" ),
                    GuiUtil.getMessage( "ServicesView.unapplied.confirm.title" ),
                    JOptionPane.YES_NO_CANCEL_OPTION,
                    JOptionPane.WARNING_MESSAGE
                );
                if ( answer == JOptionPane.YES_OPTION ) {
                    formManager.getApplyAction().actionPerformed( null );
                    // Yes proceeds only when the apply really cleared the changes; a failed apply
                    // keeps the user on the current form.
                    return ! formManager.hasUnappliedChanges();
                }
                else if ( answer == JOptionPane.NO_OPTION ) {
                    formManager.discardEdit();
                    return true;
                }
                else {
                    // Cancel, or closing the dialog, aborts the pending table action.
                    return false;
                }
            }
            return true; // No unapplied changes.
        }

    }; // LocalTableFormMediator class


    /**
     * Watches actions of the TableFormMediator and updates the enabled
     * state of actions when their state changes.
     */
    private class ActionEnabledWatcher
        implements PropertyChangeListener
    {
        public void propertyChange( PropertyChangeEvent propChangeEvent ) {
            if ( "enabled".equals( propChangeEvent.getPropertyName() ) ) {
                enableActions();
            }
        }
    };
  ///////////////////////////////////////////////////////////////////////////////
  //
  //  Event Handlers
  //
  ///////////////////////////////////////////////////////////////////////////////

    /**
     * ModelEditListener listens for service edit/create/delete events
     */
    public void modelEditFailed( ModelEditFailureEvent event )
    {
        // The flag records only the most recent outcome; any later successful edit, create or
        // delete clears it.
        m_editFailed = true;
        String message = GuiUtil.getMessage("ServicesView.edit.failed", new Object[]{event.getException().getMessage()});
        JOptionPane.showMessageDialog( this, message, GuiUtil.getMessage("ServicesView.edit.failed.title"), JOptionPane.WARNING_MESSAGE );
        GuiUtil.logException( event.getException() );
    }

    public void modelEdited( ModelEditEvent event )
    {
        m_editFailed = false;
    }

    public void modelCreated( ModelEditEvent event )
    {
        m_editFailed = false;
        ServiceModel model = (ServiceModel)event.getModelObject();
        // Newly created services are recorded under their name so that ServiceModel.getModel can
        // find them.
        model.recordInstance();
    }

    public void modelDeleted( ModelEditEvent event )
    {
        m_editFailed = false;
        ServiceModel model = (ServiceModel)event.getModelObject();
        // Deleted services are removed from that name index.
        model.unrecordInstance();
    }

    public boolean didEditFail ()
    {
        return m_editFailed;
    }

    /**
     * ServiceModel.ChangeListener implementation so we can update our table.
     */
    public void stateChanged( ChangeEvent event )
    {
        // Don't try to compensate for services which are changed before we've
        // been initialized:
        if ( ! initialized )
        {
            return;
        }

        // Make sure this service is for a ServiceType that we care about:

        ServiceModel model = (ServiceModel)event.getSource();
        // Every ServiceModel change is broadcast to all views, so only changes for this view's
        // service type are applied to the table.
        if ( context.getServiceTypeName().equals( model.getTypeName() ) )
        {
            // Ensure that this service has been properly recorded with its
            // service name (required prior to getModel().

            ServiceModel test = ServiceModel.getModel( context.getXQConfigMgr(),
                model.getServiceName() );

            // If it is recorded, replace it in our table:
            if ( test != null )
            {
                ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
                int row = tableModel.getIndexOf( model );
                // A negative index means the model is new or was renamed, so it is inserted at its
                // sorted position instead of having its row refreshed.
                if ( row < 0 )
                {
                    // Not there yet (either new or renamed):
                    tableModel.insertRowMaintainSort( model );
                }
                else
                {
                    tableModel.rowChanged( row );
                }
            }

            // The search filter keeps its own base collection, so it is rebuilt from the type's
            // current services on every change, even when the table itself was not updated.
            if ( searchComponent.getFilterableCollection() != null )
            {
            searchComponent.getFilterableCollection().setBaseCollection( serviceTypeModel.getAllServices() ) ;
        }
    }
    }

    /**
     * Enables the annotations button when exactly one row is selected.
     */
    public void valueChanged( ListSelectionEvent listSelectionEvent )
    {
        if ( null != annotationsButton )
        {
            // Intermediate selection events are skipped so the button state is computed once, on
            // the final selection.
            if (listSelectionEvent.getValueIsAdjusting() || table.getSelectionModel().getValueIsAdjusting() ) {
                return;
            }

            int numSelectedRows =  table.getSelectedRowCount();

            annotationsButton.setEnabled( numSelectedRows == 1 );
        }
    }
  ///////////////////////////////////////////////////////////////////////////////
  //
  //  TableColumnAdapters
  //
  ///////////////////////////////////////////////////////////////////////////////


    private static class ServiceNameColumnAdapter
        extends TableColumnAdapter
    {
        ServiceNameColumnAdapter()
        {
            super(
                GuiUtil.getMessage("ServicesView.table.column.name"), // name
                false, // editable
                String.class, // type
                40, 150, 500  // minWidth, prefWidth, maxWidth
            );
        }


        @Override
        public Object getColumnValue( Object rowModel, int rowNumber )
        {
            ServiceModel serviceModel = (ServiceModel) rowModel;
            return serviceModel.getServiceName();
        }


        @Override
        public void setColumnValue( Object rowModel, Object columnValue )
        {
            // NOP -- not editable
        }
    }


    private static class EntryEndpointColumnAdapter
        extends TableColumnAdapter
    {
        EntryEndpointColumnAdapter()
        {
            super(
                GuiUtil.getMessage("ServicesView.table.column.entry"), // name
                false, // editable
                String.class,  // type
                40, 150, 500  // minWidth, prefWidth, maxWidth
            );
        }

        @Override
        public Object getColumnValue( Object rowModel, int rowNumber )
        {
            ServiceModel serviceModel = (ServiceModel) rowModel;
            String epName = serviceModel.getEntryEndpointName();
            // A missing entry endpoint is shown as an empty cell instead of the text null.
            return epName == null ? "" : epName;
        }


        @Override
        public void setColumnValue( Object rowModel, Object columnValue )
        {
            // NOP -- not editable
        }

    }

    ///////////////////////////////////////////////////////////////////////////////
    //
    //  Model Object Factory
    //
    ///////////////////////////////////////////////////////////////////////////////


    /**
     * Edit forms are keyed by model class, config manager and service type, as the
     * ServiceInstanceModelDescriptor of each type is.
     */
    private static class ServiceEditFormManager extends EditFormManager
    {
        ServiceEditFormManager( ModelObjectFactory modelObjectFactory )
        {
            super( modelObjectFactory );
        }

        public Object getEditTypeKey( Object modelObject )
        {
            ServiceModel model = (ServiceModel)modelObject;
            return new DescriptorData( ServiceModel.class, model.getDomainContext(), model.getServiceTypeModel() );
        }
    }

    /**
     * EditFormManager uses a ModelObjectFactory to create new instances of
     * XQServiceConfigs.
     */
    private class ServiceModelFactory
        implements ModelObjectFactory
    {
        public Object createNewInstance() {

            // The factory can be invoked before any edit form is registered for this type, so it
            // registers one on demand; registering only when absent keeps a single form per type.
            if ( formManager.getEditForm( serviceTypeModel ) == null )
            {
                formManager.addEditForm( makeEditForm( serviceTypeModel ) );
            }

            XQServiceConfig xqService = new XQServiceConfig( context.getXQConfigMgr() );
            xqService.setServiceType( serviceTypeModel.getTypeName() );

            ServiceModel result = new ServiceModel( context.getXQConfigMgr(), xqService, false );
            // Identity comparison: the new model must resolve to the very same cached
            // ServiceTypeModel instance this view edits, otherwise its form would not match the
            // edit form chosen above.
            if ( result.getServiceTypeModel() != serviceTypeModel ) {
                throw new IllegalStateException( GuiUtil.getMessage("ServicesView.model.type") );
            }

            // Set the default values for all non-runtime parameters from ParameterDescriptors
            ParameterDesc[] paramDescs = serviceTypeModel.getParameterDescs();
            int numParams = (paramDescs == null) ? 0 : paramDescs.length;

            for ( int i = 0; i < numParams; i++ )
            {
                ParameterDesc paramDesc = paramDescs[ i ];
                // Runtime parameters get no default here, matching the form, which shows no field
                // for them either.
                if ( ! paramDesc.isRuntimeParam() )
                {
                    Object defaultValue = paramDesc.getDefaultValue();
                    // Defaults of type inlinexml arrive as strings and are parsed first; when
                    // parsing fails a message is shown and the raw string is still stored as the
                    // default.
                    if (paramDesc.getParameterType().equals("inlinexml") && defaultValue != null) {
                        try {
                            defaultValue = ResourceUtils.parseXML((String) defaultValue);
                        } catch (Exception e) {
                            MgmtConsole.getMgmtConsole().notifyMessage(3, e.getMessage(), e, false);
                        }
                    }

                    if ( defaultValue != null )
                    {
                        result.setParameter(
                            paramDesc.getParameterName(), defaultValue
                        );
                    }
                }
            }
            return result;
        }


        public Class getModelObjectType() {
            return ServiceModel.class;
        }


        public boolean isCreationInteractive() {
            return false;
        }
    }


    ///////////////////////////////////////////////////////////////////////////////
    //
    //  Utility Classes
    //
    ///////////////////////////////////////////////////////////////////////////////


    /**
     * The enabliness of our components is controlled by whether a defined
     * service type is loaded.  If it isn't, we can't edit instances of the
     * service (although we might still display its parameters in the gui).
     */
    private static class TypeOkEditRule
        extends EditRule
    {
        private final EditRule whenOkRule;

        TypeOkEditRule( EditRule whenOkRule )
        {
            this.whenOkRule = whenOkRule;
        }


        public boolean isEditableInEditor(
            ViewAspectAdapter viewAdapter, ModelEditMediator modelEditMediator
        )
        {
            ModelObjectAdapter model = modelEditMediator.getModel();
            if ( model == null ) {
                return false;
            }

            ServiceModel service = (ServiceModel) model.getModelObject();
            // The wrapped rule is consulted only when the type supports instance editing; if there
            // is no model being edited, the field is always read-only.
            return service.getServiceTypeModel().supportsInstanceEditing() &&
                whenOkRule.isEditableInEditor( viewAdapter, modelEditMediator );
        }

    }

    /**
     * Entry fields etc are only editable for services whose type is not
     * an ignored service.
     */
    private static class EditableIfNotProcessEntryService
        extends EditRule
    {
        @Override
        public boolean isEditableInEditor(
            ViewAspectAdapter viewAspectAdapter,
            ModelEditMediator modelEditMediator
        )
        {
            ModelObjectAdapter model = modelEditMediator.getModel();
            if ( model == null )
            {
                return false;
            }

            ServiceModel service = (ServiceModel) model.getModelObject();

            //
            // Text box editable -- only if not an IgnoredService
            //
            return ! service.getServiceTypeModel().isIgnoredService();
        }
    };

    @Override
    public int getSelectedRowsCount()
    {
        JTable table = getViewTable();
        return table.getSelectedRowCount();
    }

    @Override
    public Object[] getSelectedRowModels()
    {
        JTable table = getViewTable();
        int count = table.getSelectedRowCount();
        if ( count <= 0 )
            return new Object[0];

        int[] selectedRowIndices = table.getSelectedRows();
        if ( selectedRowIndices.length <= 0 )
            return new Object[0];

        // The result is sized by getSelectedRowCount while the loop is bounded by the smaller of
        // that count and the index array length, so any trailing slots stay null if the two ever
        // differ.
        Object[] retValue = new Object[count];

        TableModel model = table.getModel();
        int min = 0;
        int max = Math.min( count, selectedRowIndices.length );
        for (int i = min; i < max; i++)
        {
            retValue[ i ] = ((ModelListTableModel)model).getRowModel( selectedRowIndices[ i ] );
        }

        return retValue;
    }

    protected JTable getViewTable()
    {
        return table;
    }

    public EditFormManager getFormManager()
    {
        return formManager;
    }



  ///////////////////////////////////////////////////////////////////////////////
  //
  //  Instance State
  //
  ///////////////////////////////////////////////////////////////////////////////

    private boolean m_editFailed = false ;
    private IXQServicesByType context;
    private ServiceTypeModel serviceTypeModel;

    private JTable table;
    private JScrollPane editFormScrollPane;
    private JPanel editFormPanel;
    protected transient EditFormManager formManager;
    private transient TableFormMediator tableFormMediator;
    protected Action annotationsAction;
    protected JButton annotationsButton;
    private ServiceClasspathComponent classpathComp; 
    private SearchComponent<ServiceModel> searchComponent;  
}
