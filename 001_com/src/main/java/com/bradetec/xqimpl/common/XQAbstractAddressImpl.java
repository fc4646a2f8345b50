package com.bradetec.xqimpl.common;

import com.bradetec.xq.XQAddress;
import com.bradetec.xqimpl.config.XQProcessConfig;

/**
 * Base of the addresses: a name, a type (0 endpoint, 1 service, 2 process, 3 reply-to, 4 expression) and,
 * for a step of a process, the step name. Its string form is "TYPE:name" or
 * "TYPE:name:step" (the step may itself hold ':'-separated components), which the String
 * constructor reads back.
 */
public class XQAbstractAddressImpl implements XQAddress
{
    /**
     * Each name's index is its type number; getTypeAsInt and getTypeAsString depend on this order.
     */
    private static final String[] TYPE_NAMES = { "ENDPOINT", "SERVICE", "PROCESS", "REPLY_TO", "EXPRESSION" };

    protected String m_name;
    protected int m_type;
    protected String m_stepName;

    public XQAbstractAddressImpl(String name, int type)
    {
        this(name, type, null);
    }

    public XQAbstractAddressImpl(String name, int type, String stepName)
    {
        m_name = name;
        m_type = type;
        m_stepName = stepName;
    }

    /**
     * An address of a step definition, its type given by name (ENDPOINT, ..., EXPRESSION).
     */
    public XQAbstractAddressImpl(String name, String type, String stepName)
    {
        // Throws IllegalArgumentException for an unknown type name before any field is set.
        this(name, getTypeAsInt(type), stepName);
    }

    /**
     * A copy of the name, type and, for process addresses, the step of another address.
     */
    public XQAbstractAddressImpl(XQAddress address)
    {
        // Other XQAddress implementations carry no step, so the copy of one has none.
        this(address.getName(), address.getType(),
             address instanceof XQAbstractAddressImpl ? ((XQAbstractAddressImpl)address).getStepName() : null);
    }

    /**
     * Reads the string form "TYPE:name[:step]".
     *
     * @throws IllegalArgumentException when the type is missing or unknown
     */
    public XQAbstractAddressImpl(String address)
    {
        int colon = address.indexOf(':');
        if (colon < 0)
        {
            throw new IllegalArgumentException("Address '" + address + "' is not of the form TYPE:name");
        }
        // The type is trimmed and upper-cased, so "process:P1" reads as type 2.
        m_type = getTypeAsInt(address.substring(0, colon).trim().toUpperCase());
        String rest = address.substring(colon + 1);
        // Only process addresses split off a step, at the first colon after the type:
        // "PROCESS:p:a:b" gives name "p" and step "a:b", while "SERVICE:s:x" keeps the name "s:x".
        int stepColon = m_type == 2 ? rest.indexOf(':') : -1;
        m_name = stepColon < 0 ? rest : rest.substring(0, stepColon);
        m_stepName = stepColon < 0 ? null : rest.substring(stepColon + 1);
    }

    /**
     * The type number of a type name (ENDPOINT, SERVICE, PROCESS, REPLY_TO, EXPRESSION).
     *
     * @throws IllegalArgumentException for another name
     */
    public static int getTypeAsInt(String typeName)
    {
        for (int i = 0; i < TYPE_NAMES.length; i++)
        {
            if (TYPE_NAMES[i].equals(typeName))
            {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown address type " + typeName);
    }

    public String getName()
    {
        return m_name;
    }

    public int getType()
    {
        return m_type;
    }

    public String getTypeAsString()
    {
        // A number outside the table is printed as the number itself.
        return m_type >= 0 && m_type < TYPE_NAMES.length ? TYPE_NAMES[m_type] : String.valueOf(m_type);
    }

    public String getStepName()
    {
        return m_stepName;
    }

    protected void setStepNameInternal(String stepName)
    {
        m_stepName = stepName;
    }

    /**
     * False for a step name component that is reserved: "itinerary", the name every itinerary
     * configuration answers to, so a step of that name could not be told from an itinerary.
     */
    protected static boolean isLegalStepName(String name)
    {
        return !"itinerary".equals(name);
    }

    /**
     * The process configuration a process address stands for; none for other addresses.
     */
    public XQProcessConfig getProcess()
    {
        return null;
    }

    public boolean isContinueAsDynamicProcess()
    {
        return false;
    }

    public boolean equals(Object other)
    {
        if (!(other instanceof XQAbstractAddressImpl))
        {
            return false;
        }
        XQAbstractAddressImpl address = (XQAbstractAddressImpl)other;
        return m_type == address.m_type && equal(m_name, address.m_name) && equal(m_stepName, address.m_stepName);
    }

    private static boolean equal(String a, String b)
    {
        return a == null ? b == null : a.equals(b);
    }

    public int hashCode()
    {
        // Leaves out the step; addresses that differ only by step share a hash, which equals
        // allows.
        return (m_name == null ? 0 : m_name.hashCode()) * 31 + m_type;
    }

    public String toString()
    {
        // Read back by the String constructor; a process name containing ':' would come back split
        // into name and step.
        return getTypeAsString() + ":" + m_name + (m_stepName != null ? ":" + m_stepName : "");
    }
}
