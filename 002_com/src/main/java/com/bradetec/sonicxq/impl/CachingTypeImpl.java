/*
 * Models a caching element that holds a repeated run of cache children. Each cache child carries
 * name, key, context, keyId and description attributes. The outer class gives indexed accessors
 * and a live List view over the cache children. The nested CacheImpl reads and writes the
 * attributes on one cache element, either as Java values (String, or the CacheContextType.Enum
 * value for context) or as typed XML values through the x-prefixed methods. Most accessors take
 * the shared monitor() lock and call check_orphaned() before they touch the store. Setters create
 * a missing attribute before writing it. Only keyId and description can be tested for presence and
 * removed, and only keyId falls back to a default value when it is absent.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.CacheContextType;
import com.bradetec.sonicxq.CachingType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class CachingTypeImpl extends XmlComplexContentImpl implements CachingType
{
    private static final long serialVersionUID = 1L;
    
    public CachingTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * This name selects the repeated cache children. Indexes in every method below count only
     * these children.
     */
    private static final QName CACHE$0 = new QName("http://www.bradetec.com/sonicxq", "cache");
    
    
    /**
     * Gets a List of "cache" elements
     */
    public List<CachingType.Cache> getCacheList()
    {
        // No copy is kept. Each list call goes back to the indexed accessors, so the view always
        // matches the current run of cache children, and AbstractList provides iteration and
        // add(o) from these methods.
        final class CacheList extends AbstractList<CachingType.Cache>
        {
            public CachingType.Cache get(int i)
                { return CachingTypeImpl.this.getCacheArray(i); }
            
            public CachingType.Cache set(int i, CachingType.Cache o)
            {
                CachingType.Cache old = CachingTypeImpl.this.getCacheArray(i);
                CachingTypeImpl.this.setCacheArray(i, o);
                return old;
            }
            
            /**
             * Inserts an empty cache element at i and then sets its content from o. For example,
             * on a list of size 2, add(2, o) appends a third element.
             */
            public void add(int i, CachingType.Cache o)
                { CachingTypeImpl.this.insertNewCache(i).set(o); }
            
            public CachingType.Cache remove(int i)
            {
                // The old element is fetched before removal, because afterwards index i would name
                // the next cache element or be out of range.
                CachingType.Cache old = CachingTypeImpl.this.getCacheArray(i);
                CachingTypeImpl.this.removeCache(i);
                return old;
            }
            
            public int size()
                { return CachingTypeImpl.this.sizeOfCacheArray(); }
            
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            return new CacheList();
        }
    }
    
    /**
     * Gets array of all "cache" elements
     * @deprecated
     */
    public CachingType.Cache[] getCacheArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<CachingType.Cache> targetList = new ArrayList<CachingType.Cache>();
            // Collects every cache child in document order. The returned array is empty when there
            // are none.
            get_store().find_all_element_users(CACHE$0, targetList);
            CachingType.Cache[] result = new CachingType.Cache[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "cache" element
     */
    public CachingType.Cache getCacheArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CachingType.Cache target = null;
            // With no cache child at i, the lookup gives null, and the method turns that into
            // IndexOutOfBoundsException instead of returning null.
            target = (CachingType.Cache)get_store().find_element_user(CACHE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "cache" element
     */
    public int sizeOfCacheArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(CACHE$0);
        }
    }
    
    /**
     * Sets array of all "cache" element
     */
    public void setCacheArray(CachingType.Cache[] cacheArray)
    {
        check_orphaned();
        // Swaps the whole run of cache children for the given array using the library helper.
        arraySetterHelper(cacheArray, CACHE$0);
    }
    
    /**
     * Sets ith "cache" element
     */
    public void setCacheArray(int i, CachingType.Cache cache)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CachingType.Cache target = null;
            // Changes only an existing cache element. An index at or beyond sizeOfCacheArray()
            // throws, so this cannot be used to append.
            target = (CachingType.Cache)get_store().find_element_user(CACHE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(cache);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "cache" element
     */
    public CachingType.Cache insertNewCache(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CachingType.Cache target = null;
            // The new element is empty; the caller fills its attributes through the returned
            // object. Existing elements from i onward move up one index.
            target = (CachingType.Cache)get_store().insert_element_user(CACHE$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "cache" element
     */
    public CachingType.Cache addNewCache()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CachingType.Cache target = null;
            // Appends after the last cache child. The returned element's index equals the size
            // before the call.
            target = (CachingType.Cache)get_store().add_element_user(CACHE$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "cache" element
     */
    public void removeCache(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later cache elements shift down by one, so indexes taken before this call may point
            // elsewhere afterwards.
            get_store().remove_element(CACHE$0, i);
        }
    }
    /**
     * An XML cache element.
     *
     * This is a complex type.
     */
    public static class CacheImpl extends XmlComplexContentImpl implements CachingType.Cache
    {
        private static final long serialVersionUID = 1L;
        
        public CacheImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Names of the attributes read and written on one cache element. Each getter, setter and
         * unset below looks up exactly one of these names in the store.
         */
        private static final QName NAME$0 = new QName("", "name");
        private static final QName KEY$2 = new QName("", "key");
        private static final QName CONTEXT$4 = new QName("", "context");
        private static final QName KEYID$6 = new QName("", "keyId");
        private static final QName DESCRIPTION$8 = new QName("", "description");
        
        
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
                // An absent name attribute gives null, with no default applied; only the keyId
                // getter falls back to a default.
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
                // Returns the typed attribute object itself, or null when the attribute is absent.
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
                if (target == null)
                {
                    // A missing attribute is created before the write, so after this call the
                    // attribute always exists.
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
                // Creates the attribute if needed, then sets its content from the given XmlString.
                target = (XmlString)get_store().find_attribute_user(NAME$0);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(NAME$0);
                }
                target.set(name);
            }
        }
        
        /**
         * Gets the "key" attribute
         */
        public String getKey()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Returns null when key is absent. There is no isSet or unset method for key in
                // this class.
                target = (SimpleValue)get_store().find_attribute_user(KEY$2);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "key" attribute
         */
        public XmlString xgetKey()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(KEY$2);
                return target;
            }
        }
        
        /**
         * Sets the "key" attribute
         */
        public void setKey(String key)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(KEY$2);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(KEY$2);
                }
                target.setStringValue(key);
            }
        }
        
        /**
         * Sets (as xml) the "key" attribute
         */
        public void xsetKey(XmlString key)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(KEY$2);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(KEY$2);
                }
                target.set(key);
            }
        }
        
        /**
         * Gets the "context" attribute
         */
        public CacheContextType.Enum getContext()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // A missing context attribute returns null. Otherwise the stored text is read back
                // as its CacheContextType.Enum value.
                target = (SimpleValue)get_store().find_attribute_user(CONTEXT$4);
                if (target == null)
                {
                    return null;
                }
                return (CacheContextType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "context" attribute
         */
        public CacheContextType xgetContext()
        {
            synchronized (monitor())
            {
                check_orphaned();
                CacheContextType target = null;
                // Exposes the typed XML value, which may be null when context is absent.
                target = (CacheContextType)get_store().find_attribute_user(CONTEXT$4);
                return target;
            }
        }
        
        /**
         * Sets the "context" attribute
         */
        public void setContext(CacheContextType.Enum context)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(CONTEXT$4);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(CONTEXT$4);
                }
                // Stores the enum value as the attribute's content. The attribute is added first
                // when it does not exist.
                target.setEnumValue(context);
            }
        }
        
        /**
         * Sets (as xml) the "context" attribute
         */
        public void xsetContext(CacheContextType context)
        {
            synchronized (monitor())
            {
                check_orphaned();
                CacheContextType target = null;
                target = (CacheContextType)get_store().find_attribute_user(CONTEXT$4);
                if (target == null)
                {
                    target = (CacheContextType)get_store().add_attribute_user(CONTEXT$4);
                }
                // Sets the content of the context attribute, created just above if it was missing,
                // from the given typed value.
                target.set(context);
            }
        }
        
        /**
         * Gets the "keyId" attribute
         */
        public String getKeyId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(KEYID$6);
                if (target == null)
                {
                    // When keyId is absent, the getter reads the attribute's default value
                    // instead. It returns null only if there is no default either.
                    target = (SimpleValue)get_default_attribute_value(KEYID$6);
                }
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "keyId" attribute
         */
        public XmlString xgetKeyId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(KEYID$6);
                if (target == null)
                {
                    // Same fallback as getKeyId. The returned object may be a default value rather
                    // than an attribute on this element, so isSetKeyId is the way to test for
                    // presence.
                    target = (XmlString)get_default_attribute_value(KEYID$6);
                }
                return target;
            }
        }
        
        /**
         * True if has "keyId" attribute
         */
        public boolean isSetKeyId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Looks only at the stored attribute and ignores any default, so it can be false
                // even while getKeyId returns a value.
                return get_store().find_attribute_user(KEYID$6) != null;
            }
        }
        
        /**
         * Sets the "keyId" attribute
         */
        public void setKeyId(String keyId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(KEYID$6);
                if (target == null)
                {
                    // Adds keyId when missing, so isSetKeyId is true after this call.
                    target = (SimpleValue)get_store().add_attribute_user(KEYID$6);
                }
                target.setStringValue(keyId);
            }
        }
        
        /**
         * Sets (as xml) the "keyId" attribute
         */
        public void xsetKeyId(XmlString keyId)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(KEYID$6);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(KEYID$6);
                }
                target.set(keyId);
            }
        }
        
        /**
         * Unsets the "keyId" attribute
         */
        public void unsetKeyId()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the stored keyId. Afterwards getKeyId returns the default value, if
                // there is one, or null.
                get_store().remove_attribute(KEYID$6);
            }
        }
        
        /**
         * Gets the "description" attribute
         */
        public String getDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                // Returns null when description is absent; no default is consulted.
                target = (SimpleValue)get_store().find_attribute_user(DESCRIPTION$8);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "description" attribute
         */
        public XmlString xgetDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(DESCRIPTION$8);
                return target;
            }
        }
        
        /**
         * True if has "description" attribute
         */
        public boolean isSetDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when a description attribute is actually stored on this element.
                return get_store().find_attribute_user(DESCRIPTION$8) != null;
            }
        }
        
        /**
         * Sets the "description" attribute
         */
        public void setDescription(String description)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(DESCRIPTION$8);
                if (target == null)
                {
                    target = (SimpleValue)get_store().add_attribute_user(DESCRIPTION$8);
                }
                target.setStringValue(description);
            }
        }
        
        /**
         * Sets (as xml) the "description" attribute
         */
        public void xsetDescription(XmlString description)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(DESCRIPTION$8);
                if (target == null)
                {
                    target = (XmlString)get_store().add_attribute_user(DESCRIPTION$8);
                }
                target.set(description);
            }
        }
        
        /**
         * Unsets the "description" attribute
         */
        public void unsetDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes description. getDescription then returns null and isSetDescription
                // returns false.
                get_store().remove_attribute(DESCRIPTION$8);
            }
        }
    }
}
