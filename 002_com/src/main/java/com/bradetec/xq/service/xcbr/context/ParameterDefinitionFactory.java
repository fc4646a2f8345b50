/*
 * Builds a single parameter definition by passing the name, descriptions, init and runtime flags,
 * type and default value to ParameterDefinitionImpl.
 */
package com.bradetec.xq.service.xcbr.context;

import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.context.impl.ParameterDefinitionImpl;

public class ParameterDefinitionFactory
{
	public static ParameterDefinition create(
		String argName,
		String argShortDescription,
		String argLongDescription,
		boolean argInitParameter,
		boolean argRuntimeParameter,
		String argParameterType,
		String argDefaultValue) throws XQServiceException
	{
		return
			new ParameterDefinitionImpl(
				argName,
				argShortDescription,
				argLongDescription,
				argInitParameter,
				argRuntimeParameter,
				argParameterType,
				argDefaultValue);
	}
}
