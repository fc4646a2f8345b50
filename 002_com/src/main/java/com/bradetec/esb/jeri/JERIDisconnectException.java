/*
 * Wraps an invalid-destination failure; initCause attaches the cause because the superclass
 * constructor takes only a message.
 */
package com.bradetec.esb.jeri;

public final class JERIDisconnectException extends JERIException
{
	private static final long serialVersionUID = 507800179153767522L;

	public JERIDisconnectException(String msg, Throwable cause) {
		super(msg);
		this.initCause(cause);
	}
}
