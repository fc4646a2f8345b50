/*
 * Manages a repeating sequence of artifactWarning child elements under one XML node, offering
 * indexed access, counts, insertion, removal and whole-array replacement. The methods work
 * directly on the store, so nothing is cached here. The inner list class turns these indexed
 * methods into a java.util.List view, while the deprecated array getter copies a snapshot instead.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ArtifactWarningType;
import com.bradetec.sonicxq.ArtifactWarningsType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ArtifactWarningsTypeImpl extends XmlComplexContentImpl implements ArtifactWarningsType {
    private static final long serialVersionUID = 1L;

    public ArtifactWarningsTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName ARTIFACTWARNING = new QName("http://www.bradetec.com/sonicxq", "artifactWarning");

    /**
     * The returned list holds no elements of its own; every call on it goes back to the store, so
     * it reflects the current children.
     */
    public List<ArtifactWarningType> getArtifactWarningList() {
        synchronized (monitor()) {
            check_orphaned();
            return new ArtifactWarningList();
        }
    }

    /**
     * Collects all matching children at this moment; later additions or removals in the document
     * do not show up in the returned array.
     */
    @Deprecated
    public ArtifactWarningType[] getArtifactWarningArray() {
        synchronized (monitor()) {
            check_orphaned();
            List<ArtifactWarningType> targetList = new ArrayList<>();
            get_store().find_all_element_users(ARTIFACTWARNING, targetList);
            ArtifactWarningType[] result = new ArtifactWarningType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    public ArtifactWarningType getArtifactWarningArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ArtifactWarningType target = null;
            target = (ArtifactWarningType) get_store().find_element_user(ARTIFACTWARNING, i);
            // The store gives null for an index past the end, which is turned into
            // IndexOutOfBoundsException to match List behaviour.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfArtifactWarningArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(ARTIFACTWARNING);
        }
    }

    /**
     * Replaces the whole sequence with the given elements, so the child count afterwards equals
     * the array length.
     */
    public void setArtifactWarningArray(ArtifactWarningType[] artifactWarningArray) {
        check_orphaned();
        arraySetterHelper(artifactWarningArray, ARTIFACTWARNING);
    }

    public void setArtifactWarningArray(int i, ArtifactWarningType artifactWarning) {
        synchronized (monitor()) {
            check_orphaned();
            ArtifactWarningType target = null;
            target = (ArtifactWarningType) get_store().find_element_user(ARTIFACTWARNING, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // The element at i keeps its position; set overwrites its contents with a copy of the
            // argument.
            target.set(artifactWarning);
        }
    }

    public ArtifactWarningType insertNewArtifactWarning(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ArtifactWarningType target = null;
            // Inserting at i shifts later warnings up by one: with three warnings,
            // insertNewArtifactWarning(1) returns a new empty element at 1, and the old second
            // warning moves to 2.
            target = (ArtifactWarningType) get_store().insert_element_user(ARTIFACTWARNING, i);
            return target;
        }
    }

    public ArtifactWarningType addNewArtifactWarning() {
        synchronized (monitor()) {
            check_orphaned();
            ArtifactWarningType target = null;
            target = (ArtifactWarningType) get_store().add_element_user(ARTIFACTWARNING);
            return target;
        }
    }

    public void removeArtifactWarning(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(ARTIFACTWARNING, i);
        }
    }

    /**
     * AbstractList supplies iteration, add(E) and the rest on top of these five overrides; add(E)
     * calls add(size(), e), which appends through insertNewArtifactWarning.
     */
    private final class ArtifactWarningList extends AbstractList<ArtifactWarningType> {
        @Override
        public ArtifactWarningType get(final int i) {
            return ArtifactWarningsTypeImpl.this.getArtifactWarningArray(i);
        }

        @Override
        public ArtifactWarningType set(final int i, final ArtifactWarningType o) {
            // Fetching old first makes an out-of-range index throw before anything is changed.
            final ArtifactWarningType old = ArtifactWarningsTypeImpl.this.getArtifactWarningArray(i);
            ArtifactWarningsTypeImpl.this.setArtifactWarningArray(i, o);
            return old;
        }

        @Override
        public void add(final int i, final ArtifactWarningType o) {
            ArtifactWarningsTypeImpl.this.insertNewArtifactWarning(i).set(o);
        }

        @Override
        public ArtifactWarningType remove(final int i) {
            final ArtifactWarningType old = ArtifactWarningsTypeImpl.this.getArtifactWarningArray(i);
            ArtifactWarningsTypeImpl.this.removeArtifactWarning(i);
            return old;
        }

        @Override
        public int size() {
            return ArtifactWarningsTypeImpl.this.sizeOfArtifactWarningArray();
        }
    }
}
