/*
 * Manages a repeating sequence of artifactNotInArchive child elements, each typed as
 * ArtifactsNotFoundType, under one XML node. The methods check the node is still attached and then
 * work straight on the store by index. An inner list class exposes them as a live java.util.List,
 * while the deprecated array getter returns a snapshot.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ArtifactsNotFoundType;
import com.bradetec.sonicxq.ArtifactsNotInArchiveType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ArtifactsNotInArchiveTypeImpl extends XmlComplexContentImpl implements ArtifactsNotInArchiveType {
    private static final long serialVersionUID = 1L;

    public ArtifactsNotInArchiveTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Each element here reuses the ArtifactsNotFoundType shape, so it carries its own type and its
     * own list of names.
     */
    private static final QName ARTIFACTNOTINARCHIVE = new QName("http://www.bradetec.com/sonicxq",
            "artifactNotInArchive");

    public List<ArtifactsNotFoundType> getArtifactNotInArchiveList() {
        synchronized (monitor()) {
            check_orphaned();
            // The list reads through to the store on every call, so its size and contents follow
            // later edits made by any method here.
            return new ArtifactNotInArchiveList();
        }
    }

    @Deprecated
    public ArtifactsNotFoundType[] getArtifactNotInArchiveArray() {
        synchronized (monitor()) {
            check_orphaned();
            List<ArtifactsNotFoundType> targetList = new ArrayList<>();
            // Copies the current children into a new array; later changes to the sequence do not
            // change which entries the array holds.
            get_store().find_all_element_users(ARTIFACTNOTINARCHIVE, targetList);
            ArtifactsNotFoundType[] result = new ArtifactsNotFoundType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    public ArtifactsNotFoundType getArtifactNotInArchiveArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ArtifactsNotFoundType target = null;
            target = (ArtifactsNotFoundType) get_store().find_element_user(ARTIFACTNOTINARCHIVE, i);
            if (target == null) {
                // An index outside 0 to size minus one finds no element and becomes
                // IndexOutOfBoundsException.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfArtifactNotInArchiveArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(ARTIFACTNOTINARCHIVE);
        }
    }

    public void setArtifactNotInArchiveArray(ArtifactsNotFoundType[] artifactNotInArchiveArray) {
        check_orphaned();
        // Replaces the entire sequence, so afterwards the element count equals the array length.
        arraySetterHelper(artifactNotInArchiveArray, ARTIFACTNOTINARCHIVE);
    }

    public void setArtifactNotInArchiveArray(int i, ArtifactsNotFoundType artifactNotInArchive) {
        synchronized (monitor()) {
            check_orphaned();
            ArtifactsNotFoundType target = null;
            target = (ArtifactsNotFoundType) get_store().find_element_user(ARTIFACTNOTINARCHIVE, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Copies the argument's content into the existing element at i; the argument object is
            // not attached to the document.
            target.set(artifactNotInArchive);
        }
    }

    public ArtifactsNotFoundType insertNewArtifactNotInArchive(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ArtifactsNotFoundType target = null;
            // Inserting shifts later entries up: with two entries, inserting at 0 puts a new empty
            // element first, and the old first entry moves to index 1.
            target = (ArtifactsNotFoundType) get_store().insert_element_user(ARTIFACTNOTINARCHIVE, i);
            return target;
        }
    }

    public ArtifactsNotFoundType addNewArtifactNotInArchive() {
        synchronized (monitor()) {
            check_orphaned();
            ArtifactsNotFoundType target = null;
            target = (ArtifactsNotFoundType) get_store().add_element_user(ARTIFACTNOTINARCHIVE);
            return target;
        }
    }

    public void removeArtifactNotInArchive(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later entries shift down by one after removal.
            get_store().remove_element(ARTIFACTNOTINARCHIVE, i);
        }
    }

    /**
     * AbstractList supplies iteration and add(E), which calls add(size(), e) and so appends
     * through insertNewArtifactNotInArchive.
     */
    private final class ArtifactNotInArchiveList extends AbstractList<ArtifactsNotFoundType> {
        @Override
        public ArtifactsNotFoundType get(final int i) {
            return ArtifactsNotInArchiveTypeImpl.this.getArtifactNotInArchiveArray(i);
        }

        @Override
        public ArtifactsNotFoundType set(final int i, final ArtifactsNotFoundType o) {
            final ArtifactsNotFoundType old = ArtifactsNotInArchiveTypeImpl.this.getArtifactNotInArchiveArray(i);
            ArtifactsNotInArchiveTypeImpl.this.setArtifactNotInArchiveArray(i, o);
            return old;
        }

        @Override
        public void add(final int i, final ArtifactsNotFoundType o) {
            // The new element is placed at i first and then filled by copying o, so o stays
            // separate from the document.
            ArtifactsNotInArchiveTypeImpl.this.insertNewArtifactNotInArchive(i).set(o);
        }

        @Override
        public ArtifactsNotFoundType remove(final int i) {
            // old is fetched before removal, so an invalid index throws without changing anything,
            // and the removed entry can be returned.
            final ArtifactsNotFoundType old = ArtifactsNotInArchiveTypeImpl.this.getArtifactNotInArchiveArray(i);
            ArtifactsNotInArchiveTypeImpl.this.removeArtifactNotInArchive(i);
            return old;
        }

        @Override
        public int size() {
            return ArtifactsNotInArchiveTypeImpl.this.sizeOfArtifactNotInArchiveArray();
        }
    }
}
