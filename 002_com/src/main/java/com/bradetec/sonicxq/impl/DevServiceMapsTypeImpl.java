/*
 * Wraps a container element that holds a repeating sequence of namespaced devServiceMap children,
 * each exposed as a DevMappingType. Indexed methods read, replace, insert and remove children by
 * position through the inherited XmlBeans store, and the read and replace paths turn a missing
 * index into IndexOutOfBoundsException. getDevServiceMapList builds a java.util.List view whose
 * operations call back into those indexed methods, so the view follows the document instead of
 * holding its own copy.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DevMappingType;
import com.bradetec.sonicxq.DevServiceMapsType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DevServiceMapsTypeImpl extends XmlComplexContentImpl implements DevServiceMapsType
{
	private static final long serialVersionUID = 1L;
	
	public DevServiceMapsTypeImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * The children are namespace-qualified, unlike the unqualified attributes on DevMappingType
     * itself.
     */
    private static final QName DEVSERVICEMAP = new QName("http://www.bradetec.com/sonicxq", "devServiceMap");

    /**
     * Gets a live list view of all "devServiceMap" elements
     */
    public List<DevMappingType> getDevServiceMapList()
    {
        // The view keeps no elements of its own: size and every access query the store each time,
        // so edits made through other methods show up in it at once.
        final class DevServiceMapList extends AbstractList<DevMappingType>
        {
            public DevMappingType get(int i)
                { return DevServiceMapsTypeImpl.this.getDevServiceMapArray(i); }
            
            public DevMappingType set(int i, DevMappingType o)
            {
                DevMappingType old = DevServiceMapsTypeImpl.this.getDevServiceMapArray(i);
                DevServiceMapsTypeImpl.this.setDevServiceMapArray(i, o);
                return old;
            }
            
            /**
             * Inserts a fresh empty element at i and then copies o into it, so the list holds an
             * attached copy rather than o itself.
             */
            public void add(int i, DevMappingType o)
                { DevServiceMapsTypeImpl.this.insertNewDevServiceMap(i).set(o); }
            
            public DevMappingType remove(int i)
            {
                // Fetching the element first means an out-of-range index throws before anything is
                // removed.
                DevMappingType old = DevServiceMapsTypeImpl.this.getDevServiceMapArray(i);
                DevServiceMapsTypeImpl.this.removeDevServiceMap(i);
                return old;
            }
            
            public int size()
                { return DevServiceMapsTypeImpl.this.sizeOfDevServiceMapArray(); }
            
        }
        
        // Only the creation of the view happens under this lock; each later list call takes the
        // lock again inside the method it delegates to.
        synchronized (monitor())
        {
            check_orphaned();
            return new DevServiceMapList();
        }
    }

    /**
     * Gets array of all "devServiceMap" elements
     * @deprecated
     */
    @Deprecated
	public DevMappingType[] getDevServiceMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Collects every matching child in document order and copies the references into a new
            // array; with no children the result is an empty array, not null. The array is a
            // snapshot, but its entries are the live element objects.
            List<DevMappingType> targetList = new ArrayList<DevMappingType>();
            get_store().find_all_element_users(DEVSERVICEMAP, targetList);
            DevMappingType[] result = new DevMappingType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "devServiceMap" element
     */
    public DevMappingType getDevServiceMapArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevMappingType target = null;
            target = (DevMappingType)get_store().find_element_user(DEVSERVICEMAP, i);
            // The store returns null for an index past the last child, for example i = 3 when
            // three children occupy indexes 0 to 2, and that is reported as
            // IndexOutOfBoundsException.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "devServiceMap" element
     */
    public int sizeOfDevServiceMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(DEVSERVICEMAP);
        }
    }

    /**
     * Sets array of all "devServiceMap" element
     */
    public void setDevServiceMapArray(DevMappingType[] devServiceMapArray)
    {
        check_orphaned();
        // Replaces the whole run of devServiceMap children with the contents of the given array.
        arraySetterHelper(devServiceMapArray, DEVSERVICEMAP);
    }

    /**
     * Sets ith "devServiceMap" element
     */
    public void setDevServiceMapArray(int i, DevMappingType devServiceMap)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevMappingType target = null;
            target = (DevMappingType)get_store().find_element_user(DEVSERVICEMAP, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the argument's content into the existing child at i; the argument itself is
            // not attached to the document.
            target.set(devServiceMap);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "devServiceMap" element
     */
    public DevMappingType insertNewDevServiceMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevMappingType target = null;
            // Returns the new empty element so the caller can fill it in place; existing children
            // from index i onward move up by one.
            target = (DevMappingType)get_store().insert_element_user(DEVSERVICEMAP, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "devServiceMap" element
     */
    public DevMappingType addNewDevServiceMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DevMappingType target = null;
            // Placed after the existing devServiceMap children, so with two already present the
            // new one is reachable at index 2.
            target = (DevMappingType)get_store().add_element_user(DEVSERVICEMAP);
            return target;
        }
    }

    /**
     * Removes the ith "devServiceMap" element
     */
    public void removeDevServiceMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later children move down by one: removing index 0 of three leaves the former index 1
            // at index 0.
            get_store().remove_element(DEVSERVICEMAP, i);
        }
    }

}
