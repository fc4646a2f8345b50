/*
 * Hands out a new ActionalVisitor on each request and keeps track of whether the agent uplink
 * reports itself alive. A static initializer picks the uplink implementation through a system
 * property at class load, before any factory method runs. initialize makes a startup check that
 * always logs the status. getVisitor re-checks and logs only when availability differs from the
 * last recorded state. Availability lives in one static flag shared by every factory instance, and
 * a visitor is returned whatever the check finds.
 */
package com.bradetec.xqimpl.actional.lg.visitor;

import com.actional.lg.interceptor.sdk.Interaction;
import com.actional.lg.interceptor.sdk.UplinkConfig;
import com.bradetec.esb.visitor.ESBVisitor;
import com.bradetec.esb.visitor.ESBVisitorFactory;
import com.bradetec.xq.XQLog;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.HashMap;
import java.util.Properties;

public class ActionalVisitorFactory implements ESBVisitorFactory
{
    private static XQLog log = XQLogImpl.getInstance();
    /**
     * Starting at false means a live agent at the first check counts as a change, and any later
     * check that finds it dead counts as one too.
     */
    private static boolean s_isAgentAvailable = false; // start off pessimistically
    private static final String UPLINK_IMPLEMENTATION_PROPERTY = "com.actional.lg.interceptor.sdk.Uplink";
    private static final String UPLINK_PROTOCOL_V2 = "com.actional.lg.interceptor.internal.AsyncBinaryUplink";
    
    /**
     * Runs once per class load, so the default is in place before initialize or getVisitor can be
     * called.
     */
    static
    {
        //Use protocol version 2 by default if the system property is not set.
        setIfNotSetSysProperty(UPLINK_IMPLEMENTATION_PROPERTY, UPLINK_PROTOCOL_V2);
    }
    
    /**
     * Returns an instance of ESBVisitor.
     * @return ESBVisitor
     */
    public ESBVisitor getVisitor() 
    {
        // The check only updates the flag and logs; the visitor is created even when no agent is
        // alive.
        checkOnAgent(false);
        return new ActionalVisitor();
    }
    
    /**
    * Initializes the visitor factory.
    * @param params HashMap of name/value pairs.
    * @return boolean true if successful, false if not.
    */
    public boolean initialize(HashMap params)
    {
        checkOnAgent(true);
        // Always reports success, because checkOnAgent swallows any exception it meets.
        return true;
    }
    
    /**
    * Terminates the visitor factory.
    */
    public void terminate()
    {
    }
    
    
    private void checkOnAgent(boolean startupCheck)
    {
        try {
            boolean agentAvailabilityChanged = false;
            // For example, if the flag is true and the agent is now dead, agentAvailabilityChanged
            // becomes true and both lines are logged; later dead checks log nothing until the
            // agent returns.
            if (!isAgentAlive())
            {
                if (s_isAgentAvailable)
                    agentAvailabilityChanged = true;
                s_isAgentAvailable = false;
                if (startupCheck || agentAvailabilityChanged)
                {
                    log.logInformation("Actional agent is not running, or the node is not under management.");
                    log.logInformation("Actional SDK " + Interaction.class.getPackage().getImplementationVersion());
                }
            }
            else
            {
                if (!s_isAgentAvailable)
                    agentAvailabilityChanged = true;
                s_isAgentAvailable = true;
                if (startupCheck || agentAvailabilityChanged)
                {
                    log.logInformation("Actional agent is running.");
                    log.logInformation("Actional SDK " + Interaction.class.getPackage().getImplementationVersion());
                }
            }
        }
        catch (Exception ex)
        {
            // If isAgentAlive throws, the flag keeps its previous value, and the exception is
            // logged as a warning instead of failing the caller.
            log.logWarning(ex);
        }
    }

    private boolean isAgentAlive()
    {
        return UplinkConfig.getCurrent().getAlive();
    }
    
  
    /**
     * Any value already present, for instance one given on the command line, is left untouched;
     * only an absent key gets the default.
     */
    private static void setIfNotSetSysProperty(String propName, String propValue){
    	Properties sysProp = System.getProperties();
    	Object objValue = sysProp.get(propName);
    	if(objValue != null)
    		return;
    	sysProp.put(propName, propValue);
    }
}
