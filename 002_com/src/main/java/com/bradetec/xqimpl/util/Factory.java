package com.bradetec.xqimpl.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/** <B>
 * Has static method (<code>create()</code>) to create any object. 
 * </b> 
 *
 */
public class Factory
	{
	protected static Factory m_factory = null;
	
	public static final String NameSeparator = ": ";
	public static final String Constructor   = "Constructor";
	public static final String NotFound      = " not found.";
	
	/**
	 * Constructor declared protected to avoid public instantiations
	 */
	protected Factory()
		{
		}
		
	/**
	 * Creates/returns an instance of the <code>Factory</code> class. If 
	 * the factory has not been created before (and therefore is null) 
	 * it is now created. Irrespective of weather the factory had been 
	 * created before, or was newly created now, a non-null reference 
	 * is always returned. 
	 * The method is synchronized. 
	 * 
	 * @param 	none
	 * @return 	instance of the <code>Factory</code> 
	 * @see 	#create(String, String, Object[]) 
	 * 
	 * @exception <code>none</code>
	 */
	public static synchronized Factory create()
		{
		if(m_factory == null)
			m_factory = new Factory();
			
		return (m_factory);
		}
	
	/**
	 * This is the single and only <code>create()</code> method of the 
	 * factory. It can be used for finding and invoking any public constructor 
	 * or public factory (<code>static</code>) method in any class with 
	 * specific types of calling parameters. 
	 * Note that this method <B>does not verify</b> the <B>return type</b>, 
	 * which is fixed at <code>java.lang.Object</code>. 
	 * 
	 * @param 	factoryClass	name of the class to be instantiated. 
	 * @param 	factoryMethod	name of static method that creates 
	 * 		 	objects or returns objects (singletons); <code>null 
	 * 		 	(or any length 0 string) for constructors</code>.
	 * @param 	parameters		array of objects (parameters) passed 
	 *			for invocation 	 	 	
	 * @return 	a reference to anonymous <code>obeject</code>
	 * 
	 * @exception <code>ClassNotFoundException</code>, 
	 * 			  <code>IllegalAccessException</code>, 
	 * 			  <code>NoSuchMethodException</code>, 
	 * 			  <code>InvocationTargetException</code>, 
	 * 			  <code>Throwable</code>
	 */
	public Object create(String factoryClass, String factoryMethod, Object[] parameters) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, Throwable
		{
		Class  type   = null;
		Object object = null;
		
		try {
			type = Class.forName(factoryClass);
			} catch(ClassNotFoundException classNotFoundException) {
			// The message is prefixed with the requested class name so callers can see which
			// lookup failed.
			throw (new ClassNotFoundException(factoryClass + NameSeparator + classNotFoundException.getMessage()));
			} catch(NullPointerException   nullPointerException)   {
			// Class.forName throws NullPointerException for a null name; it is reported as
			// ClassNotFoundException so callers only see the declared exception types.
			throw (new ClassNotFoundException(factoryClass + NameSeparator + nullPointerException.getMessage()));
			}
		
		try {
			Class[] paramTypes = null;
			
			if(parameters != null)
				{
				int paramCount = parameters.length;
				
				if(paramCount > 0)
					paramTypes = new Class[paramCount];

				// Counts down from the last index; a null argument leaves its type slot null.
				while(paramCount-- > 0)
					{
					// A null argument has no runtime class to match against, so its slot stays
					// null.
					if(parameters[paramCount] != null)
						paramTypes[paramCount] = parameters[paramCount].getClass();
					else
						paramTypes[paramCount] = null;
							
					}
				}
			
			// Stays true unless a method or constructor is actually invoked; it drives the
			// NoSuchMethodException below.
			boolean methodNotFound = true;
		    Method[] methods;
			int methodCount;
			Constructor[] constructors;
			int constructorCount;
			// A null or empty method name selects constructor lookup instead of a static method.
			if (factoryMethod != null && factoryMethod.length() > 0) //Static method
			{
				  // getMethods returns public members only, including inherited ones, so
				  // non-public factories are never found.
				  methods = type.getMethods();
				  methodCount = methods.length;
				    //use the last static method with this name whose parameters match
				outerloop:
				  while (methodCount-- > 0)
				  if (factoryMethod.equals(methods[methodCount].getName())) 
				  	if (Modifier.isStatic(methods[methodCount].getModifiers()))
				    {
				      Class[] c = methods[methodCount].getParameterTypes();
				    
						if (this.parametersMatch(paramTypes, c)) 
						{
						  // Static method, so the receiver is null; the caller's original array is
						  // passed, not the derived types.
						  object = methods[methodCount].invoke(null, parameters);
						  methodNotFound = false;
						  //found a match - move on
                          break outerloop;
						} 
					}
					  
			 }
			else //Constructors
			  {
			  constructors = type.getConstructors();
			  constructorCount = constructors.length;
			  
			  //use the last constructor whose parameters match
			  while(constructorCount-- > 0)
				{
				// find a match for arguements
				Class[] c = constructors[constructorCount].getParameterTypes();
				
				if (this.parametersMatch(paramTypes, c)) 
				{
					  // The first match that is tried is the one used; if it throws, no other
					  // candidates are attempted.
					  object = constructors[constructorCount].newInstance(parameters);
					  methodNotFound = false;
					  break;
				}

				}  // while
				
			 } //if
			 
							  
			if (methodNotFound)
			{
				 // The message names "Constructor" when no method name was given, for example
				 // "Constructor not found.".
				 String method = (factoryMethod == null || factoryMethod.length() < 1) ? Constructor : factoryMethod;
				 // Thrown inside the try, so the catch below prefixes the class name, e.g. "a.B:
				 // Constructor not found.".
				 throw new NoSuchMethodException(method + NotFound);
			}
			
						  
			} catch(SecurityException         securityException)           {
			throw new SecurityException(factoryClass + NameSeparator + securityException.getMessage());
			} catch(NoSuchMethodException     noSuchMethodException)       {
			throw new NoSuchMethodException(factoryClass + NameSeparator + noSuchMethodException.getMessage());
			} catch(IllegalAccessException    illegalAccessException)      {
			throw new IllegalAccessException(factoryClass + NameSeparator + illegalAccessException.getMessage());
			} catch(InvocationTargetException invocationTargetException)   {
			// Rethrows the exception thrown by the invoked code itself, unwrapped, so callers see
			// the real failure.
			throw (invocationTargetException.getTargetException());
			} 
		
		return(object);
		}

	/**
	 * True only when the counts are equal and each declared type is assignable from the matching
	 * argument's runtime class, or is a reference type where the argument is null. Primitive
	 * declared types never match boxed arguments, so methods
	 * taking int are not found.
	 */
	private boolean parametersMatch(Class[] inputParams, Class[] actualParams)
	{
		boolean parametersMatch = true;
		// this ensures that if both length is 0 or null, you get true
		int actualParamCount = actualParams == null ? 0 : actualParams.length;
        // A null array and an empty array both count as zero parameters, so a no-argument call
        // matches either.
        int inputParamCount = inputParams == null ? 0 : inputParams.length;
		
		// check if lengths match
		if((actualParamCount) == inputParamCount)
		{
			// whatever length it is - try and match, from the last parameter backwards
			while (actualParamCount-- > 0)
			if (inputParams[actualParamCount] == null ? !actualParams[actualParamCount].isPrimitive() : actualParams[actualParamCount].isAssignableFrom(inputParams[actualParamCount]))
			{
				// we had a match - so do nothing
			} else {
				// stop at the first mismatch
				parametersMatch = false;
				break;
			}
		} else
		{
			parametersMatch = false;
		}
		return parametersMatch;
		
	}
	
	}
