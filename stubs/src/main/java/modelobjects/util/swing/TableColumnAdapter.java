// Stand-in for the model-objects GUI library (modelobjects.util.swing): one column of a ModelListTableModel; it
// reads (and may write) the column's value from a row model.
package modelobjects.util.swing;

import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public abstract class TableColumnAdapter
{
    private final String columnName;
    private final boolean editable;
    private final Class columnClass;
    private final int minWidth;
    private final int preferredWidth;
    private final int maxWidth;
    private boolean columnSortable = true;
    private TableCellRenderer cellRenderer;
    private TableCellEditor cellEditor;

    public TableColumnAdapter(String columnName, boolean editable, Class columnClass,
                              int minWidth, int preferredWidth, int maxWidth)
    {
        this.columnName = columnName;
        this.editable = editable;
        this.columnClass = columnClass;
        this.minWidth = minWidth;
        this.preferredWidth = preferredWidth;
        this.maxWidth = maxWidth;
    }

    public String getColumnName()
    {
        return columnName;
    }

    public Class getColumnClass()
    {
        return columnClass;
    }

    public boolean isColumnSortable()
    {
        return columnSortable;
    }

    public void setColumnSortable(boolean columnSortable)
    {
        this.columnSortable = columnSortable;
    }

    public void setCellRenderer(TableCellRenderer cellRenderer)
    {
        this.cellRenderer = cellRenderer;
    }

    public void setCellEditor(TableCellEditor cellEditor)
    {
        this.cellEditor = cellEditor;
    }

    public boolean isColumnEditable(Object rowModel, int rowNumber)
    {
        return editable;
    }

    public abstract Object getColumnValue(Object rowModel, int rowNumber);

    public abstract void setColumnValue(Object rowModel, Object columnValue);

    /** A table column for this adapter at the given model index. */
    public TableColumn makeTableColumn(int modelIndex)
    {
        TableColumn column = new TableColumn(modelIndex, preferredWidth);
        column.setHeaderValue(columnName);
        column.setMinWidth(minWidth);
        column.setMaxWidth(maxWidth);
        column.setPreferredWidth(preferredWidth);
        column.setCellRenderer(cellRenderer);
        column.setCellEditor(cellEditor);
        return column;
    }
}
