// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): a console top-level window.
package com.bradetec.ma.gui.util;

import javax.swing.JFrame;

public class JMAFrame extends JFrame
{
    public JMAFrame(String title)
    {
        super(title);
    }
}
