package com.bradetec.deploy.tools.gui.common;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * An icon that paints nothing, to keep the place of one in menus and tables.
 */
public class BlankIcon implements Icon
{
    public static final BlankIcon INSTANCE = new BlankIcon();

    private BlankIcon()
    {
    }

    public int getIconWidth()
    {
        // Sixteen by sixteen, the same size ImageOverlayIcon falls back to without a base.
        return 16;
    }

    public int getIconHeight()
    {
        return 16;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
    }
}
