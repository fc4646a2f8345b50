/*
 * Binds an element holding a repeated "steps" child, each a step map, and exposes it both through
 * indexed array-style accessors and as a live java.util.List. The list view keeps no copy; every
 * get, set, add, remove and size call goes back to the indexed methods, which take the document
 * monitor and check that the object is still attached before using the XMLBeans store. Positions
 * are indexes among the "steps" children only, in document order.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ItineraryStepMapType;
import com.bradetec.sonicxq.ItineraryStepsMapType;

import java.util.AbstractList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML itineraryStepsMapType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class ItineraryStepsMapTypeImpl extends XmlComplexContentImpl implements ItineraryStepsMapType {
    private static final long serialVersionUID = 1L;

    public ItineraryStepsMapTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName STEPS = new QName("http://www.bradetec.com/sonicxq", "steps");

    /**
     * Gets a List of "steps" elements
     */
    public List<ItineraryStepMapType> getStepsList() {
        // Implements only the five AbstractList hooks; iteration, indexOf and add without an index
        // are inherited and work through get, size and add(int, ...).
        final class StepsList extends AbstractList<ItineraryStepMapType> {
            @Override
            public ItineraryStepMapType get(int i) {
                return ItineraryStepsMapTypeImpl.this.getStepsArray(i);
            }

            @Override
            public ItineraryStepMapType set(int i, ItineraryStepMapType o) {
                // Fetched first so the previous element can be returned and an out-of-range i
                // throws before any write.
                final ItineraryStepMapType old = ItineraryStepsMapTypeImpl.this.getStepsArray(i);
                ItineraryStepsMapTypeImpl.this.setStepsArray(i, o);
                return old;
            }

            @Override
            public void add(int i, ItineraryStepMapType o) {
                // A new empty element is inserted at i and then o's content is copied into it; o
                // itself is not attached to the document.
                ItineraryStepsMapTypeImpl.this.insertNewSteps(i).set(o);
            }

            @Override
            public ItineraryStepMapType remove(int i) {
                // Read before removal so it can be returned; an index with no element throws here
                // and nothing is removed.
                final ItineraryStepMapType old = ItineraryStepsMapTypeImpl.this.getStepsArray(i);
                ItineraryStepsMapTypeImpl.this.removeSteps(i);
                return old;
            }

            @Override
            public int size() {
                return ItineraryStepsMapTypeImpl.this.sizeOfStepsArray();
            }
        }

        // Only construction is locked; each list operation locks again in the method it calls.
        synchronized (monitor()) {
            check_orphaned();
            return new StepsList();
        }
    }

    /**
     * Gets array of all "steps" elements
     *
     * @deprecated
     */
    @Deprecated
    public ItineraryStepMapType[] getStepsArray() {
        synchronized (monitor()) {
            check_orphaned();
            // The array is filled once and does not change when elements are later added or
            // removed.
            java.util.List<ItineraryStepMapType> targetList = new java.util.ArrayList<ItineraryStepMapType>();
            get_store().find_all_element_users(STEPS, targetList);
            ItineraryStepMapType[] result = new ItineraryStepMapType[targetList.size()];
            return targetList.toArray(result);
        }
    }

    /**
     * Gets ith "steps" element
     */
    public ItineraryStepMapType getStepsArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ItineraryStepMapType target = null;
            // Example: with three steps, i = 3 finds nothing, so the next check throws
            // IndexOutOfBoundsException instead of returning null.
            target = (ItineraryStepMapType) get_store().find_element_user(STEPS, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "steps" element
     */
    public int sizeOfStepsArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(STEPS);
        }
    }

    /**
     * Sets array of all "steps" element
     */

    @Override
    public void setStepsArray(ItineraryStepMapType[] stepsArray) {
        check_orphaned();
        // Replaces all "steps" children with the array's entries, in order.
        arraySetterHelper(stepsArray, STEPS);
    }

    /**
     * Sets ith "steps" element
     */
    public void setStepsArray(int i, ItineraryStepMapType steps) {
        synchronized (monitor()) {
            check_orphaned();
            ItineraryStepMapType target = null;
            target = (ItineraryStepMapType) get_store().find_element_user(STEPS, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites element i's content in place; an i equal to the count throws rather than
            // appending.
            target.set(steps);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "steps" element
     */
    public ItineraryStepMapType insertNewSteps(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ItineraryStepMapType target = null;
            // The element currently at i and every one after it move up by one index.
            target = (ItineraryStepMapType) get_store().insert_element_user(STEPS, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "steps" element
     */
    public ItineraryStepMapType addNewSteps() {
        synchronized (monitor()) {
            check_orphaned();
            ItineraryStepMapType target = null;
            // Appended last, so its index equals the previous count.
            target = (ItineraryStepMapType) get_store().add_element_user(STEPS);
            return target;
        }
    }

    /**
     * Removes the ith "steps" element
     */
    public void removeSteps(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later elements move down one index.
            get_store().remove_element(STEPS, i);
        }
    }
}
