/*
 * Holds a status message label and a progress bar and assembles them into one status-line panel,
 * with the bar on the right. The panel is built lazily on the first getUI call, which hides the
 * bar. The bar becomes visible again the first time its state changes.
 */
package com.bradetec.deploy.tools.gui.common;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class StatusLineManager
{
    private JComponent      m_ui  = null;
    private JLabel          m_msg = null;
    private JProgressBar    m_monitor = null;

    public StatusLineManager()
    {
        // A single space gives the label text height before any message is set.
        m_msg     = new JLabel(" ");
        m_monitor = new JProgressBar();
        // Fires on value or model changes, so a caller only needs to update the bar from
        // getProgressMonitor to make it appear.
        m_monitor.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent evt)
            {
                if ( ! m_monitor.isVisible() )
                {
                    m_monitor.setVisible(true);
                }
            }
        });
    }

    public JComponent getUI()
    {
        // Built once and cached, so every call returns the same panel.
        if (m_ui == null)
        {
            JPanel p = new JPanel(new BorderLayout(5, 5));
            p.add(m_msg, BorderLayout.CENTER);
            p.add(m_monitor, BorderLayout.EAST);
            p.setBorder(BorderFactory.createEmptyBorder(0, 5, 2, 5));
            m_monitor.setVisible(false);
            m_ui = p;
        }
        return m_ui;
    }

    public void setMessage(String msg)
    {
        m_msg.setText(msg);
    }

    public void setMessage(String msg, Icon icon)
    {
        m_msg.setText(msg);
        m_msg.setIcon(icon);
    }

    public JProgressBar getProgressMonitor()
    {
        return m_monitor;
    }
}
