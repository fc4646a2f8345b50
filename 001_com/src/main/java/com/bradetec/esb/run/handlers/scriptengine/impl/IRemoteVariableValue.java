package com.bradetec.esb.run.handlers.scriptengine.impl;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Interface definition representing value of a remote variable.
 * Remote variable value serves as reference to a variable
 * managed by the ScriptEngineRunHandler server. 
 */
public interface IRemoteVariableValue extends Remote
{
    /**
     * Same three reads as the parameter form; the values reference exports the object that carries
     * this stub.
     */
    public byte[] getAsByteArray() throws RemoteException;
    public String getAsString()  throws RemoteException;
    public String getAsStringIncludeXMLHeader() throws RemoteException;
}
