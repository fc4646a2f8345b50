/*
 * Shows notification messages in a read-only table inside a scroll pane, where whole rows can be
 * selected. Every MessageTable is built on the static MODEL, which ToolBase also writes to, so a
 * row added anywhere appears in every panel. Event rows store the event object itself in columns 0
 * and 3. MessageTableCellRenderer turns that event into a type icon with a tooltip in column 0 and
 * a formatted timestamp in column 3. Columns 1 and 2 show plain message and source text.
 */
package com.bradetec.deploy.tools.gui.common;

import com.bradetec.deploy.IArtifactNotificationEvent;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public final class MessageTablePanel extends JPanel
{
    /**
     * Indexed by event type 0 to 4; eventTypeToString reads it directly, so a type outside that
     * range throws.
     */
    private static final String[]
        TIP_STRING  = { "Start", "End", "Information", "Warning", "Error" };
    private static final String[]
        COLUMNS     = { "!", "Message", "Source", "Date/Time" };
    /**
     * Shared by every table and by ToolBase.m_msgModel, so removing rows through one panel clears
     * them from every view.
     */
    public static final DefaultTableModel
        MODEL       = new DefaultTableModel(COLUMNS, 0);
    /**
     * Gives each thread its own DateFormat, because one DateFormat instance is not safe to share
     * across threads.
     */
    private static final ThreadLocal
        THREADLOCAL_FORMAT = new ThreadLocal()
    {
        protected Object initialValue()
        {
            return DateFormat.getDateTimeInstance();
        }
    };

    public MessageTable            m_table;

    public MessageTablePanel()
    {
        super(new GridBagLayout());

        m_table = new MessageTable();
        m_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        JScrollPane scroll = new JScrollPane(m_table);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx               = 0;
        gridBagConstraints.gridy               = 0;
        gridBagConstraints.weightx             = 1.0;
        gridBagConstraints.weighty             = 1.0;
        gridBagConstraints.insets              = new Insets(5, 5, 5, 5);
        gridBagConstraints.anchor              = GridBagConstraints.NORTHWEST;
        gridBagConstraints.gridwidth           = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill                = GridBagConstraints.BOTH;
        add(scroll, gridBagConstraints);
    }

    /**
     * Adds a text-only row with the context in column 2; column 0 and the date column stay empty,
     * so the renderer shows no icon or time for it.
     */
    public void addMessage(String context, String message)
    {
        ((DefaultTableModel) m_table.getModel()).addRow(
            new String[] { null, message, context });
    }

    /**
     * Stores the event in columns 0 and 3 so the renderer can derive the icon and timestamp from
     * it; a null event yields a row of nulls.
     */
    public void addMessage(IArtifactNotificationEvent event)
    {
        DefaultTableModel model = ((DefaultTableModel)m_table.getModel());
        String            src  = null, 
                          msg  = null;
        if (event != null)
        {
            src = (event.getSource() != null) ? event.getSource().toString() : null;
            msg = (event.getMessage() != null) ? event.getMessage(): null;
        }

        model.addRow(new Object[] { event, msg, src, event });
    }

    /**
     * Builds the index list 0..rowCount-1 and hands it to removeMessages, which deletes from the
     * highest index down.
     */
    public void removeAllMessages()
    {
        int[] indices = new int[m_table.getRowCount()];
        for (int i = 0; i < indices.length; i++)
            indices[i] = i;
        removeMessages(indices);
    }

    /**
     * Sorts the caller's array in place, then removes from the highest index first so earlier
     * removals do not shift rows still to be removed; for {2, 0, 1} it removes 2, then 1, then 0.
     */
    public void removeMessages(int[] indices)
    {
        Arrays.sort(indices);
        for (int i = indices.length - 1; i >= 0; i--)
        {
            try
            {
                ((DefaultTableModel) m_table.getModel()).removeRow(indices[i]);
            }
            catch( ArrayIndexOutOfBoundsException e )
            {
                // An index past the current row count is printed and skipped, and the remaining
                // indices are still processed.
                e.printStackTrace();
            }
        }
    }

    public int[] getPrintColumns()
    {
        // Leaves out column 0, which holds only the type icon.
        return new int[] { 1, 2, 3 };
    }

    public void selectAll()
    {
        ListSelectionModel selectModel = m_table.getSelectionModel();
        selectModel.setSelectionInterval(0, m_table.getRowCount() - 1);
    }

    public int [] getSelectedRows()
    {
        int[] sel = m_table.getSelectedRows();

        // Callers always get an array, empty when nothing is selected.
        return sel != null ? sel : new int[0];
    }

    public static final String eventTypeToString(int type)
    {
        // For example, type 3 gives "Warning".
        return TIP_STRING[type];
    }

    public static final String eventTypeToDateTimeString(long timestamp)
    {
        return ((DateFormat)THREADLOCAL_FORMAT.get()).format(new Date(timestamp));
    }

    /**
     * Type 2 and any unlisted type keep def; the renderer passes BlankIcon.INSTANCE as that
     * default.
     */
    public static final Icon eventTypeToIcon(int type, Icon def)
    {
        Icon icon = def;
        switch (type)
        {
            case 0:
                icon = Resources.getIcon("play");
                break;
            case 1:
                icon = Resources.getIcon("stop");
                break;
            case 3:
                icon = Resources.getIcon("bullet_square_yellow");
                break;
            case 4:
                icon = Resources.getIcon("bullet_square_red");
                break;
        }
        return icon;
    }

    public final class MessageTable extends JTable
    {
        public MessageTable()
        {
            super(MODEL);

            setDefaultRenderer(Object.class, new MessageTableCellRenderer());

            setCellSelectionEnabled(false);
            setColumnSelectionAllowed(false);
            setRowSelectionAllowed(true);
            setShowGrid(false);
        }

        /**
         * JTable calls this when it is placed in a scroll pane; the parent is then the viewport,
         * whose background is set to match the table so the area below the last row looks the
         * same.
         */
        protected void configureEnclosingScrollPane()
        {
            super.configureEnclosingScrollPane();

            JViewport viewport = (JViewport) this.getParent();
            viewport.setBackground(this.getBackground());
        }

        public boolean isCellEditable(int row, int col) { return false; }

        /**
         * Cleared on the first layout so the proportional column widths are applied only once.
         */
        private boolean onInit = true;
        public void doLayout()
        {
            if (onInit)
            {
                onInit = false;

                // Column 0 gets 5%, columns 2 and 3 get 15% each, and column 1 gets the rest; for
                // a width of 800 that gives 40, 120, 120 and 520.
                int totalWidth = this.getWidth();
                getColumnModel().getColumn(0).setPreferredWidth(totalWidth * 5 / 100);
                getColumnModel().getColumn(2).setPreferredWidth(totalWidth * 15 / 100);
                getColumnModel().getColumn(3).setPreferredWidth(totalWidth * 15 / 100);
                getColumnModel().getColumn(1).setPreferredWidth(totalWidth - 
                    getColumnModel().getColumn(0).getPreferredWidth() -
                    getColumnModel().getColumn(2).getPreferredWidth() -
                    getColumnModel().getColumn(3).getPreferredWidth());
            }

            super.doLayout();
        }
    }

    public static class MessageTableCellRenderer extends DefaultTableCellRenderer
    {
        public MessageTableCellRenderer() { }

        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // Colours come from UIManager look-and-feel keys rather than the table's own selection
            // colours.
            JLabel c = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            c.setBackground(getBackgroundColorBySelectionState(isSelected));
            c.setForeground(getForegroundColorBySelectionState(isSelected));
            c.setHorizontalAlignment(LEFT);

            // Tip and icon start as null and are always applied below, because the same label
            // renders every cell and would otherwise carry an icon or tooltip into text cells.
            String tip  = null;
            Icon   icon = null;
            if (value != null && value instanceof IArtifactNotificationEvent)
            {
                IArtifactNotificationEvent evn = (IArtifactNotificationEvent)value;
                // Column 3 shows the event's timestamp; any other column holding an event, which
                // is column 0, shows the centred type icon with the type name as its tooltip.
                if (column == 3)
                    c.setText(MessageTablePanel.eventTypeToDateTimeString(evn.getTimestamp()));
                else
                {
                    c.setHorizontalAlignment(CENTER);
                    c.setText(null);
                    icon = MessageTablePanel.eventTypeToIcon(evn.getType(), BlankIcon.INSTANCE);
                    tip  = MessageTablePanel.eventTypeToString(evn.getType());
                }
            }
            c.setToolTipText(tip);
            c.setIcon(icon);

            return c;
        }

        Color getBackgroundColorBySelectionState(boolean bSelected)
        {
            // The text-field background is used for unselected rows.
            Color bg = UIManager.getColor("JTextField.background");
            if (bSelected)
                bg = UIManager.getColor("Tree.selectionBackground");
            return bg;
        }

        Color getForegroundColorBySelectionState(boolean bSelected)
        {
            Color fg = UIManager.getColor("Tree.textForeground");
            if (bSelected)
                fg = UIManager.getColor("Tree.selectionForeground");
            return fg;
        }
    }
}
