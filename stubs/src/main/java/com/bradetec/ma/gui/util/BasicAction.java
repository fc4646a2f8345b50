// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): an action named by a
// resource key; the key's last part is its label.
package com.bradetec.ma.gui.util;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class BasicAction extends AbstractAction
{
    private Action target;

    public BasicAction()
    {
    }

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

    /** An action that hands actionPerformed on to target. */
    public BasicAction(String key, Action target)
    {
        this(key);
        this.target = target;
    }

    /** Hands the event on to the target action, if any. */
    public void actionPerformed(ActionEvent e)
    {
        if (target != null)
        {
            target.actionPerformed(e);
        }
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
