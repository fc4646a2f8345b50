package com.bradetec.esb.esbdl;

import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * The schemas declared in an ESBDL types element.
 */
public interface Types {
    
    /**
     * returns the types schema map.
     * The map key is the namespace prefix used in esbdl documents.
     */
    public Map<String, List<Element>> getSchemaMap();
}
