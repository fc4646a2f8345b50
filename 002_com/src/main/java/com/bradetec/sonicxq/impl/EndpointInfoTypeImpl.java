/*
 * Binds the sonicxq endpointInfoType complex type to two single string child elements, name and
 * connectionName, held in an XMLBeans store. Every accessor locks the store's monitor and calls
 * check_orphaned before reading or writing. Getters read the first matching child; setters
 * overwrite that child, or append one when it is missing. Plain accessors convert to and from
 * java.lang.String, while the x-prefixed ones work with the XmlString node itself.
 */
package com.bradetec.sonicxq.impl;

/**
 * An XML endpointInfoType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class EndpointInfoTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.bradetec.sonicxq.EndpointInfoType
{
    private static final long serialVersionUID = 1L;
    
    public EndpointInfoTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Only children with exactly these qualified names in the sonicxq namespace are found by the
     * accessors below.
     */
    private static final javax.xml.namespace.QName NAME_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "name");
    private static final javax.xml.namespace.QName CONNECTION_NAME_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "connectionName");
    
    
    /**
     * Gets the "name" element
     */
    public java.lang.String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads only the first name child; an absent element yields null, which callers must
            // handle.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" element
     */
    public org.apache.xmlbeans.XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // No null check is made here: this returns the stored XmlString node, which tracks
            // later edits to the document, or null when name is absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NAME_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "name" element
     */
    public void setName(java.lang.String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-add means repeated calls update the same first name element instead of
            // appending new ones; the first call on a document without name creates it.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NAME_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NAME_QNAME);
            }
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" element
     */
    public void xsetName(org.apache.xmlbeans.XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NAME_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(NAME_QNAME);
            }
            // Copies the given XmlString's content into the stored node found or created above.
            target.set(name);
        }
    }
    
    /**
     * Gets the "connectionName" element
     */
    public java.lang.String getConnectionName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same first-child lookup as getName, returning null when connectionName is absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTION_NAME_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "connectionName" element
     */
    public org.apache.xmlbeans.XmlString xgetConnectionName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live connectionName node, or null when the element is absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CONNECTION_NAME_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "connectionName" element
     */
    public void setConnectionName(java.lang.String connectionName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // As with setName, an existing connectionName is overwritten and a missing one is
            // appended before the value is written.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CONNECTION_NAME_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CONNECTION_NAME_QNAME);
            }
            target.setStringValue(connectionName);
        }
    }
    
    /**
     * Sets (as xml) the "connectionName" element
     */
    public void xsetConnectionName(org.apache.xmlbeans.XmlString connectionName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CONNECTION_NAME_QNAME, 0);
            if (target == null)
            {
                // Creating the element when it is absent means getConnectionName no longer returns
                // null after this call.
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(CONNECTION_NAME_QNAME);
            }
            target.set(connectionName);
        }
    }
}
