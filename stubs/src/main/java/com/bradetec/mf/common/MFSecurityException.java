// Stand-in for MFSecurityException of the management framework (its container, directory service and management API), which this project does not hold.
// Only the members that the ESB's parts call.
package com.bradetec.mf.common;

import com.bradetec.mf.common.MFException;

public class MFSecurityException extends MFException
{
    public MFSecurityException(String message)
    {
        super(message);
    }
}
