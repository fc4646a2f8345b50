package com.bradetec.esb.client;

/**
 * This exception indicates a client timed out while attempting to do
 * something with the ESB.
 * 
 */

public class ESBClientTimeoutException extends ESBClientException {

	/**
	 * Only a no-argument constructor exists, so a timeout carries no message or cause.
	 */
	private static final long serialVersionUID = 2640436108375615434L;
}
