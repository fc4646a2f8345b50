package com.bradetec.esb.client;

/**
 * This exception indicates some type of exception in the communication with the
 * ESB.
 * 
 */

public class ESBClientException extends Exception {

	private static final long serialVersionUID = 2006323962887037138L;

	/**
	 * Wraps failures in communicating with the ESB; the nested form keeps the original cause.
	 */
	public ESBClientException() {
		super();
	}

	public ESBClientException(String s) {
		super(s);
	}

	public ESBClientException(Throwable nested) {
		super(nested);
	}

	public ESBClientException(String s, Throwable nested) {
		super(s, nested);
	}
}
