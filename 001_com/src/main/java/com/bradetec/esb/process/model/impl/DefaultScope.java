/*
 * Named container for process variables and the single fault handler attached to the scope.
 * Variables are kept by name in a map created on the first add, and both lookup and listing return
 * null before any variable exists.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.model.FaultHandler;
import com.bradetec.esb.process.model.Scope;
import com.bradetec.esb.process.model.Variable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DefaultScope implements Scope {

	private String m_id;
    private Map<String, Variable> m_variables;
	private FaultHandler m_faultHandlers;

	public DefaultScope(String id) {
		this.m_id = id;
	}

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Scope#getId()
     */
	@Override
	public String getId() {
		return m_id;
	}

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Scope#addVariable(com.bradetec.esb.process.model.Variable)
     */
	@Override
	public void addVariable(Variable variable) {
        if (m_variables == null) {
            m_variables = new HashMap<String,Variable>();
        }
        // Keyed by the variable's name, so adding another variable with the same name replaces the
        // earlier one.
        m_variables.put(variable.getName(), variable);
	}

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Scope#getVariable(java.lang.String)
     */
	@Override
	public Variable getVariable(String name) {
        if (m_variables != null) {
            return m_variables.get(name);
        }
		return null;
	}

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Scope#listVariables()
     */
	@Override
	public Iterator<Variable> listVariables() {
        if (m_variables != null) {
            // Iterates the live map values, so a remove through the iterator also removes the
            // variable from the scope.
            return m_variables.values().iterator();
        }
		// Returns null rather than an empty iterator when no variable was ever added, so callers
		// must check for it.
		return null;
	}

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Scope#getFaultHandlers()
     */
	@Override
	public FaultHandler getFaultHandlers() {
		return m_faultHandlers;
	}

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Scope#setFaultHandlers(com.bradetec.esb.process.model.FaultHandler)
     */
	@Override
	public void setFaultHandlers(FaultHandler fh) {
		// Replaces any handler set before; a scope holds only one.
		m_faultHandlers = fh;
	}


}
