package com.bradetec.xqimpl.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * This class provides an ObjectInputStream that uses the provided class loader to 
 * resolve classes.  
 */
public class CLObjectInputStream extends ObjectInputStream 
{
	private ClassLoader m_classLoader;

	public CLObjectInputStream(ClassLoader classloader, byte[] serializedObject) 
		throws IOException 
	{
		// The whole object is read from the given array; an empty array fails here, because the
		// stream header is read in the constructor.
		super(new ByteArrayInputStream(serializedObject));
		m_classLoader = classloader;
	}

	/**
	 * resolves the class using the provided class loader.  If a class cannot be found a 
	 * ClassNotFoundException is thrown.
	 * 
	 * @param clazz
	 * @return Class
	 * @throws IOException
	 * @throws ClassNotFoundException if the class cannot be found in the classloader
	 */
	@Override
	protected Class resolveClass(ObjectStreamClass clazz)
		throws IOException, ClassNotFoundException 
	{
		// Initializes the class on load and looks it up only in the given loader; a null loader
		// means the bootstrap loader.
		return Class.forName(clazz.getName(), true, m_classLoader);
	}

}
