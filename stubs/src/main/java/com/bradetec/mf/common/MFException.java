// Stand-in for MFException of the management framework, which this project does not hold: a failed
// framework operation.
package com.bradetec.mf.common;

public class MFException extends Exception
{
    public MFException(String message)
    {
        super(message);
    }
}
