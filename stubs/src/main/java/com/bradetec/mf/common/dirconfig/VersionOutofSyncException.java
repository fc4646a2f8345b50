// Stand-in for VersionOutofSyncException of the management framework's directory service, which this project
// does not hold.
package com.bradetec.mf.common.dirconfig;

public class VersionOutofSyncException extends DirectoryServiceException
{
    public VersionOutofSyncException(String message)
    {
        super(message);
    }
}
