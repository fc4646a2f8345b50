package com.bradetec.esb.run.handlers.scriptengine;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Interface for implementations which encapsulate implementations of remote 
 * objects that implemented <code>IValueInfo</code>.
 * 
 */
public interface IValuesReference75 extends IValuesReference
{
    /**
	 * Returns a <code>Collection</code> of <code>ScriptParamInfo</code>. See {@link ScriptParamInfo} class.
	 * 
	 * @throws RemoteException
	 */
	public List getScriptInfos() throws RemoteException;
}
