// Stand-in for the model-objects GUI library (modelobjects.util.swing): a table model whose rows are model
// objects and whose columns are TableColumnAdapters.
package modelobjects.util.swing;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumnModel;

public class ModelListTableModel extends AbstractTableModel
{
    private final TableColumnAdapter[] columnAdapters;
    private final List rows = new ArrayList();
    private TableColumnModel tableColumnModel;
    private int sortColumn = -1;
    private boolean sortAscending = true;

    public ModelListTableModel(TableColumnAdapter[] columnAdapters)
    {
        this.columnAdapters = columnAdapters;
    }

    /** Column model built from the adapters' names and widths. */
    public TableColumnModel getTableColumnModel()
    {
        if (tableColumnModel == null)
        {
            tableColumnModel = new DefaultTableColumnModel();
            for (int i = 0; i < columnAdapters.length; i++)
            {
                tableColumnModel.addColumn(columnAdapters[i].makeTableColumn(i));
            }
        }
        return tableColumnModel;
    }

    public TableColumnAdapter getColumnAdapter(int column)
    {
        return columnAdapters[column];
    }

    public void setContents(Collection contents)
    {
        rows.clear();
        if (contents != null)
        {
            rows.addAll(contents);
        }
        fireTableDataChanged();
    }

    public void setContents(Object[] contents)
    {
        setContents(contents == null ? null : java.util.Arrays.asList(contents));
    }

    public List getContents()
    {
        return new ArrayList(rows);
    }

    public Object getRowModel(int row)
    {
        return rows.get(row);
    }

    public int indexOf(Object rowModel)
    {
        return rows.indexOf(rowModel);
    }

    public int getIndexOf(Object rowModel)
    {
        return rows.indexOf(rowModel);
    }

    public void insertRow(Object rowModel, int row)
    {
        rows.add(row, rowModel);
        fireTableRowsInserted(row, row);
    }

    /** Inserts the row where the current sort puts it (at the end when unsorted). */
    public void insertRowMaintainSort(Object rowModel)
    {
        int row = rows.size();
        if (sortColumn >= 0)
        {
            Comparator c = comparator(sortColumn, sortAscending);
            row = 0;
            while (row < rows.size() && c.compare(rows.get(row), rowModel) <= 0)
            {
                row++;
            }
        }
        insertRow(rowModel, row);
    }

    public void deleteRow(int row)
    {
        rows.remove(row);
        fireTableRowsDeleted(row, row);
    }

    public void delete(Object rowModel)
    {
        removeRowModel(rowModel);
    }

    public void rowChanged(int row)
    {
        fireTableRowsUpdated(row, row);
    }

    /** The column last sorted by, or -1. */
    public int getSortColumn()
    {
        return sortColumn;
    }

    public void addRowModel(Object rowModel)
    {
        rows.add(rowModel);
        fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
    }

    public void removeRowModel(Object rowModel)
    {
        int row = rows.indexOf(rowModel);
        if (row >= 0)
        {
            rows.remove(row);
            fireTableRowsDeleted(row, row);
        }
    }

    public void rowModelChanged(Object rowModel)
    {
        int row = rows.indexOf(rowModel);
        if (row >= 0)
        {
            fireTableRowsUpdated(row, row);
        }
    }

    public void sortByColumn(int column)
    {
        sortByColumn(column, true);
    }

    /** Sorts the rows by one column's values (Comparable values, else their text). */
    public void sortByColumn(int column, boolean ascending)
    {
        sortColumn = column;
        sortAscending = ascending;
        Collections.sort(rows, comparator(column, ascending));
        fireTableDataChanged();
    }

    private Comparator comparator(int column, final boolean ascending)
    {
        final TableColumnAdapter adapter = columnAdapters[column];
        return new Comparator()
        {
            public int compare(Object a, Object b)
            {
                Object va = adapter.getColumnValue(a, -1);
                Object vb = adapter.getColumnValue(b, -1);
                int c;
                if (va == null || vb == null)
                {
                    c = va == vb ? 0 : (va == null ? -1 : 1);
                }
                else if (va instanceof Comparable && va.getClass().isInstance(vb))
                {
                    c = ((Comparable)va).compareTo(vb);
                }
                else
                {
                    c = va.toString().compareToIgnoreCase(vb.toString());
                }
                return ascending ? c : -c;
            }
        };
    }

    public int getRowCount()
    {
        return rows.size();
    }

    public int getColumnCount()
    {
        return columnAdapters.length;
    }

    public String getColumnName(int column)
    {
        return columnAdapters[column].getColumnName();
    }

    public Class getColumnClass(int column)
    {
        Class c = columnAdapters[column].getColumnClass();
        return c == null ? Object.class : c;
    }

    public boolean isCellEditable(int row, int column)
    {
        return columnAdapters[column].isColumnEditable(rows.get(row), row);
    }

    public Object getValueAt(int row, int column)
    {
        return columnAdapters[column].getColumnValue(rows.get(row), row);
    }

    public void setValueAt(Object value, int row, int column)
    {
        columnAdapters[column].setColumnValue(rows.get(row), value);
        fireTableCellUpdated(row, column);
    }
}
