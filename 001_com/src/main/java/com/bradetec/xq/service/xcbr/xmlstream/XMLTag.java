/*
 * Base class for printable markup tags. It holds a name, an optional namespace and an attribute
 * set that is created on first use, and it leaves printing and the empty-tag check to subclasses.
 */
package com.bradetec.xq.service.xcbr.xmlstream;

public abstract class XMLTag extends MarkUpLanguageTag
{

	protected XMLTag(){}

	protected XMLTag(String aTagName)
	{
		_name = aTagName;
	}

	protected XMLTag(String aNamespace, String aTagName)
	{
		this(aTagName);
		_namespace=aNamespace;
	}

	public abstract void print(XMLOutputStream aStream);

	protected abstract boolean isEmptyTag();


	/**
	 * Writes nothing if no attribute was ever added, because _attributes stays null until
	 * addAttribute creates it.
	 */
	protected void printAttributes(XMLOutputStream aStream)
	{
		if (_attributes != null)
		{
			_attributes.print(aStream);
		}
	}
	
	/**
	 * A null name is ignored and the value is not checked here; checks on names, values and
	 * duplicates are left to XMLAttributes.
	 */
	public final void addAttribute(String aName, String aValue)
		throws XMLInvalidAttributeNameException, XMLInvalidAttributeValueException, XMLDuplicateAttributeException
	{
		if (aName != null)
		{
			XMLAttributes attributes = createAttributes();	
			attributes.addAttribute(aName,aValue);
		}
	}
		
	private XMLAttributes createAttributes()
	{
		if (_attributes == null)
		{
			 _attributes = new XMLAttributes();
		}
		return _attributes;	
	}
	
	protected String _name;
	protected String _namespace;
	protected XMLAttributes _attributes;
	
	static final String NAMESPACE_SEPARATOR = ":";

}
