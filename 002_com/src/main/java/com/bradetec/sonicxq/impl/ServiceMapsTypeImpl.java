/*
 * Exposes the repeated ServiceMap child elements of an XML complex element held in an XmlBeans
 * store, both as a live java.util.List view and as index-based accessors. Each store-backed method
 * calls check_orphaned so a detached object fails fast, and most also hold the object's monitor
 * while they read or edit the store under the ServiceMap name. The list view holds no data of its
 * own: every operation calls back into the indexed methods, so it tracks the document as it
 * changes.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ServiceMapType;
import com.bradetec.sonicxq.ServiceMapsType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ServiceMapsTypeImpl extends XmlComplexContentImpl implements ServiceMapsType
{
    private static final long serialVersionUID = 1L;
    /**
     * Qualified name used to find, count, insert and remove every ServiceMap child; changing it
     * changes which elements all methods see.
     */
    private static final QName SERVICEMAP$0 = 
        new QName("http://www.bradetec.com/sonicxq", "ServiceMap");
    public ServiceMapsTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * A new view is returned on each call rather than a copy, so its size and contents follow
     * later edits made through any path.
     */
    public java.util.List<ServiceMapType> getServiceMapList()
    {
        final class ServiceMapList extends java.util.AbstractList<ServiceMapType>
        {
            public ServiceMapType get(int i)
                { return ServiceMapsTypeImpl.this.getServiceMapArray(i); }
            
            /**
             * The returned element is fetched before the write, and setServiceMapArray copies o's
             * content into the element at i instead of storing o itself.
             */
            public ServiceMapType set(int i, ServiceMapType o)
            {
                ServiceMapType old = ServiceMapsTypeImpl.this.getServiceMapArray(i);
                ServiceMapsTypeImpl.this.setServiceMapArray(i, o);
                return old;
            }
            
            /**
             * Inserts an empty element at i, then copies o into it; AbstractList sends add(o) here
             * with i equal to size(), which appends.
             */
            public void add(int i, ServiceMapType o)
                { ServiceMapsTypeImpl.this.insertNewServiceMap(i).set(o); }
            
            /**
             * Fetching first means a bad index throws IndexOutOfBoundsException before anything is
             * removed.
             */
            public ServiceMapType remove(int i)
            {
                ServiceMapType old = ServiceMapsTypeImpl.this.getServiceMapArray(i);
                ServiceMapsTypeImpl.this.removeServiceMap(i);
                return old;
            }
            
            public int size()
                { return sizeOfServiceMapArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            return new ServiceMapList();
        }
    }
    
    /**
     * Gets array of all "ServiceMap" elements
     * @deprecated
     */
    @Deprecated
	public ServiceMapType[] getServiceMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Unlike the list view, this array is a snapshot: elements added or removed afterwards
            // do not appear in it.
            java.util.List<ServiceMapType> targetList = new java.util.ArrayList<ServiceMapType>();
            get_store().find_all_element_users(SERVICEMAP$0, targetList);
            ServiceMapType[] result = new ServiceMapType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "ServiceMap" element
     */
    public ServiceMapType getServiceMapArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ServiceMapType target = null;
            target = (ServiceMapType)get_store().find_element_user(SERVICEMAP$0, i);
            // The store gives null for any index that has no element, and that becomes the
            // standard bounds exception; with two ServiceMap children, index 2 throws.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "ServiceMap" element
     */
    public int sizeOfServiceMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(SERVICEMAP$0);
        }
    }
    
    /**
     * Sets array of all "ServiceMap" element
     */
    public void setServiceMapArray(ServiceMapType[] serviceMapArray)
    {
        check_orphaned();
        arraySetterHelper(serviceMapArray, SERVICEMAP$0);
    }
    
    /**
     * Sets ith "ServiceMap" element
     */
    public void setServiceMapArray(int i, ServiceMapType serviceMap)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ServiceMapType target = null;
            target = (ServiceMapType)get_store().find_element_user(SERVICEMAP$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the value into the existing element at i rather than replacing the node.
            target.set(serviceMap);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "ServiceMap" element
     */
    public ServiceMapType insertNewServiceMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ServiceMapType target = null;
            // The new empty element is placed at i, moving later ones up by one; the caller fills
            // it through the returned object.
            target = (ServiceMapType)get_store().insert_element_user(SERVICEMAP$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "ServiceMap" element
     */
    public ServiceMapType addNewServiceMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ServiceMapType target = null;
            target = (ServiceMapType)get_store().add_element_user(SERVICEMAP$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "ServiceMap" element
     */
    public void removeServiceMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(SERVICEMAP$0, i);
        }
    }
}
