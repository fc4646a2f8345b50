/*
 * Holds a closing-tag name with an optional namespace; the output stream pushes it onto its
 * open-tag stack and prints it as the end tag. Validation only rejects spaces and colons, so a
 * prefix must be passed as the separate namespace argument.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public class XMLTagName implements OutputXML
{

	public XMLTagName(String aNamespace, String aTagName) throws XMLInvalidTagNameException, XMLInvalidNamespaceException
	{
		this(aTagName);
		if (aNamespace != null)
		{
			if (isValidXMLNamespaceName(aNamespace))
			{
				_namespace = aNamespace;
			}
			else
			{
				throw new XMLInvalidNamespaceException();	
			}
		}
	}

	public XMLTagName(String aTagName) throws XMLInvalidTagNameException
	{
		if (isValidXMLTagName(aTagName))
		{
			_tagname= aTagName;
		}
		else
		{
			throw (new XMLInvalidTagNameException());
		}
	}


	/**
	 * Writes through add, which appends text without escaping, so namespace ns and tag item give
	 * </ns:item>.
	 */
	public void print(XMLOutputStream aStream)
	{
		aStream.add("</");
		if (_namespace != null)
		{
			aStream.add(_namespace +":");
		}
		aStream.add(_tagname+">");
	}

	protected boolean isNamespaceDefined()
	{
		return (_namespace != null);
	}

	protected String getNamespace()
	{
		return _namespace;
	}

	protected String getTagName()
	{
		return _tagname;
	}
	
	public static boolean isValidXMLTagName(String aName)
	{
		// Null is rejected, so the one-argument constructor throws XMLInvalidTagNameException for
		// a null name.
		return (aName != null && aName.indexOf(' ') == -1 && aName.indexOf(':') == -1);
	}

	public static boolean isValidXMLNamespaceName(String aName)
	{
		// A null namespace counts as valid and means no prefix is written.
		return (aName == null  || (aName != null && aName.indexOf(' ') == -1 && aName.indexOf(':') == -1));
	}


	private String _namespace;
	private String _tagname;

}
