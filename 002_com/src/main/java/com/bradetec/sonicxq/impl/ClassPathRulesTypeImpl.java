/*
 * Models ClassPathRulesType as a repeating sequence of ClassPathReplaceMaps child elements, each a
 * ClassPathReplaceMapsType, so rules hold groups of replace maps, which in turn hold the
 * individual mappings. Positional methods find, count, insert, append, replace and remove these
 * children through the XMLBeans store under monitor() after check_orphaned().
 * getClassPathReplaceMapsList puts a live List view over those same methods, and the array getter
 * takes a snapshot instead.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ClassPathReplaceMapsType;
import com.bradetec.sonicxq.ClassPathRulesType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ClassPathRulesType.
 *
 */
public class ClassPathRulesTypeImpl extends XmlComplexContentImpl implements ClassPathRulesType
{
    private static final long serialVersionUID = 1L;
    
    public ClassPathRulesTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The local name begins with an uppercase C, unlike classPathReplaceMap inside
     * ClassPathReplaceMapsType, and QName matching is case-sensitive, so a lowercase element is
     * not found.
     */
    private static final QName CLASSPATHREPLACEMAPS$0 = new QName("http://www.bradetec.com/sonicxq", "ClassPathReplaceMaps");
    
    /**
     * Gets a List of "ClassPathReplaceMaps" elements
     */
    public List<ClassPathReplaceMapsType> getClassPathReplaceMapsList()
    {
        // A view with no storage of its own: each call goes through the indexed methods below, so
        // it always reflects the current document.
        final class ClassPathReplaceMapsList extends AbstractList<ClassPathReplaceMapsType>
        {
            @Override
            public ClassPathReplaceMapsType get(int i)
            {
                return ClassPathRulesTypeImpl.this.getClassPathReplaceMapsArray(i);
            }
            
            @Override
            public ClassPathReplaceMapsType set(int i, ClassPathReplaceMapsType o)
            {
                // Because set copies into the node that old already refers to, the returned object
                // carries the replacement content after this call.
                ClassPathReplaceMapsType old = ClassPathRulesTypeImpl.this.getClassPathReplaceMapsArray(i);
                ClassPathRulesTypeImpl.this.setClassPathReplaceMapsArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, ClassPathReplaceMapsType o)
            {
                // A new empty child is inserted at i and then filled with a copy of o; appending
                // through add(o) arrives here with i equal to size().
                ClassPathRulesTypeImpl.this.insertNewClassPathReplaceMaps(i).set(o);
            }
            
            @Override
            public ClassPathReplaceMapsType remove(int i)
            {
                // Once removed, the captured element is detached from the document, and calls on
                // it fail in check_orphaned.
                ClassPathReplaceMapsType old = ClassPathRulesTypeImpl.this.getClassPathReplaceMapsArray(i);
                ClassPathRulesTypeImpl.this.removeClassPathReplaceMaps(i);
                return old;
            }
            
            @Override
            public int size()
            {
                // Each size call recounts the children in the store.
                return ClassPathRulesTypeImpl.this.sizeOfClassPathReplaceMapsArray();
            }
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // Only the orphan check is locked here; the returned list locks again on each
            // operation it forwards.
            return new ClassPathReplaceMapsList();
        }
    }
    
    /**
     * Gets array of all "ClassPathReplaceMaps" elements
     */
    @Deprecated
    public ClassPathReplaceMapsType[] getClassPathReplaceMapsArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<ClassPathReplaceMapsType> targetList = new ArrayList<ClassPathReplaceMapsType>();
            // Children are collected in document order into a fresh array, so later structural
            // changes do not alter its length or order.
            get_store().find_all_element_users(CLASSPATHREPLACEMAPS$0, targetList);
            ClassPathReplaceMapsType[] result = new ClassPathReplaceMapsType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "ClassPathReplaceMaps" element
     */
    public ClassPathReplaceMapsType getClassPathReplaceMapsArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ClassPathReplaceMapsType target = null;
            // find_element_user returns null past the last child, for example i = 1 with a single
            // child, and that becomes IndexOutOfBoundsException.
            target = (ClassPathReplaceMapsType)get_store().find_element_user(CLASSPATHREPLACEMAPS$0, i);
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
            return get_store().count_elements(CLASSPATHREPLACEMAPS$0);
        }
    }
    
    /**
     * Sets array of all "ClassPathReplaceMaps" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setClassPathReplaceMapsArray(ClassPathReplaceMapsType[] classPathReplaceMapsArray)
    {
        check_orphaned();
        // Replaces every ClassPathReplaceMaps child with the array's entries in array order.
        arraySetterHelper(classPathReplaceMapsArray, CLASSPATHREPLACEMAPS$0);
    }
    
    /**
     * Sets ith "ClassPathReplaceMaps" element
     */
    public void setClassPathReplaceMapsArray(int i, ClassPathReplaceMapsType classPathReplaceMaps)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ClassPathReplaceMapsType target = null;
            target = (ClassPathReplaceMapsType)get_store().find_element_user(CLASSPATHREPLACEMAPS$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the existing node with a copy of classPathReplaceMaps, so its nested
            // classPathReplaceMap children and artifactName come along with it.
            target.set(classPathReplaceMaps);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "ClassPathReplaceMaps" element
     */
    public ClassPathReplaceMapsType insertNewClassPathReplaceMaps(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ClassPathReplaceMapsType target = null;
            // Children from position i onward move up one place to make room for the new empty
            // element.
            target = (ClassPathReplaceMapsType)get_store().insert_element_user(CLASSPATHREPLACEMAPS$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "ClassPathReplaceMaps" element
     */
    public ClassPathReplaceMapsType addNewClassPathReplaceMaps()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ClassPathReplaceMapsType target = null;
            // The new empty group follows all existing ClassPathReplaceMaps children.
            target = (ClassPathReplaceMapsType)get_store().add_element_user(CLASSPATHREPLACEMAPS$0);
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
            // Children after i move down one place, so indexes held from before the removal may
            // now point at a different group.
            get_store().remove_element(CLASSPATHREPLACEMAPS$0, i);
        }
    }
}
