/*
 * Shared setup for XForm runs built from a property map. The constructor checks the service name,
 * builds the base run, then goes through initTestProperties to setupTestProperties, which
 * subclasses may override to add keys. That method copies the name, fixed endpoint settings and
 * each optional XFORM key that is present into the run's service properties. Each run has its own
 * plain request manager.
 */
package com.bradetec.esb.run.handlers.xformesb.impl;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.xformesb.XFormRun;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.request.impl.EventRequestManager;

import java.util.Map;

public abstract class XFormRunImpl extends Run implements XFormRun
    {
    /**
     * Assigned once the base constructor returns and before initTestProperties runs, so an
     * override of setupTestProperties can already reach it.
     */
    private EventRequestManager m_requestManager = new EventRequestManager(this);
    
    public XFormRunImpl(Map properties) throws RunException
        {
        super(requireServiceName(properties));
        // The call is dispatched virtually, so an override such as XSLTRunImpl's runs while this
        // constructor is still active, before the subclass's own field initializers.
        initTestProperties(properties);
        }

    /**
     * Checked before the superclass opens its JMS resources, which a failed construction would
     * leave open.
     */
    private static Map requireServiceName(Map properties) throws RunException
        {
        if(properties.get("XFORM_SERVICE_NAME") == null)
            {
            throw new RunException("Service name required for XForm test.  Please set the property: XFORM_SERVICE_NAME");
            }
        return properties;
        }

    private void initTestProperties(Map properties) throws RunException
        {  
        setupTestProperties(properties);
        }

    public void setupTestProperties(Map properties) throws RunException
        {
        // Removing the name changes the caller's map; calling again with it, directly or from a
        // subclass, reaches the throw below.
        String xformServiceName = (String)properties.remove("XFORM_SERVICE_NAME");
        if(xformServiceName == null)
            {//couldn't resolve the required value
            throw new RunException("Service name required for XForm test.  Please set the property: XFORM_SERVICE_NAME");
            }
            
        getRunServiceProperties().setProperty("XFORM_SERVICE_NAME", xformServiceName);
        // The exit, fault and RME endpoints get the same literal whatever the input.
        getRunServiceProperties().setProperty("RUN_EXIT_ENDPOINT", "REPLY_TO");
        getRunServiceProperties().setProperty("RUN_FAULT_ENDPOINT", "REPLY_TO");
        getRunServiceProperties().setProperty("RUN_RME_ENDPOINT", "REPLY_TO");
                
        // All optional values are cast to String first, so a non-String value throws
        // ClassCastException before any optional key is stored.
        String helperURLs = (String)properties.get("XFORM_HELPER_URL");
        String ruleURL = (String)properties.get("XFORM_RULE_URL");
        String msgPartIndex = (String)properties.get("XFORM_MSG_PART_INDEX");
        String styleSheetParams = (String)properties.get("XFORM_STYLESHEET_PARAMS");
        String validating = (String)properties.get("XFORM_VALIDATING");
        String namespaceAware = (String)properties.get("XFORM_NAMESPACE_AWARE");
        String useTemplates = (String)properties.get("XFORM_USE_TEMPLATES");
        String dropDefaultOutput = (String)properties.get("XFORM_DROP_DEFAULT_OUTPUT");
        
        // Each optional key is copied under its own name only when non-null; unlike the XCBR run,
        // no defaults are supplied.
        if(helperURLs != null)
            {
            getRunServiceProperties().put("XFORM_HELPER_URL", helperURLs);
            }
        if(ruleURL != null)
            {
            getRunServiceProperties().put("XFORM_RULE_URL", ruleURL);
            }
        if(msgPartIndex != null)
            {
            getRunServiceProperties().put("XFORM_MSG_PART_INDEX", msgPartIndex);
            }
        if(styleSheetParams != null)
            {
            getRunServiceProperties().put("XFORM_STYLESHEET_PARAMS", styleSheetParams);
            }
        if(validating != null)
            {
            getRunServiceProperties().put("XFORM_VALIDATING", validating);
            }
        if(namespaceAware != null)
            {
            getRunServiceProperties().put("XFORM_NAMESPACE_AWARE", namespaceAware);
            }
        if(useTemplates != null)
            {
            getRunServiceProperties().put("XFORM_USE_TEMPLATES", useTemplates);
            }
        if(dropDefaultOutput != null)
            {
            getRunServiceProperties().put("XFORM_DROP_DEFAULT_OUTPUT", dropDefaultOutput);
            }
        }
    
    
    public com.bradetec.esb.run.request.EventRequestManager getEventRequestManager()
        {
        return  m_requestManager;
        }
                
    }
