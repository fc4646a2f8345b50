// Stand-in for the model-objects GUI library (modelobjects.util.swing): shows a cell's text on several lines.
package modelobjects.util.swing;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableCellRenderer;

public class MultilineTextCellRenderer extends JTextArea implements TableCellRenderer
{
    public MultilineTextCellRenderer()
    {
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(true);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
        setFont(table.getFont());
        setText(value == null ? "" : value.toString());
        return this;
    }
}
