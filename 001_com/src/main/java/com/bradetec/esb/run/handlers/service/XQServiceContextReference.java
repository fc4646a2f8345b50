/*
 * Remote view of a service context that links the other references together: parameters, incoming,
 * outgoing and fault message lists, the current listener number, the entry endpoint, the RME
 * address and the process context.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.RemoteValue;

import java.rmi.RemoteException;
import java.util.List;

public interface XQServiceContextReference extends RemoteValue
{
	XQParametersReference getParameters() throws RemoteException;
	List getIncomingMessages() throws RemoteException;
	List getOutgoingMessages() throws RemoteException;
	List getFaultMessages() throws RemoteException;
	int getCurrentListener() throws RemoteException;
	String getEntryEndpoint() throws RemoteException;
	XQAddressReference getRMEAddress() throws RemoteException;
	XQProcessContextReference getProcessContext() throws RemoteException;
}
