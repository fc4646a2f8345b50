/*
 * Models a named group of property replacements: an optional artifactName attribute plus a
 * repeated sequence of propertyReplaceMap child elements, each a PropertyReplaceMappingType.
 * Children are addressed by zero-based position in the store. getPropertyReplaceMapList wraps the
 * indexed methods in a java.util.List that reads through to the store on each call, so it reflects
 * the current content. Every outer-class method except the whole-array setter holds the monitor
 * and checks the object is attached before touching the store. Unlike the pair's attributes,
 * artifactName can be tested with isSetArtifactName and removed with unsetArtifactName.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.PropertyReplaceMappingType;
import com.bradetec.sonicxq.PropertyReplaceMapsType;

import java.util.AbstractList;

/**
 * An XML PropertyReplaceMapsType.
 *
 * This is a complex type.
 */
public class PropertyReplaceMapsTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements PropertyReplaceMapsType
{
    private static final long serialVersionUID = 1L;

    public PropertyReplaceMapsTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }

    /**
     * Children are matched on both namespace and local name, so an element with the same local
     * name in another namespace is neither counted nor returned.
     */
    private static final javax.xml.namespace.QName PROPERTYREPLACEMAP$0 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "propertyReplaceMap");
    private static final javax.xml.namespace.QName ARTIFACTNAME$2 = 
        new javax.xml.namespace.QName("", "artifactName");
    

    /**
     * Gets a live list view of all "propertyReplaceMap" elements
     */
    public java.util.List<PropertyReplaceMappingType> getPropertyReplaceMapList()
    {
        // The local class has no fields: each call goes back through the outer instance, so
        // indexes and size are those of the store at that moment, and set, add or remove through
        // the list edit the XML directly. Iteration, contains and similar methods come from
        // AbstractList and are built on these five overrides.
        final class PropertyReplaceMapList extends AbstractList<PropertyReplaceMappingType>
        {
            @Override
            public PropertyReplaceMappingType get(int i)
            {
                return PropertyReplaceMapsTypeImpl.this.getPropertyReplaceMapArray(i);
            }
            
            /**
             * Overwrites the element at i with o's content; setPropertyReplaceMapArray throws
             * IndexOutOfBoundsException when no element sits at i.
             */
            @Override
            public PropertyReplaceMappingType set(int i, PropertyReplaceMappingType o)
            {
                PropertyReplaceMappingType old = PropertyReplaceMapsTypeImpl.this.getPropertyReplaceMapArray(i);
                PropertyReplaceMapsTypeImpl.this.setPropertyReplaceMapArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, PropertyReplaceMappingType o)
            {
                // Adding takes two steps: an empty element is inserted at position i, then o's
                // content is copied into it, so o itself does not become part of the document.
                PropertyReplaceMapsTypeImpl.this.insertNewPropertyReplaceMap(i).set(o);
            }
            
            @Override
            public PropertyReplaceMappingType remove(int i)
            {
                // Fetching first means a bad index throws IndexOutOfBoundsException before
                // anything is removed.
                PropertyReplaceMappingType old = PropertyReplaceMapsTypeImpl.this.getPropertyReplaceMapArray(i);
                PropertyReplaceMapsTypeImpl.this.removePropertyReplaceMap(i);
                return old;
            }
            
            @Override
            public int size()
            {
                return PropertyReplaceMapsTypeImpl.this.sizeOfPropertyReplaceMapArray();
            }
        }
        
        // Only creating the view is locked; later list calls lock separately through the outer
        // methods, so a sequence of list operations is not atomic as a whole.
        synchronized (monitor())
        {
            check_orphaned();
            return new PropertyReplaceMapList();
        }
    }
    
    /**
     * Gets array of all "propertyReplaceMap" elements
     */
    @Deprecated
    public PropertyReplaceMappingType[] getPropertyReplaceMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<PropertyReplaceMappingType> targetList = new java.util.ArrayList<com.bradetec.sonicxq.PropertyReplaceMappingType>();
            // Collects the matching children into a fresh array; with three propertyReplaceMap
            // children the result has length 3, and later inserts or removals do not change it.
            get_store().find_all_element_users(PROPERTYREPLACEMAP$0, targetList);
            PropertyReplaceMappingType[] result = new PropertyReplaceMappingType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "propertyReplaceMap" element
     */
    public PropertyReplaceMappingType getPropertyReplaceMapArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMappingType target = null;
            target = (PropertyReplaceMappingType)get_store().find_element_user(PROPERTYREPLACEMAP$0, i);
            // A null from the store means no element at index i, reported as
            // IndexOutOfBoundsException; with two children, i = 2 throws.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "propertyReplaceMap" element
     */
    public int sizeOfPropertyReplaceMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PROPERTYREPLACEMAP$0);
        }
    }
    
    /**
     * Sets array of all "propertyReplaceMap" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setPropertyReplaceMapArray(PropertyReplaceMappingType[] propertyReplaceMapArray)
    {
        check_orphaned();
        // arraySetterHelper makes the sequence of propertyReplaceMap children match the given
        // array.
        arraySetterHelper(propertyReplaceMapArray, PROPERTYREPLACEMAP$0);
    }
    
    /**
     * Sets ith "propertyReplaceMap" element
     */
    public void setPropertyReplaceMapArray(int i, PropertyReplaceMappingType propertyReplaceMap)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMappingType target = null;
            // Replacement works only on an existing slot; to grow the sequence use
            // insertNewPropertyReplaceMap or addNewPropertyReplaceMap instead.
            target = (PropertyReplaceMappingType)get_store().find_element_user(PROPERTYREPLACEMAP$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(propertyReplaceMap);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "propertyReplaceMap" element
     */
    public PropertyReplaceMappingType insertNewPropertyReplaceMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMappingType target = null;
            // The new empty element takes index i and later ones shift up; inserting at 0 into [A,
            // B] gives [new, A, B].
            target = (PropertyReplaceMappingType)get_store().insert_element_user(PROPERTYREPLACEMAP$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "propertyReplaceMap" element
     */
    public PropertyReplaceMappingType addNewPropertyReplaceMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMappingType target = null;
            // The returned element is empty and becomes the last child; the caller fills it in
            // through its setters.
            target = (PropertyReplaceMappingType)get_store().add_element_user(PROPERTYREPLACEMAP$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "propertyReplaceMap" element
     */
    public void removePropertyReplaceMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later elements shift down by one, so removing by ascending index in a loop skips
            // entries; removing from the end avoids that.
            get_store().remove_element(PROPERTYREPLACEMAP$0, i);
        }
    }
    
    /**
     * Gets the "artifactName" attribute
     */
    public java.lang.String getArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ARTIFACTNAME$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "artifactName" attribute
     */
    public org.apache.xmlbeans.XmlString xgetArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ARTIFACTNAME$2);
            return target;
        }
    }
    
    /**
     * True if has "artifactName" attribute
     */
    public boolean isSetArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Tests presence only; an attribute holding an empty value still counts as set.
            return get_store().find_attribute_user(ARTIFACTNAME$2) != null;
        }
    }
    
    /**
     * Sets the "artifactName" attribute
     */
    public void setArtifactName(java.lang.String artifactName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ARTIFACTNAME$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ARTIFACTNAME$2);
            }
            target.setStringValue(artifactName);
        }
    }
    
    /**
     * Sets (as xml) the "artifactName" attribute
     */
    public void xsetArtifactName(org.apache.xmlbeans.XmlString artifactName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ARTIFACTNAME$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ARTIFACTNAME$2);
            }
            target.set(artifactName);
        }
    }
    
    /**
     * Unsets the "artifactName" attribute
     */
    public void unsetArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getArtifactName returns null and isSetArtifactName returns false until
            // the attribute is set again.
            get_store().remove_attribute(ARTIFACTNAME$2);
        }
    }
}
