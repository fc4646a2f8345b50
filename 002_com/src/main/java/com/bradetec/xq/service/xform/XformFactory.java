package com.bradetec.xq.service.xform;

import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;
import com.bradetec.xqimpl.util.XQFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 *
 * A factory for XForm objects. 
 * This class can only create XForm objects.   
 * 
 */
public class XformFactory implements XQFactory {

	protected XQParameters m_initParams = null;
	
	protected boolean m_enableCache = true;
	
	/**
	 * default constructor
	 */
	protected XformFactory() {
	}

	/**
	 * @see com.bradetec.xqimpl.util.XQFactory#getType()
	 */
	public String getType() {
		return "XForm";
	}

	/**
	 * @throws XQServiceException if initializing the new object fails.
	 * @see com.bradetec.xqimpl.util.XQFactory#create()
	 */
	public Object create() throws XQServiceException {
		Xformer xformer = new Xformer();
		// Each created Xformer gets the parameters last passed to setInitInfo. Before setInitInfo
		// is called, they are null with caching enabled.
		xformer.init(m_initParams, m_enableCache);
		return xformer;
	}

	/**
	 * @see com.bradetec.xqimpl.util.XQFactory#setInitInfo(XQParameters, boolean)
	 */
	public void setInitInfo(XQParameters initParams, boolean enableCache) {
		m_initParams = initParams;
		m_enableCache = enableCache;
	}

	protected static final String NameSeparator     = ": ";
	protected static final String Constructor       = "Constructor"; 
	protected static final String NotFound          = " not found.";
	
	/**
	 * @see com.bradetec.xqimpl.util.XQFactory#create(String, String, Object[])
	 */
	public Object create(String  factoryClass,
							          String  factoryMethod,
							          Object[] parameters  )
	  throws ClassNotFoundException,
	         IllegalAccessException,
	         NoSuchMethodException,
	         InvocationTargetException, Throwable {
	 
	  Class  type 	= null;
	  Object object 	= null;
	  
	  // attempt to create the class type
	  try {
	    // The class is loaded and initialized through this factory's own class loader, not the
	    // thread context loader. Static initializers of the target class run here.
	    type = Class.forName(factoryClass, true, this.getClass().getClassLoader());
	  }
	  
	  catch(ClassNotFoundException e) {
	    throw new ClassNotFoundException(factoryClass +
	                                     NameSeparator + e.getMessage());
	  }
	  catch(NullPointerException e) {
	    // Class.forName throws NullPointerException for a null factoryClass. That case is reported
	    // as ClassNotFoundException so callers see a single failure type for a bad class name.
	    throw new ClassNotFoundException(factoryClass +
	                                     NameSeparator + e.getMessage());
	  }
	 	  
	  try {  
      boolean methodNotFound = true;      
	    Class[] paramTypes = null;

	    // create an array of class types based on the parameters given
	    if (parameters != null) {
	      int paramCount = parameters.length;

	      if (paramCount > 0) {
	        // If parameters is empty, paramTypes stays null. parametersMatch treats a null array
	        // as zero-length, so it then matches only no-argument methods and constructors.
	        paramTypes = new Class[paramCount];
	      }
		  
		  // loop through all the parameters and populate the class types array
	      while (paramCount-- > 0) {
	        // A null argument leaves a null in paramTypes. parametersMatch then accepts it for
	        // any parameter of reference type.
	        if (parameters[paramCount] != null)  {
	          paramTypes[paramCount] = parameters[paramCount].getClass();
	        }
			  
			else {
	          paramTypes[paramCount] = null;
	        }
	      } 
	    } 
	 
	    if (factoryMethod != null && factoryMethod.length() > 0) {
	      // retrieve all public methods from the type	    
	      Method[] methods = type.getMethods();

	  	  // loop through all the public methods to find the given method
	      int methodCount = methods.length;
	      // Only public static methods with the given name are considered. As with constructors,
	      // the last matching entry in the array wins, so overloads that accept the same arguments
	      // are resolved by array order.
	      while (methodCount-- > 0) {
	        if (factoryMethod.equals(methods[methodCount].getName()) &&
	            Modifier.isStatic(methods[methodCount].getModifiers()) &&
	            parametersMatch(paramTypes, methods[methodCount].getParameterTypes())) {                  

		      // invoke the static method passing in the given parameters
	          object = methods[methodCount].invoke(null, parameters); 
	          methodNotFound = false;
	          break;
	        }
	      }
	    }
	    else {
	      // retrieve all public constructors 
	  	  Constructor[] constructors = type.getConstructors();        		  		  

		  // loop through all the constructors to find a matching one
	      int constructorCount = constructors.length;
	      // Constructors are scanned from the end of the array, and the first one whose parameter
	      // types accept the arguments is used. When several constructors fit, the choice depends
	      // on the order the reflection API returns them in.
	      while (constructorCount-- > 0) {
	        if (parametersMatch(paramTypes, constructors[constructorCount].getParameterTypes())){
	          object = constructors[constructorCount].newInstance(parameters); 
	          methodNotFound = false;
	          break;
	          
	        } 
	      }
	    }
	    
	    if (methodNotFound) {
	      String method;
	      if(factoryMethod != null && factoryMethod.length() >= 1) {
	        method = factoryMethod;
	      }
	  	  else {
	  	    method = Constructor;
	  	  }
	  	  
	      throw new NoSuchMethodException(method + NotFound);
	    }
	  }
	  catch(SecurityException e) {	    
	    throw new SecurityException(factoryClass + NameSeparator + e.getMessage());
	  }
	  catch(NoSuchMethodException e) {
      // Each rethrow prefixes the class name, for example "a.B: Constructor not found.".
      throw new NoSuchMethodException(factoryClass + NameSeparator +
                                        e.getMessage());
    }
	  catch(IllegalAccessException e) {
	    throw new IllegalAccessException(factoryClass + NameSeparator + e.getMessage());
	  }
	  catch(InvocationTargetException e) {
	 
      // we want to know there was a problem at the real source 
      // of the error, not part of the reflection mechanism
      // (meaning that 'e' holds the real exception).
      throw e.getTargetException(); 
    }    
	  return object;
	  
	}  
	
	/**
	 * This method checks
	 * whether the array of inputParams match the parameters with the array of actualParams.
	 * For a input parameter to match the actual parameter,
	 * the type of the actual parameter should be the same as the type of the input parameter
	 * or more general (for an actual parameter of type Object, any
	 * Java object can be specified; for an interface we can specify any type that
	 * implements the interface).
	 * @param inputParams The parameters we will pass
	 * @param actualParams The parameters we need
	 * @return true if the length is same and the actual parameters are more general or the same as the input parameters
	 */
  private boolean parametersMatch(Class[] inputParams, Class[] actualParams) {
    boolean parametersMatch = true;

    int actualParamCount = (actualParams == null ? 0 : actualParams.length);
    int inputParamCount  = (inputParams == null ? 0 : inputParams.length);

    // first lets see if the parameter count matches the given count
    if (actualParamCount != inputParamCount) {      
      parametersMatch = false;
    }
    else {
      while(actualParamCount-- > 0) { 
        // Matching is by widening only. An actual Object parameter accepts any argument. Primitive
        // parameters never match, because boxed argument classes are not assignable to primitive
        // types.
        if(inputParams[actualParamCount] == null
            ? actualParams[actualParamCount].isPrimitive()
            : !actualParams[actualParamCount].isAssignableFrom(inputParams[actualParamCount])){
          parametersMatch = false;
          break;
        }
      }
    }

    return parametersMatch;
  }


}
