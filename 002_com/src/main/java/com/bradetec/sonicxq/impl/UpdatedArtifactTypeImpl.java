/*
 * Maps one complex XML element onto typed Java accessors, using the Apache XMLBeans store that the
 * base class holds. The two single-valued string children, name and type, can be read as plain
 * strings or as XmlString values, and each is created the first time it is set. The four repeating
 * children (updatedString, additionalString, updatedXml and additionalXml) each get the same set
 * of operations: a live List view, an array snapshot, indexed get and set, insert, append, remove
 * and count. Every method checks for orphaning before it touches the store, and all but the
 * whole-array setters do their work while holding the document's monitor.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.AdditionalStringParam;
import com.bradetec.sonicxq.AdditionalXmlParam;
import com.bradetec.sonicxq.UpdatedArtifactType;
import com.bradetec.sonicxq.UpdatedStringParam;
import com.bradetec.sonicxq.UpdatedXmlParam;

import java.util.AbstractList;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Implementation of the UpdatedArtifactType complex type.
 */
public class UpdatedArtifactTypeImpl extends XmlComplexContentImpl implements UpdatedArtifactType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type is handed to the base class, which uses it to type the children it creates
     * from the store.
     */
    public UpdatedArtifactTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Children are matched on namespace and local name together, so an element with the right
     * local name in another namespace is not seen by any accessor here.
     */
    private static final QName NAME_QNAME = new QName("http://www.bradetec.com/sonicxq", "name");
    private static final QName TYPE_QNAME = new QName("http://www.bradetec.com/sonicxq", "type");
    private static final QName UPDATEDSTRING_QNAME = new QName("http://www.bradetec.com/sonicxq", "updatedString");
    private static final QName ADDITIONALSTRING_QNAME = new QName("http://www.bradetec.com/sonicxq", "additionalString");
    private static final QName UPDATEDXML_QNAME = new QName("http://www.bradetec.com/sonicxq", "updatedXml");
    private static final QName ADDITIONALXML_QNAME = new QName("http://www.bradetec.com/sonicxq", "additionalXml");
    
    /**
     * Gets the "name" element
     */
    public String getName()
    {
        // The monitor belongs to the whole document rather than to this object, so every accessor
        // on any node of the same document runs one at a time.
        synchronized (monitor())
        {
            // Fails before the store is read if this object has been removed from its document.
            check_orphaned();
            SimpleValue target = null;
            // Index 0 selects the first name child, and any later name children are ignored by
            // these accessors.
            target = (SimpleValue)get_store().find_element_user(NAME_QNAME, 0);
            if (target == null)
            {
                // An absent element reads as null rather than as an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" element
     */
    public org.apache.xmlbeans.XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NAME_QNAME, 0);
            // Unlike setName, this does not create the element, so the caller gets null when name
            // is missing.
            return target;
        }
    }
    
    /**
     * Sets the "name" element
     */
    public void setName(String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(NAME_QNAME, 0);
            // The element is created lazily, so the first set on a new object appends a name child
            // and later sets overwrite that same child.
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(NAME_QNAME);
            }
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" element
     */
    public void xsetName(org.apache.xmlbeans.XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(NAME_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(NAME_QNAME);
            }
            // The content of the argument is copied into the stored element; the argument itself
            // is not placed in the tree.
            target.set(name);
        }
    }
    
    /**
     * Gets the "type" element
     */
    public String getType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Uses the same first-match lookup as name; a missing type element gives null.
            target = (SimpleValue)get_store().find_element_user(TYPE_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "type" element
     */
    public org.apache.xmlbeans.XmlString xgetType()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TYPE_QNAME, 0);
            // May be null, because reading the type element never adds it.
            return target;
        }
    }
    
    /**
     * Sets the "type" element
     */
    public void setType(String type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(TYPE_QNAME, 0);
            if (target == null)
            {
                // Appended to the end of the content when absent, so it comes after any children
                // that are already present.
                target = (SimpleValue)get_store().add_element_user(TYPE_QNAME);
            }
            target.setStringValue(type);
        }
    }
    
    /**
     * Sets (as xml) the "type" element
     */
    public void xsetType(org.apache.xmlbeans.XmlString type)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(TYPE_QNAME, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(TYPE_QNAME);
            }
            // Copies the value and leaves the passed XmlString detached, so later changes to the
            // argument do not reach the document.
            target.set(type);
        }
    }
    
    /**
     * Gets a List of "updatedString" elements
     */
    public java.util.List<UpdatedStringParam> getUpdatedStringList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The returned list holds no elements of its own; every call goes back through the
            // indexed accessors, so it always reflects the current store, including changes made
            // by other code.
            return new AbstractList<UpdatedStringParam>()
            {
                @Override
                public UpdatedStringParam get(int i)
                    { return getUpdatedStringArray(i); }

                // The old element is read first, so an index out of range throws
                // IndexOutOfBoundsException before anything is written.
                @Override
                public UpdatedStringParam set(int i, UpdatedStringParam o)
                {
                    UpdatedStringParam old = getUpdatedStringArray(i);
                    setUpdatedStringArray( i, o);
                    return old;
                }

                // Inserts an empty element at i and then copies o into it, for example add(1, o)
                // on three elements puts the copy at position 1 and shifts the old 1 and 2 to 2
                // and 3.
                @Override
                public void add(int i, UpdatedStringParam o)
                    { insertNewUpdatedString( i).set(o); }

                // Fetching first makes a bad index fail in the getter and gives the caller the
                // element that was removed.
                @Override
                public UpdatedStringParam remove(int i)
                {
                    UpdatedStringParam old = getUpdatedStringArray(i);
                    removeUpdatedString( i);
                    return old;
                }

                // The size is recounted in the store on every call, so it is never cached.
                @Override
                public int size()
                    { return sizeOfUpdatedStringArray(); }
            };
        }
    }
    
    /**
     * Gets array of all "updatedString" elements
     * @deprecated
     */
    @Deprecated
    public UpdatedStringParam[] getUpdatedStringArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Unlike the list view, the array is a snapshot, so elements that are added or removed
            // later do not appear in it.
            java.util.List<UpdatedStringParam> targetList = new java.util.ArrayList<UpdatedStringParam>();
            get_store().find_all_element_users(UPDATEDSTRING_QNAME, targetList);
            // The array is sized from the collected list, so no updatedString children give an
            // empty array rather than null.
            UpdatedStringParam[] result = new UpdatedStringParam[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "updatedString" element
     */
    public UpdatedStringParam getUpdatedStringArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedStringParam target = null;
            target = (UpdatedStringParam)get_store().find_element_user(UPDATEDSTRING_QNAME, i);
            // The store returns null for any i outside 0 to count minus one; with three children,
            // i = 3 lands here.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "updatedString" element
     */
    public int sizeOfUpdatedStringArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only the children that carry this exact qualified name.
            return get_store().count_elements(UPDATEDSTRING_QNAME);
        }
    }
    
    /**
     * Sets array of all "updatedString" element
     */
    public void setUpdatedStringArray(UpdatedStringParam[] updatedStringArray)
    {
        check_orphaned();
        // Replaces the whole updatedString sequence with the contents of the array, adding or
        // removing children so that the count matches its length.
        arraySetterHelper(updatedStringArray, UPDATEDSTRING_QNAME);
    }
    
    /**
     * Sets ith "updatedString" element
     */
    public void setUpdatedStringArray(int i, UpdatedStringParam updatedString)
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedStringParam target = null;
            target = (UpdatedStringParam)get_store().find_element_user(UPDATEDSTRING_QNAME, i);
            if (target == null)
            {
                // An index past the end is an error here rather than an append; use
                // addNewUpdatedString or insertNewUpdatedString to grow the sequence.
                throw new IndexOutOfBoundsException();
            }
            target.set(updatedString);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "updatedString" element
     */
    public UpdatedStringParam insertNewUpdatedString(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedStringParam target = null;
            // The new empty element takes position i, and every existing updatedString at i or
            // later moves up by one.
            target = (UpdatedStringParam)get_store().insert_element_user(UPDATEDSTRING_QNAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "updatedString" element
     */
    public UpdatedStringParam addNewUpdatedString()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedStringParam target = null;
            // The new element is returned empty, so the caller fills it in through the returned
            // object.
            target = (UpdatedStringParam)get_store().add_element_user(UPDATEDSTRING_QNAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "updatedString" element
     */
    public void removeUpdatedString(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The later updatedString children shift down by one, so indexes the caller held from
            // before now point one position further on.
            get_store().remove_element(UPDATEDSTRING_QNAME, i);
        }
    }
    
    /**
     * Gets a List of "additionalString" elements
     */
    public java.util.List<AdditionalStringParam> getAdditionalStringList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A live view over additionalString children that follows the same read-through
            // pattern as the updatedString list.
            return new AbstractList<AdditionalStringParam>()
            {
                @Override
                public AdditionalStringParam get(int i)
                    { return getAdditionalStringArray(i); }

                @Override
                public AdditionalStringParam set(int i, AdditionalStringParam o)
                {
                    // Reading the element before writing means that an invalid i leaves the store
                    // untouched.
                    AdditionalStringParam old = getAdditionalStringArray(i);
                    setAdditionalStringArray( i, o);
                    return old;
                }

                @Override
                public void add(int i, AdditionalStringParam o)
                    { insertNewAdditionalString( i).set(o); }

                @Override
                public AdditionalStringParam remove(int i)
                {
                    AdditionalStringParam old = getAdditionalStringArray(i);
                    removeAdditionalString( i);
                    return old;
                }

                @Override
                public int size()
                    { return sizeOfAdditionalStringArray(); }
            };
        }
    }
    
    /**
     * Gets array of all "additionalString" elements
     * @deprecated
     */
    @Deprecated
    public AdditionalStringParam[] getAdditionalStringArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The children are collected in document order into a fresh list and then copied into
            // a correctly sized array.
            java.util.List<AdditionalStringParam> targetList = new java.util.ArrayList<AdditionalStringParam>();
            get_store().find_all_element_users(ADDITIONALSTRING_QNAME, targetList);
            AdditionalStringParam[] result = new AdditionalStringParam[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "additionalString" element
     */
    public AdditionalStringParam getAdditionalStringArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdditionalStringParam target = null;
            target = (AdditionalStringParam)get_store().find_element_user(ADDITIONALSTRING_QNAME, i);
            if (target == null)
            {
                // Raised both for negative i and for i at or beyond the count.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "additionalString" element
     */
    public int sizeOfAdditionalStringArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ADDITIONALSTRING_QNAME);
        }
    }
    
    /**
     * Sets array of all "additionalString" element
     */
    public void setAdditionalStringArray(AdditionalStringParam[] additionalStringArray)
    {
        check_orphaned();
        // Runs without taking the monitor in this method; the helper does the replacement against
        // the additionalString name.
        arraySetterHelper(additionalStringArray, ADDITIONALSTRING_QNAME);
    }
    
    /**
     * Sets ith "additionalString" element
     */
    public void setAdditionalStringArray(int i, AdditionalStringParam additionalString)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdditionalStringParam target = null;
            target = (AdditionalStringParam)get_store().find_element_user(ADDITIONALSTRING_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(additionalString);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "additionalString" element
     */
    public AdditionalStringParam insertNewAdditionalString(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdditionalStringParam target = null;
            // Positions are counted only among additionalString children; other kinds of children
            // do not affect i.
            target = (AdditionalStringParam)get_store().insert_element_user(ADDITIONALSTRING_QNAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "additionalString" element
     */
    public AdditionalStringParam addNewAdditionalString()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdditionalStringParam target = null;
            target = (AdditionalStringParam)get_store().add_element_user(ADDITIONALSTRING_QNAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "additionalString" element
     */
    public void removeAdditionalString(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the ith additionalString, and the other repeating sequences keep their
            // indexes.
            get_store().remove_element(ADDITIONALSTRING_QNAME, i);
        }
    }
    
    /**
     * Gets a List of "updatedXml" elements
     */
    public java.util.List<UpdatedXmlParam> getUpdatedXmlList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The updatedXml view: its size and contents are taken from the store at the moment
            // each call is made.
            return new AbstractList<UpdatedXmlParam>()
            {
                @Override
                public UpdatedXmlParam get(int i)
                    { return getUpdatedXmlArray(i); }

                @Override
                public UpdatedXmlParam set(int i, UpdatedXmlParam o)
                {
                    UpdatedXmlParam old = getUpdatedXmlArray(i);
                    setUpdatedXmlArray( i, o);
                    return old;
                }

                @Override
                public void add(int i, UpdatedXmlParam o)
                    { insertNewUpdatedXml( i).set(o); }

                @Override
                public UpdatedXmlParam remove(int i)
                {
                    // The removed element is returned to the caller after it has been taken out of
                    // the tree.
                    UpdatedXmlParam old = getUpdatedXmlArray(i);
                    removeUpdatedXml( i);
                    return old;
                }

                @Override
                public int size()
                    { return sizeOfUpdatedXmlArray(); }
            };
        }
    }
    
    /**
     * Gets array of all "updatedXml" elements
     * @deprecated
     */
    @Deprecated
    public UpdatedXmlParam[] getUpdatedXmlArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<UpdatedXmlParam> targetList = new java.util.ArrayList<UpdatedXmlParam>();
            // The children are gathered under the monitor, so the snapshot shows one consistent
            // state of the document.
            get_store().find_all_element_users(UPDATEDXML_QNAME, targetList);
            UpdatedXmlParam[] result = new UpdatedXmlParam[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "updatedXml" element
     */
    public UpdatedXmlParam getUpdatedXmlArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedXmlParam target = null;
            target = (UpdatedXmlParam)get_store().find_element_user(UPDATEDXML_QNAME, i);
            if (target == null)
            {
                // A missing ith updatedXml is reported as an exception, never as null.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "updatedXml" element
     */
    public int sizeOfUpdatedXmlArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(UPDATEDXML_QNAME);
        }
    }
    
    /**
     * Sets array of all "updatedXml" element
     */
    public void setUpdatedXmlArray(UpdatedXmlParam[] updatedXmlArray)
    {
        check_orphaned();
        arraySetterHelper(updatedXmlArray, UPDATEDXML_QNAME);
    }
    
    /**
     * Sets ith "updatedXml" element
     */
    public void setUpdatedXmlArray(int i, UpdatedXmlParam updatedXml)
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedXmlParam target = null;
            target = (UpdatedXmlParam)get_store().find_element_user(UPDATEDXML_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the argument's content over the existing ith element in place.
            target.set(updatedXml);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "updatedXml" element
     */
    public UpdatedXmlParam insertNewUpdatedXml(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedXmlParam target = null;
            target = (UpdatedXmlParam)get_store().insert_element_user(UPDATEDXML_QNAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "updatedXml" element
     */
    public UpdatedXmlParam addNewUpdatedXml()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedXmlParam target = null;
            // Appending always succeeds and adds after the last updatedXml child.
            target = (UpdatedXmlParam)get_store().add_element_user(UPDATEDXML_QNAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "updatedXml" element
     */
    public void removeUpdatedXml(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(UPDATEDXML_QNAME, i);
        }
    }
    
    /**
     * Gets a List of "additionalXml" elements
     */
    public java.util.List<AdditionalXmlParam> getAdditionalXmlList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The additionalXml view: set, add and remove each call the matching indexed method
            // below, which takes the monitor itself.
            return new AbstractList<AdditionalXmlParam>()
            {
                @Override
                public AdditionalXmlParam get(int i)
                    { return getAdditionalXmlArray(i); }

                @Override
                public AdditionalXmlParam set(int i, AdditionalXmlParam o)
                {
                    AdditionalXmlParam old = getAdditionalXmlArray(i);
                    setAdditionalXmlArray( i, o);
                    return old;
                }

                @Override
                public void add(int i, AdditionalXmlParam o)
                    { insertNewAdditionalXml( i).set(o); }

                @Override
                public AdditionalXmlParam remove(int i)
                {
                    AdditionalXmlParam old = getAdditionalXmlArray(i);
                    removeAdditionalXml( i);
                    return old;
                }

                @Override
                public int size()
                    { return sizeOfAdditionalXmlArray(); }
            };
        }
    }
    
    /**
     * Gets array of all "additionalXml" elements
     * @deprecated
     */
    @Deprecated
    public AdditionalXmlParam[] getAdditionalXmlArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<AdditionalXmlParam> targetList = new java.util.ArrayList<AdditionalXmlParam>();
            // Gives an empty array when there are no additionalXml children.
            get_store().find_all_element_users(ADDITIONALXML_QNAME, targetList);
            AdditionalXmlParam[] result = new AdditionalXmlParam[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "additionalXml" element
     */
    public AdditionalXmlParam getAdditionalXmlArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdditionalXmlParam target = null;
            target = (AdditionalXmlParam)get_store().find_element_user(ADDITIONALXML_QNAME, i);
            if (target == null)
            {
                // For example, with no additionalXml children any i, including 0, ends here.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "additionalXml" element
     */
    public int sizeOfAdditionalXmlArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ADDITIONALXML_QNAME);
        }
    }
    
    /**
     * Sets array of all "additionalXml" element
     */
    public void setAdditionalXmlArray(AdditionalXmlParam[] additionalXmlArray)
    {
        check_orphaned();
        // Whole-sequence replacement for additionalXml, done with the same helper as the other
        // three repeating children.
        arraySetterHelper(additionalXmlArray, ADDITIONALXML_QNAME);
    }
    
    /**
     * Sets ith "additionalXml" element
     */
    public void setAdditionalXmlArray(int i, AdditionalXmlParam additionalXml)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdditionalXmlParam target = null;
            target = (AdditionalXmlParam)get_store().find_element_user(ADDITIONALXML_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(additionalXml);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "additionalXml" element
     */
    public AdditionalXmlParam insertNewAdditionalXml(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdditionalXmlParam target = null;
            // The inserted element is returned so that its content can be filled in directly.
            target = (AdditionalXmlParam)get_store().insert_element_user(ADDITIONALXML_QNAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "additionalXml" element
     */
    public AdditionalXmlParam addNewAdditionalXml()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AdditionalXmlParam target = null;
            target = (AdditionalXmlParam)get_store().add_element_user(ADDITIONALXML_QNAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "additionalXml" element
     */
    public void removeAdditionalXml(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later additionalXml children shift down to fill the gap.
            get_store().remove_element(ADDITIONALXML_QNAME, i);
        }
    }
}
