/*
 * Runs a Swing window that imports artifacts from either a zip archive or a directory into a
 * domain storage, using an FSToDSImportHandler held in m_handler. Opening a source fills an
 * ArtifactTree. Right-click menus on that tree edit per-node overwrite and ignore flags, and each
 * edit is mirrored into the handler's import properties and marks them unsaved through
 * m_propertiesChanged. A properties table tab is rebuilt from the tree on every tree model event.
 * After almost every action, updateInfo refreshes the title and status line and enableActions
 * recomputes which actions are allowed. Connecting to a domain runs in a background ImportWorker;
 * importing, saving and opening run on the calling thread behind a wait cursor.
 */
package com.bradetec.deploy.tools.gui.importer;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.storage.DSArtifactStorage;
import com.bradetec.deploy.storage.FileArtifactStorage;
import com.bradetec.deploy.storage.ZipArtifactStorage;
import com.bradetec.deploy.tools.common.FSToDSImportHandler;
import com.bradetec.deploy.tools.common.ImportPropertiesFile;
import com.bradetec.deploy.tools.common.OverwriteSetting;
import com.bradetec.deploy.tools.common.ZipToDSImportHandler;
import com.bradetec.deploy.tools.gui.common.ArtifactTree;
import com.bradetec.deploy.tools.gui.common.ArtifactTreeNode;
import com.bradetec.deploy.tools.gui.common.BasicAction;
import com.bradetec.deploy.tools.gui.common.DomainConnectionDialog;
import com.bradetec.deploy.tools.gui.common.DomainConnectionModel;
import com.bradetec.deploy.tools.gui.common.PropertiesDialog;
import com.bradetec.deploy.tools.gui.common.PropertiesModel;
import com.bradetec.deploy.tools.gui.common.Resources;
import com.bradetec.deploy.tools.gui.common.StatusLineManager;
import com.bradetec.deploy.tools.gui.common.SwingWorker;
import com.bradetec.deploy.tools.gui.common.ToolBase;
import com.bradetec.deploy.tools.gui.common.WaitCursor;
import com.bradetec.deploy.tools.gui.common.XARFileFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.text.MessageFormat;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * Main import tool frame, which holds the shared actions, the artifact tree and the properties
 * table, and reads all storage and property state through m_handler.
 */
public final class Importer extends ToolBase {

    /**
     * MessageFormat pattern filled by ImportAction with the destination domain. The doubled single
     * quotes produce literal quotes, so a domain named dev is shown as 'dev'.
     */
    private static final String IMPORT_WARNING = "Are you sure you want to import artifacts into ''{0}''?\n\nNote: Import can be destructive, i.e. existing configurations may be overwritten.";

    /**
     * Each action object is shared by every menu item or toolbar button built from it, so enabling
     * or disabling it in enableActions updates all of those controls together.
     */
    private BasicAction m_openZipAction = new OpenZipAction();
    private BasicAction m_openFsAction = new OpenFsAction();
    private BasicAction m_propertiesAction = new PropertiesAction();
    private BasicAction m_globalOverwriteAction = new GlobalOverwriteAction();
    private BasicAction m_newPropertiesAction = new NewPropertiesAction();
    private BasicAction m_openPropertiesAction = new OpenPropertiesAction();
    private BasicAction m_savePropertiesAction = new SavePropertiesAction();
    private BasicAction m_saveAsPropertiesAction = new SaveAsPropertiesAction();
    private BasicAction m_connectAction = new ConnectAction();
    private BasicAction m_disconnectAction = new DisconnectAction();
    private BasicAction m_importAction = new ImportAction();

    /**
     * Kept as a field so that enableActions can set its check state from the handler's global
     * overwrite flag each time it runs.
     */
    private JCheckBoxMenuItem m_globalOverwriteMenu = new JCheckBoxMenuItem(m_globalOverwriteAction);

    /** tabbed pane */
    private JTabbedPane m_tabbedPane;

    /** file system import handler */
    private FSToDSImportHandler m_handler;

    /**
     * Set to true by the global overwrite, overwrite, ignore and reset actions, and cleared after
     * a successful save, a new properties file or an opened properties file. It enables the Save
     * action and triggers the save prompt in isPropertiesChangeAllowed.
     */
    private boolean m_propertiesChanged = false;

    /** archive contents tree view */
    private ArtifactTree m_artifacts;

    /**
     * Table tab that lists nodes with local flags; it is registered as a listener on the tree
     * model in createContentPane.
     */
    private PropertiesPanel m_propertiesPanel;

    /**
     * The handler is created first, as a directory handler, so that m_handler is non-null for
     * every later method that dereferences it, including enableActions, which runs when the tab
     * selection changes.
     */
    public Importer() {
        setIconImage("deployImport");
        // by default use the file system import handler
        initHandler(false);
        addStatusLine();
        initGUI();
    }

    /**
     * Replaces the handler only when none exists or its kind differs from the requested one. For
     * example, with an FSToDSImportHandler in place and isZip true, the third condition holds and
     * a ZipToDSImportHandler is created. Only the destination storage is copied to the new
     * handler, so a domain connection survives a switch of source type. The old handler's source
     * and properties stay with the discarded instance. A same-kind request keeps the existing
     * handler and all of its state.
     */
    protected void initHandler(boolean isZip) {
        if( m_handler == null ||
           (m_handler instanceof ZipToDSImportHandler) && !isZip ||
           (!(m_handler instanceof ZipToDSImportHandler)) && isZip ) {
            // Stays null when there was no previous handler, so the first handler starts with no
            // destination.
            IArtifactStorage ds = null;
            if( m_handler != null ) {
                ds = m_handler.getDestinationStorage();
            }

            if( isZip ) {
                m_handler = new ZipToDSImportHandler();
            } else {
                m_handler = new FSToDSImportHandler();
            }

            // The frame registers for notifications on each newly created handler; a reused
            // handler is not registered again.
            m_handler.addNotificationListener(this);
            m_handler.setDestinationStorage(ds);
        }
    }

    /**
     * Builds the artifacts tab (index 0) and the properties tab, and wires the properties table to
     * the tree model so that the table follows every node flag change.
     */
    protected JComponent createContentPane() {
        //Create the artifacts node pane
        m_artifacts = new ArtifactTree();
        // The root stays hidden until a source is opened; openStorage shows it and close hides it
        // again.
        m_artifacts.setRootVisible(false);
        m_artifacts.addMouseListener(new ImportPropertiesNodeListener());
        m_artifacts.setCellRenderer(new ImporterTreeCellRenderer());

        String tabTitle = Resources.getString("tab.artifacts.title");
        String tabTip = Resources.getString("tab.artifacts.tip");

        //Create the table pane
        m_tabbedPane = new JTabbedPane();
        // Switching tabs recomputes action states.
        m_tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                enableActions();
            }
        });

        m_propertiesPanel = new PropertiesPanel();
        // The table must exist before the panel is registered as a tree model listener, because
        // updateModel dereferences m_table.
        m_propertiesPanel.initializeViewportView();
        m_artifacts.getModel().addTreeModelListener(m_propertiesPanel);

        m_tabbedPane.addTab(tabTitle, null, padBorder(new JScrollPane(m_artifacts)), tabTip);

        m_tabbedPane.addTab("Properties", null, m_propertiesPanel, null);

        m_tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));

        final JPanel mainPanel = new JPanel(new BorderLayout());

        mainPanel.add(m_tabbedPane, BorderLayout.CENTER);

        return mainPanel;
    }

    protected String getProductName() {
        return Resources.getString("frame.import.title");
    }

    protected String getContextString() {
        return "import";
    }

    /**
     * Returns a new manager on each call.
     */
    public StatusLineManager createStatusLineManager() {
        return new StatusLineManager();
    }

    /**
     * Builds the menus and, as a side effect, adds a toolbar to the north of the content pane. The
     * toolbar reuses a subset of the same action objects, so its buttons share enabled state with
     * the menu items.
     */
    protected JMenuBar createMenuBar() {
        JMenuBar menuBar = new JMenuBar();

        JMenu newWindowMenu = new JMenu(new EmptyAction("action.file.new_window"));
        newWindowMenu.add(new JMenuItem(m_importerAction));
        newWindowMenu.add(new JMenuItem(m_exporterAction));

        JMenu fileMenu = new JMenu(new EmptyAction("action.file"));
        fileMenu.add(newWindowMenu);
        fileMenu.addSeparator();
        fileMenu.add( new JMenuItem(m_openZipAction) );
        fileMenu.add( new JMenuItem(m_openFsAction) );
        fileMenu.addSeparator();
        fileMenu.add( new JMenuItem(m_propertiesAction) );
        fileMenu.addSeparator();
        fileMenu.add( new JMenuItem(m_exitAction) );

        JMenu viewMenu = new JMenu(new EmptyAction("action.view"));
        viewMenu.add(m_viewMsg);

        JMenu propMenu = new JMenu(new EmptyAction("action.properties"));
        propMenu.add(new JMenuItem(m_newPropertiesAction));
        propMenu.add(new JMenuItem(m_openPropertiesAction));
        propMenu.add(new JMenuItem(m_savePropertiesAction));
        propMenu.add(new JMenuItem(m_saveAsPropertiesAction));
        propMenu.addSeparator();
        // The same check box field that enableActions keeps in step with the properties' global
        // overwrite flag.
        propMenu.add(m_globalOverwriteMenu);

        JMenu domainMenu = new JMenu(new EmptyAction("action.domain"));
        domainMenu.add( new JMenuItem(m_connectAction) );
        domainMenu.add( new JMenuItem(m_disconnectAction) );

        JMenu actionsMenu = new JMenu(new EmptyAction("action.actions"));
        actionsMenu.add( new JMenuItem(m_importAction) );

        menuBar.add(fileMenu);
        menuBar.add(viewMenu);
        menuBar.add(propMenu);
        menuBar.add(domainMenu);
        menuBar.add(actionsMenu);

        //create the toolbar
        JToolBar toolBar = new JToolBar();
        toolBar.setRollover(true);
        toolBar.setFloatable(false);

        toolBar.add(m_openZipAction);
        toolBar.add(m_openFsAction);
        toolBar.addSeparator();
        toolBar.add(m_connectAction);
        toolBar.addSeparator();
        toolBar.add(m_importAction);

        //TODO test which layout it looks fine
        getContentPane().add(toolBar, BorderLayout.NORTH);

        return menuBar;
    }

    /**
     * For the node named "Archive", shows only a check box bound to the global overwrite action.
     * For any other node, shows overwrite, reset and ignore items. Overwrite is disabled while the
     * node is ignored. Reset is enabled only when the node has a local overwrite flag. The new
     * action instances act on the first selected node, which is the node passed in from
     * ImportPropertiesNodeListener.
     */
    private void popUpPropertiesMenu(ArtifactTreeNode node, MouseEvent evt) {

        JPopupMenu mProperties = new JPopupMenu();

        if(node.getNodeName().equals("Archive")) {
            JCheckBoxMenuItem mOverwrite = new JCheckBoxMenuItem(m_globalOverwriteAction);
            mOverwrite.setState(node.isOverwritten());
            mProperties.add(mOverwrite);
        } else {
            JCheckBoxMenuItem mOverwrite = new JCheckBoxMenuItem(new OverwriteAction());
            mOverwrite.setState(node.isOverwritten());
            mOverwrite.setEnabled(!node.isIgnored());
            JCheckBoxMenuItem mIgnore = new JCheckBoxMenuItem(new IgnoreAction());
            mIgnore.setState(node.isIgnored());
            // Enabled when the node is not ignored, or is ignored through its own local flag. For
            // example, isIgnored true with isIgnoredLocal false gives (false && true) || false, so
            // the item is disabled.
            mIgnore.setEnabled((node.isIgnoredLocal() && node.isIgnored()) || !node.isIgnored());
            JMenuItem mReset = new JMenuItem(new ResetAction());
            mReset.setEnabled(node.isOverwrittenLocal());

            mProperties.add(mOverwrite);
            mProperties.add(mReset);
            mProperties.addSeparator();
            mProperties.add(mIgnore);
        }

        // The coordinates are relative to the event's source component, which is the tree that
        // received the click.
        mProperties.show((Component)(evt.getSource()), evt.getX(), evt.getY());
    }

    /**
     * Opens the given path
     */
    private void openStorage(String path)
    {
        // If open or listing throws, the error is shown and the tree keeps its previous contents;
        // the cursor is still released in finally.
        WaitCursor wc = new WaitCursor(this);
        try {
            m_handler.open(path);

            // update the contents tree
            m_artifacts.setRootVisible(true);
            m_artifacts.setArtifacts( m_handler.listAllZip() );

            // Expands only the first row, and only when the tree has rows, so an empty listing
            // leaves nothing to expand.
            if( m_artifacts.getRowCount() > 0 ) {
                m_artifacts.expandRow(0);
            }
        } catch( Exception e ) {
            displayError(e);
        } finally {
            wc.release();
        }

        // Runs whether or not opening succeeded, so the title and action states reflect whatever
        // state the handler ended up in.
        updateInfo();
        enableActions();
    }

    private void openPropertiesFile(String path) {
        WaitCursor wc = new WaitCursor(this);
        try {
            // After loading the file, clears every node flag first so flags from an earlier file
            // do not remain, then applies the global overwrite, the ignore list and the
            // per-artifact overwrite entries. Nodes are matched by archive path.
            ImportPropertiesFile propertiesFile = m_handler.openPropertiesFile(path);

            // Clear all nodes
            m_artifacts.clearNodes((ArtifactTreeNode)m_artifacts.getModel().getRoot());

            // initialize the root node to have the global flag set to the GO flag
            ((ArtifactTreeNode)m_artifacts.getModel().getRoot()).setOverwrite(propertiesFile.getGlobalOverwrite());

            IArtifact ignored[] = propertiesFile.getIgnoreList();
            for(int i = 0; i < ignored.length; i++) {
                m_artifacts.getArtifactNode(ignored[i].getArchivePath())
                               .setIgnored(true);
            }

            IArtifact overwriteNodes[] = propertiesFile.getOverwriteList();
            for(int i = 0; i < overwriteNodes.length; i++) {
                String overwriteNodePath = overwriteNodes[i].getArchivePath();

                ArtifactTreeNode overwriteNode = m_artifacts.getArtifactNode(overwriteNodePath);
                // The value comes from propertiesFile.getOverwrite for that artifact, so a listed
                // node can be set to false as well as true.
                overwriteNode.setOverwrite(propertiesFile.getOverwrite(overwriteNodes[i]));
            }

            // Reached only when loading succeeded; on failure the unsaved flag keeps its previous
            // value.
            m_propertiesChanged = false;
        } catch( Exception e ) {
            displayError(e);
        } finally {
            wc.release();
        }

        updateInfo();
        enableActions();
    }

    /**
     * Returns the last path segment. For example, "/data/exports/app.zip" with '/' as separator
     * gives "app.zip". A path without a separator gives lastIndexOf -1, so substring(0) returns
     * the whole path. A null path returns null.
     */
    private String getTitleName() {
        String txt = m_handler.getPath();
        if( txt != null ) {
            txt = txt.substring(txt.lastIndexOf(File.separatorChar)+1);
        }
        return txt;
    }

    /**
     * Updates the import information titles/status...
     */
    public void updateInfo()
    {
        // Produces a title such as "app.zip - " followed by the product title, or the product
        // title alone when no source path is set.
        String title = getTitleName();

        StringBuilder sbTitle = new StringBuilder();

        if( title != null ) {
            sbTitle.append(title).append(" - ");
        }
        sbTitle.append(Resources.getString("frame.import.title"));

        setTitle(sbTitle.toString());

        // The destination must be a DSArtifactStorage or null for this cast. A null storage, or
        // one with no domain, shows "Not Connected" with the red icon.
        DSArtifactStorage ds = (DSArtifactStorage)m_handler.getDestinationStorage();
        String domain = "Not Connected";
        Icon icon = Resources.getIcon("bullet_ball_red");
        if( ds != null && ds.getDomain() != null ) {
            domain = ds.getDomain() + " @ '" + ds.getURL() + "'";
            icon = Resources.getIcon("bullet_ball_green");
        }

        getStatusLineManager().setMessage(domain, icon);
    }

    /**
     * Enables/Disables actions...
     */
    public void enableActions()
    {
        // Connect and disconnect are mutually exclusive. Import needs both a source and a
        // destination. Save needs unsaved changes, and Save As and the properties dialog need only
        // a source.
        IArtifactStorage zip = m_handler.getSourceStorage();

        m_connectAction.setEnabled( m_handler.getDestinationStorage() == null );
        m_disconnectAction.setEnabled( m_handler.getDestinationStorage() != null );

        boolean bArchive = zip != null;

        m_propertiesAction.setEnabled(bArchive);

        // Read from the current handler on each call, so after initHandler swaps handlers the
        // check box shows the new handler's setting.
        m_globalOverwriteMenu.setState(m_handler.getProperties().getGlobalOverwrite());

        m_importAction.setEnabled( bArchive && m_handler.getDestinationStorage() != null );

        m_savePropertiesAction.setEnabled(m_propertiesChanged);
        m_saveAsPropertiesAction.setEnabled(bArchive);
    }

    ////////////////////////////////////////////////////////////////////////////
    // actions
    ////////////////////////////////////////////////////////////////////////////

    private boolean isPropertiesChangeAllowed()
    {
        // Returns true when nothing is unsaved or the user answers No. Returns false on Cancel.
        // When the user answers Yes, it saves and returns false if the save left changes pending.
        if(m_propertiesChanged) {
            int option = JOptionPane.showConfirmDialog(Importer.this, "The import properties in use have changed.  Would you like to save the changes?", Resources.getString("frame.import.title"), JOptionPane.YES_NO_CANCEL_OPTION);
            if(option == JOptionPane.YES_OPTION) {
                doPropertiesSave();
                // doPropertiesSave reports its own errors and returns normally, and a cancelled
                // Save As dialog also returns normally, so the flag is the only sign that saving
                // did not happen.
                if(m_propertiesChanged) {
                    return false;
                }
            } else if(option == JOptionPane.CANCEL_OPTION) {
                return false;
            }
        }

        return true;
    }

    /**
     * Opens a zip source. The chooser override keeps the dialog open when a typed file name does
     * not exist; the file is then opened through a zip handler.
     */
    public class OpenZipAction extends BasicAction {
        public OpenZipAction() {
            super("action.file.zip.open");
        }

        public void actionPerformed(ActionEvent event)
        {
            JFileChooser fc = new JFileChooser()
            {
                public void approveSelection()
                {
                    File selected = getSelectedFile();

                    // The chooser can return a typed name that does not exist. Returning without
                    // calling super keeps the dialog open.
                    if( selected != null && !selected.exists() ) {
                        JOptionPane.showMessageDialog(
                            this,
                            selected.toString() + "\n" +
                            "File not found." + "\n" +
                            "Please verify the correct file name was given.",
                            "Open Archive",
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    super.approveSelection();
                }
            };

            fc.setDialogTitle( Resources.getString("dialog.open.title") );
            fc.setDialogType(JFileChooser.OPEN_DIALOG);
            fc.setFileFilter(new XARFileFilter());

            if( fc.showOpenDialog(Importer.this) == JFileChooser.APPROVE_OPTION )
            {
                File selected = fc.getSelectedFile();
                if( selected != null )
                {
                    // The handler kind must be switched before openStorage, because openStorage
                    // opens the path with whatever handler is current.
                    initHandler(true);
                    openStorage(selected.getPath());
                }
            }
            // Also runs when the dialog is cancelled, which only recomputes the current state.
            enableActions();
            updateInfo();
        }
    }

    /**
     * Opens a directory source in the same way as OpenZipAction, using the file system handler.
     */
    public class OpenFsAction extends BasicAction {
        public OpenFsAction() {
            super("action.file.fs.open");
        }

        public void actionPerformed(ActionEvent event)
        {
            JFileChooser fc = new JFileChooser()
            {
                public void approveSelection()
                {
                    File selected = getSelectedFile();

                    if( selected != null && !selected.exists() ) {
                        JOptionPane.showMessageDialog(
                            this,
                            selected.toString() + "\n" +
                            "File not found." + "\n" +
                            "Please verify the correct file name was given.",
                            "Open Archive",
                            JOptionPane.ERROR_MESSAGE);
                        return;
                    }
                    super.approveSelection();
                }
            };

            fc.setDialogTitle( Resources.getString("dialog.open.title") );
            fc.setDialogType(JFileChooser.OPEN_DIALOG);
            // Only directories can be chosen, which fits FileArtifactStorage's root directory.
            fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

            if( fc.showOpenDialog(Importer.this) == JFileChooser.APPROVE_OPTION )
            {
                File selected = fc.getSelectedFile();
                if( selected != null )
                {
                    initHandler(false);
                    openStorage(selected.getPath());
                }
            }
            enableActions();
            updateInfo();
        }
    }

    /**
     * PropertiesAction
     */
    public class PropertiesAction extends BasicAction
    {
        /**
         * Shows the properties dialog for the current source. The model is filled from the
         * handler's export properties, and the path defaults to the separator followed by
         * "Untitled".
         */
        public PropertiesAction()
        {
            super("action.file.properties");
        }
        public void actionPerformed(ActionEvent event)
        {
            PropertiesDialog dialog = new PropertiesDialog(Importer.this) {
                protected boolean isImport() {
                    return true;
                }

                protected String getDomainLabel() {
                    return "Source Domain";
                }
            };

            PropertiesModel model = (PropertiesModel)PropertiesModel.exportPropertiesToModel(m_handler.getExportProperties());
            model.setPath(File.separator + "Untitled");

            IArtifactStorage source = m_handler.getSourceStorage();
            // A zip source supplies both its archive path and its size, and a directory source
            // supplies only its root path. With no source, the default path is kept.
            if( source != null && source instanceof ZipArtifactStorage ) {
                File archive = ((ZipArtifactStorage)source).getArchive();
                if( archive != null ) {
                    model.setSize( archive.length() );
                    model.setPath( archive.toString() );
                }
            } else if( source != null && source instanceof FileArtifactStorage ) {
                File root = ((FileArtifactStorage)source).getRoot();
                model.setPath( root.toString() );
            }

            dialog.setModel(model);

            // The dialog width is a quarter of the screen width, and the height is 5/4 of that.
            // For example, a 1920-pixel screen gives 480 by 600.
            int x = Importer.this.getToolkit().getScreenSize().width/4;
            int y = (x*5)/4;
            dialog.setSize(x, y);
            dialog.setLocationRelativeTo(Importer.this);
            dialog.setVisible(true);
        }
    }

    /**
     * NewPropertiesAction
     */
    public class NewPropertiesAction extends BasicAction
    {
        /**
         * Offers to save pending changes first, then starts a fresh properties file in the handler
         * and clears the unsaved flag.
         */
        public NewPropertiesAction()
        {
            super("action.properties.new");
        }
        public void actionPerformed(ActionEvent event)
        {
            if(isPropertiesChangeAllowed() == false) {
                return;
            }

            m_handler.newPropertiesFile();
            m_propertiesChanged = false;
            updateInfo();
            enableActions();
        }
    }

    /**
     * OpenPropertiesAction
     */
    public class OpenPropertiesAction extends BasicAction
    {
        /**
         * Loads a properties file chosen by the user. Cancelling the save prompt aborts before the
         * chooser appears.
         */
        public OpenPropertiesAction()
        {
            super("action.properties.open");
        }
        public void actionPerformed(ActionEvent event)
        {
            if(isPropertiesChangeAllowed() == false) {
                return;
            }

            JFileChooser fc = new JFileChooser();

            fc.setDialogTitle( Resources.getString("dialog.properties.open.title") );
            fc.setDialogType(JFileChooser.OPEN_DIALOG);
            fc.setFileFilter(new PropertiesFileFilter());

            if( fc.showOpenDialog(Importer.this) == JFileChooser.APPROVE_OPTION )
            {
                openPropertiesFile(fc.getSelectedFile().getAbsolutePath());
                m_propertiesChanged = false;
            }
            enableActions();
        }
    }

    /**
     * SavePropertiesAction
     */
    public class SavePropertiesAction extends BasicAction
    {
        /**
         * Delegates to doPropertiesSave, which falls back to Save As when no file is set.
         */
        public SavePropertiesAction()
        {
            super("action.properties.save");
        }
        public void actionPerformed(ActionEvent event)
        {
            doPropertiesSave();
        }
    }

    /**
     * SaveAsPropertiesAction
     */
    public class SaveAsPropertiesAction extends BasicAction
    {
        /**
         * The isEnabled override answers from the handler's source storage on each query, rather
         * than from the flag set in enableActions.
         */
        public SaveAsPropertiesAction()
        {
            super("action.properties.saveAs");
        }
        public void actionPerformed(ActionEvent event)
        {
            doPropertiesSaveAs();
        }

        public boolean isEnabled() {
            return (m_handler.getSourceStorage() != null);
        }
    }

    /**
     * With no properties file yet, this goes to doPropertiesSaveAs, which manages its own wait
     * cursor; that is why wc can still be null in finally. On failure the error is shown and
     * m_propertiesChanged stays true.
     */
    private void doPropertiesSave()
    {
        WaitCursor wc = null;
        try
        {
            if(m_handler.getProperties().getFile() == null) {
                doPropertiesSaveAs();
            } else {
                wc = new WaitCursor(Importer.this);
                m_handler.savePropertiesFile();
                m_propertiesChanged = false;
                updateInfo();
                enableActions();
            }
        }
        catch (Exception e)
        {
            displayError(e);
            return;
        }
        finally
        {
            if(wc != null)
                wc.release();
        }
    }

    /**
     * Asks for a target file and saves the properties there. A cancelled dialog changes nothing,
     * which isPropertiesChangeAllowed relies on.
     */
    private void doPropertiesSaveAs()
    {
        JFileChooser fc = new JFileChooser();

        fc.setDialogTitle( Resources.getString("dialog.properties.save.title") );
        fc.setDialogType(JFileChooser.OPEN_DIALOG);
        fc.setFileFilter(new PropertiesFileFilter());

        if( fc.showSaveDialog(Importer.this) == JFileChooser.APPROVE_OPTION )
        {
            File selected = fc.getSelectedFile();
            WaitCursor wc = new WaitCursor(Importer.this);
            try {
                // The suffix is added only to names that do not exist yet. For example, "myimport"
                // becomes "myimport.properties", while an existing file is used exactly as chosen.
                if( !selected.exists() ) {
                    if(selected.getName().endsWith(".properties")== false) {
                        selected = new File(selected.getPath() + ".properties");
                    }

                    if(selected.exists() == false) {
                        // Created only when the suffixed name is also new, before the handler
                        // writes to it.
                        selected.createNewFile();
                    }
                }

                m_handler.savePropertiesAs(selected.getAbsolutePath());
                m_propertiesChanged = false;
            } catch( Exception e ) {
                displayError(e);
            } finally {
                wc.release();
            }
            updateInfo();
            enableActions();
        }
    }

    /**
     * Handles right clicks only, and acts only when the clicked row is already selected, so a
     * right click never changes the selection. The menu is built for the first selected node.
     */
    public class ImportPropertiesNodeListener extends MouseAdapter {
        public void mouseClicked(MouseEvent evt) {
            super.mouseClicked(evt);

            if(SwingUtilities.isRightMouseButton(evt)) {
                int row = m_artifacts.getClosestRowForLocation(evt.getX(), evt.getY());
                // getClosestRowForLocation returns -1 only when the tree has no viewable rows.
                if(row == -1) {
                    // no row at that location so we dont care.
                    return;
                }
                else if (!m_artifacts.getSelectionModel().isRowSelected(row)) {
                    // right-clicked on a row that isn't selected so just ignore it at this point in time
                    return;
                }

                ArtifactTreeNode[] artifacts = m_artifacts.getSelectedNodes();
                if((artifacts != null) && (artifacts.length > 0)) {
                    popUpPropertiesMenu(artifacts[0], evt);
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // actions for custom import properties dialogs
    ////////////////////////////////////////////////////////////////////////////

    /**
     * GlobalOverwriteAction
     */
    public class GlobalOverwriteAction extends BasicAction
    {
        /**
         * Used both by the Properties menu check box and by the popup on the "Archive" node. It
         * inverts the root node's overwrite flag and copies the new value into the properties'
         * global overwrite.
         */
        public GlobalOverwriteAction()
        {
            super("action.properties.overwrite.existing");
        }

        public void actionPerformed(ActionEvent evt) {
            ArtifactTreeNode node = (ArtifactTreeNode)m_artifacts.getModel().getRoot();
            node.setOverwrite(!node.isOverwritten());
            m_artifacts.reload(node);
            m_handler.getProperties().setGlobalOverwrite(node.isOverwritten());
            m_propertiesChanged = true;
            enableActions();
        }
    }

    /**
     * OverwriteAction
     */
    public class OverwriteAction extends BasicAction
    {
        /**
         * Toggles the first selected node and records ALWAYS when it is now overwritten and NEVER
         * otherwise. Turning it off therefore stores an explicit NEVER rather than removing the
         * entry; ResetAction removes it.
         */
        public OverwriteAction()
        {
            super("action.properties.overwrite");
        }

        public void actionPerformed(ActionEvent evt) {
            ArtifactTreeNode node = m_artifacts.getSelectedNodes()[0];
            node.setOverwrite(!node.isOverwritten());
            m_artifacts.reload(node);
            m_handler.getProperties().setOverwriteSetting(node.getArtifact(),
                                                          (node.isOverwritten() ? OverwriteSetting.ALWAYS : OverwriteSetting.NEVER));
            m_propertiesChanged = true;
            enableActions();
        }
    }

    /**
     * IgnoreAction
     */
    public class IgnoreAction extends BasicAction
    {
        /**
         * Toggles the first selected node's ignore flag and adds the artifact to, or removes it
         * from, the properties' ignore list to match.
         */
        public IgnoreAction()
        {
            super("action.properties.ignore");
        }

        public void actionPerformed(ActionEvent evt) {
            ArtifactTreeNode node = m_artifacts.getSelectedNodes()[0];
            node.setIgnored(!node.isIgnored());
            m_artifacts.reload(node);
            if(node.isIgnored()) {
                m_handler.getProperties().addIgnore(node.getArtifact());
            } else {
                m_handler.getProperties().removeIgnore(node.getArtifact());
            }
            m_propertiesChanged = true;
            enableActions();
        }
    }

    /**
     * ResetAction
     */
    public class ResetAction extends BasicAction
    {
        /**
         * Clears the node's flags and removes only its overwrite setting from the properties. The
         * ignore list is changed only by IgnoreAction.
         */
        public ResetAction()
        {
            super("action.properties.reset");
        }

        public void actionPerformed(ActionEvent evt) {
            ArtifactTreeNode node = m_artifacts.getSelectedNodes()[0];

            node.clearFlags();
            m_artifacts.reload(node);
            m_handler.getProperties().clearOverwriteSetting(node.getArtifact());
            m_propertiesChanged = true;
            enableActions();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // actions for storage credentials i.e. "dsmc" connections..
    ////////////////////////////////////////////////////////////////////////////

    /**
     * ConnectAction
     */
    public class ConnectAction extends BasicAction
    {
        /**
         * Shows the connection dialog and then connects in a background ImportWorker, whose
         * finished step refreshes the status line and reports any failure. Closing the dialog
         * without OK returns before any worker starts.
         */
        public ConnectAction()
        {
            super("action.domain.connect");
        }

        public void actionPerformed(ActionEvent event)
        {
            DomainConnectionModel model = new DomainConnectionModel();

            try
            {
                DomainConnectionDialog dialog = new DomainConnectionDialog(Importer.this);
                dialog.setModel(model);

                dialog.setLocationRelativeTo(Importer.this);
                dialog.pack();
                dialog.setVisible(true);

                if( !dialog.isOK() )
                {
                    return;
                }

                model = dialog.getModel();
            }

            catch( Exception e )
            {
                displayError(e);
            }

            // Connect in a background worker thread...
            final DomainConnectionModel tmp = model;
            m_worker = new ImportWorker()
            {
                public Object construct()
                {
                    try
                    {
                        m_handler.connectToDS(
                            tmp.getDomain(),
                            tmp.getURL(),
                            tmp.getUsername(),
                            tmp.getPassword());
                    }

                    catch( Exception e )
                    {
                        // Returning the exception instead of throwing lets ImportWorker.finished
                        // display it.
                        return e;
                    }
                   return Boolean.TRUE;
                }

                public void finished() {

                    super.finished();

                    Object result = get();
                    if ((result != null) && result.equals(Boolean.TRUE)) {
                    }
                }
            };
            m_worker.start();
        }
    }

    /**
     * DisconnectAction
     */
    public class DisconnectAction extends BasicAction
    {
        /**
         * Any failure is shown, and the status line and actions are refreshed in either case.
         */
        public DisconnectAction()
        {
            super("action.domain.disconnect");
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                m_handler.disconnectFromDS();
            }

            catch( Exception e )
            {
                displayError(e);
            }

            updateInfo();
            enableActions();
        }
    }

    ////////////////////////////////////////////////////////////////////////////
    // actions for import...
    ////////////////////////////////////////////////////////////////////////////

    /**
     * ImportAction
     */
    public class ImportAction extends BasicAction
    {
        /**
         * Asks for confirmation naming the destination domain, then imports directly in
         * actionPerformed rather than in a worker. Errors are shown, and the status and actions
         * are refreshed afterwards.
         */
        public ImportAction()
        {
            super("action.actions.import");
        }

        public void actionPerformed(ActionEvent event)
        {
            // The action is enabled only when a destination storage exists, so as is expected to
            // be set here.
            DSArtifactStorage as = (DSArtifactStorage)m_handler.getDestinationStorage();

            int option = JOptionPane.showConfirmDialog(
                Importer.this,
                MessageFormat.format(IMPORT_WARNING, new Object[] { as.getDomain() }),
                Resources.getString("frame.import.title"),
                JOptionPane.YES_NO_OPTION);
            if( option != JOptionPane.YES_OPTION )
            {
                return;
            }

            try
            {
                m_handler.importToDS();
            }

            catch( Exception e )
            {
                displayError(e);
            }

            updateInfo();
            enableActions();
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * @see ToolBase#canClose()
     */
    public boolean canClose() {
        // Uses the same save prompt as the properties actions; returning false vetoes closing.
        return isPropertiesChangeAllowed();
    }

    /**
     * @see ToolBase#close()
     */
    public void close() {
        // Both calls share one try block, so a failure in disconnectFromDS skips
        // m_handler.close(). The tree is hidden and emptied in either case.
        try
        {
            m_handler.disconnectFromDS();
            m_handler.close();
        }

        catch( Exception e )
        {
            displayError(e);
        }

        m_artifacts.setRootVisible(false);
        m_artifacts.setArtifacts(null);
    }

    /**
     * Scroll pane holding a read-only table of every node that has a local overwrite or ignore
     * flag. The table is fully rebuilt on every tree model event.
     */
    class PropertiesPanel extends JScrollPane implements TreeModelListener {
        private JTable m_table = null;

        public PropertiesPanel() {
        }

        public void initializeViewportView() {
            // Three columns: the artifact path, then Yes or No for overwrite and for ignore.
            m_table = new JFilterTable(new DefaultTableModel(new String[] {"Artifact", "Overwrite Existing", "Ignore"}, 0));

            setViewportView(m_table);
        }

        /**
         * Empties the table, then walks the tree in preorder and adds a row for each node with a
         * local flag. The row shows the node's effective overwrite and ignore values. The name is
         * the base path, ending with "/", plus the node name; the root gets the base path alone.
         * For example, base path "config/jdbc" and node "pool1" give "config/jdbc/pool1".
         */
        private void updateModel() {
            // Removes row 0 repeatedly until the model is empty.
            while(m_table.getRowCount() > 0) {
                ((DefaultTableModel)m_table.getModel()).removeRow(0);
            }

            Enumeration en = ((ArtifactTreeNode)m_artifacts.getModel().getRoot()).preorderEnumeration();
            while(en.hasMoreElements()) {
                ArtifactTreeNode node = (ArtifactTreeNode)en.nextElement();

                if(!(node.isOverwrittenLocal() || node.isIgnoredLocal())) {
                    continue;
                } else {
                    String nodeName = node.getBasePath();

                    if(!nodeName.endsWith("/")) {
                        nodeName += "/";
                    }

                    if(!node.isRoot()) {
                        nodeName += node.getNodeName();
                    }

                    Object[] newRow = { nodeName, (node.isOverwritten() ? "Yes" : "No"), (node.isIgnored() ? "Yes" : "No") };
                    ((DefaultTableModel)m_table.getModel()).addRow(newRow);
                }
            }
        }

        // Implementation of the TreeModelListener interface
        public void treeNodesChanged(TreeModelEvent evt) { updateModel(); }
        /**
         * Every kind of tree model event triggers the same full rebuild, whichever nodes changed.
         */
        public void treeNodesInserted(TreeModelEvent evt) { updateModel(); }
        public void treeNodesRemoved(TreeModelEvent evt) { updateModel(); }
        public void treeStructureChanged(TreeModelEvent evt) { updateModel(); }
    } // end of PropertiesPanel

    /**
     * Display-only table: cell, row and column selection are off, no grid is drawn, and no cell
     * can be edited.
     */
    public final class JFilterTable extends JTable {
        public JFilterTable(TableModel model) {
            super(model);

            setCellSelectionEnabled(false);
            setColumnSelectionAllowed(false);
            setRowSelectionAllowed(false);

            setShowGrid(false);
        }

        /**
         * After the default setup, the viewport is painted with the table's background so the
         * empty area below the rows matches. The cast relies on the table being a viewport view,
         * as PropertiesPanel arranges.
         */
        protected void configureEnclosingScrollPane() {
           super.configureEnclosingScrollPane();
           ((JViewport)getParent()).setBackground(getBackground());
        }

        public boolean isCellEditable(int row, int col) {
            return false;
        }
   } // end of JFilterTable

    ////////////////////////////////////////////////////////////////////////////
    // helper classes
    ////////////////////////////////////////////////////////////////////////////

    abstract class ImportWorker extends SwingWorker
    {
        /**
         * The wait cursor is turned on when the worker is created.
         */
        public ImportWorker()
        {
            setWaitCursorOn(Importer.this);
        }

        /**
         * Clears m_worker, refreshes the status and actions, and then, if construct returned an
         * Exception, displays it.
         */
        public void finished()
        {
            m_worker = null;

            updateInfo();
            enableActions();

            Object result = get();
            if( result != null && result instanceof Exception )
            {
                displayError((Exception)result);
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////

    /**
     * Executable.
     */
    public static void main( String[] args )
    {
        // The system look and feel is set before the frame is constructed, so its components are
        // created with it. Any failure is printed to standard error.
        try
        {
            UIManager.setLookAndFeel( UIManager.getSystemLookAndFeelClassName() );
            new Importer();
        }

        catch( Exception e )
        {
            e.printStackTrace();
        }
    }
}
