package com.bradetec.esb.run.handlers.scriptengine;

import com.bradetec.esb.run.handlers.scriptengine.impl.ScriptParamInfo;

import java.rmi.RemoteException;

/**
 * Interface for remotely accessing the parameter values managed by the ScriptEngine Run Handler.
 * 
 * <p>
 * <b>Not Thread Safe.</b> Method of this interface should be called by
 * the same thread as the thread that is running.
 */
public interface IParametersReference75 extends IParametersReference, IValuesReference75 
{
    /**
     * Get the {@link IParameterValueReference} for a specific parameter
     * 
     * @param name the name of the parameter
     * @param direction the direction of this parameter, one of {@link IParameterValueReference#DIRECTION_IN}, {@link IParameterValueReference#DIRECTION_INOUT}
     * and {@link IParameterValueReference#DIRECTION_OUT}
     */
    IParameterValueReference getParameterValue(String name, String direction) throws RemoteException;
    
    /**
     * Get the {@link IParameterValueReference} for a specific parameter
     * 
     * @param paramInfo the script param info holding the parameter name and direction
     */
    IParameterValueReference getParameterValue(ScriptParamInfo paramInfo) throws RemoteException;
}
