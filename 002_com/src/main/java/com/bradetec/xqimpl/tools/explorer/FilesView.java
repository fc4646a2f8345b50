package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.FileModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.IntrospectionException;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;

import javax.naming.InitialContext;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;

import modelobjects.framework.EditFormManager;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ModelObjectFactory;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

/**
 * View class used to display Files to interact with, either to
 * create new instances of Files or edit existing instances.
 * Within a GUI that conforms to the Explorer Convention, this 
 * View would pertain to a Tree Node that represents an
 * IXQDomainFiles instance.
 *
 */
public class FilesView extends AbstractView implements PropertyChangeListener, ChangeListener {
    private JTable table;
    private JScrollPane editFormScrollPane;
    private EditFormManager formManager;
    private AbstractView.DefaultTableFormMediator tableFormMediator;
    private AbstractAction editorAction;
    private AbstractAction importAction;
    private AbstractAction exportAction;

    /**
     * View constructor.
     *
     * @param ixqDomainFiles the IXQDomainFiles instance on which this View is based
     *		and to be used by this View's form manager for creation.
     * @param node the TreeNode associated with this View.
     *
     * @see com.bradetec.xqimpl.tools.explorer.FilesView.FileEditFormManager
     */
    public FilesView(IXQDomainFiles ixqDomainFiles, DefaultMutableTreeNode node) {
        // The order below matters: the table must exist before the mediator, and the edit forms
        // must exist before enableActions uses the actions they provide.
        super(ixqDomainFiles, node);

        // make the table in the upper half
        makeTable();

        // listen for changes in the model so that we properly update the view
        FileModel.addChangeListener(this);

        // make the FormManager to determine the kind of form created
        formManager = new FileEditFormManager(new FileModelFactory(this.getJndiNode().getInitialContext()));

        // Form manager state changes re-run enableActions through propertyChange.
        formManager.addPropertyChangeListener(this);

        // make the TableFormMediator to manage the create/edit/delete form sequence
        tableFormMediator = new AbstractView.DefaultTableFormMediator(table, formManager, getMessagePrefix());

        // ensure we know about valid/invalid edits
        tableFormMediator.addModelEditListener(this);

        // make a JScrollPane in which the edit form resides
        editFormScrollPane = new JScrollPane();

        // make a FormManagerWatcher to watch for new edit forms being installed
        // and show them in the edit form scroll pane
        FormManagerWatcher formManagerWatcher = new FormManagerWatcher(editFormScrollPane, true);

        formManager.addPropertyChangeListener(formManagerWatcher);

        // make and install the standard edit forms
        createStandardEditForms();

        // layout the contents of this view by placing the table and form manager
        // finally, enable the actions used by this View
        layoutContents();
        enableActions();
        // apply the flat look to this view
        com.bradetec.xqimpl.tools.explorer.GuiUtil.makeFlatLook(this);
    }


    /**
     * @see com.bradetec.xqimpl.tools.explorer.AbstractView#destroy()
     */
    public void destroy() {
        // Drops the static model listener registration and the references, so the model no longer
        // keeps this view alive.
        super.destroy();
        // ensure we remove all listeners registered with the model
        FileModel.removeChangeListener(this);
        table = null;
        editFormScrollPane = null;
        formManager = null;
        tableFormMediator = null;
        editorAction = null;
        importAction = null;
        exportAction = null;
    }


    /**
     * Method overridden by this View so that we can flag that this View's
     * cached ModelObjects needs to be updated next time the users selects this
     * View (and it becomes the active View).
     * 
     * @see java.awt.Component#removeNotify()
     */
    public void removeNotify() {
        super.removeNotify();

        // next time we're in front, initialize the cached ModelObjects
        setCacheInitialized(false);
    }

    // ---------------------------------------------------------------------------
    // Begin Access Methods

    /**
     * @return the JTable used to display the files.
     */
    protected JTable getViewTable() {
        return table;
    }


    /* (non-Javadoc)
     * @see com.bradetec.xqimpl.tools.explorer.AbstractView#getFormManager()
     */
    public EditFormManager getFormManager() {
        return formManager;
    }

    // End Access Methods
    // ---------------------------------------------------------------------------

    /**
     * Method to enabled Actions used by this View
     */
    protected void enableActions() {
        //		if model selected OR creating new instance then enable editor,import
        int selectedRowCount = table.getSelectedRowCount();

        // Import and editor stay usable while creating a new instance, even with no row selected.
        importAction.setEnabled((selectedRowCount == 1) || formManager.getEditModelAsNewObject());
        editorAction.setEnabled((selectedRowCount == 1) || formManager.getEditModelAsNewObject());


        // Export needs exactly one selected, already existing model; it is off while a new
        // instance is being edited.
        exportAction.setEnabled((selectedRowCount == 1) && !formManager.getEditModelAsNewObject());


        if (hasRefreshActionInstance()) {
            // Refresh is disabled while the form holds unapplied changes, so a refresh cannot
            // discard them.
            getRefreshAction().setEnabled(!formManager.hasUnappliedChanges());
        }
    }


    /**
     * Method to obtain the prefix to use for tool tips and button 
     * text messages for widgets supported by this View.  
     * 
     * @return the String prefix of the messages to be used for tool tips and button text
     * 	within this View.
     */
    protected String getMessagePrefix() {
        return "FilesView";
    }

/* (non-Javadoc)
	 * @see com.bradetec.xqimpl.tools.explorer.AbstractView#updateViewModels()
	 */
	protected void updateViewModels()
	{
		// update the Collection of Files and sort it by Name
		HashMap files = FileModel.getModels( getJndiNode().getInitialContext() );
		// An empty list is passed when no models are found, so the table is cleared rather than
		// left stale.
		ArrayList arrayFiles = new ArrayList();
		
		if ( (files !=null) && (files.values() != null) )
		{
			arrayFiles.addAll( files.values() );
		}
		
		// The table is null after destroy, so late updates are ignored.
		if (table != null) 
		{
			ModelListTableModel tblModel = (ModelListTableModel)table.getModel();
			tblModel.setContents( arrayFiles );
			tblModel.sortByColumn( 0, true );
		}
	}

    /**
     * Method used by this View's Actions to handle any unapplied changes 
     * that are detected (if any happen to exist).
     * 
     * @return true if there are any unapplied changes and the User chooses to continue with whatever 
     *		operation that attempted notify the FormManager of these unapplied changes. Otherwise, if
     *		there are no unapplied changes or the User decides to handle the unapplied change with
     *		an explicit Apply or Cancel then return false.
     */
    public boolean handleUnappliedChanges() {
        return tableFormMediator.handleUnappliedChanges();
    }


    /**
     * @see com.bradetec.xqimpl.tools.explorer.AbstractView#makeModelDescriptor(Object)
     */
    protected ModelDescriptor makeModelDescriptor(Object modelObject) {
        // ModelDescriptor to be returned is the one for FileModel objects
        ModelDescriptor modelDescriptor = null;

        try {
            // Create or fetch a ModelDescriptor for the Edit Form
            modelDescriptor = FileInstanceModelDescriptor.createModelDescriptor(this.getJndiNode());
        } catch (IntrospectionException ie) {
            logException(ie);
        }

        return modelDescriptor;
    }


    /**
     * @see com.bradetec.xqimpl.tools.explorer.AbstractView#makeEditFormComponent(Object, ModelDescriptor, ModelEditMediator)
     */
    protected JComponent makeEditFormComponent(Object modelObject, ModelDescriptor modelDescriptor,
            ModelEditMediator modelEditMediator) {
        //	we support only this kind of form component here
        ResourceForm resource = new ResourceForm(modelEditMediator, getJndiNode().getInitialContext());
        // These actions are only set once an edit form is made; enableActions relies on
        // createStandardEditForms having run first.
        editorAction = resource.getEditorAction();
        importAction = resource.getImportAction();
        exportAction = resource.getExportAction();

        return resource;
    }


    /**
     * @see java.beans.PropertyChangeListener#propertyChange
     * 
     * Enable Actions for this View
     */
    public void propertyChange(PropertyChangeEvent pcEvt) {
        // re-enable the actions whenever the form manager's state changes
        enableActions();
    }


    // ---------------------------------------------------------------------------
    // Begin ChangeListener Interface
    /* (non-Javadoc)
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(ChangeEvent chgEvent) {
        // Change notices are ignored until the cache has been filled, since the table would not
        // yet hold the model.
        if (!getCacheInitialized()) {
            return;
        }

        // get the model object being notified about - this is the one we are to select
        final FileModel model = (FileModel) chgEvent.getSource();

        // Selection runs later on the event thread, after the table contents may have been
        // refreshed and row indexes changed.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if (table == null) {
                    return;
                }

                // refresh the view, which can change rowIds and as such the model
                updateViewModels();
                ModelListTableModel tableModel = (ModelListTableModel) table.getModel();

                // get row id of the model in the table
                int rowId = tableModel.getIndexOf(model);

                // A negative index means the model is not in the table, so nothing is selected.
                if (rowId >= 0) {
                    // select new row in the table and scroll to it
                    table.setRowSelectionInterval(rowId, rowId);
                    table.scrollRectToVisible(table.getCellRect(rowId, 0, true));
                }
            }
        });
    }


    /**
     * Make the JTable and place it in the top-half of this View
     */
    private void makeTable() {
        // we have columns for the name and the extension
        TableColumnAdapter[] adapters = new TableColumnAdapter[] {new NameColumnAdapter(), new ExtensionColumnAdapter()};

        // make the JTable
        ModelListTableModel tableModel = new ModelListTableModel(adapters);

        tableModel.sortByColumn(0);

        TableColumnModel columnModel = tableModel.getTableColumnModel();

        table = new JTable(tableModel, columnModel);
        table.getTableHeader().addMouseListener(new TableSorter(table));

        // preferred width is set to be the total width of all columns plus a scrollbar's
        // width and height is simply set to 10 rows
        Dimension pvSize = new Dimension(columnModel.getTotalColumnWidth() + 30, table.getRowHeight() * 10);

        table.setPreferredScrollableViewportSize(pvSize);

        table.getSelectionModel().addListSelectionListener(this);
    }


    /**
     * Method that provides the button bar to be displayed for the table with it's create, edit and delete buttons
     * 
     * @return the JPanel containing the table's button bar
     */

    private JPanel getTableButtonBar() {
        JPanel buttonBar = getTableButtonBar(tableFormMediator, getMessagePrefix());


        // add the refresh button to the table's button bar
        String refreshKey = "TableButtonBar.refresh";
        String bundleName = "com.bradetec.xqimpl.tools.explorer.gui";

        buttonBar.add(configJButton(getRefreshAction(), bundleName, refreshKey));

        return buttonBar;
    }


    /**
     * Method to make a standard FileInstance model and add it as the first EditForm supported by 
     * the associated FormManager
     */
    private void createStandardEditForms() {
        // create the requested resource model object
        FileModel fileModel = new FileModel(getJndiNode().getInitialContext());

        // create the edit form with the default Model
        formManager.addEditForm(makeEditForm(fileModel));
    }


    /**
     * Method called during the majority of the View's construction to
     * layout the contents of this View, which consists of the table
     * of list instances on top and a FormManagerWatcher installed in
     * a JScrollPane at the bottom.
     */
    private void layoutContents() {
        // table + buttonBar to be placed in the northern half of the horizontal split
        JPanel northPanel = new JPanel(new BorderLayout(4, 4));

        northPanel.add(new JScrollPane(table), BorderLayout.CENTER);
        northPanel.add(getTableButtonBar(), BorderLayout.SOUTH);

        // make a split to put the northPanel and the editFormScrollPane
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true, northPanel, editFormScrollPane);
        split.setBorder(null);
        // make View's panel itself empty border
        this.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        add(split, BorderLayout.CENTER);
        add(getFormButtonBar(formManager, "FormButtonBar"), BorderLayout.SOUTH);

        // preferred size of the north panel drives the initial size of the
        // top half-of-the-split
        split.setDividerLocation(northPanel.getPreferredSize().height);
    }


    /**
     * Read-only column; setColumnValue does nothing. Widths are 40 minimum, 150 preferred and 500
     * maximum.
     */
    private static class ExtensionColumnAdapter extends TableColumnAdapter {
        ExtensionColumnAdapter() {
            super(getMessage("FilesView.extColumn"), false, stringClass == null ? (stringClass = loadClass("java.lang.String")): stringClass, 40, 150, 500);
        }


        public Object getColumnValue(Object modelObject, int columnId) {
            return ((FileModel) modelObject).getExtensionForDisplay();
        }


        public void setColumnValue(Object modelObject, Object value) {
            ;
        }
    }


    private static class NameColumnAdapter extends TableColumnAdapter {
        NameColumnAdapter() {
            super(getMessage("FilesView.nameColumn"), false, stringClass == null ? (stringClass = loadClass("java.lang.String")): stringClass, 40, 150, 500);
        }


        public Object getColumnValue(Object modelObject, int columnId) {
            return ((FileModel) modelObject).getName();
        }


        public void setColumnValue(Object modelObject, Object value) {
            ;
        }
    }

    static Class stringClass;


    /**
     * Class implementing ModelObjectFactory to support creation and
     * manipulation of ModelObject objects that are instances of
     * FileModel.
     *
     */
    public static class FileModelFactory implements ModelObjectFactory {
        private InitialContext ctx;


        /**
         * Constructor.
         *
         * @param ctx the initialContext in which the file models reside
         */
        public FileModelFactory(InitialContext ctx) {
            this.ctx = ctx;
        }


        /**
         * Method to create a new, empty FileModel instance.
         * @return an empty, new FileModel instance
         */
        public Object createNewInstance() {
            return new FileModel(ctx);
       }


        /**
         * Method to obtain the Class of the ModelObject maintained
         * by this factory.
         * @return the Class of the ModelObject maintained by this factory.
         */
        public Class getModelObjectType() {
            // Shares the cached class with getEditTypeKey, so factory type and key class match.
            return (fileModelClass == null ? (fileModelClass = loadClass("com.bradetec.xqimpl.tools.explorer.model.FileModel")): fileModelClass);
        }


        /**
         * Method to obtain an indication about whether or not 
         * instances of the ModelObject returned from a call to 
         * <code>createNewInstance()</code> need any user interaction
         * prior to being edited.
         * @return false, as there is no need to obtain user input.
         */
        public boolean isCreationInteractive() {
            return false;
        }
    } // end ModelObjectFactory


    /**
     * Implementation of EditFormManager that creates or obtains a
     * ModelDescriptor to support manipulation of FileModel objects.
     * 
     * Defines an Edit Type Key for editing instances of com.bradetec.xqimpl.tools.explorer.model.FileModel
     * that is based upon the FileModel's domain context.
     */
    public static class FileEditFormManager extends EditFormManager {
        /**
         * Constructor.
         * @param editModelFactory the ModelObjectFactory to use by this FormManager
         */
        FileEditFormManager(ModelObjectFactory editModelFactory) {
            super(editModelFactory);
        }


        /**
         * A key built from the FileModel class and the domain context
         * of the item that we are to work with.
         * 		
         * @see modelobjects.framework.EditFormManager#getEditTypeKey(Object)
         *
         * @param modelObject the ModelObject for which this key
         * 		is to be generated.
         * @return an object that provides type equality between
         * 		instances of this FileModel when compared against 
         * 		the parameter <code>modelObject</code>.
         */
        public Object getEditTypeKey(Object modelObject) {
            FileModel fileModel = (FileModel) modelObject;

            // Keyed by the model's own domain context, so models from different contexts get
            // different descriptors.
            return new DescriptorData(fileModelClass == null ? (fileModelClass = loadClass("com.bradetec.xqimpl.tools.explorer.model.FileModel")): fileModelClass, fileModel.getDomainContext(), fileModel.getInitialContext());
        }
    }

    static Class fileModelClass;


    static Class loadClass(String className) {
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }
} // end FilesView
