package com.bradetec.xq.service.xcbr;

/**
 * Thrown when XCBR routing rules cannot be read, built or evaluated.
 */
public class RoutingRuleException extends Exception
{
	/**
	 * For faults found without an underlying exception, such as a missing expression argument.
	 */
	public RoutingRuleException(String argMessage)
	{
		super(argMessage);
	}

	public RoutingRuleException(Throwable argCause)
	{
		super(argCause);
	}

	public RoutingRuleException(String argMessage, Throwable argCause)
	{
		super(argMessage, argCause);
	}
}
