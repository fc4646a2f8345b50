/*
 * Base IOException for this transport, so its failures can be caught alongside ordinary I/O
 * errors.
 */
package com.bradetec.esb.jeri;

import java.io.IOException;

public class JERIException extends IOException
{
	private static final long serialVersionUID = 5199938692127920810L;

	public JERIException(String msg) {
		super(msg);
	}
}
