// Stand-in for IIdentity of the management framework's directory service, which this project does not hold:
// the name of a directory-service entry (element or folder).
package com.bradetec.mf.common.config;

public interface IIdentity
{
    String getName();

    String[] getNameComponents();
}
