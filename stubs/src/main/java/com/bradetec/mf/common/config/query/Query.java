// Stand-in for Query of the management framework's directory-service queries, which this project does not
// hold: a query: where to look and which elements to keep.
package com.bradetec.mf.common.config.query;

import com.bradetec.mf.common.dirconfig.DirectoryServiceException;
import com.bradetec.mf.common.dirconfig.DirectoryStore;
import com.bradetec.mf.common.dirconfig.Element;

import java.util.ArrayList;
import java.util.List;

public class Query
{
    private From m_from;
    private Where m_where;

    public void setFrom(From from)
    {
        m_from = from;
    }

    public void setWhere(Where where)
    {
        m_where = where;
    }

    public List<Element> run(DirectoryStore store) throws DirectoryServiceException
    {
        List<Element> result = new ArrayList<Element>();
        for (Element e : m_from.elements(store))
        {
            if (e != null && (m_where == null || m_where.matches(e)))
                result.add(e);
        }
        return result;
    }
}
