package com.bradetec.xq;

/**
 * The life-cycle state of the container or of a service. Each state has the short code the
 * management framework keeps for a component; {@link #get(short)} maps a code back to its state.
 */
public final class XQState
{
    public static final XQState UNINITIALIZED = new XQState("UNINITIALIZED", (short)0);
    public static final XQState STOPPED = new XQState("STOPPED", (short)1);
    public static final XQState STARTING = new XQState("STARTING", (short)2);
    public static final XQState STARTED = new XQState("STARTED", (short)3);
    public static final XQState STOPPING = new XQState("STOPPING", (short)4);

    /**
     * get scans this array, so a new state must be added here as well, or get will not find it.
     */
    private static final XQState[] STATES = { UNINITIALIZED, STOPPED, STARTING, STARTED, STOPPING };

    private final String m_name;
    private final short m_state;

    /**
     * The constructor is private, so the five constants are the only instances and == compares
     * states.
     */
    private XQState(String name, short state)
    {
        m_name = name;
        m_state = state;
    }

    /**
     * The state of the given code, or null if no state has that code.
     */
    public static XQState get(short state)
    {
        // For example, get((short)3) is STARTED and get((short)9) is null.
        for (XQState s : STATES)
        {
            if (s.m_state == state)
                return s;
        }
        return null;
    }

    public short getState()
    {
        return m_state;
    }

    public String toString()
    {
        return m_name;
    }
}
