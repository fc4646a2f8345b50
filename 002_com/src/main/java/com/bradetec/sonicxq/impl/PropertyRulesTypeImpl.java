/*
 * Holds a repeated sequence of PropertyReplaceMaps child elements, each a PropertyReplaceMapsType
 * group, and declares no attributes of its own. Children are addressed by zero-based position in
 * the store. The indexed methods do the work, and getPropertyReplaceMapsList wraps them in a
 * java.util.List that reads through to the store on each call. Every outer-class method except the
 * whole-array setter takes the monitor lock and checks the object is attached before touching the
 * store.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.PropertyReplaceMapsType;
import com.bradetec.sonicxq.PropertyRulesType;

import java.util.AbstractList;

/**
 * An XML PropertyRulesType.
 *
 * This is a complex type.
 */
public class PropertyRulesTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements PropertyRulesType
{
    private static final long serialVersionUID = 1L;

    public PropertyRulesTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

    /**
     * Matching is on namespace and local name and is case-sensitive, so this capitalised name does
     * not match a lower-case "propertyReplaceMaps" element.
     */
    private static final javax.xml.namespace.QName PROPERTYREPLACEMAPS$0 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "PropertyReplaceMaps");


    /**
     * Gets a live list view of all "PropertyReplaceMaps" element
     */
    public java.util.List<PropertyReplaceMapsType> getPropertyReplaceMapsList()
    {
        // Each list call delegates to the outer instance, so the view has no copy of its own and
        // its size changes as elements are inserted or removed elsewhere.
        final class PropertyReplaceMapsList extends AbstractList<PropertyReplaceMapsType>
        {
            @Override
            public PropertyReplaceMapsType get(int i)
            {
                return PropertyRulesTypeImpl.this.getPropertyReplaceMapsArray(i);
            }
            
            @Override
            public PropertyReplaceMapsType set(int i, PropertyReplaceMapsType o)
            {
                PropertyReplaceMapsType old = PropertyRulesTypeImpl.this.getPropertyReplaceMapsArray(i);
                PropertyRulesTypeImpl.this.setPropertyReplaceMapsArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, PropertyReplaceMapsType o)
            {
                // An empty element is inserted at i first, then o's content is copied into it; o
                // itself is not attached to the document.
                PropertyRulesTypeImpl.this.insertNewPropertyReplaceMaps(i).set(o);
            }
            
            @Override
            public PropertyReplaceMapsType remove(int i)
            {
                // Reading before removing lets a bad index throw IndexOutOfBoundsException before
                // the store is changed.
                PropertyReplaceMapsType old = PropertyRulesTypeImpl.this.getPropertyReplaceMapsArray(i);
                PropertyRulesTypeImpl.this.removePropertyReplaceMaps(i);
                return old;
            }
            
            @Override
            public int size()
            {
                return PropertyRulesTypeImpl.this.sizeOfPropertyReplaceMapsArray();
            }
        }
        
        // Only the view's creation is locked; each later list call locks on its own, so several
        // list operations together are not atomic.
        synchronized (monitor())
        {
            check_orphaned();
            return new PropertyReplaceMapsList();
        }
    }
    
    /**
     * Gets array of all "PropertyReplaceMaps" element
     */
    @Deprecated
    public PropertyReplaceMapsType[] getPropertyReplaceMapsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<PropertyReplaceMapsType> targetList = new java.util.ArrayList<com.bradetec.sonicxq.PropertyReplaceMapsType>();
            // Builds a fresh array of the current children; editing the array later does not add
            // or remove elements in the document.
            get_store().find_all_element_users(PROPERTYREPLACEMAPS$0, targetList);
            PropertyReplaceMapsType[] result = new PropertyReplaceMapsType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "PropertyReplaceMaps" element
     */
    public PropertyReplaceMapsType getPropertyReplaceMapsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMapsType target = null;
            target = (PropertyReplaceMapsType)get_store().find_element_user(PROPERTYREPLACEMAPS$0, i);
            // A missing element at i becomes IndexOutOfBoundsException; with one child, only i = 0
            // succeeds.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "PropertyReplaceMaps" element
     */
    public int sizeOfPropertyReplaceMapsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PROPERTYREPLACEMAPS$0);
        }
    }
    
    /**
     * Sets array of all "PropertyReplaceMaps" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setPropertyReplaceMapsArray(PropertyReplaceMapsType[] propertyReplaceMapsArray)
    {
        check_orphaned();
        // arraySetterHelper makes the PropertyReplaceMaps children match the given array.
        arraySetterHelper(propertyReplaceMapsArray, PROPERTYREPLACEMAPS$0);
    }
    
    /**
     * Sets ith "PropertyReplaceMaps" element
     */
    public void setPropertyReplaceMapsArray(int i, PropertyReplaceMapsType propertyReplaceMaps)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMapsType target = null;
            target = (PropertyReplaceMapsType)get_store().find_element_user(PROPERTYREPLACEMAPS$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // set copies the argument's content into the existing element at i rather than putting
            // the argument object itself into the document.
            target.set(propertyReplaceMaps);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "PropertyReplaceMaps" element
     */
    public PropertyReplaceMapsType insertNewPropertyReplaceMaps(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMapsType target = null;
            // The new element takes index i and later ones move up; inserting at 1 into [A, B]
            // gives [A, new, B].
            target = (PropertyReplaceMapsType)get_store().insert_element_user(PROPERTYREPLACEMAPS$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "PropertyReplaceMaps" element
     */
    public PropertyReplaceMapsType addNewPropertyReplaceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMapsType target = null;
            target = (PropertyReplaceMapsType)get_store().add_element_user(PROPERTYREPLACEMAPS$0);
            // Appends an empty group after the last existing one, ready for the caller to fill in.
            return target;
        }
    }
    
    /**
     * Removes the ith "PropertyReplaceMaps" element
     */
    public void removePropertyReplaceMaps(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Elements after i shift down by one, so after removing index 0 from [A, B, C] the old
            // B is at index 0.
            get_store().remove_element(PROPERTYREPLACEMAPS$0, i);
        }
    }
    
}
