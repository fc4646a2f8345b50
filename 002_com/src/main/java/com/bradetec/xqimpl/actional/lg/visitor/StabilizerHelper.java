package com.bradetec.xqimpl.actional.lg.visitor;

import com.actional.lg.interceptor.sdk.StabilizerSwitch;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMitigationContext;
import com.bradetec.xqimpl.common.MitigationContextFactory;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Map;

/**
 * Acts both as the factory and as the single context it hands out; it keeps no per-call state.
 */
public class StabilizerHelper implements XQMitigationContext, MitigationContextFactory
{
    // PUBLIC METHODS IMPLEMENTING MitigationContextFactory
    
    private static XQLog log = XQLogImpl.getInstance();
    
    /** Sets/initializes this factory.
    * @see MitigationContextFactory#initialize
    */
   public boolean initialize(Map params)
   {
       return true;
   }

   /** Terminates this factory
    * @see MitigationContextFactory#terminate
    */
   public void terminate()
   {
   }
   
   
   /** Returns the context instance
     * @see MitigationContextFactory#getMitigationContext
     */
    public XQMitigationContext getMitigationContext()
    {
        // Return this only if Actional instrumentation is enabled.
        if (XQContainer.isActionalEnabled()) {
            // Callers get null when instrumentation is off, so they must check the result before
            // querying switches.
            return this;
        } else {
            return null;
        }
    }
   

    // PUBLIC METHODS IMPLEMENTING XQMitigationContext
    
    /** Queries a named mitigation switch.
     * @see XQMitigationContext#getMitigationSwitch
     */
    public boolean getMitigationSwitch(String switchName)
    {
        // Defaults to false, which is also the result when instrumentation is off or the switch
        // lookup throws.
        boolean stabValue = false;
        try {
            if (XQContainer.isActionalEnabled()) {
                // This is rechecked on every query, because instrumentation can be disabled after
                // the context was obtained.
                stabValue = StabilizerSwitch.getBooleanValue(switchName);
                ActionalVisitor.trace("StabilizerHelper: switch " + switchName + "=`" + stabValue + "`");
            } else {
                ActionalVisitor.trace("StabilizerHelper: switch " + switchName + "=`" + stabValue + "`" +
                    " because Actional instrumentation is not enabled");
            }
        } catch (Exception ex) {
            // The error is logged and not rethrown, so the caller sees false instead of a failure.
            log.logError(ex);
        }
        
        return stabValue;
    }
    
}
