// Stand-in for the management console (com.bradetec.ma.gui.propsheets): edits a list of class path entries in a
// table, with Add (a file chooser) and Remove.
package com.bradetec.ma.gui.propsheets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import com.bradetec.ma.gui.config.propsheets.JConfigDialog;
import com.bradetec.ma.gui.table.IModelTableModel;

public class ClasspathPanel extends JPanel
{
    protected JTable m_classpathTable;
    protected final JConfigDialog m_dialog;

    public ClasspathPanel(JConfigDialog dialog)
    {
        super(new BorderLayout(4, 4));
        m_dialog = dialog;
    }

    public void initUI()
    {
        final EntriesModel model = new EntriesModel();
        m_classpathTable = new JTable(model);
        add(new JScrollPane(m_classpathTable), BorderLayout.CENTER);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(new JButton(new AbstractAction("Add...")
        {
            public void actionPerformed(ActionEvent e)
            {
                JFileChooser chooser = new JFileChooser();
                chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
                chooser.setMultiSelectionEnabled(true);
                if (chooser.showOpenDialog(ClasspathPanel.this) == JFileChooser.APPROVE_OPTION)
                {
                    File[] files = chooser.getSelectedFiles();
                    List contents = model.getContents();
                    for (int i = 0; i < files.length; i++)
                    {
                        contents.add(files[i].getPath());
                    }
                    model.setContents(contents);
                }
            }
        }));
        buttons.add(new JButton(new AbstractAction("Remove")
        {
            public void actionPerformed(ActionEvent e)
            {
                int[] rows = m_classpathTable.getSelectedRows();
                List contents = model.getContents();
                for (int i = rows.length - 1; i >= 0; i--)
                {
                    contents.remove(rows[i]);
                }
                model.setContents(contents);
            }
        }));
        add(buttons, BorderLayout.SOUTH);
    }

    private static class EntriesModel extends AbstractTableModel implements IModelTableModel
    {
        private final List entries = new ArrayList();

        public List getContents()
        {
            return new ArrayList(entries);
        }

        public void setContents(List contents)
        {
            entries.clear();
            entries.addAll(contents);
            fireTableDataChanged();
        }

        public int getRowCount()
        {
            return entries.size();
        }

        public int getColumnCount()
        {
            return 1;
        }

        public String getColumnName(int column)
        {
            return "Class path";
        }

        public Object getValueAt(int row, int column)
        {
            return entries.get(row);
        }
    }
}
