// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): a menu item of an action.
package com.bradetec.ma.gui.util;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class JBasicMenuItem extends JMenuItem
{
    public JBasicMenuItem(Action action)
    {
        super(action);
    }
}
