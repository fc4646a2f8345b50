/*
 * Base window for the deploy tools: subclasses supply the content pane, menu bar, product name and
 * close rules, and this class wires them into a frame. initGUI builds and shows the frame and adds
 * a Help menu with an About entry. Errors and notification events are both written to
 * MessageTablePanel.MODEL, the model shared with every message table, as rows of event, message,
 * source and event. A View checkbox item toggles a message dialog, and closing the window is
 * refused while a SwingWorker is set.
 */
package com.bradetec.deploy.tools.gui.common;

import com.bradetec.deploy.IArtifactNotificationEvent;
import com.bradetec.deploy.IArtifactNotificationListener;
import com.bradetec.deploy.artifact.ArtifactNotificationEvent;
import com.bradetec.deploy.tools.gui.exporter.Exporter;
import com.bradetec.deploy.tools.gui.importer.Importer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.table.DefaultTableModel;

public abstract class ToolBase extends JFrame implements IArtifactNotificationListener
{
    /**
     * True only when the system property developer is exactly "true"; it turns on stack traces in
     * displayError.
     */
    public static final boolean DEVELOPER_MODE = "true".equals(System.getProperty("developer", "false"));
    public static final String  DEFAULT_FILENAME = "Untitled";

    protected StatusLineManager m_slm                           = null;

    protected BasicAction       m_exitAction                    = new ExitAction();
    protected BasicAction       m_exporterAction                = new ExporterAction();
    protected BasicAction       m_importerAction                = new ImporterAction();
    protected BasicAction       m_aboutAction                   = new AboutAction();

    /**
     * While this is non-null, the window close button only beeps, so the window cannot be closed
     * from there until it is null again.
     */
    protected SwingWorker       m_worker                        = null;
    protected BasicAction       m_viewMsgAction                 = new ViewMessageAction();
    /**
     * The checkbox item and ViewMessageAction share state: the action reads the item's selection
     * to decide whether to show or hide the dialog.
     */
    protected JCheckBoxMenuItem m_viewMsg                       = new JCheckBoxMenuItem(m_viewMsgAction);
    protected MessageDialog     m_msgDialog                     = null;
    /**
     * Same instance as MessageTablePanel.MODEL, so rows added here appear in every message table.
     */
    protected DefaultTableModel m_msgModel                      = MessageTablePanel.MODEL;

    /**
     * Windows gets the 16-pixel variant and other systems the 32-pixel one; if the icon is missing
     * or is not an ImageIcon, the exception is printed and the frame icon stays unchanged.
     */
    protected void setIconImage(String baseIconName)
    {
        try
        {
            if (System.getProperty("os.name").startsWith("Windows"))
                setIconImage(((ImageIcon)Resources.getIcon(baseIconName+"_16")).getImage());
            else
                setIconImage(((ImageIcon)Resources.getIcon(baseIconName+"_32")).getImage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void initGUI()
    {
        // The listener below handles closing instead of Swing, so the window can refuse to close.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent evt)
            {
                close();
            }

            // A running worker blocks closing with a beep; otherwise canClose decides, and dispose
            // then triggers windowClosed, which calls close().
            public void windowClosing(WindowEvent evt)
            {
                if (m_worker != null)
                {
                    Toolkit.getDefaultToolkit().beep();
                }
                else if (canClose())
                {
                    dispose();
                }
            }
        });

        // Subclass hooks run in this order: createContentPane, createMenuBar, then updateInfo and
        // enableActions before pack, so the initial state is set before the frame is sized and
        // shown.
        JComponent pane = createContentPane();
        pane.setPreferredSize(new Dimension(600, 400));
        pane.setOpaque(true);
        getContentPane().add(pane, BorderLayout.CENTER);

        JMenuBar menubar = createMenuBar();
        JMenu mHelp = new JMenu(new EmptyAction("action.help"));
        mHelp.add(new JMenuItem(m_aboutAction));
        menubar.add(mHelp);
        setJMenuBar(menubar);

        setLocation(100, 100);

        updateInfo();
        enableActions();

        pack();
        setVisible(true);
    }

    /**
     * The default createStatusLineManager returns null, so a subclass must override it before
     * calling this method; the manager is created once and reused on later calls.
     */
    public void addStatusLine()
    {
        if (m_slm == null)
        {
            m_slm = createStatusLineManager();
        }
        getContentPane().add(m_slm.getUI(), BorderLayout.SOUTH);
    }

    public StatusLineManager createStatusLineManager()
    {
        return null;
    }

    public StatusLineManager getStatusLineManager()
    {
        return m_slm;
    }

    protected abstract JMenuBar createMenuBar();
    protected abstract String getProductName();
    protected abstract JComponent createContentPane();
    public    abstract void updateInfo();
    public    abstract void enableActions();
    public    abstract void close();
    public    abstract boolean canClose();
    protected abstract String getContextString();

    /**
     * Logs the error to the shared message model as a row, then shows a modal error box with the
     * throwable's message.
     */
    public void displayError(Throwable throwable)
    {
        if (DEVELOPER_MODE)
            throwable.printStackTrace();

        Exception wrapE = new Exception(throwable);
        // event type 4 is an error entry
        IArtifactNotificationEvent event = new ArtifactNotificationEvent(this, 4, throwable.getMessage(), wrapE);
        m_msgModel.addRow(new Object[] { event, event.getMessage(), event.getSource(), event });
        JOptionPane.showMessageDialog(this, throwable.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Does nothing when triggered; it only gives the Help menu its label from a resource key.
     */
    public class EmptyAction extends BasicAction
    {
        public EmptyAction(String name)
        {
            super(name);
        }

        public void actionPerformed(ActionEvent evt) { }
    }

    public class ExitAction extends BasicAction
    {
        public ExitAction()
        {
            super("action.file.exit");
        }

        public void actionPerformed(ActionEvent event)
        {
            // Disposes only if canClose agrees; dispose then leads to windowClosed and close().
            if (canClose())
            {
                dispose();
            }
        }
    }

    public class ExporterAction extends BasicAction
    {
        public ExporterAction()
        {
            super("action.file.new_window.exporter");
        }

        public void actionPerformed(ActionEvent event)
        {
            new Exporter();
        }
    }

    public class ImporterAction extends BasicAction
    {
        public ImporterAction()
        {
            super("action.file.new_window.importer");
        }

        public void actionPerformed(ActionEvent event)
        {
            new Importer();
        }
    }

    public class AboutAction extends BasicAction
    {
        public AboutAction() 
        {
            super("action.help.about"); 
        }

        public void actionPerformed(ActionEvent event)
        {
            AboutDialog ad = new AboutDialog(ToolBase.this, getProductName());
            ad.pack();
            ad.setLocationRelativeTo(ToolBase.this);
            ad.show();
        }
    }

    public class ViewMessageAction extends BasicAction
    {
        public ViewMessageAction()
        {
            super("action.view.message");
        }

        public void actionPerformed(ActionEvent event)
        {
            // An unticked item hides the dialog; a ticked one creates the dialog on first use and
            // otherwise shows it again, so a single dialog instance is reused.
            if (!m_viewMsg.isSelected())
            {
                if (m_msgDialog != null)
                    m_msgDialog.setVisible(false);
            }
            else if (m_msgDialog == null)
            {
                // The title is a resource key built from the subclass context; for example,
                // context "export" gives dialog.message.export.title.
                m_msgDialog = new MessageDialog(ToolBase.this, 
                    "dialog.message." + getContextString() + ".title");
                m_msgDialog.addWindowListener(new WindowAdapter()
                {
                    // Closing the dialog through its window control also unticks the menu item,
                    // keeping the two in step, and closes any open property dialog.
                    public void windowClosing(WindowEvent evt)
                    {
                        m_msgDialog.setVisible(false);
                        m_viewMsg.setSelected(false);
                        m_msgDialog.closePropertyDialog();
                    }
                });
                m_msgDialog.pack();
                m_msgDialog.setLocationRelativeTo(ToolBase.this);
                m_msgDialog.show();
            }
            else
            {
                m_msgDialog.setVisible(true);
            }
        }
    }

/////////////////////////////////////////
// Panel utilities
/////////////////////////////////////////

    public static void addComponent(JPanel panel, int row, String label, JComponent comp)
    {
        // Delegates with no label icon.
        addComponent(panel, row, label, null, comp);
    }

    public static void addComponent(JPanel panel, int row,
                                       String labelText, Icon labelIcon, JComponent comp)
    {
        // Lays out one grid row: the label sits in column 0 at its natural size, and the component
        // sits in column 1, stretched to fill spare width. Label text gets a trailing colon, and a
        // null text leaves the label showing only its icon.
        GridBagConstraints cst = new GridBagConstraints();
        cst.anchor             = GridBagConstraints.WEST;
        cst.weighty            = 1.0;
        cst.gridy              = row;
        cst.insets             = new Insets(5, 5, 5, 5);

        cst.fill               = GridBagConstraints.NONE;
        cst.weightx            = 0.0;
        cst.gridx              = 0;
        String label           = (labelText != null) ? (labelText + ":"): null;
        panel.add(new JLabel(label, labelIcon, JLabel.LEFT), cst);

        cst.anchor             = GridBagConstraints.NORTHWEST;
        cst.fill               = GridBagConstraints.HORIZONTAL;
        cst.weightx            = 1.0;
        cst.gridx              = 1;
        panel.add(comp, cst);
    }
    
    public static final JComponent padBorder(JComponent c)
    {
        // Puts a 5-pixel empty border outside the component's existing border and returns the same
        // component for chaining.
        c.setBorder(BorderFactory.createCompoundBorder(
            BorderFactory.createEmptyBorder(5, 5, 5, 5),
            c.getBorder()));
        return c;
    }

/////////////////////////////////////////
// IArtifactNotificationListener interface implementation
/////////////////////////////////////////

	public void notifyMessage(IArtifactNotificationEvent event)
	{
        // A null event still adds a row, with every column null.
        String src = null, msg = null;
        if (event != null)
        {
            src = (event.getSource() != null) ? event.getSource().toString() : null;
            msg = (event.getMessage() != null) ? event.getMessage(): null;
        }
        // Uses the same row layout as MessageTablePanel.addMessage, so the renderer draws the type
        // icon in column 0 and the time in column 3.
        m_msgModel.addRow(new Object[] { event, msg, src, event });
	}
}
