package com.bradetec.xqimpl.script;

/**
 * This class acts as a typesafe enum for specifying the translation type of a value.
 * Values should be one of the typesafe enum values.
 * 
 *
 */
public class Translation
{

	/**
	 * Private constructor, so these constants are the only instances and can be compared by
	 * reference.
	 */
	private Translation()
	{
	}

	/**
	 * The static constant for values translated with XSLT.
	 */
	public static final Translation XSLT = new Translation();

	/**
	 * The static constant for values that require an XPath expression to resolve.
	 */
	public static Translation XPATH = new Translation();

	/**
	 * The static constant for values that do not require further translation.
	 */
	public static final Translation NONE = new Translation();

	/**
	 * The static constant for values that represent a constant value.
	 */
	public static Translation CONSTANT = new Translation();

}
