// Stand-in for the management console's GUI utilities (com.bradetec.ma.gui.util): loads "<name>.gif" (or .png)
// next to a class; null when there is none.
package com.bradetec.ma.gui.util;

import java.net.URL;

import javax.swing.ImageIcon;

public final class ResourceManager
{
    private ResourceManager()
    {
    }

    public static ImageIcon getIcon(Class resClass, String name)
    {
        URL url = resClass.getResource(name + ".gif");
        if (url == null)
        {
            url = resClass.getResource(name + ".png");
        }
        return url == null ? null : new ImageIcon(url);
    }

    public static ImageIcon getApplicationIcon(Class resClass, String name, int size)
    {
        return getIcon(resClass, name);
    }
}
