/*
 * Hosts an explorer window: a tree on the left of a split pane and the root node's panel on the
 * right, with public helpers for filling tables, keyboard navigation in tables, focus-managing
 * cell editors and error dialogs. The constructor stores itself in the static explorer field, and
 * the static displayException relies on that field, so it is set before any step that can fail. A
 * busy flag guarded by this instance's lock keeps the wait cursor from being set twice. maCleanup
 * tears down the tree, clears the factory's shared instance and nulls the static reference.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.ma.gui.MgmtConsole;
import com.bradetec.ma.gui.util.JMAInternalFrame;
import com.bradetec.ma.gui.util.ResourceManager;
import com.bradetec.xqimpl.util.ExtClassLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;

public final class ExplorerClient extends JMAInternalFrame {

    /**
     * Fetched once when the class loads and shared by every frame through getExtClassLoader.
     */
    private static ExtClassLoader s_extClassLoader = ExtClassLoader.getInstance();

    public static final ExtClassLoader getExtClassLoader() {
        return s_extClassLoader;
    }

    // ------------------------------------------------------------------------------
    // Public Members
    // ------------------------------------------------------------------------------

    public TreePanel treePanel;
    /**
     * Besides being an IExplorerTreeNode, the root must be a DefaultMutableTreeNode whose user
     * object is a JComponent, because the constructor casts it that way. connect and canClose also
     * cast it to the domains node type.
     */
    public IExplorerTreeNode m_root;

    // ------------------------------------------------------------------------
    // Constructor
    // ------------------------------------------------------------------------

    public ExplorerClient () {

        super ("xqexplorer");

        // The package is added to the handler package list only when it is not already named.
        // Otherwise it is appended to a non-empty list or becomes the whole value, so URL handlers
        // from that package can be found.
        String pkgs = System.getProperty("java.protocol.handler.pkgs");
        if ((pkgs == null) || (pkgs.indexOf("com.bradetec.xqimpl.util") == -1)) {
            if ((pkgs != null) && (pkgs.length() > 0)) {
               System.setProperty("java.protocol.handler.pkgs", pkgs +
                 "||com.bradetec.xqimpl.util");
            }
            else
                System.setProperty("java.protocol.handler.pkgs", "com.bradetec.xqimpl.util");
        }

        setFrameIcon(ResourceManager.getApplicationIcon(getClass(), "Application18", 18));

        // Publishing the frame comes before the divider loop because a failed sleep there reports
        // through displayException, which dereferences the static explorer.
        synchronized(ExplorerClient.class)
        {
            explorer = this;
        }

        m_root = new SonicWaveDomainsNode();
        treePanel = new TreePanel (m_root);

        // Wrap the tree to give it a small margin
        JPanel treeWrap = new JPanel(new BorderLayout());
        treeWrap.add(treePanel, BorderLayout.CENTER);
        treeWrap.setBorder(BorderFactory.createEmptyBorder(2,1,1,0));

        splitPane = new JSplitPane (JSplitPane.HORIZONTAL_SPLIT, false);

        splitPane.setBorder(null);
        splitPane.setLeftComponent(treeWrap);
        // The right pane shows the root node's own component at start-up.
        splitPane.setRightComponent((JComponent) ((DefaultMutableTreeNode) m_root).getUserObject());
        splitPane.setOneTouchExpandable(true);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(splitPane, BorderLayout.CENTER);

        // The priority is raised only while the divider is being forced and is restored
        // afterwards, even when the loop throws, because the catch does not rethrow.
        int restorePriority = Thread.currentThread().getPriority();
        Thread.currentThread().setPriority(Thread.MAX_PRIORITY);
        splitPane.setDividerLocation(200);
        try {
            // Retry a limited number of times until the divider location sticks
            int counter = 0;
            // The loop stops once the divider sits at 50 or more. At most 50 tries with 60 ms
            // sleeps bound the wait at about 3 seconds.
            while (splitPane.getDividerLocation() < 50 && counter < 50) {
                splitPane.setDividerLocation(200);
                counter++;
                Thread.sleep(60);
            }
        } catch (Exception e) {
            displayException(e);
        }

        Thread.currentThread().setPriority(restorePriority);

        // Row 0 is the root, so the window opens with the root selected and the tree holding
        // keyboard focus.
        treePanel.explorerTree.setSelectionRow(0);
        treePanel.explorerTree.requestFocus();
    }

    // ------------------------------------------------------------------------------
    // Public Methods
    // ------------------------------------------------------------------------------
    public void connect(HashMap params) {
        ((SonicWaveDomainsNode)m_root).autoConnect(params);
    }

    public void applyDefaultLookAndFeel(JComponent component) {
        // Components that are not tables are left untouched.
        if (component instanceof JTable) {
            ((JTable)component).getTableHeader().setReorderingAllowed(false);
            ((JTable)component).setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

            // Each column gets a floor of 20 pixels so auto-resizing across all columns cannot
            // squeeze it to nothing. Columns are found by their header name.
            for (int i = ((JTable)component).getColumnCount() - 1; i >= 0; i--) {
                ((JTable)component).getColumn(((JTable)component).getColumnName(i)).setMinWidth(20);
            }
        }
    }

    public void displayHourGlass()
    {
        // The check and the set happen under one lock, so of two racing callers only the first
        // changes the cursor. The second returns at once.
        synchronized (this) {
            if (isBusy)
                return;
            else
                isBusy = true;
        }

        this.setCursor (Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR));
    }

    /**
     * The cursor is reset even when the frame was not busy, and then the flag is cleared so the
     * next displayHourGlass takes effect.
     */
    public void cancelHourGlass()
    {
        this.setCursor (Cursor.getPredefinedCursor (Cursor.DEFAULT_CURSOR));

        synchronized (this) {
            isBusy = false;
        }
    }

    public static void displayException(Throwable e)
    {
         // The wait cursor is dropped first so the user can deal with the dialog.
         explorer.cancelHourGlass();
         GuiUtil.logException(e);
         // When the message is null or empty, the dialog falls back to toString. For example, a
         // bare NullPointerException shows "java.lang.NullPointerException (no information)".
         JOptionPane.showMessageDialog(explorer, (e.getMessage() == null || e.getMessage().length() <= 0) ? (e.toString() + " (no information)") : e.getMessage(), "Alert", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * The table must use a DefaultTableModel, or the cast throws ClassCastException.
     */
    public void clearTable(JTable table) {
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();

        synchronized (tableModel) {
            // Rows are removed from last to first so that no removal shifts the index of a row
            // still to be removed.
            for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
                tableModel.removeRow(i);
            }
        }
    }

    public void populateTable(JTable table, Object[] data) {
        populateTable (table, data, data.length);
    }

    /**
     * Only the first count entries of data are read, and null entries are skipped, so the table
     * can end up with fewer rows than count. An entry that is itself an Object[] becomes a
     * multi-column row; any other value becomes a one-cell row.
     */
    public void populateTable(JTable table, Object[] data, int count) {
        DefaultTableModel tableModel = (DefaultTableModel) table.getModel();

        synchronized (tableModel) {
            // clearTable locks the same model again, which Java's reentrant monitors allow.
            if (tableModel.getRowCount() > 0)
                clearTable(table);

            for (int i = 0; i < count; i++) {
                if (data[i] != null) {
                    tableModel.addRow((data[i] instanceof Object[]) ? (Object[]) data[i] : new Object[] { data[i] });
                }
            }

            table.repaint();
        }
    }

    /**
     * The work is deferred with invokeLater so it runs after pending events, such as the one that
     * appended the new last row. Column 0 must use a DefaultCellEditor, whose component then gets
     * focus for typing.
     */
    public void stayInNewRow(final JTable table) {
        Runnable stayInNewRow = new Runnable() {
            public void run() {
                int newRow = table.getRowCount() - 1;
                TableColumn column = table.getColumn(table.getColumnName(0));
                Component component = ((DefaultCellEditor) column.getCellEditor()).getComponent();

                table.setRowSelectionInterval(newRow, newRow);
                table.setColumnSelectionInterval(0, 0);
                table.editCellAt(newRow, 0);
                table.scrollRectToVisible(table.getCellRect(newRow, 0, false));
                component.requestFocus();
            }
        };

        SwingUtilities.invokeLater(stayInNewRow);
    }

    /**
     * Like stayInNewRow, but it puts the editor on the given cell. colIndex must name a column
     * whose editor is a DefaultCellEditor.
     */
    public void stayInRow(final JTable table, final int rowIndex, final int colIndex) {
        Runnable stayInRow = new Runnable() {
            public void run() {
                TableColumn column = table.getColumn(table.getColumnName(colIndex));
                Component component = ((DefaultCellEditor) column.getCellEditor()).getComponent();

                table.setRowSelectionInterval(rowIndex, rowIndex);
                table.setColumnSelectionInterval(colIndex, colIndex);
                table.editCellAt(rowIndex, colIndex);
                table.scrollRectToVisible(table.getCellRect(rowIndex, colIndex, false));
                component.requestFocus();
            }
        };

        SwingUtilities.invokeLater(stayInRow);
    }

    /**
     * While a node is still loading, its user object can be a Thread. This blocks the caller until
     * that thread ends and then re-reads the user object, so the caller gets what the node holds
     * afterwards. If the join is interrupted, the re-read value is returned anyway.
     */
    Object waitUntilNodeInitialized(DefaultMutableTreeNode node) {
        Object userObject = node.getUserObject();

        if (userObject instanceof Thread) {
            try
            {
                ((Thread)userObject).setPriority(Thread.MAX_PRIORITY);
            }
            catch (NullPointerException npe)
            {
            }

            try {
                ((Thread) userObject).join();
            } catch (InterruptedException ie) { }

            userObject = node.getUserObject();
        }

        return userObject;
    }

    /**
     * Consuming the event stops the table's own Tab handling from moving the selection a second
     * time.
     */
    public void tabSupport(JTable table, KeyEvent ke) {
        ke.consume();

        int selectedColumn = table.getSelectedColumn();
        int selectedRow = table.getSelectedRow();

        // Shift-Tab moves left and wraps to the last column of the previous row. From the first
        // cell it wraps to the last row's last column. For example, in a 5-row, 3-column table,
        // cell (0,0) goes to (4,2).
        if (ke.isShiftDown()) {
            if (selectedColumn > 0)
                table.setColumnSelectionInterval(selectedColumn - 1, selectedColumn - 1);
            else {
                if (selectedRow > 0)
                    table.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
                else
                    table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);

                table.setColumnSelectionInterval(table.getColumnCount() - 1, table.getColumnCount() - 1);
            }
        } else {
            // Tab moves right and wraps to column 0 of the next row. The last cell of the table
            // wraps to (0,0).
            if (selectedColumn < table.getColumnCount() - 1)
                table.setColumnSelectionInterval(selectedColumn + 1, selectedColumn + 1);
            else {
                if (selectedRow < table.getRowCount() - 1)
                    table.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
                else
                    table.setRowSelectionInterval(0, 0);

                table.setColumnSelectionInterval(0, 0);
            }
        }

        table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), false));
    }

    /**
     *
     * Cell editor components that manage their own focus, so clicking
     * in and out of cells behaves properly.
     */
    final class CellEditorTextField extends JTextField {
        public boolean isManagingFocus() { return true; }
    }

    final class CellEditorCheckBox extends JCheckBox {
        public boolean isManagingFocus() { return true; }
    }

    final class CellEditorComboBox extends JComboBox {
        public boolean isManagingFocus() { return true; }
    }

    /**
     * The returned editors report that they manage focus, which the class comment ties to correct
     * clicking in and out of cells. Any other class yields null.
     */
    public JComponent getCellEditor(Class classType) {
        if (classType == JTextField.class)
            return new CellEditorTextField();    // Creates an editable JTextField
        else if (classType == JCheckBox.class)
            return new CellEditorCheckBox();     // Creates a JCheckBox
        else if (classType == JComboBox.class)
            return new CellEditorComboBox();     // Creates a non-editable JComboBox
        else
            return null;
    }

    /**
     * Each move that changes row first calls editingStopped, so the value being edited is
     * committed before the selection leaves the cell. Left and Right change only the column and do
     * not stop editing.
     */
    public void upDownSupport(JTable table, KeyEvent ke) {
        int keyCode = ke.getKeyCode();

        ke.consume();

        int selectedColumn = table.getSelectedColumn();
        int selectedRow = table.getSelectedRow();
        int viewportHeight, currentY, gotoRow;

        switch (keyCode) {
            case KeyEvent.VK_ENTER:
                // Shift-Enter moves up a row. From row 0 it wraps to the last row and one column
                // left, and from column 0 to the last column.
                if (ke.isShiftDown()) {
                    if (selectedRow > 0) {
                        table.editingStopped(new ChangeEvent(this));
                        table.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
                    } else {
                        table.editingStopped(new ChangeEvent(this));
                        table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
                        if (table.getSelectedColumn() > 0)
                            table.setColumnSelectionInterval(table.getSelectedColumn() - 1, table.getSelectedColumn() - 1);
                        else {
                            table.setColumnSelectionInterval(table.getColumnCount() - 1, table.getColumnCount() - 1);
                        }
                    }
                } else {
                    // Enter moves down a row. From the last row it wraps to row 0 and one column
                    // right, and from the last column back to column 0.
                    if (selectedRow < table.getRowCount() - 1) {
                        table.editingStopped(new ChangeEvent(this));
                        table.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
                    } else {
                        table.editingStopped(new ChangeEvent(this));
                        table.setRowSelectionInterval(0, 0);
                        if (table.getSelectedColumn() < table.getColumnCount() - 1)
                            table.setColumnSelectionInterval(table.getSelectedColumn() + 1, table.getSelectedColumn() + 1);
                        else {
                            table.setColumnSelectionInterval(0, 0);
                        }
                    }
                }

                break;

            // Up and Down stop at the table's edges instead of wrapping.
            case KeyEvent.VK_UP:
                if (selectedRow > 0) {
                    table.editingStopped(new ChangeEvent(this));
                    table.setRowSelectionInterval(selectedRow - 1, selectedRow - 1);
                }

                break;

            case KeyEvent.VK_DOWN:
                if (selectedRow < table.getRowCount() - 1) {
                    table.editingStopped(new ChangeEvent(this));
                    table.setRowSelectionInterval(selectedRow + 1, selectedRow + 1);
                }

                break;

            case KeyEvent.VK_LEFT:
                if (selectedColumn > 0)
                    table.setColumnSelectionInterval(selectedColumn - 1, selectedColumn - 1);

                break;

            case KeyEvent.VK_RIGHT:
                if (selectedColumn < table.getColumnCount() - 1)
                    table.setColumnSelectionInterval(selectedColumn + 1, selectedColumn + 1);

                break;

            case KeyEvent.VK_PAGE_UP:
                // A page is the table's preferred viewport height, not the visible height. With
                // 16-pixel rows and a 400-pixel page, the target is the row at the point 400
                // pixels above the current row's top, which is 25 rows up.
                viewportHeight = table.getPreferredScrollableViewportSize().height;
                currentY = table.getCellRect(selectedRow, 0, true).y;

                if ((gotoRow = table.rowAtPoint(new Point(0, currentY - viewportHeight))) > -1) {
                    table.editingStopped(new ChangeEvent(this));
                    table.setRowSelectionInterval(gotoRow, gotoRow);
                } else {
                    if (selectedRow != 0)
                        table.editingStopped(new ChangeEvent(this));

                    table.setRowSelectionInterval(0, 0);
                }

                break;

            case KeyEvent.VK_PAGE_DOWN:
                viewportHeight = table.getPreferredScrollableViewportSize().height;
                currentY = table.getCellRect(selectedRow, 0, true).y;

                if ((gotoRow = table.rowAtPoint(new Point(0, currentY + viewportHeight))) > -1) {
                    table.editingStopped(new ChangeEvent(this));
                    table.setRowSelectionInterval(gotoRow, gotoRow);
                } else {
                    // Editing is stopped only when the selection is not already on the last row,
                    // to which it jumps.
                    if (selectedRow != table.getRowCount() - 1)
                        table.editingStopped(new ChangeEvent(this));

                    table.setRowSelectionInterval(table.getRowCount() - 1, table.getRowCount() - 1);
                }

                break;
        }

        table.scrollRectToVisible(table.getCellRect(table.getSelectedRow(), table.getSelectedColumn(), false));
    }

    public boolean canClose() {
        // Child nodes under the root count as open domain connections, so closing with any of them
        // asks the user first. With none, the frame closes without a prompt.
        if (((SonicWaveDomainsNode)m_root).getChildCount() > 0) {
            return MgmtConsole.getMgmtConsole().showConfirmDialog("Are you sure you want to close Sonic ESB Explorer.\n\tThere are active domain connections.",
                                                                  "Confirm Close",
                                                                  JOptionPane.QUESTION_MESSAGE,
                                                                  JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION;
        } else {
            return true;
        }
    }

    protected void maInitialize() {
    }

    protected synchronized void maCleanup() {
        treePanel.destroy();

        // The factory keeps its frame in a static field, so a new factory instance still clears
        // the shared frame. The next create then builds a fresh one.
        new ExplorerClientFactory().destroy();

        // Clearing the static reference means displayException can no longer be used until another
        // frame is built.
        explorer = null;
        m_root = null;
        treePanel = null;
        splitPane = null;
    }



    /**
     * Read and written under the lock on this by displayHourGlass and cancelHourGlass.
     */
    public boolean isBusy = false;
    public JSplitPane splitPane;
    public static ExplorerClient explorer = null;
}
