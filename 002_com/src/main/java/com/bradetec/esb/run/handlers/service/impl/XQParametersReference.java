/*
 * Remote view of an XQParameters object tied to a location context; each accessor forwards to the
 * wrapped parameters with the same name and type. The typed getters turn XQServiceException into
 * RemoteException, keeping the original as the cause, so callers see a single failure type.
 * Parameter info objects are wrapped in XQParameterInfoReference and passed through
 * exportSubObject before being returned. Iterators are copied into new LinkedLists, so callers
 * receive lists rather than live iterators.
 */
package com.bradetec.esb.run.handlers.service.impl;

import com.bradetec.esb.run.LocationContext;
import com.bradetec.esb.run.RunException;
import com.bradetec.esb.run.impl.RemoteValue;
import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class XQParametersReference extends RemoteValue
        implements com.bradetec.esb.run.handlers.service.XQParametersReference
{
    /**
     * The wrapped parameters, set once in the constructor; every read goes straight to it, so each
     * call reflects its state at that moment.
     */
    protected final XQParameters m_parameters;

    public XQParametersReference(LocationContext context, XQParameters parameters)
    {
        super(context);

        m_parameters = parameters;
    }
	/**
	 * Returns the wrapped parameters' string as is, with no conversion or exception wrapping in
	 * this class.
	 */
	public String getParameter(String name, int type) throws RemoteException
	{
		return m_parameters.getParameter(name, type);
	}

	/**
	 * Conversion to int is done by the wrapped parameters; when that fails, its XQServiceException
	 * is rethrown as RemoteException with the original as the cause. The other typed getters below
	 * follow the same pattern.
	 */
	public int getIntParameter(String name, int type) throws RemoteException
	{
		try
        {
            return m_parameters.getIntParameter(name, type);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getIntParameter' failed", e);
        }
	}

	public short getShortParameter(String name, int type) throws RemoteException
	{
		try
        {
            return m_parameters.getShortParameter(name, type);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getShortParameter' failed", e);
        }
	}

	public long getLongParameter(String name, int type) throws RemoteException
	{
		try
        {
            return m_parameters.getLongParameter(name, type);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getShortPgetLongParameterarameter' failed", e);
        }
	}

	public double getDoubleParameter(String name, int type) throws RemoteException
	{
		try
        {
            return m_parameters.getDoubleParameter(name, type);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getDoubleParameter' failed", e);
        }
	}

	public float getFloatParameter(String name, int type) throws RemoteException
	{
		try
        {
            return m_parameters.getFloatParameter(name, type);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getFloatParameter' failed", e);
        }
	}

	public byte getByteParameter(String name, int type) throws RemoteException
	{
		try
        {
            return m_parameters.getByteParameter(name, type);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getByteParameter' failed", e);
        }
	}

	public boolean getBooleanParameter(String name, int type) throws RemoteException
	{
		try
        {
            return m_parameters.getBooleanParameter(name, type);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getBooleanParameter' failed", e);
        }
	}

	/**
	 * defVal is passed on, so a missing parameter gives the supplied default.
	 */
	public String getParameter(String name, int type, String defVal) throws RemoteException
	{
		return m_parameters.getParameter(name, type, defVal);
	}

	public Object getParameterObject(String name, int type) throws RemoteException
	{
		return m_parameters.getParameterObject(name, type);
	}

	public Object getParameterObject(String name, int type, Object defVal) throws RemoteException
	{
		return m_parameters.getParameterObject(name, type, defVal);
	}

	/**
	 * Drains the iterator into a new list in iteration order; an empty iterator gives an empty
	 * list, not null.
	 */
	public List getNames(int type) throws RemoteException
	{
		List names = new LinkedList();
        Iterator it = m_parameters.getNames(type);
        while(it.hasNext())
            names.add(it.next());
        
        return names;
	}

	/**
	 * No info for the name and type gives null and nothing is exported. Otherwise the info is
	 * wrapped with this reference's location context and exported, and an export failure becomes
	 * RemoteException.
	 */
	public com.bradetec.esb.run.handlers.service.XQParameterInfoReference getInfo(String name, int type) throws RemoteException
	{
		try
        {
            XQParameterInfo parameterInfo = m_parameters.getInfo(name, type);

            if (parameterInfo == null)
                return null;

            XQParameterInfoReference paramInfo = new XQParameterInfoReference(m_locationContext, parameterInfo);

            return (com.bradetec.esb.run.handlers.service.XQParameterInfoReference) exportSubObject(paramInfo);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getInfo' failed", e);
        }
	}

	/**
	 * Each info is wrapped and exported in iterator order; if one export fails, the whole call
	 * fails and the partly built list is dropped.
	 */
	public List getAllInfo(int type) throws RemoteException
	{
		try
        {
            List info = new LinkedList();

            Iterator it = m_parameters.getAllInfo(type);

            while(it.hasNext())
            {
                XQParameterInfo paramInfo = (XQParameterInfo) it.next();

                XQParameterInfoReference paramInfoRef = new XQParameterInfoReference(m_locationContext, paramInfo);

                info.add(exportSubObject(paramInfoRef));
            }

            return info;
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getAllInfo' failed", e);
        }
	}

	/**
	 * Unlike the typed overload, this walks the values of the map that getAllInfo() returns, with
	 * no type filter; list order follows that map's value iteration.
	 */
	public List getAllInfo() throws RemoteException
	{
        try
        {
            List infos = new LinkedList();

            Iterator it = m_parameters.getAllInfo().values().iterator();

            while(it.hasNext())
            {
                XQParameterInfo paramInfo = (XQParameterInfo) it.next();

                XQParameterInfoReference paramInfoRef = new XQParameterInfoReference(m_locationContext, paramInfo);

                infos.add(exportSubObject(paramInfoRef));
            }

            return infos;
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getAllInfo' failed", e);
        }
	}

	/**
	 * Forwards directly; no exception wrapping is needed here.
	 */
	public boolean containsParameter(String name, int type) throws RemoteException
	{
		return m_parameters.containsParameter(name, type);
	}

}
