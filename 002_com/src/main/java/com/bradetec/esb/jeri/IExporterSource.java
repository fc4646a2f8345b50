/*
 * Looks up a Jini Exporter by UUID, reporting failures as JERIException.
 */
package com.bradetec.esb.jeri;

import net.jini.export.Exporter;

public interface IExporterSource {
	public Exporter getExporter( String jeriUUID ) throws JERIException;
}
