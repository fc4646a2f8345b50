/*
 * Modal Swing dialog that lets the user pick one or more resources from a filterable table, or
 * type a URL, and stores the result in a ResourceUrlModel through the modelobjects edit framework.
 * The factory method builds the dialog, whose constructor assembles the panels, wires an EditForm
 * and form manager to one shared ModelEditMediator, and loads the model; the factory then applies
 * the initial filter. Table selection, the create-resource action and the URL field all write into
 * the same model URL. OK applies the mediator and closes the dialog; any close path unregisters
 * the FileModel change listener and records whether the dialog was accepted, which callers read
 * after launchDialog returns.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.tools.explorer.model.FileModel;
import com.bradetec.xqimpl.tools.explorer.model.ResourceUrlModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.IntrospectionException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.naming.InitialContext;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.FocusManager;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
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
import modelobjects.framework.model.JavaBeanModelDescriptor;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.model.ModelValidationException;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.layout.PartitionLayout;
import modelobjects.util.StringMatcher;
import modelobjects.util.WrapperException;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;

public class ResourceUrlChooser extends JDialog implements ActionListener, ModelEditListener, ModelEditFailureListener, ListSelectionListener, ChangeListener, FocusListener
{
    /**
     * Set only in launchDialog (reset to false) and in handleDialogClose or a failed OK, so it
     * reflects the last way the dialog was closed.
     */
    private boolean accepted;
    /**
     * When true, validation rejects a null or blank URL; when false, an empty URL is allowed.
     */
    private boolean selectionRequired;
    private boolean multiSelect;
    private JPanel chooserPanel;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Read only by handleFocus; a key with no entry yields a null component.
     */
    private HashMap focusComponents = new HashMap();
    private ResourceUrlModelFactory resourceUrlFactory;
    private ResourceUrlEditFormManager formManager;
    private ModelEditMediator modelEditMediator;
    /**
     * Filtered view shown in the table; its contents are replaced on every filter change.
     */
    private ModelListTableModel tableModel;
    /**
     * Unfiltered master list that every filter pass reads from; refreshed from getResourceList
     * when a FileModel change arrives.
     */
    private ModelListTableModel tempTableModel;
    private InitialContext initialContext;
    private JTextField urlField;
    private JTextField filterField;
    private JTable resourceTable;
    /**
     * Filter used by the factory method and by FileModel change refreshes; text typed into the
     * filter field is applied directly and does not update this field.
     */
    private String currentFilter = "";
    private String currentFilterDescription = "";
    
    
    public static ResourceUrlChooser getResourceUrlChooser(ResourceUrlModel existingModel, boolean createNew, JFrame parentFrame, InitialContext context, String title, String filter, String filterDescription, boolean selectionRequired) throws WrapperException
    {
        return getResourceUrlChooser(existingModel, createNew, parentFrame, context, title, filter, filterDescription, selectionRequired, false);
    }
    public static ResourceUrlChooser getResourceUrlChooser(ResourceUrlModel existingModel, boolean createNew, JFrame parentFrame, InitialContext context, String title, String filter, String filterDescription, boolean selectionRequired, boolean multiSelect) throws WrapperException
    {
        // A null model is replaced so that the edit form and updateModel always have an object to
        // work on.
        if (existingModel == null) existingModel = new ResourceUrlModel();
        
        ResourceUrlChooser modelDialog = new ResourceUrlChooser(existingModel, createNew, parentFrame, context, title, filter, filterDescription, selectionRequired, multiSelect);
        // The table is first filled with the whole resource list, so the initial filter has to be
        // applied once the dialog is built.
        modelDialog.applyFilter();
                    
        return modelDialog;
    }
    
    public void setFilter(String filter)
    {
        this.currentFilter = filter;
        // The field is null only while the panels are not yet built; blank text stands for a null
        // filter.
        if (filterField != null) filterField.setText(currentFilter == null ? "" : currentFilter);
    }
    
    public void setFilterDescription(String filterDescription)
    {
        this.currentFilterDescription = filterDescription;
    }
    
    /**
     * Loads a model into the edit form, either as a new object or as an existing one. Any
     * exception from the form manager is rethrown as a WrapperException with a localized message.
     */
    public void updateModel(ResourceUrlModel model, boolean createNew) throws WrapperException
    {
        try 
        {
            if (createNew)
            {
                formManager.editModelAsNewObject(model, formManager.getEditTypeKey(model));
                if (resourceTable != null)
                {
                    // A new model starts with no table row selected.
                    resourceTable.getSelectionModel().clearSelection();
                }
            }
            else
            {
                formManager.editModelObject(model, formManager.getEditTypeKey(model));
                if (resourceTable != null)
                {
                    resourceTable.getSelectionModel().clearSelection();
                    //select the resource
                    for (int idx = 0; idx < tableModel.getRowCount(); idx++)
                    {
                        FileModel fileModel = (FileModel)tableModel.getRowModel(idx);
                        if (fileModel.getName().equals(model.getUrl()))
                        {
                            resourceTable.getSelectionModel().setSelectionInterval(idx, idx);
                        }
                    }
                }
            }
        } 
        catch (Exception ex) 
        {
            throw new WrapperException(GuiUtil.getMessage("ResourceUrlChooser.update.error", new Object[] { ex.getMessage() }), ex);
        }
    }
    
    /**
     * Gets the resource URL model.
     * @return ResourceUrlModel The resource URL model.
     */
    public ResourceUrlModel getResourceUrlModel() 
    {
        // Returns the object the mediator is currently editing; the table, the create action and
        // validation all work on this same instance.
        return (ResourceUrlModel)modelEditMediator.getModel().getModelObject();
    }
    
    private void applyFilter()
    {
        applyFilter(currentFilter);
    }
    
    /**
     * Rebuilds tableModel from tempTableModel. A null or whitespace-only filter, such as "   ",
     * restores the full list; otherwise only files whose name the parsed pattern matches are kept,
     * in the order of the master list.
     */
    private void applyFilter(String filterStr)
    {
        if (filterStr != null && filterStr.trim().length() > 0)
        {
            StringMatcher sm = StringMatcher.parsePattern(filterStr, true);
            Iterator it = tempTableModel.getContents().iterator();
            ArrayList list = new ArrayList();
            while (it.hasNext())
            {
                FileModel fileModel = (FileModel)it.next();

                if (sm.matches(fileModel.getName()))
                {
                    list.add(fileModel);
                }
            }
            tableModel.setContents(list);
        }
        else
        {
            tableModel.setContents(tempTableModel.getContents());
        }
    }
    
    private void buildPanels() 
    {
        // The mediator must exist before buildUrlPanel binds the URL field to it and before the
        // constructor builds the edit form.
        modelEditMediator = new ModelEditMediator();
        modelEditMediator.addModelEditListener(this);
        
        // wrapper panel to contain all label/entry columns.
        chooserPanel = new JPanel(new PartitionLayout(true, "p,r,p", 4));

        chooserPanel.add(new JLabel(GuiUtil.getMessage("ResourceUrlChooser.instructions")));
        // Resource panel and URL panel fill the two remaining slots of the layout specification
        // after the instructions label.
        chooserPanel.add(buildResourcePanel());
        chooserPanel.add(buildUrlPanel());

    }
    
    private JPanel buildResourcePanel() 
    {
        JPanel panel = new JPanel(new PartitionLayout(true, "r,p,p", 4));
        panel.setBorder(BorderFactory.createTitledBorder(GuiUtil.getMessage("ResourceUrlChooser.xq.resource")));
        
        //filters
        JPanel panelRw1 = new JPanel(new PartitionLayout(false, "p,r", 4));
        this.filterField = new JTextField(20);
        // Starts the field with the filter passed to the constructor, since currentFilter is
        // already set when the panels are built.
        filterField.setText(currentFilter == null ? "" : currentFilter);
        filterField.addActionListener(this);
        panelRw1.add(new JLabel(GuiUtil.getMessage("ResourceUrlChooser.xq.filter")));
        panelRw1.add(filterField);
        
        TableColumnAdapter nameColumn = new NameColumnAdapter();

        // create the columns
        TableColumnAdapter[] columns = new TableColumnAdapter[]
                                                             { nameColumn };

        // Both table models share one column array; tempTableModel gets the same contents before
        // any filter narrows tableModel.
        this.tableModel = new ModelListTableModel(columns);
        this.tableModel.setContents(getResourceList());
        this.tempTableModel = new ModelListTableModel(columns);
        this.tempTableModel.setContents(this.tableModel.getContents());
        // Sorting happens once, here; later setContents calls from applyFilter take the order of
        // the master list.
        this.tableModel.sortByColumn(0);

        TableColumnModel tcm = this.tableModel.getTableColumnModel();

        this.resourceTable = new JTable(this.tableModel, tcm);
        resourceTable.setTableHeader(null);
        resourceTable.getSelectionModel().addListSelectionListener(this);
        if (multiSelect)
        {
            resourceTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        else
        {
            resourceTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }

        // Preferred viewport is wide enough for the column plus 30 pixels and tall enough for five
        // rows.
        Dimension d = new Dimension(tcm.getTotalColumnWidth() + 30, resourceTable.getRowHeight() * 5);

        resourceTable.setPreferredScrollableViewportSize(d);

        JScrollPane resourceTableScrollPane = new JScrollPane(resourceTable);
        
        JPanel tablePanel = new JPanel(new PartitionLayout(true, "r", 4));
        tablePanel.add(resourceTableScrollPane);
        
        JPanel panelRw3 = new JPanel(new FlowLayout());
        //create new
        panelRw3.add(GuiUtil.configJButton(new CreateResourceAction(this), 
                "com.bradetec.xqimpl.tools.explorer.gui", "ResourceUrlChooser.create"));
        
        panel.add(tablePanel);
        panel.add(panelRw1);
        panel.add(panelRw3);
        return panel;
    }
    
    private JPanel buildUrlPanel()
    {        
        // URL panel.
        JPanel urlPanel = new JPanel(new PartitionLayout(false,
                "p,r", 4, 0, 0, "url" ));
        this.urlField = new JTextField(20);
        urlField.setToolTipText(GuiUtil.getMessage("ResourceUrlChooser.urlTip"));
        urlField.addFocusListener(this);
        // Binds the field to the model's "url" aspect through the shared mediator, so typed text
        // and the values set by selection both reach the same property.
        new JTextFieldAdapter(ModelAspectId.forName("url"),
                              this.urlField,
                              EditRule.ALWAYS,
                              null, this.modelEditMediator);
        urlPanel.add(new JLabel(GuiUtil.getMessage("ResourceUrlChooser.urlLabel")));
        urlPanel.add(this.urlField);
        return urlPanel;
        
    }
    
    private JPanel buildButtonPanel() 
    {
        JPanel buttonPanel = new JPanel(new PartitionLayout(false, "r,p,p", 4));
        this.okButton = GuiUtil.configJButton(new OKAction(this), "com.bradetec.xqimpl.tools.explorer.gui", "ResourceUrlChooser.ok");
        this.cancelButton = GuiUtil.configJButton(new CancelAction(), "com.bradetec.xqimpl.tools.explorer.gui", "ResourceUrlChooser.cancel");
        buttonPanel.add(new JPanel());
        buttonPanel.add(this.okButton);
        buttonPanel.add(this.cancelButton);

        return buttonPanel;
    }
    
    private ArrayList getResourceList()
    {
        HashMap modelMap = new HashMap();
        try 
        {
            // Any failure to read the resource list is swallowed and leaves the map as it was, so
            // the table just shows fewer or no entries.
            modelMap = FileConfigUtil.getResourceList(initialContext);
        } 
        catch (Exception ex) {}

        ArrayList resultList = new ArrayList();
        // The map's values come out in no defined order; a null map gives an empty list.
        if (modelMap != null && modelMap.values() != null) resultList.addAll(modelMap.values());
        return resultList;
    }
    
    void layoutContents() 
    {
        // layout the panels.
        getContentPane().add(this.chooserPanel, BorderLayout.CENTER);
        getContentPane().add(buildButtonPanel(), BorderLayout.SOUTH);

        // An initial size is set and a native peer created with addNotify so that validate can
        // compute a real preferred size; the dialog is then resized to it and centred on its
        // parent.
        setBounds(0, 0, 400, 300);
        addNotify();
        validate();
        setSize(getPreferredSize());
        validate();
        setLocationRelativeTo(getParent());
    }
    
    public void launchDialog()
    {
        this.accepted = false;
        // The dialog is modal, so this call blocks until one of the close paths hides it, after
        // which accepted holds the outcome.
        setVisible(true);
        // Runs after the dialog closes, removing the descriptor registered for ResourceUrlModel.
        ModelDescriptor.unregisterByType(ResourceUrlModel.class);
    }
    
    public boolean getAccepted()
    {
        return this.accepted;
    }

    protected EditForm makeEditForm(Object model, ModelEditMediator modelEditMediator) 
    {
        ModelDescriptor descriptor = makeModelDescriptor(model);
        // create the edit form
        EditForm form = new EditForm(descriptor, this.chooserPanel, modelEditMediator);
        form.addModelEditFailureListener(this);
        return form;
    }
    
    protected ModelDescriptor makeModelDescriptor(Object model) 
    {
        ModelDescriptor descriptor;
        try 
        {
            // A custom descriptor is used so that the framework builds
            // ResourceUrlModelObjectAdapter, which adds the URL checks.
            descriptor = new ResourceUrlInstanceModelDescriptor(model.getClass());
        } 
        catch (IntrospectionException ex) 
        {
            GuiUtil.logException(ex);
            // On introspection failure the error is logged and a null descriptor is handed to
            // EditForm.
            descriptor = null;
        }
        return descriptor;
    }
    
    private void handleDialogClose(boolean applied)
    {
        // Detaches from FileModel change events, so a disposed dialog stops reloading its list;
        // the listener is added last in the constructor.
        FileModel.removeChangeListener(this);
        // Set before hiding so that the code after setVisible in launchDialog already sees the
        // result.
        this.accepted = applied;
        setVisible(false);
        dispose();
    }
    
    private ResourceUrlChooser(ResourceUrlModel existingModel, boolean createNew, JFrame parentFrame, InitialContext context, String title, String filter, String filterDescription, boolean selectionRequired, boolean multiSelect) throws WrapperException
    {
        super(parentFrame, title, true);
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener( new WindowAdapter()
            {
                public void windowClosing(WindowEvent event) 
                {
                    // Routes the window close box through the same cancel path, so the listener is
                    // removed and accepted is false.
                    handleDialogClose(false);
                }
            } );
            
        this.currentFilter = filter;
        this.currentFilterDescription = filterDescription;
        this.initialContext = context;
        this.selectionRequired = selectionRequired;
        this.multiSelect = multiSelect;
    
        // Order matters: the panels create the mediator and chooserPanel that makeEditForm needs,
        // the factory must exist before the form manager, and the form manager must exist before
        // updateModel.
        buildPanels();
        
        this.resourceUrlFactory = new ResourceUrlModelFactory();
        this.formManager = new ResourceUrlEditFormManager(this.resourceUrlFactory);
        this.formManager.addEditForm(makeEditForm(existingModel, this.modelEditMediator));
        
        updateModel(existingModel, createNew);
        layoutContents();
        
        
        FileModel.addChangeListener(this);
    }
    
    private class CreateResourceAction extends AbstractAction
    {
        JDialog parent;
        
        CreateResourceAction(JDialog parent)
        {
            this.parent = parent;
        }
        public void actionPerformed(ActionEvent evt)
        {
            //create resource
            ResourceFormDialog resourceDialog = new ResourceFormDialog(parent, tableModel, initialContext, currentFilter, currentFilterDescription);

            resourceDialog.setBounds(0, 0, 400, 200);
            // getParent here is the chooser's own parent window, since the action itself is not a
            // component.
            resourceDialog.setLocationRelativeTo(getParent());
            resourceDialog.addNotify();
            resourceDialog.validate();
            resourceDialog.setSize(resourceDialog.getPreferredSize());
            resourceDialog.validate();
            resourceDialog.setVisible(true);
            if (resourceDialog.getAccepted())
            {
                //redo filter
                if (filterField == null)
                {
                    applyFilter();
                }
                else
                {
                    applyFilter(filterField.getText());
                }
                
                //set filename
                FileModel fileModel = resourceDialog.getFileModel();
                getResourceUrlModel().setUrl("dsdata:///" + fileModel.getName());
                urlField.setText("dsdata:///" + fileModel.getName());
            }
        }
    }
    // action listener for the OK button: applies the edits and closes the dialog.
    private class OKAction extends AbstractAction 
    {
        private JDialog parent;
        OKAction(JDialog parent) 
        {
            this.parent = parent;
        }
        
        public void actionPerformed( ActionEvent evt )
        {
            try
            {
                // Pushes the edits into the model; if this throws, the dialog stays open with an
                // error message and accepted stays false.
                modelEditMediator.apply();
                handleDialogClose(true);
            }
            catch( Exception ex )
            {
                accepted = false;
                String msg = GuiUtil.getMessage("ResourceUrlChooser.apply.error.errorMessage", new Object[] { ex.getMessage() });
                String title = GuiUtil.getMessage("ResourceUrlChooser.apply.error.title");

                JOptionPane.showMessageDialog(this.parent, msg, title, JOptionPane.ERROR_MESSAGE);
            }
        }
    }
    
    private class CancelAction extends AbstractAction 
    {
        public void actionPerformed (ActionEvent evt)
        {
            handleDialogClose(false);
        }
    }

    class ResourceUrlInstanceModelDescriptor extends JavaBeanModelDescriptor
    {
        public ResourceUrlInstanceModelDescriptor(Class pClazz) throws IntrospectionException
        {
            super(pClazz);
        }
    
        public ModelObjectAdapter makeModelObjectAdapter(Object pBean)
        {
            return new ResourceUrlModelObjectAdapter(pBean, this);
        }
    }
    
    /**
     * Adds URL validation on top of the bean checks performed by the framework adapter.
     */
    class ResourceUrlModelObjectAdapter extends ModelObjectAdapter
    {
        private ResourceUrlModel model;
        
        public ResourceUrlModelObjectAdapter(Object pBean, ModelDescriptor pDescriptor)
        {
            super(pBean, pDescriptor);
            this.model = (ResourceUrlModel)pBean;
        }
        
        public void validateNewModel() throws ModelValidationException
        {
            // Base validation runs first, before the URL checks; validateModel is called again at
            // the end.
            super.validateModel();
            
            // An empty URL is rejected only when selectionRequired is set. If it is not set, an
            // empty URL is accepted and only a non-empty URL is parsed.
            if (selectionRequired && (model.getUrl() == null || model.getUrl().trim().length() <= 0))
            {
                throw new ModelValidationException(GuiUtil.getMessage("ResourceUrlModel.validate.url.required"));
            }
            if (model.getUrl() != null && model.getUrl().trim().length() > 0)
            try
            {
                String urlstr = model.getUrl();
                if (urlstr.indexOf(':') == -1) urlstr = "dsdata:///" + model.getUrl();
                new URL(urlstr);
            }
            catch (Exception ex)
            {
                // Any failure while building the URL is reported with the URL as the user entered
                // it, not the prefixed form.
                String errMsg = GuiUtil.getMessage("ResourceUrlModel.validate.url.invalid", new Object[] { model.getUrl() });
                throw new ModelValidationException(errMsg);
            }
                
            //validate
            validateModel();
        }
    }
    
    private static class ResourceUrlEditFormManager extends EditFormManager
    {
        ResourceUrlEditFormManager(ModelObjectFactory pModelObjectFactory)
        {
            super(pModelObjectFactory);
        }
    }
    
    private class ResourceUrlModelFactory implements ModelObjectFactory
    {
        public Object createNewInstance()
        {
            ResourceUrlModel m = new ResourceUrlModel();
            // Registers an edit form for a freshly created model only if the manager has none for
            // it yet.
            EditForm form = formManager.getEditForm(m);
            if (form == null)
            {
                formManager.addEditForm(makeEditForm(m, modelEditMediator));
            }
            return m;
        }
        
        public Class getModelObjectType()
        {
            return ResourceUrlModel.class;
        }
        
        public boolean isCreationInteractive()
        {
            return false;
        }

    }
    
    private void handleFileModelEvent()
    {
        // Reloads the master list and re-applies currentFilter; this uses the stored filter, not
        // the filter field's text.
        this.tempTableModel.setContents(getResourceList());
        applyFilter();
    }
    
    private static class NameColumnAdapter extends TableColumnAdapter 
    {
        NameColumnAdapter() 
        {
            // Column with an empty header, since the table header is removed in buildResourcePanel
            // anyway.
            super("", false, String.class, 40, 200, 1000);
        }

        public Object getColumnValue(Object pRow, int pCol) 
        {
            return ((FileModel)pRow).getName();
        }

        /**
         * Left empty, so names cannot be changed through the table.
         */
        public void setColumnValue(Object pRow, Object pValue) 
        {
        }
    }
    
    public void stateChanged(ChangeEvent evt)
    {
        handleFileModelEvent();
    }
    
    public void focusGained(FocusEvent e) 
    {
        if (resourceTable != null)
        {
            // Entering the URL field clears any table selection; valueChanged then sees no rows
            // and empties the field's text.
            resourceTable.clearSelection();
        }
    }
    
    public void focusLost(FocusEvent e) {}
    
    public void valueChanged( ListSelectionEvent event ) 
    {
        // Intermediate events while the user drags a selection are skipped; only the final
        // selection is processed.
        if( event.getValueIsAdjusting() ) return;
        
        int[] selectedRows = resourceTable.getSelectedRows();
        
        if (selectedRows.length > 0)
        {
            try
            {
                StringBuffer urls = new StringBuffer();
                for (int idx = 0; idx < selectedRows.length; idx++)
                {
                    FileModel model = (FileModel)tableModel.getRowModel(selectedRows[idx]);
                    if (urls.length() > 0) urls.append(';');
                    urls.append("dsdata:///" + model.getName());
                }
                getResourceUrlModel().setUrl(urls.toString());
                urlField.setText(urls.toString());
            }
            catch (Exception ex)
            {
            }
        }
        else
        {
            // Only the field text is cleared here; the model URL is not set directly.
            urlField.setText("");
        }
        
    }
    
    public void modelEditFailed(ModelEditFailureEvent event) 
    {
        try 
        {
            Exception ex = event.getException();
            String msg = GuiUtil.getMessage("ResourceUrlModel.apply.error.errorMessage", new Object[] { ex.getMessage() });
            String title = GuiUtil.getMessage("ResourceUrlModel.apply.error.title");
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
        } 
        catch (Exception ex) 
        {
            // A failure while showing the error is only logged, so the listener never throws back
            // into the framework.
            GuiUtil.logException(ex);
        }
    }

    public void modelEdited(ModelEditEvent event) 
    {
        //do nothing
    }
    
    public void modelCreated(ModelEditEvent event) 
    {
        //do nothing
    }
    
    public void modelDeleted(ModelEditEvent event) 
    {
        //do nothing
    }
    
    public void handleFocus(final String target) 
    {
        // Deferred until pending events have run; focus then moves to the component after the one
        // stored under the given key.
        SwingUtilities.invokeLater(
            new Runnable()
            {
                public void run()
                {
                    Component comp = (Component)focusComponents.get(target);
                    FocusManager.getCurrentManager().focusNextComponent(comp);
                }
            }
        );
    }
    
    public void actionPerformed(ActionEvent e)
    {
        //filter changed
        JTextField filterField = (JTextField)e.getSource();
        applyFilter(filterField.getText());
    }
}
