package com.bradetec.esb.esbdl;

import java.util.List;

import org.w3c.dom.Element;

/**
 * An ESBDL interface. 
 */
public interface Interface {
    
    /**
     * returns the interface name attribute value
     */
    public String getName();
    
    /**
     * returns the interface documentation element or null if not present
     */
    public Element getDocumentation();
    
    /**
     * returns the interface ESBDL operations
     */
    public List<Operation> getOperations();
    
    /**
     * return the ESBDL interface types element
     */
    public Types getTypes(); 
}
