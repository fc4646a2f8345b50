/*
 * Named, typed variable bound to a scope, whose contents live in the persistence layer rather than
 * in the object. Construction registers the variable with its scope. persist stores a DOM Document
 * through the PersistenceManager singleton, records the returned location and then tells the
 * process instance, and getContents reads the contents back through the same singleton.
 * copyFromVariable chains the two to copy another variable's contents into this one.
 */
package com.bradetec.esb.process.model.impl;

import com.bradetec.esb.process.engine.Persistence;
import com.bradetec.esb.process.engine.PersistenceManager;
import com.bradetec.esb.process.engine.ProcessInstance;
import com.bradetec.esb.process.model.Scope;
import com.bradetec.esb.process.model.Variable;

import org.w3c.dom.Document;

public class DefaultVariable implements Variable {

    protected Scope m_scope;
    protected String m_name;
    protected String m_type;
    protected String m_location;

    public DefaultVariable(String name, String type, Scope scope) {
        m_name = name;
        m_type = type;
        m_scope = scope;
        // Registers itself by name in the scope, so a scope must be given; in a DefaultScope it
        // replaces any variable of the same name.
        m_scope.addVariable(this);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Variable#setLocation(java.lang.String)
     */
    @Override
	public void setLocation(String location) {
        m_location = location;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Variable#getName()
     */
    @Override
	public String getName() {
        return m_name;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Variable#getType()
     */
    @Override
	public String getType() {
        return m_type;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Variable#getScope()
     */
    @Override
	public Scope getScope() {
        return m_scope;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Variable#getLocation()
     */
    @Override
	public String getLocation() {
        return m_location;
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Variable#persist(com.bradetec.esb.process.engine.ProcessInstance, java.lang.Object)
     */
    @Override
	public void persist(ProcessInstance procInst, Object contents) {
        // Checked only with assertions enabled; otherwise non-Document contents fail at the cast
        // with a ClassCastException.
        assert contents instanceof Document;
        Document variableAsDOM= (Document) contents;

        // The location is the string form of what the persistence layer returns, and it is updated
        // before procInst.persistVariable is called with this variable.
        m_location = PersistenceManager.instance().persistVariable(this, variableAsDOM).toString();
        procInst.persistVariable(this);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Variable#getContents(com.bradetec.esb.process.engine.ProcessInstance)
     */
    @Override
	public Object getContents(ProcessInstance procInst) {
        return getContents(procInst, true);
    }

	/* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Variable#getContents(com.bradetec.esb.process.engine.ProcessInstance, boolean)
     */
    @Override
	public Object getContents(ProcessInstance procInst, boolean isRequired) {
        Persistence persistence = PersistenceManager.instance();
        // The process instance argument is not used; the lookup is by this variable alone, with
        // isRequired passed through.
        return persistence.getVariableContents(this, isRequired);
    }

    /* (non-Javadoc)
     * @see com.bradetec.esb.process.model.Variable#copyFromVariable(com.bradetec.esb.process.engine.ProcessInstance, com.bradetec.esb.process.model.Variable)
     */
    @Override
	public void copyFromVariable(ProcessInstance inst, Variable fromVariable) {
        Object fromVarContents = fromVariable.getContents(inst);
        // The source's contents are read for the given instance and persisted under this variable,
        // which replaces its stored location.
        persist(inst, fromVarContents);
    }

    @Override
	public String toString() {
    	// Qualified by scope id: variable "order" in scope "global" prints global.order.
    	return m_scope.getId()+'.'+m_name;
    }
}
