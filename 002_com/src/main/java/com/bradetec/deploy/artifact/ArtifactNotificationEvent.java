package com.bradetec.deploy.artifact;

import com.bradetec.deploy.IArtifactNotificationEvent;

public class ArtifactNotificationEvent implements IArtifactNotificationEvent
{
    /**
     * Indexed by event type 0 to 4, as listed in IArtifactNotificationEvent.
     */
    private static final String[] S_TYPES = { "Start", "End", "Info", "Warning", "Error" };

    private final Object m_source;
    private final int m_type;
    private final String m_message;
    private final Exception m_exception;
    /**
     * Fixed when the event is created, not when a listener receives it.
     */
    private final long m_timestamp = System.currentTimeMillis();

    public ArtifactNotificationEvent(Object source, int type, String message, Exception exception)
    {
        m_source = source;
        m_type = type;
        m_message = message;
        m_exception = exception;
    }

    public Object getSource() { return m_source; }
    public int getType() { return m_type; }
    public String getMessage() { return m_message; }
    public Exception getErrorException() { return m_exception; }
    public long getTimestamp() { return m_timestamp; }

    public String toString()
    {
        // A type outside 0 to 4 is printed as its number, e.g. "[7]".
        String type = (m_type >= 0 && m_type < S_TYPES.length) ? S_TYPES[m_type] : String.valueOf(m_type);
        // For example "[Warning] src: msg"; a null source is left out.
        return "[" + type + "] " + (m_source != null ? m_source + ": " : "") + m_message;
    }
}
