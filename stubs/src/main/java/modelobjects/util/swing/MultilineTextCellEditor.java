// Stand-in for the model-objects GUI library (modelobjects.util.swing): edits a cell's text on several lines.
package modelobjects.util.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellEditor;

public class MultilineTextCellEditor extends AbstractCellEditor implements TableCellEditor
{
    private final JTextArea textArea = new JTextArea();

    public MultilineTextCellEditor()
    {
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
    }

    public Object getCellEditorValue()
    {
        return textArea.getText();
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
    {
        textArea.setFont(table.getFont());
        textArea.setText(value == null ? "" : value.toString());
        return textArea;
    }
}
