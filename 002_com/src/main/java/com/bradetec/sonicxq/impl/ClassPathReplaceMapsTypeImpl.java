/*
 * Represents ClassPathReplaceMapsType: a repeating list of classPathReplaceMap child elements in
 * the schema namespace, plus an optional unqualified artifactName attribute. Indexed methods read,
 * replace, insert, append and remove children by position in the XMLBeans store, and each does so
 * under monitor() after check_orphaned(). getClassPathReplaceMapList wraps those indexed methods
 * in a java.util.List view that reads the store on every call instead of holding a copy, while the
 * array getter returns a snapshot. artifactName uses find-or-add for setting and remove_attribute
 * for unsetting.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ClassPathReplaceMappingType;
import com.bradetec.sonicxq.ClassPathReplaceMapsType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ClassPathReplaceMapsType.
 *
 */
public class ClassPathReplaceMapsTypeImpl extends XmlComplexContentImpl implements ClassPathReplaceMapsType
{
    private static final long serialVersionUID = 1L;
    
    public ClassPathReplaceMapsTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName CLASSPATHREPLACEMAP$0 = new QName("http://www.bradetec.com/sonicxq", "classPathReplaceMap");
    /**
     * The attribute name has an empty namespace, while the child elements above use the schema
     * namespace.
     */
    private static final QName ARTIFACTNAME$2 = new QName("", "artifactName");
    
    /**
     * Gets a List of "classPathReplaceMap" elements
     */
    public List<ClassPathReplaceMappingType> getClassPathReplaceMapList()
    {
        // The list holds no elements of its own. Each operation forwards to the enclosing
        // instance's indexed methods, so it reflects later changes to the document, and get, set
        // and remove throw IndexOutOfBoundsException for a missing position.
        final class ClassPathReplaceMapList extends AbstractList<ClassPathReplaceMappingType>
        {
            @Override
            public ClassPathReplaceMappingType get(int i)
            {
                return ClassPathReplaceMapsTypeImpl.this.getClassPathReplaceMapArray(i);
            }
            
            @Override
            public ClassPathReplaceMappingType set(int i, ClassPathReplaceMappingType o)
            {
                // The old element is fetched before the replacement, but
                // setClassPathReplaceMapArray copies into that same node, so the returned
                // reference shows the new content afterward.
                ClassPathReplaceMappingType old = ClassPathReplaceMapsTypeImpl.this.getClassPathReplaceMapArray(i);
                ClassPathReplaceMapsTypeImpl.this.setClassPathReplaceMapArray(i, o);
                return old;
            }
            
            @Override
            public void add(int i, ClassPathReplaceMappingType o)
            {
                // Inserts an empty child at i and copies o into it; AbstractList.add(o) calls this
                // with i equal to size().
                ClassPathReplaceMapsTypeImpl.this.insertNewClassPathReplaceMap(i).set(o);
            }
            
            @Override
            public ClassPathReplaceMappingType remove(int i)
            {
                // The element is captured first, but after removal from the store it is
                // disconnected, so calls on the returned object fail in check_orphaned.
                ClassPathReplaceMappingType old = ClassPathReplaceMapsTypeImpl.this.getClassPathReplaceMapArray(i);
                ClassPathReplaceMapsTypeImpl.this.removeClassPathReplaceMap(i);
                return old;
            }
            
            @Override
            public int size()
            {
                // Size is recounted from the store on every call, so it follows inserts and
                // removals made outside the list.
                return ClassPathReplaceMapsTypeImpl.this.sizeOfClassPathReplaceMapArray();
            }
        }
        
        synchronized (monitor())
        {
            check_orphaned();
            // The lock here covers only the orphan check; each later list operation locks
            // separately through the indexed method it calls.
            return new ClassPathReplaceMapList();
        }
    }
    
    /**
     * Gets array of all "classPathReplaceMap" elements
     */
    @Deprecated
    public ClassPathReplaceMappingType[] getClassPathReplaceMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<ClassPathReplaceMappingType> targetList = new ArrayList<ClassPathReplaceMappingType>();
            // find_all_element_users fills targetList in document order. Copying it into a new
            // array gives a snapshot whose length does not follow later adds or removes, though
            // its entries are still live nodes.
            get_store().find_all_element_users(CLASSPATHREPLACEMAP$0, targetList);
            ClassPathReplaceMappingType[] result = new ClassPathReplaceMappingType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "classPathReplaceMap" element
     */
    public ClassPathReplaceMappingType getClassPathReplaceMapArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ClassPathReplaceMappingType target = null;
            // A null here means there are fewer than i+1 children (for example i = 2 with two
            // children), and that is reported as IndexOutOfBoundsException instead of a null
            // return.
            target = (ClassPathReplaceMappingType)get_store().find_element_user(CLASSPATHREPLACEMAP$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "classPathReplaceMap" element
     */
    public int sizeOfClassPathReplaceMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(CLASSPATHREPLACEMAP$0);
        }
    }
    
    /**
     * Sets array of all "classPathReplaceMap" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setClassPathReplaceMapArray(ClassPathReplaceMappingType[] classPathReplaceMapArray)
    {
        check_orphaned();
        // arraySetterHelper replaces the whole classPathReplaceMap sequence with the array's
        // entries in order.
        arraySetterHelper(classPathReplaceMapArray, CLASSPATHREPLACEMAP$0);
    }
    
    /**
     * Sets ith "classPathReplaceMap" element
     */
    public void setClassPathReplaceMapArray(int i, ClassPathReplaceMappingType classPathReplaceMap)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ClassPathReplaceMappingType target = null;
            target = (ClassPathReplaceMappingType)get_store().find_element_user(CLASSPATHREPLACEMAP$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // set copies the argument's content into the existing node, so later changes to the
            // caller's object are not reflected here.
            target.set(classPathReplaceMap);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "classPathReplaceMap" element
     */
    public ClassPathReplaceMappingType insertNewClassPathReplaceMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ClassPathReplaceMappingType target = null;
            // Existing children at i and after shift up by one; inserting at 0 into [a, b] gives
            // [new, a, b].
            target = (ClassPathReplaceMappingType)get_store().insert_element_user(CLASSPATHREPLACEMAP$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "classPathReplaceMap" element
     */
    public ClassPathReplaceMappingType addNewClassPathReplaceMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ClassPathReplaceMappingType target = null;
            // add_element_user places the new child after all existing classPathReplaceMap
            // children.
            target = (ClassPathReplaceMappingType)get_store().add_element_user(CLASSPATHREPLACEMAP$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "classPathReplaceMap" element
     */
    public void removeClassPathReplaceMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later children shift down one position, so removing index 0 from [a, b, c] leaves
            // [b, c] with b now at 0.
            get_store().remove_element(CLASSPATHREPLACEMAP$0, i);
        }
    }
    
    /**
     * Gets the "artifactName" attribute
     */
    public String getArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ARTIFACTNAME$2);
            if (target == null)
            {
                // An absent artifactName yields null, distinguishing it from an attribute set to
                // an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "artifactName" attribute
     */
    public XmlString xgetArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ARTIFACTNAME$2);
            return target;
        }
    }
    
    /**
     * True if has "artifactName" attribute
     */
    public boolean isSetArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence means the attribute node exists, so an artifactName set to an empty string
            // still counts as set.
            return get_store().find_attribute_user(ARTIFACTNAME$2) != null;
        }
    }
    
    /**
     * Sets the "artifactName" attribute
     */
    public void setArtifactName(String artifactName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(ARTIFACTNAME$2);
            if (target == null)
            {
                // Adding only when missing ensures repeated setArtifactName calls rewrite one
                // attribute.
                target = (SimpleValue)get_store().add_attribute_user(ARTIFACTNAME$2);
            }
            target.setStringValue(artifactName);
        }
    }
    
    /**
     * Sets (as xml) the "artifactName" attribute
     */
    public void xsetArtifactName(XmlString artifactName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(ARTIFACTNAME$2);
            if (target == null)
            {
                target = (XmlString)get_store().add_attribute_user(ARTIFACTNAME$2);
            }
            // Copies the XmlString's value into the attribute node instead of attaching the
            // argument.
            target.set(artifactName);
        }
    }
    
    /**
     * Unsets the "artifactName" attribute
     */
    public void unsetArtifactName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this call, isSetArtifactName returns false and getArtifactName returns null.
            get_store().remove_attribute(ARTIFACTNAME$2);
        }
    }
}
