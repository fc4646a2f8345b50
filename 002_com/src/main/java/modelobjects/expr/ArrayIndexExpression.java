/*
 * Evaluates the base expression and the index expression against the same root object, then
 * returns the indexed element. Under JAVA_EVAL it accepts only an Object[] base and an Integer
 * index; any other rule also allows a Vector base and any Number index.
 */
package modelobjects.expr;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * Expression representing indexing into an array object.
 */
class ArrayIndexExpression extends Expression
{
	protected Expression baseExpr;
	protected Expression indexExpr;
	
	ArrayIndexExpression(Expression baseExpr, Expression indexExpr)
	{
		this.baseExpr = baseExpr;
		this.indexExpr = indexExpr;
	}

	protected Object eval1(Object rootObject, PostEvalConverter cvtr, int rule)
		throws Exception
	{
		Object base = baseExpr.eval(rootObject, cvtr, rule);
		if(rule==JAVA_EVAL){
			if(!(base instanceof Object[]))
				throw new RuntimeException("Array index base is not an array");
		}
		else{
			if(!(base instanceof Object[]) && !(base instanceof Vector))
				throw new RuntimeException("Array index base is not an array or Vector");
		}

		Object indexObj = indexExpr.eval(rootObject, cvtr, rule);
		if(rule==JAVA_EVAL){
			if(!Integer.class.isInstance(indexObj))
				throw new RuntimeException("Array index is not an integer");
		}
		else{
			if(!Number.class.isInstance(indexObj))
				throw new RuntimeException("Array index is not a number");
		}
		// A non-integer number is truncated by intValue, so an index of 1.9 selects element 1; an
		// index out of range throws from elementAt or Array.get.
		int index = ((Number)indexObj).intValue();
			
		if(base instanceof Vector){
			return ((Vector)base).elementAt(index);
		}
		return Array.get(base, index);
	}

	public String toString()
	{
		return "(" + baseExpr + "[" + indexExpr + "]" + ")";
	}
}
