package com.bradetec.esb.service.common;

/**
 * The parameters of a service, read by name: plain text parameters, the reference (URL) of a
 * parameter that points at a resource, and XML parameters as objects.
 */
public interface SFCParameters
{
	public boolean contains(String name);

	/**
	 * The text value of the parameter, or null.
	 */
	public String getParameter(String name);

	/**
	 * Surrounding spaces are allowed; a missing value or a value that is not an integer throws.
	 */
	public int getIntParameter(String name) throws SFCServiceException;

	/**
	 * False for a missing parameter and for any text but "true" in any case.
	 */
	public boolean getBooleanParameter(String name);

	/**
	 * The URL the parameter refers to, or null if it refers to none.
	 */
	public String getReference(String name) throws SFCServiceException;

	/**
	 * The parameter's value: a DOM node for an XML parameter, else its text.
	 */
	public Object getParameterObject(String name) throws SFCServiceException;
}
