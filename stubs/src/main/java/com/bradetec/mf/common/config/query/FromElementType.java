// Stand-in for FromElementType of the management framework's directory-service queries, which this project does not
// hold: a query over every element of one type, in all folders.
package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.Element;
import com.bradetec.mf.common.dirconfig.IDirIdentity;

import java.util.ArrayList;
import java.util.List;

public class FromElementType extends From
{
    private final String m_type;

    public FromElementType(String type)
    {
        m_type = type;
    }

    public List<Element> elements(DirectoryStore store) throws DirectoryServiceException
    {
        List<Element> result = new ArrayList<Element>();
        collect(store, "/", result);
        return result;
    }

    private void collect(DirectoryStore store, String dir, List<Element> result) throws DirectoryServiceException
    {
        for (IElementIdentity id : store.listElements(dir))
        {
            if (m_type.equals(id.getType()))
                result.add(store.getElement(id.getName()));
        }
        for (IDirIdentity sub : store.listDirectories(dir))
            collect(store, sub.getName(), result);
    }
}
