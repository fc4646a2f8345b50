// Stand-in for From of the management framework's directory-service queries, which this project does not
// hold: where a query looks: a folder, or every element of a type.
package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.Element;

import java.util.List;

public abstract class From
{
    /** The elements of the store that the query looks at. */
    public abstract List<Element> elements(DirectoryStore store) throws DirectoryServiceException;
}
