/*
 * Resolves an operation by name alone or by port type, name and SOAP action, and can be closed.
 */
package com.bradetec.xqimpl.invk;

public interface ESBEndpoint {
    public abstract ESBOperation getOperation(String operationName) throws ESBException;
    public abstract ESBOperation getOperation(String portType, String operationName, String soapAction) throws ESBException;
	public abstract void close() throws ESBException;
}
