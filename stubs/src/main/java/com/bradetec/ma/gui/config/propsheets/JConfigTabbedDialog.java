// Stand-in for the management console (com.bradetec.ma.gui.config.propsheets): a JConfigDialog whose panels are
// tabs.
package com.bradetec.ma.gui.config.propsheets;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

public abstract class JConfigTabbedDialog extends JConfigDialog
{
    private final JTabbedPane tabs = new JTabbedPane();

    public JConfigTabbedDialog(Frame owner, String name, Object metaData)
    {
        super(owner, name, metaData);
        getContentPane().add(tabs, BorderLayout.CENTER);
    }

    public void addTabPanel(String title, JComponent panel)
    {
        tabs.addTab(title, panel);
    }
}
