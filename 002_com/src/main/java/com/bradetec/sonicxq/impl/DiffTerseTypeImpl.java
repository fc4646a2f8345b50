/*
 * Backs an XML complex type whose only child here is a repeated artifactDiff element in the
 * sonicxq namespace. It keeps no fields of its own and reads and writes everything through the
 * XMLBeans store returned by get_store(). Every indexed accessor first takes the object's monitor
 * and calls check_orphaned, then finds, counts, inserts or removes children under the
 * ARTIFACT_DIFF$0 name. getArtifactDiffList wraps those indexed methods in a live java.util.List
 * view. Edits through the list change the XML directly, and the list shows changes made through
 * the other methods.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DiffArtifactPathType;
import com.bradetec.sonicxq.DiffTerseType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DiffTerseTypeImpl extends XmlComplexContentImpl implements DiffTerseType
{
    private static final long serialVersionUID = 1L;
    
    public DiffTerseTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    

    /**
     * Qualified name used as the key for every store call in this class; a child with the same
     * local name in another namespace is not matched.
     */
    private static final QName ARTIFACT_DIFF$0 = 
        new QName("http://www.bradetec.com/sonicxq", "artifactDiff");
    
    
    /**
     * Gets a List of "artifactDiff" elements
     */
    public List<DiffArtifactPathType> getArtifactDiffList()
    {
        // The list holds no copy of the elements: each call on it goes back to the indexed methods
        // below, which each take the monitor again, so the list is only as current as the store at
        // the moment of each call.
        AbstractList<DiffArtifactPathType> target = null;
        synchronized (monitor())
        {
            check_orphaned();
            target = new AbstractList<DiffArtifactPathType>()
            {
                public DiffArtifactPathType get(int i)
                    { return getArtifactDiffArray(i); }
                    
                public DiffArtifactPathType set(int i, DiffArtifactPathType o)
                {
                    DiffArtifactPathType old = getArtifactDiffArray(i);
                    setArtifactDiffArray(i, o);
                    return old;
                }
                
                // Insertion creates an empty element at position i and then fills it from o
                // through set; adding at index 2 of a three-element list moves the old third
                // element to index 3.
                public void add(int i, DiffArtifactPathType o)
                    { insertNewArtifactDiff(i).set(o); }
                    
                // The element is fetched before removal so it can be returned, as List.remove
                // requires.
                public DiffArtifactPathType remove(int i)
                {
                    DiffArtifactPathType old = getArtifactDiffArray(i);
                    removeArtifactDiff(i);
                    return old;
                }
                
                public int size()
                    { return sizeOfArtifactDiffArray(); }
                
            };
        }
        return target;
    }
    
    /**
     * Gets array of all "artifactDiff" elements
     * @deprecated
     */
    @Deprecated
    public DiffArtifactPathType[] getArtifactDiffArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<DiffArtifactPathType> targetList = new ArrayList<DiffArtifactPathType>();
            // The store fills targetList with the matching children in document order, and the
            // array is built from that list, so later edits to the XML do not change the returned
            // array.
            get_store().find_all_element_users(ARTIFACT_DIFF$0, targetList);
            DiffArtifactPathType[] result = new DiffArtifactPathType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "artifactDiff" element
     */
    public DiffArtifactPathType getArtifactDiffArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffArtifactPathType target = null;
            target = (DiffArtifactPathType)get_store().find_element_user(ARTIFACT_DIFF$0, i);
            // The store returns null for an index past the last child, and that becomes
            // IndexOutOfBoundsException; with two artifactDiff children, index 2 throws.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "artifactDiff" element
     */
    public int sizeOfArtifactDiffArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ARTIFACT_DIFF$0);
        }
    }
    
    /**
     * Sets array of all "artifactDiff" element
     */
    public void setArtifactDiffArray(DiffArtifactPathType[] artifactDiffArray)
    {
        check_orphaned();
        // Replacement of the whole artifactDiff sequence is handed to the base class helper under
        // this element name.
        arraySetterHelper(artifactDiffArray, ARTIFACT_DIFF$0);
    }
    
    /**
     * Sets ith "artifactDiff" element
     */
    public void setArtifactDiffArray(int i, DiffArtifactPathType artifactDiff)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffArtifactPathType target = null;
            target = (DiffArtifactPathType)get_store().find_element_user(ARTIFACT_DIFF$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // The existing child at index i is filled from artifactDiff instead of adding a node,
            // so the element count stays the same.
            target.set(artifactDiff);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "artifactDiff" element
     */
    public DiffArtifactPathType insertNewArtifactDiff(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffArtifactPathType target = null;
            // Inserting at i moves the current i-th and later children up one place; the returned
            // element starts empty and is already in the tree.
            target = (DiffArtifactPathType)get_store().insert_element_user(ARTIFACT_DIFF$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "artifactDiff" element
     */
    public DiffArtifactPathType addNewArtifactDiff()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffArtifactPathType target = null;
            // Appends after the last artifactDiff child; sizeOfArtifactDiffArray grows by one.
            target = (DiffArtifactPathType)get_store().add_element_user(ARTIFACT_DIFF$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "artifactDiff" element
     */
    public void removeArtifactDiff(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later children move down one place, so a list index taken before this call may now
            // point at a different element.
            get_store().remove_element(ARTIFACT_DIFF$0, i);
        }
    }
}
