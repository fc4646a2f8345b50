/*
 * Shows a modal dialog that asks for a queue name and a broker or cluster, then writes a new queue
 * entry into the directory configuration. The "..." button opens a chooser, filtered by
 * BrokerViewElementFilter, and keeps the choice as a BrokerItem or ClusterItem in basicItem. OK
 * reads the chosen parent's Queues element, refuses a name that is already there, adds a new
 * attribute set with default flags and commits it in one directory transaction. Success or Cancel
 * sets m_return and hides the dialog, which lets launchDialog return. A failure shows an error box
 * and leaves the dialog open. The directory service handle comes from the XQConfigManager at build
 * time and is cleared when the dialog closes.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.config.ComponentChooserDialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IPluginFilter;
import com.bradetec.mf.common.IDSTransaction;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.IDeltaDirElement;
import com.bradetec.mf.common.dirconfig.IDirElement;
import com.bradetec.mx.config.ConfigServerFactory;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IConfigServer;
import com.bradetec.xqimpl.config.XQConfigManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import modelobjects.layout.PartitionLayout;

/**
 * This class displays a dialog that allows for the editing of a queue
 * name. It can also display the same dialog for first time creation
 * Buttons include OK and Cancel.
 */
public final class QueueCreationDialog extends JDialog implements ActionListener
{
    /**
     * The broker or cluster picked through the chooser; stays null until a choice of either type
     * is made, and the OK handler reads it.
     */
    private BasicItem basicItem = null;

    /**
     * Null unless OK succeeded, so closing the window or pressing Cancel makes launchDialog return
     * null.
     */
    private String        m_return;
    private JButton       m_okButton;
    private JButton       m_cancelButton;
    private JButton       m_brokerButton;
    private FormTextField m_queueTextField;

    private FormTextField m_brokerTextField;

    /**
     * Set by connect during buildUI and set back to null by disconnect; the OK handler needs it to
     * read and write the queue configuration.
     */
    private IDirectoryFileSystemService m_dfs;


    /**
     * Short forms use an editable name field and the default title taken from the message bundle.
     */
    public QueueCreationDialog( JFrame aParent, XQConfigManager aMgr, String aQueueName )
    {
        this(aParent, aMgr, aQueueName, false, null);
    }

    public QueueCreationDialog( JDialog aParent, XQConfigManager aMgr, String aQueueName )
    {
        this(aParent, aMgr, aQueueName, false, null);
    }
    
    /**
     * When aFixedFlag is true the given queue name is shown but cannot be edited; a null aTitle
     * falls back to the bundle title.
     */
    public QueueCreationDialog( JFrame aParent, XQConfigManager aMgr, String aQueueName, boolean aFixedFlag, String aTitle )
    {
        super( aParent, ((aTitle == null)? GuiUtil.getMessage("QueueCreationDialog.title"): aTitle), true );
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        buildUI( aParent, aMgr, aQueueName, aFixedFlag);
    }

    public QueueCreationDialog( JDialog aParent, XQConfigManager aMgr, String aQueueName, boolean aFixedFlag, String aTitle )
    {
        super( aParent, ((aTitle == null)? GuiUtil.getMessage("QueueCreationDialog.title"): aTitle), true );
        setDefaultCloseOperation( WindowConstants.DISPOSE_ON_CLOSE );
        buildUI( aParent, aMgr, aQueueName, aFixedFlag);
    }

    /**
     * setVisible blocks here because the dialog is modal, so m_return has already been set by the
     * button handler when it is read.
     */
    public String launchDialog()
    {
        setVisible( true );
        dispose();

        return m_return;
    }

    private void buildUI( Component aParent, XQConfigManager aMgr, String aQueueName, boolean aFixedFlag)
    {
        // Must run first: it creates the text fields that the following lines fill and disable.
        layoutContents();

        // preset saved info
        if( aQueueName != null )
        {
            m_queueTextField.setText( aQueueName );
        }

        if( aFixedFlag )
        {
            m_queueTextField.setEnabled( false );
        }

        // A failed connection is only logged; the dialog still opens and m_dfs stays null.
        try
        {
            connect( aMgr );
        }
        catch( Exception e )
        {
            GuiUtil.logException( "QueueCreationDialog: Failed to BuildUI", e);
        }

        pack();
        setResizable( false );
        setLocationRelativeTo( aParent );
    }

    /**
     * The empty panel in the first, resizable column pushes the OK and Cancel buttons to the
     * right.
     */
    private JPanel buildButtonBar()
    {
        JPanel panel = new JPanel( new PartitionLayout( false, "r,p,p", 4 ) );

        m_okButton = new JButton( "OK" );
        m_okButton.setMnemonic( 'O' );
        m_okButton.addActionListener( this );

        m_cancelButton = new JButton( "Cancel" );
        m_cancelButton.setMnemonic( 'C' );
        m_cancelButton.addActionListener( this );

        panel.add( new JPanel() );
        panel.add( m_okButton );
        panel.add( m_cancelButton );
        return panel;
    }


    private void layoutContents()
    {
        FormPanel panel = new FormPanel( 2 );
        panel.setBorder(BorderFactory.createTitledBorder(""));

        // name
        m_queueTextField = new FormTextField( 30 );
        m_brokerTextField = new FormTextField( 30 );
        m_brokerButton = new JButton("...");
        // Opens the broker or cluster chooser against the configuration server of the plugin
        // currently selected in the console.
        m_brokerButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                try
                {
                    ComponentChooserDialog chooser;

                    IPluginFilter filter = new BrokerViewElementFilter();
                    
                    IPluginContext ctx = MgmtConsole.getMgmtConsole().getSelectedWorkspaceWindow().getSelectedPlugin().getPluginContext();
                    // Connects a transacted configuration server to the directory service of the
                    // selected plugin's connection, for the chooser to browse.
                    IConfigServer server = ConfigServerFactory.connectTransactedConfigServer( ctx.getConnectionInfo().getDirectoryService() );

                    chooser = new BrokerChooserDialog( MgmtConsole.getMgmtConsole(), "Choose Broker/Cluster", ctx, server, filter, false );
                    chooser.setTitle( "Choose Broker/Cluster" );

                    HashMap grpmap = new HashMap();
                    // The chooser fills grpmap with the selection; the code below reads each key
                    // as the element path and its value as the element type.
                    chooser.editInstance( null, grpmap, false );

                    chooser.setVisible( true );
                    int cmd = chooser.getCloseCommand();

                    // 0: closed with OK
                    if ( cmd == 0 )
                    {
                        // Only the first selected entry is used, because the chooser was created
                        // without multi-select.
                        Iterator iter = grpmap.keySet().iterator();
                        Object obj = iter.next();

                        if( "MQ_BROKER".equals(grpmap.get(obj)))
                        {
                            basicItem = new QueueCreationDialog.BrokerItem(obj.toString());
                        }
                        else if( "MQ_CLUSTER".equals(grpmap.get(obj)))
                        {
                            basicItem = new QueueCreationDialog.ClusterItem(obj.toString());
                        }

                        // A chosen type other than broker or cluster leaves basicItem unchanged;
                        // the field shows the stored item, or is cleared when none is stored.
                        if( basicItem != null )
                        {
                            m_brokerTextField.setText(basicItem.toString());
                        }
                        else
                        {
                            m_brokerTextField.setText( "" );
                        }
                    }
                }
                catch( ConfigServiceException ex )
                {
                    GuiUtil.logException("QueueCreationDialog: failed to get the broker/cluster.", ex);
                }
                catch( Exception e2 )
                {
                }
            }
        });
        // Read-only, so the parent can only be set through the chooser and always matches
        // basicItem.
        m_brokerTextField.setEditable(false);
        m_brokerButton.setPreferredSize( new Dimension( 20, 20));

        panel.addElement( new JLabel( "Queue Name:" ), 0 );
        panel.addElement( m_queueTextField, 1 );

        // text field and button for configuring the broker/cluster
        panel.addElement( new JLabel( "Create in:" ), 0);

        // The text field and the "..." button share the second column of the form.
        FormPanel panel1 = new FormPanel( 2 );
        panel1.add( m_brokerTextField );
        panel1.add( m_brokerButton );
        panel.addElement( panel1, 1);

        JPanel p = new JPanel( new PartitionLayout( false, "r,", 4 ) );
        p.add( panel );

        getContentPane().add( p, BorderLayout.CENTER );
        getContentPane().add( buildButtonBar(), BorderLayout.SOUTH );
    }

    /**
     * Handles only the dialog's own OK and Cancel buttons; the chooser button has its own
     * listener.
     */
    public void actionPerformed( ActionEvent aEvent )
    {
        Object source = aEvent.getSource();

        if( source == m_cancelButton )
        {
            m_return = null;
            disconnect();
            setVisible( false );
        }
        else if( source == m_okButton )
        {
            try
            {
                // saving: create the queue unless one of that name already exists
                String queueName = m_queueTextField.getText();

                BasicItem obj = basicItem;
                // A ClusterItem marks the new queue as clustered; a BrokerItem does not.
                boolean isClustered = obj instanceof ClusterItem? true: false;

                // Example: a broker named "/Brokers/B1" gives the parent element
                // "/Brokers/B1/Queues".
                String qparent = obj.getName() + "/Queues";

                // read queue parent object
                IDirElement qparentElement = m_dfs.getFSElement( qparent, true );
                if( qparentElement == null )
                {
                    throw new Exception( "Failed to load configuration for " + qparent );
                }

                IAttributeSet rootset = qparentElement.getAttributes();
                // The queues already configured under the parent are held as attribute sets inside
                // the QUEUES set, one per queue name.
                IAttributeSet queueset = (IAttributeSet)rootset.getAttribute( "QUEUES" );

                // check for existence
                IAttributeSet qconfig = (IAttributeSet)queueset.getAttribute( queueName );
                // An existing entry with the same name aborts before anything is changed, and the
                // message reaches the user through the catch below.
                if( qconfig != null )
                {
                    throw new Exception( "A Queue called " + queueName + " already exists" );
                }

                // create new
                qconfig = queueset.createAttributeSet( queueName );

                // set some defaults
                qconfig.setStringAttribute( "QUEUE_NAME", queueName );
                // New queues are global and clustered only when created in a cluster.
                qconfig.setBooleanAttribute( "GLOBAL", Boolean.TRUE );
                qconfig.setBooleanAttribute( "READ_EXCLUSIVE", Boolean.FALSE ); // default is to shut off
                qconfig.setBooleanAttribute( "CLUSTERED", new Boolean(isClustered) );
                
                // save change by adding the element's changes to an update transaction, then executing it
                IDSTransaction tran = m_dfs.createTransaction();
                // Get the updates and add them to transaction
                tran.addUpdateElement((IDeltaDirElement)qparentElement.doneUpdate());
                // execute transaction with elements "committed"
                m_dfs.executeTransaction(tran);

                // Cleared only after the transaction succeeds; on any failure the connection is
                // kept so that OK can be pressed again.
                disconnect();
                m_return = queueName;
                setVisible( false );
            }
            catch( Exception e )
            {
                // An exception without a message falls back to the bundle's default text before it
                // is put into the formatted error message.
                Object[] args = new Object[1];
                String message = e.getMessage();
                if (message == null || message.length() <= 0)
                {
                        message = GuiUtil.getMessage("QueueCreationDialog.defErrorMessage");
                }
                args[0] = message;
                message = GuiUtil.getMessage("QueueCreationDialog.errorMessage", args);
                handleErrorMessage(message, e);
            }
        }
    }

    private void connect( XQConfigManager aMgr )
    {
        try
        {
            // The configuration manager's directory service is cast to the file-system service
            // that the OK handler needs.
            m_dfs = (IDirectoryFileSystemService)aMgr.getDirectoryService();
        }
        catch( Exception e )
        {
            GuiUtil.logException("QueueCreationDialog: Failed to connect", e );
        }
    }

    private void disconnect()
    {
        m_dfs = null;
    }

    /**
     * Errors while showing the message box are logged rather than passed on.
     */
    private void handleErrorMessage( String aMessage, Exception aException )
    {
        try
        {
            JOptionPane.showMessageDialog( this,
                                                                    aMessage,
                                                                    GuiUtil.getMessage("QueueCreationDialog.errorTitle"),
                                                                    JOptionPane.ERROR_MESSAGE );
        }
        catch (Exception ex)
        {
            GuiUtil.logException(ex);
        }
    }

    /**
     * Holds a broker or cluster path; the subclass alone marks which kind it is, and toString
     * gives the label shown in the text field.
     */
    private class BasicItem
    {
        private final String m_name;
        public BasicItem( String name )
        {
            m_name = name;
        }

        public String getName()
        {
            return m_name;
        }

        public String toString()
        {
        return convertToView( m_name );
        }

        /**
         * Splits at the last slash into a name and a parent folder without the trailing slash.
         * Example: "/Brokers/B1" gives "B1 ( /Brokers )", while "/B1" keeps "/" as the parent and
         * gives "B1 ( / )".
         */
        private String convertToView( String p )
        {
        int lastSlash = p.lastIndexOf('/');
        String parent = p.substring( 0, lastSlash+1 );
        if ( parent.length() > 1 && parent.endsWith("/") )
            parent = parent.substring( 0, parent.length()-1 );
        p = p.substring( lastSlash+1 ) + " ( " + parent + " )";
        return p;
        }
    }

    /**
     * Marks a chosen element of type MQ_BROKER; the OK handler treats it as not clustered.
     */
    private class BrokerItem extends BasicItem
    {
        BrokerItem( String name )
        {
            super( name );
        }
    }

    private class ClusterItem extends BasicItem
    {
        ClusterItem( String name )
        {
        super( name );
        }
    }


    /**
     * Draws BasicItem values with a cluster or broker icon and their display label.
     */
    public class LocalListCellRenderer extends DefaultListCellRenderer {
        private Icon brokerIcon;
        private Icon clusterIcon;

        private LocalListCellRenderer() {
                super();
                initLocalListCellRenderer();
        }

        private void initLocalListCellRenderer() {
                // Load the proper icons
                super.setHorizontalAlignment(SwingConstants.LEFT);
                try {
                        // Icons are loaded relative to this class's package; a load failure is
                        // swallowed and leaves the icons null, so cells show no icon.
                        clusterIcon = new ImageIcon(getClass().getResource("cluster.gif"));
                        brokerIcon = new ImageIcon(getClass().getResource("broker.gif"));
                }
                catch (Exception ie) {
                }
        }

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus)
        {
                super.getListCellRendererComponent(
                        list, value, index, isSelected, cellHasFocus);

                Icon icon = null;

                // ClusterItem gets the cluster icon and any other BasicItem gets the broker icon;
                // values of other types are drawn without an icon.
                if (value instanceof BasicItem)
        {
                if(value instanceof ClusterItem )
                {
                icon = clusterIcon;
                }
                else
                {
                    icon = brokerIcon;
                }
        }

                setIcon(icon);
                this.setText(value.toString());
                return this;
        }
    }

    /**
     * Adds nothing to ComponentChooserDialog apart from a constructor that passes all arguments
     * on.
     */
    public class BrokerChooserDialog extends ComponentChooserDialog
    {

        public BrokerChooserDialog(JMAFrame aFrame, String aName, IPluginContext aCtx, IConfigServer aServer, IPluginFilter aFilter, boolean multiSelect)
        {
            super(aFrame, aName, aCtx, aServer, aFilter, multiSelect);
        }


    }

    //#####################################################
    //## Inner Classes To Filter The Element View
    //#####################################################

    /**
     * This class filters the elements for a tree display.
     */
    class BrokerViewElementFilter implements IPluginFilter
    {
        // On error the element stays visible
        public boolean isPluginVisible(Object aDesc, Object aData)
        {
            // The data is expected as a map of element properties; a cast failure or missing
            // identity lands in the catch block.
            try
            {
                    HashMap map = (HashMap)aData;

                    // Folders carry _FOLDER_NAME, and other elements are named through their
                    // element identity.
                    String name = (String)map.get( "_FOLDER_NAME" );
                    if( name == null )
                    {
                            IElementIdentity eid = (IElementIdentity)map.get( "_ELEMENT_IDENTITY" );
                            name = eid.getName();
                    }

                    // Only the last path segment is tested, so "/a/_x" is hidden but "/_a/x" is
                    // not.
                    int lidx = name.lastIndexOf('/');
                    name = name.substring( lidx + 1 );
                    if( name.startsWith("_") )
                    {
                            return false; // no "meta" folders please
                    }

                    // Without a TYPE the entry is shown only when it is a folder, which keeps the
                    // tree browsable.
                    String type = (String)map.get( "TYPE" );
                    if ( type == null )
                    {
                            // element is a folder
                            return( map.containsKey( "_FOLDER_NAME" ) );
                    }

                    // Brokers and clusters are shown unless their TEMPLATE_TYPE is "prototype",
                    // compared ignoring case; a missing template type counts as showable.
                    if(    "MQ_BROKER".equals(type)
                        || "MQ_CLUSTER".equals(type))
                    {
                            type = (String)map.get( "TEMPLATE_TYPE" );
                            if ( !"prototype".equalsIgnoreCase(type) )
                            {
                                    return true;
                            }
                    }
            }
            catch (Exception e)
            {
                    // Shows the error through the console's message display.
                    MgmtConsole.displayMessage(4, "Error filtering components.", e, true);
                    return true;
            }

            // Any other typed element, such as a broker prototype or a different component type,
            // is hidden.
            return false;
        }

    } // inner class BrokerViewElementFilter


} // QueueCreationDialog
