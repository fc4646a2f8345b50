package com.bradetec.esb.service.common.util.variables;

/**
 * Variables <code>${system:name}</code> that stand for a Java system property.
 */
public class SystemPropertyVariableResolver implements VariableFactory
{
	public static final String SCHEME = "system";

	public String getScheme()
	{
		return SCHEME;
	}

	public Variable createVariable(String propertyName)
	{
		return new SystemPropertyVariable(propertyName);
	}

	/**
	 * Static nested, since it needs no resolver state, unlike the inner variable classes of the
	 * other resolvers.
	 */
	public static class SystemPropertyVariable implements Variable
	{
		private final String m_propertyName;

		SystemPropertyVariable(String propertyName)
		{
			m_propertyName = propertyName;
		}

		public String getPropertyName()
		{
			return m_propertyName;
		}

		public String getValue()
		{
			// Read on every getValue, so later System.setProperty calls are seen.
			return System.getProperty(m_propertyName);
		}

		public String toString()
		{
			return "${" + SCHEME + ":" + m_propertyName + "}";
		}
	}
}
