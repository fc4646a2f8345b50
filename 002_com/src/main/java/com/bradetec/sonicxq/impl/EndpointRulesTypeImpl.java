/*
 * Manages the repeated EndpointRule child elements of an EndpointRulesType XML value, each one a
 * RuleType, matched by a single qualified name in the sonicxq namespace. Every method synchronizes
 * on the object's monitor and calls check_orphaned before reading or changing the XML store.
 * getEndpointRuleList hands back a view that keeps no copy: its get, set, add, remove and size go
 * through the indexed methods of this object. Positional reads and sets throw
 * IndexOutOfBoundsException for an index with no matching element, while insertNewEndpointRule and
 * addNewEndpointRule create new empty rules.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointRulesType;
import com.bradetec.sonicxq.RuleType;

import java.util.AbstractList;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML EndpointRulesType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class EndpointRulesTypeImpl extends XmlComplexContentImpl implements EndpointRulesType
{
    private static final long serialVersionUID = 1L;
    
    public EndpointRulesTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The namespace is part of the match, so EndpointRule children in another namespace are
     * ignored.
     */
    private static final QName ENDPOINTRULE_QNAME = new QName("http://www.bradetec.com/sonicxq", "EndpointRule");
    
    
    /**
     * Gets a List of "EndpointRule" elements
     */
    public java.util.List<RuleType> getEndpointRuleList()
    {
        // Each call on this list reaches the enclosing object, so the list always reflects the
        // current EndpointRule children.
        final class EndpointRuleList extends AbstractList<RuleType>
        {
            @Override
            public RuleType get(int i)
            { return EndpointRulesTypeImpl.this.getEndpointRuleArray(i); }
            
            @Override
            public RuleType set(int i, RuleType o)
            {
                // old refers to the stored node that setEndpointRuleArray then overwrites in
                // place, so afterwards it holds the new rule's content.
                RuleType old = EndpointRulesTypeImpl.this.getEndpointRuleArray(i);
                EndpointRulesTypeImpl.this.setEndpointRuleArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, RuleType o)
            { EndpointRulesTypeImpl.this.insertNewEndpointRule(i).set(o); }
            
            @Override
            public RuleType remove(int i)
            {
                // Reading first gives the return value and makes a bad index throw before the
                // removal step.
                RuleType old = EndpointRulesTypeImpl.this.getEndpointRuleArray(i);
                EndpointRulesTypeImpl.this.removeEndpointRule(i);
                return old;
            }
            
            @Override
            public int size()
            { return EndpointRulesTypeImpl.this.sizeOfEndpointRuleArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // Only creating the view is guarded here; later list calls lock through the methods
            // they delegate to.
            return new EndpointRuleList();
        }
    }
    
    /**
     * Gets array of all "EndpointRule" elements
     * @deprecated
     */
    @Deprecated
    public RuleType[] getEndpointRuleArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<RuleType> targetList = new java.util.ArrayList<RuleType>();
            // The array returned from this list has a fixed length; rules added later are not
            // included.
            get_store().find_all_element_users(ENDPOINTRULE_QNAME, targetList);
            RuleType[] result = new RuleType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "EndpointRule" element
     */
    public RuleType getEndpointRuleArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleType target = null;
            // No rule at i gives null from the store; with two rules, index 2 takes that path and
            // throws IndexOutOfBoundsException.
            target = (RuleType)get_store().find_element_user(ENDPOINTRULE_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "EndpointRule" element
     */
    public int sizeOfEndpointRuleArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ENDPOINTRULE_QNAME);
        }
    }
    
    /**
     * Sets array of all "EndpointRule" element
     */
    public void setEndpointRuleArray(RuleType[] endpointRuleArray)
    {
        check_orphaned();
        // arraySetterHelper makes the EndpointRule children match the array given in count and
        // content.
        arraySetterHelper(endpointRuleArray, ENDPOINTRULE_QNAME);
    }
    
    /**
     * Sets ith "EndpointRule" element
     */
    public void setEndpointRuleArray(int i, RuleType endpointRule)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleType target = null;
            // Overwrites only an existing rule; an index at or past the current count throws and
            // nothing is appended.
            target = (RuleType)get_store().find_element_user(ENDPOINTRULE_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(endpointRule);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "EndpointRule" element
     */
    public RuleType insertNewEndpointRule(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleType target = null;
            // The empty rule takes position i, moving the former i-th rule and all later ones one
            // place on.
            target = (RuleType)get_store().insert_element_user(ENDPOINTRULE_QNAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "EndpointRule" element
     */
    public RuleType addNewEndpointRule()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleType target = null;
            // The new rule follows the last existing EndpointRule child.
            target = (RuleType)get_store().add_element_user(ENDPOINTRULE_QNAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "EndpointRule" element
     */
    public void removeEndpointRule(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Rules after i move down one index, so indexes a caller kept earlier can point to a
            // different rule afterwards.
            get_store().remove_element(ENDPOINTRULE_QNAME, i);
        }
    }
}
