/*
 * Stand-in for the monitoring agent SDK's UplinkConfig (com.actional.lg.interceptor.sdk): the link to
 * the monitoring agent. Here the agent is an in-memory record of the interactions reported (ended),
 * in the order they ended; it is always reachable.
 */
package com.actional.lg.interceptor.sdk;

import java.util.ArrayList;
import java.util.List;

public class UplinkConfig
{
    private static final UplinkConfig s_current = new UplinkConfig();

    private final List m_reported = new ArrayList();

    private UplinkConfig()
    {
    }

    public static UplinkConfig getCurrent()
    {
        return s_current;
    }

    public boolean getAlive()
    {
        return true;
    }

    synchronized void report(Interaction interaction)
    {
        m_reported.add(interaction);
    }

    /** The interactions reported so far. */
    public synchronized List getReported()
    {
        return new ArrayList(m_reported);
    }

    /** Forgets the interactions reported so far. */
    public synchronized void clear()
    {
        m_reported.clear();
    }
}
