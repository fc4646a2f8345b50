/*
 * Backs an XML type that pairs an optional source with an optional target, each a
 * DiffTextDetailType child in the sonicxq namespace kept in the XMLBeans store. For each child
 * there is a getter that returns null when the child is absent and an isSet test that counts
 * matching children. There is also a setter through the base class's singleton helper, an addNew
 * that appends an empty child, and an unset that removes the child at index 0. Direct store access
 * runs under the object's monitor after check_orphaned.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DiffTextDetailType;
import com.bradetec.sonicxq.DiffTextType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DiffTextTypeImpl extends XmlComplexContentImpl implements DiffTextType
{
    private static final long serialVersionUID = 1L;
    
    public DiffTextTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    

    private static final QName SOURCE$0 = 
        new QName("http://www.bradetec.com/sonicxq", "source");
    private static final QName TARGET$2 = 
        new QName("http://www.bradetec.com/sonicxq", "target");
        

    /**
     * Gets the "source" element
     */
    public DiffTextDetailType getSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffTextDetailType target = null;
            // Only the first source child is returned, and null stands for "not present", matching
            // isSetSource being false.
            target = (DiffTextDetailType)get_store().find_element_user(SOURCE$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "source" element
     */
    public boolean isSetSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Any count above zero reads as set, so two source children still give true.
            return get_store().count_elements(SOURCE$0) != 0;
        }
    }
    
    /**
     * Sets the "source" element
     */
    public void setSource(DiffTextDetailType source)
    {
        // Goes through the base class's singleton helper at index 0, so source is handled as a
        // single element.
        generatedSetterHelperImpl(source, SOURCE$0, 0, KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "source" element
     */
    public DiffTextDetailType addNewSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffTextDetailType target = null;
            // Appends even if a source child already exists; getSource would then still return the
            // first one.
            target = (DiffTextDetailType)get_store().add_element_user(SOURCE$0);
            return target;
        }
    }
    
    /**
     * Unsets the "source" element
     */
    public void unsetSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only index 0, so after addNewSource has run twice one source child remains
            // and isSetSource stays true.
            get_store().remove_element(SOURCE$0, 0);
        }
    }

    /**
     * Gets the "target" element
     */
    public DiffTextDetailType getTarget()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffTextDetailType target = null;
            // Only the first target child is read; absence gives null rather than an exception.
            target = (DiffTextDetailType)get_store().find_element_user(TARGET$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "target" element
     */
    public boolean isSetTarget()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when one or more target children exist, with the same counting rule as
            // isSetSource.
            return get_store().count_elements(TARGET$2) != 0;
        }
    }
    
    /**
     * Sets the "target" element
     */
    public void setTarget(DiffTextDetailType targetValue)
    {
        // Writes through the singleton helper at index 0 of the target name, the same way
        // setSource handles source.
        generatedSetterHelperImpl(targetValue, TARGET$2, 0, KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "target" element
     */
    public DiffTextDetailType addNewTarget()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffTextDetailType target = null;
            // Appends a new empty target child even when one is already present.
            target = (DiffTextDetailType)get_store().add_element_user(TARGET$2);
            return target;
        }
    }
    
    /**
     * Unsets the "target" element
     */
    public void unsetTarget()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the child at index 0 is removed; any later target children move down one place.
            get_store().remove_element(TARGET$2, 0);
        }
    }
}
