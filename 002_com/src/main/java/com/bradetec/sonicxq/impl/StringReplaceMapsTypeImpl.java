/*
 * Exposes the repeated stringReplaceMap children of this XML element, each a DevMappingType,
 * through indexed get, set, insert, append, remove and count methods, plus a live List view and an
 * array snapshot. Every member finds the children in the underlying XMLBeans store by one
 * qualified name. All members except the whole-array setter hold the store's monitor and call
 * check_orphaned before touching the store.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DevMappingType;
import com.bradetec.sonicxq.StringReplaceMapsType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML StringReplaceMapsType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class StringReplaceMapsTypeImpl extends XmlComplexContentImpl implements StringReplaceMapsType
{
    private static final long serialVersionUID = 1L;
    
    public StringReplaceMapsTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name, namespace plus local part, that every store lookup here matches; children
     * with any other name are neither counted nor returned.
     */
    private static final QName STRINGREPLACEMAP$0 = 
        new QName("http://www.bradetec.com/sonicxq","stringReplaceMap");
    
    
    public List<DevMappingType> getStringReplaceMapList()
    {
        // List view with no storage of its own: each call goes back to the indexed accessors, so
        // size and contents follow later changes to the XML. An index past the end fails with
        // IndexOutOfBoundsException, as in those accessors.
        final class StringReplaceMapList extends AbstractList<DevMappingType>
        {
            public DevMappingType get(int i)
                { return getStringReplaceMapArray(i); }
            
            public DevMappingType set(int i, DevMappingType o)
            {
                DevMappingType old = getStringReplaceMapArray(i);
                setStringReplaceMapArray(i, o);
                return old;
            }
            
            /**
             * Creates an empty child at i and copies o's contents into it, so the list holds a new
             * child rather than o itself; with children A and B, add(1, X) gives A, a copy of X,
             * then B.
             */
            public void add(int i, DevMappingType o)
                { insertNewStringReplaceMap(i).set(o); }
            
            public DevMappingType remove(int i)
            {
                DevMappingType old = getStringReplaceMapArray(i);
                removeStringReplaceMap(i);
                return old;
            }
            
            public int size()
                { return sizeOfStringReplaceMapArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            return new StringReplaceMapList();
        }
    }
    
    /**
     * @deprecated
     */
    @Deprecated
    public DevMappingType[] getStringReplaceMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<DevMappingType> targetList = new ArrayList<DevMappingType>();
            // Collects every matching child in document order into a fresh array, so later
            // additions or removals do not change the length of an array already returned.
            get_store().find_all_element_users(STRINGREPLACEMAP$0, targetList);
            DevMappingType[] result = new DevMappingType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    public DevMappingType getStringReplaceMapArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevMappingType target = null;
            // A null result means there is no i-th child, and it is reported as an out-of-range
            // index rather than returned.
            target = (DevMappingType)get_store().find_element_user(STRINGREPLACEMAP$0, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    public int sizeOfStringReplaceMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STRINGREPLACEMAP$0);
        }
    }
    
    public void setStringReplaceMapArray(DevMappingType[] stringReplaceMapArray)
    {
        check_orphaned();
        // Replaces the whole run of stringReplaceMap children with the elements of the given
        // array.
        arraySetterHelper(stringReplaceMapArray, STRINGREPLACEMAP$0);
    }
    
    public void setStringReplaceMapArray(int i, DevMappingType stringReplaceMap)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevMappingType target = null;
            target = (DevMappingType)get_store().find_element_user(STRINGREPLACEMAP$0, i);
            if (target == null)
            {
              throw new IndexOutOfBoundsException();
            }
            // Copies the argument's contents into the existing child, so the object found at index
            // i stays the same instance.
            target.set(stringReplaceMap);
        }
    }
    
    public DevMappingType insertNewStringReplaceMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevMappingType target = null;
            // The new empty child takes position i; with three children, inserting at 1 moves the
            // former children 1 and 2 to positions 2 and 3.
            target = (DevMappingType)get_store().insert_element_user(STRINGREPLACEMAP$0, i);
            return target;
        }
    }
    
    public DevMappingType addNewStringReplaceMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevMappingType target = null;
            // Appends after the last matching child, so its index equals the count before the
            // call.
            target = (DevMappingType)get_store().add_element_user(STRINGREPLACEMAP$0);
            return target;
        }
    }
    
    public void removeStringReplaceMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(STRINGREPLACEMAP$0, i);
        }
    }
}
