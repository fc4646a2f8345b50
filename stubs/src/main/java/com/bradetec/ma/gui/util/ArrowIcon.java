// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): a small filled arrow.
package com.bradetec.ma.gui.util;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

public class ArrowIcon implements Icon
{
    public static final ArrowIcon ARROW_SOUTH = new ArrowIcon(true);
    public static final ArrowIcon ARROW_NORTH = new ArrowIcon(false);

    private final boolean south;

    private ArrowIcon(boolean south)
    {
        this.south = south;
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {
        g.setColor(c == null || c.isEnabled() ? java.awt.Color.BLACK : java.awt.Color.GRAY);
        int[] xs = { x, x + 8, x + 4 };
        int[] ys = south ? new int[] { y + 2, y + 2, y + 6 } : new int[] { y + 6, y + 6, y + 2 };
        g.fillPolygon(xs, ys, 3);
    }

    public int getIconWidth()
    {
        return 9;
    }

    public int getIconHeight()
    {
        return 8;
    }
}
