/*
 * Remote view of a process context. It exposes the process and step names, description, quality of
 * service, timestamp, step type, tracking values and TTL. Routing addresses are returned as remote
 * references or as raw Lists.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.RemoteValue;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public interface XQProcessContextReference extends RemoteValue
{
	String getName() throws RemoteException;
	String getStepName() throws RemoteException;
	String getDescription() throws RemoteException;
	String getQualityofService() throws RemoteException;
	long getTimestamp() throws RemoteException;
	int getStepType() throws RemoteException;
	List getNextAddresses() throws RemoteException;
	XQAddressReference getRMEAddress() throws RemoteException;
	XQAddressReference getFaultAddress() throws RemoteException;
	XQAddressReference getEventAddress() throws RemoteException;
	List getExitEndpoints() throws RemoteException;
	int getTrackingLevel() throws RemoteException;
	String getTrackingID() throws RemoteException;
	long getTTL() throws RemoteException;
	/**
	 * Inflight properties are read as a Map but written back as a Properties object of changes.
	 */
	Map getInflightProperties() throws RemoteException;
	void setInflightProperties(Properties changes) throws RemoteException;
}
