/*
 * Gives indexed and list-style access to the repeated EndpointMap child elements of an
 * EndpointMapsType XML value, all matched by one namespace-qualified name. Each accessor takes the
 * object's monitor lock, calls check_orphaned, and then reads or edits the underlying XML store
 * from get_store(). getEndpointMapList returns a view whose get, set, add, remove and size calls
 * go back through the indexed methods, so list edits write straight into the XML and list reads
 * show the current document. Indexed reads and sets throw IndexOutOfBoundsException when no
 * element exists at the requested position.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointMapType;
import com.bradetec.sonicxq.EndpointMapsType;

import java.util.AbstractList;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML EndpointMapsType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class EndpointMapsTypeImpl extends XmlComplexContentImpl implements EndpointMapsType
{
    private static final long serialVersionUID = 1L;
    
    public EndpointMapsTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every EndpointMap accessor looks children up by this single qualified name, so an element
     * with the same local name in another namespace is neither counted nor returned.
     */
    private static final QName ENDPOINTMAP_QNAME = new QName("http://www.bradetec.com/sonicxq", "EndpointMap");
    
    
    /**
     * Gets a List of "EndpointMap" elements
     */
    public java.util.List<EndpointMapType> getEndpointMapList()
    {
        // The local list class holds no data of its own; each call reaches the enclosing object,
        // so one list obtained earlier stays current as elements are added or removed by other
        // calls.
        final class EndpointMapList extends AbstractList<EndpointMapType>
        {
            @Override
            public EndpointMapType get(int i)
            { return EndpointMapsTypeImpl.this.getEndpointMapArray(i); }
            
            @Override
            public EndpointMapType set(int i, EndpointMapType o)
            {
                // old is the very node that setEndpointMapArray then overwrites in place through
                // set, so after the call it carries the new content rather than a snapshot of the
                // previous one.
                EndpointMapType old = EndpointMapsTypeImpl.this.getEndpointMapArray(i);
                EndpointMapsTypeImpl.this.setEndpointMapArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, EndpointMapType o)
            { EndpointMapsTypeImpl.this.insertNewEndpointMap(i).set(o); }
            
            @Override
            public EndpointMapType remove(int i)
            {
                // Fetching first both supplies the return value and makes an out-of-range index
                // throw before anything is removed.
                EndpointMapType old = EndpointMapsTypeImpl.this.getEndpointMapArray(i);
                EndpointMapsTypeImpl.this.removeEndpointMap(i);
                return old;
            }
            
            @Override
            public int size()
            { return EndpointMapsTypeImpl.this.sizeOfEndpointMapArray(); }
            
        }
        
        // The lock and orphan check cover only creating the view; each later list call takes the
        // lock again through the delegated methods.
        synchronized (monitor())
        {
            check_orphaned();
            return new EndpointMapList();
        }
    }
    
    /**
     * Gets array of all "EndpointMap" elements
     * @deprecated
     */
    @Deprecated
    public EndpointMapType[] getEndpointMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<EndpointMapType> targetList = new java.util.ArrayList<EndpointMapType>();
            // find_all_element_users fills targetList with the matching children; the resulting
            // array has a fixed length, so elements added afterwards do not appear in it.
            get_store().find_all_element_users(ENDPOINTMAP_QNAME, targetList);
            EndpointMapType[] result = new EndpointMapType[targetList.size()];
            // The array is sized exactly to the list, so toArray fills result in place instead of
            // allocating a new one.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "EndpointMap" element
     */
    public EndpointMapType getEndpointMapArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointMapType target = null;
            // find_element_user returns null when there is no i-th match; with three elements,
            // index 3 takes that path and becomes IndexOutOfBoundsException.
            target = (EndpointMapType)get_store().find_element_user(ENDPOINTMAP_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "EndpointMap" element
     */
    public int sizeOfEndpointMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ENDPOINTMAP_QNAME);
        }
    }
    
    /**
     * Sets array of all "EndpointMap" element
     */
    public void setEndpointMapArray(EndpointMapType[] endpointMapArray)
    {
        check_orphaned();
        // arraySetterHelper makes the EndpointMap children match the given array in count and
        // content.
        arraySetterHelper(endpointMapArray, ENDPOINTMAP_QNAME);
    }
    
    /**
     * Sets ith "EndpointMap" element
     */
    public void setEndpointMapArray(int i, EndpointMapType endpointMap)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointMapType target = null;
            // An element must already exist at i; this setter never appends, so passing an index
            // equal to the current count throws instead of growing the sequence.
            target = (EndpointMapType)get_store().find_element_user(ENDPOINTMAP_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // set copies endpointMap's content into the stored node, so the argument is not
            // attached to this document.
            target.set(endpointMap);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "EndpointMap" element
     */
    public EndpointMapType insertNewEndpointMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointMapType target = null;
            // The new empty element takes position i, and the element formerly at i and all after
            // it move one place later.
            target = (EndpointMapType)get_store().insert_element_user(ENDPOINTMAP_QNAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "EndpointMap" element
     */
    public EndpointMapType addNewEndpointMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointMapType target = null;
            // The new element follows the last existing EndpointMap child.
            target = (EndpointMapType)get_store().add_element_user(ENDPOINTMAP_QNAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "EndpointMap" element
     */
    public void removeEndpointMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later elements shift down by one: removing index 0 of three leaves the former index
            // 1 at index 0.
            get_store().remove_element(ENDPOINTMAP_QNAME, i);
        }
    }
}
