/*
 * Binds the ClassLoading complex type to an XMLBeans store and exposes three optional single child
 * elements: serviceInstance and serviceType, both typed AdvancedClassLoading, and xqContainer,
 * typed BasicClassLoading. The get, isSet, addNew and unset methods lock the shared monitor(),
 * call check_orphaned() so that a node detached from its document fails at once, and then read or
 * change the backing store by element name. Getters return the first matching child or null. Add
 * methods append a fresh empty child, and unset methods remove the child at index 0. Setters
 * delegate to generatedSetterHelperImpl, which finds or creates the first child and copies the
 * value into it.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.AdvancedClassLoading;
import com.bradetec.sonicxq.BasicClassLoading;
import com.bradetec.sonicxq.ClassLoading;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ClassLoading complex type.
 */
public class ClassLoadingImpl extends XmlComplexContentImpl implements ClassLoading
{
    private static final long serialVersionUID = 1L;
    
    /**
     * sType is handed to the XMLBeans base class, which ties this instance to that schema type.
     */
    public ClassLoadingImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * All three element names carry the schema's target namespace, so a serviceInstance element
     * with no namespace or a different one is not found by these lookups.
     */
    private static final QName SERVICEINSTANCE$0 = new QName("http://www.bradetec.com/sonicxq", "serviceInstance");
    private static final QName SERVICETYPE$2 = new QName("http://www.bradetec.com/sonicxq", "serviceType");
    private static final QName XQCONTAINER$4 = new QName("http://www.bradetec.com/sonicxq", "xqContainer");
    
    /**
     * Gets the "serviceInstance" element
     */
    public AdvancedClassLoading getServiceInstance()
    {
        synchronized (monitor())
        {
            // check_orphaned throws if this object no longer belongs to a live document, so a
            // stale reference fails fast instead of reading detached data.
            check_orphaned();
            AdvancedClassLoading target = null;
            // Index 0 picks the first serviceInstance child, and find_element_user yields null
            // when there is none, which callers see as an absent element.
            target = (AdvancedClassLoading)get_store().find_element_user(SERVICEINSTANCE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "serviceInstance" element
     */
    public boolean isSetServiceInstance()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counting children rather than reading a value means an empty serviceInstance element
            // still reports true.
            return get_store().count_elements(SERVICEINSTANCE$0) != 0;
        }
    }
    
    /**
     * Sets the "serviceInstance" element
     */
    public void setServiceInstance(AdvancedClassLoading serviceInstance)
    {
        // KIND_SETTERHELPER_SINGLETON makes the helper reuse child 0 if it exists and add it
        // otherwise, then copy serviceInstance's content in, so repeated calls never create a
        // second child.
        generatedSetterHelperImpl(serviceInstance, SERVICEINSTANCE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "serviceInstance" element
     */
    public AdvancedClassLoading addNewServiceInstance()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdvancedClassLoading target = null;
            // add_element_user appends even when a serviceInstance already exists, so two calls
            // yield two children and getServiceInstance keeps returning the first.
            target = (AdvancedClassLoading)get_store().add_element_user(SERVICEINSTANCE$0);
            return target;
        }
    }
    
    /**
     * Unsets the "serviceInstance" element
     */
    public void unsetServiceInstance()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first serviceInstance child is removed, and later duplicates added through
            // addNewServiceInstance stay in place.
            get_store().remove_element(SERVICEINSTANCE$0, 0);
        }
    }
    
    /**
     * Gets the "serviceType" element
     */
    public AdvancedClassLoading getServiceType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdvancedClassLoading target = null;
            target = (AdvancedClassLoading)get_store().find_element_user(SERVICETYPE$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "serviceType" element
     */
    public boolean isSetServiceType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(SERVICETYPE$2) != 0;
        }
    }
    
    /**
     * Sets the "serviceType" element
     */
    public void setServiceType(AdvancedClassLoading serviceType)
    {
        // Same singleton rule as setServiceInstance: the first serviceType child is reused or
        // created, then overwritten with a copy.
        generatedSetterHelperImpl(serviceType, SERVICETYPE$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "serviceType" element
     */
    public AdvancedClassLoading addNewServiceType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdvancedClassLoading target = null;
            target = (AdvancedClassLoading)get_store().add_element_user(SERVICETYPE$2);
            return target;
        }
    }
    
    /**
     * Unsets the "serviceType" element
     */
    public void unsetServiceType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(SERVICETYPE$2, 0);
        }
    }
    
    /**
     * Gets the "xqContainer" element
     */
    public BasicClassLoading getXqContainer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            BasicClassLoading target = null;
            // Unlike the two elements above, xqContainer children are cast to BasicClassLoading,
            // the narrower type declared for this element.
            target = (BasicClassLoading)get_store().find_element_user(XQCONTAINER$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "xqContainer" element
     */
    public boolean isSetXqContainer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(XQCONTAINER$4) != 0;
        }
    }
    
    /**
     * Sets the "xqContainer" element
     */
    public void setXqContainer(BasicClassLoading xqContainer)
    {
        generatedSetterHelperImpl(xqContainer, XQCONTAINER$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "xqContainer" element
     */
    public BasicClassLoading addNewXqContainer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            BasicClassLoading target = null;
            // Appends regardless of existing xqContainer children, so the getter sees only the
            // first of several.
            target = (BasicClassLoading)get_store().add_element_user(XQCONTAINER$4);
            return target;
        }
    }
    
    /**
     * Unsets the "xqContainer" element
     */
    public void unsetXqContainer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes child 0 only, which with the singleton setter is normally the single
            // xqContainer.
            get_store().remove_element(XQCONTAINER$4, 0);
        }
    }
}
