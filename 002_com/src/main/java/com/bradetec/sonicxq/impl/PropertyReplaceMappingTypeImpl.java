/*
 * Holds one property replacement as two string attributes, propertyName and updatedValue, kept in
 * the XMLBeans store behind this object. Each accessor takes the monitor lock, checks the object
 * is still attached, then looks the attribute up by its QName. The plain getters return the text,
 * or null when the attribute is absent, while the x-variants return the attribute as an XmlString.
 * Both kinds of setter create the attribute on first write, so no separate add step is needed
 * before setting a value.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.PropertyReplaceMappingType;

/**
 * An XML PropertyReplaceMappingType.
 *
 * This is a complex type.
 */
public class PropertyReplaceMappingTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements PropertyReplaceMappingType
{
    private static final long serialVersionUID = 1L;

    /**
     * Hands the schema type straight to the XMLBeans base class, which binds this instance to it.
     */
    public PropertyReplaceMappingTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

    /**
     * The accessors find each attribute only by these QNames, so editing a name here changes which
     * attribute is read and written.
     */
    private static final javax.xml.namespace.QName PROPERTYNAME$0 = 
        new javax.xml.namespace.QName("", "propertyName");
    private static final javax.xml.namespace.QName UPDATEDVALUE$2 = 
        new javax.xml.namespace.QName("", "updatedValue");
    
    
    /**
     * Gets the "propertyName" attribute
     */
    public java.lang.String getPropertyName()
    {
        // Locking on monitor() serializes this call with other XMLBeans objects sharing that
        // monitor, and check_orphaned rejects use once the element has been removed from its
        // document.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROPERTYNAME$0);
            // An absent attribute yields null rather than an empty string, so callers can tell
            // "missing" from "present but empty".
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "propertyName" attribute
     */
    public org.apache.xmlbeans.XmlString xgetPropertyName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROPERTYNAME$0);
            // No null check here, so a missing attribute comes back as null to the caller.
            return target;
        }
    }
    
    /**
     * Sets the "propertyName" attribute
     */
    public void setPropertyName(java.lang.String propertyName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROPERTYNAME$0);
            // The attribute is created only when the lookup finds none; a second call updates the
            // same attribute instead of adding another.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PROPERTYNAME$0);
            }
            target.setStringValue(propertyName);
        }
    }
    
    /**
     * Sets (as xml) the "propertyName" attribute
     */
    public void xsetPropertyName(org.apache.xmlbeans.XmlString propertyName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROPERTYNAME$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PROPERTYNAME$0);
            }
            // XmlObject.set copies the argument's value into the attribute node held by the store,
            // so later changes to the argument do not reach the document.
            target.set(propertyName);
        }
    }
    
    /**
     * Gets the "updatedValue" attribute
     */
    public java.lang.String getUpdatedValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // updatedValue uses the same lookup and null rule as propertyName.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(UPDATEDVALUE$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "updatedValue" attribute
     */
    public org.apache.xmlbeans.XmlString xgetUpdatedValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(UPDATEDVALUE$2);
            return target;
        }
    }
    
    /**
     * Sets the "updatedValue" attribute
     */
    public void setUpdatedValue(java.lang.String updatedValue)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(UPDATEDVALUE$2);
            if (target == null)
            {
                // First write creates updatedValue; after that the existing node is overwritten in
                // place.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(UPDATEDVALUE$2);
            }
            target.setStringValue(updatedValue);
        }
    }
    
    /**
     * Sets (as xml) the "updatedValue" attribute
     */
    public void xsetUpdatedValue(org.apache.xmlbeans.XmlString updatedValue)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(UPDATEDVALUE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(UPDATEDVALUE$2);
            }
            target.set(updatedValue);
        }
    }
}
