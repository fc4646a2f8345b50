package com.bradetec.deploy;

/**
 * A message from a storage or a tool. Types: 0 start, 1 end, 2 information, 3 warning, 4 error.
 */
public interface IArtifactNotificationEvent
{
    public Object getSource();
    public int getType();
    public String getMessage();
    public Exception getErrorException();
    /**
     * In milliseconds; ArtifactNotificationEvent takes it when the event is constructed.
     */
    public long getTimestamp();
}
