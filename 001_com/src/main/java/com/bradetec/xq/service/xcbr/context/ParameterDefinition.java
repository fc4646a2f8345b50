/*
 * Describes one named service parameter that can hold an initial value and a runtime value, each
 * set from XQParameters, and can say which kind it is. Its value is read through getValue or the
 * typed getters, and it can write itself in several forms to an XMLOutputStream.
 */
package com.bradetec.xq.service.xcbr.context;

import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;

public interface ParameterDefinition {

    // Service Instance parameter manipulation
    public void setInitialValue(
                XQParameters p_parameters) throws XQServiceException;
    /**
     * Paired with unsetRuntimeParameter, which takes no argument.
     */
    public void setRuntimeValue(XQParameters p_parameters)
                throws XQServiceException;
    public boolean isRuntimeParameter() throws XQServiceException;
    public boolean isInitParameter() throws XQServiceException;

    // Generic getters
    public String getName() throws XQServiceException;
    /**
     * The typed getters take no name because the definition is itself the single parameter.
     */
    public boolean getBooleanParameter() throws XQServiceException;
    public String getStringParameter() throws XQServiceException;
    public long getLongParameter() throws XQServiceException;
    public int getIntParameter() throws XQServiceException;

    public void unsetRuntimeParameter() throws XQServiceException;

    /**
     * The four write methods all write to the same caller-supplied stream.
     */
    public void writeParameterDefinition(XMLOutputStream p_output)
        throws XQServiceException;
    public void writeParameterDefinitionRuntime(XMLOutputStream p_output)
        throws XQServiceException;
    public void writeCurrentState(XMLOutputStream p_output)
        throws XQServiceException;
    public void writeParameterSynopsis(XMLOutputStream p_output)
        throws XQServiceException;

    public String getInitPropertyDefinition() throws XQServiceException;
    public String getRuntimePropertyDefintion() throws XQServiceException;

	/**
	 * No explicit public modifier, but interface methods are implicitly public, so its visibility
	 * matches the rest.
	 */
	void toXML(XMLOutputStream p_output) throws XQServiceException;
	public String getValue() throws XQServiceException;
}
