package com.bradetec.esb.run.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;

import java.rmi.Remote;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.jini.export.Exporter;

/**
 * Base of the values handed to the run client. The values it hands on in turn are exported
 * through the location's exporter factory and unexported again when this value is closed.
 */
public abstract class RemoteValue implements com.bradetec.esb.run.RemoteValue
{
    protected final LocationContext m_locationContext;
    private final List m_subValues = new ArrayList();
    private final List m_exporters = new ArrayList();

    public RemoteValue(LocationContext locationContext)
    {
        m_locationContext = locationContext;
    }

    /**
     * Exports a value handed on from this one and returns its proxy.
     */
    protected Remote exportSubObject(RemoteValue value) throws RunException
    {
        try
        {
            Exporter exporter = m_locationContext.getExporterFactory().createExporter();
            // The export runs outside the lock; only the bookkeeping below needs it.
            Remote proxy = exporter.export(value);
            synchronized (this)
            {
                // The exporter is kept so that close can unexport the proxy later.
                m_exporters.add(exporter);
                m_subValues.add(value);
            }
            return proxy;
        }
        catch (Exception e)
        {
            // Any failure, including one from the factory, becomes a RunException that names the
            // value's class.
            throw new RunException("Failed to export " + value.getClass().getName(), e);
        }
    }

    /**
     * Unexports the values handed on from this one, and theirs.
     */
    public synchronized void close()
    {
        // unexport(true) forces the unexport even while remote calls are still in progress.
        for (Iterator it = m_exporters.iterator(); it.hasNext(); )
        {
            ((Exporter)it.next()).unexport(true);
        }
        // The recursion also unexports the values handed on by the sub-values.
        for (Iterator it = m_subValues.iterator(); it.hasNext(); )
        {
            ((RemoteValue)it.next()).close();
        }
        // Clearing the lists lets close run again without unexporting twice.
        m_exporters.clear();
        m_subValues.clear();
    }
}
