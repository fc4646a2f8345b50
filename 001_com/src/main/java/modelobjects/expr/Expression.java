package modelobjects.expr;

import modelobjects.util.Lexer;

/**
 * Abstract superclass for expression objects returned by the 
 * expression parser.
 * <p/>
 * ExprParser parses a Java-like expression language that roughly
 * mirrors the Java language's model for basic expressions --
 * constants, names, arithmetic operators, logical operators, function
 * calls, etc.  Expressions can be evaluated with respect to some
 * Java object (referred to in the expression as "this", or by
 * inferred property names) to return a value or perform other
 * operations.
 * <p/>
 * The following syntax is allowed; this is roughly a subset of Java.
 * <p/>
 * Property references: any Java name, constant, true or false, null,
 * or the word "this".  A property name will be assumed to
 * refer to a property (public field or JavaBean property) of the
 * object on which the expression is evaluated.  May be prefixed by
 * "this" and a dot, for example, "width" or "this.width".  
 * "this.fred" is different
 * from "fred", because the former is known to be a property name,
 * and the latter may also be a keyword or an argument/static name
 * from an imported package.
 * <p/>
 * Numeric constants: integers (123), decimal numbers, and hex
 * constants.
 * <p/>
 * String constants: single quotes allowed ('fred'); double quotes
 * ("hello") allowed as well; escape sequences supported are
 * \' \" \\ \n; backslash followed by four hex digits (\042d); and \ddd 
 * (octal format).
 * <p/>
 * Boolean operators: || (or), &amp;&amp; (and), ! (not) in normal Java
 * precedence; must use parentheses to force grouping, e.g., !(x == y).
 * <p/>
 * Comparison operators: <b>==</b>, <b>!=</b>, <b>&lt;</b>,
 *   <b>&lt;=</b>, <b>&gt;</b>, <b>&gt;=</b>.  These will compare
 *   any types (not just the built-in Java primitive comparisions).
 *   Equality (or inequality) is determined by comparing for identity
 *   (==) or using java.lang.Object's .equals for primitive wrapper
 *   objects (Integer, Double, etc.).  Strings will be compared using
 *   String's .compareTo method.  Other objects will be converted
 *   to Numbers if possible, otherwise, there is an error (but
 *   equality and inequality can always be tested).
 * <p/>
 * Arithmetic operators: +, -, *, /, %, with the usual Java precedence
 * rules.  Must use parentheses to force alternate grouping.
 * Arithmetic works as follows: if either operand evaluates to a
 * Number, a double value is extracted from the other operand (by
 * value for Number's; for strings, parsing is attempted to see if 
 * it is a number; if no conversion is possible, there is an error).  
 * If at least one operand is a Float or a Double, then the result 
 * of the arithmetic operation is a Double.  Otherwise, if both 
 * operands are Numbers, the result is an Integer.  As a special 
 * case, plus ('+') will concatenate strings, treating any non-string
 * object by calling .toString.
 * <p/>
 * Array reference: you can use [ ] to take an index off of an
 * array.
 * <p/>
 * Array length: use array.length to get the length of an array,
 * just like in Java.  "This" is assumed unless the array is a
 * subproperty, e.g. "this.names.length" or "names.length".
 * <p/>
 * Function (method) call: a comma-separated list of zero or more 
 * expressions enclosed in parentheses, preceded by a method name.
 * The name can be non-qualified, in which case it refers to a
 * public static method of an imported class, or otherwise to a
 * method on the base object (this.run(), or handleEvent()).
 * You call calling static methods in an imported class, just say
 * class.method (e.g., Sets.haveSameElements (...)).
 * <p>
 * Object creation: only creation of objects by using a public
 * constructor is allowed.  Use "new", then a class name, and
 * then a parenthesized list of constructor args.  The class name
 * must be the fully qualified class name, or a class that is in
 * one of the imported class list.
 * For example: 
 * <empty>new String('fred')</empty>,
 *<empty>new java.util.Vector()</empty>,
 * <empty>new Character ('d')</empty>.
 * <p/>
 * Dropped from Java: assignment statements; switch and if 
 * statements, as well as loops.
 */

public abstract class Expression {
	/**
	 * Evaluation rule value for Java evaluation.
	 */
	public static final int JAVA_EVAL = 1;

	/**
	 * Evaluation rule value for script-style evaluation.
	 */
	public static final int SCRIPT_EVAL = 2;


	/**
	 * Evaluate this expression with the given root object, returning
	 * an EvaluationResult.
	 * Use eval or evaluate depending on whether you want easy access to the
	 * result or an EvaluationResult object.
	 * <p>
	 * Uses SCRIPT_EVAL evaluation.  
	 * 
	 * @param rootObject		the root object passed to Expression.eval().
	 */
	public EvaluationResult evaluate(Object rootObject) {
		// SCRIPT_EVAL is the default rule; JAVA_EVAL accepts only strict Boolean operands in &&
		// and ||.
		return evaluate(rootObject, SCRIPT_EVAL);
	}			
	
	/**
	 * Just like {@link #evaluate(Object) evaluate} above,
	 * but supports full control over the rule used for evaluation.
	 */
	public EvaluationResult evaluate(Object rootObject, int rule) {
		return new EvaluationResult(this, rootObject, rule);
	}
	
	/**
	 * Just like {@link #evaluate(Object, int) evaluate(Object, int)} above,
	 * but supports a post-eval converter to convert the result.
	 */
	public EvaluationResult evaluate(Object rootObject, PostEvalConverter converter, int rule) {
		return new EvaluationResult(this, rootObject, converter, rule);
	}
	
	/**
	 * Extract a value from a Java expression, using a root object
	 * as the context.  The root object must be non-null; use a
	 * LiteralExpression rather than this method to return a value
	 * not determined by evaluation within a context.
	 */
	public final Object eval(Object rootObject, int rule) throws Exception {
		// No converter is applied here; nested eval calls pass the converter down, so it runs on
		// every sub-result, not just the final one.
		return eval(rootObject, null, rule);
	}				
	
	/**
	 * Extract a value from a Java or script expression, using a root 
	 * object as the context, calling converter to convert the result.  
	 * <p>The root object must be non-null; use a LiteralExpression 
	 * rather than this method to return a value not determined by 
	 * evaluation within a context.
	 */
	public final Object eval(Object rootObject, PostEvalConverter converter, int rule) throws Exception {
		// Subclasses implement eval1; this final wrapper applies the converter to each node's
		// result, including intermediate values.
		Object result = eval1(rootObject, converter, rule);
		return (converter == null) ? result : converter.postEvalConvert(result);
	}
	
	
	/**
	 * Version of eval from the appropriate Expression class.
	 */
	protected abstract Object eval1(Object rootObject, PostEvalConverter converter, int rule) throws Exception;

	/**
	 * Return true if this expression is a PropertyExpression.
	 */
	public boolean isPropertyExpression() {
		return false;
	}
	
	/**
	 * Convert the argument to a Boolean.
	 */
	protected static Boolean asBoolean(boolean value) {
		// Returns the shared constants so callers may compare results with ==, as
		// ShortCircuitExpression does.
		return value ? Boolean.TRUE : Boolean.FALSE;
	}
	
	
	protected static String opName(int op) {
		return Lexer.getOperatorName(op);
	}
	
	
}
