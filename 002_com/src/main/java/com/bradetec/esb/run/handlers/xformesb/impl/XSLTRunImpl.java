/*
 * XSLT variant of the XForm run, reporting type XSLT_ESB and adding the optional stylesheet URL to
 * the service properties.
 */
package com.bradetec.esb.run.handlers.xformesb.impl;

import com.bradetec.esb.run.RunException;

import java.util.Map;

public class XSLTRunImpl extends XFormRunImpl
    {
    public XSLTRunImpl(Map properties) throws RunException
        {
        super(properties);
        }
        
    public void setupTestProperties(Map properties) throws RunException
        {
        // Base setup runs first, so a missing service name throws before the stylesheet key is
        // read.
        super.setupTestProperties(properties);
        
        String styleSheetURL = (String)properties.get("XFORM_STYLESHEET_URL");
        if(styleSheetURL != null)
            {
            getRunServiceProperties().put("XFORM_STYLESHEET_URL", styleSheetURL);
            }        
        }
        
    
    public String getRunType()
        {
        return "XSLT_ESB";
        }
    
    }
