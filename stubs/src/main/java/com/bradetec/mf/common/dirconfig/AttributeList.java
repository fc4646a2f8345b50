// Part of the stand-in for the management framework's directory service (this project does not hold it):
// an attribute list in an element.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IAttributeList;
import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.Reference;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttributeList implements IAttributeList, Serializable
{
    final List<Object> m_items = new ArrayList<Object>();
    final Element m_owner;

    AttributeList(Element owner)
    {
        m_owner = owner;
    }

    public int getCount()
    {
        return m_items.size();
    }

    public Object getItem(int index)
    {
        return m_items.get(index);
    }

    public ArrayList getItems()
    {
        return new ArrayList<Object>(m_items);
    }

    void add(Object value) throws ReadOnlyException
    {
        m_owner.checkWritable();
        m_items.add(value);
    }

    public void addBooleanItem(Boolean value) throws ReadOnlyException
    {
        add(value);
    }

    public void addReferenceItem(Reference value) throws ReadOnlyException
    {
        add(value);
    }

    public IAttributeSet addNewAttributeSetItem() throws ReadOnlyException
    {
        AttributeSet set = new AttributeSet(m_owner);
        add(set);
        return set;
    }

    public IAttributeList addNewAttributeListItem() throws ReadOnlyException
    {
        AttributeList list = new AttributeList(m_owner);
        add(list);
        return list;
    }

    public Object deleteAttributeItem(int index) throws ReadOnlyException
    {
        m_owner.checkWritable();
        return m_items.remove(index);
    }

    AttributeList copy(Element owner)
    {
        AttributeList copy = new AttributeList(owner);
        for (Object item : m_items)
            copy.m_items.add(AttributeSet.copyValue(item, owner));
        return copy;
    }

    public boolean equals(Object o)
    {
        if (!(o instanceof AttributeList) || ((AttributeList) o).m_items.size() != m_items.size())
            return false;
        for (int i = 0; i < m_items.size(); i++)
        {
            if (!AttributeSet.sameValue(m_items.get(i), ((AttributeList) o).m_items.get(i)))
                return false;
        }
        return true;
    }

    public int hashCode()
    {
        return m_items.size();
    }

    public String toString()
    {
        return m_items.toString();
    }
}
