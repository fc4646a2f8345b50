// Stand-in for the management console (com.bradetec.ma.gui): a plain window holding a desktop of workspace
// windows and tool windows, with a message log at the bottom. ConsoleLauncher starts it with a plug-in or tool.
package com.bradetec.ma.gui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;

import com.bradetec.ma.gui.domain.DomainConnectionModel;
import com.bradetec.ma.gui.util.JMAFrame;
import com.bradetec.ma.plugin.IPluginContext;
import com.bradetec.ma.plugin.PluginLibrary;

public class MgmtConsole extends JMAFrame
{
    private static MgmtConsole s_console;

    private final JDesktopPane desktop = new JDesktopPane();
    private final JTextArea messages = new JTextArea(5, 80);
    private final PluginLibrary library = new PluginLibrary();

    public MgmtConsole()
    {
        super("Management Console");
        messages.setEditable(false);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, desktop, new JScrollPane(messages));
        split.setResizeWeight(0.85);
        getContentPane().add(split, BorderLayout.CENTER);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        setSize(new Dimension(1100, 800));
        synchronized (MgmtConsole.class)
        {
            s_console = this;
        }
    }

    /** The console window, or null when none was opened (e.g. headless). */
    public static synchronized MgmtConsole getMgmtConsole()
    {
        return s_console;
    }

    public static void displayMessage(int level, String message, boolean popup)
    {
        displayMessage(level, message, null, popup);
    }

    public static void displayMessage(int level, String message, Throwable t, boolean popup)
    {
        MgmtConsole console = getMgmtConsole();
        if (console != null)
        {
            console.notifyMessage(level, message, t, popup);
        }
        else
        {
            System.err.println(format(level, message, t));
        }
    }

    private static String format(int level, String message, Throwable t)
    {
        StringBuilder sb = new StringBuilder();
        sb.append(new Date()).append(" [").append(level).append("] ").append(message);
        if (t != null)
        {
            StringWriter sw = new StringWriter();
            t.printStackTrace(new PrintWriter(sw));
            sb.append('\n').append(sw);
        }
        return sb.toString();
    }

    public void notifyMessage(int level, String message, boolean popup)
    {
        notifyMessage(level, message, null, popup);
    }

    /** Logs the message; a popup also shows it in a dialog. */
    public void notifyMessage(int level, String message, Throwable t, boolean popup)
    {
        messages.append(format(level, message, t) + "\n");
        if (popup)
        {
            JOptionPane.showMessageDialog(this, t == null ? message : message + "\n" + t,
                                          getTitle(), JOptionPane.INFORMATION_MESSAGE);
        }
    }

    /** JOptionPane's answer (0 = yes/ok). */
    public int showConfirmDialog(String message, String title, int optionType, int messageType)
    {
        return JOptionPane.showConfirmDialog(this, message, title, optionType, messageType);
    }

    public PluginLibrary getLibrary()
    {
        return library;
    }

    public void addInternalFrame(JInternalFrame frame)
    {
        desktop.add(frame);
        if (frame.getWidth() == 0)
        {
            frame.setSize(900, 600);
        }
        frame.setVisible(true);
        try
        {
            frame.setSelected(true);
        }
        catch (java.beans.PropertyVetoException ignore)
        {
        }
    }

    public WorkspaceWindow openWorkspace(DomainConnectionModel connection)
    {
        WorkspaceWindow window = new WorkspaceWindow(this, connection);
        addInternalFrame(window);
        return window;
    }

    /** The selected workspace window, else the first one open. */
    public WorkspaceWindow getSelectedWorkspaceWindow()
    {
        if (desktop.getSelectedFrame() instanceof WorkspaceWindow)
        {
            return (WorkspaceWindow)desktop.getSelectedFrame();
        }
        JInternalFrame[] frames = desktop.getAllFrames();
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i] instanceof WorkspaceWindow)
            {
                return (WorkspaceWindow)frames[i];
            }
        }
        return null;
    }

    public IPluginContext getPluginContext()
    {
        WorkspaceWindow window = getSelectedWorkspaceWindow();
        return window == null ? null : window.getContext();
    }
}
