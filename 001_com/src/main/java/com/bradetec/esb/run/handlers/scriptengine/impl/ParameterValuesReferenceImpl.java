/*
 * Parameter view over the shared value store. Names come from the base class, and
 * getParameterValue hands a name lookup to the exported store and casts the result to a parameter
 * reference.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import com.bradetec.esb.run.ExporterFactory;
import com.bradetec.esb.run.Location;
import com.bradetec.esb.run.handlers.scriptengine.IParameterValueReference;
import com.bradetec.esb.run.handlers.scriptengine.IParametersReference;

import java.rmi.RemoteException;

/**
 * Implementation of <code>IParametersReference</code> that encapsulates
 * an implementation of <code>IRemoteValues</code> that 
 * then returns values based on <code>IRemoteValues.getValue()</code>
 * into <code>IParameterValueReference</code>. 
 */
public class ParameterValuesReferenceImpl extends ValuesReferenceImpl implements IParametersReference
{
	private static final long serialVersionUID = 7998180355033759330L;

    public ParameterValuesReferenceImpl(Location location, ExporterFactory factory)
    {
        super(location, factory);
    }
    
	/* (non-Javadoc)
	 * @see com.bradetec.esb.run.handlers.scriptengine.IParametersReference#getParameterValue(java.lang.String)
	 */
	public IParameterValueReference getParameterValue(String name) throws RemoteException
	{
		// Before export() there is no remote store, so the lookup returns null instead of failing.
		if (m_exportedRemoteValues == null) return null;
		
		// This is a name-only lookup. If one name is registered with two directions, the store
		// returns whichever key its hash iteration meets first.
		return (IParameterValueReference)m_exportedRemoteValues.getValue(name);
	}
}
