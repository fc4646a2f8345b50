package modelobjects.template;

import modelobjects.expr.EvaluationResult;
import modelobjects.expr.Expression;

/**
 * Template fragment subtype for evaluating expressions and setting variables to
 * the resulting values.
 */

class VariableFragment extends TemplateFragment {
	/**
	 * Create a VariableFragment object.
	 *
	 * @param startPos
	 *            start position in source code
	 * @param endPos
	 *            end position in source code
	 * @param varName
	 *            name of the variable
	 * @param varType
	 *            the type of the resulting value
	 * @param sourceExprString
	 *            the source of the expression (for error reporting)
	 * @param sourceExpression
	 *            the expression to evaluate
	 */

	VariableFragment(int startPos, int endPos, String varName, String varType, String sourceExprString,
			Expression sourceExpression) {
		super(startPos, endPos);
		this.varName = varName;
		this.varType = varType;
		this.sourceExprString = sourceExprString;
		this.sourceExpression = sourceExpression;
	}

	/**
	 * Evaluates the expression for this VariableFragment, recording the result
	 * in the TemplateProcessor.
	 *
	 * @param processor
	 *            the TemplateProcessor to use in the evaluation
	 */

	void processFragment(TemplateProcessor processor) throws TemplateException {
		// get value of expression and stuff into variable.

		EvaluationResult evalResult = sourceExpression.evaluate(processor, processor.getPostEvalConverter(),
				Expression.SCRIPT_EVAL);
		// Evaluation errors are only reported. The value below is still stored, so processing goes
		// on with whatever the result holds.
		String message = "expr = '" + sourceExprString + "'";
		if (evalResult.getException() != null) {
			processor.reportError(this, evalResult.getException(), message);
		}

		Object objValue = evalResult.getValue();

		// don't allow redefinitions. Just treat an existing var specially,
		// by modifying the value stored in the symbol table.

		if (processor.isVariableDefined(varName) == false) {
			processor.recordVariable(this, varName, varType, objValue);
		} else {
			processor.setVariable(varName, objValue);
		}
	}

	/**
	 * Accessor method for getting the name of this fragment's source variable.
	 * Useful for error reporting.
	 *
	 * @return the variable name
	 */

	String getVarName() {
		return varName;
	}

	/**
	 * Used for error reporting.
	 *
	 * @return the variable type
	 */

	String getVarType() {
		return varType;
	}

	/**
	 * Generates a string representation of this VariableFragment, for testing
	 * and error message purposes.
	 */

	public String toString() {
		StringBuilder buf = new StringBuilder("<VARIABLE");
		buf.append(" [" + startPos + ".." + endPos + "] ");

		buf.append(varName);
		buf.append("=");

		buf.append("'");
		buf.append(sourceExprString);
		buf.append("'");
		if (varType != null) {
			buf.append(" TYPE=");
			buf.append('"' + varType + '"');
		}
		buf.append(">");
		return buf.toString();
	}

	/**
	 * name of variable
	 */

	private String varName;

	/**
	 * type of variable
	 */

	private String varType;

	/**
	 * source of expression
	 */

	private String sourceExprString;

	/**
	 * expression to evaluate
	 */

	private Expression sourceExpression;
}
