package com.bradetec.esb.service.common.util.variables;

/**
 * Makes the variables of one scheme. A variable is written in a parameter value as
 * <code>${scheme:body}</code>; the factory registered for the scheme reads the body.
 */
public interface VariableFactory
{
	/**
	 * A variable: its token text (toString) and its current value.
	 */
	public interface Variable
	{
		/**
		 * The value the variable stands for now, or null if it cannot be resolved.
		 */
		public String getValue();
	}

	/**
	 * The name before the colon in ${scheme:body}: a letter, then letters, digits, '.', '_' or
	 * '-'.
	 */
	public String getScheme();

	/**
	 * Makes the variable written with this body; throws IllegalArgumentException if the body
	 * is not valid for the scheme.
	 */
	public Variable createVariable(String body);
}
