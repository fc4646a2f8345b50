/*
 * Binds an XML element with three string children, paramName, oldValue and newValue, all in the
 * sonicxq namespace, to Java getters and setters over the XmlBeans store inherited from
 * XmlComplexContentImpl. Each accessor takes the node's monitor, checks that the node is still
 * attached, and then looks up the first child with the matching qualified name. Plain getters
 * return that child's text, or null when it is absent. The x-getters return the typed XmlString
 * node itself. Setters reuse the first matching child and append one only when none exists, so
 * repeated calls rewrite a single element rather than stacking new ones.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.UpdatedStringParam;

public class UpdatedStringParamImpl
    extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl
    implements UpdatedStringParam
{
    /**
     * The schema type passed in goes straight to the superclass, which builds the store that every
     * accessor below reads and writes.
     */
    public UpdatedStringParamImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

	private static final long serialVersionUID = 1L;
    
    /**
     * Lookups compare namespace and local name together, so a paramName element with no namespace,
     * or in another namespace, is not found by any accessor here.
     */
    private static final javax.xml.namespace.QName PARAM_NAME =
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "paramName");
    private static final javax.xml.namespace.QName OLD_VALUE =
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "oldValue");
    private static final javax.xml.namespace.QName NEW_VALUE =
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "newValue");
    
    
    /**
     * Gets the "paramName" element
     */
    public java.lang.String getParamName()
    {
        // Every accessor locks monitor(), the lock XmlBeans provides for this node's store.
        // check_orphaned then rejects any use of a node that has been detached from its document.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 picks the first paramName child; if the XML holds more than one, every
            // accessor here ignores the rest.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARAM_NAME, 0);
            if (target == null)
            {
                // An absent child gives null rather than empty text, so a caller can tell a
                // missing paramName apart from an empty <paramName/>, which yields an empty
                // string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "paramName" element
     */
    public org.apache.xmlbeans.XmlString xgetParamName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The cast of a null lookup still succeeds, so this returns null when paramName is
            // absent and otherwise the live node, whose edits go straight into this document.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARAM_NAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "paramName" element
     */
    public void setParamName(java.lang.String paramName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-then-add keeps a single element: on an empty instance, setParamName("a")
            // appends <paramName>a</paramName>, and a later setParamName("b") rewrites that same
            // element instead of adding a second.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PARAM_NAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PARAM_NAME);
            }
            target.setStringValue(paramName);
        }
    }
    
    /**
     * Sets (as xml) the "paramName" element
     */
    public void xsetParamName(org.apache.xmlbeans.XmlString paramName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PARAM_NAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PARAM_NAME);
            }
            // set copies the value of the given XmlString into this document's own child rather
            // than inserting the argument node.
            target.set(paramName);
        }
    }
    
    /**
     * Gets the "oldValue" element
     */
    public java.lang.String getOldValue()
    {
        // oldValue follows the same find-first, add-if-missing pattern. No method in this class
        // removes a child, so once an element has been written it stays in the XML, and only its
        // text changes.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(OLD_VALUE, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "oldValue" element
     */
    public org.apache.xmlbeans.XmlString xgetOldValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(OLD_VALUE, 0);
            // Callers must handle null here as well, since nothing creates oldValue on read.
            return target;
        }
    }
    
    /**
     * Sets the "oldValue" element
     */
    public void setOldValue(java.lang.String oldValue)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(OLD_VALUE, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(OLD_VALUE);
            }
            target.setStringValue(oldValue);
        }
    }
    
    /**
     * Sets (as xml) the "oldValue" element
     */
    public void xsetOldValue(org.apache.xmlbeans.XmlString oldValue)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(OLD_VALUE, 0);
            if (target == null)
            {
                // Only this path and setOldValue create oldValue; the getters never add an
                // element, so reading an empty instance leaves it unchanged.
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(OLD_VALUE);
            }
            target.set(oldValue);
        }
    }
    
    /**
     * Gets the "newValue" element
     */
    public java.lang.String getNewValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // newValue is looked up by its own qualified name, so reading it does not depend on
            // whether paramName or oldValue is present.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NEW_VALUE, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "newValue" element
     */
    public org.apache.xmlbeans.XmlString xgetNewValue()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NEW_VALUE, 0);
            return target;
        }
    }
    
    /**
     * Sets the "newValue" element
     */
    public void setNewValue(java.lang.String newValue)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(NEW_VALUE, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(NEW_VALUE);
            }
            // Setting newValue leaves paramName and oldValue untouched, because each setter looks
            // up only its own name; recording a full change takes one call per field.
            target.setStringValue(newValue);
        }
    }
    
    /**
     * Sets (as xml) the "newValue" element
     */
    public void xsetNewValue(org.apache.xmlbeans.XmlString newValue)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NEW_VALUE, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(NEW_VALUE);
            }
            target.set(newValue);
        }
    }
}
