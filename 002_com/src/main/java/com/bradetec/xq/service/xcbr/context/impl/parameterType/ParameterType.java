package com.bradetec.xq.service.xcbr.context.impl.parameterType;

import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;

/**
 * Holds the value of one parameter definition: the initial value, a runtime value that
 * overrides it until unset, and its conversions to the types the callers ask for.
 */
public interface ParameterType
{
	/**
	 * Takes the initial value from the static parameters.
	 */
	public void setInitialValue(XQParameters argParameters) throws XQServiceException;

	/**
	 * Overrides the initial value until unsetRuntimeParameter is called.
	 */
	public void setRuntimeValue(String argValue) throws XQServiceException;

	/**
	 * After this the initial value applies again.
	 */
	public void unsetRuntimeParameter() throws XQServiceException;

	/**
	 * The runtime value if one is set, else the initial value.
	 */
	public String getValue() throws XQServiceException;

	public boolean getBooleanParameter() throws XQServiceException;

	public int getIntParameter() throws XQServiceException;

	public long getLongParameter() throws XQServiceException;

	public String getStringParameter() throws XQServiceException;

	/**
	 * Writes the current value.
	 */
	public void writeCurrentState(XMLOutputStream argStream) throws XQServiceException;

	/**
	 * Writes the type and the current value.
	 */
	public void toXML(XMLOutputStream argStream) throws XQServiceException;
}
