// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): shows the wait cursor over a
// window, through a glass pane overlay, until release().
package com.bradetec.ma.gui.util;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

public class JWaitCursor
{
    protected Component m_component;
    private JRootPane rootPane;
    private Component oldGlass;

    /** The overlay put over the window while waiting; it swallows mouse input. */
    public static class GlassOverlay extends JPanel
    {
        public GlassOverlay()
        {
            setOpaque(false);
            addMouseListener(new MouseAdapter()
            {
            });
            setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        }
    }

    private static final GlassOverlay DEFAULT_OVERLAY = new GlassOverlay();

    public JWaitCursor(Component component)
    {
        m_component = component;
        rootPane = SwingUtilities.getRootPane(component);
        if (rootPane != null)
        {
            oldGlass = rootPane.getGlassPane();
            rootPane.setGlassPane(getOverLay());
            getOverLay().setVisible(true);
        }
    }

    protected GlassOverlay getOverLay()
    {
        return DEFAULT_OVERLAY;
    }

    public void release()
    {
        if (rootPane != null)
        {
            getOverLay().setVisible(false);
            rootPane.setGlassPane(oldGlass);
            rootPane = null;
        }
    }
}
