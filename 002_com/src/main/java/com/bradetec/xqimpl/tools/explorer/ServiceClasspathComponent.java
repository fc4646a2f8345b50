/*
 * Tabbed editor for the container, type and instance classpaths of a service, bound to model
 * aspects through a ModelEditMediator. The constructor only stores the mediator and title key.
 * init must be called next, because it builds every field and tab and sets the isolation level
 * that the tab enabling and the three edit rules read. The classloading text fields are
 * display-only, and document listeners on them disable the matching exclusion list when it reads
 * "Parent First". Each classpath row is a ClasspathComponent whose browse button opens a dialog;
 * the dialog loads the row's semicolon-separated text into a table and writes the table back on
 * OK, while propertyChange turns those buttons on and off.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.propsheets.ClasspathPanel;
import com.bradetec.ma.gui.table.IModelTableModel;
import com.bradetec.ma.gui.util.BasicAction;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.ViewAspectAdapter;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.layout.PartitionLayout;

/**
 * Tabbed pane holding the container, type and instance classpath components,
 * each with a button that will, on activation, display the ClasspathDialog.
 */
public class ServiceClasspathComponent  extends JTabbedPane implements DocumentListener, PropertyChangeListener  
{

	/**
	 * Display-only bindings of the type and instance classloading aspects; their text drives
	 * enableFields.
	 */
	private JTextField typeCLTextField ;
	private JTextField instanceCLTextField;
	/**
	 * Editable exclusion lists, disabled while the matching classloading field reads "Parent
	 * First".
	 */
	private JTextField typeELTextField ;
	private JTextField instanceELTextField;
	
	private ClasspathComponent typeClasspath ;
	private ClasspathComponent instanceClasspath;
	private ClasspathComponent conatinerClasspath;
	
	private ModelEditMediator modelEditMediator;
	private String title = "";
	/**
	 * -1 means init has not stored a level yet; propertyChange uses it to keep the browse buttons
	 * off until then.
	 */
	private int isolationLevel = -1;

	 public ServiceClasspathComponent(ModelEditMediator modelEditMediator, String title) 
	{
		
		this.modelEditMediator = modelEditMediator;
		this.title = title;
	}
	 
	 /**
	   * Override the setEnabled method to enable the browse buttons when we are
	   * enabled too.
	   */
	  public void setEnabled(boolean enabled)
	  {

		  // Only the three browse buttons are toggled; text field editability comes from the edit
		  // rules. These components are created in init, so this must not run before it.
		  typeClasspath.setEnabled(enabled);
		  instanceClasspath.setEnabled(enabled);
		  conatinerClasspath.setEnabled(enabled);
	  }

	  public void init(int isolationLevel)
	{
		  // The pane is built before the level is stored, but the edit rules read isolationLevel
		  // only inside isEditableInEditor, so they see whatever value is current at each check.
		  createClasspathPane();
		  this.isolationLevel = isolationLevel;
		  enableDisableTabs(isolationLevel);
	}

	/**
	   * Builds the UI.
	   */
	  private void createClasspathPane()
	  {
		  	typeCLTextField = new JTextField(20);
		  	instanceCLTextField= new JTextField(20);
		  	typeELTextField = new JTextField(20);
			instanceELTextField= new JTextField(20);
		  // EditRule.NEVER binds the classloading fields for display only, while the exclusion
		  // lists below use ALWAYS.
		  new JTextFieldAdapter(
			  ModelAspectId.forName("typeClassLoading"),
			  typeCLTextField,
				 EditRule.NEVER,
			  null,
			  modelEditMediator);
		  new JTextFieldAdapter(
				  ModelAspectId.forName("instanceClassLoading"),
				  instanceCLTextField,
					 EditRule.NEVER,
				  null,
				  modelEditMediator);
		  new JTextFieldAdapter(
					  ModelAspectId.forName("typeExclusionList"),
					  typeELTextField,
						 EditRule.ALWAYS,
					  null,
					  modelEditMediator);
		  new JTextFieldAdapter(
						  ModelAspectId.forName("instanceExclusionList"),
						  instanceELTextField,
							 EditRule.ALWAYS,
						  null,
						  modelEditMediator);
		 
		  // The title given to the constructor is a message key, resolved here.
		  setBorder(BorderFactory.createTitledBorder(GuiUtil.getMessage(title)));
		  // Tab order fixes the indexes used by enableDisableTabs: 0 container, 1 type, 2
		  // instance.
		  addTab( GuiUtil.getMessage("ServiceTypesView.service.container.title"), createContainerPanel());
		  addTab( GuiUtil.getMessage("ServiceTypesView.service.type.title"), JPartitionPanel.wrap(createTypePanel()));
		  addTab( GuiUtil.getMessage("ServiceTypesView.service.instance.title"), JPartitionPanel.wrap(createInstancePanel()));
		  addListeners();
	  }
	  
	  private void addListeners()
	  {
		  typeCLTextField.getDocument().addDocumentListener(this );
		  instanceCLTextField.getDocument().addDocumentListener(this );
	  }
	  
	  private JPanel createTypePanel()
	  {
		  JPartitionPanel typePanel = new JPartitionPanel();

		  // The rule reads the outer isolationLevel on every check, so it follows the value stored
		  // by init rather than the -1 in place while the panel is being built.
		  EditRule er = new 	EditRule() 	{

			  	public boolean	isEditableInEditor(
		                ViewAspectAdapter viewAspectAdapter,
		                ModelEditMediator  modelEditMediator)
		            {
		            	
		            	// The type classpath is editable at service instance and service type isolation,
		            	// and read-only at container isolation and for any other value.
		            	switch (isolationLevel)
		            	{
		    			
		    			    case ServiceTypeModel.ISOLATION_SERVICEINSTANCE:
		    			    	return true;
		    			    case ServiceTypeModel.ISOLATION_SERVICETYPE:    
		    			    	return true;
		    			    case ServiceTypeModel.ISOLATION_CONTAINER:    
		    			    	return false;
		    			    default:
		    			    	return false;
		            	}
		            	
		            };
		            
		        };
		  typeClasspath = new ClasspathComponent("typeClasspath",modelEditMediator,er);
		  
		  typePanel.addRow( GuiUtil.getMessage("ServiceTypesView.service.classpath.title"),  typeClasspath);
		  typePanel.addRow(GuiUtil.getMessage("ServiceTypesView.service.classloading.title"),typeCLTextField );
		  typePanel.addRow( GuiUtil.getMessage("ServiceTypesView.service.exclusionlist.title"),typeELTextField );
		  
		  return typePanel;
	  }
	  private JPanel createContainerPanel()
	  {
		  
		  JPanel tempPanel= new JPanel();
		  tempPanel.setLayout(new BorderLayout());
		  JPartitionPanel	containerPanel = new JPartitionPanel();
		  EditRule er = new 	EditRule() 	{

			  	public boolean	isEditableInEditor(
		                ViewAspectAdapter viewAspectAdapter,
		                ModelEditMediator  modelEditMediator)
		            {
		            	
		            	// The container classpath is editable at every known level and
		            	// read-only only for an unknown level.
		            	switch (isolationLevel)
		            	{
		    			
		    			    case ServiceTypeModel.ISOLATION_SERVICEINSTANCE:
		    			    	return true;
		    			    case ServiceTypeModel.ISOLATION_SERVICETYPE:    
		    			    	return true;
		    			    case ServiceTypeModel.ISOLATION_CONTAINER:    
		    			    	return true;
		    			    default:
		    			    	return false;
		            	}
		            	
		            };
		            
		        };
		  conatinerClasspath = new ClasspathComponent("containerClasspath",modelEditMediator,er);
		  containerPanel.addRow( GuiUtil.getMessage("ServiceTypesView.service.classpath.title"),  conatinerClasspath);
		  // Placing the partition panel at NORTH of a BorderLayout keeps its single row at its
		  // preferred height at the top of the tab instead of stretching it.
		  tempPanel.add(containerPanel, BorderLayout.NORTH);
	    				    		  
		  return tempPanel;
	  }
	  
	  private JPanel createInstancePanel()
	  {
		  JPartitionPanel instancePanel = new JPartitionPanel();
		  
		  EditRule er = new 	EditRule() 	{

			  	public boolean	isEditableInEditor(
		                ViewAspectAdapter viewAspectAdapter,
		                ModelEditMediator  modelEditMediator)
		            {
		            	
		            	// The instance classpath is editable only at service instance isolation.
		            	switch (isolationLevel)
		            	{
		    			
		    			    case ServiceTypeModel.ISOLATION_SERVICEINSTANCE:
		    			    	return true;
		    			    case ServiceTypeModel.ISOLATION_SERVICETYPE:    
		    			    	return false;
		    			    case ServiceTypeModel.ISOLATION_CONTAINER:    
		    			    	return false;
		    			    default:
		    			    	return false;
		            	}
		            	
		            };
		            
		        };
        instanceClasspath = new ClasspathComponent("instanceClasspath",modelEditMediator,er);  
		instancePanel.addRow( GuiUtil.getMessage("ServiceTypesView.service.classpath.title"),  instanceClasspath);
		instancePanel.addRow( GuiUtil.getMessage("ServiceTypesView.service.classloading.title"), instanceCLTextField );
		instancePanel.addRow(GuiUtil.getMessage("ServiceTypesView.service.exclusionlist.title"), instanceELTextField );
		return instancePanel;
	  }
	  
	  // Tab 0 is the container, 1 the type and 2 the instance classpath
	  private void enableDisableTabs( int serviceTypeIsolation)
	  {
		 // Higher levels progressively disable tabs from the instance tab inward; the container
		 // tab stays enabled for every known level.
		 switch (serviceTypeIsolation)
		 {
			 
			 // Example: ISOLATION_SERVICETYPE enables tabs 0 and 1 and disables 2, while an
			 // unknown level such as the initial -1 disables all three.
			 case ServiceTypeModel.ISOLATION_SERVICEINSTANCE:
				 setEnabledAt(2,true);
				 setEnabledAt(1,true );
				 setEnabledAt(0,true );
				 break;
				 
			case ServiceTypeModel.ISOLATION_SERVICETYPE:				 
					 setEnabledAt(2,false );
					 setEnabledAt(1,true );
					 setEnabledAt(0,true );
					 break;
				 
			case ServiceTypeModel.ISOLATION_CONTAINER: 
					 setEnabledAt(2,false );
					 setEnabledAt(1,false );
					 setEnabledAt(0,true );
					 break;
					 
				 default:
					 setEnabledAt(2,false );
					 setEnabledAt(1,false );
					 setEnabledAt(0,false );
					 break;
		 }
	  }
	  
	/**
	 * Re-evaluated on insertions and attribute changes; removals alone trigger no update.
	 */
	public void insertUpdate(DocumentEvent e) {
		enableFields();		
	}
	public void removeUpdate(DocumentEvent e) {
	}

	public void changedUpdate(DocumentEvent e) {
		enableFields();
		
	}
	
	private void enableFields()
	{
		boolean enableField = false;
		// Exact, case-sensitive match: "Parent First" disables and locks the type exclusion list,
		// and any other text, including empty, enables it.
		enableField = typeCLTextField.getText().equals("Parent First");
		typeELTextField .setEnabled(!enableField);
		typeELTextField .setEditable(!enableField);
		// The instance pair is evaluated independently in the same way.
		enableField = instanceCLTextField.getText().equals("Parent First");
		instanceELTextField .setEnabled(!enableField);
		instanceELTextField .setEditable(!enableField);
	}
	  /**
	   * This method gets called when a bound property is changed.
	   * @param evt A PropertyChangeEvent object describing the event source
	   *          	and the property that has changed.
	   */

	  public void propertyChange(PropertyChangeEvent evt) {
	          // we only care about a particular property change event
	          if (evt.getPropertyName().equals("hasUnappliedChanges")) {
	        	  // Buttons are enabled only while the mediator reports unapplied changes and init
	        	  // has stored a level; for example, a value of true with the level still at -1
	        	  // leaves them disabled.
	        	  setEnabled(((Boolean)evt.getNewValue()).booleanValue() && isolationLevel != -1);

	        }
	      
	    }

	/**
	   * The ClasspathComponent is a panel containing a JTextField
	   * for the text classpath and a button that will, on activation
	   * of the button, display the ClasspathDialog.
	   */
	  public final class ClasspathComponent extends JPanel
	  {
	  	/**
	  	 * Holds the classpath as one semicolon-separated string, which the dialog reads from and
	  	 * writes back to.
	  	 */
	  	protected JTextField textField = null;
	  	protected String aspectID =  "";
	  	protected ModelEditMediator modelEditMediator =  null;

	  	JButton browseButton    = null;
	  	
	  	EditRule er = null;
	  	/**
	  	   * Constructor
	  	   */
	  	public ClasspathComponent(String aspectID,ModelEditMediator  mediator, EditRule er)
	  	{
	  		super();
	  		setLayout(new PartitionLayout(false, "r,p", 0));

	  		this.aspectID = aspectID;
	  		this.modelEditMediator = mediator;
	  		this.er = er;
	  		// initUI needs the aspect id, mediator and rule, so it runs only after they are
	  		// assigned.
	  		initUI();
	  	}
	  	
	  	/**
	  	   * Build the UI.
	  	   */
	  	public void initUI()
	  	{
	  		
	  		textField =new JTextField(20);
	  		// The supplied edit rule decides whether this text field is editable, independently of
	  		// the button.
	  		new JTextFieldAdapter(ModelAspectId.forName(aspectID),textField,er,null, modelEditMediator);
	  		add(textField);
	  		browseButton = new JButton(new BrowseAction());
	  		browseButton.setMargin(new Insets(1, 2, 1, 2));
	  		// Starts disabled; only setEnabled, driven by the outer component, turns it on.
	  		browseButton.setEnabled(false);
	  		add(browseButton);
	  	}
	  	
	  	
	  	
	  	/**
	  	   * Override the setEnabled method to enable the button when we are
	  	   * enabled too.
	  	   */
	  	public void setEnabled(boolean enabled)
	  	{
	  		// Only the button changes; the text field keeps following its edit rule.
	  		browseButton.setEnabled(enabled);
	  	}

	  	public class BrowseAction extends AbstractAction
	  	{
	  		public BrowseAction()
	  		{
	  			super("...");
	  		}

	  		public void actionPerformed(ActionEvent e)
	  		{
	  			// A new dialog is built on every click, so no dialog state carries over between
	  			// openings.
	  			ClasspathDialog dialog = new ClasspathDialog();
	  			dialog.setVisible(true);
	  			
	  		}
	  	}



	  	public class ClasspathDialog extends JConfigDialog
	  	{
	  		protected ServiceClassPathPanel classpath = null;

	  		public ClasspathDialog()
	  		{
	  			super(MgmtConsole.getMgmtConsole(), GuiUtil.getMessage("ServiceTypesView.service.classpath.dialog.title"), null);
	  			initTile();
	  		}
	  		
	  		private void initTile()
	  		{
	  			setTitle( GuiUtil.getMessage("ServiceTypesView.service.classpath.dialog.title"));
	  		}

	  		protected void initForm() throws Exception
	  		{}


	  		protected void initUI() throws Exception
	  		{
	  			// The table is filled from the owning component's text field before the panel is
	  			// added, so the dialog shows the current entries.
	  			classpath = new ServiceClassPathPanel(this);
	  			classpath.initUI();
	  			classpath.getClasspathText();
	  			getContentPane().add(classpath);
	  		}


	  		/**
	  		   * The OK button action
	  		   */
	  		public BasicAction getDefaultOKAction()
	  		{
	  			return new OkAction(this);
	  		}

	  		/**
	  		   * Action to be used as the default action by the ConfigDialog.
	  		   * Verifies and carries out the changes that have been made on
	  		   * this dialog.
	  		   */
	  		public  class OkAction extends BasicGuiAction
	  		{
	  			protected ClasspathDialog dialog = null;

	  			public OkAction(ClasspathDialog ownerDialog)
	  			{
	  				super("dialog.ok");
	  				dialog = ownerDialog;
	  			}
	  			public void actionPerformed(ActionEvent evt)
	  			{
	  				// The table is written to the text field first; the dialog closes only if its
	  				// own mediator then reports no unapplied changes, and otherwise it stays open.
	  				ClasspathDialog.this.classpath.setClasspathText();
	  				if (!dialog.getMediator().hasUnappliedChanges()) {
	  					dialog.dispose();
	  				}
	  			}
	  		}
	  	}

	  	public class ServiceClassPathPanel extends ClasspathPanel
	  	{
	  		protected JConfigDialog dialog = null;

	  		public ServiceClassPathPanel(JConfigDialog dialog)
	  		{
	  			super(dialog);
	  			this.dialog = dialog;
	  		}
	  		
	  		public void setClasspathText()
	  		{
	              // Entries are joined with ";" and no trailing separator: "a.jar" and "lib/b.jar"
	              // give "a.jar;lib/b.jar", and an empty table gives "".
	              StringBuilder buffer = new StringBuilder();
	  			try
	  			{
	  				Iterator i = ((IModelTableModel)m_classpathTable.getModel()).getContents().iterator();

	  				while (i.hasNext())
	  				{
	  					buffer.append((String)i.next());

	  					if (i.hasNext())
	  					{
	  						buffer.append(";");
	  					}
	  				}
	  			}
	  			catch (Exception e)
	  			{
	  				// On failure the message goes to the console, and the text field still
	  				// receives whatever was joined before the error.
	  				MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to build classpath view", e, true);
	  			}

	  			ClasspathComponent.this.textField.setText(buffer.toString());
	  		}

	  		public void getClasspathText()
	  		{
	  			try
	  			{
	  				String value = ClasspathComponent.this.textField.getText();
	  				// StringTokenizer drops empty tokens, so "a.jar;;b.jar;" yields two rows and
	  				// an empty field gives an empty table.
	  				StringTokenizer tn = new StringTokenizer(value, ";");
	  				ArrayList contents = new ArrayList();

	  				while (tn.hasMoreTokens())
	  				{
	  					Object path =  tn.nextToken();
	  					if (path != null ) 
	  					{
	  						contents.add(path);
	  					}
	  				}
	  				((IModelTableModel)m_classpathTable.getModel()).setContents(contents);
	  			}
	  			catch (Exception e)
	  			{
	  				MgmtConsole.getMgmtConsole().notifyMessage(4, "Failed to build classpath view", e, true);
	  			}
	  		}
	  	}
	  }  
	  
	}
