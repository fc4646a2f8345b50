/*
 * Evaluates an expression of the form base[index]. The base is evaluated before the index, so a
 * bad base fails without evaluating the index. Under JAVA_EVAL, only an Object[] base and an
 * Integer index are accepted. Other rules also accept a Vector base and any Number index.
 */
package modelobjects.expr;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Class ArrayIndexExpression represents indexing into an array.  The
 * baseExpr is expected to yield an array, and the indexExpr yields a
 * (presumably) numeric value for the index.
 * 
**/

class ArrayIndexExpression extends Expression
{
	protected Expression baseExpr;
	protected Expression indexExpr;
	
	ArrayIndexExpression (Expression baseExpr, Expression indexExpr)
	{
		this.baseExpr = baseExpr;
		this.indexExpr = indexExpr;
	}
	
	protected Object eval1 (Object rootObject, PostEvalConverter cvtr, int rule) throws Exception
	{
		Object base = baseExpr.eval(rootObject, cvtr, rule);
		if (rule == JAVA_EVAL)
		{
			// Primitive arrays such as int[] fail this check, because only Object[] passes.
			if (!(base instanceof Object[]))
				throw new RuntimeException("Array index base is not an array");
		}
		else
		{
			if (!(base instanceof Object[]) && !(base instanceof Vector))
				throw new RuntimeException("Array index base is not an array or Vector");
		}
		
		Object indexObj = indexExpr.eval(rootObject, cvtr, rule);
		if (rule == JAVA_EVAL)
		{
			if (!Integer.class.isInstance(indexObj))
				throw new RuntimeException("Array index is not an integer");
		}
		else
		{
			if (!Number.class.isInstance(indexObj))
				throw new RuntimeException("Array index is not a number");
		}
		// Non-integer numbers are truncated, so 2.9 selects element 2. An out-of-range result
		// makes elementAt or Array.get throw.
		int index = ((Number)indexObj).intValue();
		
		if (base instanceof Vector)
			return ((Vector)base).elementAt(index);
		else
			return Array.get(base, index);
	}
	
	public String toString()
	{
		return "(" + baseExpr + "[" + indexExpr + "])";
	}
}
