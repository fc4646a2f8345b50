package com.bradetec.esb.process.model;

import java.util.Iterator;

public interface Scope
{
    /**
     * Scope id constants for the global and local cases.
     */
    public static String GLOBAL = "global";
    public static String LOCAL = "local";

    String getId();
    /**
     * @param  var  to be added to this scope
     */
    public void addVariable(Variable  var);
    
    /**
     * Gets a <code>Variable</code> that is 
     * visible to this <code>Scope</code>.
     * 
     *
     * @param  varName  The identifier of the Variable to return
     * @return  A Variable with <i>id</i> identity
     */
    public Variable getVariable(String varName);
    
    /**
     * Lists all variables on this <code>Scope</code>.
     * This only lists variables in this scope and 
     * does not recursively collect.
     *  
     * @return  An iterator over all the 
     *    variables in this <code>Scope</code>
     */
    public Iterator <Variable>  listVariables();

    /**
     * One FaultHandler per scope, despite the plural method name.
     */
    public FaultHandler getFaultHandlers();
    public void setFaultHandlers(FaultHandler faultHandler);

}
