// Stand-in for WSIF's default message (org.apache.wsif is not served on Maven Central): a WSIFMessage
// keeping its parts in a map by name, in the order they were set. Primitive parts are kept boxed.
package org.apache.wsif.base;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.wsif.WSIFException;
import org.apache.wsif.WSIFMessage;

public class WSIFDefaultMessage implements WSIFMessage
{
    private String m_name;
    private final Map<String, Object> m_parts = new LinkedHashMap<String, Object>();

    public WSIFDefaultMessage(String name)
    {
        m_name = name;
    }

    /** A copy of the message, holding the same part values. */
    public WSIFDefaultMessage(WSIFMessage message)
    {
        m_name = message.getName();
        if (message instanceof WSIFDefaultMessage)
            m_parts.putAll(((WSIFDefaultMessage) message).m_parts);
    }

    public String getName()
    {
        return m_name;
    }

    public void setName(String name)
    {
        m_name = name;
    }

    public Iterator getPartNames()
    {
        return m_parts.keySet().iterator();
    }

    public Iterator getParts()
    {
        return m_parts.values().iterator();
    }

    public void setParts(Map parts)
    {
        m_parts.clear();
        if (parts != null)
            m_parts.putAll(parts);
    }

    public Object getObjectPart(String name) throws WSIFException
    {
        return m_parts.get(name);
    }

    public void setObjectPart(String name, Object part) throws WSIFException
    {
        m_parts.put(name, part);
    }

    private Object part(String name, Class type) throws WSIFException
    {
        Object value = m_parts.get(name);
        if (!type.isInstance(value))
            throw new WSIFException("Part " + name + " of message " + m_name + " is no " + type.getSimpleName() + ": " + value);
        return value;
    }

    public int getIntPart(String name) throws WSIFException
    {
        return ((Number) part(name, Number.class)).intValue();
    }

    public void setIntPart(String name, int part)
    {
        m_parts.put(name, Integer.valueOf(part));
    }

    public long getLongPart(String name) throws WSIFException
    {
        return ((Number) part(name, Number.class)).longValue();
    }

    public void setLongPart(String name, long part)
    {
        m_parts.put(name, Long.valueOf(part));
    }

    public short getShortPart(String name) throws WSIFException
    {
        return ((Number) part(name, Number.class)).shortValue();
    }

    public void setShortPart(String name, short part)
    {
        m_parts.put(name, Short.valueOf(part));
    }

    public byte getBytePart(String name) throws WSIFException
    {
        return ((Number) part(name, Number.class)).byteValue();
    }

    public void setBytePart(String name, byte part)
    {
        m_parts.put(name, Byte.valueOf(part));
    }

    public char getCharPart(String name) throws WSIFException
    {
        return ((Character) part(name, Character.class)).charValue();
    }

    public void setCharPart(String name, char part)
    {
        m_parts.put(name, Character.valueOf(part));
    }

    public float getFloatPart(String name) throws WSIFException
    {
        return ((Number) part(name, Number.class)).floatValue();
    }

    public void setFloatPart(String name, float part)
    {
        m_parts.put(name, Float.valueOf(part));
    }

    public double getDoublePart(String name) throws WSIFException
    {
        return ((Number) part(name, Number.class)).doubleValue();
    }

    public void setDoublePart(String name, double part)
    {
        m_parts.put(name, Double.valueOf(part));
    }

    public boolean getBooleanPart(String name) throws WSIFException
    {
        return ((Boolean) part(name, Boolean.class)).booleanValue();
    }

    public void setBooleanPart(String name, boolean part)
    {
        m_parts.put(name, Boolean.valueOf(part));
    }
}
