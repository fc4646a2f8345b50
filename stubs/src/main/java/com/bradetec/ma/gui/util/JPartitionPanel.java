// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): a titled form panel of
// label / field rows.
package com.bradetec.ma.gui.util;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import modelobjects.layout.PartitionLayout;

public class JPartitionPanel extends JPanel
{
    public JPartitionPanel(String title)
    {
        super(new PartitionLayout(false, "p,r", 4));
        if (title != null)
        {
            setBorder(BorderFactory.createTitledBorder(title));
        }
    }

    public void addRow(String label, Component field)
    {
        add(new JLabel(label));
        add(field);
    }

    /** The panel at the top of a wrapper, so it keeps its preferred height. */
    public static JComponent wrap(JComponent panel)
    {
        JPanel wrapper = new JPanel(new BorderLayout());
        wrapper.add(panel, BorderLayout.NORTH);
        return wrapper;
    }
}
