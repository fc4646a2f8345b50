package com.bradetec.esb.esbdl;

import java.util.Iterator;

/**
 * A map to access collections of parameters.
 */
public interface ParameterMap {
    
    /**
     * returns the parameter by name.
     */
    public Parameter getParameter(String name);
    
    /**
     * returns all the ESBDL parameters of this map
     */
    public Iterator<Parameter> getParameters();
    
    /**
     * returns number of parameters contained in this map.
     */
    public int getSize();
}
