// Stand-in for the management console's component chooser (com.bradetec.ma.gui.config), which this project
// does not hold: a modal dialog listing the folders' elements of the directory service that the filter lets
// through; on OK the chosen element names are put into the caller's map, each with its TYPE.
package com.bradetec.ma.gui.config;

import com.bradetec.ma.gui.util.JMADialog;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.IPluginFilter;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mx.config.ConfigServiceException;
import com.bradetec.mx.config.IConfigServer;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class ComponentChooserDialog extends JMADialog
{
    private final IConfigServer server;
    private final IPluginFilter filter;
    private final List names = new ArrayList();
    private final Map types = new HashMap();
    private final JList list = new JList();
    private Map selection;
    private int closeCommand = 1;

    public ComponentChooserDialog(JMAFrame frame, String name, IPluginContext context, IConfigServer server,
                                  IPluginFilter filter, boolean multiSelect)
    {
        super(frame, name);
        this.server = server;
        this.filter = filter;
        list.setSelectionMode(multiSelect ? ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
                                          : ListSelectionModel.SINGLE_SELECTION);
        JButton ok = new JButton("OK");
        ok.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                Object[] chosen = list.getSelectedValues();
                for (int i = 0; i < chosen.length; i++)
                    selection.put(chosen[i], types.get(chosen[i]));
                closeCommand = 0;
                dispose();
            }
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                dispose();
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        setSize(400, 300);
    }

    /** Lists the elements to choose from; the choice goes into selection (name to TYPE). */
    public void editInstance(Object instance, Map selection, boolean readOnly) throws ConfigServiceException
    {
        this.selection = selection;
        names.clear();
        types.clear();
        collect("/");
        list.setListData(names.toArray());
    }

    public int getCloseCommand()
    {
        return closeCommand;
    }

    private void collect(String path) throws ConfigServiceException
    {
        for (Iterator it = server.list(path).iterator(); it.hasNext();)
        {
            Map row = (Map) it.next();
            if (!filter.isPluginVisible(null, row))
                continue;
            String folder = (String) row.get("_FOLDER_NAME");
            if (folder != null)
                collect(folder);
            else
            {
                String name = ((IElementIdentity) row.get("_ELEMENT_IDENTITY")).getName();
                names.add(name);
                types.put(name, row.get("TYPE"));
            }
        }
    }
}
