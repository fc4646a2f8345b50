/*
 * Wraps an element with a single namespaced path child holding a text value, readable as a Java
 * string or as the stored XmlString node. Each accessor locks the tree's monitor, checks that the
 * object is still attached, and then works on the first path child through the inherited store.
 * There is no isSet or unset method, so once written, the path can be replaced but not removed
 * through this class.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DiffArtifactPathType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DiffArtifactPathTypeImpl extends XmlComplexContentImpl implements DiffArtifactPathType
{
	private static final long serialVersionUID = 1L;
	
	public DiffArtifactPathTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    private static final QName PATH = new QName("http://www.bradetec.com/sonicxq", "path");
    
    /**
     * Gets the "path" element
     */
    public String getPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            
            SimpleValue target = null;
            // Only index 0 is read: if several path children exist, the later ones are ignored,
            // and if there are none the result is null.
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
            // Returns the stored element node itself, or null when no path child exists.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PATH, 0);
            return target;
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
                // The child is created on the first write, so repeated calls update one path
                // element rather than appending more.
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
            // Copies the argument's content into the stored element; the argument itself is not
            // attached.
            target.set(path);
        }
    }
}
