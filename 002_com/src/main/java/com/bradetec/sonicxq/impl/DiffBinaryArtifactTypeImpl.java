/*
 * Wraps an element with two optional namespaced text children, path and byteoffset, exposing each
 * as a Java string or as the stored XmlString node. Every accessor locks the tree's monitor,
 * confirms that the object is still attached, and then works on the first child of that name
 * through the inherited store. Setters create the child on the first write and replace its text
 * afterward, isSet reports whether any such child exists, and unset removes the first one. The two
 * children are handled independently, so either can be present without the other.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DiffBinaryArtifactType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DiffBinaryArtifactTypeImpl extends XmlComplexContentImpl implements DiffBinaryArtifactType
{
	private static final long serialVersionUID = 1L;
	
	public DiffBinaryArtifactTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both element names carry the sonicxq namespace, so unqualified path or byteoffset children
     * are not matched.
     */
    private static final QName PATH = new QName("http://www.bradetec.com/sonicxq", "path");
    /**
     * byteoffset is held as text, not a number; this class does no parsing or range check on it.
     */
    private static final QName BYTEOFFSET = new QName("http://www.bradetec.com/sonicxq", "byteoffset");
    
    /**
     * Gets the "path" element
     */
    public String getPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            // Only the first path child is read; when none exists the result is null, and an empty
            // element gives an empty string.
            target = (SimpleValue)get_store().find_element_user(PATH, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "path" element
     */
    public org.apache.xmlbeans.XmlString xgetPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            org.apache.xmlbeans.XmlString target = null;
            // Returns the stored element node, not a copy, or null when the element is absent.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PATH, 0);
            return target;
        }
    }
    
    /**
     * True if has "path" element
     */
    public boolean isSetPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts children instead of fetching one, so any count above zero means set.
            return get_store().count_elements(PATH) != 0;
        }
    }
    
    /**
     * Sets the "path" element
     */
    public void setPath(String path)
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(PATH, 0);
            if (target == null)
            {
                // Created only when absent, so repeated calls keep updating the same first path
                // child.
                target = (SimpleValue)get_store().add_element_user(PATH);
            }
            target.setStringValue(path);
        }
    }
    
    /**
     * Sets (as xml) the "path" element
     */
    public void xsetPath(org.apache.xmlbeans.XmlString path)
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PATH, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PATH);
            }
            // Copies the argument's content into the stored element; the argument stays detached.
            target.set(path);
        }
    }
    
    /**
     * Unsets the "path" element
     */
    public void unsetPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first path child, so isSetPath afterward is false unless more than
            // one path child existed.
            get_store().remove_element(PATH, 0);
        }
    }
    
    /**
     * Gets the "byteoffset" element
     */
    public String getByteoffset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            // Read independently of path, so byteoffset can be present while path is unset, and
            // the reverse.
            target = (SimpleValue)get_store().find_element_user(BYTEOFFSET, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "byteoffset" element
     */
    public org.apache.xmlbeans.XmlString xgetByteoffset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BYTEOFFSET, 0);
            return target;
        }
    }
    
    /**
     * True if has "byteoffset" element
     */
    public boolean isSetByteoffset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same counting test as isSetPath, applied to byteoffset children.
            return get_store().count_elements(BYTEOFFSET) != 0;
        }
    }
    
    /**
     * Sets the "byteoffset" element
     */
    public void setByteoffset(String byteoffset)
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(BYTEOFFSET, 0);
            if (target == null)
            {
                // The first write after unsetByteoffset, or on a fresh element, creates the child;
                // later writes reuse it.
                target = (SimpleValue)get_store().add_element_user(BYTEOFFSET);
            }
            target.setStringValue(byteoffset);
        }
    }
    
    /**
     * Sets (as xml) the "byteoffset" element
     */
    public void xsetByteoffset(org.apache.xmlbeans.XmlString byteoffset)
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(BYTEOFFSET, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(BYTEOFFSET);
            }
            // Copies the value into the stored element rather than attaching the argument.
            target.set(byteoffset);
        }
    }
    
    /**
     * Unsets the "byteoffset" element
     */
    public void unsetByteoffset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first byteoffset child; getByteoffset then returns null when no other
            // byteoffset child remains.
            get_store().remove_element(BYTEOFFSET, 0);
        }
    }
}
