package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.config.XQConfiguration;
import com.bradetec.xqimpl.config.XQConfigurationException;
import com.bradetec.xqimpl.config.XQFileConfig;
import com.bradetec.xqimpl.tools.explorer.model.FileModel;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileFilter;

import modelobjects.framework.EditForm;
import modelobjects.framework.ModelEditFailureEvent;
import modelobjects.framework.ModelEditFailureListener;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.layout.PartitionLayout;
import modelobjects.util.StringMatcher;
import modelobjects.util.swing.ModelListTableModel;

/**
 * Dialog for displaying the form for configuring file component configuration settings
 */
public class ResourceFormDialog extends JDialog implements ChangeListener, ModelEditFailureListener, ContextPersistence {
	private ModelEditMediator mediator;
	private boolean accepted = false;
	private InitialContext initialContext;
	/**
	 * Create the dialog
	 * @param parentDialog
	 * @param tableModel
	 */
	public ResourceFormDialog(JDialog parentDialog, 
							ModelListTableModel tableModel, 
							InitialContext initialCont, 
							String fileFilter, 
							String fileFilterDescription) {
		super(parentDialog,
			   GuiUtil.getMessage("ResourceUrlChooser.filesview.title"),
			   true);
		
		initialContext = initialCont;
		
		// This registers with a static listener list, so every path that closes the dialog must go
		// through handleDialogClose to unregister. Otherwise the listener list keeps the dialog
		// alive.
		FileModel.addChangeListener(this);

		init(parentDialog, tableModel, fileFilter, fileFilterDescription);
		// closing also goes through handleDialogClose so we can remove ourselves as listener
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		addWindowListener(new WindowAdapter(){
			public void windowClosing(WindowEvent e) {
				handleDialogClose(false);
			}
		});
	}

	/**
	 * Initialize the dialog
	 * @param parentDialog the parent dialog. 
	 * @param tableModel the model used for updating the table after create or edit
	 */
	private void init(JDialog parentDialog,
						ModelListTableModel tableModel,
						String fileFilter,
						String fileFilterDescription) 
	{
		// create the model factory
		mediator =  new ModelEditMediator();
		FilesView.FileModelFactory modelFactory = new FilesView.FileModelFactory(initialContext);
		FilesView.FileEditFormManager editFormManager = new FilesView.FileEditFormManager(modelFactory);
		
		mediator.addModelEditFailureListener(this);
		ModelDescriptor jmsQueueModelDescriptor = null;
		try {
			// If building the descriptor fails, the error is only logged and a null descriptor is
			// passed to the EditForm below.
			jmsQueueModelDescriptor =  FileInstanceModelDescriptor.createModelDescriptor(this);
		} catch (Exception me) {
			GuiUtil.logException(me);
		}
		
		JPanel allPanel = new JPanel(new BorderLayout());
		
		ResourceForm form = new ResourceForm(mediator, initialContext, true);
		
		ResourceForm.ImportAction ia = form.getImportAction();
		ia.setTitle(GuiUtil.getMessage("FilesView.import.dialog.title"));
		// The import chooser is restricted to the caller's pattern. Directories are always shown
		// so the user can navigate.
		ia.setFileFilter(new TargetFileFilter(fileFilter, fileFilterDescription));
		
		editFormManager.addEditForm(new EditForm(jmsQueueModelDescriptor, form, mediator));
		JPanel temp = new JPanel(new PartitionLayout(true, "r", 4));
		temp.add(form);
		allPanel.add(temp, BorderLayout.CENTER);
		
		allPanel.add(buildButtonPanel(), BorderLayout.SOUTH);

		
		/**
		 * Display the instance editor.
		 */
		try {
			// Starts the dialog on a fresh new instance. Failures are swallowed, leaving the form
			// without an object being edited.
			editFormManager.createAndEditNewInstance();
		} catch (Exception e) {
			// ignored
		}
		
		getContentPane().add(allPanel);
		// Gives an initial size so addNotify and validate can compute a real preferred size. The
		// dialog is then shrunk or grown to fit and centred on the parent.
		this.setBounds(0,0,500,400);
		this.addNotify();
		this.validate();
		this.setSize(getPreferredSize());
		this.validate();
		this.setLocationRelativeTo(parentDialog);
	}
	/**
	 * Build the panel containing just the OK and Cancel buttons
	 * 
	 * @return the JPanel containing the buttons.
	 */
	private JPanel buildButtonPanel()
	{
		JPanel buttonPanel = new JPanel (new PartitionLayout(false, "r,p,p", 4));
		/**
		 * OK Button
		 */
		AbstractAction okAction = new OKAction(this);
		JButton okButton =  GuiUtil.configJButton(okAction, 
										"com.bradetec.xqimpl.tools.explorer.gui", 
										"ResourceForm.ok");
		Integer mnemonic = (Integer) okAction.getValue(Action.MNEMONIC_KEY);
		if(mnemonic != null) {
			okButton.setMnemonic(mnemonic.intValue());
		}
		/**
		 * Cancel
		 */
		JButton cancelButton = GuiUtil.configJButton(new CancelAction(), 
										"com.bradetec.xqimpl.tools.explorer.gui", 
										"ResourceForm.cancel");
	
		// The empty first panel takes the resizable "r" slot, pushing OK and Cancel to the right.
		buttonPanel.add(new JPanel());
		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		return buttonPanel;
	}
	
	/**
	 * Find out if the user clicked on the OK or cancel button
	 * @return true if OK was clicked, false otherwise.
	 */
	public boolean getAccepted() {
		return accepted;
	}
	
	
  public FileModel getFileModel() {
    return (FileModel)mediator.getModel().getModelObject();
  }
	
	/**
	 * Remove ourselves as a listener and hide ourself
	 * @param accept true if the app state was changed with the OK button. 
	 */
	private void handleDialogClose(boolean accept) {
		FileModel.removeChangeListener(this);
		accepted = accept;
		setVisible(false);
		dispose();
	}
	
	/**
	 * Implementation of ChangeListener. Called if the application state changes because
	 * the OK button was hit.
	 */
	public void stateChanged(ChangeEvent e) 
	{
		// Any FileModel change closes the dialog as accepted, including changes not caused by this
		// dialog's OK button.
		handleDialogClose(true);
	}
	
	public void modelEditFailed(ModelEditFailureEvent event) 
	{
		try {
			Exception ex = event.getException();
			JOptionPane.showMessageDialog(this, 
		                 GuiUtil.getMessage("FilesView.apply.error.errorMessage", 
				                     new Object [] {ex.getMessage()}),
		                 GuiUtil.getMessage("FilesView.apply.error.title"),
		                 JOptionPane.ERROR_MESSAGE);
	
		} catch (Exception ex) {
			GuiUtil.logException(ex);
		}
	}
	
	private class OKAction extends AbstractAction
	{
		private JDialog parent = null;
	
		OKAction(JDialog parent) {
			this.parent = parent;	
		}
		
		public void actionPerformed(ActionEvent e)
		{
			try {
	
				mediator.apply();
				// Only reached if apply did not throw. A failed apply keeps the dialog open and
				// accepted false.
				handleDialogClose(true);
			} catch (Exception myInEx) {
				accepted = false;
				String errMessage = GuiUtil.getMessage("ResourceUrlChooser.apply.error.errorMessage",
				                   new Object[] {myInEx.getMessage()});
				String errTitle = GuiUtil.getMessage("ResourceUrlChooser.apply.error.title");
				JOptionPane.showMessageDialog(parent,
				                errMessage,
				                errTitle,
				                JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
	/**
	 * Cancel the dialog
	 */
	private class CancelAction extends AbstractAction
	{
		public void actionPerformed(ActionEvent e)
		{
			handleDialogClose(false);
		}
	}
	
	/**
	 * Filters the import file chooser by a name pattern. Directories are
	 * always accepted.
	 */
	private class TargetFileFilter extends FileFilter
	{
		private String filterDescription;
		private String fileFilter;
		TargetFileFilter(String filter, String description) {
			fileFilter = filter;
			filterDescription = description;
		}
		/**
		 * Return whether or not the file name matches the filter pattern, using
		 * StringMatcher.parsePattern(fileFilter, true)
		 *
		 * @param f the file to match against the pattern 
		 * @return true if the file is a directory or its name matches, false otherwise
		 */
		public boolean accept(File f)
		{
			// The pattern is parsed again on every call. A null file is rejected rather than
			// thrown on.
			StringMatcher matcher = StringMatcher.parsePattern(fileFilter, true);
			if (f != null && f.isDirectory()) {
				return true;
			}
			else if (f != null && f.getName() != null && matcher.matches(f.getName())) {
				return true;
			}
			return false;
		}
		
		public String getDescription() {
			return filterDescription;
		}
	}
	/**
	 * Add the file described by the configuration.
	 */
	public void addComponent(XQConfiguration config) 
			throws XQConfigurationException
	{
	  // This dialog is passed as the persistence handler, so adding a file routes back through
	  // this class, while update and delete do nothing.
	  try {
	    FileConfigUtil.addFile(new FileModel(initialContext, (XQFileConfig)config, false), initialContext, this);
	  } catch (NamingException e) {
	    throw new XQConfigurationException(e);
	  }
	}
	/**
	 * No persistence provided.
	 */
	public void updateComponent(XQConfiguration config) 
			throws XQConfigurationException
	{
	}
	/**
	 * No persistence provided
	 */
	public void deleteComponent(XQConfiguration config) 
			throws XQConfigurationException
	{
	}

	  public InitialContext getInitialContext() {
	    return initialContext;
	  }

	  /**
	   * The config manager behind the naming context.
	   */
	  public XQConfigManager getXQConfigMgr() {
	    try {
	      return XQConfigManager.getInstance(initialContext.getEnvironment());
	    } catch (NamingException e) {
	      return null;
	    }
	  }
}
