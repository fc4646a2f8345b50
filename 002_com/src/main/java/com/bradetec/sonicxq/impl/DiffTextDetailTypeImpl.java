/*
 * Backs an XML type with a position string and a single lines child that holds the line text,
 * storing both in the XMLBeans store under sonicxq-namespace names. position reads as null when
 * absent and is created on the first write, either as a String or as a typed XmlString. lines
 * reads as null when absent, is written through the base class's singleton setter helper, or is
 * appended empty by addNewLines. Every direct store access happens under the object's monitor
 * after check_orphaned.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DiffTextDetailType;
import com.bradetec.sonicxq.DiffTextLineType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DiffTextDetailTypeImpl extends XmlComplexContentImpl implements DiffTextDetailType
{
    private static final long serialVersionUID = 1L;
    
    public DiffTextDetailTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    

    private static final QName POSITION$0 = 
        new QName("http://www.bradetec.com/sonicxq", "position");
    private static final QName LINES$2 = 
        new QName("http://www.bradetec.com/sonicxq", "lines");
        

    /**
     * Gets the "position" element
     */
    public String getPosition()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Only the first position child is read, and a missing one gives null instead of an
            // exception.
            target = (SimpleValue)get_store().find_element_user(POSITION$0, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "position" element
     */
    public XmlString xgetPosition()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // Hands back the stored XmlString node itself, or null when position is absent.
            target = (XmlString)get_store().find_element_user(POSITION$0, 0);
            return target;
        }
    }
    
    /**
     * Sets the "position" element
     */
    public void setPosition(String position)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(POSITION$0, 0);
            if (target == null)
            {
                // Creates position on the first write so that the next getPosition sees the value;
                // after that the same element is overwritten.
                target = (SimpleValue)get_store().add_element_user(POSITION$0);
            }
            target.setStringValue(position);
        }
    }
    
    /**
     * Sets (as xml) the "position" element
     */
    public void xsetPosition(XmlString position)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(POSITION$0, 0);
            if (target == null)
            {
                target = (XmlString)get_store().add_element_user(POSITION$0);
            }
            // Fills the stored node from the given XmlString instead of attaching the caller's
            // object.
            target.set(position);
        }
    }

    /**
     * Gets the "lines" element
     */
    public DiffTextLineType getLines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffTextLineType target = null;
            target = (DiffTextLineType)get_store().find_element_user(LINES$2, 0);
            // A missing lines element yields null, so callers must check before reading any line
            // from it.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "lines" element
     */
    public void setLines(DiffTextLineType lines)
    {
        // The write goes to the base class helper in singleton mode at index 0, so lines is
        // treated as one element rather than as a sequence.
        generatedSetterHelperImpl(lines, LINES$2, 0, KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "lines" element
     */
    public DiffTextLineType addNewLines()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DiffTextLineType target = null;
            // add_element_user appends even when a lines child already exists, so calling this
            // twice leaves two lines elements while getLines still returns the first.
            target = (DiffTextLineType)get_store().add_element_user(LINES$2);
            return target;
        }
    }
}
