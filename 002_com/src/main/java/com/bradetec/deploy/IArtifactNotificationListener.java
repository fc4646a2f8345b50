package com.bradetec.deploy;

public interface IArtifactNotificationListener
{
    /**
     * Called for each event from a storage the listener is registered with.
     */
    public void notifyMessage(IArtifactNotificationEvent event);
}
