package com.bradetec.deploy.tools.common;

/**
 * Whether an imported artifact replaces one that is already there: always, never, or as the
 * global setting of the import says.
 */
public final class OverwriteSetting
{
    public static final OverwriteSetting GLOBAL = new OverwriteSetting("global");
    public static final OverwriteSetting ALWAYS = new OverwriteSetting("always");
    public static final OverwriteSetting NEVER  = new OverwriteSetting("never");

    private final String m_name;

    /**
     * Private, so these three are the only instances and can be compared with ==.
     */
    private OverwriteSetting(String name)
    {
        m_name = name;
    }

    public String toString()
    {
        return m_name;
    }
}
