package modelobjects.expr;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import modelobjects.util.ObjectWrapper;

/**
 * Expression representing a method call.
 */
class CallExpression extends Expression
{
	protected Expression baseExpr;
	protected String methodName;
	protected Vector argExprs;
	protected boolean isStatic;

	CallExpression(Expression baseExpr, String methodName, Vector argExprs)
	{
		this(baseExpr, methodName, argExprs, false);
	}

	CallExpression(Expression baseExpr, String methodName, Vector argExprs,
					boolean isStaticMethod)
	{
		this.baseExpr = baseExpr;
		this.methodName = methodName;
		this.argExprs = argExprs;
		isStatic = isStaticMethod;
	}

	protected Object eval1(Object rootObject, PostEvalConverter cvtr, int rule)
		throws Exception
	{
		Object base = baseExpr.eval(rootObject, cvtr, rule);
		
		if (base instanceof ObjectWrapper)
		{
			base = ((ObjectWrapper)base).getWrappedObject();
		}
		
		// A null base fails here with a NullPointerException, before any argument is evaluated.
		Class targetClass = base.getClass();

		int nargs = argExprs.size();
		Object[] args = new Object[nargs];
		for(int i = 0; i < nargs; i++)
		{
			Expression argExpr = (Expression)argExprs.elementAt(i);
			Object o = argExpr.eval(rootObject, cvtr, rule);
			args[i] = o;
		}
		// Looked up on each evaluation, since the base and argument types may differ each time.
		Method method = findMethod(base, methodName, args);
		if(method == null)
			throw new NoSuchMethodException("no method " + methodName +
									" in " + base.getClass());
			
		// Some classes may be private yet implement public interfaces
		// (java.util.Collections is one such class).
		// Theses methods cause IllegalAccessException to be thrown
		// because they are contained in non-public classes.  We
		// simply look for an equivalent public method and invoke that.

		if(!isStatic && !Modifier.isPublic(targetClass.getModifiers()))
		{
			Method publicMethod = findInPublicClass(targetClass, method, true);
			if(publicMethod != null)
				method = publicMethod;
		}
		return method.invoke(isStatic ? null : base, args);
	}

	protected Method findMethod(Object base, String methodName, Object[] args)
	{
		Class baseCl = base.getClass();

		// In static mode the base value must be a String class name; any other type makes the cast
		// fail.
		if(isStatic) // For static methods, base is class name
		{
			try
			{
				baseCl = Class.forName((String)base);
			}
			catch(ClassNotFoundException e)
			{
				return null;
			}
		}

		Method[] methods = baseCl.getMethods();
		int nargs = args.length;

		// straightforward search for now, same as Java compiler would
		// do for statically typed arguments.  We don't allow automatic
		// conversions, e.g. from Integer to Long.

		Method result = null;
		
		// Methods are scanned from last to first, and the first full match wins with no ranking by
		// specificity.
		for(int i = methods.length - 1; i >= 0; i--)
		{
			Method m = methods[i];
			boolean match = false;
			Class[] paramTypes;
			//for each method in class that has same name as the one we're searching for
			if(m.getName().equals(methodName) &&
			   (paramTypes = m.getParameterTypes()).length == nargs)
			{
				int j = 0;
				while(j < nargs)//for each argument to this method 
				{
					Class t = paramTypes[j];
					Object arg = args[j];
					if(t.isPrimitive())
					{
						// A null argument never matches a primitive parameter, and a boxed value
						// matches only its own primitive, so Integer does not match long.
						if(arg == null || !primTypeMatch(arg.getClass(), t))
							break;
					}
					else if(arg != null && !t.isInstance(arg))
						break;
					++j;
				}
				if(j == nargs)
				{
					/* all parameters matched, but is the method static?                 */
					boolean isStatic = (m.getModifiers() & Modifier.STATIC) != 0;
					/* If so it must be called in a static context.                      */
					if(isStatic != this.isStatic) 																
						return null;
					else
						return m;	
				}
			}
		}
		return null; // return not found 
	}

    /**
     * Search for given method in public class or interface.  Required to
     * find public methods contained in non-public classes (e.g.,
     * java.util.Collections private subclasses).
     */
	Method findInPublicClass(Class cl, Method method,
							boolean searchSuperclasses)
	{
		String methodName = method.getName();
		Class[] paramTypes = method.getParameterTypes();
		
		/* must search interfaces first, since each interface may not
		 * itself be public (yet still contain public superinterfaces.)
		 */
		Method publicMethod = null;
		Class[] ifaces = cl.getInterfaces();
		// Interfaces are checked before the superclass; each interface is searched recursively,
		// but superclasses are not walked from an interface.
		int numIfaces = ifaces == null ? 0 : ifaces.length;
		for(int i = 0; i < numIfaces; i++)
		{
			Class iface = ifaces[i];
			if(Modifier.isPublic(iface.getModifiers()))
			{
				try
				{
					return iface.getMethod(methodName, paramTypes);
				}
				catch(NoSuchMethodException ignore)
				{
				}
			}
			
			/*for interfaces that are not explicitly public, search them for public methods.*/
			if((publicMethod = findInPublicClass(iface, method, false)) != null)
				return publicMethod;
		}
		
		/*if the class is not public, search superclass for public methods.*/
		if(searchSuperclasses && cl != Object.class)
		{
			Class supercl = cl.getSuperclass(); 
			if(Modifier.isPublic(supercl.getModifiers()))
			{
				try
				{
					return supercl.getMethod(methodName, paramTypes);	
				}
				catch(NoSuchMethodException ignore)
				{
				}
			}		
			if((publicMethod = findInPublicClass(supercl, method, true)) != null)
				return publicMethod;
		}	

		return null;
	}
	
	/**
	 * Matches exact wrapper-to-primitive pairs only; any other class returns false.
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

		String baseString = "?UnknownClass?";
		try
		{
			if (isStatic)
				baseString = (String)baseExpr.eval(null, null, Expression.JAVA_EVAL);
			else
				baseString = baseExpr.toString();
		}
		catch (Exception e)
		{
			// NOOP
		}

		return "(" + baseString + "." + methodName + "(" +
				argsBuf + "))";
	}
}
