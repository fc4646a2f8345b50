/*
 * Models an element that holds an optional classpath_list child, which in turn holds a repeated
 * run of classpath children typed as plain XmlObject. The outer class reads, sets or appends the
 * classpath_list child. The nested ClasspathListImpl offers indexed accessors and a live List view
 * over its classpath children. Both classes guard store access with the shared monitor() lock and
 * a check_orphaned() call. Callers usually fetch or create the classpath_list first, then edit the
 * classpath entries on that object.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.BasicClassLoading;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class BasicClassLoadingImpl extends XmlComplexContentImpl implements BasicClassLoading
{
    private static final long serialVersionUID = 1L;
    
    public BasicClassLoadingImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * This name selects the classpath_list child in the store; the other child names in this file
     * are kept separate.
     */
    private static final QName CLASSPATHLIST$0 = new QName("http://www.bradetec.com/sonicxq", "classpath_list");
    
    
    /**
     * Gets the "classpath_list" element
     */
    public BasicClassLoading.ClasspathList getClasspathList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            BasicClassLoading.ClasspathList target = null;
            // Only the first classpath_list child (index 0) is read. When none exists, the method
            // returns null, so callers must check for null or call addNewClasspathList first.
            target = (BasicClassLoading.ClasspathList)get_store().find_element_user(CLASSPATHLIST$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "classpath_list" element
     */
    public void setClasspathList(BasicClassLoading.ClasspathList classpathList)
    {
        // Hands the value to the library helper, which targets the classpath_list child at index
        // 0, the same child the getter reads.
        generatedSetterHelperImpl(classpathList, CLASSPATHLIST$0, 0, (short) 1);
    }
    
    /**
     * Appends and returns a new empty "classpath_list" element
     */
    public BasicClassLoading.ClasspathList addNewClasspathList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            BasicClassLoading.ClasspathList target = null;
            // Appends another classpath_list child on each call. If one already exists,
            // getClasspathList still returns the first one, not the one just added.
            target = (BasicClassLoading.ClasspathList)get_store().add_element_user(CLASSPATHLIST$0);
            return target;
        }
    }
    /**
     * An XML classpath_list element.
     *
     * This is a complex type.
     */
    public static class ClasspathListImpl extends XmlComplexContentImpl implements BasicClassLoading.ClasspathList
    {
        private static final long serialVersionUID = 1L;
        
        public ClasspathListImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Applies only inside a classpath_list element, where it picks out the repeated classpath
         * children.
         */
        private static final QName CLASSPATH$0 = new QName("http://www.bradetec.com/sonicxq", "classpath");
        
        
        /**
         * Gets a List of "classpath" elements
         */
        public List<XmlObject> getClasspathList()
        {
            // A live view whose five methods all delegate to the indexed accessors below. Because
            // of this, its size and contents always follow the current store, and AbstractList
            // builds iteration and add(o) on top of them.
            final class ClasspathList extends AbstractList<XmlObject>
            {
                public XmlObject get(int i)
                    { return ClasspathListImpl.this.getClasspathArray(i); }
                
                public XmlObject set(int i, XmlObject o)
                {
                    XmlObject old = ClasspathListImpl.this.getClasspathArray(i);
                    ClasspathListImpl.this.setClasspathArray(i, o);
                    return old;
                }
                
                /**
                 * Creates an empty classpath element at position i, then sets its content from o.
                 * An index equal to the current size appends.
                 */
                public void add(int i, XmlObject o)
                    { ClasspathListImpl.this.insertNewClasspath(i).set(o); }
                
                public XmlObject remove(int i)
                {
                    // The element is captured first because removeClasspath shifts later entries
                    // down, and index i would then name a different element.
                    XmlObject old = ClasspathListImpl.this.getClasspathArray(i);
                    ClasspathListImpl.this.removeClasspath(i);
                    return old;
                }
                
                public int size()
                    { return ClasspathListImpl.this.sizeOfClasspathArray(); }
                
            }
            
            synchronized (monitor())
            {
                check_orphaned();
                return new ClasspathList();
            }
        }
        
        /**
         * Gets array of all "classpath" elements
         * @deprecated
         */
        public XmlObject[] getClasspathArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                List<XmlObject> targetList = new ArrayList<XmlObject>();
                // Gathers every classpath child in document order into a fresh array. It is empty,
                // not null, when there are none.
                get_store().find_all_element_users(CLASSPATH$0, targetList);
                XmlObject[] result = new XmlObject[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }
        
        /**
         * Gets ith "classpath" element
         */
        public XmlObject getClasspathArray(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlObject target = null;
                // A null result means there is no classpath child at i. For example, an empty list
                // with i = 0 throws IndexOutOfBoundsException.
                target = (XmlObject)get_store().find_element_user(CLASSPATH$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }
        
        /**
         * Returns number of "classpath" element
         */
        public int sizeOfClasspathArray()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().count_elements(CLASSPATH$0);
            }
        }
        
        /**
         * Sets array of all "classpath" element
         */
        public void setClasspathArray(XmlObject[] classpathArray)
        {
            check_orphaned();
            // Replaces all existing classpath children with the given array in one helper call.
            // The elements at each position are then those of the array.
            arraySetterHelper(classpathArray, CLASSPATH$0);
        }
        
        /**
         * Sets ith "classpath" element
         */
        public void setClasspathArray(int i, XmlObject classpath)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlObject target = null;
                // Overwrites the content of an existing element only. Setting at an index equal to
                // the size throws instead of appending; use insertNewClasspath or addNewClasspath
                // to grow the list.
                target = (XmlObject)get_store().find_element_user(CLASSPATH$0, i);
                if (target == null)
                {
                    throw new IndexOutOfBoundsException();
                }
                target.set(classpath);
            }
        }
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "classpath" element
         */
        public XmlObject insertNewClasspath(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlObject target = null;
                // The new element is empty and is returned so that the caller can fill it.
                // Elements from i onward move up by one index.
                target = (XmlObject)get_store().insert_element_user(CLASSPATH$0, i);
                return target;
            }
        }
        
        /**
         * Appends and returns a new empty value (as xml) as the last "classpath" element
         */
        public XmlObject addNewClasspath()
        {
            synchronized (monitor())
            {
                check_orphaned();
                XmlObject target = null;
                // Appends at the end, so the returned element's index equals the size before the
                // call.
                target = (XmlObject)get_store().add_element_user(CLASSPATH$0);
                return target;
            }
        }
        
        /**
         * Removes the ith "classpath" element
         */
        public void removeClasspath(int i)
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing shifts all later classpath entries down by one, which invalidates
                // indexes held across this call.
                get_store().remove_element(CLASSPATH$0, i);
            }
        }
    }
}
