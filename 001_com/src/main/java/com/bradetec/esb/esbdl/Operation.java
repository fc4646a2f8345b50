package com.bradetec.esb.esbdl;

import com.bradetec.xqimpl.util.xml.Namespace;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * An operation within an ESBDL interface, with its parameters, faults and namespaces.
 */
public interface Operation {
    
    /**
     * returns the operation name attribute value
     */
    public String getName();
    
    /**
     * returns the operation documentation element or null if not present
     */
    public Element getDocumentation();
    
    /**
     * returns the ESBDL input parameters
     */
    public ParameterMap getInputParams();
    
    /**
     * returns the ESBDL output parameters
     */
    public ParameterMap getOutputParams();
    
    /**
     * returns a map of ESBDL fault parameters
     */
    public Map<String, ParameterMap> getFaultParamsMap();
    
    /**
     * returns the map of namespaces used in this operation.
     * The map key is the namespace prefix used in esbdl documents.
     */
    public Map<String, Namespace> getNamespaceMap();
}
