/*
 * A modal dialog that lists every address returned for a config manager in a sortable three-column
 * table and lets the user pick one row or several. One shared instance is built on first request
 * and reused, only retitled on later requests, until disposeInstance drops it. Each select call
 * resets the selection mode and summary, and it reloads the rows only when a different config
 * manager is passed. It then preselects rows matching the current value and blocks in setVisible
 * until OK or Cancel hides the dialog. The select methods return the chosen models only after an
 * accepted OK, and null otherwise. Every selection change rebuilds the comma-separated name
 * summary.
 */
package com.bradetec.xqimpl.tools.explorer;

import com.bradetec.xqimpl.config.XQConfigManager;
import com.bradetec.xqimpl.tools.explorer.model.AddressModel;
import com.bradetec.xqimpl.tools.explorer.model.EndpointTypeModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumnModel;

import modelobjects.util.swing.ModelListTableModel;
import modelobjects.util.swing.TableColumnAdapter;
import modelobjects.util.swing.TableSorter;

public final class EndpointSelectionDialog extends JDialog implements ActionListener, ListSelectionListener
{
     /**
      * Shared instance; null until the first getEndpointSelectionDialog call and again after
      * disposeInstance.
      */
     private static EndpointSelectionDialog  singletonInstance = null;
    
    /**
     * The parent frame is used only when the instance is created; later calls with another frame
     * keep the original owner and position and change only the title.
     */
    public static synchronized EndpointSelectionDialog  getEndpointSelectionDialog(JFrame parentFrame, String title)
    {
        if (singletonInstance == null)
        {
            singletonInstance = new EndpointSelectionDialog(parentFrame, title);
        }
        else
        {
            singletonInstance.setTitle(title);
        }
        return singletonInstance;
    }
    
    /**
     * Returns null if no instance exists yet or it has been disposed.
     */
    public static EndpointSelectionDialog getEndpointSelectionDialog()
    {
        return singletonInstance;
    }
    /**
     * True only after OK with a selection; reset to false each time the dialog is shown.
     */
    private        boolean          accepted = false;
    private final  JFrame           parentFrame;
    /**
     * Identifies which manager's addresses the table holds; compared by reference to decide
     * whether to reload.
     */
    private        XQConfigManager  configManager;
    private final  JTextField       selectionSummaryField;
    private        JTable           table;
    private        ModelListTableModel  tableModel;
    private        JPanel           buttonBar;
    private        JButton          okButton;
    private        JButton          cancelButton;
    
    public AddressModel selectSingleAddress(XQConfigManager configManager, AddressModel currentValue)
    {
        
        int  index;

        // The listener is detached while the mode changes and re-attached before clearSelection,
        // so the clear still refreshes the summary.
        table.getSelectionModel().removeListSelectionListener(this);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        table.clearSelection();
        selectionSummaryField.setText("");
        // Contents are loaded before matching the current value, so the preselection looks up rows
        // in the list for this manager.
        setDomainContext(configManager);
        if (currentValue != null)
        {
            // A current value absent from the list gives -1 and leaves nothing selected.
            index = tableModel.getIndexOf(currentValue);
            
            if (index >= 0)
            {
                table.setRowSelectionInterval(index, index);
            }
        }
        launchDialog();
        
        // Cancel, or closing the window, which only hides it, leaves accepted false and returns
        // null.
        return accepted ? getSelectedAddress() : null;
    }
    public AddressModel[] selectMultipleAddresses(XQConfigManager configManager, AddressModel[] currentValue)
    {
        
        int      index;

        table.getSelectionModel().removeListSelectionListener(this);
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.getSelectionModel().addListSelectionListener(this);
        table.clearSelection();
        selectionSummaryField.setText("");
        setDomainContext(configManager);
        if (currentValue != null)
        {
            // Each item found adds its row to the selection; items not in the list are skipped,
            // and a null array preselects nothing.
            for (AddressModel item : currentValue)
            {
                index = tableModel.getIndexOf(item);
                if (index >= 0)
                {
                    table.addRowSelectionInterval(index, index);
                }
            }
        }
        launchDialog();
        
        return accepted ? getSelectedAddresses() : null;
    }
    
    /**
     * Reloads only when the manager object differs, so repeated calls with the same manager keep
     * rows added or removed through addAddress and removeAddress.
     */
    private void setDomainContext(XQConfigManager configManager)
    {
        if (this.configManager != configManager)
        {
            List addressModels = EndpointTypeModel.getAllEndpoints(configManager);
            this.tableModel.setContents(addressModels);
            this.configManager = configManager;
        }
    }


    
    /**
     * Returns an array with one entry per selected row, in the table's selected-row order, and an
     * empty array when nothing is selected.
     */
    public AddressModel[] getSelectedAddresses()
    {
        int[]          selectedRows;
        int            num;
        AddressModel[] result;

        selectedRows = table.getSelectedRows();
        num = selectedRows.length;
        result = new AddressModel[num];
        for (int i=0; i<num; i++)
        {
            result[i] = (AddressModel)tableModel.getRowModel(selectedRows[i]);
        }
        return result;
    }
    
    public AddressModel getSelectedAddress()
    {
        int  selectedRow;
        
        selectedRow = table.getSelectedRow();
        // getSelectedRow returns -1 when nothing is selected, which maps to null; otherwise it
        // returns the first selected row.
        return (selectedRow == -1) ? null : (AddressModel)tableModel.getRowModel(selectedRow);
    }
    public void addAddress(AddressModel address)
    {
        // Inserts at the position that keeps the current sort order instead of appending.
        tableModel.insertRowMaintainSort(address);
    }
    public void removeAddress(AddressModel address)
    {
        tableModel.delete(address);
    }
    /**
     * After this, the next getEndpointSelectionDialog call with a frame builds a new dialog, while
     * the no-argument getter returns null.
     */
    public static synchronized void disposeInstance()
    {
        if (singletonInstance != null)
        {
            singletonInstance.setVisible(false);
            singletonInstance.dispose();
            singletonInstance = null;
        }
    }
    void buildButtonBar()
    {
        buttonBar = new JPanel();
        buttonBar.setLayout(new FlowLayout());
        okButton = new JButton("OK");
        okButton.setMnemonic('O');
        cancelButton = new JButton("Cancel");
        cancelButton.setMnemonic('C');
        buttonBar.add(okButton);
        buttonBar.add(cancelButton);
        // Both buttons report to actionPerformed, which tells them apart by event source.
        okButton.addActionListener(this);
        cancelButton.addActionListener(this);
        
    }
    void buildTable()
    {
        TableColumnAdapter[]    tableColumnAdapters;
        TableColumnModel        tableColumnModel;
        TableSorter             sorter;
        Dimension               tableSize;

        tableColumnAdapters = new TableColumnAdapter[]    {   new AddressNameColumnAdapter(),
                                                              new AddressTypeColumnAdapter(),
                                                              new AddressSubtypeColumnAdapter()
                                                          };
        tableModel = new ModelListTableModel(tableColumnAdapters);
        
        tableColumnModel = tableModel.getTableColumnModel();
        
        // The table and its header use the adapters' column model, and clicks on the header are
        // routed to the sorter.
        table = new JTable(tableModel, tableColumnModel);
        sorter = new TableSorter(table);
        table.getTableHeader().addMouseListener(sorter);
        
        // Viewport sized to the total column width plus 30 pixels across and eight rows down.
        tableSize = new Dimension(tableColumnModel.getTotalColumnWidth()+30, table.getRowHeight()*8);
        table.setPreferredScrollableViewportSize(tableSize);
        
        // Rows start sorted by the first column, the address name.
        tableModel.sortByColumn(0);
    }
    void layoutContents()
    {
        JPanel       summaryPanel;
        JScrollPane  tableScrollPane;
        JPanel       bottom;
        JPanel       outer;

        summaryPanel= new JPanel();
        summaryPanel.setLayout(new BorderLayout());
        summaryPanel.add(new JLabel("Selection: "), BorderLayout.WEST);
        summaryPanel.add(selectionSummaryField, BorderLayout.CENTER);
        
        bottom = new JPanel();
        bottom.setLayout(new BorderLayout());
        bottom.add(summaryPanel, BorderLayout.NORTH);
        bottom.add(buttonBar, BorderLayout.SOUTH);
        
        tableScrollPane = new JScrollPane(table);
        
        outer = new JPanel();
        outer.setLayout(new BorderLayout(8, 8));
        outer.add(tableScrollPane, BorderLayout.CENTER);
        outer.add(bottom, BorderLayout.SOUTH);
        outer.setBorder(BorderFactory.createEmptyBorder(8,8,8,8));
        
        getContentPane().add(outer, BorderLayout.CENTER);
        setBounds(0,0,400,300);
        // Makes the dialog displayable so validate computes real preferred sizes; the dialog is
        // then shrunk or grown to that size and centered over the parent frame.
        addNotify();
        validate();
        setSize(getPreferredSize());
        validate();
        setLocationRelativeTo(parentFrame);
    }
    void launchDialog()
    {
        // Cleared before showing so an earlier OK does not leak into this selection; setVisible
        // blocks here because the dialog is modal.
        accepted = false;
        setVisible(true);
    }
    public void actionPerformed(ActionEvent event)
    {
        Object     source = event.getSource();

        if (source == cancelButton)
        {
            accepted = false;
            setVisible(false);
        }
        else if (source == okButton)
        {
            // OK with no row selected only beeps and leaves the dialog open, so an accepted dialog
            // always has at least one selection.
            if (table.getSelectedRowCount() == 0)
            {
                getToolkit().beep();
            }
            else
            {
                accepted = true;
                setVisible(false);
            }
        }
    }
    /**
     * Rebuilds the whole summary from the current selection, for example rows named "a" and "b"
     * give "a, b"; an empty selection gives an empty field.
     */
    public void valueChanged(ListSelectionEvent event)
    {
        StringBuilder             buf = new StringBuilder();
        int[]                     selectedRows;
        int                       num;
        AddressModel     addressModel;

        selectedRows = table.getSelectedRows();
        num = selectedRows.length;
        for (int i=0; i<num; i++)
        {
            addressModel = (AddressModel)tableModel.getRowModel(selectedRows[i]);
            if (i > 0)
            {
                buf.append(", ");
            }
            buf.append(addressModel.getAddressName());
        }
        selectionSummaryField.setText(buf.toString());
    }
    /**
     * The button bar and table must exist before layoutContents places them, and the selection
     * listener is attached last.
     */
    private EndpointSelectionDialog(JFrame parentFrame, String title)
    {
        super(parentFrame, title, true);
        // Closing the window only hides it, so the shared instance survives and accepted stays
        // false.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        this.parentFrame = parentFrame;
        this.selectionSummaryField = new JTextField(20);
        this.selectionSummaryField.setEditable(false);
        this.selectionSummaryField.setBackground(Color.white);
        buildButtonBar();
        buildTable();
        layoutContents();
        table.getSelectionModel().addListSelectionListener(this);
    }
    /**
     * Read-only column showing the address name; setColumnValue ignores any value given.
     */
    private static class AddressNameColumnAdapter extends TableColumnAdapter
    {
        AddressNameColumnAdapter()
        {
            super("Address Name", false, String.class, 40, 150, 500);
        }
        @Override
        public Object getColumnValue(Object rowModel, int rowNumber)
        {
            return ((AddressModel)rowModel).getAddressName();
        }
        @Override
        public void setColumnValue(Object rowModel, Object columnValue)
        {
            
        }
    }
    /**
     * Read-only column showing the address type string.
     */
    private static class AddressTypeColumnAdapter extends TableColumnAdapter
    {
        AddressTypeColumnAdapter()
        {
            super("Kind of Address", false, String.class, 40, 150, 500);
        }
        @Override
        public Object getColumnValue(Object rowModel, int rowNumber)
        {
            return ((AddressModel)rowModel).getAddressType();
        }
        @Override
        public void setColumnValue(Object rowModel, Object columnValue)
        {
        }
    }

    /**
     * Read-only column showing the type display name.
     */
    private static class AddressSubtypeColumnAdapter extends TableColumnAdapter
    {
        AddressSubtypeColumnAdapter()
        {
            super("Address Type", false, String.class, 40, 150, 500);
        }
        @Override
        public Object getColumnValue(Object rowModel, int rowNumber)
        {
            return ((AddressModel)rowModel).getTypeDisplayName();
        }
        @Override
        public void setColumnValue(Object rowModel, Object columnValue)
        {
        }
    }

}
