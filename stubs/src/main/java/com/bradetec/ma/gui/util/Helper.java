// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): debug log (printed when
// -Dma.debug=true) and running work on the event thread.
package com.bradetec.ma.gui.util;

import java.awt.Point;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public final class Helper
{
    private static final boolean DEBUG = Boolean.getBoolean("ma.debug");

    private Helper()
    {
    }

    public static void logDebugMessage(String message)
    {
        if (DEBUG)
        {
            System.err.println(message);
        }
    }

    /** Runs the work on a thread of its own. */
    public static void asyncExec(Runnable work)
    {
        Thread t = new Thread(work, "Helper.asyncExec");
        t.setDaemon(true);
        t.start();
    }

    /** Where to show a popup menu for a button: below it. */
    public static Point getPopupMenuOrigin(JComponent source, JPopupMenu menu)
    {
        return new Point(0, source.getHeight());
    }

    /** Copies only the named properties ("enabled" or Action keys) of the action onto the button. */
    public static void configurePropertiesFromAction(AbstractButton button, Action action, String[] properties)
    {
        for (int i = 0; i < properties.length; i++)
        {
            String p = properties[i];
            if ("enabled".equals(p))
            {
                button.setEnabled(action == null || action.isEnabled());
            }
            else if (Action.SMALL_ICON.equals(p))
            {
                button.setIcon(action == null ? null : (javax.swing.Icon)action.getValue(p));
            }
            else if (Action.SHORT_DESCRIPTION.equals(p))
            {
                button.setToolTipText(action == null ? null : (String)action.getValue(p));
            }
            else if (Action.NAME.equals(p))
            {
                button.setText(action == null ? null : (String)action.getValue(p));
            }
            else if (Action.LONG_DESCRIPTION.equals(p))
            {
                button.getAccessibleContext().setAccessibleDescription(
                    action == null ? null : (String)action.getValue(p));
            }
        }
    }

    /** Runs the work later on the event thread. */
    public static void invoke(Runnable work)
    {
        SwingUtilities.invokeLater(work);
    }
}
