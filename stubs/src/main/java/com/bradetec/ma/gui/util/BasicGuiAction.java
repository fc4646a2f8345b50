// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): a BasicAction of a window.
package com.bradetec.ma.gui.util;

import javax.swing.Action;
import javax.swing.Icon;

public abstract class BasicGuiAction extends BasicAction
{
    public BasicGuiAction(String key)
    {
        super(key);
    }

    public BasicGuiAction(String key, Action target)
    {
        super(key, target);
    }

    public BasicGuiAction(String key, Icon icon)
    {
        super(key, icon);
    }
}
