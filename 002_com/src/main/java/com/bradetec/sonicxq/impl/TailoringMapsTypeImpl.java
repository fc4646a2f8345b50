/*
 * Exposes the TailoringMaps complex type as typed accessors over an XmlBeans store. The class
 * keeps no state of its own beyond its QName constants. Each method locks monitor(), calls
 * check_orphaned(), and then reads or changes child elements or the version attribute in
 * get_store(). ProcessMaps, ServiceMaps, EndpointMaps, ConnectionMaps and StringReplaceMaps are
 * handled as single elements at index 0. PropertyReplaceMaps and ClassPathReplaceMaps repeat, and
 * get indexed get, set, insert, remove and size methods plus List views that forward to those
 * methods. The version attribute can be read and written either as a plain String or as an
 * XmlString.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.PropertyReplaceMapsType;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML TailoringMapsType.
 *
 * This is a complex type.
 */
public class TailoringMapsTypeImpl extends XmlComplexContentImpl implements com.bradetec.sonicxq.TailoringMapsType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type is passed to the base class, which uses it to type this node and its
     * children in the store.
     */
    public TailoringMapsTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Child element names, all in the sonicxq namespace. Every lookup, add and remove for a child
     * goes through its matching constant, so a name or namespace that differs from the XML makes
     * the getters find nothing.
     */
    private static final javax.xml.namespace.QName PROCESSMAPS$0 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "ProcessMaps");
    private static final javax.xml.namespace.QName SERVICEMAPS$2 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "ServiceMaps");
    private static final javax.xml.namespace.QName ENDPOINTMAPS$4 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "EndpointMaps");
    private static final javax.xml.namespace.QName CONNECTIONMAPS$6 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "ConnectionMaps");
    private static final javax.xml.namespace.QName STRINGREPLACEMAPS$8 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "StringReplaceMaps");
    private static final javax.xml.namespace.QName PROPERTYREPLACEMAPS$10 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "PropertyReplaceMaps");
    private static final javax.xml.namespace.QName CLASSPATHREPLACEMAPS$12 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "ClassPathReplaceMaps");
    /**
     * The version attribute is unqualified, so its QName uses the empty namespace rather than the
     * sonicxq namespace used by the child elements.
     */
    private static final javax.xml.namespace.QName VERSION$14 = 
        new javax.xml.namespace.QName("", "version");
    
    
    /**
     * Gets the "ProcessMaps" element
     */
    public com.bradetec.sonicxq.ProcessMapsType getProcessMaps()
    {
        // Holding the monitor keeps this lookup consistent with other threads editing the same
        // tree. check_orphaned stops the call early if this object has been cut out of its
        // document.
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ProcessMapsType target = null;
            // Index 0 picks the first ProcessMaps child. If two exist, for example after
            // addNewProcessMaps was called twice, the second is not reachable through this getter.
            target = (com.bradetec.sonicxq.ProcessMapsType)get_store().find_element_user(PROCESSMAPS$0, 0);
            // find_element_user yields null when there is no such child, so a missing element
            // reaches the caller as null rather than as an exception.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ProcessMaps" element
     */
    public void setProcessMaps(com.bradetec.sonicxq.ProcessMapsType processMaps)
    {
        // Delegates to the base class's singleton setter helper for index 0, which writes the
        // given value into the first ProcessMaps child and adds that child if none exists.
        generatedSetterHelperImpl(processMaps, PROCESSMAPS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ProcessMaps" element
     */
    public com.bradetec.sonicxq.ProcessMapsType addNewProcessMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ProcessMapsType target = null;
            // add_element_user always appends. Calling this when a ProcessMaps child already
            // exists gives two of them, and getProcessMaps still returns the first.
            target = (com.bradetec.sonicxq.ProcessMapsType)get_store().add_element_user(PROCESSMAPS$0);
            return target;
        }
    }
    
    /**
     * Gets the "ServiceMaps" element
     */
    public com.bradetec.sonicxq.ServiceMapsType getServiceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ServiceMapsType target = null;
            // Same lookup as for ProcessMaps: the first ServiceMaps child, or null when there is
            // none.
            target = (com.bradetec.sonicxq.ServiceMapsType)get_store().find_element_user(SERVICEMAPS$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ServiceMaps" element
     */
    public void setServiceMaps(com.bradetec.sonicxq.ServiceMapsType serviceMaps)
    {
        // Writes the value into the ServiceMaps child at index 0 through the singleton helper,
        // adding the child when absent.
        generatedSetterHelperImpl(serviceMaps, SERVICEMAPS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ServiceMaps" element
     */
    public com.bradetec.sonicxq.ServiceMapsType addNewServiceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ServiceMapsType target = null;
            // The returned element is already attached to this tree, so anything the caller sets
            // on it changes the document directly.
            target = (com.bradetec.sonicxq.ServiceMapsType)get_store().add_element_user(SERVICEMAPS$2);
            return target;
        }
    }
    
    /**
     * Gets the "EndpointMaps" element
     */
    public com.bradetec.sonicxq.EndpointMapsType getEndpointMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.EndpointMapsType target = null;
            // Returns the first EndpointMaps child; absence is reported as null, not as an error.
            target = (com.bradetec.sonicxq.EndpointMapsType)get_store().find_element_user(ENDPOINTMAPS$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "EndpointMaps" element
     */
    public void setEndpointMaps(com.bradetec.sonicxq.EndpointMapsType endpointMaps)
    {
        // Writes the value into the first EndpointMaps child through the singleton helper, adding
        // the child when absent.
        generatedSetterHelperImpl(endpointMaps, ENDPOINTMAPS$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "EndpointMaps" element
     */
    public com.bradetec.sonicxq.EndpointMapsType addNewEndpointMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.EndpointMapsType target = null;
            // Appends unconditionally, like the other single-element adders, so a second call
            // leaves two EndpointMaps children.
            target = (com.bradetec.sonicxq.EndpointMapsType)get_store().add_element_user(ENDPOINTMAPS$4);
            return target;
        }
    }
    
    /**
     * Gets the "ConnectionMaps" element
     */
    public com.bradetec.sonicxq.ConnectionMapsType getConnectionMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ConnectionMapsType target = null;
            // Returns the first ConnectionMaps child, or null when none is present.
            target = (com.bradetec.sonicxq.ConnectionMapsType)get_store().find_element_user(CONNECTIONMAPS$6, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "ConnectionMaps" element
     */
    public void setConnectionMaps(com.bradetec.sonicxq.ConnectionMapsType connectionMaps)
    {
        generatedSetterHelperImpl(connectionMaps, CONNECTIONMAPS$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "ConnectionMaps" element
     */
    public com.bradetec.sonicxq.ConnectionMapsType addNewConnectionMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ConnectionMapsType target = null;
            // The new ConnectionMaps child starts empty and is returned so the caller can fill it
            // in place.
            target = (com.bradetec.sonicxq.ConnectionMapsType)get_store().add_element_user(CONNECTIONMAPS$6);
            return target;
        }
    }
    
    /**
     * Gets the "StringReplaceMaps" element
     */
    public com.bradetec.sonicxq.StringReplaceMapsType getStringReplaceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.StringReplaceMapsType target = null;
            // Returns the first StringReplaceMaps child, or null when absent.
            target = (com.bradetec.sonicxq.StringReplaceMapsType)get_store().find_element_user(STRINGREPLACEMAPS$8, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "StringReplaceMaps" element
     */
    public boolean isSetStringReplaceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // count_elements counts all StringReplaceMaps children, so any non-zero count reports
            // true, including 2 after repeated addNewStringReplaceMaps calls.
            return get_store().count_elements(STRINGREPLACEMAPS$8) != 0;
        }
    }
    
    /**
     * Sets the "StringReplaceMaps" element
     */
    public void setStringReplaceMaps(com.bradetec.sonicxq.StringReplaceMapsType stringReplaceMaps)
    {
        generatedSetterHelperImpl(stringReplaceMaps, STRINGREPLACEMAPS$8, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "StringReplaceMaps" element
     */
    public com.bradetec.sonicxq.StringReplaceMapsType addNewStringReplaceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.StringReplaceMapsType target = null;
            // Appends even when one already exists, which isSetStringReplaceMaps will then count.
            target = (com.bradetec.sonicxq.StringReplaceMapsType)get_store().add_element_user(STRINGREPLACEMAPS$8);
            return target;
        }
    }
    
    /**
     * Unsets the "StringReplaceMaps" element
     */
    public void unsetStringReplaceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the child at index 0. If two were added, one remains and
            // isSetStringReplaceMaps still returns true.
            get_store().remove_element(STRINGREPLACEMAPS$8, 0);
        }
    }
    
    /**
     * Gets a List of "PropertyReplaceMaps" elements
     */
    public java.util.List<PropertyReplaceMapsType> getPropertyReplaceMapsList()
    {
        // Live view over the PropertyReplaceMaps children. It stores nothing and forwards every
        // call to the indexed accessors of the enclosing object, so changes made through the list
        // or through those accessors show up immediately in both.
        final class PropertyReplaceMapsList extends java.util.AbstractList<PropertyReplaceMapsType>
        {
            @Override
            public PropertyReplaceMapsType get(int i)
                { return TailoringMapsTypeImpl.this.getPropertyReplaceMapsArray(i); }
            
            @Override
            public PropertyReplaceMapsType set(int i, PropertyReplaceMapsType o)
            {
                // Fetching first captures the value to return, and makes an index with no element
                // throw IndexOutOfBoundsException before anything is written.
                PropertyReplaceMapsType old = TailoringMapsTypeImpl.this.getPropertyReplaceMapsArray(i);
                TailoringMapsTypeImpl.this.setPropertyReplaceMapsArray(i, o);
                return old;
            }
            
            /**
             * Inserts a new empty element at position i, shifting later ones up, then copies o's
             * content into it. With three elements, add(1, o) puts o's content at index 1 and
             * moves the former index 1 to index 2.
             */
            @Override
            public void add(int i, PropertyReplaceMapsType o)
                { TailoringMapsTypeImpl.this.insertNewPropertyReplaceMaps(i).set(o); }
            
            @Override
            public PropertyReplaceMapsType remove(int i)
            {
                // The element is read before removal so it can be returned. The removal then
                // shifts every later element down one place.
                PropertyReplaceMapsType old = TailoringMapsTypeImpl.this.getPropertyReplaceMapsArray(i);
                TailoringMapsTypeImpl.this.removePropertyReplaceMaps(i);
                return old;
            }
            
            /**
             * The size is recounted from the store on each call, so AbstractList iteration and
             * bounds checks see the current number of elements.
             */
            @Override
            public int size()
                { return TailoringMapsTypeImpl.this.sizeOfPropertyReplaceMapsArray(); }
            
        }
        
        // Only the creation of the view is locked. Each later list call takes the lock again
        // through the accessor it uses, so a sequence of list calls is not one locked unit.
        synchronized (monitor())
        {
            check_orphaned();
            return new PropertyReplaceMapsList();
        }
    }
    
    /**
     * Gets array of all "PropertyReplaceMaps" elements
     * @deprecated
     */
    @Deprecated
    public PropertyReplaceMapsType[] getPropertyReplaceMapsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<org.apache.xmlbeans.XmlObject> targetList = new java.util.ArrayList<org.apache.xmlbeans.XmlObject>();
            // find_all_element_users fills the list with every PropertyReplaceMaps child. When
            // there are none, the method returns an empty array rather than null.
            get_store().find_all_element_users(PROPERTYREPLACEMAPS$10, targetList);
            PropertyReplaceMapsType[] result = new PropertyReplaceMapsType[targetList.size()];
            // The array is sized exactly to the list, so toArray fills this same array in place.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "PropertyReplaceMaps" element
     */
    public PropertyReplaceMapsType getPropertyReplaceMapsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMapsType target = null;
            target = (PropertyReplaceMapsType)get_store().find_element_user(PROPERTYREPLACEMAPS$10, i);
            // Unlike the single-element getters, a missing index is an error here. For any i with
            // no matching element, IndexOutOfBoundsException is thrown instead of returning null.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "PropertyReplaceMaps" element
     */
    public int sizeOfPropertyReplaceMapsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only PropertyReplaceMaps children are counted, so other child kinds do not shift the
            // index range used by the indexed methods.
            return get_store().count_elements(PROPERTYREPLACEMAPS$10);
        }
    }
    
    /**
     * Sets array of all "PropertyReplaceMaps" element
     */
    public void setPropertyReplaceMapsArray(PropertyReplaceMapsType[] propertyReplaceMapsArray)
    {
        check_orphaned();
        // Replaces the whole sequence of PropertyReplaceMaps children with the array's contents.
        arraySetterHelper(propertyReplaceMapsArray, PROPERTYREPLACEMAPS$10);
    }
    
    /**
     * Sets ith "PropertyReplaceMaps" element
     */
    public void setPropertyReplaceMapsArray(int i, PropertyReplaceMapsType propertyReplaceMaps)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMapsType target = null;
            target = (PropertyReplaceMapsType)get_store().find_element_user(PROPERTYREPLACEMAPS$10, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // set copies the given value into the existing element at i. The element count stays
            // the same, and the object at that position stays the one already in the tree.
            target.set(propertyReplaceMaps);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "PropertyReplaceMaps" element
     */
    public PropertyReplaceMapsType insertNewPropertyReplaceMaps(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMapsType target = null;
            // The new element takes index i and the element previously at i moves to i+1. With i
            // equal to the current count it lands last, as addNewPropertyReplaceMaps would place
            // it.
            target = (PropertyReplaceMapsType)get_store().insert_element_user(PROPERTYREPLACEMAPS$10, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "PropertyReplaceMaps" element
     */
    public PropertyReplaceMapsType addNewPropertyReplaceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertyReplaceMapsType target = null;
            // Appends after the last PropertyReplaceMaps child, so its index equals the count
            // before the call.
            target = (PropertyReplaceMapsType)get_store().add_element_user(PROPERTYREPLACEMAPS$10);
            return target;
        }
    }
    
    /**
     * Removes the ith "PropertyReplaceMaps" element
     */
    public void removePropertyReplaceMaps(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later elements shift down by one, so any index a caller saved for them must be
            // reduced by one.
            get_store().remove_element(PROPERTYREPLACEMAPS$10, i);
        }
    }
    
    /**
     * Gets a List of "ClassPathReplaceMaps" elements
     */
    public java.util.List<com.bradetec.sonicxq.ClassPathReplaceMapsType> getClassPathReplaceMapsList()
    {
        // Same live-view design as the PropertyReplaceMaps list, forwarding to the
        // ClassPathReplaceMaps accessors. The view itself takes no lock and holds no elements.
        final class ClassPathReplaceMapsList extends java.util.AbstractList<com.bradetec.sonicxq.ClassPathReplaceMapsType>
        {
            public com.bradetec.sonicxq.ClassPathReplaceMapsType get(int i)
                { return TailoringMapsTypeImpl.this.getClassPathReplaceMapsArray(i); }
            
            public com.bradetec.sonicxq.ClassPathReplaceMapsType set(int i, com.bradetec.sonicxq.ClassPathReplaceMapsType o)
            {
                // Reading first returns the previous element and rejects an index with no element
                // before the write.
                com.bradetec.sonicxq.ClassPathReplaceMapsType old = TailoringMapsTypeImpl.this.getClassPathReplaceMapsArray(i);
                TailoringMapsTypeImpl.this.setClassPathReplaceMapsArray(i, o);
                return old;
            }
            
            /**
             * On an empty list, add(0, o) creates the first ClassPathReplaceMaps element and fills
             * it from o.
             */
            public void add(int i, com.bradetec.sonicxq.ClassPathReplaceMapsType o)
                { TailoringMapsTypeImpl.this.insertNewClassPathReplaceMaps(i).set(o); }
            
            public com.bradetec.sonicxq.ClassPathReplaceMapsType remove(int i)
            {
                // Captured before removal so the list can return it, as List.remove requires.
                com.bradetec.sonicxq.ClassPathReplaceMapsType old = TailoringMapsTypeImpl.this.getClassPathReplaceMapsArray(i);
                TailoringMapsTypeImpl.this.removeClassPathReplaceMaps(i);
                return old;
            }
            
            public int size()
                { return TailoringMapsTypeImpl.this.sizeOfClassPathReplaceMapsArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            return new ClassPathReplaceMapsList();
        }
    }
    
    /**
     * Gets array of all "ClassPathReplaceMaps" elements
     * @deprecated
     */
    @Deprecated
    public com.bradetec.sonicxq.ClassPathReplaceMapsType[] getClassPathReplaceMapsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<org.apache.xmlbeans.XmlObject> targetList = new java.util.ArrayList<org.apache.xmlbeans.XmlObject>();
            // Gathers every ClassPathReplaceMaps child. The resulting array has length 0 when
            // there are none.
            get_store().find_all_element_users(CLASSPATHREPLACEMAPS$12, targetList);
            com.bradetec.sonicxq.ClassPathReplaceMapsType[] result = new com.bradetec.sonicxq.ClassPathReplaceMapsType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "ClassPathReplaceMaps" element
     */
    public com.bradetec.sonicxq.ClassPathReplaceMapsType getClassPathReplaceMapsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ClassPathReplaceMapsType target = null;
            target = (com.bradetec.sonicxq.ClassPathReplaceMapsType)get_store().find_element_user(CLASSPATHREPLACEMAPS$12, i);
            // A null result means no element at index i, which is reported as
            // IndexOutOfBoundsException.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "ClassPathReplaceMaps" element
     */
    public int sizeOfClassPathReplaceMapsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This count is the upper bound for the indexed ClassPathReplaceMaps methods and for
            // the list view's size.
            return get_store().count_elements(CLASSPATHREPLACEMAPS$12);
        }
    }
    
    /**
     * Sets array of all "ClassPathReplaceMaps" element
     */
    public void setClassPathReplaceMapsArray(com.bradetec.sonicxq.ClassPathReplaceMapsType[] classPathReplaceMapsArray)
    {
        check_orphaned();
        // Replaces all ClassPathReplaceMaps children with the array's contents.
        arraySetterHelper(classPathReplaceMapsArray, CLASSPATHREPLACEMAPS$12);
    }
    
    /**
     * Sets ith "ClassPathReplaceMaps" element
     */
    public void setClassPathReplaceMapsArray(int i, com.bradetec.sonicxq.ClassPathReplaceMapsType classPathReplaceMaps)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ClassPathReplaceMapsType target = null;
            target = (com.bradetec.sonicxq.ClassPathReplaceMapsType)get_store().find_element_user(CLASSPATHREPLACEMAPS$12, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the content of the element at i in place. Neighbouring elements keep
            // their positions.
            target.set(classPathReplaceMaps);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "ClassPathReplaceMaps" element
     */
    public com.bradetec.sonicxq.ClassPathReplaceMapsType insertNewClassPathReplaceMaps(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ClassPathReplaceMapsType target = null;
            // Inserts at position i, pushing the element that was at i and those after it up by
            // one.
            target = (com.bradetec.sonicxq.ClassPathReplaceMapsType)get_store().insert_element_user(CLASSPATHREPLACEMAPS$12, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "ClassPathReplaceMaps" element
     */
    public com.bradetec.sonicxq.ClassPathReplaceMapsType addNewClassPathReplaceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.bradetec.sonicxq.ClassPathReplaceMapsType target = null;
            // Appends a new empty ClassPathReplaceMaps child as the last one.
            target = (com.bradetec.sonicxq.ClassPathReplaceMapsType)get_store().add_element_user(CLASSPATHREPLACEMAPS$12);
            return target;
        }
    }
    
    /**
     * Removes the ith "ClassPathReplaceMaps" element
     */
    public void removeClassPathReplaceMaps(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, every ClassPathReplaceMaps element after i moves down one index.
            get_store().remove_element(CLASSPATHREPLACEMAPS$12, i);
        }
    }
    
    /**
     * Gets the "version" attribute
     */
    public java.lang.String getVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // find_attribute_user returns null when the attribute is absent, and that null is
            // passed on. A caller can therefore tell an absent attribute from one that is present
            // with an empty value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VERSION$14);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "version" attribute
     */
    public org.apache.xmlbeans.XmlString xgetVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the attribute node itself, or null. Reading never creates the attribute.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VERSION$14);
            return target;
        }
    }
    
    /**
     * True if has "version" attribute
     */
    public boolean isSetVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Tests presence only, so an attribute whose value is empty still counts as set.
            return get_store().find_attribute_user(VERSION$14) != null;
        }
    }
    
    /**
     * Sets the "version" attribute
     */
    public void setVersion(java.lang.String version)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VERSION$14);
            // The attribute is created on first write, so setVersion works on an element that had
            // none. Later writes reuse the same attribute.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VERSION$14);
            }
            // The string is stored as the attribute's text.
            target.setStringValue(version);
        }
    }
    
    /**
     * Sets (as xml) the "version" attribute
     */
    public void xsetVersion(org.apache.xmlbeans.XmlString version)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VERSION$14);
            if (target == null)
            {
                // Same create-on-first-write step as setVersion, but typed as XmlString.
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(VERSION$14);
            }
            // set copies the given XmlString's value into this attribute rather than attaching the
            // passed object.
            target.set(version);
        }
    }
    
    /**
     * Unsets the "version" attribute
     */
    public void unsetVersion()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this, getVersion and xgetVersion return null and isSetVersion returns false
            // until the attribute is written again.
            get_store().remove_attribute(VERSION$14);
        }
    }
}
