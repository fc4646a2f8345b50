/*
 * Stand-in for the monitoring agent SDK's ServerInteraction (com.actional.lg.interceptor.sdk): a
 * call received, bound to the receiving thread. A split hands it to another thread as a SiteStub.
 */
package com.actional.lg.interceptor.sdk;

import java.util.ArrayList;
import java.util.List;

public class ServerInteraction extends Interaction
{
    private static final ThreadLocal s_current = new ThreadLocal()
    {
        protected Object initialValue()
        {
            return new ArrayList();
        }
    };

    /** Set on a server interaction that continues a split one: it is not reported a second time. */
    private boolean m_continuation;

    private ServerInteraction()
    {
    }

    private static List stack()
    {
        return (List) s_current.get();
    }

    /** The server interaction most recently begun on this thread and not yet ended, or null. */
    public static ServerInteraction get()
    {
        List stack = stack();
        return stack.isEmpty() ? null : (ServerInteraction) stack.get(stack.size() - 1);
    }

    /** Begins a new server interaction on this thread, in a flow of its own. */
    public static ServerInteraction create()
    {
        ServerInteraction si = new ServerInteraction();
        stack().add(si);
        return si;
    }

    /** Continues on this thread the server interaction that the stub was split from. */
    public static ServerInteraction begin(SiteStub stub)
    {
        ServerInteraction si = new ServerInteraction();
        si.m_flowID = stub.m_flowID;
        si.m_opID = stub.m_opID;
        si.m_parentID = stub.m_parentID;
        si.m_chainID = stub.m_chainID;
        si.m_groupName = stub.m_groupName;
        si.m_serviceName = stub.m_serviceName;
        si.m_opName = stub.m_opName;
        si.m_url = stub.m_url;
        si.m_peerAddr = stub.m_peerAddr;
        si.m_appType = stub.m_appType;
        si.m_svcType = stub.m_svcType;
        si.m_opType = stub.m_opType;
        si.m_continuation = true;
        stack().add(si);
        return si;
    }

    /** A stub of this interaction, as it stands now, for continuing it elsewhere. */
    public SiteStub split()
    {
        return new SiteStub(this);
    }

    void unbind()
    {
        stack().remove(this);
    }

    public void end()
    {
        if (m_continuation)
        {
            unbind();
            m_ended = true;
            return;
        }
        super.end();
    }
}
