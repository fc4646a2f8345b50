package com.bradetec.esb.run;

/**
 * What is known at a reached location: the location, its local data, the value the client
 * sees and the run context of the message.
 */
public interface LocationContext
{
    Location getLocation();

    Object getLocationData();

    /**
     * The location data as the client sees it, through a remote value.
     */
    RemoteValue getRemoteLocationData();

    void setRemoteLocationData(RemoteValue remoteValue);

    ExporterFactory getExporterFactory();

    RunContext getRunContext();
}
