// Stand-in for InvokeTimeoutException of the management framework, which this project does not hold:
// a request that got no answer in time.
package com.bradetec.mf.comm;

public class InvokeTimeoutException extends Exception
{
    public InvokeTimeoutException(String message)
    {
        super(message);
    }
}
