/*
 * Looks up explorer GUI strings in a resource bundle, loaded once for the default locale through
 * this class's loader, and fills {0}-style placeholders with MessageFormat.
 */
package com.bradetec.xqimpl.tools.explorer;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * I18N for the explorer GUI.
 *
 */
public class GuiI18n {

    public static String getMessage(String key) {
        // Same as the two-argument form with no arguments, so the stored text still passes through
        // MessageFormat and a single quote in it acts as a quoting character.
        return getMessage(key, new Object[0]);
    }

    /**
     * When a key is missing, it returns a not-found message naming the key, taken from the bundle
     * entry GuiI18n.resource.not.found when present and from the built-in text otherwise: a
     * missing key ab.cd gives Resource "ab.cd" not found.
     */
    public static String getMessage(String key, Object[] msgArgs) {

        String msg = null;
        try {

            msg = (String)getBundle().getObject(key);
            MessageFormat format = new MessageFormat(msg);

            return format.format(msgArgs);

        } catch (MissingResourceException mre) {

            msg = "Resource \"{0}\" not found.";

            try {
                msg = (String)getBundle().getObject("GuiI18n.resource.not.found");
            } 
            catch (MissingResourceException mree) {
                // Ignore, and use default message
            }

            MessageFormat format = new MessageFormat(msg);

            return format.format(new Object[] { key });

        }
    }

    /**
     * Loads on first use under the class lock; if loading fails the error is printed and null
     * returned, and the next call tries again because _bundle is still null.
     */
    private static synchronized ResourceBundle getBundle() {
        if (_bundle == null) {

            try {

                _bundle = ResourceBundle.getBundle(__resourceName,
                                                Locale.getDefault(),
                                                GuiI18n.class.getClassLoader());

            } catch (Exception e) {

                System.out.println("Cannot retrieve bundle for " + __resourceName);

            }
        }

        return _bundle;
    }

    private static String __resourceName = "com.bradetec.xqimpl.tools.explorer.gui";
    private static ResourceBundle _bundle;
}
