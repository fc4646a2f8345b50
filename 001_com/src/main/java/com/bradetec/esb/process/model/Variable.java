package com.bradetec.esb.process.model;

import com.bradetec.esb.process.engine.ProcessInstance;

public interface Variable {

    public void setLocation(String location);
    public String getName();
    public String getType();
    
    /**
     * Gets <code>Scope</code> within which this <code>Variable</code> is created.
     *  
     * @return  the <code>Scope</code> of this <code>Variable</code>
     */
    
    public Scope getScope();
    
    public String getLocation();
    /**
     * Contents are read and written per process instance, so each instance holds its own value.
     */
    public void persist(ProcessInstance procInstance, Object obj);
    public Object getContents(ProcessInstance procInstance);
    public Object getContents(ProcessInstance procInstance, boolean copy);
    
    /**
     * Copies the other variable's contents within the given process instance.
     */
    void copyFromVariable(ProcessInstance procInstance, Variable variable);
}
