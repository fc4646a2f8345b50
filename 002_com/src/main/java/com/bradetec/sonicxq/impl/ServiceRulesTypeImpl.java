/*
 * Gives access to the repeated ServiceRule children, each a RuleType, of an XML complex element
 * held in an XmlBeans store. It offers a live List view plus indexed get, set, insert, append and
 * remove. Each store-backed method calls check_orphaned first, and most also hold the object's
 * monitor. The list view only forwards to the indexed methods, so what it reports always comes
 * from the store at the time of the call.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.RuleType;
import com.bradetec.sonicxq.ServiceRulesType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ServiceRulesTypeImpl extends XmlComplexContentImpl implements ServiceRulesType
{
    private static final long serialVersionUID = 1L;
    /**
     * Namespace-qualified element name that selects which children count as ServiceRule entries.
     */
    private static final QName SERVICERULE$0 = 
        new QName("http://www.bradetec.com/sonicxq", "ServiceRule");
    public ServiceRulesTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The view is live, not a copy; edits through it change the document, and edits made elsewhere
     * show up in it.
     */
    public java.util.List<RuleType> getServiceRuleList()
    {
        final class ServiceRuleList extends java.util.AbstractList<RuleType>
        {
            public RuleType get(int i)
                { return ServiceRulesTypeImpl.this.getServiceRuleArray(i); }
            
            /**
             * The element at i is read before the write, and the write copies o's content into
             * that element rather than putting o into the document.
             */
            public RuleType set(int i, RuleType o)
            {
                RuleType old = ServiceRulesTypeImpl.this.getServiceRuleArray(i);
                ServiceRulesTypeImpl.this.setServiceRuleArray(i, o);
                return old;
            }
            
            /**
             * Creates an empty element at position i and then fills it with a copy of o; add(o)
             * reaches this with i equal to size() and so appends.
             */
            public void add(int i, RuleType o)
                { ServiceRulesTypeImpl.this.insertNewServiceRule(i).set(o); }
            
            /**
             * An index with no element throws before the removal step runs.
             */
            public RuleType remove(int i)
            {
                RuleType old = ServiceRulesTypeImpl.this.getServiceRuleArray(i);
                ServiceRulesTypeImpl.this.removeServiceRule(i);
                return old;
            }
            
            /**
             * Counted from the store on each call, so no cached size can go stale.
             */
            public int size()
                { return sizeOfServiceRuleArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            return new ServiceRuleList();
        }
    }
    
    /**
     * Gets array of all "ServiceRule" elements
     * @deprecated
     */
    @Deprecated
	public RuleType[] getServiceRuleArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<RuleType> targetList = new java.util.ArrayList<RuleType>();
            get_store().find_all_element_users(SERVICERULE$0, targetList);
            RuleType[] result = new RuleType[targetList.size()];
            targetList.toArray(result);
            // A point-in-time array; later inserts or removals are not reflected in it.
            return result;
        }
    }
    
    /**
     * Gets ith "ServiceRule" element
     */
    public RuleType getServiceRuleArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleType target = null;
            target = (RuleType)get_store().find_element_user(SERVICERULE$0, i);
            // A null from the store covers both negative indexes and indexes at or past the count;
            // with three rules, index 3 throws IndexOutOfBoundsException.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "ServiceRule" element
     */
    public int sizeOfServiceRuleArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(SERVICERULE$0);
        }
    }
    
    /**
     * Sets array of all "ServiceRule" element
     */
    public void setServiceRuleArray(RuleType[] serviceRuleArray)
    {
        check_orphaned();
        // Makes the ServiceRule children match the given array's entries, in order.
        arraySetterHelper(serviceRuleArray, SERVICERULE$0);
    }
    
    /**
     * Sets ith "ServiceRule" element
     */
    public void setServiceRuleArray(int i, RuleType serviceRule)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleType target = null;
            target = (RuleType)get_store().find_element_user(SERVICERULE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // The existing node keeps its position and takes serviceRule's content.
            target.set(serviceRule);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "ServiceRule" element
     */
    public RuleType insertNewServiceRule(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleType target = null;
            target = (RuleType)get_store().insert_element_user(SERVICERULE$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "ServiceRule" element
     */
    public RuleType addNewServiceRule()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleType target = null;
            // Always appends after the last existing ServiceRule and returns the new empty element
            // for the caller to fill.
            target = (RuleType)get_store().add_element_user(SERVICERULE$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "ServiceRule" element
     */
    public void removeServiceRule(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(SERVICERULE$0, i);
        }
    }
}
