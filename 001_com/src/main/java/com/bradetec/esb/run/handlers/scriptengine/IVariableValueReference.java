package com.bradetec.esb.run.handlers.scriptengine;

import java.rmi.RemoteException;

/**
 * Interface for implementations which encapsulate implementations of remote 
 * objects that expose the value of variables managed by the ScriptEngine
 * run handler.
 * There are instances when a variable value can no longer be retrieved
 * (for example, in Interceptors.) In this case, a RemoteException is thrown
 * for all methods in this interface.
 * 
 * <p>
 * <b>Not Thread Safe.</b> Method of this interface should be called by
 * the same thread as the thread that is running.
 */
public interface IVariableValueReference
{ 
    /**
     * Get the name of the variable. If this variable value can no longer
     * be retrieved, a RemoteException is thrown.
     * 
     * @return The name of the variable
     * @throws RemoteException If this variable value can no longer be retrieved
     */
    public String getVariableName() throws RemoteException;

    /**
     * The display type of the variable; like the other methods here it throws RemoteException once
     * the value can no longer be retrieved.
     */
    public String getDisplayType() throws RemoteException;

    /**
     * Get the value of the variable as a String. If this variable value
     * can no longer be retrieved, a RemoteException is thrown.
     * 
     * @return The value of the variable as a String
     * @throws RemoteException If this variable value can no longer be retrieved
     */
    public String getAsString()  throws RemoteException;

    /**
     * Get the value of the variable as a String with full XML header. If this
     * variable value can no longer be retrieved, a RemoteException is thrown.
     */
    public String getAsStringIncludeXMLHeader() throws RemoteException;

    /**
     * Get the value of the variable as a byte[]. If this variable value
     * can no longer be retrieved, a RemoteException is thrown.
     * 
     * @return The value of the variable as a byte[]
     * @throws RemoteException If this variable value can no longer be retrieved
     */
    public byte[] getAsByteArray() throws RemoteException;

    /** 
     * Is the datatype of this variable of type byte array or not.
     * If a variable is a byte array, the value retrieved should be
     * got by calling {@link IValueInfo#getAsByteArray()} rather
     * than {@link IValueInfo#getAsString()}; If this variable value
     * can no longer be retrieved, a RemoteException is thrown.
     * 
     * @return True if the variable is a byte[], false if not
     * @throws RemoteException If this variable value can no longer be retrieved
     */
    public boolean isByteArray() throws RemoteException;

    /**
     * Is the datatype of this variable XML.
     * This value is only pertinent if {@link IVariableValueReference#isByteArray()}
     * returns false. If this variable value can no longer be retrieved,
     * a RemoteException is thrown.
     * 
     * @return True if the variable is XML, false if not 
     * @throws RemoteException If this variable value can no longer be retrieved
     */
    public boolean isXML() throws RemoteException;
}
