package modelobjects.expr;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Vector;

import modelobjects.util.ObjectWrapper;

/**
 * Class CallExpression represents calling a method.
 *
**/

class CallExpression extends Expression
{
	protected Expression baseExpr;
	protected String methodName;
	protected Vector argExprs;
	protected boolean isStatic;

	/**
	 * Cached after the first lookup and not serialized; later calls reuse it even if their
	 * argument types differ.
	 */
	protected transient Method method;

	CallExpression (Expression baseExpr, String methodName, Vector argExprs)
	{
		this(baseExpr, methodName, argExprs, false);
	}

	CallExpression (Expression baseExpr, String methodName, Vector argExprs, boolean isStaticMethod)
	{
		this.baseExpr = baseExpr;
		this.methodName = methodName;
		this.argExprs = argExprs;
		isStatic = isStaticMethod;
	}

	protected Object eval1 (Object rootObject, PostEvalConverter cvtr, int rule) throws Exception
	{
		// Evaluate the object whose method we are going to call.
		Object base = baseExpr.eval(rootObject, cvtr, rule);
		if (base instanceof ObjectWrapper)
			base = ((ObjectWrapper)base).getWrappedObject();
		// A null base fails here with a NullPointerException.
		Class targetClass = base.getClass();
		
		int nargs = argExprs.size();
		
		// Evaluate all the arguments to pass to the method.
		Object[] args = new Object[nargs];		
		for (int i=0 ; i < nargs ; i++)
		{
			Expression argExpr = (Expression)argExprs.elementAt(i);
			args[i] = argExpr.eval(rootObject, cvtr, rule);
		}
		
		if (method == null)
			method = findMethod(base, methodName, args);
		if (method == null)
		{
			// For a static call the message shows the class of the base
			// object rather than the name of the class.
			throw new NoSuchMethodException("no method " + methodName + " in " + base.getClass());
		}
		
		// A method found on a non-public class may not be invokable, so look
		// for the same method in a public interface or superclass.
		if (!isStatic && !Modifier.isPublic(targetClass.getModifiers()))
		{
			// Only the first invocation can hit this, since a public replacement is itself cached
			// in the method field.
			Method publicMethod = findInPublicClass(targetClass, method, true);
			if (publicMethod != null)
				method = publicMethod;
		}
		// A static method is invoked without a target object.
		return method.invoke(isStatic? null: base, args);
	}

	protected Method findMethod (Object base, String methodName, Object[] args)
	{
		// For a static call, the base object is a string holding the name
		// of the class.
		Class baseCl = base.getClass();
		// An unknown class name yields null, which the caller reports as NoSuchMethodException.
		if (isStatic)
			try { baseCl = Class.forName((String)base); }
			catch (ClassNotFoundException e) { return null; }

		Method methods[] = baseCl.getMethods();
		int nargs = args.length;

		// The first method, scanning from the end, whose name and argument
		// types match is taken; it is not necessarily the most specific one.
		for (int methNum = methods.length-1 ; methNum >= 0 ; methNum--)
		{
			Method m = methods[methNum];
			if (m.getName().equals(methodName))
			{
				Class[] paramTypes  = m.getParameterTypes();
				if (paramTypes.length == nargs)
				{
					boolean doesMatch  = true;
					for (int j=0 ; j < nargs ; j++)
					{
						Class t = paramTypes[j];
						Object arg = args[j];
						// null matches any non-primitive parameter, but no primitive one.
						if (t.isPrimitive()? (arg == null || !primTypeMatch(arg.getClass(), t)): (arg != null && !t.isInstance(arg)))
						{
							doesMatch = false;
							break;
						}
					}
					if (doesMatch)
					{
						// Verify that the static-ness (or non-static-ness)
						// is consistent with the reference in the argument.
						boolean isStatic = (m.getModifiers() & Modifier.STATIC) != 0;
						// A name and argument match of the wrong static-ness ends the search with
						// null; other overloads are not tried.
						if (isStatic != this.isStatic)
							return null;
	
						return m;
					}
				}
			}
		}
		return null;
	}

	/**
	 * Starting at the given class, look for the specified method in all of
	 * the implemented interfaces and then, if asked, climb up the hierarchy
	 * of superclasses.
	 * @param cl
	 * @param method
	 * @param searchSuperclasses
	 * @return the method as declared in a public class or interface, or null
	 */
	Method findInPublicClass (Class cl, Method method, boolean searchSuperclasses)
	{
		String methodName = method.getName();
		Class[] paramTypes  = method.getParameterTypes();
		
		Method publicMethod = null;
		
		// Start with the interfaces that are implemented by this class.
		Class[] ifaces = cl.getInterfaces();
		// Interfaces are tried before superclasses, each depth first through its own
		// superinterfaces.
		int numIfaces = ifaces == null? 0: ifaces.length;
		
		for (int i = 0 ; i < numIfaces ; i++)
		{
			Class iface = ifaces[i];
			if (Modifier.isPublic(iface.getModifiers()))
				try { return iface.getMethod(methodName, paramTypes); }
			    catch (NoSuchMethodException ignored) {}
			
			// Recurse to process the superinterfaces of this interface.
			if ((publicMethod = findInPublicClass(iface, method, false)) != null)
				return publicMethod;
		}
		
		// Now look in the superclasses.
		if (searchSuperclasses && cl != Object.class)
		{
			Class supercl = cl.getSuperclass();
			if (Modifier.isPublic(supercl.getModifiers()))
				try { return supercl.getMethod(methodName, paramTypes); }
				catch (NoSuchMethodException ignored) {}
				
			// Recurse
			if ((publicMethod = findInPublicClass(supercl, method, true)) != null)
				return publicMethod;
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
		// Only exact wrapper-to-primitive pairs match; an Integer does not fit a long parameter.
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
		
		String baseString = "?UnknownClass?";
		try
		{
			// For a static call the base is evaluated with rule 1 and no root to get the class
			// name; if that fails the placeholder text stays.
			if (isStatic)
				baseString = (String)baseExpr.eval(null, null, 1);
			else
				baseString = baseExpr.toString();
		}
		catch (Exception ignored) {}
		
		return "(" + baseString + "." + methodName + "(" + argsBuf + "))";
	}
}
