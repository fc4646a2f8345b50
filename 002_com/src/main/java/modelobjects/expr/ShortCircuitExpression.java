package modelobjects.expr;

import modelobjects.util.LexerTokenTypes;

/** An expression class for a short-circuit expression.
*/
class ShortCircuitExpression extends BinaryExpression implements LexerTokenTypes
{

    /** Constructs an operator model for the given operation and operands.
    @param operator token type of the operator, either the logical-or or the logical-and token.
    @param operand1 Expression on the left of the operator.
    @param operand2 Expression on the right of the operator.
    */
    ShortCircuitExpression(int operator, Expression operand1, Expression operand2)
    {
        super(operator, operand1, operand2);
    } // ShortCircuitExpression



    /** Evaluates the operation as appropriate for the operator, evaluating
        the right operand only when the left operand doesn't decide the result.

        <br>Boolean operations involve implicit conversions in script mode; see canonicalBoolean.
    @param rootObject the model/view object against which the expression will be evaluated.
    @return the result of the evaluation.
    @exception Exception if the operation itself fails in some way.
    */
    @Override
    protected Object eval1(Object rootObject, PostEvalConverter cvt, int rule) throws Exception
    {
        Boolean leftValue = canonicalBoolean( operand1.eval(rootObject, cvt, rule),  rule );
        switch (this.operator) {
	    // Tested by identity, which works because canonicalBoolean returns only the singletons. A
	    // true-valued Boolean that is not the singleton, returned in JAVA_EVAL mode, is treated as
	    // true.
	    case -63:  if (leftValue == Boolean.FALSE)  // '||'
	    		return canonicalBoolean( operand2.eval(rootObject, cvt, rule),  rule );
		       return leftValue;

	    // The right operand is evaluated only when the left operand is not FALSE, so its side
	    // effects and errors are skipped otherwise.
	    case -62:  if (leftValue == Boolean.FALSE)  // '&&'
		       return leftValue;
		       return canonicalBoolean( operand2.eval(rootObject, cvt, rule),  rule );

            default:
                throw new RuntimeException("unexpected operator in short-circuit expression: " + opName(operator) );
        } // switch
    } // eval1




    /** Returns the Boolean singleton object for the specified value object.  In Java mode, it's a requirement
        that the objects be Boolean objects, otherwise a RuntimeException is thrown.  In script mode, every value
        maps to true except null, Boolean.FALSE and the empty string.
    */
    static Boolean canonicalBoolean(Object val,  int rule)
    {
        if (rule == JAVA_EVAL) {
                if (val instanceof Boolean)  return (Boolean) val;
                throw new RuntimeException("non-boolean value: " + val);
        }
        // In script mode, 0, empty collections and the string "false" all count as true; only
        // null, FALSE and "" are false.
        if ( (val == null)  || (val.equals(Boolean.FALSE)) || ("".equals(val)) )  return Boolean.FALSE;
        return Boolean.TRUE;
    } // canonicalBoolean

} // ShortCircuitExpression
