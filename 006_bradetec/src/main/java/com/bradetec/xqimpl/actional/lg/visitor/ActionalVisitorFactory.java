/*
 * Creates the ESB visitors that report to an Actional agent, and tracks whether that agent is
 * reachable in one static flag shared by all factory instances. Loading the class first sets the
 * Actional uplink system property unless one is already present. initialize performs a startup
 * check that always logs the agent state. Each getVisitor call re-checks the agent, logs only when
 * the state flips, and returns a fresh ActionalVisitor.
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

public class ActionalVisitorFactory implements ESBVisitorFactory {

    private static XQLog log = XQLogImpl.getInstance();        

    /**
     * Starts false, so a first non-startup check that finds the agent down logs nothing, while one
     * that finds it up counts as a change and logs.
     */
    private static boolean s_isAgentAvailable = false;
    
    // Set "com.actional.lg.interceptor.sdk.Uplink" =
    // "com.actional.lg.interceptor.internal.AsyncBinaryUplink" if not already set
    private static final String UPLINK_IMPLEMENTATION_PROPERTY = "com.actional.lg.interceptor.sdk.Uplink";
    private static final String UPLINK_PROTOCOL_V2 = 
        "com.actional.lg.interceptor.internal.AsyncBinaryUplink";
    static {
        // Runs once per class load; an existing value, for example one given with -D on the
        // command line, is kept.
        setIfNotSetSysProperty(UPLINK_IMPLEMENTATION_PROPERTY, UPLINK_PROTOCOL_V2);
    }

    public ActionalVisitorFactory() { } 

    /*
     * @see com.bradetec.esb.visitor.ESBVisitorFactory#getVisitor()
     */
    public ESBVisitor getVisitor() {
        checkOnAgent(false);
        return(new ActionalVisitor());
    }

    /*
     * The XQContainer is creating this visitor - if the agent is
     * not running, report that.
     * 
     * @see com.bradetec.esb.visitor.ESBVisitorFactory#initialize(java.util.HashMap)
     */
    public boolean initialize(HashMap params) {
        checkOnAgent(true);
        return true;
    }

    public void terminate() {
    }

    private void checkOnAgent(boolean startupCheck) {
        
        try {
            boolean statusChanged = false;    
            if (!isAgentAlive()) {
                // If is not available, and it used to be available
                if (s_isAgentAvailable == true)
                    statusChanged = true;
                
                s_isAgentAvailable = false;
                
                // Example: the flag was true and the agent is now gone, so statusChanged is true
                // and both lines are logged even when the check comes from getVisitor.
                if (startupCheck || statusChanged) {
                    log.logInformation("Actional agent is not running, or the node is not under management.");
                    log.logInformation("Actional SDK " + Interaction.class.getPackage().getImplementationVersion());
                }
                
            } 
            else  {
                // If is available now, and it was NOT available yet.
                if (s_isAgentAvailable == false)
                    statusChanged = true;
                
                s_isAgentAvailable = true;
                
                if (startupCheck || statusChanged) {
                    log.logInformation("Actional agent is running.");
                    log.logInformation("Actional SDK " + Interaction.class.getPackage().getImplementationVersion());
                }
            }
        } catch (Exception exception) {
            // Any failure reaching the uplink configuration is only logged as a warning and leaves
            // the flag as it was.
            log.logWarning(exception);
        }
    }

    private boolean isAgentAlive() {
        UplinkConfig config = UplinkConfig.getCurrent();
        return config.getAlive();
    }
    
    private static void setIfNotSetSysProperty(String key, String value) {
        Properties p = System.getProperties();
        if (p.get(key) == null) {
            p.put(key, value);
        }
    }
}
