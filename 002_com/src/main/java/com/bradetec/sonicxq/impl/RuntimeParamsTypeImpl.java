/*
 * Wraps an XML element that holds two repeated child sequences, stringParam and xmlParam, and
 * reads and changes them in place in the underlying XMLBeans store. Each indexed accessor takes
 * the object's monitor and checks that the object is still attached to its document. It then asks
 * the store for matching elements by qualified name and position. The two List views keep no
 * elements of their own and route every call back to the indexed methods, so they track the store
 * as it changes. The nested StringParamImpl and XmlParamImpl each carry one unqualified name
 * attribute, read and written either as a plain String or as an XmlString node.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.RuntimeParamsType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML RuntimeParamsType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class RuntimeParamsTypeImpl extends XmlComplexContentImpl implements RuntimeParamsType
{
	private static final long serialVersionUID = 1L;
	
    /**
     * Hands the schema type to the base class, which keeps it as this object's type.
     */
    public RuntimeParamsTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both child names carry the sonicxq namespace URI, so the store only matches children
     * qualified with it; an unqualified stringParam or xmlParam is neither found nor counted.
     */
    private static final QName STRING_PARAM$0 = 
        new QName("http://www.bradetec.com/sonicxq", "stringParam");
    private static final QName XML_PARAM$2 = 
        new QName("http://www.bradetec.com/sonicxq", "xmlParam");
    
    
    /**
     * Gets a live List view of all "stringParam" elements
     */
    public List<StringParam> getStringParamList()
    {
        // The monitor serialises access to the shared document, and check_orphaned throws if this
        // object has been removed from its document, so a stale handle fails at once instead of
        // reading a detached store.
        synchronized (monitor())
        {
            check_orphaned();
            // The local class holds no elements of its own; every method calls back into the
            // indexed accessors, each of which takes the monitor again after this method has
            // returned the list.
            final class StringParamList extends AbstractList<StringParam>
            {
                
                public StringParam get(int i) {  return getStringParamArray(i); }                
                /**
                 * set reads the element at i first, so an out-of-range index throws
                 * IndexOutOfBoundsException before anything is written.
                 */
                public StringParam set(int i, StringParam o) { 
                    StringParam old = getStringParamArray(i);
                    setStringParamArray(i, o);
                    return old;
                }
                
                /**
                 * add inserts a fresh empty element at position i among the stringParam siblings
                 * and then copies o into it, so the document holds a copy of o, not o itself.
                 */
                public void add(int i, StringParam o) {  insertNewStringParam(i).set(o); }
                /**
                 * remove fetches the element before deleting it so the caller gets it back; the
                 * lookup also rejects a bad index before the store is touched.
                 */
                public StringParam remove(int i) { 
                    StringParam old = getStringParamArray(i);
                    removeStringParam(i);
                    return old;
                }
                
                /**
                 * size queries the store on every call, so children added or removed after the
                 * list was made are counted; with three stringParam children it returns 3.
                 */
                public int size() { return sizeOfStringParamArray(); }
                
            }
            return new StringParamList();
        }
    }
    
    /**
     * Gets array of all "stringParam" elements
     * @deprecated
     */
    @Deprecated
	public StringParam[] getStringParamArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // find_all_element_users fills the list in document order; copying it into an array
            // gives a snapshot whose length does not follow later inserts or removals.
            List<StringParam> targetList = new ArrayList<StringParam>();
            get_store().find_all_element_users(STRING_PARAM$0, targetList);
            StringParam[] result = new StringParam[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "stringParam" element
     */
    public StringParam getStringParamArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            StringParam target = null;
            // The store returns null when there are fewer than i+1 stringParam children, and that
            // null becomes IndexOutOfBoundsException; with two children, i=2 throws.
            target = (StringParam)get_store().find_element_user(STRING_PARAM$0, i);
            
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "stringParam" element
     */
    public int sizeOfStringParamArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(STRING_PARAM$0);
        }
    }
    
    /**
     * Sets array of all "stringParam" element
     */
    public void setStringParamArray(StringParam[] stringParamArray)
    {
        // Hands the whole array and the element name to the base-class helper, which replaces the
        // existing stringParam sequence with the array's contents.
        check_orphaned();
        arraySetterHelper(stringParamArray, STRING_PARAM$0);
    }
    
    /**
     * Sets ith "stringParam" element
     */
    public void setStringParamArray(int i, StringParam stringParam)
    {
        synchronized (monitor())
        {
            check_orphaned();
            StringParam target = null;
            // Looks up an existing element instead of creating one, so setting an index past the
            // end throws rather than growing the sequence.
            target = (StringParam)get_store().find_element_user(STRING_PARAM$0, i);
            
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // set copies the argument's content into the stored element; the argument object
            // itself is not placed into the document.
            target.set(stringParam);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "stringParam" element
     */
    public StringParam insertNewStringParam(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            StringParam target = null;
            // The new empty element goes in at position i among the stringParam children, shifting
            // the element that was at i and all later ones up by one.
            target = (StringParam)get_store().insert_element_user(STRING_PARAM$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "stringParam" element
     */
    public StringParam addNewStringParam()
    {
        synchronized (monitor())
        {
            check_orphaned();
            StringParam target = null;
            // No index is needed: the new empty element follows the last stringParam, and the
            // caller fills it through the returned object.
            target = (StringParam)get_store().add_element_user(STRING_PARAM$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "stringParam" element
     */
    public void removeStringParam(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removal shifts later stringParam elements down by one, so an index obtained before
            // this call may now name a different element.
            get_store().remove_element(STRING_PARAM$0, i);
        }
    }
    
    /**
     * Gets a live List view of all "xmlParam" elements
     */
    public List<XmlParam> getXmlParamList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same pattern as StringParamList, bound to the xmlParam children through the xmlParam
            // accessors.
            final class XmlParamList extends AbstractList<XmlParam>
            {
                
                public XmlParam get(int i) {  return getXmlParamArray(i); }                
                public XmlParam set(int i, XmlParam o) { 
                    XmlParam old = getXmlParamArray(i);
                    setXmlParamArray(i, o);
                    return old;
                }
                
                /**
                 * add inserts an empty xmlParam at i and copies o into it, so the list gains a
                 * copy of o.
                 */
                public void add(int i, XmlParam o) {  insertNewXmlParam(i).set(o); }
                public XmlParam remove(int i) { 
                    XmlParam old = getXmlParamArray(i);
                    removeXmlParam(i);
                    return old;
                }
                
                /**
                 * Counted afresh from the store on every call.
                 */
                public int size() { return sizeOfXmlParamArray(); }
                
            }
            return new XmlParamList();
        }
    }
    
    /**
     * Gets array of all "xmlParam" elements
     * @deprecated
     */
    @Deprecated
	public XmlParam[] getXmlParamArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Snapshot in document order; removing elements afterwards does not shorten the
            // returned array.
            List<XmlParam> targetList = new ArrayList<XmlParam>();
            get_store().find_all_element_users(XML_PARAM$2, targetList);
            XmlParam[] result = new XmlParam[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "xmlParam" element
     */
    public XmlParam getXmlParamArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlParam target = null;
            // A missing i-th xmlParam becomes IndexOutOfBoundsException rather than a null return.
            target = (XmlParam)get_store().find_element_user(XML_PARAM$2, i);
            
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "xmlParam" element
     */
    public int sizeOfXmlParamArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(XML_PARAM$2);
        }
    }
    
    /**
     * Sets array of all "xmlParam" element
     */
    public void setXmlParamArray(XmlParam[] xmlParamArray)
    {
        check_orphaned();
        // Replaces the whole xmlParam sequence with the array's contents through the base-class
        // helper.
        arraySetterHelper(xmlParamArray, XML_PARAM$2);
    }
    
    /**
     * Sets ith "xmlParam" element
     */
    public void setXmlParamArray(int i, XmlParam xmlParam)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlParam target = null;
            // Only an existing xmlParam can be overwritten; an index at or beyond the count
            // throws.
            target = (XmlParam)get_store().find_element_user(XML_PARAM$2, i);
            
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(xmlParam);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "xmlParam" element
     */
    public XmlParam insertNewXmlParam(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlParam target = null;
            // Inserts before the current i-th xmlParam and returns the new empty node for the
            // caller to fill.
            target = (XmlParam)get_store().insert_element_user(XML_PARAM$2, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "xmlParam" element
     */
    public XmlParam addNewXmlParam()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlParam target = null;
            // Appends after the last xmlParam and returns the new empty node.
            target = (XmlParam)get_store().add_element_user(XML_PARAM$2);
            return target;
        }
    }
    
    /**
     * Removes the ith "xmlParam" element
     */
    public void removeXmlParam(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later xmlParam elements move down one position after this removal.
            get_store().remove_element(XML_PARAM$2, i);
        }
    }
    /**
     * An XML stringParam(@http://www.bradetec.com/sonicxq).
     *
     * This is a complex type.
     */
    public static class StringParamImpl extends XmlComplexContentImpl implements StringParam
    {
		private static final long serialVersionUID = 1L;

        /**
         * Hands the schema type to the base class, which keeps it as this object's type.
         */
        public StringParamImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * An empty namespace URI means this matches only an unqualified name attribute on the
         * stringParam element.
         */
        private static final QName NAME$0 = 
            new QName("", "name");
        
        
        /**
         * Gets the "name" attribute
         */
        public String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                // A missing attribute yields null, so null here means the attribute is absent.
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public XmlString xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                // Returns the typed attribute node, or null when absent.
                target = (XmlString)get_store().find_attribute_user(NAME$0);
                return target;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                // The attribute is created on first use, so calling setName on an element without
                // one adds it instead of failing.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$0);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(XmlString name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(NAME$0);
                }
                // Copies the given XmlString's value into the attribute node.
                target.set(name);
            }
        }
    }
    /**
     * An XML xmlParam(@http://www.bradetec.com/sonicxq).
     *
     * This is a complex type.
     */
    public static class XmlParamImpl extends XmlComplexContentImpl implements XmlParam
    {
		private static final long serialVersionUID = 1L;

        public XmlParamImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Unqualified name attribute of the xmlParam element.
         */
        private static final QName NAME$0 = 
            new QName("", "name");
        
        
        /**
         * Gets the "name" attribute
         */
        public String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                // Returns null when the element has no name attribute.
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public XmlString xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$0);
                return target;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$0);
                // Creates the name attribute if it is missing, then writes the string value.
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$0);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(XmlString name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(NAME$0);
                }
                // Copies the given node's value into the existing or newly added attribute.
                target.set(name);
            }
        }
    }
}
