package com.bradetec.deploy.tools.gui.common;

import java.awt.Component;
import java.awt.Graphics;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;

/**
 * An icon drawn with other icons (state markers) painted over it, in the order they were added.
 */
public class ImageOverlayIcon implements Icon
{
    private final Icon m_base;
    private final List m_overlays = new ArrayList();

    public ImageOverlayIcon(Icon base)
    {
        m_base = base;
    }

    public void addOverlay(Icon overlay)
    {
        // Null overlays are dropped here, so paintIcon needs no check.
        if (overlay != null) m_overlays.add(overlay);
    }

    public int getIconWidth()
    {
        return m_base != null ? m_base.getIconWidth() : 16;
    }

    public int getIconHeight()
    {
        return m_base != null ? m_base.getIconHeight() : 16;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        if (m_base != null) m_base.paintIcon(c, g, x, y);
        // Overlays are painted at the base's origin, later ones over earlier ones, and are not
        // scaled to the base's size.
        for (int i = 0; i < m_overlays.size(); i++) ((Icon)m_overlays.get(i)).paintIcon(c, g, x, y);
    }
}
