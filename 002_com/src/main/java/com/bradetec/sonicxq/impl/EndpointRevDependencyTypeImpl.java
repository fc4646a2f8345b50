/*
 * Reads and writes four single-valued string child elements of an EndpointRevDependencyType XML
 * value: endpointName, destinationName, destinationType and destinationIsDurable, all in the
 * sonicxq namespace. Every accessor locks the object's monitor, calls check_orphaned, and looks up
 * the first matching child in the XML store at index 0. Getters return the text or null when the
 * child is missing, x-getters return the XmlString node or null, and setters append the child when
 * it is missing before writing. Only destinationIsDurable has isSet and unset methods, and it is
 * held as text rather than as a boolean.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointRevDependencyType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML EndpointRevDependencyType(@http://www.bradetec.com/sonicxq).
 *
 */
public class EndpointRevDependencyTypeImpl extends XmlComplexContentImpl implements EndpointRevDependencyType
{
    private static final long serialVersionUID = 1L;
    
    public EndpointRevDependencyTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Child elements are matched by namespace-qualified name, so a child with the right local name
     * but no namespace is not found by any accessor here.
     */
    private static final QName ENDPOINTNAME_QNAME = new QName("http://www.bradetec.com/sonicxq", "endpointName");
    private static final QName DESTINATIONNAME_QNAME = new QName("http://www.bradetec.com/sonicxq", "destinationName");
    private static final QName DESTINATIONTYPE_QNAME = new QName("http://www.bradetec.com/sonicxq", "destinationType");
    private static final QName DESTINATIONISDURABLE_QNAME = new QName("http://www.bradetec.com/sonicxq", "destinationIsDurable");
    
    
    /**
     * Gets the "endpointName" element
     */
    public String getEndpointName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Only the first endpointName child is read; index 0 yields null when there is none,
            // and that null is passed on.
            target = (SimpleValue)get_store().find_element_user(ENDPOINTNAME_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "endpointName" element
     */
    public XmlString xgetEndpointName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(ENDPOINTNAME_QNAME, 0);
            // Gives the stored node itself, so edits through it change the document; null when the
            // child is absent.
            return target;
        }
    }
    
    /**
     * Sets the "endpointName" element
     */
    public void setEndpointName(String endpointName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Looking up before adding keeps one endpointName child and overwrites it, rather than
            // appending a new child on each call.
            target = (SimpleValue)get_store().find_element_user(ENDPOINTNAME_QNAME, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(ENDPOINTNAME_QNAME);
            }
            // setStringValue replaces the element's text with the given string.
            target.setStringValue(endpointName);
        }
    }
    
    /**
     * Sets (as xml) the "endpointName" element
     */
    public void xsetEndpointName(XmlString endpointName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(ENDPOINTNAME_QNAME, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(ENDPOINTNAME_QNAME);
            }
            // set copies the given XmlString's value into the existing or newly added child.
            target.set(endpointName);
        }
    }
    
    /**
     * Gets the "destinationName" element
     */
    public String getDestinationName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // A missing destinationName child gives null, never an empty string.
            target = (SimpleValue)get_store().find_element_user(DESTINATIONNAME_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "destinationName" element
     */
    public XmlString xgetDestinationName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(DESTINATIONNAME_QNAME, 0);
            // Returns the first destinationName node as stored, or null.
            return target;
        }
    }
    
    /**
     * Sets the "destinationName" element
     */
    public void setDestinationName(String destinationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Reuses the first destinationName child when present and appends one only when none
            // exists.
            target = (SimpleValue)get_store().find_element_user(DESTINATIONNAME_QNAME, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(DESTINATIONNAME_QNAME);
            }
            target.setStringValue(destinationName);
        }
    }
    
    /**
     * Sets (as xml) the "destinationName" element
     */
    public void xsetDestinationName(XmlString destinationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(DESTINATIONNAME_QNAME, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(DESTINATIONNAME_QNAME);
            }
            // Copies the argument's value; the argument itself does not become part of this
            // document.
            target.set(destinationName);
        }
    }
    
    /**
     * Gets the "destinationType" element
     */
    public String getDestinationType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // destinationType is plain text here; no check against a fixed set of values is made.
            target = (SimpleValue)get_store().find_element_user(DESTINATIONTYPE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "destinationType" element
     */
    public XmlString xgetDestinationType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // The first destinationType node, or null when the child is absent.
            target = (XmlString)get_store().find_element_user(DESTINATIONTYPE_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "destinationType" element
     */
    public void setDestinationType(String destinationType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Finds or creates the single destinationType child before writing its text.
            target = (SimpleValue)get_store().find_element_user(DESTINATIONTYPE_QNAME, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(DESTINATIONTYPE_QNAME);
            }
            target.setStringValue(destinationType);
        }
    }
    
    /**
     * Sets (as xml) the "destinationType" element
     */
    public void xsetDestinationType(XmlString destinationType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(DESTINATIONTYPE_QNAME, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(DESTINATIONTYPE_QNAME);
            }
            // Writes by copying, so later changes to the argument do not affect this element.
            target.set(destinationType);
        }
    }
    
    /**
     * Gets the "destinationIsDurable" element
     */
    public String getDestinationIsDurable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The durability flag comes back as raw text, so converting it to a boolean is left to
            // the caller; absent gives null.
            target = (SimpleValue)get_store().find_element_user(DESTINATIONISDURABLE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "destinationIsDurable" element
     */
    public XmlString xgetDestinationIsDurable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(DESTINATIONISDURABLE_QNAME, 0);
            return target;
        }
    }
    
    /**
     * True if has "destinationIsDurable" element
     */
    public boolean isSetDestinationIsDurable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts matching children instead of fetching index 0; any count above zero reports
            // true.
            return get_store().count_elements(DESTINATIONISDURABLE_QNAME) != 0;
        }
    }
    
    /**
     * Sets the "destinationIsDurable" element
     */
    public void setDestinationIsDurable(String destinationIsDurable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Find-then-add keeps a single destinationIsDurable child, created on the first set.
            target = (SimpleValue)get_store().find_element_user(DESTINATIONISDURABLE_QNAME, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(DESTINATIONISDURABLE_QNAME);
            }
            // The value is stored as the given string without any check that it is a boolean
            // literal.
            target.setStringValue(destinationIsDurable);
        }
    }
    
    /**
     * Sets (as xml) the "destinationIsDurable" element
     */
    public void xsetDestinationIsDurable(XmlString destinationIsDurable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(DESTINATIONISDURABLE_QNAME, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(DESTINATIONISDURABLE_QNAME);
            }
            // The argument's value is copied into the first destinationIsDurable child.
            target.set(destinationIsDurable);
        }
    }
    
    /**
     * Unsets the "destinationIsDurable" element
     */
    public void unsetDestinationIsDurable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the child at index 0; afterwards getDestinationIsDurable returns null
            // and isSetDestinationIsDurable false if that was the only one.
            get_store().remove_element(DESTINATIONISDURABLE_QNAME, 0);
        }
    }
}
