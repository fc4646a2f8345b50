package modelobjects.expr;

import modelobjects.util.Lexer;

/** The abstract base class for model objects that represent expressions on the model.

    <p>The general concept here is that you build an expression, typically by
    parsing it from some text string.  Then, you evaluate that object to get
    a result.  If you are using JavaBeans (for example, to build GUI tools),
    then you'll find that the beans have property names all the way down.
    <i>Expression</i> and the <i>PropertyExpression</i>
    enable you to reference those objects.</p>

    <p>For example, if property <i>A</i> of bean <i>BeanA</i> has property <i>B</i> which
    has property <i>C</i>, you could refer to the <i>C</i> property as <i>A.B.C</i>.
    In Java, you would need code like this:
    <PRE><TT>
        // A may be null at some point in the above chain of calls.
        BeanA  a = object.getA();
        if (a != null) {
           BeanB b = (BeanB) a.getB();
           if (b != null) {
               theC = b.getC();
           }  // if
        }  // if
    </TT></PRE>
    <P>
    With an expression, the same value is obtained by evaluating "A.B.C" against the base object,
    without knowing the types of the intermediate properties in advance.  For example:
    <PRE><TT>
        Expression relationshipExpr = parser.parse("this." + someVarContainingRelationName);
        Object baseObj = ... the object we want to query...;
        Object relationship = relationshipExpr.eval(baseObj, Expression.SCRIPT_EVAL);
    </TT></PRE>

    <p>Concrete subclasses represent the individual kinds of expressions and operators.
       They can be evaluated with either of two evaluation rules, JAVA_EVAL and SCRIPT_EVAL.
    </p>
 */
public abstract class Expression
{
    /** Specifies that 'eval' should use the Java rule (boolean operators
        accept only Boolean values).
    */
    public static int JAVA_EVAL = 1;
    /** Specifies that 'eval' should use the application scripting rule (e.g., boolean values apply to many more types).
     */
    public static int SCRIPT_EVAL = 2;

    /** Given the root object of the tree, returns an EvaluationResult, using the application scripting rule.
    @param thisObject the object to use as the root of the property tree. */
    public EvaluationResult evaluate(Object thisObject)
    {
        // SCRIPT_EVAL is the default rule here.
        return evaluate(thisObject, SCRIPT_EVAL);
    }

    /** Given the root object of the tree, and a rule, returns an EvaluationResult.
    @param thisObject the object to use as the root of the property tree.
    @param rule the evaluation rule (SCRIPT_EVAL or JAVA_EVAL). */
    public EvaluationResult evaluate(Object thisObject, int rule)
    {
        return new EvaluationResult(this, thisObject, rule);
    }

    /** Given the root object of the tree, a post-evaluation converter, and a rule, returns an EvaluationResult
        @param thisObject the object to use as the root of the property tree.
        @param cvtr a callback object for conversion of the result.
        @param rule the evaluation rule (SCRIPT_EVAL or JAVA_EVAL).
    */
    public EvaluationResult evaluate(Object thisObject, PostEvalConverter cvtr, int rule)
    {
        return new EvaluationResult(this, thisObject, cvtr, rule);
    }

    /** Evaluates the object with the specified rule, without a post-evaluation converter.
        @param thisObject the root object of the property tree for the evaluation.
        @param rule SCRIPT_EVAL or JAVA_EVAL.
    */
    public final Object eval(Object thisObject, int rule) throws Exception
    {
        // Same as passing a null converter, so no post-conversion takes place.
        return eval(thisObject, null, rule);
    }

    /** Evaluates the object with the specified rule, then passes the result through the specified converter's postEvalConvert method, if any.
        @param thisObject the root object of the property tree for the evaluation.
        @param cvtr a callback object for conversion of the result, or null.
        @param rule SCRIPT_EVAL or JAVA_EVAL.
    */
    public final Object eval(Object thisObject, PostEvalConverter cvtr, int rule) throws Exception
    {
        // Subexpressions get the same converter, and PropertyExpression passes it on to its base,
        // so a base value is converted before its property is read. The converter is applied again
        // to this node's result.
        Object result = eval1(thisObject, cvtr, rule);
        return (cvtr == null)?  result : cvtr.postEvalConvert(result);
    }


    /** Kernel method for evaluating the object.
        @param thisObject the root object of the property tree for the evaluation.
        @param cvtr a callback object for conversion of the result.
        @param rule SCRIPT_EVAL or JAVA_EVAL.
    */
    protected abstract Object eval1(Object thisObject, PostEvalConverter cvtr, int rule) throws Exception;


    /** Returns true if the expression describes a JavaBeans property.
    @return true if and only if the expression is a PropertyExpression.
    */
    public boolean isPropertyExpression()  { return false; }

    /** Returns the Boolean singleton object corresponding to the specified value.  Useful
        for ensuring that the result of an expression always uses the singleton boolean objects.
    */
    protected static Boolean asBoolean(boolean val)
    {
        // Guarantees identity with the constants, which ShortCircuitExpression relies on when it
        // compares with ==.
        return val?  Boolean.TRUE : Boolean.FALSE;
    }

    /** Returns the name of the specified operator token. */
    protected static String opName(int op)
    {
        return Lexer.getOperatorName(op);
    } // opName



}
