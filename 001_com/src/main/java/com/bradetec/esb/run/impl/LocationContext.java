package com.bradetec.esb.run.impl;

import com.bradetec.esb.run.ExporterFactory;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.RemoteValue;
import com.bradetec.esb.run.RunContext;

/**
 * What the requests at a reached location work with.
 */
public class LocationContext implements com.bradetec.esb.run.LocationContext
{
    /**
     * These four fields are fixed for the life of the context.
     */
    private final Location m_location;
    private final Object m_locationData;
    private final ExporterFactory m_exporterFactory;
    private final RunContext m_runContext;
    /**
     * Stays null until setRemoteLocationData is called; it is the only field that can change after
     * construction.
     */
    private RemoteValue m_remoteLocationData = null;

    public LocationContext(Location location, Object locationData, ExporterFactory exporterFactory, RunContext runContext)
    {
        m_location = location;
        m_locationData = locationData;
        m_exporterFactory = exporterFactory;
        m_runContext = runContext;
    }

    public Location getLocation()
    {
        return m_location;
    }

    public Object getLocationData()
    {
        return m_locationData;
    }

    public RemoteValue getRemoteLocationData()
    {
        return m_remoteLocationData;
    }

    /**
     * Replaces any earlier value without closing it.
     */
    public void setRemoteLocationData(RemoteValue remoteValue)
    {
        m_remoteLocationData = remoteValue;
    }

    public ExporterFactory getExporterFactory()
    {
        return m_exporterFactory;
    }

    public RunContext getRunContext()
    {
        return m_runContext;
    }
}
