/*
 * Builds an object by reflection. Each argument expression is evaluated against the root object,
 * the named class is loaded, a public constructor whose parameters accept the argument values is
 * chosen, and that constructor is invoked. The class and the constructor are cached after the
 * first successful lookup, so later evaluations reuse the first match even if the argument types
 * change.
 */
package modelobjects.expr;

import java.lang.reflect.Constructor;
import java.util.Vector;

/**
 * Expression representing a constructor call.
 */
class CtorExpression extends Expression
{
	protected String ctorClassName;
	protected Vector argExprs;
	/**
	 * If the expression is serialized, these caches are not written and are rebuilt on the next
	 * evaluation.
	 */
	protected transient Class ctorClass;
	protected transient Constructor ctor;
	
	CtorExpression(String ctorClassName, Vector argExprs)
	{
		this.ctorClassName = ctorClassName;
		this.argExprs = argExprs;
	}
		
	protected Object eval1(Object rootObject, PostEvalConverter cvtr, int rule)
		throws Exception
	{
		int nargs = argExprs.size();
		Object[] args = new Object[nargs];
		for(int i = 0; i < nargs; i++)
		{
			Expression argExpr = (Expression)argExprs.elementAt(i);
			Object o = argExpr.eval(rootObject, cvtr, rule);
			args[i] = o;
		}
		// An unknown class name throws ClassNotFoundException out of eval1 and leaves the cache
		// empty, so the lookup is tried again on the next evaluation.
		if(ctorClass == null)
			ctorClass = Class.forName(ctorClassName);
		
		if(ctor == null)
			ctor = findConstructor(ctorClass, args);
		
		if(ctor == null)
			throw new NoSuchMethodException("no matching constructor for " +
												ctorClass);
					
		return ctor.newInstance(args);// invoke constructor
	}
		
	protected Constructor findConstructor(Class ctorClass, Object[] args)
	{
		
		Constructor[] ctors = ctorClass.getConstructors();
		int numCtors = ctors == null ? 0 : ctors.length;
		int nargs = args.length;

		// straightforward search for now, same as Java compiler would
		// do for statically typed arguments.  We don't allow automatic
		// conversions, e.g. from Integer to Long.

		Constructor result = null;
		
		// Scans from the last constructor back to the first and returns the first one whose every
		// parameter accepts its argument. A null argument fits any reference parameter but no
		// primitive one, and a boxed value fits only its own primitive, so an Integer never
		// matches a long parameter.
		for(int i = numCtors - 1; i >= 0; i--)
		{
			Constructor ctor = ctors[i];
			boolean match = false;
			Class[] paramTypes;
			//for each constructor with the same number of parameters as arguments
			if((paramTypes = ctor.getParameterTypes()).length == nargs)
			{
				int j = 0;
				while(j < nargs)//for each argument to this constructor 
				{
					Class t = paramTypes[j];
					Object arg = args[j];
					if(t.isPrimitive())
					{
						if(arg == null || !primTypeMatch(arg.getClass(), t))
							break;
					}
					else if(arg != null && !t.isInstance(arg))
						break;
					++j;
				}
				if(j == nargs)
				{
					/* all parameters matched*/
					return ctor;	
				}
			}
		}
		return null;
	}


	/**
	 * Pairs each wrapper class only with its own primitive type, e.g. Integer.class with int; any
	 * other class gives false.
	 */
	boolean primTypeMatch(Class objClass, Class primClass)
	{
		if(objClass == Boolean.class)
			return primClass == Boolean.TYPE;	
		if(objClass == Integer.class)
			return primClass == Integer.TYPE;
		if(objClass == Long.class)
			return primClass == Long.TYPE;
		if(objClass == Character.class)
			return primClass == Character.TYPE;
		if(objClass == Byte.class)
			return primClass == Byte.TYPE;
		if(objClass == Double.class)
			return primClass == Double.TYPE;
		if(objClass == Float.class)
			return primClass == Float.TYPE;
		if(objClass == Short.class)
			return primClass == Short.TYPE;
			
		return false;		
	}
	
	public String toString()
	{
		int nargs = argExprs.size();
		StringBuilder argsBuf = new StringBuilder();
		for(int i = 0; i < nargs; i++)
		{
			argsBuf.append(argExprs.elementAt(i));
			if(i < nargs - 1)
				argsBuf.append(",");
		}

		return "(new " + ctorClassName + "(" +
				argsBuf + "))";
	}
}
