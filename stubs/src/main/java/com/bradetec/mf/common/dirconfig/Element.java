// Part of the stand-in for the management framework's directory service (this project does not hold it):
// a configuration element. An element read from the store remembers what it was, so that doneUpdate()
// hands back only its changes.
package com.bradetec.mf.common.dirconfig;

import com.bradetec.mf.common.config.IAttributeSet;
import com.bradetec.mf.common.config.IBasicElement;
import com.bradetec.mf.common.config.IElementIdentity;
import com.bradetec.mf.common.config.ReadOnlyException;
import com.bradetec.mf.common.config.query.AttributeName;

import java.io.Serializable;

public class Element implements IDirElement, Serializable
{
    final Identity m_identity;
    AttributeSet m_attributes;
    /** What the element was when read from the store; null for an element not stored yet. */
    AttributeSet m_stored;
    boolean m_readOnly;

    Element(String name, String type, String release)
    {
        m_identity = new Identity(name, type, release, 0);
        m_attributes = new AttributeSet(this);
    }

    public IElementIdentity getIdentity()
    {
        return m_identity;
    }

    public IAttributeSet getAttributes()
    {
        return m_attributes;
    }

    public Object getAttribute(AttributeName name)
    {
        return m_attributes.getAttribute(name);
    }

    public void setName(String name)
    {
        m_identity.m_name = name;
    }

    void checkWritable() throws ReadOnlyException
    {
        if (m_readOnly)
            throw new ReadOnlyException(m_identity.getName() + " is read-only");
    }

    public IBasicElement doneUpdate() throws ReadOnlyException
    {
        checkWritable();
        if (m_stored == null)
            return this;
        DeltaElement delta = new DeltaElement(copy(), m_stored);
        m_stored = m_attributes.copy(this);
        return delta;
    }

    /** A copy that can be changed and stored again. */
    Element copy()
    {
        Element copy = new Element(m_identity.getName(), m_identity.getType(), m_identity.m_release);
        copy.m_identity.m_version = m_identity.m_version;
        copy.m_attributes = m_attributes.copy(copy);
        copy.m_stored = m_stored == null ? null : m_stored.copy(copy);
        return copy;
    }

    public long getVersion()
    {
        return m_identity.m_version;
    }

    public String toString()
    {
        return m_identity.getName() + m_attributes;
    }
}
