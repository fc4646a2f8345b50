package com.bradetec.esb.expression;

/**
 * A helper to build an expression section by section
 */
public interface
ExpressionBuilder
{
	/**
	 * The RValue and LValue forms are built from the same accumulated sections.
	 */
	public String
	buildRValueExpressionString();

	public String
	buildLValueExpressionString();

    /**
     * Clears the accumulated sections so the builder can be reused.
     */
    public void
    reset();
}
