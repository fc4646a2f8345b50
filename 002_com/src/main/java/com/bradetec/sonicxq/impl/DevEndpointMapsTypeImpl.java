/*
 * Holds the repeating devEndpointMap children of a dev endpoint maps node and exposes them both by
 * index and as a List. Each indexed method except the array setter locks the object's monitor,
 * checks the node is still attached, and addresses the XMLBeans store by the element's qualified
 * name and position. The List view forwards every get, set, add, remove and size call to those
 * indexed methods. It therefore stores nothing itself and shows the current XML.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DevEndpointMapsType;
import com.bradetec.sonicxq.DevMappingType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML DevEndpointMapsType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class DevEndpointMapsTypeImpl extends XmlComplexContentImpl implements DevEndpointMapsType {
    
    private static final long serialVersionUID = 1L;
    
    
    public DevEndpointMapsTypeImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Lookups match this namespace and local name exactly; a mismatch makes counts zero and
     * lookups null.
     */
    private static final javax.xml.namespace.QName DEV_ENDPOINT_MAP_NAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "devEndpointMap");


    /**
     * Gets a List of "devEndpointMap" elements
     */
    public java.util.List<DevMappingType> getDevEndpointMapList() {
        
        // Index i counts only devEndpointMap children, and other children are skipped by the store
        // lookup.
        final class DevEndpointMapList extends java.util.AbstractList<DevMappingType> {
            public DevMappingType get(int i)
                { return DevEndpointMapsTypeImpl.this.getDevEndpointMapArray(i); }
            
            /**
             * old is the same node that is then overwritten by copying, so afterwards it holds o's
             * content.
             */
            public DevMappingType set(int i, DevMappingType o) {
                DevMappingType old = DevEndpointMapsTypeImpl.this.getDevEndpointMapArray(i);
                DevEndpointMapsTypeImpl.this.setDevEndpointMapArray(i, o);
                return old;
            }
            
            /**
             * The new slot is inserted empty and then receives a copy of o, so o stays outside the
             * tree.
             */
            public void add(int i, DevMappingType o)
                { DevEndpointMapsTypeImpl.this.insertNewDevEndpointMap(i).set(o); }
            
            /**
             * Read before removal so it can be returned; a bad index fails on the read, with
             * nothing removed.
             */
            public DevMappingType remove(int i) {
                DevMappingType old = DevEndpointMapsTypeImpl.this.getDevEndpointMapArray(i);
                DevEndpointMapsTypeImpl.this.removeDevEndpointMap(i);
                return old;
            }
            
            /**
             * Recounted on every call rather than cached.
             */
            public int size()
                { return DevEndpointMapsTypeImpl.this.sizeOfDevEndpointMapArray(); }
            
        }
        
        synchronized (monitor()) {
            check_orphaned();
            return new DevEndpointMapList();
        }
    }
    
    /**
     * Gets array of all "devEndpointMap" elements
     * @deprecated
     */
    @Deprecated
    public DevMappingType[] getDevEndpointMapArray() {
        synchronized (monitor()) {
            check_orphaned();
            java.util.List<DevMappingType> targetList = new java.util.ArrayList<DevMappingType>();
            get_store().find_all_element_users(DEV_ENDPOINT_MAP_NAME, targetList);
            // Sized from the collected list, so the result is an empty array, not null, when there
            // are no maps.
            DevMappingType[] result = new DevMappingType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "devEndpointMap" element
     */
    public DevMappingType getDevEndpointMapArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            DevMappingType target = null;
            // For example, with three maps, i = 3 gives null from the store and so an
            // IndexOutOfBoundsException.
            target = (DevMappingType)get_store().find_element_user(DEV_ENDPOINT_MAP_NAME, i);
            if (target == null) {
                throw new java.lang.IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "devEndpointMap" element
     */
    public int sizeOfDevEndpointMapArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(DEV_ENDPOINT_MAP_NAME);
        }
    }
    
    /**
     * Sets array of all "devEndpointMap" element WARNING: This method is not atomicaly synchronized.
     */
    public void setDevEndpointMapArray(DevMappingType[] devEndpointMapArray) {
        check_orphaned();
        // The base helper makes the devEndpointMap children match the array in count and content.
        arraySetterHelper(devEndpointMapArray, DEV_ENDPOINT_MAP_NAME);
    }
    
    /**
     * Sets ith "devEndpointMap" element
     */
    public void setDevEndpointMapArray(int i, DevMappingType devEndpointMap) {
        synchronized (monitor()) {
            check_orphaned();
            DevMappingType target = null;
            // Overwrites only an existing element by copying into it; it never grows the list.
            target = (DevMappingType)get_store().find_element_user(DEV_ENDPOINT_MAP_NAME, i);
            if (target == null) {
                throw new java.lang.IndexOutOfBoundsException();
            }
            target.set(devEndpointMap);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "devEndpointMap" element
     */
    public DevMappingType insertNewDevEndpointMap(int i) {
        synchronized (monitor()) {
            check_orphaned();
            DevMappingType target = null;
            // Children from position i onward move up by one, and the new one is empty until the
            // caller fills it.
            target = (DevMappingType)get_store().insert_element_user(DEV_ENDPOINT_MAP_NAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "devEndpointMap" element
     */
    public DevMappingType addNewDevEndpointMap() {
        synchronized (monitor()) {
            check_orphaned();
            DevMappingType target = null;
            // Appended after the last devEndpointMap child and returned for the caller to fill.
            target = (DevMappingType)get_store().add_element_user(DEV_ENDPOINT_MAP_NAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "devEndpointMap" element
     */
    public void removeDevEndpointMap(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later devEndpointMap children shift down one index, so removing by ascending index
            // skips elements.
            get_store().remove_element(DEV_ENDPOINT_MAP_NAME, i);
        }
    }
}
