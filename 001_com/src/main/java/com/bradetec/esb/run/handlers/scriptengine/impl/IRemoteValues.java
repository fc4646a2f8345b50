/*
 * Remote lookup of an exported value by name; the result type is left open.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IRemoteValues extends Remote
{
	public Object getValue(String name) throws RemoteException;
}
