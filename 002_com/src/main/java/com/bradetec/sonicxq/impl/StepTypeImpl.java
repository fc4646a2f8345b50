/*
 * Extends InternalStepTypeImpl with an optional caching child element, an unqualified endpoint_ref
 * string attribute and an unqualified type attribute holding an EndpointRefTypeEnumeration value.
 * Each store-backed method calls check_orphaned and works directly on the XmlBeans store, so this
 * class keeps no state in fields. The type attribute is the one field here that falls back on a
 * schema default: reads use the default when the attribute is absent, while isSetType and
 * unsetType deal only with the explicit attribute.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.CachingType;
import com.bradetec.sonicxq.StepType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;

public class StepTypeImpl extends InternalStepTypeImpl implements StepType
{
    private static final long serialVersionUID = 1L;
    /**
     * Caching is a namespaced child element, while the two attribute names below use the empty
     * namespace and are matched unqualified.
     */
    private static final QName CACHING$0 = 
        new QName("http://www.bradetec.com/sonicxq", "caching");
    private static final QName ENDPOINTREF$2 = 
        new QName("", "endpoint_ref");
    private static final QName TYPE$4 = 
        new QName("", "type");
    public StepTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Gets the "caching" element
     */
    public CachingType getCaching()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CachingType target = null;
            // Only the first caching element is read; null means none is present.
            target = (CachingType)get_store().find_element_user(CACHING$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "caching" element
     */
    public boolean isSetCaching()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence by count, so an empty caching element still makes this true.
            return get_store().count_elements(CACHING$0) != 0;
        }
    }
    
    /**
     * Sets the "caching" element
     */
    public void setCaching(CachingType caching)
    {
        // The singleton mode overwrites the caching element at index 0, or creates it when it is
        // absent.
        generatedSetterHelperImpl(caching, CACHING$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "caching" element
     */
    public CachingType addNewCaching()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CachingType target = null;
            // Appends even when caching already exists, and getCaching keeps returning the first
            // one.
            target = (CachingType)get_store().add_element_user(CACHING$0);
            return target;
        }
    }
    
    /**
     * Unsets the "caching" element
     */
    public void unsetCaching()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(CACHING$0, 0);
        }
    }
    
    /**
     * Gets the "endpoint_ref" attribute
     */
    public java.lang.String getEndpointRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Returns null when endpoint_ref is absent; there is no default fallback for this
            // attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENDPOINTREF$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "endpoint_ref" attribute
     */
    public org.apache.xmlbeans.XmlString xgetEndpointRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ENDPOINTREF$2);
            return target;
        }
    }
    
    /**
     * Sets the "endpoint_ref" attribute
     */
    public void setEndpointRef(java.lang.String endpointRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENDPOINTREF$2);
            if (target == null)
            {
                // Created on demand, so the setter works on a step that had no endpoint_ref.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ENDPOINTREF$2);
            }
            target.setStringValue(endpointRef);
        }
    }
    
    /**
     * Sets (as xml) the "endpoint_ref" attribute
     */
    public void xsetEndpointRef(org.apache.xmlbeans.XmlString endpointRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ENDPOINTREF$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ENDPOINTREF$2);
            }
            target.set(endpointRef);
        }
    }
    
    /**
     * Gets the "type" attribute
     */
    public com.bradetec.sonicxq.EndpointRefTypeEnumeration.Enum getType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TYPE$4);
            if (target == null)
            {
                // When no explicit attribute exists, the schema's default for type is tried, so a
                // step can report a type without carrying the attribute.
                target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(TYPE$4);
            }
            // Null is reached only when the attribute is absent and the schema declares no default
            // for it.
            if (target == null)
            {
                return null;
            }
            // The stored text is read back as one of the EndpointRefTypeEnumeration enum
            // constants.
            return (com.bradetec.sonicxq.EndpointRefTypeEnumeration.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "type" attribute
     */
    public com.bradetec.sonicxq.EndpointRefTypeEnumeration xgetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.EndpointRefTypeEnumeration target = null;
            target = (com.bradetec.sonicxq.EndpointRefTypeEnumeration)get_store().find_attribute_user(TYPE$4);
            if (target == null)
            {
                // Falls back to the default just as getType does, so a non-null result does not
                // prove the attribute is present.
                target = (com.bradetec.sonicxq.EndpointRefTypeEnumeration)get_default_attribute_value(TYPE$4);
            }
            return target;
        }
    }
    
    /**
     * True if has "type" attribute
     */
    public boolean isSetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True only for an explicit attribute; when it is absent and a schema default exists,
            // getType still returns a value while this returns false.
            return get_store().find_attribute_user(TYPE$4) != null;
        }
    }
    
    /**
     * Sets the "type" attribute
     */
    public void setType(com.bradetec.sonicxq.EndpointRefTypeEnumeration.Enum type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TYPE$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TYPE$4);
            }
            // Writes the enum constant's value into the attribute, which is created first if it is
            // absent.
            target.setEnumValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "type" attribute
     */
    public void xsetType(com.bradetec.sonicxq.EndpointRefTypeEnumeration type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.EndpointRefTypeEnumeration target = null;
            target = (com.bradetec.sonicxq.EndpointRefTypeEnumeration)get_store().find_attribute_user(TYPE$4);
            if (target == null)
            {
                target = (com.bradetec.sonicxq.EndpointRefTypeEnumeration)get_store().add_attribute_user(TYPE$4);
            }
            target.set(type);
        }
    }
    
    /**
     * Unsets the "type" attribute
     */
    public void unsetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, reads of type fall back to the schema default again, or return null
            // when there is none.
            get_store().remove_attribute(TYPE$4);
        }
    }
}
