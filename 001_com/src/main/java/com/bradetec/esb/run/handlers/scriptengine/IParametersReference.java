package com.bradetec.esb.run.handlers.scriptengine;

import java.rmi.RemoteException;

/**
 * Interface for remotely accessing the parameter values managed by the ScriptEngine Run Handler
 * 
 * <p>
 * <b>Not Thread Safe.</b> Method of this interface should be called by
 * the same thread as the thread that is running.
 */
public interface IParametersReference extends IValuesReference
{
    /**
     * Get the {@link IParameterValueReference} for a specific parameter
     * 
     * @param name the name of the parameter
     */
    IParameterValueReference getParameterValue(String name) throws RemoteException;
}
