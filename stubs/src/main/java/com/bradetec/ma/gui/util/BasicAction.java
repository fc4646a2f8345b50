// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): an action named by a
// resource key; the key's last part is its label.
package com.bradetec.ma.gui.util;

import javax.swing.AbstractAction;
import javax.swing.Icon;

public abstract class BasicAction extends AbstractAction
{
    public BasicAction(String key)
    {
        super(label(key));
        putValue(ACTION_COMMAND_KEY, key);
    }

    public BasicAction(String key, Icon icon)
    {
        super(label(key), icon);
        putValue(ACTION_COMMAND_KEY, key);
    }

    /** "dialog.ok" gives "Ok", "edit.properties" gives "Properties". */
    static String label(String key)
    {
        if (key == null)
        {
            return null;
        }
        String last = key.substring(key.lastIndexOf('.') + 1);
        return last.length() == 0 ? key : Character.toUpperCase(last.charAt(0)) + last.substring(1);
    }
}
