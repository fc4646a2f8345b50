// Part of the stand-in for the management framework's directory service (this project does not hold it):
// the attribute set of an element, and the nested sets in it.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.AttributeSetTypeException;
import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.Reference;
import com.bradetec.mf.common.config.query.AttributeName;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AttributeSet implements IAttributeSet, Serializable
{
    final Map<String, Object> m_values = new LinkedHashMap<String, Object>();
    final Element m_owner;

    AttributeSet(Element owner)
    {
        m_owner = owner;
    }

    public Object getAttribute(String name)
    {
        return m_values.get(name);
    }

    public Object getAttribute(AttributeName name)
    {
        Object value = this;
        for (String component : name.getComponents())
        {
            if (!(value instanceof AttributeSet))
                return null;
            value = ((AttributeSet) value).m_values.get(component);
        }
        return value;
    }

    public HashMap getAttributes()
    {
        return new HashMap<String, Object>(m_values);
    }

    void set(String name, Object value) throws ReadOnlyException, AttributeSetTypeException
    {
        m_owner.checkWritable();
        Object old = m_values.get(name);
        if (old != null && value != null && old.getClass() != value.getClass())
            throw new AttributeSetTypeException("Attribute " + name + " holds a " + old.getClass().getName());
        m_values.put(name, value);
    }

    public void setStringAttribute(String name, String value) throws ReadOnlyException, AttributeSetTypeException
    {
        set(name, value);
    }

    public void setBooleanAttribute(String name, Boolean value) throws ReadOnlyException, AttributeSetTypeException
    {
        set(name, value);
    }

    public void setIntegerAttribute(String name, Integer value) throws ReadOnlyException, AttributeSetTypeException
    {
        set(name, value);
    }

    public void setLongAttribute(String name, Long value) throws ReadOnlyException, AttributeSetTypeException
    {
        set(name, value);
    }

    public void setBytesAttribute(String name, byte[] value) throws ReadOnlyException, AttributeSetTypeException
    {
        set(name, value);
    }

    public void setReferenceAttribute(String name, Reference value) throws ReadOnlyException, AttributeSetTypeException
    {
        set(name, value);
    }

    public IAttributeSet createAttributeSet(String name) throws ReadOnlyException, AttributeSetTypeException
    {
        AttributeSet set = new AttributeSet(m_owner);
        set(name, set);
        return set;
    }

    public IAttributeList createAttributeList(String name) throws ReadOnlyException, AttributeSetTypeException
    {
        AttributeList list = new AttributeList(m_owner);
        set(name, list);
        return list;
    }

    public Object deleteAttribute(String name) throws ReadOnlyException
    {
        m_owner.checkWritable();
        return m_values.remove(name);
    }

    AttributeSet copy(Element owner)
    {
        AttributeSet copy = new AttributeSet(owner);
        for (Map.Entry<String, Object> e : m_values.entrySet())
            copy.m_values.put(e.getKey(), copyValue(e.getValue(), owner));
        return copy;
    }

    static Object copyValue(Object value, Element owner)
    {
        if (value instanceof AttributeSet)
            return ((AttributeSet) value).copy(owner);
        if (value instanceof AttributeList)
            return ((AttributeList) value).copy(owner);
        if (value instanceof byte[])
            return ((byte[]) value).clone();
        return value;
    }

    static boolean sameValue(Object a, Object b)
    {
        if (a instanceof byte[] && b instanceof byte[])
            return Arrays.equals((byte[]) a, (byte[]) b);
        return a == null ? b == null : a.equals(b);
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof AttributeSet))
            return false;
        Map<String, Object> other = ((AttributeSet) o).m_values;
        if (!m_values.keySet().equals(other.keySet()))
            return false;
        for (Map.Entry<String, Object> e : m_values.entrySet())
        {
            if (!sameValue(e.getValue(), other.get(e.getKey())))
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        return m_values.keySet().hashCode();
    }

    public String toString()
    {
        return m_values.toString();
    }
}
