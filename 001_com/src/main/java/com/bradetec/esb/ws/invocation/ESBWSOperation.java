package com.bradetec.esb.ws.invocation;

import java.util.List;

/**
 * Represents an operation on a service and can be used to obtain JavaScript commands for invoking the operation
 * or for processing its response.
 */
public interface ESBWSOperation extends BaseOperation {
    /**
     * Returns the command for invoking this operation.
     */
    public ESBWSCommand getInvocationCommand() throws ESBWSException;

    /**
     * Returns the command for this operation's response.
     */
    public ESBWSCommand getResponseCommand() throws ESBWSException;

    /**
     * Returns the command for this operation's fault.
     *
     * @param fault The fault to use to reference a fault definition, if it exists
     */
    public ESBWSCommand getFaultCommand(ESBWSFaultInfo fault) throws ESBWSException;

    /**
     * Returns the command for unwrapping this operation.
     */
    public ESBWSCommand getUnwrapCommand() throws ESBWSException;

    /**
     * Returns <code>true</code> if the given URI and name refer to an element.
     * @param uri   The URI of the element or type
     * @param name  The local name of the element or type
     */
    public boolean isElement(String uri, String name) throws ESBWSException;

    /**
     * Returns the policy that is to be sent in the SOAP request.
     */
    public String getEffectivePolicy() throws ESBWSException;

    /**
     * Returns the faults associated with this operation.
     */
    public List getFaults();
}
