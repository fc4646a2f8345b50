package com.bradetec.xqimpl.tools.explorer;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;

import modelobjects.framework.EditForm;
import modelobjects.framework.EditFormManager;
import modelobjects.framework.ModelEditEvent;
import modelobjects.framework.ModelEditFailureEvent;
import modelobjects.framework.ModelEditFailureListener;
import modelobjects.framework.ModelEditListener;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.TableFormMediator;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.util.swing.ModelListTableModel;

/**
 * Abstract base class for all views 
 * that can (or have to) display forms. 
 * 
 * 
 */
public abstract class AbstractView 
extends JPanel
implements ListSelectionListener, ModelEditListener, ModelEditFailureListener, TreeNodeEditorForm, IViewWithAnnotationsAction
{
    /** 
     * I18N files reside here. 
     */
    public static final String  DEFAULT_GUI_I18N = "com.bradetec.xqimpl.tools.explorer.gui";        //$NON-NLS-1$    
    
    /** 
     * Table buttons reside here. 
     */
    public static final String  DEFAULT_BUTTON   = "TableButtonBar";        //$NON-NLS-1$
    
    /**
     * Default empty array that can be passed to methods that 
     * take an array of Objects to avoid having to instantiate a
     * new Object[] 0.
     */
    protected static final Object[] EMPTY_ARRAY = new Object[0];
    
    private IXQContract             m_contract;
    private DefaultMutableTreeNode  m_parent;

	/**
	 * Action for refreshing models from our config location.
	 */
	private Action refreshAction;
	
	private Action annotationsAction;
    
    /** Whether the model cache for this view has been pulled at least once... */
    private boolean cacheInitialized = false;
    
    /**
     * Default constructor.
     */
    public AbstractView()
    {
        this( null, null );
    }

    /**
     * Constructor.
     * 
     * @param a_contract
     *            the JNDI node that we're working off.
     * @param a_parent
     *            parent node of this node
     */
    public AbstractView( IXQContract a_contract, DefaultMutableTreeNode a_parent )
    {
        super(new BorderLayout( 4, 4 ));

        m_contract = a_contract;
        m_parent = a_parent;
    }
    
    /**
     * Schedules the initialization of the model cache for this view.
     * Invokes {@link AbstractView#updateViewModels()}, which should be overriden
     * by subclasses that need it, to populate table models (if any).
     */
    public void addNotify()
    {
    	super.addNotify();
    	// Only the first attachment with a contract schedules the load; views built with the
    	// default constructor have no contract and never load here.
    	if (!getCacheInitialized() && getJndiNode() != null) {
            // Deferred to the event queue so the load runs after the component is fully attached.
            SwingUtilities.invokeLater( new InitializeModelCache() );
    	}
    }

	/**
	 * Created lazily so hasRefreshActionInstance can tell whether anyone has asked for it.
	 */
	public Action getRefreshAction() {
		if (refreshAction==null) {	
			refreshAction = new RefreshAction();
		}
		return refreshAction;
	}
	
	public boolean hasRefreshActionInstance() {
		return refreshAction != null;
	}

    /**
     * Updates the view models of this view.
     */
    public void refresh() {
        updateViewModels();
	}
    
    /**
     * @return an Action to bring up the annotation editor
     */
    public Action getAnnotationsAction() {
		if (annotationsAction == null) {	
			annotationsAction = new AnnotationAction(this);
		}
		return annotationsAction;
	}

    /**
     * Releases the references held by this view.
     */
    public void destroy()
    {
        m_contract = null;
        m_parent = null;
    }
    
    /**
     * Returns the named message from the XQExplorer
     * I18N file. 
     * 
     * @param key The string passed to the I18N code.
     * 
     * @return the descriptive message for the key.
     */
    public static String getMessage( String key )
    {
        return GuiUtil.getMessage( key );
    }
    
    /**
     * Returns the named message from the XQExplorer
     * I18N file. 
     * 
     * @param key The string passed to the I18N code.
     * @param args params to the I18N message format.
     * 
     * @return the descriptive message for the key.
     */
    public static String getMessage( String key, Object[] args )
    {
        return GuiUtil.getMessage( key, args );
    }
    
    /**
     * Icons are not loaded here.
     * 
     * @param name fully-qualified class name of the icon.
     * 
     * @return always null.
     */
    public static ImageIcon getIcon( String name )
    {
        return null;
    }
    
    protected JButton configJButton( Action a_action, String a_text, String a_tooltip )
    {
    	return GuiUtil.configJButton(a_action, a_text, a_tooltip);
    }
    
    public JPanel getTableButtonBar( TableFormMediator mediator, String viewPrefix )
    {        
    	return GuiUtil.getTableButtonBar(mediator, viewPrefix);
    }
    
    public JPanel getFormButtonBar( EditFormManager formManager, String viewPrefix )
    {
    	return GuiUtil.getFormButtonBar(formManager, viewPrefix);
    }
	
	protected void enableActions() {
	}

    protected abstract JTable getViewTable();
              
    /**
     * Gets the <code>EditFormManager</code>.  
     * 
     * @return the form manager.
     */
    public abstract EditFormManager  getFormManager(); 
    
    /**
     * Return the <code>IXQContract</code> for this
     * view.
     * 
     * @return  the saved config of this view.
     */
    protected IXQContract getJndiNode()
    {
        return m_contract;
    }

    /**
     * Return the parent node.
     * 
     * @return the node above where this is
     *         located in the Explorer's tree.
     */
    protected DefaultMutableTreeNode getParentNode()
    {
        return m_parent;
    }
    
    protected abstract String getMessagePrefix();
    
    /**
     * Allows subclasses to update their view models.
     * It is called during initial view display
     * to fill the view models.
     */
    protected void updateViewModels() {
		// override as needed
	}

    /**
     * Hook that subclasses can override to provide behavior
     * when this view's container gains selection within the tree.
     */
    protected void viewSelectionGained() {
    	// override as needed
    }
    
	/**
	 * This method will log the stack trace for the given
	 * exception.
	 * @param e The exception to log.
	 */
	protected static void logException(Exception e) {
		GuiUtil.logException(e);
	}
	
	/**
	 * @return Whether the model cache for this view has been pulled at least once...
	 */
	protected boolean getCacheInitialized() {
		return cacheInitialized;
	}
	
	/**
	 * Update the state flag indicating whether the model cache for this view 
	 * has been pulled at least once...
	 */
	protected void setCacheInitialized(boolean cacheInitialized) {
		this.cacheInitialized = cacheInitialized;
	}
	
	/**
	 * A form editing a brand-new model always counts as unapplied, even if no field was touched.
	 */
	public boolean hasUnappliedChanges() {
		EditFormManager formManager = getFormManager();
		if (formManager == null) {
			return false;
		}
		boolean addingModel = formManager.getEditModelAsNewObject();
		if (addingModel) {
			return true;
		} else {
			return formManager.hasUnappliedChanges();
		}
	}
	
	/**
	 * Returns true when nothing needed saving or the apply cleared the changes.
	 */
	public boolean saveUnappliedChanges() {
		EditFormManager formManager = getFormManager();
		if (formManager == null) {
			return true;
		}
		boolean saveNeeded = hasUnappliedChanges();
		if (saveNeeded) {
			formManager.getApplyAction().actionPerformed(null);
		} 
		return !hasUnappliedChanges();
	}
		
	/**
	 * Always returns true; with no form manager there is nothing to discard.
	 */
	public boolean discardUnappliedChanges() {
		EditFormManager formManager = getFormManager();
		if (formManager == null) {
			return true;
		}
		if (hasUnappliedChanges()) {
			formManager.discardEdit();
		}
		return true;
	}
	
	// methods required by ListSelectionListener
    public void valueChanged(ListSelectionEvent e) {
        // Ignores intermediate events while a selection is still being dragged, so actions are
        // re-enabled once per final selection.
        if (e.getValueIsAdjusting()
            || (getViewTable() != null && getViewTable()
                .getSelectionModel().getValueIsAdjusting())) {
            return;
        }
		enableActions();
    }
    
    // methods required by ModelEditFailureListener
	public void modelEditFailed(ModelEditFailureEvent evt) {
		try {
			Exception e = evt.getException();
			logException(e);
			JOptionPane.showMessageDialog(this,
				getMessage(getMessagePrefix() + ".apply.error.errorMessage", new Object[] {e.getMessage()}), 
				getMessage(getMessagePrefix() + ".apply.error.title"), 
				JOptionPane.ERROR_MESSAGE);
		} catch (Exception e) {
			logException(e);
		}
	}
	
	// methods required by ModelEditListener
	public void modelEdited(ModelEditEvent evt) {
	}
	
	public void modelCreated(ModelEditEvent evt) {
	}
	
	public void modelDeleted(ModelEditEvent evt) {
	}

	/**
	 * Subclasses must override makeModelDescriptor and makeEditFormComponent; the defaults return
	 * null and the form would be built from nulls.
	 */
	protected EditForm makeEditForm(Object rootModel) {
		ModelEditMediator editMediator = new ModelEditMediator();
		ModelDescriptor modelDescriptor = makeModelDescriptor(rootModel);
		JComponent editComponent = makeEditFormComponent(rootModel, modelDescriptor, editMediator);
		EditForm editForm = new EditForm(modelDescriptor, editComponent, editMediator);
		editForm.addModelEditFailureListener(this);
		return editForm;
	}
	
	protected ModelDescriptor makeModelDescriptor(Object rootModel) {
		return null;
	}
	
	protected JComponent makeEditFormComponent(Object rootModel, ModelDescriptor modelDescriptor, ModelEditMediator editMediator) {
		return null;
	}

	/**
	 * Assumes getViewTable is non-null here, unlike valueChanged which checks it.
	 */
	public int getSelectedRowsCount() {
		return getViewTable().getSelectedRowCount();
	}

	public Object[] getSelectedRowModels() {
		JTable viewTable = getViewTable();
        int selectedCount = viewTable.getSelectedRowCount();

        // if no rows are selected, return empty array:
        if (selectedCount <= 0) {
            return EMPTY_ARRAY;
        }

        int [] rows = viewTable.getSelectedRows();
        // Probably an unexpected case-- what happens when we have a 
        // nonzero selectedCount but no values in rows... but just in case...
        if (rows.length <= 0) {
            return EMPTY_ARRAY;
        }

        // Sized by selectedCount; if rows is shorter, trailing slots stay null.
        Object[] rowModels = new Object[selectedCount];
        TableModel model = viewTable.getModel();
        int x = Math.min(selectedCount, rows.length);
        for (int ii = 0; ii < x; ii++) {
			// The table model must be a ModelListTableModel or this cast fails.
			rowModels[ii] = ((ModelListTableModel) model).getRowModel(rows[ii]);
        }
        return rowModels;
	}

	/**
	 * Helper class to put menu/toolbar action into the queue.
	 */	
	private class RefreshAction extends AbstractAction
	{
		/**
		 * This method puts a request to refresh all models
		 * into the queue.
		 */
		public void actionPerformed(ActionEvent evt) {
			SwingUtilities.invokeLater( new RefreshModelCache() );
		}
	}
	
	/**
	 * Helper class used to refresh the domains node
	 * of this view's context.
	 * 
	 * This class can be 'put' into the queue for processing.
	 */
	private class RefreshModelCache implements Runnable 
	{
	    public void run()
	    {
    		try {
    			ConfigUI.displayHourGlass();
    			// Get the domains node.
    			IXQDomain dns = 
    					SonicWaveDomainsNode.getNodeForDomain(getJndiNode().getXQConfigMgr());		
    			// Refreshes the whole domain node of this view's config manager, not only this
    			// view.
    			dns.refresh();
    		}
    		finally {
    			ConfigUI.cancelHourGlass();
    		}		
	    }
	}
	
	public static class DefaultTableFormMediator 
	extends TableFormMediator 
	{  
		private EditFormManager editFormManager;
		private JTable          viewTable;
		private String viewPrefix;
			
		public DefaultTableFormMediator(JTable viewTable, EditFormManager editFormManager, String viewPrefix) {
			super(viewTable, editFormManager);
			this.viewTable = viewTable;
			this.editFormManager = editFormManager;
			this.viewPrefix = viewPrefix;
		}
		
		/**
		 * Returns true when switching may proceed: Yes applies and proceeds only if the apply
		 * cleared the changes, No discards, Cancel or closing the dialog blocks the switch.
		 */
		public boolean handleUnappliedChanges() {
			if (editFormManager.hasUnappliedChanges()) {
				// Asks the user if he wants to restore or apply when switching models
				int returnVal = JOptionPane.showConfirmDialog(viewTable, 
					GuiUtil.getMessage(viewPrefix + ".unapplied.confirm"), //$NON-NLS-1$
					GuiUtil.getMessage(viewPrefix + ".unapplied.confirm.title"),  //$NON-NLS-1$
					JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.WARNING_MESSAGE);
				if (returnVal == JOptionPane.YES_OPTION) {
					editFormManager.getApplyAction().actionPerformed(null);
					return !editFormManager.hasUnappliedChanges();
				} else if (returnVal == JOptionPane.NO_OPTION) {
					editFormManager.discardEdit();
					return true;
				} else {
					return false;
				}
			} else {
				return true;
			}
		}
		
		public boolean confirmDelete(Object model) {
			int result = JOptionPane.showConfirmDialog(viewTable,
				AbstractView.getMessage(viewPrefix + ".delete.confirm"), //$NON-NLS-1$
				AbstractView.getMessage(viewPrefix + ".delete.confirmTitle"),  //$NON-NLS-1$
				JOptionPane.YES_NO_OPTION);
			return result == JOptionPane.YES_OPTION;
		}		
	} 	
	
	/**
	 * Helper class used to update the cache of models asynchronously.
	 * 
	 * This class is intended to be run on the event dispatch thread
	 * (e.g. with javax.swing.SwingUtilities.invokeLater())
	 */
	class InitializeModelCache implements Runnable
	{
		/**
		 * Re-checks the flag because addNotify may queue several of these before the first one
		 * runs.
		 */
		public void run() {
            if (getCacheInitialized()) {
                return;
            }
            // set the cache to initialized so that if
            // the user clicks really fast we only process one request.
            setCacheInitialized(true);
    		try {
    			ConfigUI.displayHourGlass();
                // The hourglass is always cancelled, even if loading throws.
                updateViewModels();
            }
            finally {
                ConfigUI.cancelHourGlass();
            }
        }
	}
}
