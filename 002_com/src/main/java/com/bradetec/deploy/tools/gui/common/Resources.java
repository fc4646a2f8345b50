/*
 * Loads GIF icons and localised strings relative to a class, and returns null instead of throwing
 * when something cannot be loaded.
 */
package com.bradetec.deploy.tools.gui.common;

import java.net.URL;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Resources
{
    /**
     * True only when the system property developer is exactly "true".
     */
    public static final boolean DEVELOPER_MODE = "true".equals(System.getProperty("developer", "false"));
    private static final String RES_NAME = ".resrc";
    private static Class m_classThis  = Resources.class;

    public static Icon getIcon(String name)
    {
        return getIcon(m_classThis, name);
    }

    public static Icon getIcon(Class resClass, String name)
    {
        Icon res = null;
        try
        {
            // Names are lowercased and given a .gif suffix, so "Play" looks up play.gif relative
            // to resClass.
            String fullName = name.toLowerCase()  + ".gif";
            URL imgUrl = resClass.getResource(fullName);
            if (imgUrl == null && DEVELOPER_MODE)
                System.err.println("Failed to getResource for " + fullName);
            // Any exception while building the icon is swallowed, leaving res null.
            res = new ImageIcon(imgUrl);
        }
        catch (Exception ignore)
        {
        }
        return res;
    }

    public static String getString(String key)
    {
        return getString(m_classThis, key);
    }

    public static String getString(Class resClass, String key)
    {
        String res = null;
        try
        {
            // The bundle name is resClass's package plus ".resrc". A missing bundle, a missing key
            // or a null key ends in the catch and returns null.
            ResourceBundle bundle = ResourceBundle.getBundle(resClass.getPackage().getName() + RES_NAME);
            res = bundle.getString(key != null ? key.toString() : null);
        }
        catch (Exception e)
        {
            res = null;
        }
        return res;
    }
}
