package com.bradetec.xq;

import java.util.Iterator;
import java.util.Map;

/**
 * Named parameters of a service or process. Each name is looked up under a type: the parameter kind the caller reads (string, object, ...).
 */
public interface XQParameters extends XQCloneable
{
    /**
     * type is the parameter kind: the same name under two types stands for two parameters. The
     * defVal forms return defVal where the name is not found.
     */
    public String getParameter(String name, int type);

    public String getParameter(String name, int type, String defVal);

    public Object getParameterObject(String name, int type);

    public Object getParameterObject(String name, int type, Object defVal);

    /**
     * Throws XQServiceException when the stored value cannot be read as this numeric or boolean
     * type.
     */
    public int getIntParameter(String name, int type) throws XQServiceException;

    public long getLongParameter(String name, int type) throws XQServiceException;

    public short getShortParameter(String name, int type) throws XQServiceException;

    public float getFloatParameter(String name, int type) throws XQServiceException;

    public double getDoubleParameter(String name, int type) throws XQServiceException;

    public boolean getBooleanParameter(String name, int type) throws XQServiceException;

    public byte getByteParameter(String name, int type) throws XQServiceException;

    /**
     * ref records where the value was read from, as XQParameterInfo.getRef returns it.
     */
    public XQParameterInfo setParameter(String name, int type, String value);

    public XQParameterInfo setParameter(String name, int type, String value, String ref);

    public XQParameterInfo setParameterObject(String name, int type, Object value);

    public XQParameterInfo setParameterObject(String name, int type, Object value, String ref);

    public XQParameterInfo setIntParameter(String name, int type, int value);

    public XQParameterInfo setShortParameter(String name, int type, short value);

    public XQParameterInfo setLongParameter(String name, int type, long value);

    public XQParameterInfo setDoubleParameter(String name, int type, double value);

    public XQParameterInfo setFloatParameter(String name, int type, float value);

    public XQParameterInfo setBooleanParameter(String name, int type, boolean value);

    public XQParameterInfo setByteParameter(String name, int type, byte value);

    public Iterator<String> getNames(int type);

    public XQParameterInfo getInfo(String name, int type);

    public Iterator<XQParameterInfo> getAllInfo(int type);

    /**
     * Unlike getAllInfo(type), this covers every type at once, keyed by name.
     */
    public Map<String, XQParameterInfo> getAllInfo();

    public boolean containsParameter(String name, int type);

    public void removeParameter(String name, int type);

    public void removeAllParameters();

    public void copyParameters(XQParameters params);

    /**
     * Links these parameters to another set, returned by getParent.
     */
    public void setParent(XQParameters parent);

    public XQParameters getParent();
}
