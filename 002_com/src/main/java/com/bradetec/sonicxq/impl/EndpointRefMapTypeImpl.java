/*
 * Reads and writes two unqualified string attributes, endpoint_ref and type, on an
 * EndpointRefMapType XML value. Every method locks the object's monitor, calls check_orphaned, and
 * then works on the attribute found in the XML store by qualified name. Plain getters return the
 * text or null when the attribute is absent, the x-prefixed getters return the XmlString node
 * itself or null, and setters create the attribute on first use before writing. Only type has
 * isSet and unset methods, which test for and remove the attribute.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointRefMapType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML EndpointRefMapType(@http://www.bradetec.com/sonicxq).
 *
 */
public class EndpointRefMapTypeImpl extends XmlComplexContentImpl implements EndpointRefMapType
{
    private static final long serialVersionUID = 1L;
    
    public EndpointRefMapTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both names use the empty namespace, so they match attributes written without a namespace; a
     * namespace-qualified endpoint_ref attribute is not found.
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
            // A missing attribute yields null rather than an empty string, so callers can tell
            // absent from empty.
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
            // The returned node is the one stored in the document, so changes made through it
            // change the XML; null means the attribute is absent.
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
            // The attribute is created only when absent, so repeated calls overwrite one attribute
            // instead of adding another.
            if (target == null)
            {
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
            // set copies the value of the given XmlString into the stored node; the argument
            // itself stays detached from this document.
            target.set(endpointRef);
        }
    }
    
    /**
     * Gets the "type" attribute
     */
    public String getType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // With no type attribute present, null is returned; no schema default is consulted for
            // this type.
            target = (SimpleValue)get_store().find_attribute_user(TYPE_QNAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "type" attribute
     */
    public XmlString xgetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(TYPE_QNAME);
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
            // This is a presence test only: an attribute present with an empty value still counts
            // as set.
            return get_store().find_attribute_user(TYPE_QNAME) != null;
        }
    }
    
    /**
     * Sets the "type" attribute
     */
    public void setType(String type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TYPE_QNAME);
            if (target == null)
            {
                // First use of setType adds the attribute; later calls reuse the same one.
                target = (SimpleValue)get_store().add_attribute_user(TYPE_QNAME);
            }
            target.setStringValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "type" attribute
     */
    public void xsetType(XmlString type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(TYPE_QNAME);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(TYPE_QNAME);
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
            // After removal, getType and xgetType return null and isSetType returns false until a
            // setter runs again.
            get_store().remove_attribute(TYPE_QNAME);
        }
    }
}
