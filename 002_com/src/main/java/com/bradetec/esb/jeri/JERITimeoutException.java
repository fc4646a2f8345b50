/*
 * Raised when neither a reply nor an answer to a ping arrives.
 */
package com.bradetec.esb.jeri;

public class JERITimeoutException extends JERIException
{
	private static final long serialVersionUID = -7767242112973490935L;

	public JERITimeoutException(String msg) {
		super(msg);
	}
}
