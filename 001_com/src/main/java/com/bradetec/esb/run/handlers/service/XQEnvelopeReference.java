/*
 * Remote view of an envelope: its message as a remote reference, plus a raw List of addresses.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.RemoteValue;

import java.rmi.RemoteException;
import java.util.List;

public interface XQEnvelopeReference extends RemoteValue
{
	XQMessageReference getMessage() throws RemoteException;
	List getAddresses() throws RemoteException;
}
