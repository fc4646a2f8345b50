package com.bradetec.esb.run.handlers.scriptengine;

import com.bradetec.esb.run.RemoteValue;

import java.rmi.RemoteException;
import java.util.List;

/**
 * Interface for implementations which encapsulate implementations of remote 
 * objects that implemented <code>IRemoteValues</code>.
 * 
 * <p>
 * <b>Not Thread Safe.</b> Method of this interface should be called by
 * the same thread as the thread that is running.
 */
public interface IValuesReference extends RemoteValue
{
    /**
     * Returns the list of names of values represented by this interface.
     */
    List getNames()  throws RemoteException;
}
