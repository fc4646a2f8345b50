/*
 * Adds direction-aware lookups to the parameter view. A parameter can be fetched by name plus
 * direction, or by a ScriptParamInfo key, and getScriptInfos lists the registered keys. Each
 * lookup goes to the exported store, which exports the entry it finds and unexports the entry it
 * returned before.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.handlers.scriptengine.IParameterValueReference;
import com.bradetec.esb.run.handlers.scriptengine.IParametersReference75;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implementations of <code>IParametersReference75</code> that is used
 * by other third party remote endpoints. These objects 
 * encapsulate <code>IRemoteValues75</code> objects that 
 * return implementations of <code>IParameterValueReference</code>. 
 */
public class ParametersValuesReference75Impl extends ParameterValuesReferenceImpl implements IParametersReference75
{
    private static final long serialVersionUID = 1034366730942123747L;

    public ParametersValuesReference75Impl(Location location, ExporterFactory factory)
    {
        super(location, factory);
    }
    
    /* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IValuesReference75#getScriptInfos()
	 */
	public List getScriptInfos() throws RemoteException {
		// Returns a fresh list, so callers who add or remove entries leave m_valueInfos untouched.
		List lt = new ArrayList();
		lt.addAll(m_valueInfos);
		return lt;
	}


	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IParametersReference75#getParameterValue(java.lang.String, java.lang.String)
	 */
	public IParameterValueReference getParameterValue(String name, String direction)
		throws RemoteException 
	{
		if (m_exportedRemoteValues == null) return null;
		
		// The direction must match exactly, with null matching only null. For example, ("a", "IN")
		// does not find a key registered as ("a", "INOUT").
		return (IParameterValueReference)m_exportedRemoteValues.getValue(name, direction);
	}

	
	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IParametersReference75#getParameterValue(com.bradetec.esb.run.handlers.scriptengine.impl.ScriptParamInfo)
	 */
	public IParameterValueReference getParameterValue(ScriptParamInfo paramInfo) 
		throws RemoteException 
	{
		if (m_exportedRemoteValues == null) return null;
		
		// Matched through ScriptParamInfo equality, so both name and direction must agree; returns
		// null before export().
		return (IParameterValueReference)m_exportedRemoteValues.getValue(paramInfo);
	}
}
