package com.bradetec.esb.run;

import net.jini.export.Exporter;

/**
 * Makes the exporters through which objects at a location are handed to the run client.
 */
public interface ExporterFactory
{
    /**
     * A Jini exporter exports at most one object, so a new one is needed per object.
     */
    Exporter createExporter();
}
