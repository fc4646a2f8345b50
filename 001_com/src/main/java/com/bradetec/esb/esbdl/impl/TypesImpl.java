/*
 * Groups the schema child elements of a types element by their targetNamespace. Schemas that share
 * a namespace are kept in one list, in document order. The no-argument constructor leaves the map
 * null, so getSchemaMap returns null for such an instance.
 */
package com.bradetec.esb.esbdl.impl;

import com.bradetec.esb.esbdl.EsbdlException;
import com.bradetec.esb.esbdl.Types;
import com.bradetec.xqimpl.util.DOMUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public class TypesImpl implements Types
{
	private Map<String, List<Element>> m_schemaMap;
	
	public TypesImpl()
	{
		
	}
	
    public TypesImpl(Element typesElem)
    {
        try
        {
            m_schemaMap = new HashMap<String, List<Element>>();
            List schemaNodes = DOMUtils.getImmediateChildElementsByName(typesElem, "schema");
            Iterator<Element> iter = schemaNodes.iterator();
            while (iter.hasNext())
            {
                Element schemaElem = iter.next();
                
                // A schema without a targetNamespace attribute gets an empty string from DOM
                // getAttribute, so it is grouped under the "" key.
                String targetNamespace = schemaElem.getAttribute("targetNamespace");
                if (targetNamespace == null)
                {
                	targetNamespace = "";
                }
                if (m_schemaMap.get(targetNamespace) == null)
                {
                	m_schemaMap.put(targetNamespace, new ArrayList<Element>());
                }
                m_schemaMap.get(targetNamespace).add(schemaElem);
            }
        }
        catch (Throwable e)
        {
            // Any failure while grouping is rethrown as an EsbdlException with the caught error's
            // message and cause.
            throw new EsbdlException(e.getMessage(), e.getCause());
        }
    }

	public Map<String, List<Element>> getSchemaMap()
	{
		return m_schemaMap;
	}
}
