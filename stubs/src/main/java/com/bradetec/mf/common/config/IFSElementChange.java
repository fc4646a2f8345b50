// Stand-in for IFSElementChange of the management framework, which this project does not hold: the change
// of a file in the directory service's file system.
package com.bradetec.mf.common.config;

public interface IFSElementChange
{
    int getChangeType();

    String getLogicalPath();
}
