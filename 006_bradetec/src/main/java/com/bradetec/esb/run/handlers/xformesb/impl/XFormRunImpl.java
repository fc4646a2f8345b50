package com.bradetec.esb.run.handlers.xformesb.impl;

import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.handlers.xformesb.XFormRun;
import com.bradetec.esb.run.impl.Run;
import com.bradetec.esb.run.request.impl.EventRequestManager;

import java.util.Map;

public abstract class XFormRunImpl extends Run implements XFormRun
{
    /**
     * Built during field initialization, so it already exists before the constructor runs the
     * property setup.
     */
    private EventRequestManager m_requestManager = new EventRequestManager( this );

    public XFormRunImpl( Map properties) throws RunException
	{
        super( requireServiceName( properties ) );        
        // Runs from the constructor, so any subclass override of setupTestProperties executes
        // before the subclass's own field initializers.
        initTestProperties(properties);
	}    

    /**
     * Checked before the superclass opens its JMS resources, which a failed construction would
     * leave open.
     */
    private static Map requireServiceName( Map properties ) throws RunException
    {
    	if (properties.get(XFORM_SERVICE_NAME) == null)
    	{
    		throw new RunException("Service name required for XForm test.  Please set the property: " + XFORM_SERVICE_NAME);
    	}
    	return properties;
    }
        
    private void initTestProperties( Map properties ) throws RunException
    {
    	setupTestProperties(properties);
    }

    /**
     * Map all runtime parameters from properties to data structures used by the 
     * transformation suite. Values that do not appear in the map will not be set
     * and therefore remain as the SCE defaults.
     * 
     * @param properties - a Map. Keys are runtime property names.
     * @throws RunException
     */
    public void setupTestProperties(Map properties) throws RunException
    {
        // Uses remove, not get. The caller's map loses this key, so a second setup with the same
        // map throws.
        String svcName = (String) properties.remove(XFORM_SERVICE_NAME );
       
        // exit, rme, fault are all to the Reply_To destination

    	if (svcName == null)
    	{
    		throw new RunException("Service name required for XForm test.  Please set the property: " + XFORM_SERVICE_NAME);
    	}

	    // A missing service name throws before any service property is written.
	    getRunServiceProperties().setProperty(XFORM_SERVICE_NAME, svcName);

        // The exit, fault and RME endpoints are all fixed to the reply-to destination. No property
        // can override them.
        getRunServiceProperties().setProperty("RUN_EXIT_ENDPOINT",  "REPLY_TO");
        getRunServiceProperties().setProperty("RUN_FAULT_ENDPOINT", "REPLY_TO");
        getRunServiceProperties().setProperty("RUN_RME_ENDPOINT",   "REPLY_TO");
        
        // set up rule parameters     
        String helperURLs            = (String) properties.get(XFORM_HELPER_URL);
        String ruleURL               = (String) properties.get(XFORM_RULE_URL);
        String msgPartIndex          = (String) properties.get(XFORM_MSG_PART_INDEX);
        String styleSheetParams      = (String) properties.get(XFORM_STYLESHEET_PARAMS);
        
        // for xform configuration
        String validating            = (String) properties.get(XFORM_VALIDATING);
        String namespaceAware        = (String) properties.get(XFORM_NAMESPACE_AWARE);
        String useTemplates          = (String) properties.get(XFORM_USE_TEMPLATES);
        String dropDefaultOutput     = (String) properties.get(XFORM_DROP_DEFAULT_OUTPUT);
        
        // standard configuration values
        if (helperURLs != null)
        {    
        	// Values are copied as strings without parsing or checking. A null value means absent.
        	// An empty string is still copied.
        	getRunServiceProperties().put(XFORM_HELPER_URL,helperURLs);
        }
        	
        if (ruleURL != null)
        {   
        	getRunServiceProperties().put(XFORM_RULE_URL,ruleURL);
        }
        
        if (msgPartIndex != null)
        {    
        	getRunServiceProperties().put(XFORM_MSG_PART_INDEX,msgPartIndex);
        }
        if (styleSheetParams != null)
        {    
        	getRunServiceProperties().put(XFORM_STYLESHEET_PARAMS,styleSheetParams);
        }        

        // flag configuration values
        if (validating != null)
        {    
        	getRunServiceProperties().put(XFORM_VALIDATING,validating);
        }
        if (namespaceAware != null)
        {    
        	getRunServiceProperties().put(XFORM_NAMESPACE_AWARE,namespaceAware);
        }
        if (useTemplates != null)
        {    
        	getRunServiceProperties().put(XFORM_USE_TEMPLATES,useTemplates);
        }
        if (dropDefaultOutput != null)
        {    
        	getRunServiceProperties().put(XFORM_DROP_DEFAULT_OUTPUT,dropDefaultOutput);
        }

        
    }

    public com.bradetec.esb.run.request.EventRequestManager getEventRequestManager()
    {
        return m_requestManager;
    }
    
    
}
