// Stand-in for FromDirectory of the management framework's directory-service queries, which this project does not
// hold: a query over the elements of one folder.
package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.Element;

import java.util.ArrayList;
import java.util.List;

public class FromDirectory extends From
{
    private final String m_directory;

    public FromDirectory(String directory)
    {
        m_directory = directory;
    }

    public List<Element> elements(DirectoryStore store) throws DirectoryServiceException
    {
        List<Element> result = new ArrayList<Element>();
        for (IElementIdentity id : store.listElements(m_directory))
            result.add(store.getElement(id.getName()));
        return result;
    }
}
