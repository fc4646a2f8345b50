package com.bradetec.esb.visitor;

import java.util.HashMap;

/**
 * Defines the factory used to generate an instance of the
 * {@link ESBVisitor}.
 */
public interface ESBVisitorFactory
{

    /**
     * Called once for each chain built, so each chain gets its own visitor.
     */
    public ESBVisitor getVisitor();
    
    /**
     * Returning false keeps the factory from being registered.
     */
    public boolean initialize(HashMap params);
    
    public void terminate();
            
    
}
