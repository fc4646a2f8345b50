// Stand-in for the management console's configuration API (com.bradetec.ma.mgmtapi.config): a management call
// failed.
package com.bradetec.ma.mgmtapi.config;

public class MgmtException extends Exception
{
    public MgmtException(String message)
    {
        super(message);
    }

    public MgmtException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
