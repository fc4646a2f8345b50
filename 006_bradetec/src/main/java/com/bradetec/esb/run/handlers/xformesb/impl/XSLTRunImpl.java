package com.bradetec.esb.run.handlers.xformesb.impl;

import com.bradetec.esb.run.RunException;

import java.util.Map;

/**
 * This class is the test-package specific implementation of XSLTRun
 *  
 */
public class  XSLTRunImpl extends XFormRunImpl
{
        
	public XSLTRunImpl( Map properties) throws RunException
	{
        super( properties );        
	}
      
    /**
     * Fill in run parameters that are specific to XSLT ESB Tests
     */
    @Override
    public void setupTestProperties( Map properties ) throws RunException
    {
    	// The base setup runs first, so a missing service name throws before the stylesheet URL is
    	// read.
    	super.setupTestProperties(properties);
    	
    	// This key is not among the XFormRun constants. Like the optional keys, it is copied only
    	// when present.
    	String styleSheetURL = (String) properties.get("XFORM_STYLESHEET_URL");
    	
    	if (styleSheetURL != null) 
    	{
    		getRunServiceProperties().put("XFORM_STYLESHEET_URL", styleSheetURL);
    	}
    }

	public String getRunType()
	{
		return ( "XSLT_ESB" );
	}
    
	
}
