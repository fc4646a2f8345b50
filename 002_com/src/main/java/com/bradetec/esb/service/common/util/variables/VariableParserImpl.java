package com.bradetec.esb.service.common.util.variables;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One regular expression finds the variables. A body runs to the first '}', so a body cannot hold
 * '}' and variables do not nest.
 */
public class VariableParserImpl implements VariableParser
{
	private static final Pattern VARIABLE = Pattern.compile("\\$\\{([A-Za-z][A-Za-z0-9._-]*):([^}]*)\\}");

	private VariableResolverFactoryImpl m_factory = null;

	public void setVariableResolverFactory(VariableResolverFactoryImpl factory)
	{
		m_factory = factory;
	}

	public boolean isVariable(String value)
	{
		return value != null && VARIABLE.matcher(value).matches();
	}

	public boolean containsVariables(String value)
	{
		return value != null && VARIABLE.matcher(value).find();
	}

	public VariableFactory.Variable getVariable(String value)
	{
		if (value == null)
			return null;
		Matcher m = VARIABLE.matcher(value);
		if (!m.matches())
			return null;
		return create(m);
	}

	public String replaceAllVariables(String value)
	{
		if (value == null)
			return null;
		Matcher m = VARIABLE.matcher(value);
		StringBuffer result = new StringBuffer();
		while (m.find())
		{
			VariableFactory.Variable variable = create(m);
			String resolved = (variable == null) ? null : variable.getValue();
			// quoteReplacement keeps any '$' or '\' in a value literal; an unresolved variable is
			// put back as its own text.
			m.appendReplacement(result, Matcher.quoteReplacement(resolved == null ? m.group() : resolved));
		}
		m.appendTail(result);
		return result.toString();
	}

	private VariableFactory.Variable create(Matcher m)
	{
		VariableFactory factory = (m_factory == null) ? null : m_factory.getResolver(m.group(1));
		return (factory == null) ? null : factory.createVariable(m.group(2));
	}
}
