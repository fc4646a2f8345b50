// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): debug log (printed when
// -Dma.debug=true) and running work on the event thread.
package com.bradetec.ma.gui.util;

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

    /** Runs the work later on the event thread. */
    public static void invoke(Runnable work)
    {
        SwingUtilities.invokeLater(work);
    }
}
