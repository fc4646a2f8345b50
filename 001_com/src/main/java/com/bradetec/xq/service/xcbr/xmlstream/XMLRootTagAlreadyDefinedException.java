/*
 * Raised when a start tag's name differs from the root element name set by a DTD declaration
 * before any tag was written.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLRootTagAlreadyDefinedException extends XMLException
{
		
	public XMLRootTagAlreadyDefinedException()
	{
		super();
	}

	public XMLRootTagAlreadyDefinedException(String aIllegalValue)
	{
		super();
		if (aIllegalValue != null)
		{
			_invalidValue = aIllegalValue;	
		}
	}

	private String _invalidValue;

}
