package com.bradetec.xqimpl.invk;

/**
 * Interface for ESB Operations.  These represent the "operations" belonging to a "port type".
 * A "port type" is an interface for a logical "process".
 *
 */
public interface ESBOperation {
    /**
     * Create input object for an operation.
     *
     * @return The new ESBMessageContext object.
     * @exception ESBException thrown if the context cannot be created.
     */
    public abstract ESBMessageContext createESBMessageContext() throws ESBException;
    
	/**
	* Sends a request for this operation using the given message context.
	*
	*@exception ESBException    thrown if the send fails.
	*@exception ESBInvkException    thrown for faults raised by the invocation.
        */
    public abstract void send(ESBMessageContext argMessageIn) throws ESBException, ESBInvkException;

    /**
     * Calls this operation using the given message context.
     *
     *@exception ESBException    thrown if the call fails.
     *@exception ESBInvkException    thrown for faults raised by the invocation.
     */
    public abstract void call(ESBMessageContext argMessageIn) throws ESBException, ESBInvkException;
    
}
