/*
 * Backs an XML type made of a repeated line element with string content in the sonicxq namespace,
 * and keeps the lines in the XMLBeans store. Each line can be reached two ways: as a plain String
 * through SimpleValue, or as a typed XmlString node. Each form has indexed get and set, a snapshot
 * array, whole-array replacement and a live List view. insertLine and addLine take a String, while
 * insertNewLine and addNewLine return an empty XmlString to fill. Both forms share sizeOfLineArray
 * and removeLine and read the same LINE$0 children, so they see the same sequence. Every direct
 * store access runs under the object's monitor after check_orphaned.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.DiffTextLineType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class DiffTextLineTypeImpl extends XmlComplexContentImpl implements DiffTextLineType
{
    private static final long serialVersionUID = 1L;
    
    public DiffTextLineTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Single store key for all line accessors, shared by the String and XmlString forms.
     */
    private static final QName LINE$0 = 
        new QName("http://www.bradetec.com/sonicxq", "line");
    
    
    /**
     * Gets a List of "line" elements
     */
    public List<String> getLineList()
    {
        AbstractList<String> target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // String view: reads and writes go through getLineArray(int) and setLineArray(int,
            // String), so each line is turned to or from its text on every call and nothing is
            // cached.
            target = new AbstractList<String>()
            {
                public String get(int i)
                    { return getLineArray(i); }
                
                public String set(int i, String o)
                {
                    String old = getLineArray(i);
                    setLineArray(i, o);
                    return old;
                }
                
                // Delegates to insertLine, which creates the element and sets its text while
                // holding the monitor once, unlike the XmlString view, which calls insertNewLine
                // and then set.
                public void add(int i, String o)
                    { insertLine(i, o); }
                    
                public String remove(int i)
                {
                    String old = getLineArray(i);
                    removeLine(i);
                    return old;
                }
                
                public int size()
                    { return sizeOfLineArray(); }
                
            };
        }
        return target;
    }
    
    /**
     * Gets array of all "line" elements
     * @deprecated
     */
    @Deprecated
    public String[] getLineArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<XmlString> targetList = new ArrayList<XmlString>();
            get_store().find_all_element_users(LINE$0, targetList);
            String[] result = new String[targetList.size()];
            for (int i = 0, len = targetList.size() ; i < len ; i++)
            {
                // Each stored node is read through SimpleValue to get its text, so the array holds
                // strings, not live nodes; with no line children the result is an empty array.
                result[i] = ((SimpleValue)targetList.get(i)).getStringValue();
            }
            return result;
        }
    }
    
    /**
     * Gets ith "line" element
     */
    public String getLineArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(LINE$0, i);
            if (target == null)
            {
                // A null from the store means i is beyond the last line; with three lines, index 3
                // throws IndexOutOfBoundsException.
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) a List of "line" elements
     */
    public List<XmlString> xgetLineList()
    {
        AbstractList<XmlString> target = null;
        synchronized (monitor())
        {
            check_orphaned();
            // XmlString view: get returns the stored node itself, so changes made to a returned
            // element show up in the XML.
            target = new AbstractList<XmlString>()
            {
                public XmlString get(int i)
                    { return xgetLineArray(i); }
                    
                public XmlString set(int i, XmlString o)
                {
                    XmlString old = xgetLineArray(i);
                    xsetLineArray(i, o);
                    return old;
                }
                
                // Creates an empty line at i and then fills it from o, moving later lines up by
                // one.
                public void add(int i, XmlString o)
                    { insertNewLine(i).set(o); }
                    
                public XmlString remove(int i)
                {
                    XmlString old = xgetLineArray(i);
                    // Shares removeLine with the String view; the old node is fetched first so it
                    // can be returned.
                    removeLine(i);
                    return old;
                }
                
                public int size()
                    { return sizeOfLineArray(); }
                
            };
        }
        return target;
    }
    
    /**
     * Gets (as xml) array of all "line" elements
     * @deprecated
     */
    @Deprecated
    public XmlString[] xgetLineArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<XmlString> targetList = new ArrayList<XmlString>();
            get_store().find_all_element_users(LINE$0, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            // Unlike getLineArray, this array holds the nodes themselves, in document order,
            // rather than their text.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "line" element
     */
    public XmlString xgetLineArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(LINE$0, i);
            if (target == null)
            {
                // Same bounds rule as getLineArray(int): an index past the last line throws rather
                // than returning null.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "line" element
     */
    public int sizeOfLineArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(LINE$0);
        }
    }
    
    /**
     * Sets array of all "line" element
     */
    public void setLineArray(String[] lineArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces the whole line sequence from the String array through the base class helper
            // under this name; xsetLineArray uses the same helper with an XmlString array.
            arraySetterHelper(lineArray, LINE$0);
        }
    }
    
    /**
     * Sets ith "line" element
     */
    public void setLineArray(int i, String line)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(LINE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the text of the existing line at i; no element is added, so
            // sizeOfLineArray is unchanged.
            target.setStringValue(line);
        }
    }
    
    /**
     * Sets (as xml) array of all "line" element
     */
    public void xsetLineArray(XmlString[]lineArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(lineArray, LINE$0);
        }
    }
    
    /**
     * Sets (as xml) ith "line" element
     */
    public void xsetLineArray(int i, XmlString line)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(LINE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Fills the existing node at i from line through set, and keeps its position in the
            // sequence.
            target.set(line);
        }
    }
    
    /**
     * Inserts the value as the ith "line" element
     */
    public void insertLine(int i, String line)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = 
                (SimpleValue)get_store().insert_element_user(LINE$0, i);
            // The text is set right after insertion while the monitor is still held, so no other
            // caller that locks the monitor sees the new line empty.
            target.setStringValue(line);
        }
    }
    
    /**
     * Appends the value as the last "line" element
     */
    public void addLine(String line)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().add_element_user(LINE$0);
            // Appends after the last line and sets its text in the same locked step; addLine("x")
            // on [a, b] gives [a, b, x].
            target.setStringValue(line);
        }
    }
    
    /**
     * Inserts and returns a new empty (as xml) as the ith "line" element
     */
    public XmlString insertNewLine(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            // The returned node starts empty and is already placed at i, so the caller must fill
            // it.
            target = (XmlString)get_store().insert_element_user(LINE$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty (as xml) as the last "line" element
     */
    public XmlString addNewLine()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().add_element_user(LINE$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "line" element
     */
    public void removeLine(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing index i moves later lines down by one; removing 0 from [a, b] leaves [b].
            get_store().remove_element(LINE$0, i);
        }
    }
}
