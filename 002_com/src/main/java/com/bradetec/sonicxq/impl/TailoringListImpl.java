/*
 * Models a tailoring log record with four optional single children: updated artifacts, artifacts
 * not in the map, artifacts not in the archive, and artifact warnings. Each child has the same
 * five operations: get, test, set, append and remove, all keyed by one qualified name and working
 * at index 0. Reads and appends hold the store's monitor and call check_orphaned first; setters
 * delegate to the XMLBeans singleton setter helper. Nothing stops a second copy of a child from
 * being appended, so callers that want one child should use set rather than addNew.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ArtifactWarningsType;
import com.bradetec.sonicxq.ArtifactsNotInArchiveType;
import com.bradetec.sonicxq.ArtifactsNotInMapType;
import com.bradetec.sonicxq.TailoringList;
import com.bradetec.sonicxq.UpdatedArtifactsType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML TailoringList(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class TailoringListImpl extends XmlComplexContentImpl implements TailoringList
{
    private static final long serialVersionUID = 1L;
    
    public TailoringListImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Names of the four children; each accessor group below matches only its own name, so the
     * groups never affect one another.
     */
    private static final QName UPDATEDARTIFACTS$0 = 
        new QName("http://www.bradetec.com/sonicxq","updatedArtifacts");
    private static final QName ARTIFACTSNOTINMAP$2 = 
        new QName("http://www.bradetec.com/sonicxq","artifactsNotInMap");
    private static final QName ARTIFACTSNOTINARCHIVE$4 = 
        new QName("http://www.bradetec.com/sonicxq","artifactsNotInArchive");
    private static final QName ARTIFACTWARNINGS$6 = 
        new QName("http://www.bradetec.com/sonicxq","artifactWarnings");
    
    
    /**
     * Gets the "updatedArtifacts" element
     */
    public UpdatedArtifactsType getUpdatedArtifacts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedArtifactsType target = null;
            // An absent child yields null. If addNew has put more than one child there, only the
            // first is returned.
            target = (UpdatedArtifactsType)get_store().find_element_user(UPDATEDARTIFACTS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "updatedArtifacts" element
     */
    public boolean isSetUpdatedArtifacts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Any count above zero is reported as set, including when extra copies were appended.
            return get_store().count_elements(UPDATEDARTIFACTS$0) != 0;
        }
    }
    
    /**
     * Sets the "updatedArtifacts" element
     */
    public void setUpdatedArtifacts(UpdatedArtifactsType updatedArtifacts)
    {
        // The helper's singleton mode writes into the child at index 0 and creates it when
        // missing, so repeated calls leave one child instead of appending.
        generatedSetterHelperImpl(updatedArtifacts, UPDATEDARTIFACTS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "updatedArtifacts" element
     */
    public UpdatedArtifactsType addNewUpdatedArtifacts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            UpdatedArtifactsType target = null;
            // Appends without checking for an existing child, so calling it twice gives two
            // updatedArtifacts elements, while the getter and setter keep working on the first.
            target = (UpdatedArtifactsType)get_store().add_element_user(UPDATEDARTIFACTS$0);
            return target;
        }
    }
    
    /**
     * Unsets the "updatedArtifacts" element
     */
    public void unsetUpdatedArtifacts()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first matching child; extra appended copies remain, so
            // isSetUpdatedArtifacts can still be true afterwards.
            get_store().remove_element(UPDATEDARTIFACTS$0, 0);
        }
    }
    
    /**
     * Gets the "artifactsNotInMap" element
     */
    public ArtifactsNotInMapType getArtifactsNotInMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ArtifactsNotInMapType target = null;
            // Same lookup as for updatedArtifacts: null when absent, otherwise the first
            // artifactsNotInMap child.
            target = (ArtifactsNotInMapType)get_store().find_element_user(ARTIFACTSNOTINMAP$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "artifactsNotInMap" element
     */
    public boolean isSetArtifactsNotInMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(ARTIFACTSNOTINMAP$2) != 0;
        }
    }
    
    /**
     * Sets the "artifactsNotInMap" element
     */
    public void setArtifactsNotInMap(ArtifactsNotInMapType artifactsNotInMap)
    {
        // Overwrites the existing first artifactsNotInMap child with the argument's contents, or
        // adds one when none exists.
        generatedSetterHelperImpl(artifactsNotInMap, ARTIFACTSNOTINMAP$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "artifactsNotInMap" element
     */
    public ArtifactsNotInMapType addNewArtifactsNotInMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ArtifactsNotInMapType target = null;
            // Adds a new empty child even if one is already present, which makes the element
            // repeat.
            target = (ArtifactsNotInMapType)get_store().add_element_user(ARTIFACTSNOTINMAP$2);
            return target;
        }
    }
    
    /**
     * Unsets the "artifactsNotInMap" element
     */
    public void unsetArtifactsNotInMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only index 0 is removed, so a second appended copy then becomes the one the getter
            // returns.
            get_store().remove_element(ARTIFACTSNOTINMAP$2, 0);
        }
    }
    
    /**
     * Gets the "artifactsNotInArchive" element
     */
    public ArtifactsNotInArchiveType getArtifactsNotInArchive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ArtifactsNotInArchiveType target = null;
            // Returns the first artifactsNotInArchive child, or null when the store holds none
            // under this name.
            target = (ArtifactsNotInArchiveType)get_store().find_element_user(ARTIFACTSNOTINARCHIVE$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "artifactsNotInArchive" element
     */
    public boolean isSetArtifactsNotInArchive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True for one child or several, since only zero counts as unset.
            return get_store().count_elements(ARTIFACTSNOTINARCHIVE$4) != 0;
        }
    }
    
    /**
     * Sets the "artifactsNotInArchive" element
     */
    public void setArtifactsNotInArchive(ArtifactsNotInArchiveType artifactsNotInArchive)
    {
        generatedSetterHelperImpl(artifactsNotInArchive, ARTIFACTSNOTINARCHIVE$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "artifactsNotInArchive" element
     */
    public ArtifactsNotInArchiveType addNewArtifactsNotInArchive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ArtifactsNotInArchiveType target = null;
            // The returned empty child is live in the store, so filling it in updates the document
            // directly.
            target = (ArtifactsNotInArchiveType)get_store().add_element_user(ARTIFACTSNOTINARCHIVE$4);
            return target;
        }
    }
    
    /**
     * Unsets the "artifactsNotInArchive" element
     */
    public void unsetArtifactsNotInArchive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing the first child shifts any later artifactsNotInArchive copy down to index
            // 0.
            get_store().remove_element(ARTIFACTSNOTINARCHIVE$4, 0);
        }
    }
    
    /**
     * Gets the "artifactWarnings" element
     */
    public ArtifactWarningsType getArtifactWarnings()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ArtifactWarningsType target = null;
            // Returns null rather than throwing when no artifactWarnings child exists, unlike the
            // indexed getters of list-valued types.
            target = (ArtifactWarningsType)get_store().find_element_user(ARTIFACTWARNINGS$6, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "artifactWarnings" element
     */
    public boolean isSetArtifactWarnings()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts only artifactWarnings children, whatever the other three children hold.
            return get_store().count_elements(ARTIFACTWARNINGS$6) != 0;
        }
    }
    
    /**
     * Sets the "artifactWarnings" element
     */
    public void setArtifactWarnings(ArtifactWarningsType artifactWarnings)
    {
        // Copies the argument into position 0 instead of attaching the given object, so later
        // changes to the argument are not seen here.
        generatedSetterHelperImpl(artifactWarnings, ARTIFACTWARNINGS$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "artifactWarnings" element
     */
    public ArtifactWarningsType addNewArtifactWarnings()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ArtifactWarningsType target = null;
            // Appending is not guarded by isSetArtifactWarnings, so check it first to keep a
            // single warnings child.
            target = (ArtifactWarningsType)get_store().add_element_user(ARTIFACTWARNINGS$6);
            return target;
        }
    }
    
    /**
     * Unsets the "artifactWarnings" element
     */
    public void unsetArtifactWarnings()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Leaves the other three children untouched; only the first artifactWarnings child is
            // removed.
            get_store().remove_element(ARTIFACTWARNINGS$6, 0);
        }
    }
}
