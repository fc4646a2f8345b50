/*
 * Exposes the repeated artifactNotInMap child elements of an Apache XMLBeans object in two ways:
 * as indexed accessors and as a live java.util.List view. Most accessors lock the shared monitor()
 * object and call check_orphaned() before they read or edit the store's ordered run of
 * artifactNotInMap children by position. The list view holds no copy of its own. Its get, set,
 * add, remove and size methods call back into the indexed methods, so a change made through either
 * path shows up in the other. Indexes are zero-based, and reading or replacing a position that
 * holds no element throws IndexOutOfBoundsException.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ArtifactsNotFoundType;
import com.bradetec.sonicxq.ArtifactsNotInMapType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ArtifactsNotInMapTypeImpl extends XmlComplexContentImpl implements ArtifactsNotInMapType
{
    private static final long serialVersionUID = 1L;
    
    public ArtifactsNotInMapTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Every store lookup in this class uses this element name. It selects only artifactNotInMap
     * children, so other children of the same parent are never counted or indexed.
     */
    private static final QName ARTIFACTNOTINMAP$0 = new QName("http://www.bradetec.com/sonicxq", "artifactNotInMap");
    
    
    /**
     * Gets a List of "artifactNotInMap" elements
     */
    public List<ArtifactsNotFoundType> getArtifactNotInMapList()
    {
        // AbstractList supplies iteration, add(o), indexOf and the other members on top of these
        // five methods. For example, add(o) on a list of size 3 becomes add(3, o), which appends a
        // new element at the end of the run.
        final class ArtifactNotInMapList extends AbstractList<ArtifactsNotFoundType>
        {
            public ArtifactsNotFoundType get(int i)
                { return ArtifactsNotInMapTypeImpl.this.getArtifactNotInMapArray(i); }
            
            public ArtifactsNotFoundType set(int i, ArtifactsNotFoundType o)
            {
                ArtifactsNotFoundType old = ArtifactsNotInMapTypeImpl.this.getArtifactNotInMapArray(i);
                ArtifactsNotInMapTypeImpl.this.setArtifactNotInMapArray(i, o);
                return old;
            }
            
            /**
             * A new empty element is inserted at position i first, and its content is then set
             * from o. o itself is not placed into the store.
             */
            public void add(int i, ArtifactsNotFoundType o)
                { ArtifactsNotInMapTypeImpl.this.insertNewArtifactNotInMap(i).set(o); }
            
            public ArtifactsNotFoundType remove(int i)
            {
                // The old element is read before removal because, once it is gone, index i refers
                // to the following element, or to nothing if it was the last.
                ArtifactsNotFoundType old = ArtifactsNotInMapTypeImpl.this.getArtifactNotInMapArray(i);
                ArtifactsNotInMapTypeImpl.this.removeArtifactNotInMap(i);
                return old;
            }
            
            public int size()
                { return ArtifactsNotInMapTypeImpl.this.sizeOfArtifactNotInMapArray(); }
            
        }
        
        // The returned view is built under the lock, but each later call on it takes the lock
        // again through the indexed method it delegates to.
        synchronized (monitor())
        {
            check_orphaned();
            return new ArtifactNotInMapList();
        }
    }
    
    /**
     * Gets array of all "artifactNotInMap" elements
     * @deprecated
     */
    public ArtifactsNotFoundType[] getArtifactNotInMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List<ArtifactsNotFoundType> targetList = new ArrayList<ArtifactsNotFoundType>();
            // Collects the matching children in document order. If there are none, the result is
            // an empty array rather than null.
            get_store().find_all_element_users(ARTIFACTNOTINMAP$0, targetList);
            ArtifactsNotFoundType[] result = new ArtifactsNotFoundType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "artifactNotInMap" element
     */
    public ArtifactsNotFoundType getArtifactNotInMapArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ArtifactsNotFoundType target = null;
            // find_element_user yields null when there is no child at i. For example, with 2
            // children, index 2 gives null, which is turned into IndexOutOfBoundsException.
            target = (ArtifactsNotFoundType)get_store().find_element_user(ARTIFACTNOTINMAP$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "artifactNotInMap" element
     */
    public int sizeOfArtifactNotInMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ARTIFACTNOTINMAP$0);
        }
    }
    
    /**
     * Sets array of all "artifactNotInMap" element
     */
    public void setArtifactNotInMapArray(ArtifactsNotFoundType[] artifactNotInMapArray)
    {
        check_orphaned();
        // Replaces the whole run of artifactNotInMap children with the given array through the
        // library helper.
        arraySetterHelper(artifactNotInMapArray, ARTIFACTNOTINMAP$0);
    }
    
    /**
     * Sets ith "artifactNotInMap" element
     */
    public void setArtifactNotInMapArray(int i, ArtifactsNotFoundType artifactNotInMap)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ArtifactsNotFoundType target = null;
            // Only an existing element can be replaced. Unlike insertNew or addNew, this never
            // grows the run, so i must be below sizeOfArtifactNotInMapArray().
            target = (ArtifactsNotFoundType)get_store().find_element_user(ARTIFACTNOTINMAP$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(artifactNotInMap);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "artifactNotInMap" element
     */
    public ArtifactsNotFoundType insertNewArtifactNotInMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ArtifactsNotFoundType target = null;
            // Returns the freshly inserted empty element so that the caller can fill it in place.
            target = (ArtifactsNotFoundType)get_store().insert_element_user(ARTIFACTNOTINMAP$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "artifactNotInMap" element
     */
    public ArtifactsNotFoundType addNewArtifactNotInMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ArtifactsNotFoundType target = null;
            // Appends after the last existing artifactNotInMap child, so the new element's index
            // equals the previous size.
            target = (ArtifactsNotFoundType)get_store().add_element_user(ARTIFACTNOTINMAP$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "artifactNotInMap" element
     */
    public void removeArtifactNotInMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later elements shift down by one, so indexes the caller obtained earlier may no
            // longer point to the same element.
            get_store().remove_element(ARTIFACTNOTINMAP$0, i);
        }
    }
}
