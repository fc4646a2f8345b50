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
    public JPartitionPanel()
    {
        this(null);
    }

    public JPartitionPanel(String title)
    {
        this(false, "p,r", title, 4);
    }

    /** A panel laid out by a PartitionLayout(vertical, spec, gap), titled when title is not null. */
    public JPartitionPanel(boolean vertical, String spec, String title, int gap)
    {
        super(new PartitionLayout(vertical, spec, gap));
        if (title != null)
        {
            setBorder(BorderFactory.createTitledBorder(title));
        }
    }

    public void addRow(String label, Component field)
    {
        addRow(new JLabel(label), field);
    }

    public void addRow(Component label, Component field)
    {
        add(label);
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
