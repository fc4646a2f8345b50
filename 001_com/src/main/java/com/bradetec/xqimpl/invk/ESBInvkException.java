package com.bradetec.xqimpl.invk;

/**
 * Subclasses must render the fault as XML text for return to the caller.
 */
public abstract class ESBInvkException extends Exception {

    public ESBInvkException(String argReason) {
        super(argReason);
    }

	/**
	 * @return A String stored in DOM format.
	 */
	abstract public String getAsXML() throws Exception ;
}
