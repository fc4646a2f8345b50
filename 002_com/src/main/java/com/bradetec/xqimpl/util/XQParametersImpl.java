/*
 * Stores named, typed parameters in one map whose key joins name and type, and answers lookups
 * locally first and then through an optional parent parameter set. Every typed setter turns its
 * value into text or passes an object on to setParameterObject, which builds an entry through the
 * createInfo hook, stores it with addInfo and marks the set dirty. Typed getters read the string
 * value and parse it, turning NumberFormatException into XQServiceException. Only the getters and
 * getInfo consult the parent; name listing, containment checks, removal and clone see just the
 * local map.
 */
package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQParameterInfo;
import com.bradetec.xq.XQParameters;
import com.bradetec.xq.XQServiceException;

import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class XQParametersImpl
    implements XQParameters, Serializable
    {
    private static final long serialVersionUID = 20980134783723239L;
    
    /*
     * The key is the name of the parameter; for types other than 1 the
     * name is followed by a '-' and the type.
     */
    private HashMap<String, XQParameterInfo> m_map = new HashMap<String, XQParameterInfo>();
    /**
     * Fallback for getParameter, getParameterObject and getInfo when the local map has no entry
     * for the key; a chain of parents is walked one level per call.
     */
    private XQParameters m_parent = null;
    /**
     * Set true by setParameterObject, which every setter reaches; addParameterInfo, copyParameters
     * and the remove methods leave it unchanged, and only setDirtyFlag clears it.
     */
    private boolean      m_dirty;
    /**
     * Handed to each XQParameterInfoImpl that createInfo builds; only the boolean constructor sets
     * it, so the other constructors leave it false.
     */
    private boolean      m_noCacheXMLParam;

    public XQParametersImpl()
    {        
    }
    
    public XQParametersImpl(boolean noXMLParamCaching)
    {
        m_noCacheXMLParam = noXMLParamCaching;
    }
    
    public XQParametersImpl(XQParameters parent)
    {
        m_parent = parent;
    }

    public void setDirtyFlag(boolean value)
    {
        m_dirty = value;
    }

    public boolean isDirty()
    {
        return m_dirty;
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // public XQParameters interface
    //
    ///////////////////////////////////////////////////////////////////////////

    ///////////////// Getters

    public String getParameter(String name, int type)
    {
        // A local entry wins even if its value is null; the parent is asked only when no entry
        // exists under this key.
        XQParameterInfo info = findInfo(name, type);
        String ret = null;
        
        if ( info != null )
        {
            ret = info.getValue();
        }
        else if ( m_parent != null )
        {
            ret = m_parent.getParameter(name, type);
        }
        return ret;
    }

    public String getParameter(String name, int type, String defVal)
    {
        // defVal is returned both when the parameter is missing everywhere and when the entry
        // found holds a null value.
        String ret = getParameter(name, type);

        return (ret == null) ? defVal : ret;
    }
    
    public Object getParameterObject(String name, int type)
    {
        XQParameterInfo info = findInfo(name, type);
        Object ret = null;
        
        if ( info != null )
        {
            ret = info.getValueObject();
        }
        else if ( m_parent != null )
        {
            ret = m_parent.getParameterObject(name, type);
        }
        return ret;
    }
    
    public Object getParameterObject(String name, int type, Object defVal)
    {
        Object ret = getParameterObject(name, type);

        return (ret == null) ? defVal : ret;
    }
    
    public int getIntParameter(String name, int type) throws XQServiceException 
    {
        // When the parameter is absent ret is null, and Integer.parseInt throws
        // NumberFormatException for null, so a missing value also becomes XQServiceException.
        String ret = getParameter(name, type);
        try 
        {
            return Integer.parseInt(ret, 10);
        } catch (NumberFormatException ex)
        {
            throw new XQServiceException(ex);
        }
    }

    public long getLongParameter(String name, int type) throws XQServiceException 
    {
        String ret = getParameter(name, type);
        try 
        {
            return Long.parseLong(ret, 10);
        } catch (NumberFormatException ex)
        {
            throw new XQServiceException(ex);
        }
    }

    public short getShortParameter(String name, int type) throws XQServiceException 
    {
        String ret = getParameter(name, type);
        try 
        {
            return Short.parseShort(ret, 10);
        } catch (NumberFormatException ex)
        {
            throw new XQServiceException(ex);
        }
    }

    public float getFloatParameter(String name, int type) throws XQServiceException 
    {
        // Float.parseFloat throws NullPointerException rather than NumberFormatException on null,
        // so a missing parameter leaves this method with that exception instead of
        // XQServiceException.
        String ret = getParameter(name, type);
        try 
        {
            return Float.parseFloat(ret);
        } catch (NumberFormatException ex)
        {
            throw new XQServiceException(ex);
        }
    }

    public double getDoubleParameter(String name, int type) throws XQServiceException 
    {
        // As with floats, a missing value reaches Double.parseDouble as null and surfaces as
        // NullPointerException.
        String ret = getParameter(name, type);
        try 
        {
            return Double.parseDouble(ret);
        } catch (NumberFormatException ex)
        {
            throw new XQServiceException(ex);
        }
    }

    public boolean getBooleanParameter(String name, int type) throws XQServiceException 
    {
        String ret = getParameter(name, type);
        // Nothing is thrown here: Boolean.parseBoolean yields true only for "true" in any letter
        // case, so "TRUE" gives true while "yes", "1" or a missing value give false.
        return Boolean.parseBoolean(ret);
    }

    public byte getByteParameter(String name, int type) throws XQServiceException 
    {
        String ret = getParameter(name, type);
        try 
        {
            return Byte.parseByte(ret, 10);
        } catch (NumberFormatException ex)
        {
            throw new XQServiceException(ex);
        }
    }

    ///////////////// Setters
    
    public XQParameterInfo setParameter(String name, int type, String value)
    {
        return setParameterObject(name, type, value, null);
    }
    
    public XQParameterInfo setIntParameter(String name, int type, int value)
    {
        // Numbers are stored as their decimal text, for example 42 becomes "42", so the typed
        // getters can parse them back.
        return setParameterObject(name, type, String.valueOf(value), null);
    }

    public XQParameterInfo setShortParameter(String name, int type, short value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    }

    public XQParameterInfo setLongParameter(String name, int type, long value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    }

    public XQParameterInfo setDoubleParameter(String name, int type, double value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    }

    public XQParameterInfo setFloatParameter(String name, int type, float value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    }

    public XQParameterInfo setBooleanParameter(String name, int type, boolean value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    }

    public XQParameterInfo setByteParameter(String name, int type, byte value)
    {
        return setParameterObject(name, type, String.valueOf(value), null);
    }

    public XQParameterInfo setParameter(String name, int type, String value, String ref)
    {
        return setParameterObject(name, type, value, ref);
    }
    
    public XQParameterInfo setParameterObject(String name, int type, Object value)
    {
        return setParameterObject(name, type, value, null);
    }
    
    public final XQParameterInfo setParameterObject(String name, int type, 
                                                    Object value, String ref)
    {
        // setParameterObject is final, so subclasses change the stored entry class by overriding
        // createInfo instead.
        XQParameterInfo ret = createInfo(name, type, value, ref);
        
        // An existing entry with the same name and type is replaced, not merged.
        addInfo(name, type, ret);
        m_dirty = true;

        return ret;
    }

    public Iterator<String> getNames(int type)
    {
        // Collects only local entries of the given type into a fresh set, so the iterator is a
        // snapshot unaffected by later changes to the map.
        Set<String> set = new HashSet<String>();

        for ( XQParameterInfo info : m_map.values() )
        {
            if ( info.getType() == type )
            {
                set.add(info.getName());
            }
        }
        return set.iterator();
    }

    public XQParameterInfo getInfo(String name, int type)
    {
        XQParameterInfo info = findInfo(name, type);

        if ( info != null )
        {
            return info;
        }
        else
        {
            if ( m_parent != null )
            {
                // Recurses up the parent chain until some level holds the key or the chain ends
                // and null comes back.
                return m_parent.getInfo(name, type); 
            }
            else
            {
                return null;
            }
        }
    }

    public Iterator<XQParameterInfo> getAllInfo(int type)
    {
        Set<XQParameterInfo> set = new HashSet<XQParameterInfo>();

        for ( XQParameterInfo info : m_map.values() )
        {
            if ( info.getType() == type )
            {
                set.add(info);
            }
        }
        return set.iterator();
    }

    public boolean containsParameter(String name, int type)
    {
        // Checks only this set's own map; a parameter visible through the parent still gives false
        // here.
        return m_map.containsKey(buildKey(name, type));
    }

    public void copyParameters(XQParameters params)
    {
        // Each entry is stored under a key rebuilt from its name and type, and the info objects
        // that params returns are put in as they are, without cloning.
        for ( XQParameterInfo paramInfo : params.getAllInfo().values() )
        {
            addInfo(paramInfo.getName(), paramInfo.getType(), paramInfo);
        }
    }

    public Map<String, XQParameterInfo> getAllInfo()
    {
        // Returns the live map, not a copy, so callers that modify it change this set directly.
        return m_map;
    }

    public void setParent(XQParameters parent)
    {
        m_parent = parent;
    }

    public XQParameters getParent()
    {
        return m_parent;
    }

    public void removeParameter(String name, int type)
    {
        m_map.remove(buildKey(name, type));
    }

    public void removeAllParameters()
    {
        m_map.clear();
    }

    
    public Object clone()
    {
        try
        {
            // super.clone copies fields shallowly, so m_parent stays shared with the original
            // while the map is replaced below.
            XQParametersImpl clone = (XQParametersImpl) super.clone();

            clone.m_map = (HashMap) m_map.clone();
            Iterator<Map.Entry<String, XQParameterInfo>> iter = m_map.entrySet().iterator();
            
            while ( iter.hasNext() )
            {
                Map.Entry<String, XQParameterInfo> entry = iter.next();

                // Each entry is overwritten with its own clone so the copy can be edited without
                // touching the original's entries.
                clone.m_map.put(entry.getKey(), (XQParameterInfo) entry.getValue().clone());
            }
            return clone;
        } 
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // public methods not in XQParameters interface
    //
    ///////////////////////////////////////////////////////////////////////////


    // Directly adds a prebuilt XQParameterInfo
    public void addParameterInfo(XQParameterInfo paramInfo)
    {
        // Unlike setParameterObject this neither calls createInfo nor sets the dirty flag.
        m_map.put(buildKey(paramInfo.getName(), paramInfo.getType()), paramInfo);
    }

    ///////////////////////////////////////////////////////////////////////////
    //
    // protected methods
    //
    ///////////////////////////////////////////////////////////////////////////
    protected XQParameterInfo findInfo(String name, int type)
    {
        return m_map.get(buildKey(name, type));
    }

    protected void addInfo(String name, int type, XQParameterInfo info)
    {
        m_map.put(buildKey(name, type), info);
    }

    protected void removeInfo(String name, int type)
    {
        m_map.remove(buildKey(name, type));
    }

    protected String buildKey(String name, int type)
    {
        // Type 1 uses the bare name; other types append '-' and the type, for example ("timeout",
        // 3) gives "timeout-3".
        return (type == 1) ? name : name + "-" + type;
    }

    protected XQParameterInfo createInfo(String name, int type, Object value, String ref)
    {
        // Hook used by setParameterObject; subclasses return their own XQParameterInfo type here.
        return new XQParameterInfoImpl(name, type, value, ref, m_noCacheXMLParam);
    }
}
