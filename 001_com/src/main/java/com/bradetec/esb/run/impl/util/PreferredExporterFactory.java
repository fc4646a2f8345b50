package com.bradetec.esb.run.impl.util;

import com.bradetec.esb.jeri.IExporterSource;
import com.bradetec.esb.run.ExporterFactory;

import net.jini.export.Exporter;

/**
 * Encapsulates the idea of acquiring a preferred JERI exporter.
 * @see ExporterFactory
 */
public class PreferredExporterFactory implements ExporterFactory
{
    //
    // Instance vars
    //
    private IExporterSource m_exporterSource;
    /**
     * Key passed to the exporter source on every request, so all exporters from this factory share
     * it.
     */
    private String m_uuid;
    
    //
    // Constructor
    //
    public PreferredExporterFactory(IExporterSource source, String uuid)
    {
        m_exporterSource = source;
        m_uuid = uuid;
    }
    
    /**
     * Returns a JERI exporter.
     * @return the exporter, or null if it could not be acquired
     */
    public Exporter createExporter()
    {
        try
        {
            // Any failure is printed and turned into null, so callers get null rather than an
            // exception.
            return m_exporterSource.getExporter(m_uuid);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }
}
