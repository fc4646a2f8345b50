// Stand-in for WSIF's WSIFPort (org.apache.wsif is not served on Maven Central): a port of a service as a
// provider handles it; it makes the port's operations and carries a context message for them.
package org.apache.wsif;

public interface WSIFPort
{
    WSIFOperation createOperation(String operationName) throws WSIFException;

    WSIFOperation createOperation(String operationName, String inputName, String outputName) throws WSIFException;

    /** A copy of the port's context message (an empty one when none was set). */
    WSIFMessage getContext() throws WSIFException;

    void setContext(WSIFMessage context) throws WSIFException;

    void close() throws WSIFException;
}
