// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): a window inside the console's
// desktop, titled by its name.
package com.bradetec.ma.gui.util;

import javax.swing.JInternalFrame;

public class JMAInternalFrame extends JInternalFrame
{
    public JMAInternalFrame(String name)
    {
        super(name, true, true, true, true);
        setName(name);
    }
}
