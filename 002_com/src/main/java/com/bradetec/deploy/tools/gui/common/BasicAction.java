/*
 * Base for actions whose name, command, long and short descriptions and small icon are read from
 * resources under keys made of a prefix plus a fixed suffix. For example, the prefix open reads
 * open.name, open.action, open.long_desc, open.short_desc and open.icon.
 */
package com.bradetec.deploy.tools.gui.common;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public abstract class BasicAction extends AbstractAction
{
    // ---------------------------------------------------------------------------------------
    // Constants
    // ---------------------------------------------------------------------------------------
    private static final String PROP_NAME = "name";
    private static final String PROP_ACTION_COMMAND = "action";
    private static final String PROP_LONG_DESCRIPTION = "long_desc";
    private static final String PROP_SHORT_DESCRIPTION = "short_desc";
    private static final String PROP_SMALL_ICON = "icon";
    
    // ---------------------------------------------------------------------------------------
    // Ctor(s) / dtor
    // ---------------------------------------------------------------------------------------
    public BasicAction(final String name)
    {
        super();
        initBaseAction(name);
    }
    private void initBaseAction(final String name)
    {
        putValue(Action.NAME, Resources.getString(name + "." + PROP_NAME));
        putValue(Action.ACTION_COMMAND_KEY, Resources.getString(name + "." + PROP_ACTION_COMMAND));
        putValue(Action.LONG_DESCRIPTION, Resources.getString(name + "." + PROP_LONG_DESCRIPTION));
        putValue(Action.SHORT_DESCRIPTION, Resources.getString(name + "." + PROP_SHORT_DESCRIPTION));
        
        String iconName = Resources.getString(name + "." + PROP_SMALL_ICON);
        Icon icon = null;
        // A missing or blank icon entry leaves SMALL_ICON null, and the special value blank in
        // angle brackets maps to the shared BlankIcon. Any other value is looked up as an icon
        // name.
        if (iconName != null && iconName.trim().length() > 0)
        {
        	if ("<blank>".equals(iconName))
        	{
        		icon = BlankIcon.INSTANCE;
        	}
        	else
        	{
            	icon = Resources.getIcon(iconName);
        	}
        }
        
        putValue(Action.SMALL_ICON, icon);
    }
}
