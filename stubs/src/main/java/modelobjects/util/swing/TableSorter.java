// Stand-in for the model-objects GUI library (modelobjects.util.swing): a click on a column header of a table
// whose model is a ModelListTableModel sorts the rows by that column; another click reverses the order.
package modelobjects.util.swing;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;

public class TableSorter extends MouseAdapter
{
    private final JTable table;
    private int sortColumn = -1;
    private boolean ascending = true;

    public TableSorter(JTable table)
    {
        this.table = table;
    }

    public void mouseClicked(MouseEvent e)
    {
        int viewColumn = table.getColumnModel().getColumnIndexAtX(e.getX());
        if (viewColumn < 0 || !(table.getModel() instanceof ModelListTableModel))
        {
            return;
        }
        int column = table.convertColumnIndexToModel(viewColumn);
        if (!((ModelListTableModel)table.getModel()).getColumnAdapter(column).isColumnSortable())
        {
            return;
        }
        ascending = column == sortColumn ? !ascending : true;
        sortColumn = column;
        if (table.isEditing())
        {
            table.getCellEditor().stopCellEditing();
        }
        table.clearSelection();
        ((ModelListTableModel)table.getModel()).sortByColumn(column, ascending);
    }
}
