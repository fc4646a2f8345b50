/*
 * Serves as both the factory and the mitigation context for Actional Stabilizer switches.
 * getMitigationContext hands out this same object only while Actional instrumentation is enabled.
 * getMitigationSwitch reads a named boolean switch from Stabilizer and traces each lookup.
 */
package com.bradetec.xqimpl.actional.lg.visitor;

import com.actional.lg.interceptor.sdk.StabilizerSwitch;
import com.bradetec.xq.XQLog;
import com.bradetec.xq.XQMitigationContext;
import com.bradetec.xqimpl.common.MitigationContextFactory;
import com.bradetec.xqimpl.service.XQContainer;
import com.bradetec.xqimpl.util.log.XQLogImpl;

import java.util.Map;

/**
 * Exposes an Actional Stabilizer XQMitigationContext.
 */
public class StabilizerHelper
    implements XQMitigationContext, MitigationContextFactory
{
    private static XQLog    log = XQLogImpl.getInstance();     
        
    /**
     * Get Stabilizer switch value; false if Actional instrumentation is not enabled.
     */
    public boolean getMitigationSwitch(String switchName) {
        // Defaults to false, which is returned when instrumentation is disabled or when the lookup
        // throws; in the latter case the error is logged and the caller still gets false.
        boolean switchValue = false;
        
        try {
            if (XQContainer.isActionalEnabled()) {
                switchValue = StabilizerSwitch.getBooleanValue(switchName);
                ActionalVisitor.trace("StabilizerHelper: switch " + switchName + "=`" + switchValue + "`");
            }
            else {
                ActionalVisitor.trace("StabilizerHelper: switch " + switchName + 
                    "=`" + switchValue + "` because Actional instrumentation is not enabled");
            }
        }
        catch (Exception ex) {
            log.logError(ex);
        }
        
        return switchValue;
    }
    
    /**
     * Nothing to initialize.
     */
    public boolean initialize(Map args) {
        return true;
    }
    
    /**
     * Sibling of the above.
     */
    public void terminate() {
    }

    /**
     * Returns this context if Actional instrumentation is enabled, otherwise null.
     */
    public XQMitigationContext getMitigationContext() {
        if (XQContainer.isActionalEnabled()) {
            return (XQMitigationContext)this;
        }
        // With instrumentation disabled no context is offered, so callers receive null.
        return null;
    }
}
