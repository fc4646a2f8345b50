/*
 * Remote view of an address, exposing its name and type; each call may throw RemoteException.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.RemoteValue;

import java.rmi.RemoteException;

public interface XQAddressReference extends RemoteValue
{
	String getName() throws RemoteException;
	String getType() throws RemoteException;
}
