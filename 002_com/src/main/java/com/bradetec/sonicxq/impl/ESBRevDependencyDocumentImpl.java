/*
 * Wraps an XML document whose content is one sonicxq ESBRevDependency element holding a
 * RevDependencyListType. Every read and append goes straight to the underlying XMLBeans store
 * while holding the store's monitor lock. Each one first calls check_orphaned, so an object that
 * has been detached from its document fails before the store is touched.
 */
package com.bradetec.sonicxq.impl;

/**
 * An XML document.
 */
public class ESBRevDependencyDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.bradetec.sonicxq.ESBRevDependencyDocument
{
    private static final long serialVersionUID = 1L;
    
    public ESBRevDependencyDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName ESB_REV_DEPENDENCY_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "ESBRevDependency");
    
    
    /**
     * Gets the "ESBRevDependency" element
     */
    public com.bradetec.sonicxq.RevDependencyListType getESBRevDependency()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.RevDependencyListType target = null;
            // Looks up only the first ESBRevDependency child; an absent element yields null rather
            // than an exception.
            target = (com.bradetec.sonicxq.RevDependencyListType)get_store().find_element_user(ESB_REV_DEPENDENCY_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ESBRevDependency" element
     */
    public void setESBRevDependency(com.bradetec.sonicxq.RevDependencyListType esbRevDependency)
    {
        // The singleton setter helper overwrites the first ESBRevDependency element, or creates it
        // when none exists, so repeated calls do not add more elements.
        generatedSetterHelperImpl(esbRevDependency, ESB_REV_DEPENDENCY_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ESBRevDependency" element
     */
    public com.bradetec.sonicxq.RevDependencyListType addNewESBRevDependency()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.RevDependencyListType target = null;
            // Appends without checking, so calling this when the element already exists leaves two
            // ESBRevDependency children.
            target = (com.bradetec.sonicxq.RevDependencyListType)get_store().add_element_user(ESB_REV_DEPENDENCY_QNAME);
            return target;
        }
    }
}
