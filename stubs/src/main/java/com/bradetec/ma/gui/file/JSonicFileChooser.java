// Stand-in for the management console (com.bradetec.ma.gui.file): chooses a file of the directory service's file
// system (SonicFSFileSystem): a modal list of one folder's entries; a double click opens a folder, ".." goes up.
package com.bradetec.ma.gui.file;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import com.bradetec.mf.common.IDirectoryFileSystemService;
import com.bradetec.mx.config.util.SonicFSFile;
import com.bradetec.mx.config.util.SonicFSFileSystem;

public class JSonicFileChooser
{
    /** Chooses the files the chooser lists (folders are always listed). */
    public abstract static class SonicFileFilter
    {
        public abstract boolean accept(SonicFSFile f);

        public abstract String getDescription();

        public String toString()
        {
            return getDescription();
        }
    }

    private final SonicFSFileSystem fileSystem;
    private final List filters = new ArrayList();
    private String title = "Open";
    private String currentDirectory = "/";
    private int selectionMode = JFileChooser.FILES_ONLY;
    private boolean includeAllFilter = true;
    private SonicFSFile selected;

    public JSonicFileChooser(IDirectoryFileSystemService ds, String user)
    {
        fileSystem = new SonicFSFileSystem(ds, user);
    }

    public void setDialogTitle(String title)
    {
        this.title = title;
    }

    public void setFileSelectionMode(int mode)
    {
        selectionMode = mode;
    }

    public void setIncludeAllFilter(boolean include)
    {
        includeAllFilter = include;
    }

    public void addChoosableFileFilter(SonicFileFilter filter)
    {
        filters.add(filter);
    }

    /** Opens the chooser in this folder (or in the folder of this file). */
    public void setCurrentDirectory(String path)
    {
        if (fileSystem.isDirectory(path))
        {
            currentDirectory = path;
        }
        else if (path.lastIndexOf('/') > 0 && fileSystem.isDirectory(path.substring(0, path.lastIndexOf('/'))))
        {
            currentDirectory = path.substring(0, path.lastIndexOf('/'));
        }
    }

    public void setSelectedFile(SonicFSFile file)
    {
        selected = file;
    }

    public SonicFSFile getSelectedFile()
    {
        return selected;
    }

    /** JFileChooser.APPROVE_OPTION when a file was chosen, else CANCEL_OPTION. */
    public int showOpenDialog(Component parent)
    {
        Window owner = parent == null ? null : SwingUtilities.getWindowAncestor(parent);
        final JDialog dialog = new JDialog(owner, title, JDialog.DEFAULT_MODALITY_TYPE);
        final DefaultListModel model = new DefaultListModel();
        final JList list = new JList(model);
        final JLabel folder = new JLabel();
        final JComboBox filterBox = new JComboBox();
        for (int i = 0; i < filters.size(); i++)
        {
            filterBox.addItem(filters.get(i));
        }
        if (includeAllFilter || filters.isEmpty())
        {
            filterBox.addItem("All Files");
        }
        final int[] result = { JFileChooser.CANCEL_OPTION };
        final Runnable fill = new Runnable()
        {
            public void run()
            {
                model.clear();
                folder.setText(currentDirectory);
                if (!"/".equals(currentDirectory))
                {
                    model.addElement("..");
                }
                try
                {
                    SonicFSFile[] files = fileSystem.listDetails(currentDirectory);
                    Object filter = filterBox.getSelectedItem();
                    for (int i = 0; i < files.length; i++)
                    {
                        if (files[i].isDirectory() || !(filter instanceof SonicFileFilter)
                            || ((SonicFileFilter)filter).accept(files[i]))
                        {
                            model.addElement(new Entry(files[i]));
                        }
                    }
                }
                catch (Exception e)
                {
                    folder.setText(currentDirectory + " (" + e.getMessage() + ")");
                }
            }
        };
        final AbstractAction open = new AbstractAction("Open")
        {
            public void actionPerformed(ActionEvent e)
            {
                Object value = list.getSelectedValue();
                if ("..".equals(value))
                {
                    int i = currentDirectory.lastIndexOf('/');
                    currentDirectory = i <= 0 ? "/" : currentDirectory.substring(0, i);
                    fill.run();
                }
                else if (value instanceof Entry)
                {
                    SonicFSFile f = ((Entry)value).file;
                    if (f.isDirectory() && selectionMode == JFileChooser.FILES_ONLY)
                    {
                        currentDirectory = f.getFullName();
                        fill.run();
                    }
                    else
                    {
                        selected = f;
                        result[0] = JFileChooser.APPROVE_OPTION;
                        dialog.dispose();
                    }
                }
            }
        };
        list.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                if (e.getClickCount() == 2)
                {
                    open.actionPerformed(null);
                }
            }
        });
        filterBox.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                fill.run();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(filterBox);
        buttons.add(new JButton(open));
        buttons.add(new JButton(new AbstractAction("Cancel")
        {
            public void actionPerformed(ActionEvent e)
            {
                dialog.dispose();
            }
        }));
        dialog.getContentPane().add(folder, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        fill.run();
        dialog.setSize(480, 360);
        dialog.setLocationRelativeTo(parent);
        dialog.setVisible(true);
        return result[0];
    }

    private static class Entry
    {
        final SonicFSFile file;

        Entry(SonicFSFile file)
        {
            this.file = file;
        }

        public String toString()
        {
            return file.isDirectory() ? file.getName() + "/" : file.getName();
        }
    }
}
