/*
 * Gives typed read and write access to two repeating child elements of a dependency-list XML node
 * held in an XMLBeans store: endpointDependency and connectionDependency. Nearly every accessor
 * first locks the object's monitor and checks that the node is still attached. It then asks the
 * store for children by qualified name and position, so an index counts only elements of that one
 * name. The List views hold no data of their own. Each of their operations calls back into the
 * indexed get, set, insert, remove and size methods, so they follow later changes to the XML.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ConnectionDependencyType;
import com.bradetec.sonicxq.DependencyListType;
import com.bradetec.sonicxq.EndpointDependencyType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML dependencyListType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class DependencyListTypeImpl extends XmlComplexContentImpl implements DependencyListType {
    
    private static final long serialVersionUID = 1L;
    
    
    /**
     * Binds this instance to the given schema type through the XMLBeans base class; no child
     * elements are created here.
     */
    public DependencyListTypeImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * The store matches children by these qualified names, so the namespace and local part must
     * equal those in the XML exactly; otherwise lookups find nothing and counts are zero.
     */
    private static final javax.xml.namespace.QName ENDPOINT_DEPENDENCY_NAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "endpointDependency");
    private static final javax.xml.namespace.QName CONNECTION_DEPENDENCY_NAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "connectionDependency");


    /**
     * Gets a List of "endpointDependency" elements
     */
    public List<EndpointDependencyType> getEndpointDependencyList() {
        
        // Live view that caches nothing: each size or element read goes to the store at the time
        // of the call, and index i is the position among endpointDependency children only.
        final class EndpointDependencyList extends AbstractList<EndpointDependencyType> {
            public EndpointDependencyType get(int i)
                { return DependencyListTypeImpl.this.getEndpointDependencyArray(i); }
            
            /**
             * old refers to the same node that setEndpointDependencyArray then fills by copying,
             * so after this call it shows o's content, not the previous content.
             */
            public EndpointDependencyType set(int i, EndpointDependencyType o) {
                EndpointDependencyType old = DependencyListTypeImpl.this.getEndpointDependencyArray(i);
                DependencyListTypeImpl.this.setEndpointDependencyArray(i, o);
                return old;
            }
            
            /**
             * Inserts an empty element at position i and copies o's content into it; o itself is
             * not placed in the tree, so later changes to o are not seen here.
             */
            public void add(int i, EndpointDependencyType o)
                { DependencyListTypeImpl.this.insertNewEndpointDependency(i).set(o); }
            
            /**
             * The element is fetched before removal because it cannot be looked up afterwards; an
             * out-of-range i throws IndexOutOfBoundsException from the fetch, before anything is
             * removed.
             */
            public EndpointDependencyType remove(int i) {
                EndpointDependencyType old = DependencyListTypeImpl.this.getEndpointDependencyArray(i);
                DependencyListTypeImpl.this.removeEndpointDependency(i);
                return old;
            }
            
            /**
             * Counted on each call, so the size is never stale after direct changes to the XML.
             */
            public int size()
                { return DependencyListTypeImpl.this.sizeOfEndpointDependencyArray(); }
            
        }
        
        // Only the orphan check runs under the lock here; the view does its locking per call
        // through the outer methods it forwards to.
        synchronized (monitor()) {
            check_orphaned();
            return new EndpointDependencyList();
        }
    }
    
    /**
     * Gets array of all "endpointDependency" elements
     * @deprecated
     */
    @Deprecated
    public EndpointDependencyType[] getEndpointDependencyArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Collects the matching children, in the order the store gives them, into a fresh
            // list, then copies them into an array of exactly that size. With no such children the
            // result is an empty array, not null.
            List<EndpointDependencyType> targetList = new ArrayList<EndpointDependencyType>();
            get_store().find_all_element_users(ENDPOINT_DEPENDENCY_NAME, targetList);
            EndpointDependencyType[] result = new EndpointDependencyType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "endpointDependency" element
     */
    public EndpointDependencyType getEndpointDependencyArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            EndpointDependencyType target = null;
            // The store returns null when there is no child at that position, for example i = 2
            // with two children, and that case is turned into IndexOutOfBoundsException.
            target = (EndpointDependencyType)get_store().find_element_user(ENDPOINT_DEPENDENCY_NAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "endpointDependency" element
     */
    public int sizeOfEndpointDependencyArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts only children with this qualified name; connectionDependency children are not
            // included.
            return get_store().count_elements(ENDPOINT_DEPENDENCY_NAME);
        }
    }
    
    /**
     * Sets array of all "endpointDependency" element WARNING: This method is not atomicaly synchronized.
     */
    public void setEndpointDependencyArray(EndpointDependencyType[] endpointDependencyArray) {
        check_orphaned();
        // The base helper removes, overwrites or adds endpointDependency children until their
        // count and content match the array.
        arraySetterHelper(endpointDependencyArray, ENDPOINT_DEPENDENCY_NAME);
    }
    
    /**
     * Sets ith "endpointDependency" element
     */
    public void setEndpointDependencyArray(int i, EndpointDependencyType endpointDependency) {
        synchronized (monitor()) {
            check_orphaned();
            EndpointDependencyType target = null;
            // Unlike insert, this never adds an element: i must name an existing child, whose
            // content is then overwritten by a copy of the argument.
            target = (EndpointDependencyType)get_store().find_element_user(ENDPOINT_DEPENDENCY_NAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(endpointDependency);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "endpointDependency" element
     */
    public EndpointDependencyType insertNewEndpointDependency(int i) {
        synchronized (monitor()) {
            check_orphaned();
            EndpointDependencyType target = null;
            // Existing endpointDependency children at position i and after move up one place; the
            // new element is empty until the caller fills it.
            target = (EndpointDependencyType)get_store().insert_element_user(ENDPOINT_DEPENDENCY_NAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "endpointDependency" element
     */
    public EndpointDependencyType addNewEndpointDependency() {
        synchronized (monitor()) {
            check_orphaned();
            EndpointDependencyType target = null;
            // Placed after the last endpointDependency child and returned, so the caller can fill
            // it in place.
            target = (EndpointDependencyType)get_store().add_element_user(ENDPOINT_DEPENDENCY_NAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "endpointDependency" element
     */
    public void removeEndpointDependency(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later endpointDependency children shift down one index, so a loop that removes by
            // ascending index skips every other element.
            get_store().remove_element(ENDPOINT_DEPENDENCY_NAME, i);
        }
    }
    
    /**
     * Gets a List of "connectionDependency" elements
     */
    public java.util.List<ConnectionDependencyType> getConnectionDependencyList() {
        // Same live-view design as the endpoint list, but indexes count only connectionDependency
        // children.
        final class ConnectionDependencyList extends java.util.AbstractList<ConnectionDependencyType> {
            public ConnectionDependencyType get(int i)
                { return DependencyListTypeImpl.this.getConnectionDependencyArray(i); }
            
            public ConnectionDependencyType set(int i, ConnectionDependencyType o) {
                ConnectionDependencyType old = DependencyListTypeImpl.this.getConnectionDependencyArray(i);
                DependencyListTypeImpl.this.setConnectionDependencyArray(i, o);
                return old;
            }
            
            /**
             * The inserted node receives a copy of o; o stays outside the tree.
             */
            public void add(int i, ConnectionDependencyType o)
                { DependencyListTypeImpl.this.insertNewConnectionDependency(i).set(o); }
            
            /**
             * Fetching first both supplies the return value and makes an out-of-range index fail
             * before any removal.
             */
            public ConnectionDependencyType remove(int i) {
                ConnectionDependencyType old = DependencyListTypeImpl.this.getConnectionDependencyArray(i);
                DependencyListTypeImpl.this.removeConnectionDependency(i);
                return old;
            }
            
            public int size()
                { return DependencyListTypeImpl.this.sizeOfConnectionDependencyArray(); }
            
        }
        
        synchronized (monitor()) {
            check_orphaned();
            return new ConnectionDependencyList();
        }
    }
    
    /**
     * Gets array of all "connectionDependency" elements
     * @deprecated
     */
    @Deprecated
    public ConnectionDependencyType[] getConnectionDependencyArray() {
        synchronized (monitor()) {
            check_orphaned();
            List<ConnectionDependencyType> targetList = new ArrayList<ConnectionDependencyType>();
            get_store().find_all_element_users(CONNECTION_DEPENDENCY_NAME, targetList);
            // Sized from the collected list, so the array is empty rather than null when no
            // connectionDependency exists.
            ConnectionDependencyType[] result = new ConnectionDependencyType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "connectionDependency" element
     */
    public ConnectionDependencyType getConnectionDependencyArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ConnectionDependencyType target = null;
            // A null from the store means fewer than i+1 connectionDependency children exist.
            target = (ConnectionDependencyType)get_store().find_element_user(CONNECTION_DEPENDENCY_NAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "connectionDependency" element
     */
    public int sizeOfConnectionDependencyArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(CONNECTION_DEPENDENCY_NAME);
        }
    }
    
    /**
     * Sets array of all "connectionDependency" element WARNING: This method is not atomicaly synchronized.
     */
    public void setConnectionDependencyArray(ConnectionDependencyType[] connectionDependencyArray) {
        check_orphaned();
        // Makes the connectionDependency children match the array in count and content through the
        // base helper.
        arraySetterHelper(connectionDependencyArray, CONNECTION_DEPENDENCY_NAME);
    }
    
    /**
     * Sets ith "connectionDependency" element
     */
    public void setConnectionDependencyArray(int i, ConnectionDependencyType connectionDependency) {
        synchronized (monitor()) {
            check_orphaned();
            ConnectionDependencyType target = null;
            // Overwrites only an existing child by copying; it never grows the sequence.
            target = (ConnectionDependencyType)get_store().find_element_user(CONNECTION_DEPENDENCY_NAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(connectionDependency);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "connectionDependency" element
     */
    public ConnectionDependencyType insertNewConnectionDependency(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ConnectionDependencyType target = null;
            // Children from position i onward move up by one.
            target = (ConnectionDependencyType)get_store().insert_element_user(CONNECTION_DEPENDENCY_NAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "connectionDependency" element
     */
    public ConnectionDependencyType addNewConnectionDependency() {
        synchronized (monitor()) {
            check_orphaned();
            ConnectionDependencyType target = null;
            target = (ConnectionDependencyType)get_store().add_element_user(CONNECTION_DEPENDENCY_NAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "connectionDependency" element
     */
    public void removeConnectionDependency(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later connectionDependency children shift down one index after this call.
            get_store().remove_element(CONNECTION_DEPENDENCY_NAME, i);
        }
    }
}
