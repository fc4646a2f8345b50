/*
 * A Swing panel for logging in to domains: an upper form edits one ConnectionInfo through a
 * ModelEditMediator, and a lower sortable table lists prior connections that are loaded and saved
 * through GuiUtil. Applying the form reaches modelEdited, which calls connect. Connect gets or
 * creates an MFClient, adds an XQDomainNode under domainsNode in the explorer tree, marks or
 * inserts the table row, and registers this view for status events. Ending a connection, whether
 * from the Disconnect button, destroy or a client status event, runs through removeDomainNode,
 * which unregisters that domain's model descriptors, removes and destroys its tree node, and
 * decaches its models. Selecting a table row copies its fields into the form, and enableActions
 * keeps the buttons in step with the selected row's connected flag.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.gui.config.PerDomainNamingService;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionModel;
import com.bradetec.xqimpl.tools.explorer.model.ConnectionTypeModel;
import com.bradetec.xqimpl.tools.explorer.model.ContainerModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceTypeModel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;

import javax.management.JMRuntimeException;
import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import modelobjects.framework.EditRule;
import modelobjects.framework.ModelEditEvent;
import modelobjects.framework.ModelEditListener;
import modelobjects.framework.ModelEditMediator;
import modelobjects.framework.model.JavaBeanModelDescriptor;
import modelobjects.framework.model.ModelAspectId;
import modelobjects.framework.model.ModelDescriptor;
import modelobjects.framework.model.ModelObjectAdapter;
import modelobjects.framework.swing.JTextFieldAdapter;
import modelobjects.layout.PartitionLayout;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

/**
 * DomainLoginView allows a user to connect to a domain, disconnect from a domain, and remove a
 * domain connection from the display.
 */
public final class DomainLoginView extends JPanel implements ModelEditListener, ListSelectionListener, XQStatusListener
{
    /**
     * Parent node in the explorer tree. Each of its children is cast to XQDomainNode, one per
     * displayed domain, so no other node type may be added under it.
     */
    private final DefaultMutableTreeNode domainsNode;
    /**
     * Created in makeForm and bound there to the four form fields. It stays null until makeForm
     * runs, and the constructor later gives it its ConnectionInfo.
     */
    private ModelEditMediator modelEditMediator;
    /**
     * Created by makeTable. Its model is a ModelListTableModel whose rows are ConnectionInfo
     * objects, and the casts throughout this class rely on that.
     */
    private JTable table;
    private DisconnectAction disconnectAction;
    private RemoveAction removeAction;
    private ConnectAction connectAction;
    private ResetAction resetAction;

    public DomainLoginView(DefaultMutableTreeNode domainsNode)
    {
        // The order below matters. makeTable sets table, makeForm creates modelEditMediator, and
        // the two button panels create the four actions; all of these must exist before the
        // listener registration, the first row selection and enableActions use them.
        super(new PartitionLayout(true, "r", 4));
        this.domainsNode = domainsNode;
        makeTable();

        JPanel holder = new JPanel(new BorderLayout(4,4));
        holder.add(new JScrollPane(makeForm()), BorderLayout.CENTER);
        holder.add(makeButtonPanel(), BorderLayout.EAST);


        JPanel tablePane = new JPanel(new PartitionLayout(true, "r,p", 4,4,4, "tablePane"));
        tablePane.setBorder(BorderFactory.createTitledBorder(GuiUtil.getMessage("DomainLoginView.previous")));
        tablePane.add(new JScrollPane(table));
        tablePane.add(makeTaskButtonPanel());

        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, true,  holder, tablePane );
        splitPane.setBorder(null);
        add(splitPane);
        // Registration needs the mediator that makeForm created above; through it, form edits the
        // mediator reports arrive at modelEdited.
        modelEditMediator.addModelEditListener(this);
		//       Get an empty model object for the
		//         data entry
		try
        {
			ModelDescriptor              descriptor;
			ModelObjectAdapter adapter;

			// The form edits a fresh, empty ConnectionInfo wrapped by a bean descriptor. The same
			// object is read back later in valueChanged and ResetAction through
			// getModel().getModelObject().
			descriptor = new JavaBeanModelDescriptor(ConnectionInfo.class);
			adapter = descriptor.makeModelObjectAdapter(new ConnectionInfo());
            modelEditMediator.editModelObject(adapter);
            // Selecting the first prior connection fires valueChanged, which copies that row into
            // the form. This must come after editModelObject, because valueChanged reads the
            // mediator's model object.
            if (table.getRowCount() > 0)
            {
                table.setRowSelectionInterval(0,0);
            }
        }
        catch (Exception e)
        {
            // A failure is only logged; the panel still appears and enableActions below still
            // runs.
            GuiUtil.logException("DomainLoginView: Failed to create view", e);
        }
        enableActions();
    }

    private JPanel makeForm()
    {
        // The mediator is created here so the adapters below have one to bind to; the constructor
        // relies on this field being set after makeForm returns.
        modelEditMediator = new ModelEditMediator();

        JTextField domainField = new JTextField(20);
        domainField.setToolTipText(GuiUtil.getMessage("DomainLoginView.form.domain.tip"));

        JTextField cnxnUrlField = new JTextField(20);
        cnxnUrlField.setToolTipText(GuiUtil.getMessage("DomainLoginView.form.url.tip"));

        JTextField userNameField = new JTextField(20);
        userNameField.setToolTipText(GuiUtil.getMessage("DomainLoginView.form.name.tip"));

        JPasswordField passwordField = new JPasswordField(20);
        passwordField.setToolTipText(GuiUtil.getMessage("DomainLoginView.form.pword.tip"));

        // Create the adapter for each JTextField.
		new JTextFieldAdapter(ModelAspectId.forName("domain"), domainField, EditRule.ALWAYS, null, modelEditMediator);
		// Each aspect name matches a ConnectionInfo bean property (domain, cnxnUrl, userName,
		// password). The adapters are not kept in fields; the mediator passed to each one is what
		// links it to the form.
		new JTextFieldAdapter(ModelAspectId.forName("cnxnUrl"), cnxnUrlField, EditRule.ALWAYS, null, modelEditMediator);
		new JTextFieldAdapter(ModelAspectId.forName("userName"), userNameField, EditRule.ALWAYS, null, modelEditMediator);
		new JTextFieldAdapter(ModelAspectId.forName("password"), passwordField, EditRule.ALWAYS, null, modelEditMediator);

        JPanel form = new JPanel ( new PartitionLayout(false,"p,r",8) );
        form.add(new JLabel(GuiUtil.getMessage("DomainLoginView.form.domain"), JLabel.RIGHT));
        form.add(domainField);
        form.add(new JLabel(GuiUtil.getMessage("DomainLoginView.form.url"), JLabel.RIGHT));
        form.add(cnxnUrlField);
        form.add(new JLabel(GuiUtil.getMessage("DomainLoginView.form.name"), JLabel.RIGHT));
        form.add(userNameField);
        form.add(new JLabel(GuiUtil.getMessage("DomainLoginView.form.pword"), JLabel.RIGHT));
        form.add(passwordField);

        JPanel wrapper = new JPanel(new PartitionLayout(true, "p,r",0,0,0, "wrapper"));
        wrapper.add(form);
        return wrapper;
    }

    /**
     * Builds the read-only prior-connections table with three columns: connected flag, domain and
     * URL. Each adapter gets its column index plus minimum, preferred and maximum widths.
     */
    private void makeTable()
    {
        TableColumnAdapter[] tableColumnAdapters =
                               {
                                   new ConnectionsTableColumnAdapter(ConnectionsTableColumnAdapter.CONNECTED_COLUMN,  GuiUtil.getMessage("DomainLoginView.column.connected"), 20, 50, 150),
                                   new ConnectionsTableColumnAdapter(ConnectionsTableColumnAdapter.DOMAIN_COLUMN, GuiUtil.getMessage("DomainLoginView.column.domain"),    50, 150, 350),
                                   new ConnectionsTableColumnAdapter(ConnectionsTableColumnAdapter.CONNECTION_COLUMN, GuiUtil.getMessage("DomainLoginView.column.url"),    50, 150, 350)
                               };

        ModelListTableModel tableModel = new ModelListTableModel(tableColumnAdapters);
        try
        {
            // If loading the saved connections fails, the error is only logged and the table
            // starts empty.
            tableModel.setContents(GuiUtil.getPriorConnections());

        }
        catch (Exception e)
        {
            GuiUtil.logException(e);
        }
        TableColumnModel columnModel = tableModel.getTableColumnModel();
        table = new JTable(tableModel, columnModel);
        // Sorting is driven by clicks on the header, which is why the sorter is added as a header
        // mouse listener.
        TableSorter sorter = new TableSorter(table);
        table.getTableHeader().addMouseListener(sorter);
        // The viewport width is the total column width plus 30 pixels, and the height fits ten
        // rows; with a 16-pixel row height that gives 160 pixels.
        Dimension tableSize = new Dimension(columnModel.getTotalColumnWidth()+30, table.getRowHeight()*10);
        table.setPreferredScrollableViewportSize(tableSize);
        // Single selection keeps getSelectedRow meaningful for the actions, each of which works on
        // one row.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        table.getSelectionModel().addListSelectionListener(this);

    }

    /**
     * Builds the Connect and Reset buttons beside the form and stores their actions in fields for
     * enableActions.
     */
    JPanel makeButtonPanel()
    {
        connectAction = new ConnectAction();
        resetAction = new ResetAction();

        JButton applyButton = GuiUtil.configJButton(connectAction, "com.bradetec.xqimpl.tools.explorer.gui", "DomainLoginView.connect");
        JButton resetButton = GuiUtil.configJButton(resetAction, "com.bradetec.xqimpl.tools.explorer.gui", "DomainLoginView.reset");

        JPanel bp = new JPanel(new PartitionLayout(true, "p,p,r", 4,0,0, "button"));
        bp.add(applyButton);
        bp.add(resetButton);
        return bp;
    }


    /**
     * Builds the Disconnect and Remove buttons under the table and stores their actions. An empty
     * JPanel takes the first slot of the bar, ahead of the two buttons.
     */
    private JPanel makeTaskButtonPanel()
    {
        disconnectAction = new DisconnectAction();
        removeAction = new RemoveAction();

        JPanel  taskButtonBar;
        taskButtonBar   = new JPanel(new PartitionLayout(false,"r,p,p", 4, 0,0, "taskButton"));
        taskButtonBar.add(new JPanel());
        taskButtonBar.add(GuiUtil.configJButton(disconnectAction,    "com.bradetec.xqimpl.tools.explorer.gui", "DomainLoginView.disconnect"));
        taskButtonBar.add(GuiUtil.configJButton(removeAction,    "com.bradetec.xqimpl.tools.explorer.gui", "DomainLoginView.remove"));
        return taskButtonBar;
    }

    /**
     * Needs the table and all four actions to exist. Connect and Reset are always enabled.
     * Disconnect is enabled only when the single selected row is connected, and Remove only when
     * it is not, so a connected domain has to be disconnected before its row can be removed.
     */
    protected void enableActions()
    {
        int numSelectedRows = table.getSelectedRowCount();

        connectAction.setEnabled(true);
        resetAction.setEnabled(true);

        // Disconnect|Remove button enabled depending on the selected rows
        if (numSelectedRows == 1)
        {
            ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
            int row = table.getSelectedRow();
            ConnectionInfo infoModel = (ConnectionInfo)  tableModel.getRowModel(row);

            disconnectAction.setEnabled(infoModel.isConnected());
            removeAction.setEnabled(numSelectedRows == 1 && !(infoModel.isConnected()));
        }
        else
        {
            disconnectAction.setEnabled(false);
            removeAction.setEnabled(false);
        }
    }
    /**
     * The dialog is parented to ExplorerClient.explorer and uses a warning icon.
     */
    void displayError(String title, String message)
    {
        JOptionPane.showMessageDialog(
            ExplorerClient.explorer,
            message,
            title,
            JOptionPane.WARNING_MESSAGE);
    }
    /**
     * Same as displayError, but with an information icon.
     */
    void displayInfo(String title, String message)
    {
        JOptionPane.showMessageDialog(
            ExplorerClient.explorer,
            message,
            title,
            JOptionPane.INFORMATION_MESSAGE);
    }

    /**
     * Called by an MFClient that connect registered this view with; the event source must be that
     * connection's ConnectionInfo. It deletes the client and the domain's tree node, then clears
     * the matching row's connected flag. It does not call client.disconnect or
     * removeStatusListener as disconnect does.
     */
    public void statusChanged(StatusEvent e)
    {
        ConnectionInfo info = (ConnectionInfo)e.getSource();

        JTree jtree = ExplorerClient.explorer.treePanel.explorerTree;
        // Moves the tree selection up to the domains node before the domain's node is removed
        // below, so the selection is not left on the removed node.
        jtree.setSelectionPath(new TreePath(this.domainsNode.getPath()));

        // Delete the client
        MFClientAdmin admin = MFClientAdmin.getInstance();
        admin.deleteMFClient(info);

        removeDomainNode(info);

        ModelListTableModel tableModel = (ModelListTableModel)table.getModel();

        // Update the displayed connection status
        for (int row=0; row < tableModel.getRowCount(); row++)
        {
            // Only the first row that equals info is updated, and rowChanged repaints it so the
            // Connected column shows false.
            ConnectionInfo tableInfo = (ConnectionInfo)  tableModel.getRowModel(row);
            if (tableInfo.equals(info))
            {
                tableInfo.setConnected(false);
                tableModel.rowChanged(row);
                break;
            }
        }
    }

    /**
     * Runs on every selection change, including those the constructor, DisconnectAction and
     * RemoveAction make in code.
     */
    public void valueChanged(javax.swing.event.ListSelectionEvent listSelectionEvent)
    {
        // Both checks skip intermediate events while a selection change is still in progress, so
        // the form is filled only once the selection settles.
        if (listSelectionEvent.getValueIsAdjusting())
            return;
        if (table.getSelectionModel().getValueIsAdjusting())
            return;

        int numSelectedRows = table.getSelectedRowCount();
        // If a row is selected, move the connection data to the visual components
        if (numSelectedRows >= 1)
        {
            ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
            int row = table.getSelectedRow();
            ConnectionInfo infoModel = (ConnectionInfo)  tableModel.getRowModel(row);

            // The row's values are copied into the form's own model object rather than handing the
            // row to the mediator, so editing the form never changes the table row. The password
            // is not copied and has to be typed again.
            ConnectionInfo formInfo = (ConnectionInfo)  modelEditMediator.getModel().getModelObject();
            formInfo.setDomain(infoModel.getDomain());
            formInfo.setCnxnUrl(infoModel.getCnxnUrl());
            formInfo.setUserName(infoModel.getUserName());
            formInfo.setConnected(infoModel.isConnected());
            try
            {
                // reset follows the direct writes to the model object. If it throws, the error is
                // only logged and enableActions still runs.
                modelEditMediator.reset();
            }
            catch (Exception eeee)
            {
                GuiUtil.logException(eeee);
            }
        }
        enableActions();
    }

    /**
     * Returns true only when some row equals info and that row is marked connected. An equal row
     * that is not connected, or no equal row at all, gives false.
     */
    private boolean isConnected(ConnectionInfo info)
    {
        ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
        for (int row=0; row < tableModel.getRowCount(); row++)
        {
            ConnectionInfo tableInfo = (ConnectionInfo)  tableModel.getRowModel(row);
            if (tableInfo.equals(info) && tableInfo.isConnected())
            {
                return true;
            }
        }
        return false;
    }
    public void modelCreated(ModelEditEvent modelEditEvent)
    {
    }
    /**
     * Reached when the mediator reports the applied form, which ConnectAction triggers. A
     * connection is attempted only when no connected table row equals the form's info; otherwise a
     * warning names the domain and URL.
     */
    public void modelEdited(ModelEditEvent modelEditEvent)
    {
        ConnectionInfo info = (ConnectionInfo)modelEditEvent.getModelObject();
        if (!isConnected(info))
        {
            connect(info);
        }
        else
        {
            displayError(
                GuiUtil.getMessage("DomainLoginView.connected.title"),
                GuiUtil.getMessage("DomainLoginView.connected.message", new Object[] {info.getDomain(), info.getCnxnUrl()}));
        }
    }
    public void modelDeleted(ModelEditEvent modelEditEvent)
    {
    }


    /**
     * Connects using a map whose "URL", "DOMAIN", "USER" and "PASSWORD" entries must be Strings; a
     * missing key leaves the new ConnectionInfo's default. If an equal connection is already
     * connected, it returns silently, without the warning that modelEdited gives.
     */
    public void connect(Map map)
    {
        String url, domain, user, password;
        url = (String)map.get("URL");
        domain = (String)map.get("DOMAIN");
        user = (String)map.get("USER");
        password = (String)map.get("PASSWORD");

        ConnectionInfo info = new ConnectionInfo();
        if (url != null)
            info.setCnxnUrl(url);
        if (domain != null)
            info.setDomain(domain);
        if (user != null)
            info.setUserName(user);
        if (password != null)
            info.setPassword(password);

        if (!isConnected(info))
        {
            connect(info);
        }
    }


    /**
     * Domain and URL must be non-blank after trimming, while user name and password may be empty.
     * For example, a domain of "  " trims to length 0 and produces the validation warning with no
     * connection attempt.
     */
    public void connect(ConnectionInfo cnxnInfo)
    {
        // Validate that non-null data is entered
        if (    cnxnInfo.getCnxnUrl() == null
             || cnxnInfo.getCnxnUrl().trim().length() == 0
             || cnxnInfo.getDomain() == null
             || cnxnInfo.getDomain().trim().length() == 0
            )
        {
            //  bad data
            displayError(
                GuiUtil.getMessage("DomainLoginView.validate.title"),
                GuiUtil.getMessage("DomainLoginView.validate.message"));
            enableActions();
            return;
        }

        // Copy the form data into a separate connection info that is marked connected
        ConnectionInfo newInfo = new ConnectionInfo();
        // The copy, not cnxnInfo, goes into the tree node and the table, so later edits or resets
        // of the form object do not touch a live connection's info.
        newInfo.setDomain(cnxnInfo.getDomain());
        newInfo.setCnxnUrl(cnxnInfo.getCnxnUrl());
        newInfo.setUserName(cnxnInfo.getUserName());
        newInfo.setPassword(cnxnInfo.getPassword());
        newInfo.setConnected(true);

        try
        {
            // The wait cursor is cleared in the finally block, so it is restored whether the
            // connection succeeds or fails.
            GuiUtil.displayWaitCursor(true, this);


            modelEditMediator.reset();

            // Actually connect to the domain
            MFClientAdmin admin = MFClientAdmin.getInstance();
            // An existing MFClient for equal info is reused; a new one is created through the
            // admin only when none exists.
            MFClient client = admin.getMFClient(newInfo);

            // If there is no client yet, create one
            if (client == null)
            {
                client = admin.createMFClient(newInfo);
            }
            // Assure a status listener is registered
            client.addStatusListener(this);

            // show the domain tree
            XQDomainNode domainNode = new XQDomainNode(newInfo, PerDomainNamingService.create(newInfo).getInitialContext());
            // The node is built from the domain's initial naming context and inserted in sorted
            // position under domainsNode. Its ConnectionInfo is what findDomainNode later matches.
            GuiUtil.addTreeNodeSorted(ExplorerClient.explorer.treePanel.explorerTree, domainsNode, domainNode, true, true);

            // Update the domain table
            ModelListTableModel tableModel = (ModelListTableModel)table.getModel();

            // Update the displayed connection status in the table if the connection info is present
            boolean exists = false;
            // An equal row already in the table is marked connected. Only a connection not yet
            // listed is inserted in sort order, and only then is the prior-connections list saved
            // again.
            for (int row=0; row < tableModel.getRowCount(); row++)
            {
                ConnectionInfo tableInfo = (ConnectionInfo)  tableModel.getRowModel(row);
                if (tableInfo.equals(newInfo))
                {
                    tableInfo.setConnected(true);
                    tableModel.rowChanged(row);
                    exists = true;
                    break;
                }
            }
            if (!exists)
            {
                // Add a connection to the table model if there was a new one
                tableModel.insertRowMaintainSort(newInfo);

                // Remember the new prior connections
                GuiUtil.savePriorConnections(tableModel.getContents());
            }

            // Don't retain the password in the form.
            cnxnInfo.setPassword("");

            // Now the form is reset
            modelEditMediator.discardEdit();

            enableActions();

        }
        catch (Exception e)
        {
            // A blank exception message falls back to toString so the dialog never shows empty
            // text; a JMRuntimeException gets a fixed localized message instead.
            String message = e.getMessage();
            if (message == null || message.length()==0)
            {
                message = e.toString();
            }

            if (e instanceof JMRuntimeException)
                message = GuiUtil.getMessage("DomainLoginView.connect.error.message");

            displayError(
                    GuiUtil.getMessage("DomainLoginView.connect.error.title"),
                    message);
        }
        catch (NoClassDefFoundError noClass)
        {
            // NoClassDefFoundError is an Error, not an Exception, so the catch above does not
            // handle it. It is reported here as a classpath problem that names the missing class.
            String message = GuiUtil.getMessage("DomainLoginView.cpath.error.message",
            new Object[] {noClass.getMessage()});

            displayError(
                    GuiUtil.getMessage("DomainLoginView.cpath.error.title"),
                    message);
        }
        finally
        {
            GuiUtil.displayWaitCursor(false, this);
        }
    }


    /**
     * Disconnects every displayed domain, then unregisters the ConnectionInfo descriptor and
     * disposes the AddressSelectionDialog instance.
     */
    public void destroy()
    {
        // Iterates from the last child down because each disconnect removes that child from
        // domainsNode; counting up would shift the indices and skip nodes. A failure on one domain
        // is logged, and the remaining domains are still disconnected.
        for (int i= domainsNode.getChildCount()-1; i>=0; i--)
        {
            XQDomainNode node = (XQDomainNode) domainsNode.getChildAt(i);
            try
            {
                disconnect(node.getConnectionInfo());
            }
            catch (Exception e)
            {
                GuiUtil.logException(e);
            }
        }
        ModelDescriptor.unregisterByType(ConnectionInfo.class);
        AddressSelectionDialog.disposeInstance();
    }

    /**
     * Disconnect from the specified domain.
     * @param info Addressing information for the domain
     */
    public void disconnect(ConnectionInfo info) throws Exception
    {
        // Expects an MFClient to exist for info. The status listener is removed before
        // disconnecting so this view stops receiving that client's events. The connected flag is
        // cleared on the passed object itself, which for DisconnectAction is the table row.
        MFClientAdmin admin = MFClientAdmin.getInstance();
        MFClient client = admin.getMFClient(info);
        client.removeStatusListener(this);
        client.disconnect();
        info.setConnected(false);

        // With the disconnect completed, then delete the client reference
        admin.deleteMFClient (info);

        removeDomainNode(info);
    }


    /**
     * Searches domainsNode's children in order and returns the first node whose ConnectionInfo
     * equals info, or null when no such domain is displayed.
     */
    private XQDomainNode findDomainNode(ConnectionInfo info)
    {
        // find the domain node with connection info
        for (Enumeration e = domainsNode.children(); e.hasMoreElements();)
        {
            XQDomainNode node = (XQDomainNode) e.nextElement();
            if (node.getConnectionInfo().equals(info))
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Returns the displayed domain's XQConfigManager, or null when no node matches.
     */
    private XQConfigManager getDomainNodeContext(ConnectionInfo info)
    {
        XQDomainNode node  = findDomainNode(info);
        if (node == null)
        {
            // Node not being displayed
            return null;
        }
        return node.getXQConfigMgr();
    }
    private void removeDomainNode(ConnectionInfo info)
    {
        // A domain with no displayed node is skipped entirely, so nothing is unregistered or
        // decached for it.
        XQDomainNode node  = findDomainNode(info);
        if (node == null)
        {
            // Node not being displayed
            return;

        }
        // Descriptors keyed by this node, and by each endpoint, connection and service type of the
        // domain, are unregistered while the node and its config manager are still intact, before
        // the node is destroyed and the domain decached below.
        XQConfigManager configManager = node.getXQConfigMgr();
        // unregister the descriptors used within the package tree
        ModelDescriptor.unregisterByType(ContainerInstanceModelDescriptor.getDescriptorData(node));
        ModelDescriptor.unregisterByType(EndpointTypeInstanceModelDescriptor.getDescriptorData(node));
        ModelDescriptor.unregisterByType(ServiceTypeInstanceModelDescriptor.getDescriptorData(node));
        ModelDescriptor.unregisterByType(ProcessInstanceModelDescriptor.getDescriptorData(node));

        // Unregister the endpoint descriptors
        Iterator endpointTypes = EndpointTypeModel.getModelsIfAvailable(configManager).iterator();
        while (endpointTypes.hasNext())
        {
            ModelDescriptor.unregisterByType(EndpointInstanceModelDescriptor.getDescriptorData(node, (EndpointTypeModel) endpointTypes.next()));
        }

        // Unregister the connection descriptors
        Iterator connectionTypes = ConnectionTypeModel.getModelsIfAvailable(configManager).iterator();
        while (connectionTypes.hasNext())
        {
            ModelDescriptor.unregisterByType(ConnectionInstanceModelDescriptor.getDescriptorData(node, (ConnectionTypeModel) connectionTypes.next()));
        }

        //Unregister the service descriptors.
        Iterator serviceTypes = ServiceTypeModel.getModelsIfAvailable(configManager, true).iterator();
        while (serviceTypes.hasNext())
        {
            // Service types are fetched with the extra true flag. Each type has both an instance
            // descriptor keyed by the node and a runtime-parameter descriptor keyed by the config
            // manager.
            ServiceTypeModel serviceTypeModel = (ServiceTypeModel) serviceTypes.next();
             ModelDescriptor.unregisterByType(ServiceInstanceModelDescriptor.getDescriptorData(node, serviceTypeModel));
             ModelDescriptor.unregisterByType(ServiceRuntimeParamsModelDescriptor.getDescriptorData(node.getXQConfigMgr(), serviceTypeModel));
        }

        JTree jtree = ExplorerClient.explorer.treePanel.explorerTree;
        DefaultTreeModel treeModel = (DefaultTreeModel) jtree.getModel();
        // Removing the node through the DefaultTreeModel notifies the JTree, so the display
        // updates without a separate reload.
        treeModel.removeNodeFromParent(node);

        // The manager is read before node.destroy() is called, then used to drop this domain from
        // each model class's cache.
        XQConfigManager context = node.getXQConfigMgr();
        node.destroy();

        ContainerModel.decacheDomain(context);
        ConnectionTypeModel.decacheDomain(context);
        ConnectionModel.decacheDomain(context);

        EndpointTypeModel.decacheDomain(context);
        EndpointModel.decacheDomain(context);

        ServiceTypeModel.decacheDomain(context);
        ServiceModel.decacheDomain(context);

        ProcessModel.decacheDomain(context);

        try
        {
            // Naming-service cleanup comes last. If it throws, the error is only logged and the
            // tree and caches stay cleaned up.
            PerDomainNamingService.destroy(info);
        }
        catch (Exception e)
        {
            GuiUtil.logException(e);
        }
    }

    // --------------------------------------------------------------------------------------------
    private static String CONTEXT_FACTORY_CLASS =
        "com.bradetec.xqimpl.jndi.spi.XQTNSContextFactory";


    // -----------------------------------------------------------------------------------
	// Purpose: Table column adapter for Connections Table
	//
	// Notes:   This class serves the purpose of delivering the table data in column format
	// -----------------------------------------------------------------------------------

	private static class ConnectionsTableColumnAdapter extends TableColumnAdapter
	{
		/**
		 * Column index that selects both the column class from columnClasses and the value
		 * getColumnValue returns.
		 */
		private final int columnType;
		public static final int CONNECTED_COLUMN      = 0;
		public static final int DOMAIN_COLUMN         = 1;
		public static final int CONNECTION_COLUMN     = 2;


		ConnectionsTableColumnAdapter(int columnType, String label, int min, int pref, int max)
		{
			// columnClasses[columnType] gives Boolean for CONNECTED_COLUMN and String for the
			// domain and URL columns.
			super(label, false, columnClasses [columnType], min, pref, max);
			this.columnType = columnType;
		}

		/**
		 * Writes are ignored, so the table never changes a ConnectionInfo.
		 */
		public void setColumnValue(Object rowModel, Object columnValue)
		{
		}

		/**
		 * Reads the row's ConnectionInfo for this column. A columnType outside the three constants
		 * yields an empty string.
		 */
		public Object getColumnValue(Object rowModel, int rowNumber)
		{
			ConnectionInfo cnxnInfo = (ConnectionInfo) rowModel;

			switch (columnType)
			{
				case CONNECTED_COLUMN:
					return (new Boolean(cnxnInfo.isConnected()));
				case DOMAIN_COLUMN:
					return (cnxnInfo.getDomain());
				case CONNECTION_COLUMN:
					return (cnxnInfo.getCnxnUrl());
			}
			return ("");
		}

		/**
		 * Indexed by the column constants. It is static and filled at class initialization, before
		 * any adapter is constructed.
		 */
		private static Class [] columnClasses =
		{
				Boolean.class,
				String.class,
				String.class,
				String.class
		};
	}


    /**
     * Base class for the four button actions. Its own actionPerformed does nothing, and each
     * subclass overrides it.
     */
    private class DomainStatusAction extends AbstractAction
    {

          /**
           * Allows the user to confirm that it is ok to perform a dangerous operation.
           * Confirms the action by having the user click Yes.
           * @param messageKey The user friendly message to be displayed when confirming.
           * @param titleKey The title of the confirmation dialog.
           */
        public boolean confirmOperation(String messageKey, String titleKey)
        {
            // Closing the dialog or choosing No both return false, so only an explicit Yes lets
            // the operation proceed.
            return (JOptionPane.showConfirmDialog(table, GuiUtil.getMessage(messageKey), GuiUtil.getMessage(titleKey), JOptionPane.YES_NO_OPTION)
                    == JOptionPane.YES_OPTION);
        }

        public void actionPerformed(ActionEvent evt)
        {
        }
    }

    private class ConnectAction extends DomainStatusAction
    {
        public void actionPerformed(ActionEvent evt)
        {
            // Fires the mediator's apply action, which passes the form's edit on to modelEdited
            // and from there to connect.
            modelEditMediator.getApplyAction().actionPerformed(evt);
        }
    }
    private class ResetAction extends DomainStatusAction
    {
        /**
         * Clears the four text values to empty strings, leaving the connected flag as it was, then
         * discards the pending edit.
         */
        public void actionPerformed(ActionEvent evt)
        {
            ConnectionInfo formInfo = (ConnectionInfo)  modelEditMediator.getModel().getModelObject();
            formInfo.setDomain("");
            formInfo.setCnxnUrl("");
            formInfo.setUserName("");
            formInfo.setPassword("");
            modelEditMediator.discardEdit();
        }
    }


    private class DisconnectAction extends DomainStatusAction
    {
        public void actionPerformed(ActionEvent evt)
        {
            // Nothing happens unless the user confirms and exactly one row is selected.
            if (confirmOperation("DomainLoginView.disconnect.confirm", "DomainLoginView.disconnect.confirmTitle"))
            {
                if (table.getSelectedRowCount() == 1)
                {
                    XQConfigManager context = null;
                    try
                    {
                        GuiUtil.displayWaitCursor(true, table);
                        ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
                        int row = table.getSelectedRow();
                        ConnectionInfo info = (ConnectionInfo)  tableModel.getRowModel(row);
                        // disconnect clears the row object's connected flag directly, so
                        // rowChanged only needs to repaint that row. clearSelection fires
                        // valueChanged, which disables Disconnect and Remove. Failures are only
                        // logged, and the wait cursor is restored in finally.
                        disconnect(info);
                        table.clearSelection();

                        tableModel.rowChanged(row);
                    }
                    catch (Exception ex)
                    {
                        GuiUtil.logException(ex);
                    }
                    finally
                    {
                        GuiUtil.displayWaitCursor(false, table);
                    }
                }
            }
        }
    }
    private class RemoveAction extends DomainStatusAction
    {
        /**
         * Removes the row only from the table and the saved list, without disconnecting. This is
         * why enableActions allows it only for rows that are not connected.
         */
        public void actionPerformed(ActionEvent evt)
        {
            try
            {
                if (confirmOperation("DomainLoginView.remove.confirm", "DomainLoginView.remove.confirmTitle"))
                {
                    if (table.getSelectedRowCount() == 1)
                    {
                        ModelListTableModel tableModel = (ModelListTableModel)table.getModel();
                        int row = table.getSelectedRow();
                        ConnectionInfo info = (ConnectionInfo)  tableModel.getRowModel(row);
                        // The selection is cleared before deleteRow so it never points at the
                        // removed row.
                        table.clearSelection();
                        tableModel.deleteRow(row);

                        // if end of list was not deleted, then reselect the next item
                        int rowCount = tableModel.getRowCount();
                        // Reselects the row that moved into the deleted position, or else the new
                        // last row. For example, with three rows, deleting row 0 leaves two rows
                        // and selects row 0. Deleting row 2 leaves two rows; since 2 is not less
                        // than 2, row 1 is selected. Deleting the only row selects nothing.
                        if (rowCount > row)
                        {
                            table.setRowSelectionInterval(row, row);
                        }
                        // otherwise, end of list was deleted, so select the new end of list
                        else if (rowCount > 0)
                        {
                            table.setRowSelectionInterval(row-1, row-1);
                        }
                        // The shortened list is saved at once so the removal persists.
                        GuiUtil.savePriorConnections(tableModel.getContents());
                        enableActions();
                    }
                }
            }
            catch (Exception e)
            {
                // Any exception, including one raised while saving, is shown to the user with its
                // message.
                displayError(
                        GuiUtil.getMessage("DomainLoginView.remove.error.title"),
                        GuiUtil.getMessage("DomainLoginView.remove.error.message", new Object[]{e.getMessage()}));
            }
        }
    }
}
