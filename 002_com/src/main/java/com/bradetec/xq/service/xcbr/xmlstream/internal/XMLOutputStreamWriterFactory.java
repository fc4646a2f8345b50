package com.bradetec.xq.service.xcbr.xmlstream.internal;

import java.util.Vector;

/**
 * Factory for XMLOutputStreamWriter implementations.
 */
public class XMLOutputStreamWriterFactory {

	// a collection of known implementations of XMLOutputStreamWriter
	// and how to retrieve them.
	private static Vector factoryMethods;
	
	/**
	* Factory method for XMLOutputStreamWriter implementations.
	* 
	* @return always null, as no implementation is available.
	*/
	public static XMLOutputStreamWriter create(String argFilename) {
		// Nothing is ever assigned here, so every caller receives null regardless of the file name
		// and must handle that.
		XMLOutputStreamWriter returnValue = null;
				
		return returnValue;
	}
	
   	/**
   	* Returns the collection of factory methods, creating it on first use.
	*/
	private Vector getFactoryMethods() {
		// Reads the shared field once outside the lock; the lock only guards the assignment, so
		// concurrent first calls may each create a new Vector.
		Vector returnValue = factoryMethods;
		if (returnValue == null) {
			synchronized(XMLOutputStreamWriterFactory.class) {
				factoryMethods = new Vector();
			}
			returnValue = factoryMethods;		
		}
		
		return returnValue;
	}
}
