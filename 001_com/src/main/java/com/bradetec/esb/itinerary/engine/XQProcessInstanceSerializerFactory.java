/*
 * Hands out process instance serializers: the default XQProcessInstanceSerializer unless a class
 * name has been set, in which case that class is loaded and instantiated on every call.
 */
package com.bradetec.esb.itinerary.engine;

import com.bradetec.esb.process.engine.ProcessInstanceSerializer;
import com.bradetec.esb.process.engine.ProcessInstanceSerializerFactory;

public class XQProcessInstanceSerializerFactory implements ProcessInstanceSerializerFactory
{
	private String m_serializerClassName;

	public void setSerializerClassName(String name)			{ m_serializerClassName = name; }
	
	public ProcessInstanceSerializer createProcessInstanceSerializer()
	{
		if (m_serializerClassName == null)
			return new XQProcessInstanceSerializer();
		
        // Loads through the current thread's context class loader. newInstance needs an accessible
        // no-argument constructor, and any Throwable, including a ClassCastException, is wrapped
        // in a RuntimeException naming the class.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        
		try 
		{
            Class<?> implClass = cl.loadClass(m_serializerClassName);
	    	return (ProcessInstanceSerializer) implClass.newInstance();
		} 
        catch (Throwable e) 
        {
            throw new RuntimeException("Error creating ProcessInstance Serializer for class " + m_serializerClassName, e);
        }		    
	}
}
