// Stand-in for the directory-service context that the management framework hands a handler plug-in
// (this project does not hold it): read access to the directory service's elements.
package com.bradetec.mf.common.config;

import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;

public interface IDSContext
{
    IDirElement getElement(String name) throws DirectoryServiceException;
}
