// Stand-in for DirectoryDoesNotExistException of the management framework's directory service, which this project
// does not hold.
package com.bradetec.mf.common.dirconfig;

public class DirectoryDoesNotExistException extends DirectoryServiceException
{
    public DirectoryDoesNotExistException(String message)
    {
        super(message);
    }
}
