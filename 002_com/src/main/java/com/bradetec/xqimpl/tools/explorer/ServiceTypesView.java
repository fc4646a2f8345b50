/*
 * Shows the service types of one domain node in a sortable single-column table, with an edit form
 * below it and delete, refresh, import and export buttons. The constructor builds the pieces in a
 * fixed order: the table, then a form manager backed by a factory, then the mediator that links
 * table selection to the form, then a blank edit form, then the layout. The button bar reads the
 * mediator and creates the import and export actions, so layout must follow the mediator, and
 * enabling actions must follow layout. Import reads a user-chosen XML file into a new
 * `ServiceTypeModel`, and export writes the edited model's config back out as XML. Create and
 * delete events keep the contract tree and the registered descriptors in step with the table.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQServiceTypeConfig;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeListener;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import modelobjects.framework.EditFormManager;
import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditEvent;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ModelObjectFactory;
import modelobjects.framework.TableFormMediator;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.layout.PartitionLayout;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

/**
 * Displays and allows for editing of service types.
 *
 */
public class ServiceTypesView extends AbstractView {
	
    @Override
    public void destroy() {
    	// The parent's cleanup runs first, and then this view drops its own references to the
    	// table, form pieces and actions.
    	super.destroy();
        table                    = null;
        editFormScrollPane       = null;
        formManager              = null;
        tableFormMediator        = null;
        modelEditMediator        = null;
        importAction             = null;
        exportAction             = null;
        textField                = null;
    }

    @Override
    protected JTable getViewTable () {
        return table;
    }

    @Override
    public EditFormManager getFormManager () {
        return formManager;
    }

    @Override
    protected final void enableActions () {
        // Export and the classpath editor need exactly one selected row, so selecting zero rows or
        // two rows turns both off. Import stays enabled in every case. Refresh is disabled while
        // the form has unapplied changes, so a reload cannot replace edits that are still pending.
        int numSelectedRows = table.getSelectedRowCount ();
        exportAction.setEnabled (numSelectedRows == 1);
        classpathComp.setEnabled (numSelectedRows == 1);
        importAction.setEnabled (true);
        if (hasRefreshActionInstance()) {
            getRefreshAction().setEnabled(!formManager.hasUnappliedChanges ());
        }
    }

    @Override
    protected final String getMessagePrefix () {
        return "ServiceTypesView";
    }

    @Override
    protected void updateViewModels () {
        // `destroy` sets the table to null, and after that this method does nothing. Otherwise it
        // replaces the whole table contents with the service types read from the node's config
        // manager.
        if (table != null) {
            ModelListTableModel model = (ModelListTableModel) table.getModel();
            XQConfigManager ctx = getJndiNode().getXQConfigMgr();
            model.setContents (ServiceTypeModel.getModels(ctx, false));
        }
    }

    @Override
    public void modelCreated (ModelEditEvent event) {
        // After the parent handles the event, a tree node for the new type is built from its name
        // and inserted in sorted position under this view's parent node in the contract tree.
        super.modelCreated (event);
        ServiceTypeModel model =
            (ServiceTypeModel) event.getModelObject();
        DefaultMutableTreeNode newTypeNode =
            ((IXQDomainServices) getJndiNode()).getNewNode (model.getName(), model);
        GuiUtil.addTreeNodeSorted (getJndiNode().getContractTree(), getParentNode(), newTypeNode);
    }

    @Override
    public void modelDeleted (ModelEditEvent event) {
        // The tree node is found by the type's display name. The descriptors registered for this
        // type's service instances and runtime parameters are then unregistered as well.
        super.modelDeleted (event);
        ServiceTypeModel model =
            (ServiceTypeModel) event.getModelObject();
        GuiUtil.removeTreeNode (getJndiNode().getContractTree(),
                getParentNode(),
                model.getTypeDisplayName());
        ModelDescriptor.unregisterByType(
                ServiceInstanceModelDescriptor.getDescriptorData(getJndiNode(), model));
        ModelDescriptor.unregisterByType(
                ServiceRuntimeParamsModelDescriptor.getDescriptorData(
                        getJndiNode().getXQConfigMgr(), model));
    }

    @Override
    protected ModelDescriptor makeModelDescriptor (Object model) {
        // An introspection failure is only logged, and the method then returns null.
        ModelDescriptor descriptor = null;
        try {
            descriptor = ServiceTypeInstanceModelDescriptor.createModelDescriptor (getJndiNode());
        }
        catch (IntrospectionException e) {
            logException (e);
        }
        return descriptor;
    }

    @Override
    protected JComponent makeEditFormComponent (Object model, ModelDescriptor modelDescriptor, ModelEditMediator modelEditMediator) {
        // The mediator is kept so that `ExportAction` can read the model currently in the form.
        this.modelEditMediator = modelEditMediator;
        JPanel    panel    = new JPanel (new PartitionLayout (true, "p,r", 4));
        JPanel    formPanel  = new JPanel (new PartitionLayout (false, "p,r", 4));

        formPanel.setBorder (BorderFactory.createTitledBorder (getMessage ("ServiceTypesView.form.border")));
        // This field is also the parent component for the import and export file choosers and for
        // the export error dialog.
        textField = new JTextField (20);
        textField.setToolTipText (getMessage ("ServiceTypesView.form.name.tip"));
        formPanel.add (new FormLabel (getMessage ("ServiceTypesView.form.name"), SwingConstants.RIGHT, true));
        formPanel.add (textField);
        // The field is bound to the model's `typeDisplayName` aspect with `EditRule.NEVER`.
        new JTextFieldAdapter (ModelAspectId.forName ("typeDisplayName"), textField, EditRule.NEVER, null, modelEditMediator);
        panel.add (formPanel);

        classpathComp = new ServiceClasspathComponent(modelEditMediator, "ServiceTypesView.panel.title");
        // The classpath component is set up for the `ISOLATION_SERVICEINSTANCE` isolation mode of
        // `ServiceTypeModel`.
        classpathComp.init(ServiceTypeModel.ISOLATION_SERVICEINSTANCE);
        panel.add(classpathComp);
        
        return panel;
    }
    
    private void makeTable () {
        // The table has a single name column, and clicking its header sorts rows through
        // `TableSorter`.
        TableColumnAdapter [] tableColumnAdapters = new TableColumnAdapter [] { new NameColumnAdapter () };
        ModelListTableModel tableModel = new ModelListTableModel (tableColumnAdapters);
        TableColumnModel tableColumnModel = tableModel.getTableColumnModel ();
        table = new JTable (tableModel, tableColumnModel);
        table.getTableHeader ().addMouseListener (new TableSorter (table));
        // The viewport is the total column width plus 30 pixels wide and ten rows tall. For
        // example, a total column width of 300 gives a viewport 330 pixels wide.
        Dimension tableSize = new Dimension (tableColumnModel.getTotalColumnWidth () + 30, table.getRowHeight () * 10);
        table.setPreferredScrollableViewportSize (tableSize);
        // Selection changes are reported to this view.
        table.getSelectionModel ().addListSelectionListener (this);
    }

    private JPanel getTableButtonBar () {
        // In the layout spec "p,p,r,p,p", the empty panel in the "r" slot takes the spare width.
        // This puts delete and refresh on the left and import and export on the right.
        JPanel panel = new JPanel (new PartitionLayout (false, "p,p,r,p,p", 4, 0, 0, "tableButtonBar"));
        // The mediator must already exist when this runs, which is why the constructor creates it
        // before calling `layoutContents`.
        Action delAction = tableFormMediator.getDeleteRowAction();
        // Import wraps the mediator's new-instance action.
        importAction = new ImportAction (tableFormMediator.getNewInstanceAction());
        exportAction = new ExportAction ();
        JButton btnDelete = configJButton (delAction, "com.bradetec.xqimpl.tools.explorer.gui", "TableButtonBar.delete");
        JButton btnRefresh = configJButton (getRefreshAction(),
                "com.bradetec.xqimpl.tools.explorer.gui",
                "TableButtonBar.refresh");
        JButton btnImport = configJButton (importAction, "com.bradetec.xqimpl.tools.explorer.gui", "ServiceTypesView.import");
        JButton btnExport = configJButton (exportAction, "com.bradetec.xqimpl.tools.explorer.gui", "ServiceTypesView.export");
        panel.add (btnDelete);
        panel.add (btnRefresh);
        panel.add (new JPanel());
        panel.add (btnImport);
        panel.add (btnExport);
        return panel;
    }

    private void createStandardEditForms () {
        // create a blank form for service type models
        ServiceTypeModel serviceTypeModel = new ServiceTypeModel
        (getJndiNode().getXQConfigMgr(), "", new XQServiceTypeConfig(getJndiNode().getXQConfigMgr()), false);
        // The blank model has an empty name and a fresh config. It gives the form manager a form
        // for this view's edit type key before any row is selected.
        formManager.addEditForm (makeEditForm (serviceTypeModel));
    }

    private void layoutContents () {
        JPanel tablePane = new JPanel (new BorderLayout (4, 4));
        tablePane.add (new JScrollPane (table), BorderLayout.CENTER);
        tablePane.add (getTableButtonBar (), BorderLayout.SOUTH);
        // The table and its buttons sit in the top half of a vertical split. The bottom half is
        // the edit form scroll pane, whose content `FormManagerWatcher` manages.
        JSplitPane splitPane = new JSplitPane (JSplitPane.VERTICAL_SPLIT, true, tablePane, editFormScrollPane);
        splitPane.setBorder (null);
        setLayout (new BorderLayout (4, 4));
        setBorder (BorderFactory.createEmptyBorder (4, 4, 4, 4));
        add (splitPane, BorderLayout.CENTER);
        add (getFormButtonBar (formManager, "FormButtonBar"), BorderLayout.SOUTH);
    }

    ////////////////////////////////////////////////////////////////////////
    private class ExportAction extends AbstractAction {
        @Override
        public void actionPerformed (ActionEvent event) {
            // The chooser's parent is `textField`, and a null file means the user cancelled. The
            // model written is whichever one the edit mediator currently holds.
            BufferedOutputStream out = null;
            File f = null;
            try {
                f = GuiUtil.showSaveFileChooser (GuiUtil.getMessage ("ServiceTypesView.export.dialog.title"),
                        textField,
                        "ServiceTypesView.export.directory",
                        null);
                // f is null iff the user cancelled out of standard file chooser
                if (f == null) return; 
                ServiceTypeModel model =
                    (ServiceTypeModel) modelEditMediator.getModel().getModelObject();
                XQServiceTypeConfig config = (XQServiceTypeConfig)
                model.getConfigModel();
                String xml = config.serializeToXML();
                // `getBytes()` with no argument encodes the XML in the platform default charset.
                byte[] bytes = xml.getBytes();
                out = new BufferedOutputStream( new FileOutputStream( f.getAbsolutePath()));
                out.write( bytes, 0, bytes.length );
                out.flush();
                out.close();
            }
            catch (Exception e) {
                // On any failure the exception is logged and the stream is closed. If a file was
                // chosen, a dialog shows its path with the exception message, or with a default
                // message when that text is null or empty. Errors raised while reporting are only
                // logged.
                logException(e);
                try {
                    if (out!=null) out.close();
                    String errorMessage = e.getMessage();                   
                    if (errorMessage == null || errorMessage.length() <= 0) {
                        errorMessage = GuiUtil.getMessage ("ServiceTypesView.export.dialog.defErrorMessage");
                    }
                    if (f != null) {
                        // Display a simple JOptionPane to report error
                        String message = GuiUtil.getMessage ("ServiceTypesView.export.dialog.errorMessage", new Object []{f.getAbsolutePath(), errorMessage});
                        String title = GuiUtil.getMessage ("ServiceTypesView.export.dialog.errorTitle");
                        JOptionPane.showMessageDialog(textField, message, title, JOptionPane.ERROR_MESSAGE);
                    }
                }
                catch (Exception ee) {
                    GuiUtil.logException(ee);
                }
            }  
        }
    }

    private class ImportAction extends AbstractAction {
        /**
         * The action does nothing when the mediator supplied no new-instance action.
         */
        ImportAction (Action action) {
            this.newAction = action;
        }
        @Override
        public void actionPerformed (ActionEvent event) {
            if (newAction != null) newAction.actionPerformed(event);
        }
        Action newAction;
    }

    private static class ServiceTypeEditFormManager extends EditFormManager {
        ServiceTypeEditFormManager (ModelObjectFactory modelObjectFactory) {
            super(modelObjectFactory);
        }
        @Override
        public Object getEditTypeKey (Object modelObject) {
            // Edit forms are keyed by the `ServiceTypeModel` class together with the model's
            // domain context. Models that share a domain context therefore share one form.
            ServiceTypeModel model = (ServiceTypeModel) modelObject;
            return new DescriptorData (ServiceTypeModel.class, model.getDomainContext());
        }
    }

    // accepts directories and *.xml files
    private class XMLFileFilter extends FileFilter {
        @Override
        public boolean accept(File f) {
            // Directories are accepted so the user can move through folders. Files are matched by
            // a case-sensitive suffix, so "a.xml" is accepted and "A.XML" is not.
            if (f != null) {
                if (f.isDirectory()) {
                    return true;
                }
            }
            if (f != null) {
                if (f.getName() != null) {
                    return (f.getName().endsWith(XML_EXT)); 
                }
            }
            return false;
        }

        @Override
        public String getDescription() {
            return GuiUtil.getMessage ("ServiceTypesView.schema.filter");
        }
    }

    private class ServiceTypeModelFactory implements ModelObjectFactory {
        public Object createNewInstance () {
            ServiceTypeModel newServiceTypeModel = null;
            File f = null;
            // The user picks an XML file, and a new config for the node's config manager is filled
            // first from that file and then from its own parsed element. The model takes its name
            // from the config. Cancelling returns null.
            try {
                f = GuiUtil.showOpenFileChooser (GuiUtil.getMessage ("ServiceTypesView.import.dialog.title"),
                        textField,
                        "ServiceTypesView.import.directory",
                        new XMLFileFilter());
                // f is null if the user cancelled out of the standard file chooser
                if (f == null) return null;
                XQServiceTypeConfig config = new XQServiceTypeConfig (getJndiNode().getXQConfigMgr());
                config.initFromDSFile(f.getAbsolutePath());
                config.initFromDS(config.getElement());
                newServiceTypeModel = new ServiceTypeModel (getJndiNode().getXQConfigMgr(), config.getName(), config, false);
                return newServiceTypeModel;
            } 
            catch (Exception e) {
                // A failure is logged and, if a file was chosen, shown in a dialog. A message that
                // is null or only whitespace is replaced by a default one. The method then returns
                // null, so no model is created.
                logException(e);
                String errorMessage = e.getMessage();
                if (errorMessage == null || errorMessage.trim().length() <= 0) {
                    errorMessage = GuiUtil.getMessage ("ServiceTypesView.import.dialog.defErrorMessage");
                }
                if (f != null) {
                    // Display a simple JOptionPane to report error
                    String message = GuiUtil.getMessage ("ServiceTypesView.import.dialog.errorMessage", new Object []{f.getAbsolutePath(), errorMessage});
                    String title = GuiUtil.getMessage ("ServiceTypesView.import.dialog.errorTitle");
                    JOptionPane.showMessageDialog(table, message, title, JOptionPane.ERROR_MESSAGE);
                }
            }
            return null;
        }

        public Class getModelObjectType () {
            return ServiceTypeModel.class;
        }

        /**
         * Returns false, telling the framework that creation is not interactive.
         */
        public boolean isCreationInteractive () {
            return false;
        }
    }

    private static class NameColumnAdapter extends TableColumnAdapter {
        NameColumnAdapter () {
            // The header text comes from the message bundle, and each row shows the model's type
            // display name.
            super (ServiceTypesView.getMessage ("ServiceTypesView.nameColumn"), false, String.class, 300, 300, 1000);
        }
        public Object getColumnValue (Object rowModel, int rowNumber) {
            ServiceTypeModel serviceTypeModel = (ServiceTypeModel) rowModel;
            return serviceTypeModel.getTypeDisplayName();
        }

        /**
         * Writes are ignored, so the name cannot be changed through the table.
         */
        public void setColumnValue (Object rowModel, Object columnValue) {
            // can't change
        }
    }


    /**
     * Create a new <CODE>ServiceTypes</CODE> view;
     */
    public ServiceTypesView (IXQDomainServices servicesNode, DefaultMutableTreeNode parentNode) {
        // The order here matters. The mediator needs the table and the form manager,
        // `layoutContents` needs the mediator, and `enableActions` uses the actions that
        // `layoutContents` creates.
        super (servicesNode, parentNode);
        makeTable();
        formManager = new ServiceTypeEditFormManager (new ServiceTypeModelFactory());
        tableFormMediator = new AbstractView.DefaultTableFormMediator (table, formManager, getMessagePrefix());
        tableFormMediator.addModelEditListener (this);
        editFormScrollPane = new JScrollPane ();
        PropertyChangeListener formChangeListener = new FormManagerWatcher (editFormScrollPane);
        formManager.addPropertyChangeListener (formChangeListener);
        createStandardEditForms ();
        layoutContents();
        enableActions();
        GuiUtil.makeFlatLook (this);
    }

    private JTable table;
    private JScrollPane editFormScrollPane;

    /**
     * The form manager and the table mediator are marked transient, so they are not included when
     * the view is serialized.
     */
    private transient EditFormManager formManager;
    private transient TableFormMediator tableFormMediator;
    /**
     * This field is set by `makeEditFormComponent` and read by `ExportAction`.
     */
    private ModelEditMediator modelEditMediator;
    private ImportAction importAction;
    private ExportAction exportAction;
    private JTextField textField;
    private ServiceClasspathComponent classpathComp;
    /**
     * Used by `XMLFileFilter` as a case-sensitive file suffix.
     */
    private static final String XML_EXT = ".xml";
}
