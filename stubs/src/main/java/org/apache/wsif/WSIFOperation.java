// Stand-in for WSIF's WSIFOperation (org.apache.wsif is not served on Maven Central): one operation of a
// port, made by a provider; it makes its messages and runs with a context message.
package org.apache.wsif;

public interface WSIFOperation
{
    WSIFMessage createInputMessage();

    WSIFMessage createInputMessage(String name);

    WSIFMessage createOutputMessage();

    WSIFMessage createOutputMessage(String name);

    WSIFMessage createFaultMessage();

    WSIFMessage createFaultMessage(String name);

    /** Runs the operation; the outcome goes into the output message, a failure into the fault message. */
    boolean executeRequestResponseOperation(WSIFMessage input, WSIFMessage output, WSIFMessage fault) throws WSIFException;

    void executeInputOnlyOperation(WSIFMessage input) throws WSIFException;

    /** A copy of the context message (an empty one when none was set). */
    WSIFMessage getContext() throws WSIFException;

    void setContext(WSIFMessage context);

    void close() throws WSIFException;
}
