package com.bradetec.xqimpl.tools.common;

import java.util.Hashtable;
import java.util.Map;

import javax.naming.Context;

/**
 * Helpers shared by the command-line tools.
 */
public class Utils
{
    private Utils()
    {
    }

    /**
     * The environment the configuration manager is looked up with (XQConfigManager.getInstance):
     * the directory service's URL and domain, and the user and password to connect as. A null
     * value is left out.
     */
    public static Map<String, String> createContextMap(String domain, String url, String user, String password)
    {
        Hashtable<String, String> env = new Hashtable<String, String>();
        // Null values are skipped because a Hashtable throws NullPointerException on them.
        if (url != null) env.put(Context.PROVIDER_URL, url);
        if (domain != null) env.put("DOMAIN_NAME", domain);
        if (user != null) env.put("user", user);
        if (password != null) env.put("password", password);
        // ESBContainerCommands casts the result back to Hashtable, so the type must stay a
        // Hashtable.
        return env;
    }
}
