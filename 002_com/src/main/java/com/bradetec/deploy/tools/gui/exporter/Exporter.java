/*
 * Provides the Swing frame for building an export archive: the user connects to a domain source
 * storage, picks root artifacts to add, rebuilds, and then saves the result as a .xar zip or
 * writes it into a directory. A single DSToZipExportHandler holds the source storage, the
 * destination zip storage and the export properties, and every action reads or changes state
 * through it. Two dirty flags, m_needsRebuild and m_needsSave, decide when save actions offer a
 * rebuild and when New, Open or closing must ask before discarding work. Long operations run in
 * ExportWorker subclasses; their finished method clears m_worker, refreshes the title and status
 * line, recomputes action states and shows any exception that construct returned. enableActions is
 * called after every state change to derive which actions are usable from whether the source and
 * destination storages exist.
 */
package com.bradetec.deploy.tools.gui.exporter;

import com.bradetec.deploy.IArtifact;
import com.bradetec.deploy.IArtifactStorage;
import com.bradetec.deploy.IArtifactTraverser;
import com.bradetec.deploy.action.SearchAction;
import com.bradetec.deploy.artifact.ESBArtifact;
import com.bradetec.deploy.artifact.RootArtifact;
import com.bradetec.deploy.artifact.SonicFSArtifact;
import com.bradetec.deploy.storage.DSArtifactStorage;
import com.bradetec.deploy.storage.FileArtifactStorage;
import com.bradetec.deploy.storage.ZipArtifactStorage;
import com.bradetec.deploy.tools.common.DSToZipExportHandler;
import com.bradetec.deploy.tools.common.ExportPropertiesArtifact;
import com.bradetec.deploy.tools.gui.common.ArtifactTree;
import com.bradetec.deploy.tools.gui.common.BasicAction;
import com.bradetec.deploy.tools.gui.common.ConfirmArtifactsDialog;
import com.bradetec.deploy.tools.gui.common.DomainConnectionDialog;
import com.bradetec.deploy.tools.gui.common.DomainConnectionModel;
import com.bradetec.deploy.tools.gui.common.PropertiesDialog;
import com.bradetec.deploy.tools.gui.common.PropertiesModel;
import com.bradetec.deploy.tools.gui.common.Resources;
import com.bradetec.deploy.tools.gui.common.StatusLineManager;
import com.bradetec.deploy.tools.gui.common.SwingWorker;
import com.bradetec.deploy.tools.gui.common.ToolBase;
import com.bradetec.deploy.tools.gui.common.XARFileFilter;
import com.bradetec.deploy.traversal.TraverserFactory;
import com.bradetec.deploy.util.FileSystemScanner;
import com.bradetec.xqimpl.util.ClassUtils;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Export tool frame built on ToolBase, which supplies inherited members used here such as
 * m_worker, m_exitAction, m_viewMsg, displayError and the status line support.
 */
public final class Exporter extends ToolBase
{
    private BasicAction m_newAction = new NewAction();
    private BasicAction m_openAction = new OpenAction();

    private BasicAction m_saveZipAction = new SaveZipAction();
    private BasicAction m_saveAsZipAction = new SaveAsZipAction();
    private BasicAction m_saveAsFSAction = new SaveAsFSAction();

    private BasicAction m_propertiesAction = new PropertiesAction();
    private BasicAction m_selectAllAction = new SelectAllAction();
    
    private BasicAction m_viewIgnoreAction = new ViewIgnoreAction();

    private BasicAction m_connectAction = new ConnectAction();
    private BasicAction m_disconnectAction = new DisconnectAction();

    private BasicAction m_removeAction = new RemoveAction();
    private BasicAction m_rebuildAction = new RebuildAction();
    /**
     * Filled by createMenuBar with the add actions, null separator markers and the rebuild action;
     * because it starts empty, enableActions can loop over it without effect before the menu
     * exists.
     */
    private BasicAction []m_addActions = new BasicAction[]{};
    
    private BasicAction m_cleanFsAction = new CleanFsAction();

    /**
     * Both check boxes wrap actions declared in earlier fields; instance field initializers run in
     * textual order, so those actions already exist when these items are built.
     */
    private JCheckBoxMenuItem m_viewIgnore = new JCheckBoxMenuItem(m_viewIgnoreAction);
    private JCheckBoxMenuItem m_cleanFS = new JCheckBoxMenuItem(m_cleanFsAction);

    /**
     * The roots panel lists the export's root artifacts and its selection drives Remove; the
     * ignore panel shows the ignore list and is only a visible tab while View Ignore is checked.
     */
    private RulesTablePanel m_rootsPanel;
    private RulesTablePanel m_ignorePanel;
    /**
     * Tree of the artifacts in the archive, refilled from m_handler.listAll() after new, open and
     * rebuild, and extended directly after a confirmed add.
     */
    private ArtifactTree m_artifacts;

    private JTabbedPane m_tabbedPane;

    /**
     * Set when roots are added or removed; cleared by a rebuild, by loading a new or opened
     * archive and by closing. While set, the save actions offer a rebuild first.
     */
    private boolean m_needsRebuild = false;
    /**
     * Set by root changes, notes edits and rebuilds; cleared by any successful zip or directory
     * save, and checked together with m_needsRebuild before the archive is replaced.
     */
    private boolean m_needsSave = false;
    
    /**
     * Holds the source storage, the destination zip storage and the export properties (roots,
     * ignore list, domain settings, notes) that all actions work on.
     */
    private DSToZipExportHandler m_handler;

    public Exporter()
    {
        // init frame with icon image
        this.setIconImage("deployExport");
        
        // The handler is created before the GUI is built so that any setup code that reads it
        // finds an instance; this frame is registered for its notifications only once the GUI
        // exists.
        m_handler = new DSToZipExportHandler();
        
        // initialize status line
        addStatusLine();
        
        // init GUI
        initGUI();
        
        // The frame listens to the handler's notifications as soon as the GUI exists to receive
        // them.
        m_handler.addNotificationListener(this);

        // will create a new zip file automatically - default action when tool is starting up
        try
        {
            // Starting with a new empty archive gives the handler a destination storage, which
            // enableActions needs to turn on saving and connecting; a failure is shown and startup
            // carries on.
            this.createZipStorage(null, true);
        } catch (Exception e)
        {
            displayError(e);
        }

        // Title, status line and action states are refreshed once the initial archive is in place.
        this.updateInfo();
        this.enableActions();
    }
    
    protected JComponent createContentPane()
    {
        // Create a tab with three panes
        m_tabbedPane = new JTabbedPane();

        // Switching tabs changes which edit actions apply, because Select All and Remove are only
        // enabled on the roots tab.
        m_tabbedPane.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent evt)
            {
                enableActions();
            }
        });

        // Both rule panels get this frame as their owner; the roots panel is refilled from the
        // root list and the ignore panel from the ignore list.
        m_rootsPanel = new RulesTablePanel(this);
        m_ignorePanel = new RulesTablePanel(this);

        m_artifacts = new ArtifactTree();

        // tab indexes are in the order showed to the user
        showTab(m_rootsPanel, "tab.roots", 0, true);
        // The ignore tab starts hidden, matching the unchecked View Ignore item; ViewIgnoreAction
        // later inserts it at index 1 when checked.
        showTab(m_ignorePanel, "tab.ignore", 1, false);

        // With the ignore tab hidden the pane holds one tab, so index 2 is at least the count and
        // the artifacts tab is appended, landing at index 1 until the ignore tab is shown.
        showTab(ToolBase.padBorder(new JScrollPane(m_artifacts)), "tab.artifacts", 2, true);

        ListSelectionListener selListener = new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent evt)
            {
                enableActions();
            }
        };

        // Only the roots list is observed, because Remove depends on whether anything is selected
        // there.
        m_rootsPanel.getJList().addListSelectionListener(selListener);

        m_tabbedPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(m_tabbedPane, BorderLayout.CENTER);
        
        return mainPanel;
    }

    /**
     * Supplies the status line used by updateInfo to show the connected domain and a coloured
     * bullet icon.
     */
    public StatusLineManager createStatusLineManager() 
    {
        return new StatusLineManager();
    }

    /**
     * Builds the File, Edit, View, Options, Domain and Actions menus, and as a side effect adds
     * the toolbar to the content pane; the add actions are only created here, which is why
     * m_addActions starts empty.
     */
    protected JMenuBar createMenuBar()
    {
        JMenuBar menubar = new JMenuBar();

        // File menu
        JMenu newWindowMenu = new JMenu(new EmptyAction("action.file.new_window"));

        // The new-window submenu uses the importer and exporter actions inherited from ToolBase,
        // letting the user open either tool from here.
        newWindowMenu.add(new JMenuItem(m_importerAction));
        newWindowMenu.add(new JMenuItem(m_exporterAction));

        JMenu fileMenu = new JMenu(new EmptyAction("action.file"));

        // newMenu
        fileMenu.add(new JMenuItem(m_newAction));
        fileMenu.add(newWindowMenu);

        fileMenu.addSeparator();

        fileMenu.add(new JMenuItem(m_openAction));
        fileMenu.add(new JMenuItem(m_saveZipAction));
        fileMenu.add(new JMenuItem(m_saveAsZipAction));
        fileMenu.add(new JMenuItem(m_saveAsFSAction));
        
        fileMenu.addSeparator();

        // properties
        fileMenu.add(new JMenuItem(m_propertiesAction));

        fileMenu.addSeparator();

        // Exit
        fileMenu.add(new JMenuItem(m_exitAction));

        // Edit menu
        JMenu editMenu = new JMenu(new EmptyAction("action.edit"));

        editMenu.addSeparator();
        editMenu.add(new JMenuItem(m_removeAction));

        editMenu.addSeparator();
        editMenu.add(new JMenuItem(m_selectAllAction));

        // View menu
        JMenu viewMenu = new JMenu(new EmptyAction("action.view"));
        viewMenu.add(m_viewIgnore);   //just hide disabled tabs
        // The message viewer toggle is inherited; RebuildAction points users to it when a rebuild
        // reports errors.
        viewMenu.add(m_viewMsg);

        // Options menu
        JMenu optionsMenu = new JMenu(new EmptyAction("action.options"));
        optionsMenu.add(m_cleanFS);
        
        // Domain menu
        JMenu domainMenu = new JMenu(new EmptyAction("action.domain"));
        domainMenu.add(new JMenuItem(m_connectAction));
        domainMenu.add(new JMenuItem(m_disconnectAction));
        
        // Actions menu
        JMenu actionsMenu = new JMenu(new EmptyAction("action.actions"));
        
        // Thirteen entries: add-all and pick-one actions for the root, ESB and SonicFS types,
        // three null markers for separators and the rebuild action. Keeping rebuild in this array
        // makes enableActions tie it to the connection state too.
        m_addActions = new BasicAction[] {
                new AddArtifactAction(RootArtifact.ROOT, true), null,
                new AddArtifactAction(ESBArtifact.ROOT, true), 
                new AddArtifactAction(ESBArtifact.CONTAINER, false), 
                new AddArtifactAction(ESBArtifact.PROCESS, false),
                new AddArtifactAction(ESBArtifact.SERVICE, false),
                new AddArtifactAction(ESBArtifact.SERVICE_TYPE, false),
                new AddArtifactAction(ESBArtifact.ENDPOINT, false), null,
                new AddArtifactAction(SonicFSArtifact.ROOT, true), 
                new AddArtifactAction(SonicFSArtifact.ROOT, false), null,
                m_rebuildAction
        };
        
        // Null entries become menu separators, so the array order is exactly the order of the
        // Actions menu.
        for (int i = 0; i < m_addActions.length; i++) 
        {
            if (m_addActions[i] == null)
            {
                actionsMenu.addSeparator();
            }
            else
            {
                actionsMenu.add(m_addActions[i]);
            }
        }
        
        // Putting it all together.
        menubar.add(fileMenu);
        menubar.add(editMenu);
        menubar.add(viewMenu);
        menubar.add(optionsMenu);
        menubar.add(domainMenu);
        menubar.add(actionsMenu);

        // The toolbar repeats the most used actions; it is fixed in place and highlights buttons
        // on hover.
        JToolBar toolBar = new JToolBar();
        toolBar.setRollover(true);
        toolBar.setFloatable(false);
        
        toolBar.add(m_newAction);
        toolBar.add(m_openAction);
        toolBar.add(m_saveZipAction);
        
        toolBar.addSeparator();
        
        toolBar.add(m_connectAction);
        
        toolBar.addSeparator();
        
        toolBar.add(m_rebuildAction);
        
        // Placed at the NORTH edge of the frame's content pane; only the menu bar is returned to
        // the caller.
        getContentPane().add(toolBar, BorderLayout.NORTH);

        return menubar;
    }

    /**
     * Shows or hides a tab identified by its localized title. When showing, the tab is added only
     * if absent, inserted at newTabIndex if that index exists or appended otherwise; when hiding,
     * it is removed only if present, so repeated calls are harmless.
     */
    private void showTab(JComponent c, String tabId, int newTabIndex, boolean state)
    {
        // tabs are identified by their titles
        String tabTitle = Resources.getString(tabId + ".title");
        String tabTip = Resources.getString(tabId + ".tip");

        // A result of -1 means the tab is not shown; checking first keeps a tab from being added
        // twice or removed when it is not there.
        int tabIndex = getTabIndexOf(tabTitle);
        if (state)
        {
            if (tabIndex == -1)
            {
                // Example: with the ignore tab hidden the pane holds roots and artifacts, so
                // showing it at index 1 inserts it between them instead of appending it.
                if (newTabIndex >= m_tabbedPane.getTabCount())
                {
                    m_tabbedPane.addTab(tabTitle, null, c, tabTip);
                }
                else
                {
                    m_tabbedPane.insertTab(tabTitle, null, c, tabTip, newTabIndex);
                }
            }
        }
        else
        {
            if (tabIndex >= 0)
            {
                m_tabbedPane.removeTabAt(tabIndex);
            }
        }
    }

    /**
     * Linear search by title; returns the first match or -1, so titles must stay unique for tab
     * lookups to be reliable.
     */
    private int getTabIndexOf(String tabTitle)
    {
        for (int i = 0; i < m_tabbedPane.getTabCount(); i++)
        {
            if (m_tabbedPane.getTitleAt(i).equals(tabTitle))
            {
                return i;
            }
        }

        return -1;
    }

    /**
     * Recomputes action states from the handler's two storages, the selected tab and the roots
     * selection. Every action that changes any of these calls it, and ExportWorker.finished calls
     * it after each background job.
     */
    public void enableActions()
    {
        IArtifactStorage ds = m_handler.getSourceStorage();
        IArtifactStorage zip = m_handler.getDestinationStorage();

        m_saveZipAction.setEnabled(zip != null); 
        m_saveAsZipAction.setEnabled(zip != null); 
        m_saveAsFSAction.setEnabled(zip != null); 

        // The roots tab is recognized by title because its index shifts when the ignore tab is
        // shown or hidden.
        boolean bRootTab = m_tabbedPane.getTitleAt(m_tabbedPane.getSelectedIndex())
                .equals(Resources.getString("tab.roots.title"));

        m_selectAllAction.setEnabled(bRootTab);
        // Remove needs the roots tab, an archive and at least one selected root; with none
        // selected RemoveAction would do nothing.
        m_removeAction.setEnabled(bRootTab && (zip != null)
                && (m_rootsPanel.getCurrentSelection().length > 0));

        // With an archive present, Connect is offered only while disconnected and the add and
        // rebuild actions only while connected; without an archive every domain and add action is
        // off.
        if (zip != null)
        {
            m_connectAction.setEnabled(ds == null);
            m_disconnectAction.setEnabled(ds != null);
            for (int i = 0; i < m_addActions.length; i++)
            {
                if (m_addActions[i] != null)
                {
                    m_addActions[i].setEnabled(ds != null);
                }
            }
        }
        else
        {
            m_connectAction.setEnabled(false);
            m_disconnectAction.setEnabled(false);
            for (int i = 0; i < m_addActions.length; i++)
            {
                if (m_addActions[i] != null)
                {
                    m_addActions[i].setEnabled(false); 
                }
            }
        }
    }

    /**
     * ESB artifacts are offered as a flat list of matches, anything else as a tree chooser; either
     * path returns the roots the user picked, or null.
     */
    private IArtifact[] chooseRootElements(IArtifact artifact) throws Exception
    {
        if (artifact instanceof ESBArtifact)
        {
            return chooseFlatArtifacts(artifact);
        }
        else
        {
            return chooseTreeArtifacts(artifact);
        }
    }

    /**
     * Returns null when the search finds nothing (after showing a message), when an error occurs
     * (after displaying it), or whatever the chooser dialog reports as selected; the caller treats
     * null and empty alike.
     */
    private IArtifact[] chooseFlatArtifacts(IArtifact type)
    {
        IArtifact[] res = null;

        try
        {            
            // Searches the connected source storage for artifacts of this type with the export's
            // ignore list applied, so ignored artifacts are never offered.
            IArtifact[] artifacts = SearchAction.search(m_handler.getSourceStorage(), m_handler
                    .getExportProperties().getIgnoreList(), TraverserFactory
                    .createTraverser(type));

            // Services that share a name with a process are dropped before being offered; see
            // filter.
            artifacts = filter(m_handler, type, artifacts);

            if (artifacts == null || artifacts.length == 0)
            {
                JOptionPane.showMessageDialog(this, "There are no "
                        + getFlatTypeString(type) + " in this Domain.", "Choose", JOptionPane.INFORMATION_MESSAGE);
            }
            else
            {
                // The chooser is modal here: setVisible(true) returns once the user closes it, and
                // only then is the selection read.
                RootElementChooser dialog = new RootElementChooser(this,
                        m_handler, getFlatTypeString(type), artifacts);
                dialog.setSizeRelativeToScreen();
                dialog.setLocationRelativeTo(this);
                dialog.setVisible(true);
                res = dialog.getSelectedArtifacts();
            }
        }
        catch (Exception e)
        {
            displayError(e);
        }

        return res;
    }

    /**
     * The label used both in the empty-result message and as the chooser's title text.
     */
    private String getFlatTypeString(IArtifact type)
    {
        return "ESB " + type.getName();
    }

    /**
     * Returns null for null input and the input unchanged for every type but services. For
     * services it removes each one whose name equals a process name: with processes P1 and P2 and
     * services P1 and S3, only S3 is kept.
     */
    private IArtifact[] filter(DSToZipExportHandler handler, IArtifact type,
            IArtifact[] artifacts) throws Exception
    {
        if (artifacts == null)
        {
            return null;
        }

        if (type.equals(ESBArtifact.SERVICE))
        {
            // Processes are searched with no ignore list, so ignored processes still hide services
            // of the same name.
            IArtifact[] processes = SearchAction.search(handler.getSourceStorage(),
                    null, TraverserFactory
                            .createTraverser(ESBArtifact.PROCESS));

            List names = new ArrayList();
            for (int i = 0; i < processes.length; i++)
            {
                names.add(processes[i].getName());
            }

            List filtered = new ArrayList();
            for (int i = 0; i < artifacts.length; i++)
            {
                if (!names.contains(artifacts[i].getName()))
                {
                    filtered.add(artifacts[i]);
                }
            }

            artifacts = (IArtifact[]) filtered
                    .toArray(new IArtifact[0]);
        }

        return artifacts;
    }

    /**
     * The tree chooser gets the handler so it can browse the connected storage from the given root
     * artifact.
     */
    private IArtifact[] chooseTreeArtifacts(IArtifact artifact) throws Exception
    {
        TreeElementChooser chooser = new TreeElementChooser(this, m_handler, artifact, "Choose SonicFS");

        return chooser.getSelectedArtifacts();
    }

    /**
     * Shows the artifacts a search found together with any errors and returns whether the user
     * accepted them; AddArtifactAction only changes the archive on acceptance.
     */
    private boolean confirmArtifacts(IArtifact[] artifacts, IArtifact[] errors)
    {
        ConfirmArtifactsDialog dialog = new ConfirmArtifactsDialog(this, artifacts, errors);

        return dialog.accepted();
    }

    // Actions

    /*
     ****************************************************** 
     * New Action
     *******************************************************/
    public class NewAction extends BasicAction
    {
        public NewAction()
        {
            super("action.file.new");
        }

        /**
         * Replaces the current archive with a new empty one, but only after isArchiveChangeAllowed
         * confirms that unsaved work may be dropped.
         */
        public void actionPerformed(ActionEvent event)
        {
            if (!isArchiveChangeAllowed()) return;

            // new worker
            m_worker = new ExportWorker()
            {
                public Object construct()
                {
                    try
                    {
                        createZipStorage(null, true);
                        return null;
                    }
                    catch (Exception e)
                    {
                        // Returning the exception instead of throwing lets ExportWorker.finished
                        // show it after the job ends.
                        return e;
                    }
                }
            };

            m_worker.start();
        }
    }

    /*
     ****************************************************** 
     * Open Action
     *******************************************************/
    public class OpenAction extends BasicAction
    {
        public OpenAction()
        {
            super("action.file.zip.open");
        }

        public void actionPerformed(ActionEvent event)
        {
            // The same dirty check as New runs before the file chooser, so a refused discard never
            // shows the dialog.
            if (!isArchiveChangeAllowed()) return;

            JFileChooser fc = new JFileChooser();
            fc.setDialogTitle(Resources.getString("dialog.open.title"));
            fc.setDialogType(JFileChooser.OPEN_DIALOG);

            fc.setFileFilter(new XARFileFilter());

            // Only an approved choice with a file selected starts the worker; cancelling leaves
            // the current archive untouched.
            if (fc.showOpenDialog(Exporter.this) == JFileChooser.APPROVE_OPTION)
            {
                final File selected = fc.getSelectedFile();
                if (selected != null)
                {
                    m_worker = new ExportWorker()
                    {
                        public Object construct()
                        {
                            try
                            {
                                createZipStorage(selected.getPath(), false);
                                return null;
                            }
                            catch (Exception e)
                            {
                                return e;
                            }
                        }
                    };

                    m_worker.start();
                }
            }
        }
    }

    /*
     ****************************************************** 
     * Save Action
     *******************************************************/
    public class SaveZipAction extends BasicAction
    {
        public SaveZipAction()
        {
            super("action.file.zip.save");
        }

        /**
         * When a rebuild is pending the user is asked first. JOptionPane.OK_OPTION has the same
         * value as YES_OPTION, so Yes requests a rebuild, while No and Cancel both go on to save
         * without one.
         */
        public void actionPerformed(ActionEvent event)
        {
            boolean rebuild = false;
            if (m_needsRebuild)
            {
                int option = JOptionPane.showConfirmDialog(Exporter.this, 
                        Resources
                        .getString("archive.rebuild.beforesave.question"), Resources
                        .getString("frame.export.title"), JOptionPane.YES_NO_CANCEL_OPTION);
                if (option == JOptionPane.OK_OPTION)
                {
                    rebuild = true;
                }
            }

            doArchiveSave(rebuild);
        }
    }

    /**
     * Same rebuild question as Save, but always asks for a file name through doArchiveSaveAs.
     */
    public class SaveAsZipAction extends BasicAction
    {
        public SaveAsZipAction()
        {
            super("action.file.zip.saveAs");
        }

        public void actionPerformed(ActionEvent event)
        {
            boolean rebuild = false;
            if (m_needsRebuild)
            {
                int option = JOptionPane.showConfirmDialog(Exporter.this, Resources
                        .getString("archive.rebuild.beforesave.question"), Resources
                        .getString("frame.export.title"), JOptionPane.YES_NO_CANCEL_OPTION);
                if (option == JOptionPane.OK_OPTION)
                {
                    rebuild = true;
                }
            }

            doArchiveSaveAs(rebuild);
        }
    }

    /**
     * An archive that has never been written has no archive file yet, so Save falls back to Save
     * As; otherwise it rewrites the existing file in a worker.
     */
    private void doArchiveSave(final boolean rebuild)
    {
        ZipArtifactStorage zip = (ZipArtifactStorage) m_handler.getDestinationStorage();

        if (zip.getArchive() == null)
        {
            doArchiveSaveAs(rebuild);
        }
        else
        {
            m_worker = new ExportWorker()
            {
                public Object construct()
                {
                    try
                    {
                        // The rebuild runs inside the same job and before the save, so the written
                        // archive holds the rebuilt contents; a rebuild failure skips the save and
                        // leaves both flags set.
                        if (rebuild)
                        {
                            m_handler.rebuild();
                            m_needsRebuild = false;
                        }

                        m_handler.save();
                        m_needsSave = false;

                        return null;
                    }
                    catch (Exception e)
                    {
                        return e;
                    }
                }
            };

            m_worker.start();
        }
    }

    /**
     * Asks for a target file, confirms overwriting an existing one, then rebuilds if requested and
     * writes the archive under the chosen name in a worker.
     */
    private void doArchiveSaveAs(final boolean rebuild)
    {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(Resources.getString("dialog.save.title"));
        fc.setDialogType(JFileChooser.OPEN_DIALOG);

        fc.setFileFilter(new XARFileFilter());

        int result = fc.showSaveDialog(Exporter.this);
        if (result != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        final File selected = fc.getSelectedFile();

        if (selected == null)
        {
            return;
        }
        else if (selected.exists())
        {
            // make sure we want to overwrite the file
            int confirm = JOptionPane.showConfirmDialog(Exporter.this, Resources
                    .getString("file.exists.prefix")
                    + selected.getAbsolutePath()
                    + Resources.getString("file.exists.confirm"), Resources
                    .getString("file.exists.confirm.title"), JOptionPane.YES_NO_OPTION);
            // Only an explicit No stops here; Yes, or any other result such as closing the dialog,
            // continues with the save.
            if (confirm == JOptionPane.NO_OPTION)
                return;
        }

        m_worker = new ExportWorker()
        {
            public Object construct()
            {
                try
                {
                    // if rebuild is requested, do it
                    if (rebuild)
                    {
                        m_handler.rebuild();
                        m_needsRebuild = false;
                    }

                    String fileName = selected.getAbsolutePath();
                    // A name with no dot gets .xar appended: "backup" becomes "backup.xar", while
                    // "backup.zip" or "v1.2" are kept as typed.
                    if (selected.getName().indexOf(".") == -1)
                    {
                        fileName += ".xar";
                    }
                    
                    // perform the save
                    m_handler.saveZipAs(fileName);
                    m_needsSave = false;

                    return null;
                }
                catch (Exception e)
                {
                    return e;
                }
            }
        };

        m_worker.start();
    }

    /*
     ****************************************************** 
     * Save as FS Action
     *******************************************************/
    public class SaveAsFSAction extends BasicAction
    {
        public SaveAsFSAction()
        {
            super("action.file.fs.saveAs");
        }

        /**
         * Same rebuild question as the zip saves, then writes the archive's artifacts into a
         * directory through doFsSaveAs.
         */
        public void actionPerformed(ActionEvent event)
        {
            boolean rebuild = false;
            if (m_needsRebuild)
            {
                int option = JOptionPane.showConfirmDialog(Exporter.this, Resources
                        .getString("archive.rebuild.beforesave.question"), Resources
                        .getString("frame.export.title"), JOptionPane.YES_NO_CANCEL_OPTION);
                if (option == JOptionPane.OK_OPTION)
                {
                    rebuild = true;
                }
            }

            doFsSaveAs(rebuild);
        }
    }

    /**
     * Writes artifacts into a chosen directory. If the directory exists, clean mode aborts when it
     * holds read-only files, and overwrite mode compares it with the source so that only changed
     * and new artifacts are written after the user confirms them; a missing directory gets every
     * artifact.
     */
    private void doFsSaveAs(final boolean rebuild)
    {
        JFileChooser fc = new JFileChooser();
        fc.setDialogTitle(Resources.getString("dialog.save.title"));
        fc.setDialogType(JFileChooser.SAVE_DIALOG);

        // Only directories can be picked, since the artifacts are laid out as files below the
        // chosen root.
        fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        int result = fc.showSaveDialog(Exporter.this);
        if (result != JFileChooser.APPROVE_OPTION)
        {
            return;
        }

        final File selected = fc.getSelectedFile();

        if (selected == null)
        {
            return;
        }

        try
        {
            // Starts as every artifact the handler holds; in overwrite mode it is later narrowed
            // to the changed and new ones.
            String targetDirName = selected.getAbsolutePath();            
            IArtifact[] artifacts = m_handler.getArtifacts();
            
            File targetDir = new File(targetDirName);
            FileSystemScanner scanner = new FileSystemScanner();
            
            // A directory that does not exist yet skips both scans and receives every artifact.
            if (targetDir.exists())
            {
                // Clean mode clears the target on write, so any read-only file found in it aborts
                // the export before anything is written.
                if (m_cleanFS.isSelected())
                {
                    // have to scan the fs                
                    scanner.scanFileSystemForReadOnly(targetDirName);
                    
                    if (scanner.hasReadOnly())
                    {
                        IArtifact[] readOnlyArtifacts = scanner.getReadOnly();
                        String readOnlyFiles = Resources.getString("fs.clean.readOnly.warning") + "\n";
                        for (int i = 0; i < readOnlyArtifacts.length; i++)
                        {
                            
                            // Each listed path is the directory plus the artifact's file name with
                            // backslashes turned into slashes; if the parts were C:\out and
                            // \a\b.xml the line would read C:/out/a/b.xml.
                            String artifactPath = targetDirName + FileArtifactStorage.getFilename(readOnlyArtifacts[i]);
                            // make sure we use a normalized name
                            artifactPath = artifactPath.replaceAll("\\\\", "/");
                            readOnlyFiles = readOnlyFiles +  "\n" + artifactPath;
                        }
                        // The list goes in a scrolling text area so a long list of files does not
                        // overflow the dialog.
                        JOptionPane.showMessageDialog(this, getScrolledPane(readOnlyFiles), 
                                    Resources.getString("fs.clean.readOnly.title"), 
                                    JOptionPane.ERROR_MESSAGE);
                        // abort the process
                        return;
                    } 
                }
                else
                {
                    // overwrite mode   
                    scanner.scanFileSystemForOverwrite(targetDirName, m_handler.getSourceStorage(), artifacts);
                    
                    // The scan sorts artifacts into changed, new and read-only changed ones
                    // against the source storage; if nothing differs there is nothing to write and
                    // a warning is shown instead.
                    if (scanner.hasChanged() || scanner.hasNew())
                    {
                        // check for read-only files
                        if (scanner.hasReadOnlyChanged())
                        {
                            // A changed artifact whose file is read-only could not be overwritten,
                            // so the whole export stops and lists those files.
                            IArtifact[] readOnlyArtifacts = scanner.getReadOnlyChanged();
                            String readOnlyFiles = Resources.getString("fs.overwrite.readOnly.warning") + "\n";
                            for (int i = 0; i < readOnlyArtifacts.length; i++)
                            {
                                
                                String artifactPath = targetDirName + FileArtifactStorage.getFilename(readOnlyArtifacts[i]);
                                // make sure we use a normalized name
                                artifactPath = artifactPath.replaceAll("\\\\", "/");
                                readOnlyFiles = readOnlyFiles +  "\n" + artifactPath;
                            }
                            JOptionPane.showMessageDialog(this, getScrolledPane(readOnlyFiles), 
                                    Resources.getString("fs.overwrite.readOnly.title"), 
                                    JOptionPane.ERROR_MESSAGE);
                            // abort the process
                            return;
                        } 
                        
                        // we are about to update some files
                        String filesToUpdateMessage = Resources.getString("fs.overwrite.confirm.prefix");
                        // The confirmation lists changed files first and new files second, each
                        // path indented under its heading.
                        if (scanner.hasChanged())
                        {
                            IArtifact[] changedArtifacts = scanner.getChanged();
                            filesToUpdateMessage += new String("\n\n") + Resources.getString("fs.overwrite.confirm.changed");
                            for (int i = 0; i < changedArtifacts.length; i++)
                            {                                
                                String artifactPath = targetDirName + FileArtifactStorage.getFilename(changedArtifacts[i]);
                                // make sure we use a normalized name
                                artifactPath = artifactPath.replaceAll("\\\\", "/");
                                filesToUpdateMessage = filesToUpdateMessage +  "\n    " + artifactPath;
                            }
                        }
                        
                        if (scanner.hasNew())
                        {
                            IArtifact[] newArtifacts = scanner.getNew();
                            filesToUpdateMessage += new String("\n\n") + Resources.getString("fs.overwrite.confirm.new"); 
                            for (int i = 0; i < newArtifacts.length; i++)
                            {
                                
                                String artifactPath = targetDirName + FileArtifactStorage.getFilename(newArtifacts[i]);
                                // make sure we use a normalized name
                                artifactPath = artifactPath.replaceAll("\\\\", "/");
                                
                                filesToUpdateMessage = filesToUpdateMessage +  "\n    " + artifactPath;
                            }
                        }
                        
                        int bOverwrite = JOptionPane.NO_OPTION;
                        
                        // The preset NO_OPTION is replaced by the user's answer before it is
                        // checked.
                        bOverwrite = JOptionPane.showConfirmDialog(this, getScrolledPane(filesToUpdateMessage),                                 
                                Resources.getString("fs.overwrite.confirm.title"), 
                                JOptionPane.YES_NO_OPTION);
                        
                        // Only an explicit No cancels; closing the dialog returns another value
                        // and the export goes ahead.
                        if (bOverwrite == JOptionPane.NO_OPTION)
                        {
                            return;
                        }
                    }
                    else
                    {
                        // Nothing changed and nothing new means the directory already matches, so
                        // the user is told and no worker starts.
                        JOptionPane.showMessageDialog(this, Resources.getString("fs.overwrite.noUpdate.warning"), 
                                Resources.getString("fs.overwrite.noUpdate.title"), JOptionPane.WARNING_MESSAGE);
                        return;
                    }
                }
            }
            
            // This runs only when the target directory existed and was scanned; otherwise the
            // artifact list comes from the handler.
            if (targetDir.exists() && !m_cleanFS.isSelected()) 
            {
                // overwrite mode selected
                // changed and new artifacts will be written to artifacts
                IArtifact[] changedArtifacts = scanner.getChanged();
                IArtifact[] newArtifacts = scanner.getNew();
                // Changed artifacts fill the front of the array and new ones follow: 2 changed and
                // 3 new give 5 slots, changed at 0 and 1, new at 2 to 4.
                artifacts = new IArtifact[changedArtifacts.length + newArtifacts.length];
                for (int i = 0; i < changedArtifacts.length; i++) 
                {
                    artifacts[i] = changedArtifacts[i];
                }
                for (int i = 0; i < newArtifacts.length; i++)
                {
                    int artifactsIndex = changedArtifacts.length + i;
                    artifacts[artifactsIndex] = newArtifacts[i];
                }
            }

            // The artifact list, target and clean flag are captured when the worker is created, so
            // toggling Clean File System while it runs does not affect this export.
            m_worker = new ExportToFSWorker(artifacts, targetDirName, m_cleanFS.isSelected())
            {
                public Object construct()
                {
                    try
                    {
                        // The optional rebuild runs inside the job, after the artifact list above
                        // was already taken from the handler.
                        if (rebuild)
                        {
                            m_handler.rebuild();
                            m_needsRebuild = false;
                        }

                        // The directory becomes the root of a file storage, and the handler writes
                        // the chosen artifacts into it, clearing it first when the clean flag is
                        // set.
                        FileArtifactStorage dest = new FileArtifactStorage();
                        dest.setRoot(m_destDir);

                        m_handler.writeArtifacts(dest, m_artifacts, m_clearFS);
                        m_needsSave = false;

                        return null;
                    }
                    catch (Exception e)
                    {
                        return e;
                    }
                }
            };

            m_worker.start();
        }
        catch (Exception e)
        {
            // Errors from the scans and dialogs before the worker starts are shown here; errors
            // inside the worker come back through ExportWorker.finished.
            JOptionPane.showMessageDialog(this, e.getMessage(), "Error during file output process",
                    JOptionPane.ERROR_MESSAGE);
        }
    }
    
    /**
     * Builds a read-only, non-wrapping text area of 30 rows inside a scroll pane, used for the
     * long file lists in the directory export dialogs.
     */
    public static JScrollPane getScrolledPane(String message)
    {
        JTextArea area = new JTextArea(message);
        area.setLineWrap(false);
        area.setEditable(false);
        area.setRows(30);
        return new JScrollPane(area);
    }

    /**
     * Builds the resource key for an add action. Add-all on the root artifact gives
     * "action.add.all"; add-all on another type adds its lowercased display type, as in
     * "action.add.abc.all" for a display type "Abc"; a pick-one ESB action also adds its
     * lowercased root directory, as in "action.add.abc.def" for a root directory "Def".
     */
    private String getAddResourceId(IArtifact artifact, boolean addAll)
    {
        StringBuilder sb = new StringBuilder();
        sb.append("action.add.");
        if (addAll)
        {
            if (artifact instanceof RootArtifact)
            {
                // do nothing
            }
            else
            {
                sb.append(artifact.getDisplayType().toLowerCase()).append(".");
            }

            sb.append("all");
        }
        else
        {
            sb.append(artifact.getDisplayType().toLowerCase());

            if (artifact instanceof ESBArtifact)
            {
                sb.append(".").append(artifact.getRootDirectory().toLowerCase());
            }
        }

        return sb.toString();
    }
    
    /*
     ****************************************************** 
     * Properties Action
     *******************************************************/
    public class PropertiesAction extends BasicAction
    {
        public PropertiesAction()
        {
            super("action.file.properties");
        }

        public void actionPerformed(ActionEvent event)
        {
            // The shared properties dialog is told this is an export, and its domain field is
            // labelled "Domain".
            PropertiesDialog dialog = new PropertiesDialog(Exporter.this)
            {
                protected boolean isImport()
                {
                    return false;
                }

                protected String getDomainLabel()
                {
                    return "Domain";
                }
            };

            // The dialog is filled from the export properties, then given the archive path and
            // size when an archive file exists.
            PropertiesModel model = (PropertiesModel) PropertiesModel.exportPropertiesToModel(m_handler.getExportProperties());

            ZipArtifactStorage zip = (ZipArtifactStorage) m_handler.getDestinationStorage();
            
            // Before the first save the path shows the platform separator followed by "Untitled",
            // for example "/Untitled" on Unix.
            model.setPath(File.separator + "Untitled");
            if (zip != null && zip.getArchive() != null)
            {
                model.setSize(zip.getArchive().length());
                model.setPath(zip.getArchive().toString());
            }

            dialog.setModel(model);
            dialog.setSizeRelativeToScreen();
            dialog.setLocationRelativeTo(Exporter.this);
            dialog.setVisible(true);

            // Only the notes are copied back from an edited model, and editing them marks the
            // archive as needing a save.
            if (dialog.isModelChanged())
            {
                m_handler.getExportProperties().setNotes(dialog.getModel().getNotes());
                m_needsSave = true;
            }
        }
    }

    /*
     ****************************************************** 
     * View ignore Action
     *******************************************************/
    public class ViewIgnoreAction extends BasicAction
    {
        public ViewIgnoreAction()
        {
            super("action.view.ignore");
        }

        /**
         * Shows or hides the ignore tab to match the check box; action states are recomputed
         * because the selected tab may have changed.
         */
        public void actionPerformed(ActionEvent event)
        {
            // just show/hide ignores tab
            showTab(m_ignorePanel, "tab.ignore", 1, m_viewIgnore.isSelected());
            enableActions();
        }
    }

    /*
     ****************************************************** 
     * Clean FS Action
     *******************************************************/
    public class CleanFsAction extends BasicAction
    {
        public CleanFsAction()
        {
            super("action.options.cleanfs");
        }

        /**
         * Renames the directory save action so its label tells whether the export will clear the
         * target directory first.
         */
        public void actionPerformed(ActionEvent event)
        {
            if (m_cleanFS.isSelected())
            {
                // We just checked "Clean File System"
                m_saveAsFSAction.putValue(Action.NAME, 
                        Resources.getString("action.file.fs.saveAs.name.clean"));
            }
            else
            {
                // we just unchecked "Clean File System"
                m_saveAsFSAction.putValue(Action.NAME, 
                        Resources.getString("action.file.fs.saveAs.name"));
            }
        }
    }
    
    /*
     ****************************************************** 
     * Connect Action
     *******************************************************/
    public class ConnectAction extends BasicAction
    {
        public ConnectAction()
        {
            super("action.domain.connect");
        }

        /**
         * Collects domain, URL, user and password from a dialog, stores them in the export
         * properties, and then connects in a worker; cancelling the dialog returns before any
         * connection attempt.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                DomainConnectionDialog dialog = new DomainConnectionDialog(Exporter.this);
    
                DomainConnectionModel model = new DomainConnectionModel();
    
                // The dialog starts with the connection values stored in the archive's export
                // properties.
                dialog.setModel(DomainConnectionModel.exportPropertiesToModel(m_handler
                        .getExportProperties()));
    
                dialog.setLocationRelativeTo(Exporter.this);
                dialog.pack();
                dialog.setVisible(true);
                          
                if (!dialog.isOK())
                {
                    return;
                }
    
                // The edited values are written into the handler's export properties before the
                // connect call runs.
                model = dialog.getModel();
                ExportPropertiesArtifact epa = m_handler.getExportProperties();
                epa.setDomain(model.getDomain());
                epa.setURL(model.getURL());
                epa.setUser(model.getUsername());
                epa.setPassword(model.getPassword());                
            }
            catch (Exception e)
            {
                // An error while preparing the dialog is shown, and control still reaches the
                // worker below.
                displayError(e);
            }
            
            // new worker
            m_worker = new ExportWorker()
            {
                public Object construct()
                {
                    try
                    {
                        m_handler.connectToDS();
                    }
                    catch (Exception e)
                    {
                        return e;
                    }

                    // Boolean.TRUE marks success; an exception result is displayed by
                    // ExportWorker.finished.
                    return Boolean.TRUE;
                }

                public void finished()
                {
                    super.finished();

                    Object result = this.get();
                    if ((result != null) && (result.equals(Boolean.TRUE)))
                    {
                    }
                }
            };

            m_worker.start();        
        }
    }

    /*
     ****************************************************** 
     * Disconnect Action
     *******************************************************/    
    public class DisconnectAction extends BasicAction
    {
        public DisconnectAction()
        {
            super("action.domain.disconnect");
        }

        /**
         * Disconnects right away rather than in a worker, then refreshes the status line to "Not
         * Connected" and turns off the add and rebuild actions.
         */
        public void actionPerformed(ActionEvent event)
        {
            try
            {
                m_handler.disconnectFromDS();
            }
            catch (Exception e)
            {
                displayError(e);
            }

            updateInfo();
            enableActions();
        }
    }

    /*
     ****************************************************** 
     * Remove Action
     *******************************************************/
    
    public class RemoveAction extends BasicAction
    {
        public RemoveAction()
        {
            super("action.actions.remove");
        }

        /**
         * Removes the selected roots from the export properties and reloads the roots panel; the
         * archive contents stay as they are until a rebuild, which is why m_needsRebuild is set.
         */
        public void actionPerformed(ActionEvent event)
        {
            IArtifact []sel = m_rootsPanel.getCurrentSelection();
            if (sel.length == 0)
            {
                return;
            }

            boolean bRemove = true;
            
            // A single selected root is removed without asking; two or more need confirmation, and
            // Yes matches OK_OPTION.
            if (sel.length > 1)
            {
                bRemove = JOptionPane.showConfirmDialog(Exporter.this, 
                        "Do you want to clear all selected artifacts?", 
                        Resources.getString("frame.export.title"), 
                        JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION; 
            }
            
            if (bRemove)
            {
                m_handler.getExportProperties().deleteRoot(sel);
                m_rootsPanel.setRootElements(m_handler.getExportProperties().getRootList());
                m_needsRebuild = true;
                m_needsSave = true;
            }

            enableActions();
        }
    }

    public class SelectAllAction extends BasicAction
    {
        public SelectAllAction()
        {
            super("action.edit.selectall");
        }

        /**
         * Selects every root in the roots panel, which enables Remove.
         */
        public void actionPerformed(ActionEvent event)
        {
            m_rootsPanel.selectAll();
            enableActions();
        }
    }

    // Action implementation

    public class RebuildAction extends BasicAction
    {
        public RebuildAction()
        {
            super("action.actions.rebuild");
        }

        /**
         * Rebuilds the archive from the current roots in a worker, then refreshes the artifact
         * tree and reports the outcome.
         */
        public void actionPerformed(ActionEvent event)
        {
            m_worker = new ExportWorker()
            {
                public Object construct()
                {
                    try
                    {
                        m_handler.rebuild();
                        // A successful rebuild clears the rebuild flag but marks the archive as
                        // needing a save, since the rebuilt contents are not yet written.
                        m_needsRebuild = false;
                        m_needsSave = true;
                    }
                    catch (Exception e)
                    {
                        return e;
                    }

                    return Boolean.TRUE;
                }

                // super.finished runs first, clearing m_worker, refreshing the UI and showing any
                // exception; the rest only runs after a successful rebuild.
                public void finished()
                {
                    super.finished();

                    Object result = this.get();
                    if ((result != null) && (result.equals(Boolean.TRUE)))
                    {
                        try
                        {
                            // The tree is reloaded from the rebuilt archive and its first row is
                            // expanded when there is one.
                            m_artifacts.setArtifacts(m_handler.listAll());
                            if (m_artifacts.getRowCount() > 0)
                            {
                                m_artifacts.expandRow(0);
                            }

                            String title = getTitleName();
                            String msg = "Archive '" + (title == null ? "Untitled" : title)
                                    + "' has been successfully rebuilt.";
                            // Build errors replace the success message with a pointer to the
                            // Message Viewer, while the archive is still kept as rebuilt.
                            if (m_handler.hasBuildErrors())
                            {
                                msg = "Archive rebuild completed with errors. See the error messages in the Message Viewer.";
                            }

                            JOptionPane.showMessageDialog(Exporter.this, msg, "Rebuild",
                                    JOptionPane.INFORMATION_MESSAGE);
                        }
                        catch (Exception e)
                        {
                            displayError(e);
                        }
                    }
                }
            };

            m_worker.start();
        }
    }

    /**
     * Adds roots of one artifact type to the export. Add-all uses the type's root artifact itself
     * as the only root; pick-one lets the user choose roots first. The found artifacts are shown
     * for confirmation before the tree, roots list and dirty flags change.
     */
    public class AddArtifactAction extends BasicAction
    {
        private IArtifact m_artifact;

        private boolean m_addAll;

        public AddArtifactAction(IArtifact artifact, boolean addAll)
        {
            // The resource key comes from the constructor arguments, because the fields are only
            // assigned after the super call.
            super(getAddResourceId(artifact, addAll));

            m_artifact = artifact;
            m_addAll = addAll;
        }

        public void actionPerformed(ActionEvent event)
        {
            try
            {
                IArtifact []roots = null;

                if (m_addAll)
                {
                    roots = new IArtifact[] { m_artifact };
                }
                else
                {
                    // choose
                    roots = chooseRootElements(m_artifact);
                }

                // A null or empty choice, from a cancelled or empty chooser, leaves everything
                // unchanged.
                if (roots != null && roots.length > 0)
                {
                    // One traverser per chosen root, so a single search covers all of them.
                    IArtifactTraverser []traversers = new IArtifactTraverser[roots.length];
                    for (int i = 0; i < roots.length; i++) 
                    {
                        traversers[i] = TraverserFactory.createTraverser(roots[i]); 
                    }
                    
                    // The search applies the export's ignore list and is run by the source storage
                    // itself; its result and errors are read afterwards.
                    SearchAction action = new SearchAction(m_handler
                            .getExportProperties().getIgnoreList(), traversers, true);

                    m_handler.getSourceStorage().performAction(action);

                    IArtifact[] artifacts = action.getResult();
                    IArtifact[] errors = action.getErrors();

                    // Only an accepted confirmation adds the artifacts to the tree and the roots
                    // to the export properties, and it sets both dirty flags.
                    if (confirmArtifacts(artifacts, errors))
                    {
                        m_artifacts.addArtifacts(artifacts);
                        m_artifacts.expandTree();

                        m_handler.getExportProperties().addRoot(roots);
                        m_rootsPanel.setRootElements(m_handler.getExportProperties().getRootList());
                        m_needsRebuild = true;
                        m_needsSave = true;
                    }
                }
            }
            catch (Exception e)
            {
                displayError(e);
            }

            enableActions();
        }
    }
  
    /**
     * Sets the title to the archive file name, or "Untitled" before the first save, followed by
     * the tool title, and shows the connection state in the status line.
     */
    public void updateInfo()
    {
        // put the name in the title bar
        String title = getTitleName();
        StringBuilder sbTitle = new StringBuilder();
        if (title != null)
        {
            sbTitle.append(title);
        }
        else
        {
            sbTitle.append("Untitled");
        }

        sbTitle.append(" - ").append(Resources.getString("frame.export.title"));
        this.setTitle(sbTitle.toString());  
        
        
        DSArtifactStorage ds = (DSArtifactStorage) m_handler.getSourceStorage();
        String domain = "Not Connected";
        Icon icon = Resources.getIcon("bullet_ball_red"); 
        
        // Connected means a source storage with a domain; the status reads domain @ 'URL' with a
        // green bullet, otherwise "Not Connected" with a red one.
        if (ds != null && ds.getDomain() != null)
        {
            domain = ds.getDomain() + " @ '" + ds.getURL() + "'";
            icon = Resources.getIcon("bullet_ball_green");            
        }
        
        getStatusLineManager().setMessage(domain, icon);
    }

    /**
     * Returns the archive file name without its directory, or null when no archive file exists
     * yet; "/home/u/a.xar" gives "a.xar", and a path with no separator is returned whole because
     * -1 plus 1 is 0.
     */
    private String getTitleName()
    {
        String txt = null;
        ZipArtifactStorage zip = (ZipArtifactStorage) m_handler.getDestinationStorage();
        if (zip != null && zip.getArchive() != null)
        {
            txt = zip.getArchive().toString();
            txt = txt.substring(txt.lastIndexOf(File.separatorChar) + 1);
        }

        return txt;
    }

    protected String getProductName()
    {
        return Resources.getString("frame.export.title");
    }

    /**
     * Context key identifying this tool as the export side.
     */
    protected String getContextString()
    {
        return "export";
    }
    
    /*
     ****************************************************** 
     * Miscelaneous and utility methods
     *******************************************************/
    private boolean isArchiveChangeAllowed()
    {
        // check for rebuild and save dirty flags
        if (m_needsRebuild || m_needsSave)
        {
            // Returns true when nothing is dirty; otherwise asks whether to drop the pending
            // rebuild or save, naming the archive file when there is one. Yes clears both flags
            // and allows the change; No, Cancel and closing the dialog all refuse it.
            String tmp = ((getTitleName() != null) ? " in '" + getTitleName() + "' " : " ");
            StringBuilder question = new StringBuilder(Resources
                    .getString("archive.prefix")).append(tmp);

            // A pending rebuild is mentioned in preference to a pending save, since a rebuild
            // normally implies a save as well.
            if (m_needsRebuild)
            {
                question.append(Resources.getString("archive.exitNoRebuild.suffix"));
            }
            else
            // only needs save
            {
                question.append(Resources.getString("archive.exitNoSave.suffix"));
            }

            int option = JOptionPane.showConfirmDialog(this, question.toString(), Resources
                    .getString("frame.export.title"), JOptionPane.YES_NO_CANCEL_OPTION);

            // OK_OPTION equals YES_OPTION, so this branch is the Yes answer; clearing the flags
            // keeps a later check from asking again.
            if (option == JOptionPane.OK_OPTION)
            {
                // force the flags now
                // so that it doesn't break
                m_needsRebuild = false;
                m_needsSave = false;

                return true;
            }
            else if (option == JOptionPane.NO_OPTION)
            {
                // stay here
                return false;
            }
            else if (option == JOptionPane.CANCEL_OPTION || option == JOptionPane.CLOSED_OPTION)
            {
                // same as no here
                return false;
            }
        }

        // we can always open a new DS
        return true;
    }

    /**
     * Creates a new empty archive or opens the one at path, then reloads the artifact tree, roots
     * list and ignore list from it. m_needsSave is left alone; both callers reach here at startup
     * or after isArchiveChangeAllowed has cleared both flags.
     */
    private void createZipStorage(String path, boolean isNew) throws Exception
    {
        if (isNew)
        {
            m_handler.newZip();
        }
        else
        {
            m_handler.open(path, false);
        }

        // The tree shows the loaded archive's contents, with the first row expanded when there is
        // one.
        m_artifacts.setArtifacts(m_handler.listAll());
        if (m_artifacts.getRowCount() > 0)
        {
            m_artifacts.expandRow(0);
        }

        m_rootsPanel.setRootElements(m_handler.getExportProperties().getRootList());
        m_ignorePanel.setRootElements(m_handler.getExportProperties().getIgnoreList());

        // when creating a zip storage, set the rebuild flag off
        m_needsRebuild = false;
    }

    /**
     * Closing is allowed under the same rule as replacing the archive: nothing dirty, or the user
     * agrees to discard.
     */
    public boolean canClose()
    {
        return isArchiveChangeAllowed();
    }

    /**
     * Closes the archive and refreshes the title and status line; any error is displayed rather
     * than thrown.
     */
    public void close()
    {
        try
        {
            closeArchive();
            this.updateInfo();
        }
        catch (Exception e)
        {
            this.displayError(e);
        }
    }

    /**
     * Disconnects from the domain, closes the handler's archive and empties the tree and both rule
     * panels; an exception from the handler stops the remaining steps and reaches the caller.
     */
    public void closeArchive() throws Exception
    {
        m_handler.disconnectFromDS();
        m_handler.close();

        m_artifacts.setArtifacts(null);
        m_rootsPanel.setRootElements(null);
        m_ignorePanel.setRootElements(null);
        m_needsRebuild = false;
    }

    public ToolBase getParentFrame()
    {
        return this;
    }

    /**
     * Base for this frame's background jobs: construct returns null, Boolean.TRUE or the caught
     * exception, and finished turns that result into UI updates.
     */
    abstract class ExportWorker extends SwingWorker
    {
        public ExportWorker()
        {
            // The wait cursor is set as soon as a worker is created, before start is called.
            setWaitCursorOn(Exporter.this);
        }

        /**
         * Clears m_worker before refreshing the title, status line and actions, then shows the
         * result if it is an exception; subclasses call this first and then inspect the result
         * themselves.
         */
        public void finished()
        {
            // reset worker
            m_worker = null;
            // enable controls
            updateInfo();
            enableActions();

            Object result = this.get();
            if ((result != null) && (result instanceof Exception))
            {
                displayError((Exception) result);
            }
        }
    }

    /**
     * Carries the artifacts, target directory and clean flag into a directory export job, so
     * construct works on values fixed when the worker was created.
     */
    abstract class ExportToFSWorker extends ExportWorker
    {
        protected IArtifact[] m_artifacts;

        protected String m_destDir;

        protected boolean m_clearFS;

        public ExportToFSWorker(IArtifact[] artifacts, String dest, boolean clear)
        {
            super();

            // The array is passed through ClassUtils.arrayCopy rather than stored as given.
            m_artifacts = ClassUtils.arrayCopy(artifacts);
            m_destDir = dest;
            m_clearFS = clear;
        }
    }

    /**
     * Sets the system look and feel before the frame is constructed, so its components use it;
     * startup errors are only printed.
     */
    public static void main(String[] args)
    {
        try
        {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            
            new Exporter();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
