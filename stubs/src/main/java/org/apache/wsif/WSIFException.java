// Stand-in for WSIF's WSIFException (the Web Services Invocation Framework, org.apache.wsif, is not served
// on Maven Central): the failure of a web-service invocation step. It is a remote exception, as the
// providers' invocations handle a failed step together with the other remote failures of a call.
package org.apache.wsif;

import java.rmi.RemoteException;

public class WSIFException extends RemoteException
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
