/*
 * Wraps one XQParameterInfo behind a remote reference interface. A caller holding the reference
 * can read the parameter's name, type, ref, string value, value object and whether a value is
 * present. Each getter forwards straight to the wrapped object, and the constructor hands the
 * location context to RemoteValue. XQParametersReference builds these objects in getInfo and in
 * both getAllInfo methods, and exports each one before returning it.
 */
package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.impl.RemoteValue;
import com.bradetec.xq.XQParameterInfo;

import java.rmi.RemoteException;

/**
 * Holds no state of its own besides the wrapped info, so every read goes to the underlying object
 * at the moment of the call.
 */
public class XQParameterInfoReference extends RemoteValue
        implements com.bradetec.esb.run.handlers.service.XQParameterInfoReference
{
    
    /**
     * The parameterinfo object.
     */
    protected final XQParameterInfo m_parameterInfo;
    
    /**
     * Constructor.
     * 
     * @param   locationContext     The location context.
     * @param   parameterInfo       The parameterInfo this object is referencing.
     */    
    public XQParameterInfoReference(LocationContext locationContext, XQParameterInfo parameterInfo)   
    {
        super(locationContext);
        m_parameterInfo = parameterInfo;   
    }

    /**
     * @see com.bradetec.xq.XQParameterInfo#getName
     */
    public String getName() throws RemoteException
    {
        return m_parameterInfo.getName();
    }

    /**
     * @see com.bradetec.xq.XQParameterInfo#getType
     */
    public int getType() throws RemoteException
    {
        return m_parameterInfo.getType();
    }

    /**
     * @see com.bradetec.xq.XQParameterInfo#getRef
     */
    public String getRef() throws RemoteException
    {
        return m_parameterInfo.getRef();
    }

    /**
     * @see com.bradetec.xq.XQParameterInfo#getValue
     */
    public String getValue() throws RemoteException
    {
        return m_parameterInfo.getValue();
    }

    /**
     * @see com.bradetec.xq.XQParameterInfo#getValueObject
     */
    public Object getValueObject() throws RemoteException
    {
        return m_parameterInfo.getValueObject();
    }

    /**
     * @see com.bradetec.xq.XQParameterInfo#hasValue
     */
    public boolean hasValue() throws RemoteException
    {
        return m_parameterInfo.hasValue();
    }
    
}
