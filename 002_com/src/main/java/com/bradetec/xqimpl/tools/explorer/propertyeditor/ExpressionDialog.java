/*
 * Dialog base that lets a user build an expression from one of three sources: a key in a
 * properties file, a JVM system property, or a container deployment parameter. The constructor
 * creates the controls and lays them out. The stored default text is turned back into control
 * settings only in maInitialize, through the subclass's setGeneratedValue. Changes to the type,
 * property, dynamic box or parameter field call the subclass's updateGeneratedValue, which keeps
 * generatedValueString current. Properties files are read over a URL connection carrying the
 * domain's provider URL and name, and their keys fill the property chooser.
 */
package com.bradetec.xqimpl.tools.explorer.propertyeditor;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.ma.gui.file.JSonicFileChooser;
import com.bradetec.ma.gui.util.BasicGuiAction;
import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JPartitionPanel;
import com.bradetec.mx.config.util.SonicFSFile;
import com.bradetec.xqimpl.util.sonicfs.Handler;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import modelobjects.layout.PartitionLayout;

public abstract class ExpressionDialog extends JMADialog
{
	/**
	 * Private and set only by the Ok and Cancel actions. It starts at 0, so a dialog closed any
	 * other way reports OPTION_CANCEL.
	 */
	private int returnValue;
    public static final int OPTION_CANCEL = 0;
    public static final int OPTION_APPROVE = 1;

	/**
	 * Names of the request properties sent with the properties-file connection in
	 * updateFileProperties.
	 */
	private static final String DOMAIN_NAME = "DOMAIN_NAME";
	private static final String DSDATA_PROVIDER_URL = "providerURL";
        
    public abstract void updateGeneratedValue();

    protected String generatedValueString;
	
	/**
	 * Order matters: the subclass and updateMappingUI test selections against indexes 0, 1 and 2,
	 * and the first entry is the combo's initial selection.
	 */
	protected static String[] typeModel = {"Properties File"
		                                  , "System Properties"
		                                  , "Container Deployment Parameter"
	};
	
	protected JTextField generatedValue;

	
	protected JComboBox variableChooser;
	protected JTextField propFileField;
	protected JCheckBox dynamicCheckBox;
	protected JTextField containerDeployPropField;
    protected JComboBox mapperType;
	
    private JPartitionPanel dialogMainPanel;
    private JLabel containerDeployPropLabel;
    private JLabel variableChooserLabel;
    private JSonicFileChooser chooser;
    private JButton browseButton;
    
    private JPanel propertiesFilePanel;
    private JLabel propertiesFileLabel;
    private JLabel dynamicLabel;
	
    /**
     * A key view of the system properties object that exists when this class loads, shared by all
     * dialogs and read each time the system-property type is chosen.
     */
    private static Set systemPropertiesKeySet = System.getProperties().keySet();
	
    private DomainConnectionModel connectionInfo;
    
    public ExpressionDialog( DomainConnectionModel connectionInfo )
    {
        this(null, connectionInfo);
    }
    
	/**
	 * connectionInfo must be set before createVariables, because the file chooser built there
	 * needs its directory service and user name. createUI then places the components made there. A
	 * non-empty defValue is only stored here and is applied later by maInitialize.
	 */
	public ExpressionDialog( String defValue, DomainConnectionModel connectionInfo
                           )
	{
		super( MgmtConsole.getMgmtConsole(), "ExpressionDialog");
		
		this.connectionInfo = connectionInfo;
		
		createVariables();
		
		createUI();
		
		if (defValue != null && !"".equals(defValue))
		{
			generatedValueString = defValue;
		}
	}
	
	public void setTitle(String title)
	{
		super.setTitle(title);
	}
	
	private void createVariables()
	{
		
		dialogMainPanel = new JPartitionPanel(false, "p,r", "Generate Expression", 5);
		
		mapperType = new JComboBox(typeModel);
		mapperType.setEditable(false);
		mapperType.addItemListener(new ItemListener(){
			
			public void itemStateChanged(ItemEvent e)
			{
				String mappingType = (String)((JComboBox)e.getSource()).getSelectedItem();
				updateMappingUI(mappingType);
			}
		});
		
		propFileField = new JTextField();		
		// Pressing Enter in the file field reloads the chooser from the typed path.
		propFileField.addActionListener(new ActionListener(){
			
			public void actionPerformed(ActionEvent e)
			{
				updateFileProperties();
			}
			
		});
		
		variableChooserLabel = new JLabel("Property: ");	  
		variableChooser = new JComboBox();
		variableChooser.setEditable(false);
		// Fires on selection changes, including the one a combo makes when its first item is
		// added. The output is therefore recomputed as the chooser fills.
		variableChooser.addItemListener(new ItemListener(){
			
			public void itemStateChanged(ItemEvent e)
			{
				updateGeneratedValue();
			}
		});
		
		generatedValue = new JTextField();
		generatedValue.setEditable(false);
        
		chooser = new JSonicFileChooser(connectionInfo.getDirectoryService(), connectionInfo.getUserName());
		chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
		chooser.setDialogTitle("Select System Properties File");
        chooser.setIncludeAllFilter(false);
        // Only names ending in .properties or .prop, in any letter case, are listed, and the
        // all-files filter is turned off.
        chooser.addChoosableFileFilter(new JSonicFileChooser.SonicFileFilter()
		{
			public boolean accept(SonicFSFile f)
			{
				if(f != null)
				{
					String filename = f.getName().toLowerCase();
					return (filename.endsWith(".properties") || filename.endsWith(".prop"));
				}
				return false;
			}
			
			public String getDescription()
			{
				return "Properties File"; 
			}
			
		});
		
		browseButton = new JButton("...");
        browseButton.setMargin(new Insets(1, 1, 1, 1));
	    browseButton.addActionListener(new ActionListener() 
	    {
	        public void actionPerformed(ActionEvent event) 
	        {
	            try
	            {
	                // Text with the custom file-system prefix opens the chooser in its parent
	                // folder; ".../dir/a.properties" starts in ".../dir". Text without a slash
	                // makes substring(0, -1) throw, and the catch then just clears the selection.
	                if(!"".equals(propFileField.getText()))
	                {
	                    String fileName = propFileField.getText();
	                    if(fileName.startsWith("sonicfs"))
	                    {
	                        chooser.setCurrentDirectory(fileName.substring(0, fileName.lastIndexOf("/")));
	                    }
	                }
	                else
	                {
	                    chooser.setSelectedFile(null);
	                }
	            }
	            catch (Exception e)
	            {
	                chooser.setSelectedFile(null);
	            }
	            
	            int result = chooser.showOpenDialog(getParent());
	            if (result == JFileChooser.APPROVE_OPTION)
	            {
	                SonicFSFile file = chooser.getSelectedFile();
	                if (file == null)
	                {
	                    return;
	                }
	                // The chosen file is stored as its URL text, which is the form
	                // updateFileProperties parses.
	                propFileField.setText(file.toURL());
	                updateFileProperties();
	            }
	        }
	    });
		
		containerDeployPropLabel = new JLabel("Container Deployment Parameter:");
		containerDeployPropLabel.setVisible(false);
		containerDeployPropField = new JTextField();
		// Every edit in the parameter field, including programmatic setText, recomputes the
		// expression.
		containerDeployPropField.getDocument().addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				updateGeneratedValue();
			}
			public void insertUpdate(DocumentEvent e)
			{
				updateGeneratedValue();
			}
			public void removeUpdate(DocumentEvent e)
			{
				updateGeneratedValue();
			}
		});	
		containerDeployPropField.setVisible(false);

		propertiesFileLabel = new JLabel("Properties File:");		
		dynamicLabel = new JLabel("Dynamic:");
		dynamicCheckBox = new JCheckBox();
		dynamicCheckBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e) {
				updateGeneratedValue();
			}
		});
	}
	
	/**
	 * All rows are added once here; updateMappingUI only toggles their visibility.
	 */
	private void createUI()
	{
		createPropertiesFileUI();
		
		dialogMainPanel.addRow("Type", mapperType);
		dialogMainPanel.addRow(propertiesFileLabel, propertiesFilePanel);
		dialogMainPanel.addRow(variableChooserLabel, variableChooser);
		dialogMainPanel.addRow(containerDeployPropLabel, containerDeployPropField);
		dialogMainPanel.addRow(dynamicLabel, dynamicCheckBox);
		dialogMainPanel.addRow(new JLabel("Generated Value:"), generatedValue);
	}
	
	private void createPropertiesFileUI()
	{
		propertiesFilePanel = new JPanel(new PartitionLayout(false, "r,p", 0));
		propertiesFilePanel.add(propFileField);
		propertiesFilePanel.add(browseButton);
		
	}
	
	
	/**
	 * Each branch switches the visible rows, and every showPropertiesFileRow call also empties the
	 * chooser, so keys from the previous source never remain. The closing updateGeneratedValue
	 * refreshes the output for the new type.
	 */
	private void updateMappingUI(String mappingType)
	{
		if (mappingType.equals(typeModel[0]))
		{
			//Type: Properties File
						
			showContainer(false);
			showPropertiesFileRow(true);
			variableChooserLabel.setText("Property:");
			propFileField.setText("");
			dynamicCheckBox.setSelected(false);
			
			browseButton.grabFocus();
		}
		else if (mappingType.equals(typeModel[1]))
		{
			
			showPropertiesFileRow(false);
			showContainer(false);
			variableChooserLabel.setText("System Property:");
			
			// Keys are added in the property set's iteration order, which is hash order, not
			// sorted.
			Iterator it = systemPropertiesKeySet.iterator();
			while (it.hasNext())
			{
				variableChooser.addItem(it.next());
			}
			
			if (variableChooser.getItemCount() > 0)
			{
				variableChooser.setSelectedIndex(0);
				variableChooser.grabFocus();	
			}			
		}
		else if (mappingType.equals(typeModel[2]))
		{	
			showPropertiesFileRow(false);
			showContainer(true);
			containerDeployPropField.setText("");
			containerDeployPropField.grabFocus();
		}
		
		updateGeneratedValue();
	}
    
	private void showContainer( boolean show )
    {
	    variableChooserLabel.setVisible(!show);
	    variableChooser.setVisible(!show);
	    containerDeployPropField.setVisible(show);
	    containerDeployPropLabel.setVisible(show);
    }
	
	private void showPropertiesFileRow( boolean visible )
	{
		propertiesFilePanel.setVisible(visible);
	    propertiesFileLabel.setVisible(visible);
	    dynamicLabel.setVisible(visible);
	    dynamicCheckBox.setVisible(visible);
        // updateMappingUI relies on this side effect: every call clears the chooser, whichever
        // flag is passed.
        variableChooser.removeAllItems();
	}
	
	public abstract void setGeneratedValue( String genValue );
		
	public String getGeneratedValue()
	{
		return generatedValueString;
	}
		
	private void approveAction()
	{
        returnValue = ExpressionDialog.OPTION_APPROVE;
        setVisible(false);
	}
		
	private void cancelAction()
	{
        returnValue = ExpressionDialog.OPTION_CANCEL;
		setVisible(false);
	}
	
	public int getReturnValue()
	{
		return returnValue;
	}
	
	/**
	 * Adds the main panel and uses plain dialog decoration when the look and feel draws its own
	 * frames. It then replays the stored default expression so the controls open already
	 * populated.
	 */
	protected void maInitialize()
	{
		Container contentPane = getContentPane();
		
		contentPane.add(dialogMainPanel, BorderLayout.NORTH);
		
        //initializing windows style
        if (JDialog.isDefaultLookAndFeelDecorated())
        {
            boolean supportsWindowDecorations = UIManager.getLookAndFeel().getSupportsWindowDecorations();
            if (supportsWindowDecorations)
            {
                getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
            }
        }
        
        if(generatedValueString != null)
        {
            setGeneratedValue(generatedValueString);
        }
	}
	
	protected void maCleanup()
	{
		
	}
	
	public Action[] getButtonActions()
	{
		Action actions[] = new Action[2];
		actions[0] = new OkAction();
		actions[1] = new CancelAction();
		return actions;
	}
	
	class OkAction extends BasicGuiAction
	{
		public OkAction()
		{
			super("dialog.ok");
		}
			
		public void actionPerformed(ActionEvent evt)
		{
			approveAction();
		}
	}

	class CancelAction extends BasicGuiAction
	{
		public CancelAction()
		{
			super("dialog.cancel");
		}
		
		public void actionPerformed(ActionEvent evt)
		{
			cancelAction();
		}
	}
	
    /**
     * Rebuilds the chooser from the properties file named in the field. The chooser is emptied
     * first, so an empty path or any failure leaves it empty. Text with the custom prefix is
     * parsed with its own Handler, and other text with the standard parser. Any protocol other
     * than that scheme is refused with a message; a file: URL, for example, parses but stops at
     * the protocol check.
     */
    protected void updateFileProperties()
    {
    	variableChooser.removeAllItems();
    	String filePath = propFileField.getText();
    	
    	if ((filePath == null) || "".equals(filePath))
    		return;
    	
    	
        InputStream inputStream = null;
        try
        {
            URL fileURL = null;
            
            if(filePath.startsWith("sonicfs"))
            {
                fileURL = new URL(null, filePath, new Handler());
            }
            else
            {
                fileURL = new URL(filePath);
            }
            
            String protocol = fileURL.getProtocol();
            if(!"sonicfs".equalsIgnoreCase(protocol))
            {
                MgmtConsole.getMgmtConsole().notifyMessage(2, "Unable to locate the properties file.", true);
                return;
            }
            
            URLConnection connection = fileURL.openConnection();
            if (connection == null)
            {
                MgmtConsole.getMgmtConsole().notifyMessage(2, "Unable to locate the properties file.", true);
                return;
            }
            
            // set request properties
            connection.setRequestProperty(DSDATA_PROVIDER_URL, connectionInfo.getUrl());
            connection.setRequestProperty(DOMAIN_NAME, connectionInfo.getDomainName());

            inputStream = connection.getInputStream();
            Properties prop = new Properties();
            
            prop.clear();
            prop.load(inputStream);
            
            // Adding the first key selects it, which fires the chooser's listener; the explicit
            // selection below keeps index 0 chosen.
            Iterator it = prop.keySet().iterator();
            while (it.hasNext())
            {
                variableChooser.addItem(it.next());
            }
            
            if(variableChooser.getItemCount() > 0)
                variableChooser.setSelectedIndex(0);
            
        }
        catch (MalformedURLException mue)
        {                
            MgmtConsole.getMgmtConsole().notifyMessage(2, "Invalid path for the properties file.", true);
            return;
        }
        catch (Exception e)        
        {
            MgmtConsole.getMgmtConsole().notifyMessage(2, "An error occured while trying to read the properties file. \nError:" + e.getMessage(), true);
            return;
        }
        finally
        {
            // Runs on every path, including the returns inside the catch blocks; a failure while
            // closing is ignored.
            if (inputStream != null)
            {
                try
                {
                    inputStream.close();
                }
                catch (IOException ie)
                {
                    // do nothing
                }
            }
        }        
    }
	
}
