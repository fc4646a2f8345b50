// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): a modal console dialog, named
// by a resource key (its title until the dialog sets one).
package com.bradetec.ma.gui.util;

import java.awt.Frame;

import javax.swing.JDialog;

public class JMADialog extends JDialog
{
    public JMADialog(Frame owner, String name)
    {
        super(owner, name, true);
        setName(name);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }
}
