/*
 * Base run handler that points the shared configuration manager at a directory on init and closes
 * that manager on destroy.
 */
package com.bradetec.esb.run.impl;

import com.bradetec.esb.run.RunException;
import com.bradetec.xqimpl.config.XQConfigManager;

import java.util.Map;

/**
 * handler for the esb
 */
public abstract class RunHandler implements com.bradetec.esb.run.RunHandler {


    public void init(Map env) throws RunException
    {
        try
        {
            // Each value is read by a fixed key; a missing key gives null, which is passed on
            // unchanged.
            String domain = (String)env.get("DOMAIN_INIT_PARAM");
            String brokerurl = (String)env.get("BROKER_URL_INIT_PARAM");
            String username = (String)env.get("USERNAME_INIT_PARAM");
            String password = (String)env.get("PASSWORD_INIT_PARAM");
            XQConfigManager mgr = XQConfigManager.getInstance(null);
            mgr.setDirectoryProxy(brokerurl, password, username, domain);
        }
        catch (Exception e)
        {
            throw new RunException("Failed to initialize Run Handler",e);
        }
    }

    public void destroy()
    {
        XQConfigManager mgr = XQConfigManager.getInstance(null);
        try
        {
             mgr.close();
        }
        catch (Exception e)
        {
            // Rethrown unchecked because destroy declares no checked exceptions.
            throw new RuntimeException("Failed disposing of configmgr", e);
        }
    }
}
