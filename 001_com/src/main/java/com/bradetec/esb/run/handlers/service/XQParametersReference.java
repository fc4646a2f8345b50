/*
 * Gives remote, read-only access to parameters. Each call takes a name and an int path selector.
 * Typed getters return the value converted to a primitive or String, while the object getters
 * return it unconverted.
 */
package com.bradetec.esb.run.handlers.service;

import com.bradetec.esb.run.RemoteValue;

import java.rmi.RemoteException;
import java.util.List;

public interface XQParametersReference extends RemoteValue
{
    public String getParameter(String location, int path) throws RemoteException;
    public int getIntParameter(String location, int path) throws RemoteException;
    public short getShortParameter(String location, int path) throws RemoteException;
    public long getLongParameter(String location, int path) throws RemoteException;
    public double getDoubleParameter(String location, int path) throws RemoteException;
    public float getFloatParameter(String location, int path) throws RemoteException;
    public byte getByteParameter(String location, int path) throws RemoteException;
    public boolean getBooleanParameter(String location, int path) throws RemoteException;
    public String getParameter(String location, int path,
    		String value) throws RemoteException;
    public Object getParameterObject(String location, int path) throws RemoteException;
    public Object getParameterObject(String location, int path,
    		Object defaultObj) throws RemoteException;
    /**
     * getNames, getInfo and getAllInfo(int) list or describe the parameters under one path, while
     * getAllInfo() takes no path at all.
     */
    public List getNames(int path) throws RemoteException;
    public XQParameterInfoReference getInfo(String name, int path) throws RemoteException;
    public List getAllInfo(int path) throws RemoteException;
    public List getAllInfo() throws RemoteException;
    /**
     * containsParameter lets a caller check for a name under a path before calling one of the
     * typed getters.
     */
    public boolean containsParameter(String name, int path) throws RemoteException;
}
