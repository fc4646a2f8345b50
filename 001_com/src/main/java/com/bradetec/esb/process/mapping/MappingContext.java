/*
 * Scratch store for one mapping run. It holds the service context and a map of cached objects that
 * mapping rules add, look up and remove by any key.
 */
package com.bradetec.esb.process.mapping;

import com.bradetec.xq.XQServiceContext;

import java.util.HashMap;
import java.util.Map;

public class MappingContext
{
    /**
     * Keys are matched by equals and hashCode. A key stored with a null value looks the same to
     * getObject as a key that is missing.
     */
    private Map<Object, Object>  m_cachedObjects = new HashMap<Object, Object>(); 
    private XQServiceContext m_context;

    public void setServiceContext(XQServiceContext serviceContext) 
    {
       m_context = serviceContext;
    }

    public XQServiceContext getServiceContext() {
        return m_context;
    }
    
    public void addObject(Object key, Object objectValue)
    {
        m_cachedObjects.put(key, objectValue);
    }
    
    public void clearAll()
    {
        m_cachedObjects.clear();
    }
    
    public Object getObject(Object key, boolean isFatal)
    {
        Object val = m_cachedObjects.get(key);
        // When isFatal is true, a missing or null value throws IllegalStateException; when it is
        // false, the caller gets null.
        if (val == null && isFatal)
        {
            throw new IllegalStateException("Cannot find value for " + key + " in mapping context"); 
        }
        return val;
    }
    
    public void removeObject(Object key)
    {
       m_cachedObjects.remove(key);
    }
}
