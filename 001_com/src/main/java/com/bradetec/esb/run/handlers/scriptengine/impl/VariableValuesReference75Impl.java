/*
 * Lets remote callers look up exported script variable values by name and direction, or by a
 * ScriptParamInfo, on top of the name-only lookup it inherits. It can also hand out the list of
 * value infos. Each lookup reads the inherited exported-values holder and casts the result to
 * IVariableValueReference. Until that holder is set, every lookup returns null rather than
 * failing.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.handlers.scriptengine.IVariableValueReference;
import com.bradetec.esb.run.handlers.scriptengine.IVariablesReference75;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class VariableValuesReference75Impl extends VariableValuesReferenceImpl implements IVariablesReference75
{
	private static final long serialVersionUID = 5117802451442353616L;

	public VariableValuesReference75Impl(Location location, ExporterFactory factory)
	{
		super(location, factory);
	}

	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariablesReference75#getVariableValue(java.lang.String, java.lang.String)
	 */
	public IVariableValueReference getVariableValue(String name, String direction) throws RemoteException
	{
		// A null holder means nothing has been exported yet, so the caller gets null instead of a
		// NullPointerException.
		if (m_exportedRemoteValues == null)
		{
			return null;
		}
		
		return (IVariableValueReference)m_exportedRemoteValues.getValue(name, direction);
	}
	
	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariablesReference75#getVariableValue(com.bradetec.esb.run.handlers.scriptengine.ScriptParamInfo)
	 */
	public IVariableValueReference getVariableValue(ScriptParamInfo scriptParamInfo) throws RemoteException
	{
		// Same guard as the name-and-direction lookup: no exported values yet gives a null result.
		if (m_exportedRemoteValues == null)
		{
			return null;
		}
		
		return (IVariableValueReference)m_exportedRemoteValues.getValue(scriptParamInfo);
	}

	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariablesReference75#getScriptInfos()
	 */
	public List getScriptInfos() throws RemoteException
	{
		// The inherited m_valueInfos is copied into a fresh list, so a caller that changes the
		// returned list leaves the stored infos untouched.
		List lt = new ArrayList();
		
		lt.addAll(m_valueInfos);
		
		return lt;
	}
}
