/*
 * Wraps a document whose content is a TailoringRules element. getTailoringRules reads the first
 * such element from the XmlBeans store, or returns null when there is none. setTailoringRules
 * writes through the base class's singleton helper at index 0, and addNewTailoringRules appends an
 * empty element for the caller to fill. Each accessor that reads or appends directly locks
 * monitor() and calls check_orphaned() first.
 */
package com.bradetec.sonicxq.impl;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one TailoringRules element.
 *
 * This is a complex type.
 */
public class TailoringRulesDocumentImpl extends XmlComplexContentImpl implements com.bradetec.sonicxq.TailoringRulesDocument
{
    private static final long serialVersionUID = 1L;
    
    public TailoringRulesDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    private static final javax.xml.namespace.QName TAILORINGRULES$0 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "TailoringRules");
    
    
    /**
     * Gets the "TailoringRules" element
     */
    public com.bradetec.sonicxq.TailoringRulesType getTailoringRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.TailoringRulesType target = null;
            // Index 0 selects the first TailoringRules element. When none is present, null is
            // returned.
            target = (com.bradetec.sonicxq.TailoringRulesType)get_store().find_element_user(TAILORINGRULES$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "TailoringRules" element
     */
    public void setTailoringRules(com.bradetec.sonicxq.TailoringRulesType tailoringRules)
    {
        generatedSetterHelperImpl(tailoringRules, TAILORINGRULES$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "TailoringRules" element
     */
    public com.bradetec.sonicxq.TailoringRulesType addNewTailoringRules()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.TailoringRulesType target = null;
            // Appends without checking for an existing element. If one is already present,
            // getTailoringRules keeps returning the first.
            target = (com.bradetec.sonicxq.TailoringRulesType)get_store().add_element_user(TAILORINGRULES$0);
            return target;
        }
    }
}
