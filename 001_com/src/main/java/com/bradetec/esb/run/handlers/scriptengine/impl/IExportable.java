package com.bradetec.esb.run.handlers.scriptengine.impl;

import java.rmi.server.ExportException;

/**
 * Interface for use by implementations to represent implementations
 * that can be exported. This is as per our requirements for the RMI
 * framework and is not a JVM artifact. 
 */
public interface IExportable
{
    /**
     * Exports a fresh remote stub; each call to getValue on the owning values reference exports
     * the value it returns again.
     */
    public void export() throws ExportException;
    public void unexport();
}
