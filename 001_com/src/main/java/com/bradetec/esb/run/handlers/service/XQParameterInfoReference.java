/*
 * Remote view of one parameter's metadata: its name, an int type code, a ref, and its value as a
 * String or Object, with hasValue to test whether a value is present.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.RemoteValue;

import java.rmi.RemoteException;

public interface XQParameterInfoReference extends RemoteValue
{
	String getName() throws RemoteException;
	int    getType() throws RemoteException;
	String getRef() throws RemoteException;
	String getValue() throws RemoteException;
	Object getValueObject() throws RemoteException;
	boolean hasValue() throws RemoteException;
}
