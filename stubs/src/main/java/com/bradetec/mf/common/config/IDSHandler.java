// Stand-in for IDSHandler of the management framework, which this project does not hold:
// a directory-service handler plug-in, which answers for the names under the folder it is declared for
// (see DirectoryServiceProxy) and reads the rest of the directory service through the context it is given.
package com.bradetec.mf.common.config;

import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;

public interface IDSHandler
{
    void setDSContext(IDSContext dsContext);

    IDirElement getElement(String name) throws DirectoryServiceException;

    IIdentity[] listAll(String name) throws DirectoryServiceException;
}
