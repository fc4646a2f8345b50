package com.bradetec.xqimpl.script;

/**
 * This class acts as a typesafe enum for specifying the direction of a variable into
 * and out of the service
 * 
 *
 */
public class VariableDirection
{

	/**
	 * Denotes a variable going into the service.
	 */
	public static final VariableDirection IN = new VariableDirection();
	
	/**
	 * Denotes a variable coming out of the service.
	 */
	public static final VariableDirection OUT = new VariableDirection();
	
	/**
	 * Only a case-insensitive "in" or null gives IN; any other text, even a misspelling, gives
	 * OUT.
	 */
	public static VariableDirection valueOf(String s)
	{
		if (s == null)
			return IN;
		
		if ("in".equalsIgnoreCase(s))
			return IN;
		else
			return OUT;
	}
	
	/**
	 * Every instance other than IN prints as OUT.
	 */
	public String toString()
	{
		if (this == IN)
		{
			return "IN";
		}
		else
		{
			return "OUT";
		}
	}

}
