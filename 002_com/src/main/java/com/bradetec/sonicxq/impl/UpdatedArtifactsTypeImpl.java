/*
 * Wraps an element whose only content is a repeating updatedArtifact child, each of which is an
 * UpdatedArtifactType. It offers a live List view, an array snapshot, indexed get and set, insert,
 * append, remove and count, all driven by the XMLBeans store that the base class holds. Each
 * method checks for orphaning, and all but the whole-array setter work while holding the
 * document's monitor.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.UpdatedArtifactType;
import com.bradetec.sonicxq.UpdatedArtifactsType;

import java.util.AbstractList;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Implementation of the UpdatedArtifactsType complex type.
 */
public class UpdatedArtifactsTypeImpl extends XmlComplexContentImpl implements UpdatedArtifactsType
{
    private static final long serialVersionUID = 1L;
    
    public UpdatedArtifactsTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Only children with this namespace and local name are counted as artifacts.
     */
    private static final QName UPDATEDARTIFACT_QNAME = new QName("http://www.bradetec.com/sonicxq", "updatedArtifact");
    
    /**
     * Gets a List of "updatedArtifact" elements
     */
    public java.util.List<UpdatedArtifactType> getUpdatedArtifactList()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A read-through view in which each list call queries the store again, so it follows
            // later inserts and removals.
            return new AbstractList<UpdatedArtifactType>()
            {
                @Override
                public UpdatedArtifactType get(int i)
                    { return getUpdatedArtifactArray(i); }

                @Override
                public UpdatedArtifactType set(int i, UpdatedArtifactType o)
                {
                    UpdatedArtifactType old = getUpdatedArtifactArray(i);
                    setUpdatedArtifactArray( i, o);
                    return old;
                }

                @Override
                public void add(int i, UpdatedArtifactType o)
                    { insertNewUpdatedArtifact( i).set(o); }

                @Override
                public UpdatedArtifactType remove(int i)
                {
                    UpdatedArtifactType old = getUpdatedArtifactArray(i);
                    removeUpdatedArtifact( i);
                    return old;
                }

                @Override
                public int size()
                    { return sizeOfUpdatedArtifactArray(); }
            };
        }
    }
    
    /**
     * Gets array of all "updatedArtifact" elements
     * @deprecated
     */
    @Deprecated
    public UpdatedArtifactType[] getUpdatedArtifactArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List<UpdatedArtifactType> targetList = new java.util.ArrayList<UpdatedArtifactType>();
            // Fills the list in document order; the resulting array does not follow later changes.
            get_store().find_all_element_users(UPDATEDARTIFACT_QNAME, targetList);
            UpdatedArtifactType[] result = new UpdatedArtifactType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "updatedArtifact" element
     */
    public UpdatedArtifactType getUpdatedArtifactArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedArtifactType target = null;
            target = (UpdatedArtifactType)get_store().find_element_user(UPDATEDARTIFACT_QNAME, i);
            if (target == null)
            {
                // An out-of-range index, for example i = 2 when there are two artifacts, gives
                // IndexOutOfBoundsException.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "updatedArtifact" element
     */
    public int sizeOfUpdatedArtifactArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(UPDATEDARTIFACT_QNAME);
        }
    }
    
    /**
     * Sets array of all "updatedArtifact" element
     */
    public void setUpdatedArtifactArray(UpdatedArtifactType[] updatedArtifactArray)
    {
        check_orphaned();
        // Replaces every updatedArtifact child so that the sequence matches the array.
        arraySetterHelper(updatedArtifactArray, UPDATEDARTIFACT_QNAME);
    }
    
    /**
     * Sets ith "updatedArtifact" element
     */
    public void setUpdatedArtifactArray(int i, UpdatedArtifactType updatedArtifact)
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedArtifactType target = null;
            target = (UpdatedArtifactType)get_store().find_element_user(UPDATEDARTIFACT_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the content of the existing ith artifact rather than swapping in the
            // given object.
            target.set(updatedArtifact);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "updatedArtifact" element
     */
    public UpdatedArtifactType insertNewUpdatedArtifact(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedArtifactType target = null;
            // Existing artifacts at position i and beyond each move up by one.
            target = (UpdatedArtifactType)get_store().insert_element_user(UPDATEDARTIFACT_QNAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "updatedArtifact" element
     */
    public UpdatedArtifactType addNewUpdatedArtifact()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedArtifactType target = null;
            target = (UpdatedArtifactType)get_store().add_element_user(UPDATEDARTIFACT_QNAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "updatedArtifact" element
     */
    public void removeUpdatedArtifact(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing an artifact takes its whole subtree with it.
            get_store().remove_element(UPDATEDARTIFACT_QNAME, i);
        }
    }
}
