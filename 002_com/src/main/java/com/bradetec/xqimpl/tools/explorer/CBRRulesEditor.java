/*
 * Swing panel that edits a routing rules specification made of helper script URLs, free-text
 * variable declarations and an ordered list of rules, each pairing a condition expression with an
 * address. editRulesSpec loads a RulesSpec into two ModelListTableModel tables and a text area,
 * and getRulesSpec builds a new RulesSpec from their current contents, dropping incomplete rules.
 * editInDialog wraps the panel in a modal dialog; the OK and Cancel actions set the accepted flag
 * and hide the dialog, which lets editInDialog return. Selection changes in either table, and
 * every row action after it changes rows, go through enableActions to refresh the button states.
 * The Preview tab shows JavaScript generated from whatever getRulesSpec currently returns.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.file.JSonicFileChooser;
import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mx.config.util.SonicFSFile;
import com.bradetec.xq.service.common.RoutingRule;
import com.bradetec.xq.service.common.RulesSpec;
import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.AddressModel;
import com.bradetec.xqimpl.tools.explorer.model.AddressRefAddressModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointModel;
import com.bradetec.xqimpl.tools.explorer.model.ProcessModel;
import com.bradetec.xqimpl.tools.explorer.model.ReplyToModel;
import com.bradetec.xqimpl.tools.explorer.model.ServiceModel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumnModel;

import modelobjects.layout.PartitionLayout;
import modelobjects.util.swing.AbstractCellEditor;
import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.MultilineTextCellEditor;
import modelobjects.util.swing.MultilineTextCellRenderer;
import modelobjects.util.swing.TableColumnAdapter;

/**
 *  JPanel to edit RulesSpec.  
 *  Use editRulesSpec to set data into the panel and 
 *  getRulesSpec to retrieve new data after editing.
 *  <p>
 *  Doesn't check any rules in the rules table.
 */

public class CBRRulesEditor extends JPanel implements ListSelectionListener {

    /**
     * Shared by the address model lookups in editRulesSpec, the address cell editor and the helper
     * file chooser's directory service.
     */
    private final XQConfigManager configManager;
    private JTable rulesTable;
    /**
     * Its rows are CbrRule objects, one per rule row, kept in display order; helpersTableModel
     * below holds plain URL strings instead.
     */
    private ModelListTableModel rulesTableModel;
    private JTable helpersTable;
    private ModelListTableModel helpersTableModel;
    /**
     * Copied into the RulesSpec unchanged; a null declarations value is shown as an empty string.
     */
    private JTextArea declarationsField;
    /**
     * Tab indices are fixed by the order layoutComponents adds them: 0 is Rules, 1 is Javascript
     * Files, 2 is Preview; editInDialog enables and selects tabs by these numbers.
     */
    private JTabbedPane m_tab;

    /**
     * Used only in the dialog title, as "Edit " followed by this text.
     */
    private final String subject;

    /** Resource name panel is hidden when editing an existing spec */
    private JPanel rulesPanel;
    private JPanel resrcNamePanel;
    private JTextField resourceNameField;
    /**
     * Read-only text area that the tab change listener fills with generated JavaScript each time
     * Preview is selected.
     */
    private JTextArea m_review;

    /**
     * Written by OkAction or CancelAction while the modal dialog is showing and read by
     * editInDialog once setVisible returns.
     */
    private transient boolean accepted;
    /**
     * Created anew on each editInDialog call and set to null when OK or Cancel closes it.
     */
    private transient JDialog dialog;
    /**
     * True when editInDialog was given an existing spec; OkAction then skips the resource name
     * checks.
     */
    private transient boolean editExisting;

    // Actions
    private final Action addRuleAction;
    private final Action deleteRuleAction;
    private final Action moveRuleUpAction;
    private final Action moveRuleDownAction;
    private final Action addHelperAction;
    private final Action deleteHelperAction;
    private final Action moveHelperUpAction;
    private final Action moveHelperDownAction;
    /**
     * Both close the dialog, but only okAction can set accepted to true.
     */
    private final Action okAction;
    private final Action cancelAction;


    /** Holds model data for rules table row. */
    static class CbrRule {
        /**
         * Null for a freshly added rule; getRulesSpec skips the rule while this is null or empty.
         */
        private String conditionExpression;
        /**
         * Null until an address is chosen, or when editRulesSpec met an endpoint code it does not
         * map.
         */
        private AddressModel address;

        CbrRule() {
        }

        String getConditionExpression() {
            return conditionExpression;
        }
        void setConditionExpression(String conditionExpression) {
            this.conditionExpression = conditionExpression;
        }

        AddressModel getAddress() {
            return address;
        }
        void setAddress(AddressModel address) {
            this.address = address;
        }
    }

    public CBRRulesEditor() {
        // Uses the domain context from ConfigUI and "Routing Rules" as the title subject.
        this(ConfigUI.getDomainContext(), "Routing Rules");
    }


    public CBRRulesEditor(XQConfigManager configManager, String subject) {
        this.configManager = configManager;
        this.subject = subject;
        
        // The tables must exist first because the delete and move actions take a JTable and read
        // its model in their constructors.
        makeRulesTable();
        makeHelpersTable();

        addRuleAction = new AddRuleAction();
        deleteRuleAction = new DeleteTableRowAction(rulesTable);
        moveRuleUpAction = new MoveUpAction(rulesTable);
        moveRuleDownAction = new MoveDownAction(rulesTable);

        addHelperAction = new AddHelperAction();
        deleteHelperAction = new DeleteTableRowAction(helpersTable);
        moveHelperUpAction = new MoveUpAction(helpersTable);
        moveHelperDownAction = new MoveDownAction(helpersTable);

        okAction = new OkAction();
        cancelAction = new CancelAction();

        // Runs after the actions exist since the button panels build their buttons from them.
        layoutComponents();

        // Sets the starting button states; with no rows selected only the two Add actions are
        // enabled.
        enableActions();
    }


    /**
     *  Opens a dialog for RulesSpec details.
     * 
     *  @return true if dialog was accepted, false otherwise
     */

    public boolean editInDialog(Window parent, RulesSpec originalRulesSpec, boolean editRulesPart) {
        // Cleared each time so a previous name does not carry over into a new spec.
        resourceNameField.setText("");    // for new spec 
        // When editRulesPart is false, the Rules and Preview tabs are disabled and the Javascript
        // Files tab (index 1) is selected instead.
        m_tab.setEnabledAt(0, editRulesPart);
        m_tab.setEnabledAt(2, editRulesPart);
        m_tab.setSelectedIndex(editRulesPart ? 0 : 1);
        // The resource name row appears only when creating a new spec, since an existing one
        // already has a name.
        resrcNamePanel.setVisible(originalRulesSpec == null);

        // Stored for OkAction, which validates the name only for new specs.
        editExisting = (originalRulesSpec != null);
        
        if (parent instanceof Frame) {
            // The dialog is modal and owned by the parent window, so setVisible(true) below blocks
            // the caller.
            dialog = new JDialog((Frame)parent, "Edit " + subject, true);
        } else if (parent instanceof Dialog) {
            dialog = new JDialog((Dialog)parent, "Edit " + subject, true);
        }
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        dialog.getContentPane().add(this, BorderLayout.CENTER);
        dialog.setSize(400,300);
        // addNotify creates the native peer so validate can lay out the panel and getPreferredSize
        // returns a real size for the final setSize.
        dialog.addNotify();
        dialog.validate();
        dialog.setSize(dialog.getPreferredSize());
        dialog.setLocationRelativeTo(parent);

        // Reset before showing so that closing the window without OK makes this method return
        // false.
        accepted = false;
        
        if (originalRulesSpec == null)
            originalRulesSpec = new RulesSpec();

        editRulesSpec(originalRulesSpec);
        // sets up model data

        dialog.setVisible(true);
        // blocks until dialog is set not-visible

        return accepted;
        // boolean direct from action listeners    
    }


    /** Gets new resource name. */
    
    public String getResourceName() {
        return resourceNameField.getText();
    }


    /** Sets existing resource name. */
    
    public void setResourceName(String resourceName) {
        resourceNameField.setText(resourceName);
    }


    /**
     * Converts the spec's arrays into table row lists; null helper or rule arrays yield empty
     * tables, and the existing rows are replaced, not merged.
     */
    public void editRulesSpec(RulesSpec rulesSpec) {
        String[] helperFileURLs = rulesSpec.getHelperFileURLs();
        RoutingRule[] routingRules = rulesSpec.getRoutingRules();
        String declarations = rulesSpec.getDeclarations();

        // Helper URLs become row models directly, one string per row, in array order.
        int numHelpers = (helperFileURLs == null) ? 0 : helperFileURLs.length;
        List helpersList = new ArrayList(numHelpers);
        for (int i = 0; i < numHelpers; i++) {
            helpersList.add(helperFileURLs[i]);
        }

        int numRules = (routingRules == null) ? 0 : routingRules.length;
        List rulesList = new ArrayList(numRules);
        for (int i = 0; i < numRules; i++) {
            RoutingRule routingRule = routingRules[i];

            String endpointName = routingRule.getEndpointName();
            AddressModel addr = null;
            // The endpoint name is read differently depending on the code: as an endpoint, service
            // or process name, or ignored for reply-to.
            switch (routingRule.getEndpointCode()) {
                case AddressModel.ADDRESS_ENDPOINT:
                    // An endpoint literally named "REPLY_TO" maps to the same reply-to singleton
                    // as the ADDRESS_REPLY_TO code.
                    if ("REPLY_TO".equals(endpointName)) {
                        addr = ReplyToModel.getSingletonInstance();
                    } else {
                        addr = EndpointModel.getModel(configManager, endpointName);
                    }
                    break;
                case AddressModel.ADDRESS_SERVICE:
                    addr = ServiceModel.getModel(configManager, endpointName);
                    break;
                case AddressModel.ADDRESS_PROCESS:
                    addr = ProcessModel.getModel(configManager, endpointName);
                    break;
                case AddressModel.ADDRESS_REPLY_TO:
                    addr = ReplyToModel.getSingletonInstance();
                    // Any other code leaves addr null; the rule is still added, so it shows with
                    // an empty address and is dropped by getRulesSpec unless an address is set.
                    break;
            }
            
            CbrRule rule = new CbrRule();
            rule.setConditionExpression(routingRule.getConditionExpression());
            rule.setAddress(addr);

            rulesList.add(rule);
        }

        // setContents replaces the whole row list of each table model.
        helpersTableModel.setContents(helpersList);
        rulesTableModel.setContents(rulesList);
        declarationsField.setText((declarations == null) ? "" : declarations);
    }


    /**
     *  Returns RulesSpec generated for rules in the rules table.
     *  Ignores rules with no condition or no address set.
     */
    
    public RulesSpec getRulesSpec() {
        // Walks the rule rows in table order, so the order shown in the table is the order of the
        // resulting RoutingRule array.
        List rules = rulesTableModel.getContents();
        List helpers = helpersTableModel.getContents();

        List routingRules = new ArrayList(rules.size());
        int n = rules.size();
        for (int i = 0; i < n; i++) {
            CbrRule cr = (CbrRule)rules.get(i);
            AddressModel addr = cr.getAddress();
            String expr = cr.getConditionExpression();

            // Example: three rows where one has an empty condition and one has no address yield a
            // one-element rules array; the skipped rows stay in the table.
            if (!(addr == null || expr == null || "".equals(expr))) {
                // The wrapper supplies the address name, internal type name and type code that the
                // RoutingRule constructor needs.
                AddressRefAddressModel aref = new AddressRefAddressModel(addr);
                RoutingRule routingRule = new RoutingRule(expr,
                        aref.getAddressName(),
                        aref.getInternalTypeName(),
                        aref.getAddressTypeCode());
                routingRules.add(routingRule);
            }
        }
        RoutingRule[] rulesArray = new RoutingRule[routingRules.size()];
        routingRules.toArray(rulesArray);

        // Helper URLs are copied without filtering or de-duplication checks beyond what
        // AddHelperAction did when adding them.
        String[] helpersArray = new String[helpers.size()];
        helpers.toArray(helpersArray);

        // Taken verbatim from the text area, so an untouched field gives an empty string.
        String declarations = declarationsField.getText();
        return new RulesSpec(helpersArray, declarations, rulesArray);
    }
    
    
    /** Rule checking is not implemented; always accepts. */
    
    private boolean checkRules() {
        // OkAction only accepts the dialog when this returns true.
        return true;
    }


    /**
     * Recomputes every action's enabled state from the current selection and row count of both
     * tables.
     */
    final void enableActions() {
        int row = rulesTable.getSelectedRow();
        int count = rulesTableModel.getRowCount();
        
        addRuleAction.setEnabled(true);
        deleteRuleAction.setEnabled(row != -1);
        moveRuleUpAction.setEnabled(row != -1 && row > 0);
        // Example: with 3 rows and row 2 selected, Remove and Move Up are enabled but Move Down is
        // not, since 2 + 1 < 3 fails; with no selection (-1) only Add stays enabled.
        moveRuleDownAction.setEnabled(row != -1 && row + 1 < count);
        
        row = helpersTable.getSelectedRow();
        count = helpersTableModel.getRowCount();
        
        addHelperAction.setEnabled(true);
        deleteHelperAction.setEnabled(row != -1);
        moveHelperUpAction.setEnabled(row != -1 && row > 0);
        moveHelperDownAction.setEnabled(row != -1 && row + 1 < count);
        
        // The selected helper may not be removed when its URL equals the built-in
        // jsHelperFunctions.js URL or ends with that URL after a slash.
        if (deleteHelperAction.isEnabled()) {
            // don't let remove default "jsHelperFunctions.js" file
            String selection = (String) helpersTableModel.getRowModel(row);
            if (selection != null && 
                (selection.equals("sonicfs:///System/SonicESB/jsHelperFunctions.js") ||
                 selection.endsWith("/sonicfs:///System/SonicESB/jsHelperFunctions.js")))
            {
                deleteHelperAction.setEnabled(false);
            }
        }
    }


    private JPanel createRulesButtonPanel() {
        // Five vertical slots; the empty JPanel fills the middle "r" slot between the Add/Remove
        // pair and the move pair.
        JPanel panel = new JPanel(new PartitionLayout(true, "p,p,r,p,p", 4, 0, 0, "rulesButton"));

        panel.add(new JButton(addRuleAction));
        panel.add(new JButton(deleteRuleAction));
        panel.add(new JPanel());
        panel.add(new JButton(moveRuleUpAction));
        panel.add(new JButton(moveRuleDownAction));
        return panel;
    }
    
    
    private JPanel createHelpersButtonPanel() {
        // Same arrangement as the rules buttons, built from the helper table's actions.
        JPanel panel = new JPanel(new PartitionLayout(true, "p,p,r,p,p", 4, 0, 0, "helpersButton"));

        panel.add(new JButton(addHelperAction));
        panel.add(new JButton(deleteHelperAction));
        panel.add(new JPanel());
        panel.add(new JButton(moveHelperUpAction));
        panel.add(new JButton(moveHelperDownAction));
        return panel;
    }
    

    final void layoutComponents() {
        // The panel holds two slots: the tabbed pane first and the OK/Cancel row below it.
        setLayout(new PartitionLayout(true, "r,p", 4));

        // Create Tabbed pane
        m_tab = new JTabbedPane();
        // Regenerates the preview each time the Preview tab becomes selected, so it always
        // reflects the current table contents rather than a cached copy.
        m_tab.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent evt) {
                if ("Preview".equals(m_tab.getTitleAt(m_tab.getSelectedIndex()))) {
                    try {
                        getRulesSpec();
                        m_review.setText(getRulesSpec().toJavaScript());
                    } catch (Exception e) {
                        m_review.setText("Failed to generate JavaScript!");
                    }
                    // Scrolls the preview back to the top after each regeneration.
                    m_review.setCaretPosition(0);
                }
            }
        });
        add(m_tab);


        // create button panel (bottom of dialog) - NOT tab panel
        add(buildButtonPanel());
        
        // Rules Panel
        m_tab.add(buildRulesPanel(), "Rules");

        // Helpers Panel
        m_tab.add(buildHelpersPanel(), "Javascript Files");

        // Preview Panel
        m_tab.add(buildReviewPanel(), "Preview");
    }

    /** Review tab panel builder */
    private JPanel buildReviewPanel() {
        JPanel panel = new JPanel(new PartitionLayout(true, "r", 4));
        m_review = new JTextArea();
        // The preview is output only; edits belong in the Rules and Javascript Files tabs.
        m_review.setEditable(false);
        panel.add(new JScrollPane(m_review));
        return panel;
    }

    /** Rules tab panel builder */
    private JPanel buildRulesPanel() {
        // Three slots: resource name row, declarations area, then the rules table in the
        // stretching slot.
        rulesPanel = new JPanel(new PartitionLayout(true, "p,p,r", 4));
        
        resrcNamePanel = new JPanel(new PartitionLayout(false, "p,r", 4, 0, 0, "resrcName"));
        resourceNameField = new JTextField(20);
        // The name is checked for the .cbr ending when OK is pressed, but a wrong ending only
        // produces a warning.
        resourceNameField.setToolTipText("Name of dsfile resource should end with .cbr");
        resrcNamePanel.add(new JLabel("Resource Name:", SwingConstants.LEFT));
        resrcNamePanel.add(resourceNameField);
        
        JPanel rulePanel = new JPanel(new BorderLayout(4, 4));
        rulePanel.add(new JLabel("Rules:", SwingConstants.LEFT), BorderLayout.NORTH);
        rulePanel.add(new JScrollPane(rulesTable), BorderLayout.CENTER);
        rulePanel.add(createRulesButtonPanel(), BorderLayout.EAST);

        JPanel declsPanel = new JPanel(new BorderLayout(4, 4));
        declarationsField = new JTextArea("", 4, 20);
        declsPanel.add(new JLabel("Variable Declarations:", SwingConstants.LEFT), BorderLayout.NORTH);
        declsPanel.add(new JScrollPane(declarationsField), BorderLayout.CENTER);

        // The resource name row is added first so hiding it in editInDialog removes only the top
        // slot.
        rulesPanel.add(resrcNamePanel);
        rulesPanel.add(declsPanel);
        rulesPanel.add(rulePanel);

        return rulesPanel;
    }

    /** Helpers tab panel builder */
    private JPanel buildHelpersPanel() {
        // Horizontal layout: the URL table stretches and the button column keeps its preferred
        // width.
        JPanel helpersPanel = new JPanel(new PartitionLayout(false, "r,p", 4));
        helpersPanel.add(new JScrollPane(helpersTable));
        helpersPanel.add(createHelpersButtonPanel());

        return helpersPanel;
    }

    /** dialog bottom OK & cancel button panel builder */
    private JPanel buildButtonPanel() {
        // The empty panel takes the stretching first slot ahead of the OK and Cancel buttons.
        JPanel panel = new JPanel(new PartitionLayout(false, "r,p,p", 4, 0, 0, "buttons"));
        JButton ok = new JButton(okAction);
        JButton cancel = new JButton(cancelAction);

        panel.add(new JPanel());
        panel.add(ok);
        panel.add(cancel);

        return panel;
    }


    // Table selection changes update the enabled state of the actions
    public void valueChanged(ListSelectionEvent event) {
        // Registered on both tables' selection models, so a change in either table refreshes all
        // actions.
        enableActions();
    }


    /**
     * Builds the two-column rules table: model column 0 is the condition and model column 1 is the
     * address, which RulesTable relies on when resizing rows.
     */
    final void makeRulesTable() {
        TableColumnAdapter[] tableColumnAdapters;

        RuleAddressAdapter ruleAddressAdapter = new RuleAddressAdapter();
        ruleAddressAdapter.setColumnSortable(false);
        // Addresses are edited through a property editor component rather than typed text.
        ruleAddressAdapter.setCellEditor(new AddressCellEditor(configManager));
        ruleAddressAdapter.setCellRenderer(new AddressCellRenderer());
        
        tableColumnAdapters = new TableColumnAdapter[] {
            new RuleConditionAdapter(),
            ruleAddressAdapter
        };

        rulesTableModel = new ModelListTableModel(tableColumnAdapters);

        // RulesTable is used instead of a plain JTable so rows grow to fit the address renderer.
        final JTable table = new RulesTable(rulesTableModel);
        rulesTable = table;
        // Adds 4 to the default row height; RulesTable uses this enlarged value as its minimum.
        rulesTable.setRowHeight(rulesTable.getRowHeight() + 4);

        ListSelectionModel selectionModel = rulesTable.getSelectionModel();
        // Single selection keeps getSelectedRow meaningful for the delete and move actions.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(this);

        TableColumnModel tableColumnModel = rulesTableModel.getTableColumnModel();
        // The viewport is as wide as all columns plus 30 and six rows tall.
        Dimension tableSize = new Dimension(tableColumnModel.getTotalColumnWidth() + 30,
                rulesTable.getRowHeight() * 6);
        rulesTable.setPreferredScrollableViewportSize(tableSize);
    }


    final void makeHelpersTable() {
        TableColumnAdapter[] tableColumnAdapters;

        ResourceURLAdapter resourceURLAdapter = new ResourceURLAdapter();

        tableColumnAdapters = new TableColumnAdapter[] {
            resourceURLAdapter
        };

        helpersTableModel = new ModelListTableModel(tableColumnAdapters);
        // A plain JTable, with no per-row height adjustment, over a single URL column.
        helpersTable = new JTable(helpersTableModel, helpersTableModel.getTableColumnModel());
        helpersTable.setRowHeight(helpersTable.getRowHeight() + 4);

        ListSelectionModel selectionModel = helpersTable.getSelectionModel();
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        selectionModel.addListSelectionListener(this);

        TableColumnModel tableColumnModel = helpersTableModel.getTableColumnModel();
        // Four rows tall, otherwise sized like the rules table.
        Dimension tableSize = new Dimension(tableColumnModel.getTotalColumnWidth() + 30,
                helpersTable.getRowHeight() * 4);
        helpersTable.setPreferredScrollableViewportSize(tableSize);
    }


    // Define a class for the CBR Rules Table.
    // This class adjusts the row height automatically based
    // on the preferred height of the address column renderer.
    static class RulesTable extends JTable {
        public RulesTable(ModelListTableModel tableModel) {
            // Passes the model's own column model so the column adapters' renderers and editors
            // are used.
            super(tableModel, tableModel.getTableColumnModel());
        }

        // check the row height after preparing the table cell renderer,
        // since this occurs when the table cell component is put in
        // the right shape and size
        public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
            // Each time an address cell is rendered, the row height is compared with the
            // renderer's preferred height and adjusted when it is too small or more than 4 larger.
            Component comp = super.prepareRenderer(renderer, row, column);
            int modelColumn = convertColumnIndexToModel(column);
            if (modelColumn == 1) {
                // Sizes the component to its cell before asking for its preferred height.
                comp.setBounds(getCellRect(row, column, true));
                int prefHeight = (int)comp.getPreferredSize().getHeight();
                
                // add 2 points to preferred height to get "pleasing" cell text alignment
                prefHeight = Math.max(prefHeight, getRowHeight()) + 2;
                
                int currHeight = getRowHeight(row);
                
                // The editing row is skipped so the editor component is not resized under the
                // user.
                if (getEditingRow() != row && 
                       (prefHeight > currHeight || prefHeight < currHeight - 4))
                {
                    // don't adjust row height if editing or within 4 points of current height
                    setRowHeight(row, prefHeight);
                }
            }
            return comp;
        }
    }


    // Define a custom table column adapter class for handling condition expressions
    private static final class RuleConditionAdapter extends TableColumnAdapter {

        RuleConditionAdapter() {
            // Conditions use multiline renderer and editor so long expressions can wrap.
            super("Condition", true, String.class, 40, 250, 600);
            setColumnSortable(false);

            setCellRenderer(new MultilineTextCellRenderer());
            setCellEditor(new MultilineTextCellEditor());
        }


        public Object getColumnValue(Object rowModel, int rowNumber) {
            // Rows of this table are always CbrRule objects, set by editRulesSpec or
            // AddRuleAction.
            CbrRule rule = (CbrRule)rowModel;
            return rule.getConditionExpression();
        }


        /**
         * Stores whatever string the editor returns, including an empty one, which getRulesSpec
         * treats as no condition.
         */
        public void setColumnValue(Object rowModel, Object columnValue) {
            CbrRule rule = (CbrRule)rowModel;
            rule.setConditionExpression((String)columnValue);
        }
    }


    // Define a custom table column adapter class for handling endpoint names
    private static class RuleAddressAdapter extends TableColumnAdapter {

        RuleAddressAdapter() {
            super("Address", true, String.class, 40, 250, 600);
        }


        /**
         * Returns the AddressModel itself, which AddressCellRenderer turns into "type : name"
         * text.
         */
        public Object getColumnValue(Object rowModel, int rowNumber) {
            CbrRule rule = (CbrRule)rowModel;
            return rule.getAddress();
        }


        /**
         * The editor hands back an AddressModel, taken from the property editor's value.
         */
        public void setColumnValue(Object rowModel, Object columnValue) {
            CbrRule rule = (CbrRule)rowModel;
            rule.setAddress((AddressModel)columnValue);
        }
    }


    /** A cell renderer for AddressModels and AddressModel[] */
    private static class AddressCellRenderer extends DefaultTableCellRenderer {

        /**
         * Null renders as an empty cell; a single address renders as "type : name"; an array joins
         * entries with ", ", e.g. two addresses give "type1 : name1, type2 : name2".
         */
        protected void setValue(Object value) {
            if (value == null) {
                super.setValue("");
            } else if (value instanceof AddressModel) {
                AddressModel addr = (AddressModel)value;
                super.setValue(addr.getAddressType() + " : " + addr.getAddressName());
            } else if (value instanceof AddressModel[]) {
                AddressModel[] endpoints = (AddressModel[])value;
                StringBuilder buf = new StringBuilder();
                int n = endpoints.length;
                for (int i = 0; i < n; i++) {
                    if (i > 0)
                        buf.append(", ");
                    buf.append(endpoints[i].getAddressType() + " : " + endpoints[i].getAddressName());
                }
                super.setValue(buf.toString());
            }
        }
    }
    
    
    /** A cell editor for AddressModel properties */
    private static class AddressCellEditor extends AbstractCellEditor 
                implements TableCellEditor, PropertyChangeListener
    {
        private JTable table;
        private final EndpointModelPropertyEditor propEditor;
        private final Component cellEditorComponent;

        AddressCellEditor(XQConfigManager configManager) {
            // One property editor instance is reused for every address cell that is edited.
            propEditor = new EndpointModelPropertyEditor(configManager,
                    "Endpoint for Condition", false, true, true, true, true, true);
            cellEditorComponent = propEditor.getCustomEditor();
            // Listening to both the editor and its component lets propertyChange tell a committed
            // value from the dialog closing.
            propEditor.addPropertyChangeListener(this);
            cellEditorComponent.addPropertyChangeListener(this);
        }
        
        /**
         * The property editor must hold the cell's current value before the component is shown,
         * since getCellEditorValue reads it back.
         */
        public Component getTableCellEditorComponent(JTable table, Object value,
                boolean isSelected, int row, int column)
        {
            // (1) update the model property editor with the new value
            //     used by editor property getValue
            propEditor.setValue(value);

            // (2) request focus on the cell editor component
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    cellEditorComponent.requestFocus();
                    cellEditorComponent.repaint();
                }
            });

            // (3) always enable when editor is activated
            cellEditorComponent.setEnabled(true);
            return cellEditorComponent;
        }
        
        /**
         * Returns the property editor's current value, an AddressModel, which RuleAddressAdapter
         * stores into the rule.
         */
        public Object getCellEditorValue() {
            return propEditor.getValue();
        }
        
        /**
         * Mouse activation needs exactly two clicks; any other event, such as a key press, starts
         * editing at once.
         */
        public boolean isCellEditable(EventObject e) {
            // check for double-click event
            if (e instanceof MouseEvent)
                return ((MouseEvent)e).getClickCount() == 2;
            else
                return true;
        }
        
        /**
         * A value change from the property editor commits the edit; a "dialogVisible" change from
         * the editor component cancels it.
         */
        public void propertyChange(PropertyChangeEvent event) {
            Object source = event.getSource();

            if (source == propEditor) {
                // from property editor - i.e., value has changed
                if (stopCellEditing()) {
                    // The table reference is checked before removing the editor because it may not
                    // be set.
                    if (table != null)
                        table.removeEditor();
                }
            } else if (source == cellEditorComponent &&
                    "dialogVisible".equals(event.getPropertyName()))
            {
                // from cell editor component (custom editor component)
                cancelCellEditing();
                if (table != null)
                    table.removeEditor();
            }
        }
    }

    
    // Define a custom table column adapter class for handling resource URL
    private static class ResourceURLAdapter extends TableColumnAdapter {

        ResourceURLAdapter() {
            super("Resource URL", false, String.class, 50, 200, 1500);
            setColumnSortableFale();
        }
        
        private void setColumnSortableFale() {
            setColumnSortable(false);
        }

        /**
         * Each row model is the URL string itself, so the cell shows it unchanged.
         */
        public Object getColumnValue(Object rowModel, int rowNumber) {
            return (String)rowModel;
        }


        /**
         * Writes are ignored; helper rows change only through the add, remove and move actions.
         */
        public void setColumnValue(Object rowModel, Object columnValue) {
        }
    }


    // Action class definitions

    private class OkAction extends AbstractAction {

        OkAction() {
            super("OK");
        }


        /**
         * For a new spec the name must be non-blank, and a name without the .cbr ending only
         * warns; e.g. "rules.txt" shows the warning and the dialog still closes.
         */
        public void actionPerformed(ActionEvent event) {
            if (!editExisting) {
                String resourceName = resourceNameField.getText();
                if (resourceName == null || resourceName.trim().length() == 0) {
                    JOptionPane.showMessageDialog(CBRRulesEditor.this,
                            "Resource name is required",
                            "Resource Name Required",
                            JOptionPane.WARNING_MESSAGE);
                    // Returning here leaves the dialog open so the user can enter a name.
                    return;
                }
                if (!resourceName.endsWith(".cbr")) {
                    JOptionPane.showMessageDialog(CBRRulesEditor.this,
                            "Resource name '" + resourceName +
                            "' does not end with '.cbr'",
                            "Improper Resource Name",
                            JOptionPane.WARNING_MESSAGE);
                }
            }

            // Hiding the modal dialog lets editInDialog continue past setVisible and return
            // accepted.
            if (checkRules()) {
                accepted = true;
                dialog.setVisible(false);
                dialog = null;
            }
        }
    }


    private class CancelAction extends AbstractAction {

        CancelAction() {
            super("Cancel");
        }


        public void actionPerformed(ActionEvent event) {
            // Cleared so editInDialog returns false even after earlier edits.
            accepted = false;
            dialog.setVisible(false);
            dialog = null;
        }
    }


    private class AddRuleAction extends AbstractAction {

        AddRuleAction() {
            super("Add");
        }


        public void actionPerformed(ActionEvent event) {
            // The new rule has no condition or address, so getRulesSpec skips it until both are
            // set.
            CbrRule newRule = new CbrRule();
            int index = rulesTableModel.getRowCount();
            rulesTableModel.insertRow(newRule, index);
            // Selecting the new last row updates the button states through the selection listener
            // as well.
            rulesTable.setRowSelectionInterval(index, index);
            enableActions();
        }
    }


    private class AddHelperAction extends AbstractAction {

        AddHelperAction() {
            super("Add...");
        }


        public void actionPerformed(ActionEvent event) {
            Window win = SwingUtilities.getWindowAncestor(CBRRulesEditor.this);
            while (win instanceof Dialog) {
                win = win.getOwner();
            }
            
            try {
                // The chooser browses the configuration manager's directory service.
                JSonicFileChooser chooser = new JSonicFileChooser(
                        (IDirectoryFileSystemService)configManager.getDirectoryService(),
                        "dummyUser");

                chooser.setDialogTitle("Select JavaScript File");
                chooser.addChoosableFileFilter(new JSonicFileChooser.SonicFileFilter() {
                                public boolean accept(SonicFSFile f) {
                                    // The filter matches names ending in .js regardless of case,
                                    // e.g. "Util.JS" passes.
                                    return f.getFullName().toLowerCase().endsWith(".js");
                                }

                                public String getDescription() {
                                    return "JavaScript Files (*.js)";
                                }
                            }
                );

                // 0: file approved
                if (chooser.showOpenDialog(null) == 0) {
                    SonicFSFile file = chooser.getSelectedFile();
                    String resourceURL = file.toURL();
                    // A URL already present is not added twice; the existing row is selected
                    // instead and a warning is shown.
                    int index = helpersTableModel.getIndexOf(resourceURL);
                    if (index >= 0) {
                        JOptionPane.showMessageDialog(CBRRulesEditor.this,
                                "Resource URL '" + resourceURL + "' is already selected!",
                                "Select JavaScript File",
                                JOptionPane.WARNING_MESSAGE);
                    } else {
                        index = helpersTableModel.getRowCount();
                        helpersTableModel.insertRow(resourceURL, index);
                    }
                    helpersTable.setRowSelectionInterval(index, index);
                }
            } catch (Exception e) {
                // Any failure, including from the directory service, is logged and the dialog
                // stays open.
                GuiUtil.logException("CBRRulesEditor: Failed to Add Helper", e);
            }
            // Called whether or not a file was chosen, so buttons match the final selection.
            enableActions();
        }
    }


    private class DeleteTableRowAction extends AbstractAction {
        JTable table;
        ModelListTableModel tableModel;
        
        DeleteTableRowAction(JTable table) {
            super("Remove");
            this.table = table;
            this.tableModel = (ModelListTableModel)table.getModel();
        }


        public void actionPerformed(ActionEvent event) {
            // Works on whichever table it was built with, using that table's model.
            int index = table.getSelectedRow();
            if (index >= 0 && index < tableModel.getRowCount()) {
                tableModel.deleteRow(index);
                // Example: deleting row 2 of 3 leaves 2 rows, so row 1 is selected; deleting the
                // only row leaves no selection.
                if (index < tableModel.getRowCount()) {
                    table.setRowSelectionInterval(index, index);
                } else if (index > 0) {
                    table.setRowSelectionInterval(index - 1, index - 1);
                }
            }
            enableActions();
        }
    }


    private class MoveUpAction extends AbstractAction {
        JTable table;
        ModelListTableModel tableModel;
        
        MoveUpAction(JTable table) {
            super("Move Up");
            this.table = table;
            this.tableModel = (ModelListTableModel)table.getModel();
        }


        public void actionPerformed(ActionEvent event) {
            int row = table.getSelectedRow();
            // Row 0 cannot move up; the range check also ignores a selection beyond the last row.
            if (row > 0 && row < tableModel.getRowCount()) {
                Object rowModel = tableModel.getRowModel(row);
                tableModel.deleteRow(row);
                // Moving is done as delete plus re-insert one position earlier; e.g. row 2 becomes
                // row 1 and the selection follows it.
                tableModel.insertRow(rowModel, row - 1);
                tableModel.fireTableRowsUpdated(row - 1, row);
                table.setRowSelectionInterval(row - 1, row - 1);
            }
            enableActions();
        }
    }


    private class MoveDownAction extends AbstractAction {
        JTable table;
        ModelListTableModel tableModel;
        
        MoveDownAction(JTable table) {
            super("Move Down");
            this.table = table;
            this.tableModel = (ModelListTableModel)table.getModel();
        }


        public void actionPerformed(ActionEvent event) {
            int row = table.getSelectedRow();
            // The last row cannot move down; e.g. with 3 rows, row 1 moves to 2, but row 2 is
            // ignored.
            if (row >= 0 && row < tableModel.getRowCount() - 1) {
                Object rowModel = tableModel.getRowModel(row);
                tableModel.deleteRow(row);
                // The row is re-inserted one position later and both affected rows are refreshed
                // before the selection moves with it.
                tableModel.insertRow(rowModel, row + 1);
                tableModel.fireTableRowsUpdated(row, row + 1);
                table.setRowSelectionInterval(row + 1, row + 1);
            }
            enableActions();
        }
    }
}
