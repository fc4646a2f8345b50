/*
 * Looks up one exported script variable value by name for remote callers. It reads the
 * exported-values holder inherited from ValuesReferenceImpl and casts whatever that returns to
 * IVariableValueReference. The constructor only passes the location and exporter factory on to the
 * base class.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.handlers.scriptengine.IVariableValueReference;
import com.bradetec.esb.run.handlers.scriptengine.IVariablesReference;

import java.rmi.RemoteException;

public class VariableValuesReferenceImpl extends ValuesReferenceImpl
implements IVariablesReference
{
	private static final long serialVersionUID = -7825454640780417161L;

	public VariableValuesReferenceImpl(Location location, ExporterFactory factory)
	{
		super(location, factory);
	}
	
	/**
	 * @see com.bradetec.esb.run.handlers.scriptengine.IVariablesReference#getVariableValue(java.lang.String)
	 */
	public IVariableValueReference getVariableValue(String variableName) throws RemoteException
	{
		// Before anything has been exported the holder is null, and the lookup returns null.
		if (m_exportedRemoteValues == null)
		{
			return null;
		}
		
		return (IVariableValueReference)m_exportedRemoteValues.getValue(variableName);
	}
}
