package com.bradetec.esb.run.handlers.scriptengine;

import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptParamInfo;

import java.rmi.RemoteException;

/**
 * Interface for implementations which encapsulate implementations of remote 
 * objects that exposes variables managed by the ScriptEngine Run Handler.
 * 
 * <p>
 * <b>Not Thread Safe.</b> Method of this interface should be called by
 * the same thread as the thread that is running.
 */
public interface IVariablesReference75  extends IVariablesReference, IValuesReference75 
{
    /**
     * Get the {@link IVariableValueReference} for a specific variable
     * @see IValuesReference#getNames
     * 
     * @param name the name of the variable to obtain the IVariableValueReference
     */
    IVariableValueReference getVariableValue(String name, String direction) throws RemoteException;
    
    /**
     * Get the {@link IVariableValueReference} for a specific variable
     * @see IValuesReference#getNames
     * 
     * @param paramInfo the script param info holding the parameter name and direction
     */
    IVariableValueReference getVariableValue(ScriptParamInfo paramInfo) throws RemoteException;
}
