/*
 * Stand-in for the monitoring agent SDK's ClientInteraction (com.actional.lg.interceptor.sdk): a call
 * made, a child of the server interaction current on the thread when it begins.
 */
package com.actional.lg.interceptor.sdk;

public class ClientInteraction extends Interaction
{
    private static final ThreadLocal s_current = new ThreadLocal();

    private ClientInteraction()
    {
    }

    /** The client interaction bound to this thread, or null. */
    public static ClientInteraction get()
    {
        return (ClientInteraction) s_current.get();
    }

    /** Begins a client interaction on this thread, as a child of the current server interaction. */
    public static ClientInteraction begin()
    {
        ClientInteraction ci = new ClientInteraction();
        ServerInteraction parent = ServerInteraction.get();
        if (parent != null)
            ci.linkTo(parent);
        s_current.set(ci);
        return ci;
    }

    /** Binds a detached client interaction to this thread again. */
    public static ClientInteraction attach(InteractionStub stub)
    {
        ClientInteraction ci = (ClientInteraction) stub;
        s_current.set(ci);
        return ci;
    }

    /** Unbinds this interaction from the thread, to be attached and ended later. */
    public ClientInteraction detach()
    {
        unbind();
        return this;
    }

    void unbind()
    {
        if (s_current.get() == this)
            s_current.set(null);
    }
}
