/*
 * Configures a run of type XCBR_ESB from a property map. The service name is checked before the
 * base run is built, then setupTestProperties copies it, fixed endpoint settings, the optional
 * rule info, the trace level and the routing switch into the run's service properties. The run
 * keeps its own plain request manager.
 */
package com.bradetec.esb.run.handlers.xcbresb.impl;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.xcbresb.XCBRRun;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.request.impl.EventRequestManager;

import java.util.Map;

public class XCBRRunImpl extends Run implements XCBRRun
    {
    
    /**
     * Initialized after the base constructor returns and before this constructor's body runs.
     */
    private EventRequestManager m_requestManager = new EventRequestManager(this);
    public XCBRRunImpl(Map properties) throws RunException
        {
        // The static check runs before super, so a missing name fails before the base run is
        // built.
        super(requireServiceName(properties));        
        setupTestProperties(properties);
        }
        
    private static Map requireServiceName(Map properties) throws RunException
        {
        if(properties.get(XCBR_SERVICE_NAME) == null)
            {
            throw new RunException("Service name required for XPathCBR test.  Please set the property: " + XCBR_SERVICE_NAME);
            }
        return properties;
        }
        
    
    public final void setupTestProperties(Map properties) throws RunException
        {
        // remove takes the name out of the caller's map, so a second call with that same map
        // throws here.
        String xcbrServiceName = (String)properties.remove(XCBR_SERVICE_NAME);
        if(xcbrServiceName == null)
            {//couldn't resolve the required value
            throw new RunException("Service name required for XPathCBR test.  Please set the property: " + XCBR_SERVICE_NAME);
            }
        getRunServiceProperties().setProperty(XCBR_SERVICE_NAME, xcbrServiceName);
        getRunServiceProperties().setProperty("RUN_EXIT_ENDPOINT", "REPLY_TO");
        getRunServiceProperties().setProperty("RUN_FAULT_ENDPOINT", "REPLY_TO");
        getRunServiceProperties().setProperty("RUN_RME_ENDPOINT", "REPLY_TO");
        
        // Values are cast to String, so a non-String entry throws ClassCastException; rule info is
        // stored only when present.
        String xruleInfo = (String)properties.get(XCBR_RULE_INFO);
        if(xruleInfo != null)
            {
            getRunServiceProperties().put(XCBR_RULE_INFO, xruleInfo);
            }
        String xTraceLevel = (String)properties.get(XCBR_TRACE_LEVEL);
        if(xTraceLevel == null)
            {
            xTraceLevel = "0"; // default trace level;
            }
        getRunServiceProperties().put(XCBR_TRACE_LEVEL, xTraceLevel);
        
        String xDisableRouting = (String)properties.get(XCBR_DISABLE_ROUTING);
        if(xDisableRouting == null)
            {
            xDisableRouting = "false"; // routing stays enabled by default
            }
        // Like the trace level, this is always written, so the service sees "false" when the
        // caller gave none.
        getRunServiceProperties().put(XCBR_DISABLE_ROUTING, xDisableRouting);
        }

    protected String getRunType()
        {
        return "XCBR_ESB";
        }
    
    public com.bradetec.esb.run.request.EventRequestManager getEventRequestManager()
        {
        return  m_requestManager;
        }
    
    
    }
