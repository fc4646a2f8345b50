package modelobjects.expr;

import java.lang.reflect.Constructor;
import java.util.Vector;

/**
 * Class CtorExpression represents a constructor call.
 * 
**/

class CtorExpression extends Expression 
{
	protected String ctorClassName;
	protected Vector argExprs;

	/**
	 * Both are cached after the first evaluation and not serialized; the constructor is chosen
	 * from the first call's argument types only.
	 */
	protected transient Class ctorClass;
    protected transient Constructor ctor;
	
	CtorExpression (String ctorClassName, Vector argExprs)
	{
		this.ctorClassName = ctorClassName;
		this.argExprs = argExprs;
	}
	
	protected Object eval1 (Object rootObject, PostEvalConverter cvtr, int rule) throws Exception
	{
		int nargs = argExprs.size();
		
		// Evaluate all the arguments to pass to the constructor.
		Object[] args = new Object[nargs];		
		for (int i=0 ; i < nargs ; i++)
		{
			Expression argExpr = (Expression)argExprs.elementAt(i);
			args[i] = argExpr.eval(rootObject, cvtr, rule);
		}
		
        // Find the constructor.
		if (ctorClass == null)
			ctorClass = Class.forName(ctorClassName);
		if (ctor == null)
			ctor = findConstructor(ctorClass, args);
        if (ctor == null)
            throw new NoSuchMethodException("no matching constructor for " + ctorClass);
    		
		return ctor.newInstance(args);
	}
	
    protected Constructor findConstructor (Class ctorClass, Object[] args)
    {
        Constructor[] ctors = ctorClass.getConstructors();
        int numCtors = ctors == null? 0: ctors.length;
        int nargs = args.length;
        
        // Scans from the end and takes the first fit, which need not be the most specific
        // constructor.
        for (int ctorNum = numCtors-1 ; ctorNum >= 0 ; ctorNum--)
		{
			Constructor ctor = ctors[ctorNum];
			Class[] paramTypes  = ctor.getParameterTypes();
			if (paramTypes.length == nargs)
			{
				boolean doesMatch  = true;
				for (int j=0 ; j < nargs ; j++)
				{
					Class t = paramTypes[j];
					Object arg = args[j];
					// A primitive parameter needs a non-null argument of its exact wrapper type;
					// any other parameter takes null or an instance.
					if (t.isPrimitive()? (arg == null || !primTypeMatch(arg.getClass(), t)): (arg != null && !t.isInstance(arg)))
					{
						doesMatch = false;
						break;
					}
				}
				// null matches any non-primitive parameter, but no primitive one.
				if (doesMatch)
					return ctor;
			}
		}
        return null;
    }
	
	/**
	 * Returns true if an object of the given class is a good fit for the
	 * given primitive class. For example where the first argument is the
	 * class java.lang.Integer, and the second argument is int.class,
	 * true will be returned.
	 * @param objClass
	 * @param primClass
	 * @return
	 */
	boolean primTypeMatch (Class objClass, Class primClass)
	{
		if (objClass == Boolean.class)
			return primClass == Boolean.TYPE;
		else if (objClass == Integer.class)
			return primClass == Integer.TYPE;
		else if (objClass == Long.class)
			return primClass == Long.TYPE;
		else if (objClass == Character.class)
			return primClass == Character.TYPE;
		else if (objClass == Byte.class)
			return primClass == Byte.TYPE;
		else if (objClass == Double.class)
			return primClass == Double.TYPE;
		else if (objClass == Float.class)
			return primClass == Float.TYPE;
		else if (objClass == Short.class)
			return primClass == Short.TYPE;
		return false;
	}

	public String toString()
	{
		int nargs = argExprs.size();
		StringBuilder argsBuf = new StringBuilder();
		for (int i = 0 ; i < nargs ; i++)
		{
			argsBuf.append(argExprs.elementAt(i));
			if (i < nargs-1)
				argsBuf.append(",");
		}
		return "(new " + ctorClassName + "(" + argsBuf + "))";
	}
}
