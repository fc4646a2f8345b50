package com.bradetec.xq.service.cbr;

import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.util.XQFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Creates CBR instances with the stored init parameters, and can also build arbitrary objects
 * reflectively from a class name plus an optional static factory method name.
 */
public class CBRFactory implements XQFactory
{
    //----------------------------------------------------------------------
    protected static final String NameSeparator = ": ";
    protected static final String Constructor = "Constructor";
    protected static final String NotFound = " not found.";
    
	protected XQParameters m_initParams = null;
	private boolean m_isCacheEnabled = false;

    //----------------------------------------------------------------------
	protected CBRFactory()
	{
	}
    //----------------------------------------------------------------------
	@Override
	public String getType()
	{
		return "CBR";
	}
    //----------------------------------------------------------------------
	@Override
	public Object create() throws XQServiceException
	{
		CBR cbr = new CBR();
		cbr.init(m_initParams, m_isCacheEnabled);
		return cbr;
	}
    //----------------------------------------------------------------------
	@Override
	public void setInitInfo(XQParameters initParams, 
							boolean isCacheEnabled)
	{
		m_initParams = initParams;
		m_isCacheEnabled = isCacheEnabled;
	}
    //----------------------------------------------------------------------
	@Override
    public Object create(
    	String factoryClass,
		String factoryMethod,
		Object[] parameters)
		throws ClassNotFoundException,
		       IllegalAccessException,
		       java.lang.NoSuchMethodException,
		       java.lang.reflect.InvocationTargetException, 
		       Throwable
    {
		Class type = null;
		Object object = null;

		/* Find the factory class.
		 */
		try
		{
			// The class is initialized and loaded through this factory's own class loader; a null
			// name surfaces as ClassNotFoundException.
			type = Class.forName(
				factoryClass,
				true,
				getClass().getClassLoader());
		}
		catch(ClassNotFoundException e)
		{
			throw new ClassNotFoundException(
				factoryClass + NameSeparator + e.getMessage());
		}
		catch(java.lang.NullPointerException e)
		{
			throw new ClassNotFoundException(
				factoryClass + NameSeparator + e.getMessage());
		}

		/* Open up the factory method or constructor.
		 */
		try
		{
			Class[] paramTypes = null;

			if(parameters != null)
			{
				int paramCount = parameters.length;
				// Parameter types come from the runtime classes of the arguments; a null argument
				// leaves a null type, which parametersMatch accepts for any non-primitive parameter.
				if(paramCount > 0) paramTypes = new Class[paramCount];
				while(paramCount-- > 0)
				{
					if(parameters[paramCount] != null)
					{
						paramTypes[paramCount] = parameters[paramCount].getClass();
					}
					else
					{
						paramTypes[paramCount] = null;
					}
				}
			}

			boolean methodNotFound = true;

			// When a method name is given only public static methods are searched, scanning from
			// the last entry; the first match found is invoked. Without a name a public
			// constructor is chosen the same way.
			outsideOfBothLoops:
			{
				if(factoryMethod != null && factoryMethod.length() > 0)
				{
					Method[] methods = type.getMethods();
					int methodCount = methods.length;

					methodLoop:
						do
						{
							// Running out of methods jumps past both branches with methodNotFound
							// still true, which produces NoSuchMethodException.
							if(methodCount-- <= 0)
							{
								break outsideOfBothLoops;
							}

							if(factoryMethod.equals(methods[methodCount].getName())
								&& Modifier.isStatic(methods[methodCount].getModifiers())
								&& parametersMatch(paramTypes, methods[methodCount].getParameterTypes()))
							{
								object = methods[methodCount].invoke(null, parameters);
								methodNotFound = false;
								break methodLoop;
							}
						}
						while(true);
				}
				else
				{
					Constructor[] constructors = type.getConstructors();
					int constructorCount = constructors.length;

					while(constructorCount-- > 0)
					{
						if(parametersMatch(paramTypes, constructors[constructorCount].getParameterTypes()))
						{
							object = constructors[constructorCount].newInstance(
								parameters);
							methodNotFound = false;
							break;
						}
					}
				}
			} // end label

			if(methodNotFound)
			{
				String method = ((factoryMethod == null || factoryMethod.length() < 1)
					? Constructor
					: factoryMethod);

				throw new java.lang.NoSuchMethodException(method + NotFound);
			}
		}
		catch(java.lang.SecurityException e)
		{
			throw new java.lang.SecurityException(
				factoryClass + NameSeparator + e.getMessage());
		}
		catch(java.lang.NoSuchMethodException e)
		{
			throw new java.lang.NoSuchMethodException(
				factoryClass + NameSeparator + e.getMessage());
		}
		catch(java.lang.IllegalAccessException e)
		{
			throw new java.lang.IllegalAccessException(
				factoryClass + NameSeparator + e.getMessage());
		}
		catch(java.lang.reflect.InvocationTargetException e)
		{
			// The exception thrown by the invoked factory code is rethrown unwrapped, which is why
			// this method declares Throwable.
			throw e.getTargetException();
		}

		return(object);
    }
    //----------------------------------------------------------------------
	/**
	 * Internal method used to compare the parameters passed in
	 * with those defined by the actual function.  At this time we will
	 * only check the following conditions:
	 *
	 *		1.) The number of parameters listed in the function is the same
	 *			as the number provided.
	 *		2.) Each parameter type of the function is assignable from
	 *			the corresponding provided type.
	 */
	private boolean parametersMatch(
		Class[] inputParams,
		Class[] actualParams)
	{
		// Arguments match by count and by assignability only, so a primitive parameter such as int
		// never matches a boxed Integer argument, and the first assignable overload wins even if a
		// closer one exists.
		boolean parametersMatch = true;

		//Get the number of actual and input parameters
		int actualParamCount = actualParams == null ? 0 : actualParams.length;
		int inputParamCount = inputParams == null ? 0	: inputParams.length;

		//First condition.
		if(actualParamCount == inputParamCount)
		{
			//Second condition.
			outsideOfLoop:
			{
				while(actualParamCount-- > 0)
				{
					// A null entry in inputParams, from a null argument, matches any
					// non-primitive parameter type.
					if(inputParams[actualParamCount] == null
						? actualParams[actualParamCount].isPrimitive()
						: !actualParams[actualParamCount].isAssignableFrom(inputParams[actualParamCount]))
					{
						parametersMatch = false;
						break outsideOfLoop;
					}
				}
			}
		}
		else
		{
			parametersMatch = false;
		}

		return parametersMatch;
	}
}
