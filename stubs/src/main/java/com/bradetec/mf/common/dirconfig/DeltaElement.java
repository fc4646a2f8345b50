// Part of the stand-in for the management framework's directory service (this project does not hold it):
// the changes made to a stored element, with the element as it is after them.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IDeltaAttributeSet;
import com.bradetec.mf.common.config.IElementIdentity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DeltaElement implements IDeltaDirElement, IDeltaAttributeSet, Serializable
{
    final Element m_after;
    private final List<String> m_modified = new ArrayList<String>();

    DeltaElement(Element after, AttributeSet before)
    {
        m_after = after;
        Map<String, Object> now = after.m_attributes.m_values;
        for (Map.Entry<String, Object> e : now.entrySet())
        {
            if (!AttributeSet.sameValue(e.getValue(), before.m_values.get(e.getKey())))
                m_modified.add(e.getKey());
        }
        for (String name : before.m_values.keySet())
        {
            if (!now.containsKey(name))
                m_modified.add(name);
        }
    }

    /** The changes that turned one stored version of an element into another. */
    public static DeltaElement between(Element before, Element after)
    {
        return new DeltaElement(after.copy(), before.m_attributes);
    }

    public IElementIdentity getIdentity()
    {
        return m_after.getIdentity();
    }

    public IDeltaAttributeSet getDeltaAttributes()
    {
        return this;
    }

    public String[] getModifiedAttributesNames()
    {
        return m_modified.toArray(new String[0]);
    }

    public Object getNewValue(String name)
    {
        return m_after.m_attributes.getAttribute(name);
    }
}
