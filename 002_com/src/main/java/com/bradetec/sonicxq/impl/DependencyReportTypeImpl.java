/*
 * Reads and writes three single child elements of a dependency report node: source and date as
 * text, and dependencies as a nested dependency list. Getters take the first matching child and
 * return null when it is absent. Setters create the child first when it is missing, so a set after
 * a null get adds the element. The x-prefixed accessors return or copy the XmlString node itself
 * instead of its text. Access goes through the XMLBeans store under the object's monitor after an
 * orphan check.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DependencyListType;
import com.bradetec.sonicxq.DependencyReportType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML dependencyReportType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class DependencyReportTypeImpl extends XmlComplexContentImpl implements DependencyReportType
{
    
    private static final long serialVersionUID = 1L;
    
    public DependencyReportTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified names used for store lookups; they must match the XML's namespace and local names
     * exactly.
     */
    private static final javax.xml.namespace.QName SOURCE_NAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "source");
    private static final javax.xml.namespace.QName DATE_NAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "date");
    private static final javax.xml.namespace.QName DEPENDENCIES_NAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "dependencies");
    
    
    /**
     * Gets the "source" element
     */
    public java.lang.String getSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Index 0 picks the first source child; any later ones are ignored by every accessor
            // here.
            target = (SimpleValue) get_store().find_element_user(SOURCE_NAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "source" element
     */
    public XmlString xgetSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns null rather than throwing when no source child exists.
            target = (XmlString) get_store().find_element_user(SOURCE_NAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "source" element
     */
    public void setSource(java.lang.String source)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Find-or-create keeps writes on the first source element, so a repeated set
            // overwrites it instead of adding another.
            target = (SimpleValue) get_store().find_element_user(SOURCE_NAME, 0);
            if (target == null)
            {
                target = (SimpleValue) get_store().add_element_user(SOURCE_NAME);
            }
            target.setStringValue(source);
        }
    }
    
    /**
     * Sets (as xml) the "source" element
     */
    public void xsetSource(XmlString source)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(SOURCE_NAME, 0);
            if (target == null)
            {
                target = (XmlString) get_store().add_element_user(SOURCE_NAME);
            }
            // Copies the given XmlString's content into the stored node; the argument is not
            // attached to this document.
            target.set(source);
        }
    }
    
    /**
     * Gets the "date" element
     */
    public java.lang.String getDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The date is handled as raw text here, with no parsing or format check.
            target = (SimpleValue) get_store().find_element_user(DATE_NAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "date" element
     */
    public XmlString xgetDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(DATE_NAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "date" element
     */
    public void setDate(java.lang.String date)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(DATE_NAME, 0);
            if (target == null)
            {
                // Created only on the first set; later calls reuse the same element.
                target = (SimpleValue) get_store().add_element_user(DATE_NAME);
            }
            target.setStringValue(date);
        }
    }
    
    /**
     * Sets (as xml) the "date" element
     */
    public void xsetDate(XmlString date)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(DATE_NAME, 0);
            if (target == null)
            {
                target = (XmlString) get_store().add_element_user(DATE_NAME);
            }
            // Copies content, so the passed XmlString stays separate from the document.
            target.set(date);
        }
    }
    
    /**
     * Gets the "dependencies" element
     */
    public DependencyListType getDependencies()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DependencyListType target = null;
            // Returns the live child node, so edits made through it change this report directly.
            target = (DependencyListType) get_store().find_element_user(DEPENDENCIES_NAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "dependencies" element
     */
    public void setDependencies(DependencyListType dependencies)
    {
        // With the singleton kind, the base helper works on the first dependencies child, adds one
        // if none exists, and copies the argument's content into it.
        generatedSetterHelperImpl(dependencies, DEPENDENCIES_NAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "dependencies" element
     */
    public DependencyListType addNewDependencies()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DependencyListType target = null;
            // Always appends, even when a dependencies element already exists, so two calls leave
            // two elements and getDependencies still returns the first.
            target = (DependencyListType) get_store().add_element_user(DEPENDENCIES_NAME);
            return target;
        }
    }
}
