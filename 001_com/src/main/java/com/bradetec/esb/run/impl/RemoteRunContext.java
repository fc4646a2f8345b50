package com.bradetec.esb.run.impl;

import java.rmi.RemoteException;
import java.util.Stack;

/**
 * The remote run context with the members the step requests use.
 */
public interface RemoteRunContext extends com.bradetec.esb.run.RemoteRunContext
{
    String getTestContextMarker() throws RemoteException;

    /**
     * Gives a marker String; Location.same compares such markers with equals.
     */
    String markTestContext() throws RemoteException;

    void clearTestContextMarker() throws RemoteException;

    Stack getStack() throws RemoteException;

    int getStackDepth() throws RemoteException;

    boolean isReadOnly() throws RemoteException;
}
