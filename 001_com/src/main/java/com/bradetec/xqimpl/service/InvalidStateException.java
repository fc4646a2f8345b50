package com.bradetec.xqimpl.service;

/**
 * A message cannot be processed because its service or the container has been aborted or
 * stopped; the message is rolled back instead of being rejected.
 */
public class InvalidStateException extends CriticalException
{
    private static final long serialVersionUID = 1702377353573526325L;

    private final String m_component;
    private final boolean m_impact;
    private final boolean m_stopped;

    public InvalidStateException(String message, String component, boolean containerFailed, boolean impact)
    {
        // Stopped defaults to false, so the text reads "aborted".
        this(message, component, containerFailed, impact, false);
    }

    /**
     * @param component       the service name, or "container"
     * @param containerFailed true when the container failed rather than the service
     * @param impact          true when the failure affects the message
     * @param stopped         true when the service is stopped rather than unloaded
     */
    public InvalidStateException(String message, String component, boolean containerFailed, boolean impact, boolean stopped)
    {
        // Component and state go into the text: message "Cannot run" for component "orders",
        // stopped, reads "Cannot run (orders stopped)". No cause is set.
        super(message + " (" + component + (stopped ? " stopped" : " aborted") + ")", null);
        m_component = component;
        m_impact = impact;
        m_stopped = stopped;
    }

    public String getComponent()
    {
        return m_component;
    }

    /**
     * Whether the failure affects the message, as passed in.
     */
    public boolean hasImpact()
    {
        return m_impact;
    }

    public boolean isStopped()
    {
        return m_stopped;
    }
}
