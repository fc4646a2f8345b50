/*
 * Models ClassPathReplaceMappingType as a pair of unqualified string attributes, entry and
 * newEntry, kept in an XMLBeans store. Each attribute has a plain String view (get/set) and an
 * XmlString view (xget/xset) over the same attribute node, and every accessor works under
 * monitor() after check_orphaned(). Getters return null when the attribute is absent. Setters look
 * the attribute up and add it first if it is missing, so a set never duplicates the attribute.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ClassPathReplaceMappingType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ClassPathReplaceMappingType.
 *
 */
public class ClassPathReplaceMappingTypeImpl extends XmlComplexContentImpl implements ClassPathReplaceMappingType
{
    private static final long serialVersionUID = 1L;
    
    public ClassPathReplaceMappingTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both attribute names use the empty namespace, matching attributes written without a prefix
     * on the element.
     */
    private static final QName ENTRY$0 = new QName("", "entry");
    private static final QName NEWENTRY$2 = new QName("", "newEntry");

    /**
     * Gets the "entry" attribute
     */
    public String getEntry()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // find_attribute_user returns null when entry is absent, and that becomes a null
            // result rather than an empty string.
            target = (SimpleValue)get_store().find_attribute_user(ENTRY$0);
            if (target == null)
            {
                return null;
            }
            // getStringValue returns the attribute's text as stored in the document.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "entry" attribute
     */
    public XmlString xgetEntry()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // The XmlString view hands back the attribute node itself, or null when absent, so
            // changes made through it land in this document.
            target = (XmlString)get_store().find_attribute_user(ENTRY$0);
            return target;
        }
    }
    
    /**
     * Sets the "entry" attribute
     */
    public void setEntry(String entry)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ENTRY$0);
            if (target == null)
            {
                // The attribute is created only when missing, so calling setEntry again rewrites
                // the existing node instead of adding another.
                target = (SimpleValue)get_store().add_attribute_user(ENTRY$0);
            }
            target.setStringValue(entry);
        }
    }
    
    /**
     * Sets (as xml) the "entry" attribute
     */
    public void xsetEntry(XmlString entry)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ENTRY$0);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(ENTRY$0);
            }
            // set copies the value of the given XmlString into this attribute node, so the
            // argument itself is not attached to the document.
            target.set(entry);
        }
    }
    
    /**
     * Gets the "newEntry" attribute
     */
    public String getNewEntry()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Same null-for-absent rule as getEntry, applied to newEntry.
            target = (SimpleValue)get_store().find_attribute_user(NEWENTRY$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "newEntry" attribute
     */
    public XmlString xgetNewEntry()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns the live newEntry node or null; no node is created by reading.
            target = (XmlString)get_store().find_attribute_user(NEWENTRY$2);
            return target;
        }
    }
    
    /**
     * Sets the "newEntry" attribute
     */
    public void setNewEntry(String newEntry)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(NEWENTRY$2);
            if (target == null)
            {
                // Find-or-add keeps a single newEntry attribute across repeated setNewEntry calls.
                target = (SimpleValue)get_store().add_attribute_user(NEWENTRY$2);
            }
            target.setStringValue(newEntry);
        }
    }
    
    /**
     * Sets (as xml) the "newEntry" attribute
     */
    public void xsetNewEntry(XmlString newEntry)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(NEWENTRY$2);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(NEWENTRY$2);
            }
            // Copies newEntry's value into the attribute node rather than attaching the passed
            // object.
            target.set(newEntry);
        }
    }
}
