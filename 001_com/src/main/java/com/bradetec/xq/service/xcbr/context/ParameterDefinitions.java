/*
 * Holds the ParameterDefinition objects of a service: initializeParameters builds them from an
 * XQInitContext, setRuntimeParameters applies values taken from an XQServiceContext, and
 * unsetRuntimeParameters is its counterpart. Lookups by property name return typed values or the
 * definition itself. Lists and name lists keep init and runtime parameters apart, and the whole
 * set can be streamed to an XMLOutputStream or returned as an XML string.
 */
package com.bradetec.xq.service.xcbr.context;

import com.bradetec.xq.XQInitContext;
import com.bradetec.xq.XQServiceContext;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;

import java.util.List;

public interface ParameterDefinitions {

    // Initialization of the parameter data structures
    public void initializeParameters(XQInitContext initContext) 
    	throws XQServiceException;
    /**
     * Takes the service context rather than the init context, so it belongs to each invocation,
     * not to setup.
     */
    public void setRuntimeParameters(XQServiceContext serviceContext) 
    	throws XQServiceException;
    public void unsetRuntimeParameters() 
    	throws XQServiceException;

    // Parameter Query methods
    public boolean getBooleanParameter(String propertyName) 
    	throws XQServiceException;
    public String getStringParameter(String propertyName) 
    	throws XQServiceException;
    public long getLongParameter(String propertyName) 
    	throws XQServiceException;
    public int getIntParameter(String propertyName) 
    	throws XQServiceException;

    // Generic getter
    public ParameterDefinition getParameter(String propertyName) 
    	throws XQServiceException;

    // List manipulators
    public List<ParameterDefinition> getInitializationParameters() 
    	throws XQServiceException;
    public List<ParameterDefinition> getRuntimeParameters() 
    	throws XQServiceException;
    /**
     * Name lists come back as one String, not as a List like the two methods above.
     */
    public String getInitParamNameList() 
    	throws XQServiceException;
    public String getRuntimeParamNameList() 
    	throws XQServiceException;

    // Stream parameters
    public void writeTheParameterDefinitions(XMLOutputStream p_output)
        throws XQServiceException;
    public void writeParameterServiceDefinitions(XMLOutputStream p_output)
        throws XQServiceException;
    public void writeParameterServiceSynopsis(XMLOutputStream p_output)
        throws XQServiceException;
	
    /**
     * Returns the XML as a String, whereas ParameterDefinition.toXML writes to a stream.
     */
    public String toXML()
    		throws XQServiceException;
}
