/*
 * Backs an XML type holding one path string and a repeated diffs element, both in the sonicxq
 * namespace, with all data kept in the XMLBeans store rather than in fields. The path accessors
 * treat the element as optional on read, returning null when it is absent, and create it on first
 * write. Each of them comes in two forms: plain String through SimpleValue, and the schema-typed
 * XmlString. The diffs accessors give indexed get, set, insert, add and remove, a snapshot array,
 * and a live List view built on those indexed methods. Every accessor except
 * setDiffsArray(DiffTextType[]) takes the object's monitor and calls check_orphaned before
 * touching the store.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DiffTextArtifactType;
import com.bradetec.sonicxq.DiffTextType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DiffTextArtifactTypeImpl extends XmlComplexContentImpl implements DiffTextArtifactType
{
    private static final long serialVersionUID = 1L;
    
    public DiffTextArtifactTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Store keys for the two children; path is only ever read or written at index 0, while diffs
     * is addressed by any index.
     */
    private static final QName PATH$0 = 
        new QName("http://www.bradetec.com/sonicxq", "path");
    private static final QName DIFFS$2 = 
        new QName("http://www.bradetec.com/sonicxq", "diffs");


    /**
     * Gets the "path" element
     */
    public String getPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Looks only at the first path child; when none exists the method returns null rather
            // than throwing, unlike the indexed diffs getter.
            target = (SimpleValue)get_store().find_element_user(PATH$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "path" element
     */
    public XmlString xgetPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Returns the stored typed node itself, or null when no path element exists, so
            // callers can read or change it in place.
            target = (XmlString)get_store().find_element_user(PATH$0, 0);
            return target;
        }
    }

    /**
     * Sets the "path" element
     */
    public void setPath(String path)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PATH$0, 0);
            // The path element is created on the first set so that a later getPath returns the
            // value; on later calls the existing element is overwritten and no second one is
            // added.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(PATH$0);
            }
            target.setStringValue(path);
        }
    }

    /**
     * Sets (as xml) the "path" element
     */
    public void xsetPath(XmlString path)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(PATH$0, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(PATH$0);
            }
            // set fills the stored node from the given XmlString; the caller's object is not
            // attached as the child.
            target.set(path);
        }
    }

    /**
     * Gets a List of "diffs" elements
     */
    public List<DiffTextType> getDiffsList()
    {
        AbstractList<DiffTextType> target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // Live view over the diffs children: every list operation forwards to the indexed
            // methods below, so size and contents follow the XML at each call.
            target = new AbstractList<DiffTextType>()
            {
                public DiffTextType get(int i)
                    { return getDiffsArray(i); }
                    
                public DiffTextType set(int i, DiffTextType o)
                {
                    DiffTextType old = getDiffsArray(i);
                    setDiffsArray(i, o);
                    return old;
                }
                
                // Creates an empty diffs child at i and fills it from o, moving later children up
                // one place.
                public void add(int i, DiffTextType o)
                    { insertNewDiffs(i).set(o); }
                    
                public DiffTextType remove(int i)
                {
                    // Fetched before removal so the old element can be returned from List.remove.
                    DiffTextType old = getDiffsArray(i);
                    removeDiffs(i);
                    return old;
                }
                
                public int size()
                    { return sizeOfDiffsArray(); }
                
            };
        }
        return target;
    }
    
    /**
     * Gets array of all "diffs" elements
     * @deprecated
     */
    @Deprecated
    public DiffTextType[] getDiffsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<DiffTextType> targetList = new ArrayList<DiffTextType>();
            // Collects all diffs children in document order into a fresh array, so the result does
            // not follow later edits to the XML.
            get_store().find_all_element_users(DIFFS$2, targetList);
            DiffTextType[] result = new DiffTextType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "diffs" element
     */
    public DiffTextType getDiffsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffTextType target = null;
            target = (DiffTextType)get_store().find_element_user(DIFFS$2, i);
            // A null from the store means i is past the last diffs child; with no diffs at all,
            // index 0 throws IndexOutOfBoundsException.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "diffs" element
     */
    public int sizeOfDiffsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(DIFFS$2);
        }
    }
    
    /**
     * Sets array of all "diffs" element
     */
    public void setDiffsArray(DiffTextType[] diffsArray)
    {
        check_orphaned();
        // The whole diffs sequence is replaced by the base class helper under the DIFFS$2 name.
        arraySetterHelper(diffsArray, DIFFS$2);
    }
    
    /**
     * Sets ith "diffs" element
     */
    public void setDiffsArray(int i, DiffTextType diffs)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffTextType target = null;
            target = (DiffTextType)get_store().find_element_user(DIFFS$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Fills the existing child at i from diffs, so the count and the order of the children
            // stay as they were.
            target.set(diffs);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "diffs" element
     */
    public DiffTextType insertNewDiffs(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffTextType target = null;
            // The new child starts empty and is already placed at i, so the caller fills it
            // through the returned object.
            target = (DiffTextType)get_store().insert_element_user(DIFFS$2, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "diffs" element
     */
    public DiffTextType addNewDiffs()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffTextType target = null;
            target = (DiffTextType)get_store().add_element_user(DIFFS$2);
            return target;
        }
    }
    
    /**
     * Removes the ith "diffs" element
     */
    public void removeDiffs(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later diffs children move down one place after the removal.
            get_store().remove_element(DIFFS$2, i);
        }
    }
}
