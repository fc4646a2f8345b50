package com.bradetec.esb.service.common.impl;

import com.bradetec.esb.service.common.util.variables.VariableFactory;

import java.util.Collections;
import java.util.Map;

/**
 * Variables <code>${container:name}</code> that stand for a deployment parameter of the
 * container, taken from the parameters the resolver is made with.
 */
public class ContainerDeploymentParameterVariableResolver implements VariableFactory
{
	public static final String SCHEME = "container";

	private final Map m_parameters;

	/**
	 * A resolver that knows no deployment parameters: it makes the variables, which resolve to
	 * nothing.
	 */
	public ContainerDeploymentParameterVariableResolver()
	{
		this(Collections.EMPTY_MAP);
	}

	public ContainerDeploymentParameterVariableResolver(Map deploymentParameters)
	{
		// The map is kept, not copied, so later changes to it show up in getValue.
		m_parameters = deploymentParameters;
	}

	public String getScheme()
	{
		return SCHEME;
	}

	public Variable createVariable(String propertyName)
	{
		return new ContainerDeploymentParameterVariable(propertyName);
	}

	/**
	 * An inner class, not static, so each variable reads the map of the resolver that made it.
	 */
	public class ContainerDeploymentParameterVariable implements Variable
	{
		private final String m_propertyName;

		ContainerDeploymentParameterVariable(String propertyName)
		{
			m_propertyName = propertyName;
		}

		public String getPropertyName()
		{
			return m_propertyName;
		}

		public String getValue()
		{
			// A value that is not a string is turned to text with toString; a missing name
			// resolves to null.
			Object value = m_parameters.get(m_propertyName);
			return (value == null) ? null : value.toString();
		}

		public String toString()
		{
			return "${" + SCHEME + ":" + m_propertyName + "}";
		}
	}
}
