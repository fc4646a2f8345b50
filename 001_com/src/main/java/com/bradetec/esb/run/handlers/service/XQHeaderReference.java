/*
 * Remote view of a header as string name-value pairs. Values can be read by name or through the
 * key list, and written one at a time or in bulk from a Map.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.RemoteValue;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;

public interface XQHeaderReference extends RemoteValue
{
	String getValue(String headerName) throws RemoteException;
	boolean valueExists(String headerName) throws RemoteException;
	List getKeys() throws RemoteException;
	void setValues(Map headerValues) throws RemoteException;
	String setValue(String name, String newValue) throws RemoteException;
}
