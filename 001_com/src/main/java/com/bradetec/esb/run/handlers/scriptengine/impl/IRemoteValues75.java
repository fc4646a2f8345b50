package com.bradetec.esb.run.handlers.scriptengine.impl;

import java.rmi.RemoteException;

/**
 * Interface for use by remote objects that support exporting 
 * of <code>IValueInfo</code> implementations.
 */
public interface IRemoteValues75 extends IRemoteValues
{
	/**
	 * Exact lookup by name and direction; variables are keyed with a null direction.
	 */
	public Object getValue(ScriptParamInfo paramInfo) throws RemoteException;
	/**
	 * Matches the name, and a null direction only matches entries registered without one.
	 */
	public Object getValue(String name, String direction) throws RemoteException;
}
