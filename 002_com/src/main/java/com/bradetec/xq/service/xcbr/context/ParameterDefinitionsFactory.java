/*
 * Builds a set of parameter definitions from parallel arrays, one entry per parameter across all
 * seven arrays, and passes them to ParameterDefinitionsImpl.
 */
package com.bradetec.xq.service.xcbr.context;

import com.bradetec.xq.XQServiceException;
import com.bradetec.xq.service.xcbr.context.impl.ParameterDefinitionsImpl;

public class ParameterDefinitionsFactory
{
	public static ParameterDefinitions create(
		String[] argNames,
		String[] argShortDescriptions,
		String[] argLongDescriptions,
		boolean[] argInitParameters,
		boolean[] argRuntimeParameters,
		String[] argParameterType,
		String[] argDefaultValue) throws XQServiceException
	{
		return new ParameterDefinitionsImpl(
			argNames,
			argShortDescriptions,
			argLongDescriptions,
			argInitParameters,
			argRuntimeParameters,
			argParameterType,
			argDefaultValue);
	}
}
