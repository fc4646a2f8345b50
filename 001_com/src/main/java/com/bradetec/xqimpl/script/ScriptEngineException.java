package com.bradetec.xqimpl.script;

import com.bradetec.xqimpl.util.MessageFormatter;

/**
 *
 * Exception class for exceptions thrown from the ScriptEngine.
 *
 * 
 */
public class ScriptEngineException extends Exception
{
	public static final String ERRORS = "com.bradetec.xqimpl.script.ScriptEngineErrors";  
	private int m_errorCode;

	/**
	 * Construct a ScriptEngineException with the specified message and parameters.
	 *
	 * @param aMessage the message.
	 * @param parameters the optional parameters for the message.
	 */
	public ScriptEngineException(String resourceBundleBaseName, String aMessage, Object[] parameters, int errorCode)
	{
		// aMessage is a key resolved against the resource bundle at construction, with the
		// parameters substituted. The formatted text is what getMessage() returns.
		super( MessageFormatter.formatMessage(resourceBundleBaseName, aMessage, parameters ) );
		m_errorCode = errorCode;
	}

	public ScriptEngineException(String aMessage, Object[] parameters, int errorCode)
	{
		this(ERRORS, aMessage, parameters, errorCode);
	}

	public ScriptEngineException(String aMessage, int errorCode)
	{
		this(ERRORS, aMessage, null, errorCode);
	}

	/**
	 * Set the linked exception for the exception.
	 */
	public void setLinkedException( Throwable t)
	{
		// Backed by initCause, so it can be called at most once per exception. A second call
		// throws IllegalStateException.
		initCause( t );
	}

	/**
	 * Retrieve the linked exception.
	 */
	public Throwable getLinkedException()
	{
		return getCause();
	}

	/**
	 * return the error code for this exception.
	 */
	public int getErrorCode()
	{
		return m_errorCode;
	}

	/**
	 * Several codes share a value, so getErrorCode() alone cannot tell, for example, PARSING_ERROR
	 * from TRANSFORMATION_ERROR (both 1).
	 */
	public final static int EXTERNAL_ERROR = 0;
	public final static int TRANSFORMATION_ERROR = 1;
	public final static int PARSING_ERROR = 1;
	public final static int INVALID_BYTE_ARRAY_CONVERSION = 2;
    public final static int UNKNOWN_XML_SCHEMA_TYPE = 2;
    public final static int VALIDATION_ERROR = 2;
    public final static int TYPE_MISMATCH = 2;
}
