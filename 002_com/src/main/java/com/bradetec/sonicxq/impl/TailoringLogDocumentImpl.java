/*
 * Document wrapper holding one TailoringLog root element, whose content is a TailoringList. It
 * offers a getter, a singleton setter and an append, each keyed by one qualified name at index 0.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.TailoringList;
import com.bradetec.sonicxq.TailoringLogDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one TailoringLog(@http://www.bradetec.com/sonicxq) element.
 *
 * This is a complex type.
 */
public class TailoringLogDocumentImpl extends XmlComplexContentImpl implements TailoringLogDocument
{
    private static final long serialVersionUID = 1L;
    
    public TailoringLogDocumentImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName TAILORINGLOG$0 = 
        new QName("http://www.bradetec.com/sonicxq","TailoringLog");
    
    
    /**
     * Gets the "TailoringLog" element
     */
    public TailoringList getTailoringLog()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TailoringList target = null;
            // Null means the document has no TailoringLog root yet; call addNewTailoringLog or
            // setTailoringLog first.
            target = (TailoringList)get_store().find_element_user(TAILORINGLOG$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "TailoringLog" element
     */
    public void setTailoringLog(TailoringList tailoringLog)
    {
        // Copies the given list into the root at index 0, creating the root when absent, so the
        // document keeps one root.
        generatedSetterHelperImpl(tailoringLog, TAILORINGLOG$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "TailoringLog" element
     */
    public TailoringList addNewTailoringLog()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TailoringList target = null;
            // Appends even when a root already exists; the getter then still returns the first.
            target = (TailoringList)get_store().add_element_user(TAILORINGLOG$0);
            return target;
        }
    }
}
