/*
 * Maps the ruleType complex type to Java accessors for a repeating Param element of RuleParamType
 * and a string attribute named type. The accessors lock monitor() and call check_orphaned() before
 * touching the store. Param can be reached by index to get, set, insert, append, remove or count,
 * or through a deprecated array snapshot, or through a List view that routes every call back to
 * the indexed methods. The type attribute has no default fallback: it reads as null when absent,
 * and the setters create it on first use.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.RuleParamType;
import com.bradetec.sonicxq.RuleType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ruleType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class RuleTypeImpl extends XmlComplexContentImpl implements RuleType
{
    private static final long serialVersionUID = 1L;
    
    public RuleTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Param is matched with its exact case and the schema namespace; type has no namespace and is
     * matched as a plain attribute.
     */
    private static final javax.xml.namespace.QName PARAM_QNAME = new QName("http://www.bradetec.com/sonicxq", "Param");
    private static final javax.xml.namespace.QName TYPE_QNAME = new QName("", "type");
    
    
    /**
     * Gets a List of "Param" elements
     */
    public java.util.List<RuleParamType> getParamList()
    {
        // Live view over the store: each list call goes back to the indexed accessors, so it
        // follows Param elements changed elsewhere and edits through it change the document.
        final class ParamList extends java.util.AbstractList<RuleParamType>
        {
            public RuleParamType get(int i)
                { return RuleTypeImpl.this.getParamArray(i); }
            
            public RuleParamType set(int i, RuleParamType o)
            {
                // Fetching first makes an out-of-range index throw before anything is written.
                RuleParamType old = RuleTypeImpl.this.getParamArray(i);
                RuleTypeImpl.this.setParamArray(i, o);
                return old;
            }
            
            /**
             * Inserts an empty Param at i, then copies o into it. Example: with [p0, p1], add(0,
             * o) gives [copy of o, p0, p1].
             */
            public void add(int i, RuleParamType o)
                { RuleTypeImpl.this.insertNewParam(i).set(o); }
            
            public RuleParamType remove(int i)
            {
                // Reading first makes a missing index throw IndexOutOfBoundsException before
                // removal and supplies the element to return.
                RuleParamType old = RuleTypeImpl.this.getParamArray(i);
                RuleTypeImpl.this.removeParam(i);
                return old;
            }
            
            /**
             * Counts the store on each call, so the size is never stale.
             */
            public int size()
                { return RuleTypeImpl.this.sizeOfParamArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // Only the view's creation is locked; later list calls lock inside the accessors they
            // call.
            return new ParamList();
        }
    }
    
    /**
     * Gets array of all "Param" elements
     */
    @Deprecated
    public RuleParamType[] getParamArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Filled once, so Param elements added or removed later do not appear in the returned
            // array.
            java.util.List<RuleParamType> targetList = new java.util.ArrayList<RuleParamType>();
            get_store().find_all_element_users(PARAM_QNAME, targetList);
            RuleParamType[] result = new RuleParamType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "Param" element
     */
    public RuleParamType getParamArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleParamType target = null;	
            target = (RuleParamType)get_store().find_element_user(PARAM_QNAME, i);

            // Null past the last element; with 3 Params, i = 3 reaches here and throws.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "Param" element
     */
    public int sizeOfParamArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only Param elements in the schema namespace.
            return get_store().count_elements(PARAM_QNAME);
        }
    }
    
    /**
     * Sets array of all "Param" element
     */
    public void setParamArray(RuleParamType[] paramArray)
    {
        check_orphaned();
        // arraySetterHelper replaces every Param element with the array contents.
        arraySetterHelper(paramArray, PARAM_QNAME);
    }
    
    /**
     * Sets ith "Param" element
     */
    public void setParamArray(int i, RuleParamType param)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleParamType target = null;	
            target = (RuleParamType)get_store().find_element_user(PARAM_QNAME, i);

            // Never creates an element: an index at or past the count throws.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given param's content into the stored element, so existing references to
            // it see the change.
            target.set(param);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "Param" element
     */
    public RuleParamType insertNewParam(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleParamType target = null;	
            // The new empty Param is placed at i, before the element previously there.
            target = (RuleParamType)get_store().insert_element_user(PARAM_QNAME, i);

            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "Param" element
     */
    public RuleParamType addNewParam()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RuleParamType target = null;	
            // Appends an empty Param after the last one for the caller to fill.
            target = (RuleParamType)get_store().add_element_user(PARAM_QNAME);

            return target;
        }
    }
    
    /**
     * Removes the ith "Param" element
     */
    public void removeParam(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later Param elements shift down by one index.
            get_store().remove_element(PARAM_QNAME, i);
        }
    }
    
    /**
     * Gets the "type" attribute
     */
    public String getType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;	
            target = (SimpleValue)get_store().find_attribute_user(TYPE_QNAME);

            // A missing attribute gives null, with no schema default consulted here.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "type" attribute
     */
    public XmlString xgetType()
    {
        
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;	
            target = (XmlString)get_store().find_attribute_user(TYPE_QNAME);

            // Returns the stored attribute object itself, or null when type is absent.
            return target;
        }
    }
    
    /**
     * Sets the "type" attribute
     */
    public void setType(String type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;	
            target = (SimpleValue)get_store().find_attribute_user(TYPE_QNAME);

            // Created only when absent, so repeated calls overwrite the same attribute.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(TYPE_QNAME);
            }
            target.setStringValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "type" attribute
     */
    public void xsetType(XmlString type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(TYPE_QNAME);
            
            if (target == null)
            {
               target = (XmlString) get_store().add_attribute_user(TYPE_QNAME);
            }
            
            // Copies the value of the given XmlString into the attribute rather than attaching the
            // caller's object.
            target.set(type);
        }
    }
}
