// Stand-in for WSIF's WSIFException (the Web Services Invocation Framework, org.apache.wsif, is not served
// on Maven Central): the failure of a web-service invocation step.
package org.apache.wsif;

public class WSIFException extends Exception
{
    public WSIFException(String message)
    {
        super(message);
    }

    public WSIFException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
