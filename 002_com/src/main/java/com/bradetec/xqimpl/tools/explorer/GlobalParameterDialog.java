/*
 * Lets the user build a global parameter string from one of three sources: a property in a
 * properties file (local or sonicfs), a Java system property, or a container deployment parameter.
 * It shows the string that the matching resolver produces. The constructor reads the workspace
 * connection, builds the controls and keeps any given parameter text. maInitialize then parses
 * that text through a shared VariableParser, built on first use, and pushes it back into the
 * controls. Every control change leads to updateGeneratedValue, which rebuilds
 * generatedValueString for the current mapper type; OK or Cancel sets returnValue and hides the
 * dialog, after which callers read getReturnValue and getGeneratedValue.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.esb.service.common.impl.ContainerDeploymentParameterVariableResolver;
import com.bradetec.esb.service.common.util.variables.PropertiesURLVariableResolver;
import com.bradetec.esb.service.common.util.variables.SystemPropertyVariableResolver;
import com.bradetec.esb.service.common.util.variables.VariableFactory;
import com.bradetec.esb.service.common.util.variables.VariableParser;
import com.bradetec.esb.service.common.util.variables.VariableParserImpl;
import com.bradetec.esb.service.common.util.variables.VariableResolverFactoryImpl;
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
import java.io.File;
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

public class GlobalParameterDialog extends JMADialog 
{    
    /**
     * returnValue starts at 0, so a dialog hidden without pressing OK reports OPTION_CANCEL.
     */
    public static final int OPTION_CANCEL       = 0;
    public static final int OPTION_APPROVE      = 1;

    public static final String SFC_PREFIX       = "${";
    public static final String SFC_SUFFIX       = "}";
    
    public static final String DOMAIN_NAME      = "DOMAIN_NAME";
    public static final String DSDATA_PROVIDER_URL  = "providerURL";
    
    /**
     * Index order matters: updateMappingUI, setGeneratedValue and updateGeneratedValue compare
     * against entries 0, 1 and 2 to pick the file, system-property and container branches.
     */
    private static String[] mapperTypeModel     = new String[] {
                                                    "Properties File",
                                                    "System Properties",
                                                    "Container Deployment Parameter"
                                                  };

    private JPartitionPanel dialogMainPanel;
    private JComboBox mapperType;
    private JTextField propFileField;
    private JLabel containerDeployPropLabel;
    private JTextField containerDeployPropField;
    private JLabel variableChooserLabel;
    private JComboBox variableChooser;
    private JTextField generatedValue;
    private JSonicFileChooser chooser;
    private JButton browseButton;
    private JPanel propertiesFilePanel;
    private JLabel propertiesFileLabel;
    private JLabel dynamicLabel;
    private JCheckBox dynamicCheckBox;
    
    /**
     * Set only by approveAction or cancelAction and read through getReturnValue once the dialog is
     * hidden.
     */
    private int returnValue;
    /**
     * Holds the initial parameter text until maInitialize parses it, then the last string built by
     * updateGeneratedValue; it stays null when the dialog was opened without a parameter and no
     * control has changed since.
     */
    private String generatedValueString;
    
    // System property names offered in the property chooser
    private static Set systemPropertiesKeySet 
        = System.getProperties().keySet();

    /**
     * Connection of the selected workspace window; it supplies the directory service and user name
     * for the file chooser, and the provider URL and domain name sent with sonicfs reads.
     */
    private DomainConnectionModel connectionInfo;
    
    /**
     * The static resolvers are shared by all dialogs: they build variable strings in
     * updateGeneratedValue and supply the scheme names under which getVariableParser registers
     * fresh resolver instances.
     */
    private static SystemPropertyVariableResolver systemPropertyResolver
        = new SystemPropertyVariableResolver();

    private static PropertiesURLVariableResolver propertiesURLresolver
        = new PropertiesURLVariableResolver();
    
    private static 
        ContainerDeploymentParameterVariableResolver containerPropertyResolver
        = new ContainerDeploymentParameterVariableResolver();

    /**
     * Built on the first call to getVariableParser and then shared by every dialog instance.
     */
    private static VariableParser variableParser                   = null;
    
    /**
     * Creates the parser and a resolver factory with one resolver per scheme, for file, system and
     * container variables; synchronized so that concurrent first calls build it only once.
     */
    private static synchronized VariableParser getVariableParser()
    {
        if ( variableParser != null )
        {
            return ( variableParser );
        }
        
        // Create the variable parser implementation

        variableParser = 
            new VariableParserImpl();

        VariableResolverFactoryImpl resolverFactory =
            new VariableResolverFactoryImpl();            
                    
        // Register the variable resolvers
        
        resolverFactory.registerResolver( 
            propertiesURLresolver.getScheme(),
            new PropertiesURLVariableResolver() );            

        resolverFactory.registerResolver( 
            systemPropertyResolver.getScheme(),
            new SystemPropertyVariableResolver() );
            
        resolverFactory.registerResolver(
            containerPropertyResolver.getScheme(),
            new ContainerDeploymentParameterVariableResolver() );            
                        
        // Set the variable resolver factory for resolving variables
        // into values in the variable parser
        
        variableParser.setVariableResolverFactory(resolverFactory);
                    
        return ( variableParser );
    }        
    
    public GlobalParameterDialog()
    {
        this( null );
    }
    
    public GlobalParameterDialog( String globalParameter )
    {
        super(MgmtConsole.getMgmtConsole(), "GlobalParameterDialog");        
        // Must run before initGlobalParameterDialog, because createVariables builds the file
        // chooser from this connection's directory service and user name.
        connectionInfo = MgmtConsole.getMgmtConsole().getSelectedWorkspaceWindow().getContext().getConnectionInfo();
        initGlobalParameterDialog( globalParameter );
    }
    
    private void initGlobalParameterDialog( String globalParam )
    {
        super.setTitle( "Global Parameter Dialog" );
        
        createVariables();
        createUI();
        
        // Only a non-empty parameter is kept, and it is not parsed here; maInitialize later turns
        // it back into control settings.
        if ( globalParam != null && !"".equals( globalParam ))
        {
            this.generatedValueString = globalParam;
        }
    }

    private void createVariables()
    {        
        dialogMainPanel = new JPartitionPanel(false, "p,r", "Global Parameter",
                                              5);


        mapperType = new JComboBox( mapperTypeModel );
        mapperType.setEditable( false );
        
        // The listener does not filter by event type, so both the deselect and select events of
        // one switch call updateMappingUI with the new selection; each call resets the rows the
        // same way, so the result does not change.
        mapperType.addItemListener( new ItemListener()
        {
            public void itemStateChanged( final ItemEvent e )
            {
                final String mappingType = (String)((JComboBox)e.getSource()).getSelectedItem();
                // Update display properties
                updateMappingUI( mappingType );
            }
        });

        propFileField = new JTextField();
        
        // Fires when Enter is pressed in the path field and reloads the property names from the
        // typed path.
        propFileField.addActionListener( new ActionListener()
        {
            public void actionPerformed( final ActionEvent e )
            {
                // Update variable chooser
                updateFileProperties();
            }
        });

        variableChooserLabel = new JLabel( "Property: " );
        variableChooser = new JComboBox();
        variableChooser.setEditable( false );

        // Any selection change rebuilds the generated value, including changes caused by reloading
        // or clearing the list.
        variableChooser.addItemListener( new ItemListener()
        {
            public void itemStateChanged( final ItemEvent e )
            {
                // Update Generated Value
                updateGeneratedValue();
            }
        });
        
        generatedValue = new JTextField();
        generatedValue.setEditable( false );
        
        // Used for locating properties files
        chooser = new JSonicFileChooser(connectionInfo.getDirectoryService(), connectionInfo.getUserName());
                            
        chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
        chooser.setDialogTitle("Select System Properties File");
        chooser.setIncludeAllFilter(false);
        // Lists only entries whose lower-cased name ends in .properties or .prop, so
        // APP.PROPERTIES is accepted; a null entry is rejected.
        chooser.addChoosableFileFilter(new JSonicFileChooser.SonicFileFilter(){
        public boolean accept(SonicFSFile f) {
        if (f != null) {
            String filename = f.getName().toLowerCase();
            return ((filename.endsWith(".properties")) || (filename.endsWith(".prop")));
        }
        return false;
        }
        public String getDescription() {
        return "Properties File";
        }
        });


        
        browseButton = new JButton("...");
        browseButton.setMargin(new Insets(1, 1, 1, 1));
        browseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Point the chooser at the current file's directory, or clear its selection
                try
                {
                    if ( !"".equals(propFileField.getText()) )
                    {
                        String fileName = propFileField.getText();
                        if (fileName.startsWith("sonicfs"))
                        {
                            chooser.setCurrentDirectory(
                                fileName.substring(0, fileName.lastIndexOf("/")));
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
                
                int result = chooser.showOpenDialog(
                                            GlobalParameterDialog.this.getParent());

                // Only an approved choice that returns a file updates the path field, stored as
                // the file's URL, and reloads the property list.
                if (result == JFileChooser.APPROVE_OPTION)                    
                {
                    SonicFSFile file = chooser.getSelectedFile();
                    if (file == null) 
                    {                    
                        return;
                    }
                    propFileField.setText(file.toURL());
                    updateFileProperties();
                }
            }
        });

        containerDeployPropLabel = new JLabel("Container Deployment Parameter:");
        containerDeployPropLabel.setVisible(false);
        
        containerDeployPropField = new JTextField();
        // Regenerates the value on every insert, removal or change, so the preview follows each
        // keystroke.
        containerDeployPropField.getDocument().addDocumentListener(new DocumentListener() {
            public void changedUpdate(DocumentEvent e) {
                updateGeneratedValue();
            }

            public void insertUpdate(DocumentEvent e) {
                updateGeneratedValue();
            }

            public void removeUpdate(DocumentEvent e) {
                updateGeneratedValue();
            }
        });
        // Hidden at start because the combo box begins on Properties File, and no item event fires
        // for that first selection.
        containerDeployPropField.setVisible(false);
        
        propertiesFileLabel = new JLabel("Properties File:");
        dynamicLabel = new JLabel("Dynamic:");
        dynamicCheckBox = new JCheckBox();
        // Toggling Dynamic rebuilds the generated value so the flag shows up in the file variable.
        dynamicCheckBox.addItemListener(new ItemListener() {
            public void itemStateChanged( final ItemEvent e )
            {
                // Update Generated Value
                updateGeneratedValue();
            }
        });        

    }
    
    private void createUI()
    {
        // Must run first, because it creates propertiesFilePanel, which the second addRow below
        // places.
        createPropertiesFileUI();
        
        // Rows appear top to bottom in this order; both the property chooser row and the container
        // row are added, and showContainer keeps exactly one of them visible.
        dialogMainPanel.addRow("Mapper Type", mapperType);
        dialogMainPanel.addRow(propertiesFileLabel, propertiesFilePanel);
        dialogMainPanel.addRow(variableChooserLabel, variableChooser);
        dialogMainPanel.addRow(containerDeployPropLabel, containerDeployPropField);
        
        dialogMainPanel.addRow(dynamicLabel, dynamicCheckBox);
        dialogMainPanel.addRow(new JLabel("Generated Value:"), generatedValue);
    }
    
    private void createPropertiesFileUI() {
        propertiesFilePanel = new JPanel(new PartitionLayout(false, "r,p", 0));
        propertiesFilePanel.add(propFileField);
        propertiesFilePanel.add(browseButton);
    }
    
    /**
     * Reconfigures the rows for the chosen source and always ends by rebuilding the generated
     * value. Switching to Properties File empties the path and unchecks Dynamic, so an earlier
     * file choice does not carry over.
     */
    private void updateMappingUI( final String mappingType )
    {
        // If the mappingType is "Properties File"
        if ( mappingType.equals(mapperTypeModel[0])) 
        {
            showContainer(false);
            showPropertiesFileRow(true);
            variableChooserLabel.setText("Property:");
            
            propFileField.setText("");
            dynamicCheckBox.setSelected(false);
            browseButton.grabFocus();
        }
        // mappingType is "System Properties"
        else if ( mappingType.equals(mapperTypeModel[1]))
        {
            // showPropertiesFileRow(false) empties the chooser before the names are added, so
            // repeated calls do not duplicate entries.
            showPropertiesFileRow(false);
            showContainer(false);
            variableChooserLabel.setText("System Property:");

            // List the system property names
            final Iterator it = systemPropertiesKeySet.iterator();

            // Names are added in the set's iteration order, not sorted; each addItem can fire item
            // events that regenerate the value.
            while ( it.hasNext() )
            {
                variableChooser.addItem( it.next() );
            }

            if (variableChooser.getItemCount() > 0)
            {
                variableChooser.setSelectedIndex(0);
                variableChooser.grabFocus();
            }
        }
        // mappingType is "Container Deployment Parameter"
        else if ( mappingType.equals(mapperTypeModel[2]))
        {
            // Hiding the file row also empties the chooser, which showContainer(true) then hides.
            showPropertiesFileRow(false);

            showContainer(true);
            containerDeployPropField.setText("");
            containerDeployPropField.grabFocus();
        }
        
        // In Properties File mode the chooser is empty at this point, so the generated value
        // becomes empty until a file is loaded.
        updateGeneratedValue();
    }
    
    /**
     * The container field and the property chooser exclude each other: true shows the field and
     * hides the chooser, false does the reverse.
     */
    private void showContainer(boolean show) {
        variableChooserLabel.setVisible(!show);
        variableChooser.setVisible(!show);
        containerDeployPropField.setVisible(show);
        containerDeployPropLabel.setVisible(show);
    }
    
    /**
     * Shows or hides the path and browse panel, its label and the Dynamic row together.
     */
    private void showPropertiesFileRow(boolean visible) {
        propertiesFilePanel.setVisible(visible);
        propertiesFileLabel.setVisible(visible);
        dynamicLabel.setVisible(visible);
        dynamicCheckBox.setVisible(visible);
        
        //needed to prevent the wrong properties from showing up when switching
        // back to Properties File type after SysProps or containerdeployment param
        variableChooser.removeAllItems();
    }
    
    /**
     * Read after the dialog closes; it is empty when the current inputs produce no variable.
     */
    public String getGeneratedValue()
    {
        return ( this.generatedValueString );
    }
    
    /**
     * Parses a parameter string and restores the controls it describes. The mapper type is
     * selected first because its listener runs updateMappingUI, which clears the path and the
     * chooser; only then are path, property and flag written. A parse failure is printed and
     * ignored, and a variable of none of the three kinds changes nothing.
     */
    private void setGeneratedValue( final String genValue )
    {
        // Select the appropriate value
        // based on the type of value
        try
        {    
            final VariableParser parser = 
                      getVariableParser();

            final VariableFactory.Variable resolved =
                      parser.getVariable(genValue);
            
            // Assign values based on the individual resolver type
            if ( resolved instanceof PropertiesURLVariableResolver.PropertyFileVariable )
            {                
                mapperType.setSelectedItem( mapperTypeModel[0] );
                final PropertiesURLVariableResolver.PropertyFileVariable variable =
                          (PropertiesURLVariableResolver.PropertyFileVariable)resolved;
                propFileField.setText( variable.getURL() );
                // Loads the file's keys so the stored property name can be selected; in a
                // non-editable combo box a name not among them is not selected, and the first key
                // stays selected.
                updateFileProperties();
                variableChooser.setSelectedItem( variable.getPropertyName() );
                // Set last; the checkbox listener then regenerates the value with the restored
                // flag.
                dynamicCheckBox.setSelected( variable.isDynamic() );
            }
            else if ( resolved instanceof SystemPropertyVariableResolver.SystemPropertyVariable )
            {
                mapperType.setSelectedItem( mapperTypeModel[1] );                
                final SystemPropertyVariableResolver.SystemPropertyVariable variable =
                          (SystemPropertyVariableResolver.SystemPropertyVariable)resolved;
                // If the stored name is not a current system property, the first name listed stays
                // selected.
                variableChooser.setSelectedItem( variable.getPropertyName() );                
            }
            else if ( resolved instanceof ContainerDeploymentParameterVariableResolver.ContainerDeploymentParameterVariable )
            {                
                final ContainerDeploymentParameterVariableResolver.ContainerDeploymentParameterVariable variable =
                          (ContainerDeploymentParameterVariableResolver.ContainerDeploymentParameterVariable)resolved;
                mapperType.setSelectedItem( mapperTypeModel[2] );
                containerDeployPropField.setText( variable.getPropertyName() );
            }
            
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
       
                
    }
    
    private void approveAction()
    {
        returnValue = OPTION_APPROVE;
        setVisible( false );
    }
    
    private void cancelAction() 
    {
        returnValue = OPTION_CANCEL;
        setVisible( false );
    }
    
    public int getReturnValue()
    {
        return ( this.returnValue );
    }
    
    /**
     * Rebuilds the preview and generatedValueString from the selected mapper type. Both are
     * cleared first, so each early return, and a blank container parameter, leaves an empty result
     * rather than an old one.
     */
    private void updateGeneratedValue()
    {
    	final String mappingType = (String)mapperType.getSelectedItem();
        String property = "";
        String output = "";        
        generatedValue.setText("");
        generatedValueString="";
        
        // If the mappingType is "Properties File"
        if ( mappingType.equals(mapperTypeModel[0]))
        {
            // Return if there is no property to read
            if (variableChooser.getSelectedItem() == null || variableChooser.getItemCount()<1) {
            	return;
            }
            
            // The path is passed as typed, together with the chosen key and the Dynamic flag; the
            // resolver turns the three into the variable text.
            final String file = propFileField.getText();
            property = (String)variableChooser.getSelectedItem();
            final boolean isDynamic = dynamicCheckBox.isSelected();            
            
            if ( file == null || "".equals( file ) ||
                 property == null || "".equals( property ))
            {
            }
            output = propertiesURLresolver.createVariable( file, property, isDynamic ).toString();
        }
        // mappingType is "System Properties"
        else if ( mappingType.equals(mapperTypeModel[1]))
        {            
            // Return if there is no property to read
            if (variableChooser.getSelectedItem() == null || variableChooser.getItemCount()<1) {
            	return;
            }
            property = (String)variableChooser.getSelectedItem();
            
            output = systemPropertyResolver.createVariable( property ).toString();
            
           
        }
        else if ( mappingType.equals(mapperTypeModel[2]))
        {
            property = containerDeployPropField.getText();
            // Only non-blank text yields a value, and surrounding spaces are trimmed, so "  port "
            // and "port" give the same string.
            if (property != null && !"".equals(property.trim()))
            {
                output = containerPropertyResolver.createVariable( property.trim() ).toString();
            }
        }        
        // A mapper type matching none of the three entries reaches here with output still empty.
        generatedValue.setText(output);        
        generatedValueString = output;
    }
    
    protected void maCleanup()
    {
    }
    
    /**
     * Places the form at the top of the content pane and applies plain dialog decorations only
     * when the default look-and-feel setting and the current look and feel both allow them. It
     * then restores any initial parameter into the controls.
     */
    protected void maInitialize()
    {
        final Container contentPane = getContentPane();
        
        contentPane.add(dialogMainPanel, BorderLayout.NORTH);

        // Enable window decorations when the look and feel supports them
        if( JDialog.isDefaultLookAndFeelDecorated() )
        {
            final boolean supportsWindowDecorations = 
                UIManager.getLookAndFeel().getSupportsWindowDecorations();
            if (supportsWindowDecorations) 
            {
                getRootPane().setWindowDecorationStyle(JRootPane.PLAIN_DIALOG);
            }
        }
        
        // Null when the dialog was opened without a parameter. Restoring fires the control
        // listeners, which replace generatedValueString with the regenerated text.
        if (generatedValueString != null) {
        	setGeneratedValue(generatedValueString);
        }
    }
    
    /**
     * Builds two new actions on each call, OK first and then Cancel; each records the choice and
     * hides the dialog.
     */
    public Action[] getButtonActions()
    {
        final Action[] actions = new Action[2];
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
     * Reloads the property chooser with the keys of the file named in the path field, emptying the
     * list first so that any failure leaves it empty and the value blank. A file: URL must name an
     * existing file ending in .prop or .properties, checked case-sensitively here. sonicfs URLs
     * are read through a connection carrying the workspace provider URL and domain name, and any
     * other protocol is reported as not found.
     */
    private void updateFileProperties()
    {
    	// Remove the old items
    	variableChooser.removeAllItems();
    	
    	final String filePath = propFileField.getText();
    	
    	if ( filePath != null && !"".equals( filePath ))
    	{
    		
    		InputStream inputStream = null;
    		
    	    try
    	    {
			    URL fileURL;
			    if (filePath.startsWith("sonicfs"))
			    {
			    	// sonicfs URLs need their own stream handler
			    	fileURL = new URL(null, filePath, new Handler());
			    }
			    else
			    {
			    	fileURL = new URL(filePath);
			    }			    
	
			    // The protocol is compared case-insensitively and decides how the stream is
			    // opened.
			    final String protocol = fileURL.getProtocol();
	
			    if ("file".equalsIgnoreCase(protocol))
			    {
			        // getFile keeps the URL path without decoding it, so file:/tmp/a.properties
			        // becomes /tmp/a.properties, while a %20 in the path stays as written.
			        final File localFile = new File(fileURL.getFile());			        
			        if (localFile.exists() && 
			        		(localFile.getName().endsWith(".prop") || localFile.getName().endsWith(".properties")))
			        {
        	            inputStream = fileURL.openStream();
			        }
			        else
			        {
			            MgmtConsole.getMgmtConsole().notifyMessage(2, 
			            						"Unable to locate the properties file.", true);
			            return;
			        }
			    }
			    else if ("sonicfs".equalsIgnoreCase(protocol))
			    {
			         final URLConnection connection = fileURL.openConnection();
			         if (connection == null) 
			         {
	                     MgmtConsole.getMgmtConsole().notifyMessage(2, 
								"Unable to locate the properties file.", true);
	                     return;
			         }

	                 // Both request properties must be set before getInputStream, because a
	                 // URLConnection rejects them once it is connected.
	                 connection.setRequestProperty(DSDATA_PROVIDER_URL, connectionInfo.getUrl());
                     connection.setRequestProperty(DOMAIN_NAME, connectionInfo.getDomainName());
		   
   	                 inputStream = connection.getInputStream();
			    }
			    else
			    {
			        MgmtConsole.getMgmtConsole().notifyMessage(2, 
							"Unable to locate the properties file.", true);
			        return;
			    }
			    
		        final Properties prop = new Properties();
		        prop.clear();
		        prop.load(inputStream);

	            // Only the key names are used, listed in the Properties table's hash order rather
	            // than file order.
	            final Iterator it = prop.keySet().iterator();

	            while ( it.hasNext() )
	            {
	            	variableChooser.addItem(it.next());
	            }

	            // Select the first option if there are elements in the list
	            if (variableChooser.getItemCount() > 0)
	            {
	            	// Selecting the first key fires the chooser listener, so the preview shows
	            	// that property right away.
	            	variableChooser.setSelectedIndex(0);
	            }
		    }
			catch ( MalformedURLException mue )
			{
    	        // A path that cannot be parsed as a URL gets its own message; every other failure
    	        // falls to the general handler below.
    	        MgmtConsole.getMgmtConsole().notifyMessage(2, 
					"Invalid path for the properties file.", true);
			}
    	    catch ( Exception e )
    	    {
    	    	// The message includes the exception's own text, for example a read or connection
    	    	// error.
    	    	MgmtConsole.getMgmtConsole().notifyMessage(2, 
						"An error occured while trying to read the properties file. \n"+
                        "Error:" + e.getMessage(), true);
    	    }
    	    finally
    	    {
    	    	// Runs on every path, including the early returns, where the stream is still null;
    	    	// an error while closing is ignored.
    	    	if (inputStream != null) 
    	    	{
    	    		try 
    	    		{
    	    			inputStream.close();
    	    		}
    	    		catch (IOException e) 
    	    		{
    	    			
    	   	    	}
    	    	}
    	    }
    	}
    }
}
