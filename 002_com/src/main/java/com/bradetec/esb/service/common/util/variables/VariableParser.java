package com.bradetec.esb.service.common.util.variables;

/**
 * Finds the variables, written <code>${scheme:body}</code>, in parameter values and replaces
 * them by their values.
 */
public interface VariableParser
{
	/**
	 * Until a factory is set, no scheme resolves: getVariable returns null and replaceAllVariables
	 * leaves every token as written.
	 */
	public void setVariableResolverFactory(VariableResolverFactoryImpl factory);

	/**
	 * True if the whole value is one variable.
	 */
	public boolean isVariable(String value);

	/**
	 * True if the value holds a variable.
	 */
	public boolean containsVariables(String value);

	/**
	 * The variable the whole value is, made by the factory of its scheme, or null if the value
	 * is no variable or its scheme has no factory.
	 */
	public VariableFactory.Variable getVariable(String value);

	/**
	 * The value with every variable that resolves replaced by its value; the others are left.
	 */
	public String replaceAllVariables(String value);
}
