// Stand-in for IValidator of the management framework, which this project does not hold:
// a directory-service validator plug-in; as a trigger the directory service tells it of the deleted
// elements of the types it names (see DirectoryServiceProxy).
package com.bradetec.mf.common.config;

import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.IDirElement;

public interface IValidator
{
    String[] getElementTypesValidated();

    void onDelete(ITriggerDSContext context, IDirElement[] elements) throws DirectoryServiceException;
}
