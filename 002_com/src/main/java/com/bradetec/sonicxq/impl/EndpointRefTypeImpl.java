/*
 * Reads and writes the string attribute endpoint_ref and the enumerated attribute type of an
 * EndpointRefType XML value. Each method locks the object's monitor and calls check_orphaned
 * before touching the attribute in the XML store. For type, both getters fall back to the schema's
 * default attribute value when the attribute is absent, while isSetType looks only at the
 * document, so getType can return a value while isSetType is false. Setters create the attribute
 * when it is missing before writing; unsetType removes it so any schema default applies again.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointRefType;
import com.bradetec.sonicxq.EndpointRefTypeEnumeration;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML EndpointRefType(@http://www.bradetec.com/sonicxq).
 *
 */
public class EndpointRefTypeImpl extends XmlComplexContentImpl implements EndpointRefType
{
    private static final long serialVersionUID = 1L;
    
    public EndpointRefTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both attribute names carry the empty namespace, matching only unqualified attributes.
     */
    private static final QName ENDPOINTREF_QNAME = new QName("", "endpoint_ref");
    private static final QName TYPE_QNAME = new QName("", "type");
    
    
    /**
     * Gets the "endpoint_ref" attribute
     */
    public String getEndpointRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // endpoint_ref has no default fallback, so an absent attribute simply gives null.
            target = (SimpleValue)get_store().find_attribute_user(ENDPOINTREF_QNAME);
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
    public XmlString xgetEndpointRef()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ENDPOINTREF_QNAME);
            return target;
        }
    }
    
    /**
     * Sets the "endpoint_ref" attribute
     */
    public void setEndpointRef(String endpointRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ENDPOINTREF_QNAME);
            if (target == null)
            {
                // Added only when missing, so the element never gets a second endpoint_ref.
                target = (SimpleValue)get_store().add_attribute_user(ENDPOINTREF_QNAME);
            }
            target.setStringValue(endpointRef);
        }
    }
    
    /**
     * Sets (as xml) the "endpoint_ref" attribute
     */
    public void xsetEndpointRef(XmlString endpointRef)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ENDPOINTREF_QNAME);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(ENDPOINTREF_QNAME);
            }
            // The given XmlString's value is copied into the stored attribute node.
            target.set(endpointRef);
        }
    }
    
    /**
     * Gets the "type" attribute
     */
    public EndpointRefTypeEnumeration.Enum getType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TYPE_QNAME);
            if (target == null)
            {
                // When no type attribute is present the schema default is used instead; null
                // results only when the schema supplies no default either.
                target = (SimpleValue)get_default_attribute_value(TYPE_QNAME);
            }
            if (target == null)
            {
                return null;
            }
            // getEnumValue maps the stored text to its EndpointRefTypeEnumeration constant, which
            // the cast expects.
            return (EndpointRefTypeEnumeration.Enum)target.getEnumValue();
        }
    }
    
    /**
     * Gets (as xml) the "type" attribute
     */
    public EndpointRefTypeEnumeration xgetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRefTypeEnumeration target = null;
            target = (EndpointRefTypeEnumeration)get_store().find_attribute_user(TYPE_QNAME);
            if (target == null)
            {
                // A non-null result may be the schema default rather than a node in the document,
                // so it does not show that the attribute is set.
                target = (EndpointRefTypeEnumeration)get_default_attribute_value(TYPE_QNAME);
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
            // Checks the document only and ignores the schema default, unlike getType and
            // xgetType.
            return get_store().find_attribute_user(TYPE_QNAME) != null;
        }
    }
    
    /**
     * Sets the "type" attribute
     */
    public void setType(EndpointRefTypeEnumeration.Enum type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TYPE_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(TYPE_QNAME);
            }
            // setEnumValue writes the text of the given enumeration constant into the attribute.
            target.setEnumValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "type" attribute
     */
    public void xsetType(EndpointRefTypeEnumeration type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRefTypeEnumeration target = null;
            target = (EndpointRefTypeEnumeration)get_store().find_attribute_user(TYPE_QNAME);
            if (target == null)
            {
                target = (EndpointRefTypeEnumeration)get_store().add_attribute_user(TYPE_QNAME);
            }
            // The enumeration value of the argument is copied into the stored attribute.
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
            // Once removed, getType and xgetType report the schema default again, if the schema
            // defines one.
            get_store().remove_attribute(TYPE_QNAME);
        }
    }
}
