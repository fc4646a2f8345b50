/*
 * Binds the sonicxq endpointDependencyType complex type to Java accessors over an XMLBeans store.
 * The type has four single string elements (destinationName, destinationType, optional
 * destinationIsDurable, dependencyURL) and a repeated endpointInfo element. Each accessor takes
 * the store's monitor lock and calls check_orphaned, so a detached object fails before it touches
 * the store; it then finds, adds, inserts or removes children by qualified name and position.
 * Plain getters convert to java.lang.String, while the x-prefixed variants return the live
 * XmlString node. The list view, the array accessors and the insert/remove methods all address the
 * same ordered run of endpointInfo children by index.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointInfoType;

/**
 * An XML endpointDependencyType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class EndpointDependencyTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.bradetec.sonicxq.EndpointDependencyType
{
    private static final long serialVersionUID = 1L;
    
    public EndpointDependencyTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The store matches children by this exact qualified name, so a child with the same local name
     * in another namespace is not seen by these accessors.
     */
    private static final javax.xml.namespace.QName DESTINATION_NAME_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "destinationName");
    private static final javax.xml.namespace.QName DESTINATION_TYPE_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "destinationType");
    private static final javax.xml.namespace.QName DESTINATION_IS_DURABLE_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "destinationIsDurable");
    private static final javax.xml.namespace.QName DEPENDENCY_URL_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "dependencyURL");
    private static final javax.xml.namespace.QName ENDPOINT_INFO_QNAME = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "endpointInfo");
    
    
    /**
     * Gets the "destinationName" element
     */
    public java.lang.String getDestinationName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Position 0 reads only the first destinationName child; a missing element gives null
            // rather than a string.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESTINATION_NAME_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "destinationName" element
     */
    public org.apache.xmlbeans.XmlString xgetDestinationName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the stored node itself rather than its text, and null when the element is
            // absent, since no null check is made here.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DESTINATION_NAME_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "destinationName" element
     */
    public void setDestinationName(java.lang.String destinationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-then-add reuses the first existing destinationName child and appends a new one
            // only when none exists, so repeated calls overwrite rather than grow the document.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESTINATION_NAME_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DESTINATION_NAME_QNAME);
            }
            target.setStringValue(destinationName);
        }
    }
    
    /**
     * Sets (as xml) the "destinationName" element
     */
    public void xsetDestinationName(org.apache.xmlbeans.XmlString destinationName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DESTINATION_NAME_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DESTINATION_NAME_QNAME);
            }
            // set copies the content of the given XmlString into the node found or created above.
            target.set(destinationName);
        }
    }
    
    /**
     * Gets the "destinationType" element
     */
    public java.lang.String getDestinationType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same first-child lookup as destinationName: null when destinationType is absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESTINATION_TYPE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "destinationType" element
     */
    public org.apache.xmlbeans.XmlString xgetDestinationType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DESTINATION_TYPE_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "destinationType" element
     */
    public void setDestinationType(java.lang.String destinationType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An existing destinationType is overwritten; a missing one is appended before the
            // text is written.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESTINATION_TYPE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DESTINATION_TYPE_QNAME);
            }
            target.setStringValue(destinationType);
        }
    }
    
    /**
     * Sets (as xml) the "destinationType" element
     */
    public void xsetDestinationType(org.apache.xmlbeans.XmlString destinationType)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DESTINATION_TYPE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DESTINATION_TYPE_QNAME);
            }
            // Creates destinationType when missing, so afterwards getDestinationType no longer
            // returns null.
            target.set(destinationType);
        }
    }
    
    /**
     * Gets the "destinationIsDurable" element
     */
    public java.lang.String getDestinationIsDurable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // destinationIsDurable is exposed as text, not a boolean; the getter returns whatever
            // string the element holds, or null when the optional element is absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESTINATION_IS_DURABLE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "destinationIsDurable" element
     */
    public org.apache.xmlbeans.XmlString xgetDestinationIsDurable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DESTINATION_IS_DURABLE_QNAME, 0);
            return target;
        }
    }
    
    /**
     * True if has "destinationIsDurable" element
     */
    public boolean isSetDestinationIsDurable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counting children rather than fetching one makes this true whenever at least one
            // destinationIsDurable element exists.
            return get_store().count_elements(DESTINATION_IS_DURABLE_QNAME) != 0;
        }
    }
    
    /**
     * Sets the "destinationIsDurable" element
     */
    public void setDestinationIsDurable(java.lang.String destinationIsDurable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Creating the element here is what makes isSetDestinationIsDurable turn true after a
            // first set.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DESTINATION_IS_DURABLE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DESTINATION_IS_DURABLE_QNAME);
            }
            target.setStringValue(destinationIsDurable);
        }
    }
    
    /**
     * Sets (as xml) the "destinationIsDurable" element
     */
    public void xsetDestinationIsDurable(org.apache.xmlbeans.XmlString destinationIsDurable)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DESTINATION_IS_DURABLE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DESTINATION_IS_DURABLE_QNAME);
            }
            // Writing through the XmlString node likewise creates the optional element first when
            // it is absent.
            target.set(destinationIsDurable);
        }
    }
    
    /**
     * Unsets the "destinationIsDurable" element
     */
    public void unsetDestinationIsDurable()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first destinationIsDurable child, at position 0; if it was the only
            // one, the getters return null and isSetDestinationIsDurable returns false afterwards.
            get_store().remove_element(DESTINATION_IS_DURABLE_QNAME, 0);
        }
    }
    
    /**
     * Gets the "dependencyURL" element
     */
    public java.lang.String getDependencyURL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Same first-child lookup: null when dependencyURL is absent.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEPENDENCY_URL_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "dependencyURL" element
     */
    public org.apache.xmlbeans.XmlString xgetDependencyURL()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live dependencyURL node, or null when it is absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DEPENDENCY_URL_QNAME, 0);
            return target;
        }
    }
    
    /**
     * Sets the "dependencyURL" element
     */
    public void setDependencyURL(java.lang.String dependencyURL)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An existing dependencyURL is overwritten; a missing one is appended first.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(DEPENDENCY_URL_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(DEPENDENCY_URL_QNAME);
            }
            target.setStringValue(dependencyURL);
        }
    }
    
    /**
     * Sets (as xml) the "dependencyURL" element
     */
    public void xsetDependencyURL(org.apache.xmlbeans.XmlString dependencyURL)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(DEPENDENCY_URL_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(DEPENDENCY_URL_QNAME);
            }
            // Copies the given node's content into the dependencyURL element found or created
            // above.
            target.set(dependencyURL);
        }
    }
    
    /**
     * Gets a List of "endpointInfo" elements
     */
    public java.util.List<EndpointInfoType> getEndpointInfoList()
    {
        // The returned list is a view, not a snapshot. Each get, set, add, remove and size call
        // goes back to this object's store, so changes made through the view, through the array
        // methods or directly in the document all show up on the next call.
        final class EndpointInfoList extends java.util.AbstractList<EndpointInfoType>
        {
            @Override
			public EndpointInfoType get(int i)
                { return EndpointDependencyTypeImpl.this.getEndpointInfoArray(i); }
            
            @Override
			public EndpointInfoType set(int i, EndpointInfoType o)
            {
                // Reads the element at i before overwriting it, so an out-of-range index throws
                // before any change is made and List.set has a value to return.
                EndpointInfoType old = EndpointDependencyTypeImpl.this.getEndpointInfoArray(i);
                EndpointDependencyTypeImpl.this.setEndpointInfoArray(i, o);
                return old;
            }
            
            @Override
			public void add(int i, EndpointInfoType o)
                { EndpointDependencyTypeImpl.this.insertNewEndpointInfo(i).set(o); }
            
            @Override
			public EndpointInfoType remove(int i)
            {
                // The element is fetched first, so an invalid index throws
                // IndexOutOfBoundsException before removeEndpointInfo runs.
                EndpointInfoType old = EndpointDependencyTypeImpl.this.getEndpointInfoArray(i);
                EndpointDependencyTypeImpl.this.removeEndpointInfo(i);
                return old;
            }
            
            @Override
			public int size()
                { return EndpointDependencyTypeImpl.this.sizeOfEndpointInfoArray(); }
            
        }
        
        // Only construction of the view happens under this lock; each later list call takes the
        // lock again through the accessor it delegates to.
        synchronized (monitor())
        {
            check_orphaned();
            return new EndpointInfoList();
        }
    }
    
    /**
     * Gets array of all "endpointInfo" elements
     * @deprecated
     */
    @Deprecated
	public EndpointInfoType[] getEndpointInfoArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<EndpointInfoType> targetList = new java.util.ArrayList<>();
            // find_all_element_users fills targetList with every endpointInfo child in document
            // order; the array is a snapshot, so later additions or removals are not reflected in
            // it.
            get_store().find_all_element_users(ENDPOINT_INFO_QNAME, targetList);
            EndpointInfoType[] result = new EndpointInfoType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "endpointInfo" element
     */
    public EndpointInfoType getEndpointInfoArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointInfoType target = null;
            // Index i counts only endpointInfo children; sibling elements of other names do not
            // shift positions.
            target = (EndpointInfoType)get_store().find_element_user(ENDPOINT_INFO_QNAME, i);
            if (target == null)
            {
                // A missing i-th element is reported as IndexOutOfBoundsException; for example,
                // with 2 elements, i = 2 throws.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "endpointInfo" element
     */
    public int sizeOfEndpointInfoArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count is read live from the store, and the list view's size() relies on it.
            return get_store().count_elements(ENDPOINT_INFO_QNAME);
        }
    }
    
    /**
     * Sets array of all "endpointInfo" element
     */
    public void setEndpointInfoArray(EndpointInfoType[] endpointInfoArray)
    {
        check_orphaned();
        // arraySetterHelper replaces the whole run of endpointInfo children with the contents of
        // the given array.
        arraySetterHelper(endpointInfoArray, ENDPOINT_INFO_QNAME);
    }
    
    /**
     * Sets ith "endpointInfo" element
     */
    public void setEndpointInfoArray(int i, EndpointInfoType endpointInfo)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointInfoType target = null;
            // Unlike the single-element setters, this never appends: i must name an existing
            // endpointInfo or IndexOutOfBoundsException is thrown.
            target = (EndpointInfoType)get_store().find_element_user(ENDPOINT_INFO_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(endpointInfo);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "endpointInfo" element
     */
    public EndpointInfoType insertNewEndpointInfo(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointInfoType target = null;
            // The new empty element is placed at position i and later elements move up by one; the
            // returned node is live, so filling it in edits the document directly.
            target = (EndpointInfoType)get_store().insert_element_user(ENDPOINT_INFO_QNAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "endpointInfo" element
     */
    public EndpointInfoType addNewEndpointInfo()
    {
        synchronized (monitor())
        {
            check_orphaned();
            EndpointInfoType target = null;
            // Appends after the last endpointInfo child; for example, with 3 elements the new one
            // is at index 3.
            target = (EndpointInfoType)get_store().add_element_user(ENDPOINT_INFO_QNAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "endpointInfo" element
     */
    public void removeEndpointInfo(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later elements move down by one, so any index a caller holds past i refers to a
            // different element after the removal.
            get_store().remove_element(ENDPOINT_INFO_QNAME, i);
        }
    }
}
