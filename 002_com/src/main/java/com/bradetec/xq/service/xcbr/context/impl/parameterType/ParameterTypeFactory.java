package com.bradetec.xq.service.xcbr.context.impl.parameterType;

import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.context.ParameterDefinition;
import com.bradetec.xq.service.xcbr.xmlstream.XMLOutputStream;

/**
 * Creates the value holder of a parameter definition. The types are "boolean", "int", "long"
 * and "string"; a value is kept as text and converted when read.
 */
public class ParameterTypeFactory
{
	/**
	 * Matched ignoring case; the form kept and written by toXML is the lower-case one here.
	 */
	private static final String[] TYPES = { "boolean", "int", "long", "string" };

	public static ParameterType create(ParameterDefinition argDefinition, String argType, String argDefaultValue)
		throws XQServiceException
	{
		for (int i = 0; i < TYPES.length; i++)
		{
			if (TYPES[i].equalsIgnoreCase(argType))
			{
				return new TextParameterType(argDefinition, TYPES[i], argDefaultValue);
			}
		}
		// A null type matches nothing and also ends here.
		throw new XQServiceException("Unknown parameter type " + argType + " for the parameter " + argDefinition.getName());
	}

	private static class TextParameterType implements ParameterType
	{
		private ParameterDefinition definition_;
		private String type_;
		private String initialValue_;
		private String runtimeValue_;

		TextParameterType(ParameterDefinition argDefinition, String argType, String argDefaultValue)
		{
			definition_ = argDefinition;
			type_ = argType;
			initialValue_ = argDefaultValue;
		}

		public void setInitialValue(XQParameters argParameters) throws XQServiceException
		{
			// Without the parameter the current initial value, at first the default, is kept.
			initialValue_ = argParameters.getParameter(definition_.getName(), 1, initialValue_);
		}

		public void setRuntimeValue(String argValue) throws XQServiceException
		{
			runtimeValue_ = argValue;
		}

		public void unsetRuntimeParameter() throws XQServiceException
		{
			runtimeValue_ = null;
		}

		public String getValue() throws XQServiceException
		{
			// Only null falls back; an empty runtime value still overrides.
			return (runtimeValue_ != null) ? runtimeValue_ : initialValue_;
		}

		public boolean getBooleanParameter() throws XQServiceException
		{
			// Anything other than "true" in any case, null included, is false without error.
			return "true".equalsIgnoreCase(getValue());
		}

		public int getIntParameter() throws XQServiceException
		{
			try
			{
				// No trimming, so " 5" fails; a null value also fails, since parseInt(null) throws
				// NumberFormatException.
				return Integer.parseInt(getValue());
			}
			catch (NumberFormatException e)
			{
				throw new XQServiceException("The parameter " + definition_.getName() + " is not an int: " + getValue());
			}
		}

		public long getLongParameter() throws XQServiceException
		{
			try
			{
				return Long.parseLong(getValue());
			}
			catch (NumberFormatException e)
			{
				throw new XQServiceException("The parameter " + definition_.getName() + " is not a long: " + getValue());
			}
		}

		public String getStringParameter() throws XQServiceException
		{
			return getValue();
		}

		public void writeCurrentState(XMLOutputStream argStream) throws XQServiceException
		{
			// Value only, unlike toXML, which writes the type too.
			argStream.writeTag(null, "Value", null, getValue());
		}

		public void toXML(XMLOutputStream argStream) throws XQServiceException
		{
			argStream.writeTag(null, "Type", null, type_);
			argStream.writeTag(null, "Value", null, getValue());
		}
	}
}
