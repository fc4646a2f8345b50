/*
 * Exposes an XQParameters object through remote methods that declare only RemoteException. Plain
 * string and object lookups forward directly. The typed getters (int, short, long, double, float,
 * byte, boolean) call the matching typed lookup and rewrap any XQServiceException as a
 * RemoteException that keeps the cause. Iterators from the wrapped parameters are copied into
 * LinkedLists. Each parameter info is wrapped in an XQParameterInfoReference and passed through
 * exportSubObject before the caller gets it, and a RunException from that step is rewrapped as a
 * RemoteException. Every info reference created here gets the location context given to the
 * constructor.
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

/**
 * Holds one wrapped parameter set for its whole lifetime, because the field is final and is set
 * only in the constructor.
 */
public class XQParametersReference extends RemoteValue
        implements com.bradetec.esb.run.handlers.service.XQParametersReference {
    
    /**
     * The parameters object.
     */
    protected final XQParameters m_parameters;
    
    /**
     * Constructor.
     * 
     * @param   locationContext     The location context.
     * @param   parameters          The parameters this object is referencing.
     */    
    public XQParametersReference(LocationContext locationContext, XQParameters parameters)
    {
        super(locationContext);
        m_parameters = parameters;   
    }

    /**
     * @see com.bradetec.xq.XQParameters#getParameter(String, int)
     */
    public String getParameter(String name, int scope) throws RemoteException
    {
        // Passes name and scope through unchanged; the three-argument overload below builds its
        // default on this same lookup.
        return m_parameters.getParameter(name, scope);
    }

    /**
     * @see com.bradetec.xq.XQParameters#getIntParameter(String, int)
     */
    public int getIntParameter(String name, int scope) throws RemoteException
    {
        // XQServiceException is checked and is not in this method's throws clause, so it is caught
        // and rewrapped; the original exception stays reachable as the cause. The other typed
        // getters follow the same pattern.
        try
        {
            return m_parameters.getIntParameter(name, scope);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getIntParameter' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQParameters#getShortParameter(String, int)
     */
    public short getShortParameter(String name, int scope) throws RemoteException
    {
        try
        {
            return m_parameters.getShortParameter(name, scope);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getShortParameter' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQParameters#getLongParameter(String, int)
     */
    public long getLongParameter(String name, int scope) throws RemoteException
    {
        try
        {
            return m_parameters.getLongParameter(name, scope);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getShortPgetLongParameterarameter' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQParameters#getDoubleParameter(String, int)
     */
    public double getDoubleParameter(String name, int scope) throws RemoteException
    {
        try
        {
            return m_parameters.getDoubleParameter(name, scope);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getDoubleParameter' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQParameters#getFloatParameter(String, int)
     */
    public float getFloatParameter(String name, int scope) throws RemoteException
    {
        try
        {
            return m_parameters.getFloatParameter(name, scope);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getFloatParameter' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQParameters#getByteParameter(String, int)
     */
    public byte getByteParameter(String name, int scope) throws RemoteException
    {
        try
        {
            return m_parameters.getByteParameter(name, scope);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getByteParameter' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQParameters#getBooleanParameter(String, int)
     */
    public boolean getBooleanParameter(String name, int scope) throws RemoteException
    {
        try
        {
            return m_parameters.getBooleanParameter(name, scope);
        }
        catch (XQServiceException e)
        {
            throw new RemoteException("Method 'getBooleanParameter' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQParameters#getParameter(String, int)
     */
    public String getParameter(String name, int scope, String defVal) throws RemoteException
    {
        // The default value is returned when the two-argument lookup finds nothing for the same
        // name and scope.
        String value = m_parameters.getParameter(name, scope);
        // If the lookup returns "5", that is returned and defVal is ignored; only a null result
        // falls through to defVal, which may itself be null.
        return value != null ? value : defVal;
    }

    /**
     * @see com.bradetec.xq.XQParameters#getParameterObject(String, int)
     */
    public Object getParameterObject(String name, int scope) throws RemoteException
    {
        return m_parameters.getParameterObject(name, scope);
    }

    /**
     * @see com.bradetec.xq.XQParameters#getParameterObject(String, int, Object)
     */
    public Object getParameterObject(String name, int scope, Object def) throws RemoteException
    {
        // The default is forwarded here, so behaviour on a missing name is left to the
        // underlying parameters.
        return m_parameters.getParameterObject(name, scope, def);
    }

    /**
     * @see com.bradetec.xq.XQParameters#getNames(int)
     */
    public List getNames(int scope) throws RemoteException
    {
        // The iterator is drained into a new list, so the caller receives the names present at the
        // time of the call; an iterator with no elements gives an empty list, not null.
        List names = new LinkedList();
        // hasNext is called on the returned iterator directly, so the wrapped getNames is expected
        // to return an iterator, even an empty one.
        for (Iterator it = m_parameters.getNames(scope); it.hasNext(); /* Empty*/)
        {
            names.add(it.next());
        }
        return names;
    }

    /**
     * @see com.bradetec.xq.XQParameters#getInfo(String, int)
     */
    public com.bradetec.esb.run.handlers.service.XQParameterInfoReference getInfo(String name, int scope)
            throws RemoteException
    {
        try
        {
            XQParameterInfo parameterInfo = m_parameters.getInfo(name, scope);
            // A missing parameter returns null without creating or exporting a reference, so
            // callers must check for null.
            if (parameterInfo == null)
            {
                return null;
            }
    
            // The new reference gets this object's location context, and the exported form, not
            // the local object, is what gets returned.
            XQParameterInfoReference paramInfo = new XQParameterInfoReference(m_locationContext, parameterInfo);
            return (com.bradetec.esb.run.handlers.service.XQParameterInfoReference)exportSubObject(paramInfo);
        }
        catch (RunException e)
        {
            throw new RemoteException("Method 'getInfo' failed", e);
        }
    }

    /**
     * @see com.bradetec.xq.XQParameters#getAllInfo(int)
     */
    public List getAllInfo(int scope) throws RemoteException
    {
        try
        {
            List info = new LinkedList();
            // Each info from the scope's iterator is wrapped and exported in turn; if any export
            // throws RunException, the partly filled list is dropped and the caller gets a
            // RemoteException.
            for (Iterator it = m_parameters.getAllInfo(scope); it.hasNext(); /* Empty*/)
            {
                XQParameterInfo paramInfo = (XQParameterInfo)it.next();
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
     * @see com.bradetec.xq.XQParameters#getAllInfo
     */
    public List getAllInfo() throws RemoteException
    {
        try
        {
            List infos = new LinkedList();
            // This overload reads a map of infos and walks only its values, so the keys are
            // dropped and the list order follows the map's iteration order.
            for (Iterator it = m_parameters.getAllInfo().values().iterator(); it.hasNext(); /* Empty*/)
            {
                XQParameterInfo paramInfo = (XQParameterInfo)it.next();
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
     * @see com.bradetec.xq.XQParameters#containsParameter(String, int)
     */
    public boolean containsParameter(String name, int scope) throws RemoteException
    {
        return m_parameters.containsParameter(name, scope);
    }

}
