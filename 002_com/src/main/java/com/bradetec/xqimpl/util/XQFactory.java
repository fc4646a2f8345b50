package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;

import java.lang.reflect.InvocationTargetException;

/**
 * Interface for a Factory. 
 */

public interface XQFactory
{
	/**
	 * Type name this factory produces objects for.
	 */
	public String getType()	;
	/**
	 * Create an object
	 * @return Object
	 */
	public Object create ()  throws XQServiceException;
	/**
	 * Create an object of a specific type
	 * @return Object
	 */
	public Object create (String type, String subType, Object args[] ) throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException, Throwable;
	// used to pass some parameters to a factory.
	public void   setInitInfo(XQParameters params, boolean enableCache);
}
