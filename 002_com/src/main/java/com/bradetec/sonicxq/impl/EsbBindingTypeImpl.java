/*
 * Maps an esbBindingType XML element with two optional child elements, part and header, onto typed
 * accessors over the XMLBeans store. Each child has the same five operations: get the first
 * occurrence, test for any occurrence, set through the singleton helper, append a new empty one,
 * and remove the first one. The operations lock the object's monitor and check orphaning before
 * touching the store, except the setters, which go through the helper.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EsbBindingType;
import com.bradetec.sonicxq.HeaderType;
import com.bradetec.sonicxq.PartType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML esbBindingType.
 *
 * This is a complex type.
 */
public class EsbBindingTypeImpl extends XmlComplexContentImpl implements EsbBindingType
{
    private static final long serialVersionUID = 1L;
    
    public EsbBindingTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both child names carry the schema's target namespace, and the lookups only match elements in
     * that namespace.
     */
    private static final javax.xml.namespace.QName PART_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq",
                                                                                               "part");
    private static final javax.xml.namespace.QName HEADER_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq",
                                                                                                "header");
    
    /**
     * Gets the "part" element
     */
    public PartType getPart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PartType target = null;
            // Returns the first part child, or null when there is none.
            target = (PartType) get_store().find_element_user(PART_QNAME,
                                                              0);
            
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "part" element
     */
    public boolean isSetPart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Any positive count means set, including a document that holds several part elements.
            return get_store().count_elements(PART_QNAME) != 0;
        }
    }
    
    /**
     * Sets the "part" element
     */
    public void setPart(PartType part)
    {
        // Writes into the first part element, creating it if needed, so repeated calls do not add
        // further part elements.
        generatedSetterHelperImpl(part,
                                  PART_QNAME,
                                  0,
                                  org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "part" element
     */
    public PartType addNewPart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PartType target = null;
            // Appends unconditionally. With an existing part, the new element is second, and
            // getPart still returns the first.
            target = (PartType) get_store().add_element_user(PART_QNAME);
            return target;
        }
    }
    
    /**
     * Unsets the "part" element
     */
    public void unsetPart()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first part element only.
            get_store().remove_element(PART_QNAME,
                                       0);
        }
    }
    
    /**
     * Gets the "header" element
     */
    public HeaderType getHeader()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HeaderType target = null;
            // The header child is looked up independently of part, so either can be present
            // without the other.
            target = (HeaderType) get_store().find_element_user(HEADER_QNAME,
                                                                0);
            
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "header" element
     */
    public boolean isSetHeader()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(HEADER_QNAME) != 0;
        }
    }
    
    /**
     * Sets the "header" element
     */
    public void setHeader(HeaderType header)
    {
        generatedSetterHelperImpl(header,
                                  HEADER_QNAME,
                                  0,
                                  org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "header" element
     */
    public HeaderType addNewHeader()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HeaderType target = null;
            // As with addNewPart, the new header element goes after any existing ones.
            target = (HeaderType) get_store().add_element_user(HEADER_QNAME);
            return target;
        }
    }
    
    /**
     * Unsets the "header" element
     */
    public void unsetHeader()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first header element. isSetHeader stays true if another header remains.
            get_store().remove_element(HEADER_QNAME,
                                       0);
        }
    }
}
