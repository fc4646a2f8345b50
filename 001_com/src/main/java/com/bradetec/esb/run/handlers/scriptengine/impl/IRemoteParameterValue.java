/*
 * Remote view of a parameter's value in three forms: raw bytes, plain text, and text with the XML
 * header included.
 */
package com.bradetec.esb.run.handlers.scriptengine.impl;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface IRemoteParameterValue extends Remote
{
    public byte[] getAsByteArray() throws RemoteException;
    public String getAsString()  throws RemoteException;
    public String getAsStringIncludeXMLHeader() throws RemoteException;
}
