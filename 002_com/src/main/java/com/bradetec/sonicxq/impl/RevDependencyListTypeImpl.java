/*
 * Binds the revDependencyListType complex XML type to Java accessors over an XMLBeans store. It
 * covers two single string elements, source and date, and two repeating elements,
 * endpointRevDependency and connectionRevDependency. The accessors take the lock from monitor(),
 * then call check_orphaned() so a detached object fails before the store is touched, then read or
 * write through get_store() by qualified element name. Setters for the single elements create a
 * missing element on demand, while the indexed accessors for the repeating elements throw
 * IndexOutOfBoundsException when nothing exists at the index. The List views hold no state of
 * their own and route every call back to those indexed accessors.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ConnectionRevDependencyType;
import com.bradetec.sonicxq.EndpointRevDependencyType;
import com.bradetec.sonicxq.RevDependencyListType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML revDependencyListType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class RevDependencyListTypeImpl extends XmlComplexContentImpl implements RevDependencyListType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * sType is the schema type this instance is bound to; the superclass uses it to interpret the
     * underlying store.
     */
    public RevDependencyListTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Element names carry the schema namespace, so an element with the same local name but no
     * namespace is not found by these lookups.
     */
    private static final javax.xml.namespace.QName SOURCE_QNAME = new QName("http://www.bradetec.com/sonicxq", "source");
    private static final javax.xml.namespace.QName DATE_QNAME = new QName("http://www.bradetec.com/sonicxq", "date");
    private static final javax.xml.namespace.QName ENDPOINTREVDEPENDENCY_QNAME = new QName("http://www.bradetec.com/sonicxq", "endpointRevDependency");
    private static final javax.xml.namespace.QName CONNECTIONREVDEPENDENCY_QNAME = new QName("http://www.bradetec.com/sonicxq", "connectionRevDependency");
    
    
    /**
     * Gets the "source" element
     */
    public String getSource()
    {
        synchronized (monitor())
        {
            // The check and the lookup run under the same monitor as every other accessor on this
            // object. Index 0 picks the first source element.
            check_orphaned();
            
            SimpleValue target = null;	
            target = (SimpleValue)get_store().find_element_user(SOURCE_QNAME, 0);

            // A missing element gives null, which differs from an empty element present in the
            // document: that one yields an empty string.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "source" element
     */
    public org.apache.xmlbeans.XmlString xgetSource()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;	
            // Returns the store's own element object rather than a copy, so changes made through
            // it alter the document; null when source is absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SOURCE_QNAME, 0);

            return target;
        }
    }
    
    /**
     * Sets the "source" element
     */
    public void setSource(String source)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;	
            target = (SimpleValue)get_store().find_element_user(SOURCE_QNAME, 0);

            // The element is created only when missing, so repeated calls overwrite the one source
            // element instead of appending more.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(SOURCE_QNAME);
            }
            target.setStringValue(source);
        }
    }

    /**
     * Sets (as xml) the "source" element
     */
    public void xsetSource(org.apache.xmlbeans.XmlString source)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SOURCE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(SOURCE_QNAME);
            }
            // set copies the value of the given XmlString into the stored element rather than
            // placing the caller's object in the document.
            target.set(source);
        }
    }
    
    /**
     * Gets the "date" element
     */
    public String getDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;	
            // Same lookup as getSource under the date name; the text is returned as stored, with
            // no date parsing.
            target = (SimpleValue)get_store().find_element_user(DATE_QNAME, 0);

            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "date" element
     */
    public org.apache.xmlbeans.XmlString xgetDate()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;	
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DATE_QNAME, 0);

            return target;
        }
    }
    
    /**
     * Sets the "date" element
     */
    public void setDate(String date)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;	
            target = (SimpleValue)get_store().find_element_user(DATE_QNAME, 0);

            // As with source, only the first call adds a date element and later calls overwrite
            // it.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(DATE_QNAME);
            }
            target.setStringValue(date);
        }
    }

    /**
     * Sets (as xml) the "date" element
     */
    public void xsetDate(org.apache.xmlbeans.XmlString date)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DATE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DATE_QNAME);
            }
            target.set(date);
        }
    }
    
    /**
     * Gets a List of "endpointRevDependency" elements
     */
    public java.util.List<EndpointRevDependencyType> getEndpointRevDependencyList()
    {
        // Live view over the store, not a copy: get and size go back to the indexed accessors on
        // each call, so the list follows elements added or removed elsewhere, and edits through it
        // change the document.
        final class EndpointRevDependencyList extends java.util.AbstractList<EndpointRevDependencyType>
        {
            public EndpointRevDependencyType get(int i)
                { return RevDependencyListTypeImpl.this.getEndpointRevDependencyArray(i); }
            
            public EndpointRevDependencyType set(int i, EndpointRevDependencyType o)
            {
                // The element at i is fetched first so an out-of-range index throws before
                // anything is written.
                EndpointRevDependencyType old = RevDependencyListTypeImpl.this.getEndpointRevDependencyArray(i);
                RevDependencyListTypeImpl.this.setEndpointRevDependencyArray(i, o);
                return old;
            }
            
            /**
             * Inserts a new empty element at i, ahead of the current ith one, then copies o into
             * it; o itself is not placed in the document. Example: with elements [a, b], add(1, o)
             * leaves [a, copy of o, b].
             */
            public void add(int i, EndpointRevDependencyType o)
                { RevDependencyListTypeImpl.this.insertNewEndpointRevDependency(i).set(o); }
            
            public EndpointRevDependencyType remove(int i)
            {
                // Reading first makes a missing index throw IndexOutOfBoundsException before
                // remove_element runs, and supplies the element to return.
                EndpointRevDependencyType old = RevDependencyListTypeImpl.this.getEndpointRevDependencyArray(i);
                RevDependencyListTypeImpl.this.removeEndpointRevDependency(i);
                return old;
            }
            
            /**
             * Counts the store on each call rather than caching, so the size tracks elements
             * changed through other accessors.
             */
            public int size()
                { return RevDependencyListTypeImpl.this.sizeOfEndpointRevDependencyArray(); }
            
        }
        
        // Only the creation of the view is locked here; each later list call locks separately
        // inside the accessor it calls.
        synchronized (monitor())
        {
            check_orphaned();
            return new EndpointRevDependencyList();
        }
    }
    
    /**
     * Gets array of all "endpointRevDependency" elements
     */
    @Deprecated
    public EndpointRevDependencyType[] getEndpointRevDependencyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The array is filled once, so elements added or removed afterwards do not show in it,
            // though each entry is the stored element object.
            java.util.List<EndpointRevDependencyType> targetList = new java.util.ArrayList<EndpointRevDependencyType>();
            get_store().find_all_element_users(ENDPOINTREVDEPENDENCY_QNAME, targetList);
            EndpointRevDependencyType[] result = new EndpointRevDependencyType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "endpointRevDependency" element
     */
    public EndpointRevDependencyType getEndpointRevDependencyArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRevDependencyType target = null;	
            target = (EndpointRevDependencyType)get_store().find_element_user(ENDPOINTREVDEPENDENCY_QNAME, i);

            // find_element_user gives null past the last element; for example, with 2 elements, i
            // = 2 lands here and throws.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "endpointRevDependency" element
     */
    public int sizeOfEndpointRevDependencyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count covers only elements with this qualified name, so source, date and
            // connection elements are not included.
            return get_store().count_elements(ENDPOINTREVDEPENDENCY_QNAME);
        }
    }
    
    /**
     * Sets array of all "endpointRevDependency" element
     */
    public void setEndpointRevDependencyArray(EndpointRevDependencyType[] endpointRevDependencyArray)
    {
        check_orphaned();
        // arraySetterHelper replaces the whole set of endpointRevDependency elements with the
        // array contents.
        arraySetterHelper(endpointRevDependencyArray, ENDPOINTREVDEPENDENCY_QNAME);
    }
    
    /**
     * Sets ith "endpointRevDependency" element
     */
    public void setEndpointRevDependencyArray(int i, EndpointRevDependencyType endpointRevDependency)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRevDependencyType target = null;	
            target = (EndpointRevDependencyType)get_store().find_element_user(ENDPOINTREVDEPENDENCY_QNAME, i);

            // Unlike add on the list view, this never creates an element: an index at or past the
            // count throws instead.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given value into the existing element, so references already held to that
            // element see the new content.
            target.set(endpointRevDependency);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "endpointRevDependency" element
     */
    public EndpointRevDependencyType insertNewEndpointRevDependency(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRevDependencyType target = null;	
            // The new element goes in at position i, before the element that was there, and comes
            // back empty for the caller to fill.
            target = (EndpointRevDependencyType)get_store().insert_element_user(ENDPOINTREVDEPENDENCY_QNAME, i);

            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "endpointRevDependency" element
     */
    public EndpointRevDependencyType addNewEndpointRevDependency()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointRevDependencyType target = null;	
            // Appends after the last endpointRevDependency element and returns it empty, ready to
            // be filled by the caller.
            target = (EndpointRevDependencyType)get_store().add_element_user(ENDPOINTREVDEPENDENCY_QNAME);

            return target;
        }
    }
    
    /**
     * Removes the ith "endpointRevDependency" element
     */
    public void removeEndpointRevDependency(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later elements shift down by one, so indexes held by callers past i now point one
            // element further on.
            get_store().remove_element(ENDPOINTREVDEPENDENCY_QNAME, i);
        }
    }
    
    /**
     * Gets a List of "connectionRevDependency" elements
     */
    public java.util.List<ConnectionRevDependencyType> getConnectionRevDependencyList()
    {
        // Same live adapter as EndpointRevDependencyList, working over connectionRevDependency
        // elements through their indexed accessors.
        final class ConnectionRevDependencyList extends java.util.AbstractList<ConnectionRevDependencyType>
        {
            public ConnectionRevDependencyType get(int i)
                { return RevDependencyListTypeImpl.this.getConnectionRevDependencyArray(i); }
            
            public ConnectionRevDependencyType set(int i, ConnectionRevDependencyType o)
            {
                ConnectionRevDependencyType old = RevDependencyListTypeImpl.this.getConnectionRevDependencyArray(i);
                RevDependencyListTypeImpl.this.setConnectionRevDependencyArray(i, o);
                return old;
            }
            
            /**
             * Inserts an empty element at i and copies o into it, so the list holds a copy of o,
             * not o itself.
             */
            public void add(int i, ConnectionRevDependencyType o)
                { RevDependencyListTypeImpl.this.insertNewConnectionRevDependency(i).set(o); }
            
            public ConnectionRevDependencyType remove(int i)
            {
                // Fetching first makes a missing index throw before any removal and gives the
                // element to return.
                ConnectionRevDependencyType old = RevDependencyListTypeImpl.this.getConnectionRevDependencyArray(i);
                RevDependencyListTypeImpl.this.removeConnectionRevDependency(i);
                return old;
            }
            
            public int size()
                { return RevDependencyListTypeImpl.this.sizeOfConnectionRevDependencyArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // Only the creation of the view is locked; later list calls lock inside the accessors
            // they use.
            return new ConnectionRevDependencyList();
        }
    }
    
    /**
     * Gets array of all "connectionRevDependency" elements
     */
    @Deprecated
    public ConnectionRevDependencyType[] getConnectionRevDependencyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // One-time snapshot: later additions or removals are not reflected in the returned
            // array.
            java.util.List<ConnectionRevDependencyType> targetList = new java.util.ArrayList<ConnectionRevDependencyType>();
            get_store().find_all_element_users(CONNECTIONREVDEPENDENCY_QNAME, targetList);
            ConnectionRevDependencyType[] result = new ConnectionRevDependencyType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "connectionRevDependency" element
     */
    public ConnectionRevDependencyType getConnectionRevDependencyArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ConnectionRevDependencyType target = null;	
            target = (ConnectionRevDependencyType)get_store().find_element_user(CONNECTIONREVDEPENDENCY_QNAME, i);

            // Null from the store means no element at i, for example i = 0 when the list is empty,
            // so this throws.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "connectionRevDependency" element
     */
    public int sizeOfConnectionRevDependencyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(CONNECTIONREVDEPENDENCY_QNAME);
        }
    }
    
    /**
     * Sets array of all "connectionRevDependency" element
     */
    public void setConnectionRevDependencyArray(ConnectionRevDependencyType[] connectionRevDependencyArray)
    {
        check_orphaned();
        // arraySetterHelper replaces all connectionRevDependency elements with the array contents.
        arraySetterHelper(connectionRevDependencyArray, CONNECTIONREVDEPENDENCY_QNAME);
    }
    
    /**
     * Sets ith "connectionRevDependency" element
     */
    public void setConnectionRevDependencyArray(int i, ConnectionRevDependencyType connectionRevDependency)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ConnectionRevDependencyType target = null;	
            target = (ConnectionRevDependencyType)get_store().find_element_user(CONNECTIONREVDEPENDENCY_QNAME, i);

            // An index at or past the count throws rather than creating a new element.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(connectionRevDependency);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "connectionRevDependency" element
     */
    public ConnectionRevDependencyType insertNewConnectionRevDependency(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ConnectionRevDependencyType target = null;	
            // The new empty element is placed at i, ahead of the one previously there.
            target = (ConnectionRevDependencyType)get_store().insert_element_user(CONNECTIONREVDEPENDENCY_QNAME, i);

            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "connectionRevDependency" element
     */
    public ConnectionRevDependencyType addNewConnectionRevDependency()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ConnectionRevDependencyType target = null;	
            target = (ConnectionRevDependencyType)get_store().add_element_user(CONNECTIONREVDEPENDENCY_QNAME);

            return target;
        }
    }
    
    /**
     * Removes the ith "connectionRevDependency" element
     */
    public void removeConnectionRevDependency(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the ith connectionRevDependency element; later ones shift down by one.
            get_store().remove_element(CONNECTIONREVDEPENDENCY_QNAME, i);
        }
    }
}
