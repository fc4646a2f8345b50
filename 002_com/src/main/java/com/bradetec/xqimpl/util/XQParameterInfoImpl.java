/*
 * Holds one named, typed parameter whose value can come from a literal string, a ready-made
 * object, or a reference that XQParameterObjectResolver reads from a URL. Type 1 is handled as a
 * string and type 2 as XML. getValue and getValueObject resolve lazily and cache their results in
 * m_value and m_valueAs, so later calls skip the read. The exception is m_noXMLParamCache: when it
 * is set, XML objects are rebuilt or cloned on each call. Equality and hashing use only name and
 * type, so parameters that differ only in value compare equal.
 */
package com.bradetec.xqimpl.util;

import com.bradetec.xq.XQParameterInfo;

import java.io.IOException;
import java.io.Serializable;

import org.w3c.dom.Node;

public class XQParameterInfoImpl implements XQParameterInfo, Serializable
{
    private static final long serialVersionUID = 946234264637473281L;
    
    /**
     * 1 means string and 2 means XML in the switches below; other codes get no conversion.
     */
    protected int    m_type    = 0;
    protected String m_name    = null;
    protected String m_value   = null;
    protected String m_ref     = null;
    /**
     * Object form of the value: either a non-String value passed to the constructor or a result
     * cached by getValueObject.
     */
    protected Object m_valueAs = null;
    /**
     * When true, getValueObject stops storing parsed XML and hands out fresh or cloned nodes
     * instead.
     */
    private boolean  m_noXMLParamCache;

    public XQParameterInfoImpl(String name, int type)
    {
        super();
        m_name = name;
        m_type = type;
    }

    public XQParameterInfoImpl(XQParameterInfo info)
    {
        super();
        // Casts to this class, so any other XQParameterInfo implementation throws
        // ClassCastException; m_noXMLParamCache is not copied and stays false.
        XQParameterInfoImpl pInfo = (XQParameterInfoImpl) info;
        m_name = pInfo.m_name;
        m_type = pInfo.m_type;
        m_value = pInfo.m_value;
        m_ref = pInfo.m_ref;
        m_valueAs = pInfo.m_valueAs;
    }

    public XQParameterInfoImpl(String name, int type, Object value, String ref)
    {
        super();
        m_name = name;
        m_type = type;
        if (value != null)
        {
            // A String goes to m_value and anything else to m_valueAs, so at most one of the two
            // is set here.
            if (value instanceof String)
            {
                m_value = (String) value;
            }
            else
            {
                m_valueAs = value;
            }
        }
        m_ref = ref;
    }

    public XQParameterInfoImpl(String name, int type, Object value, String ref, boolean noXMLParamCache)
    {
        this(name, type, value, ref);
        m_noXMLParamCache = noXMLParamCache;
    }

    /**
     * Copy the necessary data from info to this instance.
     * 
     * @param info
     */
    public void copyValues(XQParameterInfo info)
    {
        // Name, type and m_noXMLParamCache are kept; only the three value sources are replaced,
        // nulls included.
        XQParameterInfoImpl pInfo = (XQParameterInfoImpl) info;

        m_value = pInfo.m_value;
        m_valueAs = pInfo.m_valueAs;
        m_ref = pInfo.m_ref;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object object)
    {
        if (object != null && getClass() == object.getClass())
        {
            XQParameterInfoImpl objInfo = (XQParameterInfoImpl) object;
            if (objInfo.getName().equals(m_name) && objInfo.getType() == m_type)
            {
                return true;
            }
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    public int hashCode()
    {
        // Built from the same two fields that equals compares, so equal objects hash alike; for
        // example, name "p" with type 2 hashes the string "p-2".
        String str = m_name + "-" + m_type;
        return str.hashCode();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.xq.XQParameterInfo#getName()
     */
    public String getName()
    {
        return m_name;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.xq.XQParameterInfo#getType()
     */
    public int getType()
    {
        return m_type;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.xq.XQParameterInfo#getRef()
     */
    public String getRef()
    {
        return m_ref;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.xq.XQParameterInfo#hasValue()
     */
    public boolean hasValue()
    {
        // True when any source is non-null, even an empty string, so a value that later resolves
        // to nothing still counts.
        return (m_value == null && m_valueAs == null && m_ref == null) ? 
            false : 
            true;
    }
    
    /**
     * Returns the value if defined (does not check for reference file, etc.)
     * 
     * @return the value if defined (does not check for reference file)
     * @see #hasValue()
     * @see com.bradetec.xq.XQParameterInfo#getValue()
     */
    public String getValueIfDefined()
    {
        return m_value;
    }
    
    /**
     * Returns the value object if defined (does not check for reference file, etc.); an XML value
     * is parsed into an element.
     * 
     * @return the value object if defined (does not check for reference file)
     * @see #hasValue()
     * @see com.bradetec.xq.XQParameterInfo#getValueObject()
     */
    public Object getValueObjectIfDefined()
    {
        // Never touches the reference and never caches. An XML string is parsed anew on each call
        // and yields null if it does not parse. Types other than 1 and 2 fall through to
        // m_valueAs, which is null on this path.
        if (m_valueAs == null && m_value != null)
        {
            switch (m_type)
            {
                case 1: // string
                    return m_value;
                case 2: // XML
                    return XQParameterObjectResolver.parseXML(m_value);
            }
        }
        return m_valueAs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.xq.XQParameterInfo#getValue()
     */
    public String getValue()
    {
        // A blank or missing m_value falls back first to a non-blank String in m_valueAs, which is
        // returned without caching, and then to the reference's bytes.
        if (m_value == null || m_value.trim().length() == 0)
        {
            if (m_valueAs != null && m_valueAs instanceof String && ((String) m_valueAs).trim().length() > 0)
            {
                return (String) m_valueAs;
            }
            if (m_ref != null && m_ref.length() > 0)
            {
                try
                {
                    byte[] data = XQParameterObjectResolver.getFileContents(m_ref);
                    if (data != null && data.length > 0)
                    {
                        // Cached, so after a successful read the reference is not read again. The
                        // bytes are decoded with the platform default charset, and empty content
                        // leaves m_value as it was.
                        m_value = new String(data);
                    }
                }
                catch (IOException ioe)
                {
                    // A failed read yields null rather than the blank m_value.
                    return null;
                }
            }
        }
        return m_value;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.xq.XQParameterInfo#getValueObject()
     */
    public Object getValueObject()
    {
        // && binds tighter than ||, so this runs when nothing is cached, or for XML with caching
        // off even when m_valueAs is set.
        if (m_valueAs == null || m_type == 2 && m_noXMLParamCache)
        {
            try
            {
                // Null when m_ref is null or empty; otherwise the reference is read on every entry
                // here, even when the result goes unused below.
                Object resolvedRef = XQParameterObjectResolver.getObjectRef(m_ref, m_type);
                if (resolvedRef != null || m_value != null || m_valueAs != null)
                {
                    switch (m_type)
                    {
                        case 1: // string
                            {
                                if (resolvedRef == null)
                                {
                                    m_valueAs = m_value;
                                }
                                else
                                {
                                    m_valueAs = resolvedRef;
                                }
                                break;
                            }
                        case 2: // XML
                            {
                                // With caching off, an XML node held in m_valueAs is returned as a
                                // deep clone, so callers can change it without touching the stored
                                // node.
                                if (m_noXMLParamCache && m_valueAs != null && m_valueAs instanceof Node)
                                {
                                    return DOMUtils.cloneNode((Node) m_valueAs, true);
                                }

                                Object value = null;
                                if (resolvedRef == null)
                                {
                                    // Null when m_value is null or is not well-formed XML.
                                    value = XQParameterObjectResolver.parseXML(m_value);
                                }
                                else
                                {
                                    value = resolvedRef;
                                }

                                if (m_noXMLParamCache)
                                {
                                    // Returned without storing, so the next call parses or reads
                                    // again.
                                    return value;
                                }
                                else
                                {
                                    m_valueAs = value;
                                }
                                break;
                            }
                    }
                }
            }
            catch (IOException ioe)
            {
                return null;
            }
        }
        return m_valueAs;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.bradetec.xq.XQParameterInfo#clone()
     */
    public Object clone()
    {
        try
        {
            // Object.clone makes a field-by-field copy, so the clone shares the same m_valueAs
            // object.
            return super.clone();
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError(e.toString());
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    public String toString()
    {
        // Shows only the literal m_value, without resolving the reference or m_valueAs, and prints
        // null when it is unset.
        return (m_name + "=" + m_value);
    }
}
