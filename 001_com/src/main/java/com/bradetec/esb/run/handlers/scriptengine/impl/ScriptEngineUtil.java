/*
 * Builds the reference collections handed to remote callers. Each script parameter or variable is
 * wrapped in its own reference object and registered under a ScriptParamInfo key in a 75-level
 * collection, which is returned unexported.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;
import com.bradetec.esb.run.Location;
import com.bradetec.xqimpl.script.IParameterValue;
import com.bradetec.xqimpl.script.IVariableValue;
import com.bradetec.xqimpl.script.ScriptEngineException;

import java.rmi.server.ExportException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScriptEngineUtil
{
	public static final ParameterValuesReferenceImpl createRemoteParametersReference(List parameterValues, Location location, ExporterFactory exporterFactory) throws ExportException 
	{
		// The 75 subclass is built so that callers can downcast it for direction-aware lookups,
		// while the declared return type stays the older one.
		ParametersValuesReference75Impl result = new ParametersValuesReference75Impl(location, exporterFactory);

		Iterator iter = parameterValues.iterator();
		while (iter.hasNext())
		{
			IParameterValue value = (IParameterValue)iter.next();
			ParameterValueReferenceImpl referenceImpl = new ParameterValueReferenceImpl(value, exporterFactory);
			// Parameters are keyed by name and direction text, so the same name can appear once
			// per direction.
			ScriptParamInfo info = new ScriptParamInfo(value.getParamName(),value.getDirection().toString());
			result.addValue(info, referenceImpl);
		}

		return result;
	}

	public static final VariableValuesReferenceImpl createRemoteVariablesReference(Map variableValues, Location location, ExporterFactory exporterFactory) 
				throws ExportException, ScriptEngineException 
	{
		VariableValuesReference75Impl result = new VariableValuesReference75Impl(location, exporterFactory);

		// Only the map's values are used; each key comes from the variable's own name, not from
		// the map key.
		Iterator iter = variableValues.values().iterator();
		while (iter.hasNext())
		{
			IVariableValue value = (IVariableValue)iter.next();
			VariableValueReferenceImpl referenceImpl = new VariableValueReferenceImpl(value, exporterFactory);
			// Variables carry no direction, so their keys hold null and only a null direction
			// matches them.
			ScriptParamInfo info = new ScriptParamInfo(value.getVariableName(), null);
			
			result.addValue(info,referenceImpl);
		}

		return result;
	}

}
