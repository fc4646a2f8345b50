// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): shows a popup menu on the
// platform's popup trigger.
package com.bradetec.ma.gui.util;

import java.awt.Component;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

public class PopupMenuShower extends MouseAdapter
{
    private final Component component;
    private final JPopupMenu popup;

    public PopupMenuShower(Component component, JPopupMenu popup)
    {
        this.component = component;
        this.popup = popup;
    }

    public void mousePressed(MouseEvent e)
    {
        show(e);
    }

    public void mouseReleased(MouseEvent e)
    {
        show(e);
    }

    private void show(MouseEvent e)
    {
        if (e.isPopupTrigger())
        {
            popup.show(e.getComponent(), e.getX(), e.getY());
        }
    }
}
