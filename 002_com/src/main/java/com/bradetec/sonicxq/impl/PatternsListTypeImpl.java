/*
 * Binds a list element whose content is a run of pattern child elements, each carrying a single
 * match attribute. Apart from the whole-array setter, the accessors lock the document's monitor,
 * call check_orphaned to fail fast if this object was detached, and then address children in the
 * backing store by qualified name and zero-based index. An indexed getter or setter throws
 * IndexOutOfBoundsException when no child exists at that index. The List view holds no elements
 * itself and routes every operation back through these indexed methods, so it always shows the
 * store's current state. PatternImpl gives each child its match accessors.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.PatternsListType;

import java.util.AbstractList;
import java.util.List;

/**
 * An XML complex type.
 */
public class PatternsListTypeImpl extends
        org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements
        PatternsListType {
    private static final long serialVersionUID = 1L;

    public PatternsListTypeImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType);
    }

    /**
     * Namespace-qualified key for the pattern children, shared by every pattern accessor so they
     * all address the same run of children.
     */
    private static final javax.xml.namespace.QName PATTERN = new javax.xml.namespace.QName(
                                                                   "http://www.bradetec.com/sonicxq",
                                                                   "pattern");

    /**
     * Gets a List of "pattern" elements
     */
    public List<PatternsListType.Pattern> getPatternList() {
        // Live view over the pattern children with no copy of its own: get, set, add, remove and
        // size delegate to the outer indexed methods. AbstractList builds add(p) as add(size(),
        // p), so with two patterns list.add(p) calls insertNewPattern(2) and the new pattern lands
        // third.
        final class PatternList extends
                AbstractList<PatternsListType.Pattern> {
            @Override
            public PatternsListType.Pattern get(int i) {
                return PatternsListTypeImpl.this.getPatternArray(i);
            }

            @Override
            public PatternsListType.Pattern set(int i,
                    PatternsListType.Pattern o) {
                // Fetching first checks the index, so a bad i throws before any change is made.
                PatternsListType.Pattern old = PatternsListTypeImpl.this
                        .getPatternArray(i);
                PatternsListTypeImpl.this.setPatternArray(i, o);
                return old;
            }

            @Override
            public void add(int i, PatternsListType.Pattern o) {
                // Inserts an empty pattern at i and fills it from o with set. get(i) then returns
                // the store's new element rather than o.
                PatternsListTypeImpl.this.insertNewPattern(i).set(o);
            }

            @Override
            public PatternsListType.Pattern remove(int i) {
                // Read before removal, because afterwards index i refers to the following pattern.
                // Removing index 0 of A, B leaves B at index 0.
                PatternsListType.Pattern old = PatternsListTypeImpl.this
                        .getPatternArray(i);
                PatternsListTypeImpl.this.removePattern(i);
                return old;
            }

            @Override
            public int size() {
                return PatternsListTypeImpl.this.sizeOfPatternArray();
            }
        }

        // Only the creation of the view is locked. Each later view call takes the lock again
        // through the outer method it calls.
        synchronized (monitor()) {
            check_orphaned();
            return new PatternList();
        }
    }

    /**
     * Gets array of all "pattern" elements
     * 
     * @deprecated
     */
    @Deprecated
    public PatternsListType.Pattern[] getPatternArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Collects every pattern child into a fresh list and copies it into an array of that
            // size. The array is a snapshot whose length does not follow later inserts or
            // removals.
            java.util.List<PatternsListType.Pattern> targetList = new java.util.ArrayList<PatternsListType.Pattern>();
            get_store().find_all_element_users(PATTERN, targetList);
            PatternsListType.Pattern[] result = new PatternsListType.Pattern[targetList
                    .size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "pattern" element
     */
    public PatternsListType.Pattern getPatternArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            PatternsListType.Pattern target = null;
            // A null result means there is no ith pattern, and it is reported as
            // IndexOutOfBoundsException.
            target = (PatternsListType.Pattern) get_store()
                    .find_element_user(PATTERN, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "pattern" element
     */
    public int sizeOfPatternArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Recounted from the store on every call.
            return get_store().count_elements(PATTERN);
        }
    }

    /**
     * Sets array of all "pattern" element WARNING: This method is not
     * atomicaly synchronized.
     */
    public void setPatternArray(PatternsListType.Pattern[] patternArray) {
        check_orphaned();
        // Replaces the whole run of pattern children so that afterwards there is one per array
        // entry.
        arraySetterHelper(patternArray, PATTERN);
    }

    /**
     * Sets ith "pattern" element
     */
    public void setPatternArray(int i, PatternsListType.Pattern pattern) {
        synchronized (monitor()) {
            check_orphaned();
            PatternsListType.Pattern target = null;
            target = (PatternsListType.Pattern) get_store()
                    .find_element_user(PATTERN, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the pattern already at i in place. It cannot grow the list, since a
            // missing index throws above.
            target.set(pattern);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "pattern"
     * element
     */
    public PatternsListType.Pattern insertNewPattern(int i) {
        synchronized (monitor()) {
            check_orphaned();
            PatternsListType.Pattern target = null;
            // Creates an empty pattern at i and shifts those at i and above up by one. A, B with
            // an insert at 1 becomes A, new, B.
            target = (PatternsListType.Pattern) get_store()
                    .insert_element_user(PATTERN, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "pattern"
     * element
     */
    public PatternsListType.Pattern addNewPattern() {
        synchronized (monitor()) {
            check_orphaned();
            PatternsListType.Pattern target = null;
            // Appends the new empty pattern after the last one, which matches
            // insertNewPattern(sizeOfPatternArray()).
            target = (PatternsListType.Pattern) get_store()
                    .add_element_user(PATTERN);
            return target;
        }
    }

    /**
     * Removes the ith "pattern" element
     */
    public void removePattern(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later patterns move down one index, so a forward loop that removes must not advance
            // its index after a removal.
            get_store().remove_element(PATTERN, i);
        }
    }

    /**
     * An XML pattern(@http://www.bradetec.com/sonicxq).
     * 
     * This is a complex type.
     */
    public static class PatternImpl extends
            org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements
            PatternsListType.Pattern {
        private static final long serialVersionUID = 1L;

        /**
         * Holds one match attribute. Unlike url in the params types, match has no isSet or unset
         * method, so once set it can only be overwritten.
         */
        public PatternImpl(org.apache.xmlbeans.SchemaType sType) {
            super(sType);
        }

        /**
         * Empty namespace makes match an unqualified attribute, unlike the qualified pattern
         * element name.
         */
        private static final javax.xml.namespace.QName MATCH = new javax.xml.namespace.QName(
                                                                     "",
                                                                     "match");

        /**
         * Gets the "match" attribute
         */
        public java.lang.String getMatch() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .find_attribute_user(MATCH);
                // An absent match attribute yields null rather than an empty string.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "match" attribute
         */
        public org.apache.xmlbeans.XmlString xgetMatch() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed attribute object, or null when absent. It never creates the attribute.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(MATCH);
                return target;
            }
        }

        /**
         * Sets the "match" attribute
         */
        public void setMatch(java.lang.String match) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create: the first call adds the attribute and later calls overwrite it,
                // so there is never more than one.
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .find_attribute_user(MATCH);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue) get_store()
                            .add_attribute_user(MATCH);
                }
                target.setStringValue(match);
            }
        }

        /**
         * Sets (as xml) the "match" attribute
         */
        public void xsetMatch(org.apache.xmlbeans.XmlString match) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed-value form of setMatch, copying the XmlString value with set into the
                // attribute found or created.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(MATCH);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(MATCH);
                }
                target.set(match);
            }
        }
    }
}
