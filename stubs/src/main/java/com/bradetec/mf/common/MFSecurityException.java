// Stand-in for MFSecurityException of the management framework, which this project does not hold:
// a connection the framework refused for its credentials.
package com.bradetec.mf.common;

import com.bradetec.mf.common.MFException;

public class MFSecurityException extends MFException
{
    public MFSecurityException(String message)
    {
        super(message);
    }
}
