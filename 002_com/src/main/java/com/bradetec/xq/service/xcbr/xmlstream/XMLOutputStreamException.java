/*
 * Checked exception whose four constructors forward their message and cause arguments unchanged to
 * the matching Exception constructors.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLOutputStreamException extends Exception {

	public XMLOutputStreamException() 
        {
		super();
	}

	public XMLOutputStreamException(String message) 
        {
		super(message);
	}

	public XMLOutputStreamException(String message, Throwable cause) 
        {
		super(message, cause);
	}

	public XMLOutputStreamException(Throwable cause) 
        {
		super(cause);
	}

}
