// Stand-in for DirectoryServiceException of the management framework's directory service, which this
// project does not hold: a failed directory-service operation, with the error that caused it.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.MFException;

public class DirectoryServiceException extends MFException
{
    private Exception m_linked;

    public DirectoryServiceException(String message)
    {
        super(message);
    }

    public void setLinkedException(Exception linked)
    {
        m_linked = linked;
    }

    public Throwable getCause()
    {
        return m_linked;
    }
}
