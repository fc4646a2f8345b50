package com.bradetec.esb.esbdl;

import java.util.List;

/**
 * Generic ESBDL processor for producing Esbdl Interfaces from various sources.
 */
public interface EsbdlProcessor {
    
    /**
     * The source type accepted depends on the implementation; any failure is thrown as a checked
     * Exception.
     */
    public List<Interface> parse(Object source) throws Exception;
}
