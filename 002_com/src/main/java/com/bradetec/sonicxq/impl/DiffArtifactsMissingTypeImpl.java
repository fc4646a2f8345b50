/*
 * Wraps a container element holding a repeating list of namespaced artifactDiff children, each
 * exposed as a DiffArtifactPathType that carries a path. Children are addressed by position
 * through the inherited XmlBeans store, and the read and replace paths report a missing index as
 * IndexOutOfBoundsException. getArtifactDiffList returns a java.util.List view that delegates each
 * operation to the indexed methods, so reading or editing through the list changes the document
 * directly. Every indexed accessor locks the tree's monitor and checks that the object is still
 * attached before it touches the store.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DiffArtifactPathType;
import com.bradetec.sonicxq.DiffArtifactsMissingType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DiffArtifactsMissingTypeImpl extends XmlComplexContentImpl implements DiffArtifactsMissingType
{
	private static final long serialVersionUID = 1L;

	public DiffArtifactsMissingTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified with the sonicxq namespace; children in any other namespace are not counted or
     * returned.
     */
    private static final QName ARTIFACTDIFF = new QName("http://www.bradetec.com/sonicxq", "artifactDiff");
    
    /**
     * Gets a live list view of all "artifactDiff" elements
     */
    public List<DiffArtifactPathType> getArtifactDiffList()
    {
        // Each list operation goes straight to the store, so size and contents always reflect the
        // current children, including ones added through addNewArtifactDiff.
        final class ArtifactDiffList extends AbstractList<DiffArtifactPathType>
        {
            public DiffArtifactPathType get(int i)
                { return DiffArtifactsMissingTypeImpl.this.getArtifactDiffArray(i); }
            
            public DiffArtifactPathType set(int i, DiffArtifactPathType o)
            {
                // Reading the current element first makes an out-of-range index throw before the
                // replacement is attempted.
                DiffArtifactPathType old = DiffArtifactsMissingTypeImpl.this.getArtifactDiffArray(i);
                DiffArtifactsMissingTypeImpl.this.setArtifactDiffArray(i, o);
                return old;
            }
            
            /**
             * Inserts an empty element at i and copies o's content into it; o itself does not
             * become part of the document.
             */
            public void add(int i, DiffArtifactPathType o)
                { DiffArtifactsMissingTypeImpl.this.insertNewArtifactDiff(i).set(o); }
            
            public DiffArtifactPathType remove(int i)
            {
                // The lookup throws for a bad index, so nothing is removed in that case.
                DiffArtifactPathType old = DiffArtifactsMissingTypeImpl.this.getArtifactDiffArray(i);
                DiffArtifactsMissingTypeImpl.this.removeArtifactDiff(i);
                return old;
            }
            
            public int size()
                { return DiffArtifactsMissingTypeImpl.this.sizeOfArtifactDiffArray(); }
            
        }
        
        // The lock covers only the creation of the view; each delegated call takes the lock again
        // on its own.
        synchronized (monitor())
        {
            check_orphaned();
            return new ArtifactDiffList();
        }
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
            // Gathers all matching children in document order, then copies them into an array
            // sized to match; with zero children this returns an empty array.
            List<DiffArtifactPathType> targetList = new ArrayList<DiffArtifactPathType>();
            get_store().find_all_element_users(ARTIFACTDIFF, targetList);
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
            target = (DiffArtifactPathType)get_store().find_element_user(ARTIFACTDIFF, i);
            // A null from the store means no child exists at i, for example i = 1 when there is a
            // single child, so an exception is thrown instead of returning null.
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
            // Counts only children with the ARTIFACTDIFF name, so other child elements do not
            // affect the size.
            return get_store().count_elements(ARTIFACTDIFF);
        }
    }
    
    /**
     * Sets array of all "artifactDiff" element
     */
    public void setArtifactDiffArray(DiffArtifactPathType[] artifactDiffArray)
    {
        check_orphaned();
        // Replaces all artifactDiff children with the elements of the given array.
        arraySetterHelper(artifactDiffArray, ARTIFACTDIFF);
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
            target = (DiffArtifactPathType)get_store().find_element_user(ARTIFACTDIFF, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given value into the child already at i, keeping its position in the
            // document.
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
            // The returned element starts empty, and any children previously at index i or later
            // move up one place.
            target = (DiffArtifactPathType)get_store().insert_element_user(ARTIFACTDIFF, i);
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
            // Appended after the current artifactDiff children, so with none present the new one
            // is at index 0.
            target = (DiffArtifactPathType)get_store().add_element_user(ARTIFACTDIFF);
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
            // Removing shifts later children down: after removing index 1 of three, the former
            // index 2 becomes index 1.
            get_store().remove_element(ARTIFACTDIFF, i);
        }
    }
}
