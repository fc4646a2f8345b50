/*
 * Document wrapper holding one TailoringMaps root element of type TailoringMapsType. It offers a
 * getter, a singleton setter and an append, each keyed by one qualified name and working at index
 * 0.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.TailoringMapsDocument;
import com.bradetec.sonicxq.TailoringMapsType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one TailoringMaps(@http://www.bradetec.com/sonicxq) element.
 *
 * This is a complex type.
 */
public class TailoringMapsDocumentImpl extends XmlComplexContentImpl implements TailoringMapsDocument
{
    private static final long serialVersionUID = 1L;
    
    public TailoringMapsDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName TAILORINGMAPS$0 = 
        new QName("http://www.bradetec.com/sonicxq","TailoringMaps");
    
    
    /**
     * Gets the "TailoringMaps" element
     */
    public TailoringMapsType getTailoringMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TailoringMapsType target = null;
            // Null here means no TailoringMaps root is present, for example in a newly created
            // empty document.
            target = (TailoringMapsType)get_store().find_element_user(TAILORINGMAPS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "TailoringMaps" element
     */
    public void setTailoringMaps(TailoringMapsType tailoringMaps)
    {
        // Writes the argument's contents into the existing root, or into a newly created one, so
        // repeated calls never add a second root.
        generatedSetterHelperImpl(tailoringMaps, TAILORINGMAPS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "TailoringMaps" element
     */
    public TailoringMapsType addNewTailoringMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TailoringMapsType target = null;
            // Appends unconditionally, so on a document that already has a root this adds a
            // second, and the getter keeps returning the first.
            target = (TailoringMapsType)get_store().add_element_user(TAILORINGMAPS$0);
            return target;
        }
    }
}
