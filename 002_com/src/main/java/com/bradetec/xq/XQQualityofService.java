package com.bradetec.xq;

/**
 * The quality of service a message is delivered with. Each level has a name and a numeric code;
 * configurations store either one.
 */
public final class XQQualityofService
{
    public static final XQQualityofService BEST_EFFORT = new XQQualityofService("BEST_EFFORT", 0);
    public static final XQQualityofService AT_LEAST_ONCE = new XQQualityofService("AT_LEAST_ONCE", 1);
    public static final XQQualityofService EXACTLY_ONCE = new XQQualityofService("EXACTLY_ONCE", 2);
    public static final XQQualityofService BEST_EFFORT_DISCARDABLE = new XQQualityofService("BEST_EFFORT_DISCARDABLE", 3);
    public static final XQQualityofService AT_LEAST_ONCE_FAST = new XQQualityofService("AT_LEAST_ONCE_FAST", 4);

    /**
     * valueOf scans this array, so a new level must be added here as well, or valueOf will not
     * find it.
     */
    private static final XQQualityofService[] LEVELS =
        { BEST_EFFORT, AT_LEAST_ONCE, EXACTLY_ONCE, BEST_EFFORT_DISCARDABLE, AT_LEAST_ONCE_FAST };

    private final String m_name;
    private final int m_value;

    /**
     * The constructor is private, so the five constants are the only instances and == compares
     * levels.
     */
    private XQQualityofService(String name, int value)
    {
        m_name = name;
        m_value = value;
    }

    /**
     * The level of the given name, or null if no level has that name.
     */
    public static XQQualityofService valueOf(String name)
    {
        // The match is case-sensitive. A null name returns null, since equals(null) is false.
        for (XQQualityofService qos : LEVELS)
        {
            if (qos.m_name.equals(name))
                return qos;
        }
        return null;
    }

    /**
     * The level of the given numeric code, or null if no level has that code.
     */
    public static XQQualityofService valueOf(int value)
    {
        // For example, valueOf(2) is EXACTLY_ONCE and valueOf(5) is null.
        for (XQQualityofService qos : LEVELS)
        {
            if (qos.m_value == value)
                return qos;
        }
        return null;
    }

    public String getName()
    {
        return m_name;
    }

    public int intValue()
    {
        return m_value;
    }

    /**
     * The code in string form; for example, "1" for AT_LEAST_ONCE.
     */
    public String intValueStr()
    {
        return String.valueOf(m_value);
    }

    public String toString()
    {
        return m_name;
    }
}
