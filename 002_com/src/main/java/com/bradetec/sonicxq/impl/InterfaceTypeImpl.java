/*
 * Binds an XML interface element to Java: an optional single "types" child, a repeated "operation"
 * child and a "name" attribute, with further members inherited from DocumentedImpl. No values are
 * kept in fields; each getter and setter reads or writes the XMLBeans store behind the object,
 * looking children up by the qualified names declared below. Most methods hold the document's
 * monitor and call check_orphaned first, so a detached object fails before the store is touched.
 * The list returned by getOperationList is a live view whose methods call back into the indexed
 * operation methods.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.InterfaceType;
import com.bradetec.sonicxq.OperationType;
import com.bradetec.sonicxq.TypesType;

import javax.xml.namespace.QName;

/**
 * An XML interfaceType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class InterfaceTypeImpl extends DocumentedImpl implements InterfaceType {
    private static final long serialVersionUID = 1L;

    public InterfaceTypeImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType);
    }

    /**
     * Children are looked up by these qualified names, so changing the namespace or local part
     * changes which stored elements are found.
     */
    private static final QName TYPES = new QName("http://www.bradetec.com/sonicxq", "types");
    private static final QName OPERATION = new QName("http://www.bradetec.com/sonicxq", "operation");
    private static final QName NAME = new QName("", "name");

    /**
     * Gets the "types" element.
     *
     * @return the wrapped value or {@code null} when not set
     */
    public TypesType getTypes() {
        synchronized (monitor()) {
            check_orphaned();
            TypesType target = null;
            // Index 0 selects the first "types" child; when there is none the store yields null,
            // which is returned as is.
            target = (TypesType) get_store().find_element_user(TYPES, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Whether the "types" element is set.
     *
     * @return {@code false} when not set
     */
    public boolean isSetTypes() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts matching children instead of fetching one, so any count above zero reports
            // the element as set.
            return get_store().count_elements(TYPES) != 0;
        }
    }

    /**
     * Sets the "types" element.
     *
     * @param types the value to set
     */
    public void setTypes(TypesType types) {
        generatedSetterHelperImpl(types, TYPES, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "types" element.
     *
     * @return the new wrapped value
     */
    public TypesType addNewTypes() {
        synchronized (monitor()) {
            check_orphaned();
            TypesType target = null;
            // Appends even when a "types" element already exists, so two calls leave two elements,
            // and getTypes still returns the first.
            target = (TypesType) get_store().add_element_user(TYPES);
            return target;
        }
    }

    /**
     * Unsets the "types" element.
     */
    public void unsetTypes() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first "types" element, at index 0.
            get_store().remove_element(TYPES, 0);
        }
    }

    /**
     * Gets a List of "operation" elements
     */
    public java.util.List<OperationType> getOperationList() {
        // Holds no elements of its own: each method forwards to the outer object's indexed
        // operation methods, so the view always reflects the current store, including changes made
        // through other accessors.
        final class OperationList extends java.util.AbstractList<OperationType> {
            public OperationType get(int i) {
                return InterfaceTypeImpl.this.getOperationArray(i);
            }

            public OperationType set(int i, OperationType o) {
                // Fetching first lets the previous element be returned, and makes an out-of-range
                // index throw IndexOutOfBoundsException before anything is written.
                final OperationType old = InterfaceTypeImpl.this.getOperationArray(i);
                InterfaceTypeImpl.this.setOperationArray(i, o);
                return old;
            }

            public void add(int i, OperationType o) {
                // Inserts an empty "operation" at index i, moving later ones up, then copies o's
                // content into it; AbstractList.add(o) reaches this with i equal to size(), which
                // appends.
                InterfaceTypeImpl.this.insertNewOperation(i).set(o);
            }

            public OperationType remove(int i) {
                // Read before removal so the removed element can be returned; an index with no
                // element throws here and nothing is removed.
                final OperationType old = InterfaceTypeImpl.this.getOperationArray(i);
                InterfaceTypeImpl.this.removeOperation(i);
                return old;
            }

            public int size() {
                return InterfaceTypeImpl.this.sizeOfOperationArray();
            }
        }

        // Only construction is guarded; each later list call takes the monitor again in the method
        // it forwards to.
        synchronized (monitor()) {
            check_orphaned();
            return new OperationList();
        }
    }

    /**
     * Gets array of all "operation" elements
     *
     * @deprecated
     */
    @Deprecated
    public OperationType[] getOperationArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Copies the current elements into a new array in document order; the array does not
            // follow later inserts or removals.
            java.util.List<OperationType> targetList = new java.util.ArrayList<OperationType>();
            get_store().find_all_element_users(OPERATION, targetList);
            OperationType[] result = new OperationType[targetList.size()];
            return targetList.toArray(result);
        }
    }

    /**
     * Gets ith "operation" element
     */
    public OperationType getOperationArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            OperationType target = null;
            // For example, with two operations, i = 2 finds nothing and throws
            // IndexOutOfBoundsException instead of returning null.
            target = (OperationType) get_store().find_element_user(OPERATION, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "operation" element
     */
    public int sizeOfOperationArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(OPERATION);
        }
    }

    /**
     * Sets array of all "operation" element
     */

    @Override
    public void setOperationArray(OperationType[] operationArray) {
        check_orphaned();
        // Replaces the whole set of "operation" children with the array's entries, so the element
        // count afterwards matches the array's length.
        arraySetterHelper(operationArray, OPERATION);
    }

    /**
     * Sets ith "operation" element
     */
    public void setOperationArray(int i, OperationType operation) {
        synchronized (monitor()) {
            check_orphaned();
            OperationType target = null;
            target = (OperationType) get_store().find_element_user(OPERATION, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the existing element's content in place rather than attaching the passed
            // object; an i equal to the count throws instead of appending.
            target.set(operation);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "operation" element
     */
    public OperationType insertNewOperation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            OperationType target = null;
            // Inserts before the element currently at i, so that element and every one after it
            // move up one index.
            target = (OperationType) get_store().insert_element_user(OPERATION, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "operation" element
     */
    public OperationType addNewOperation() {
        synchronized (monitor()) {
            check_orphaned();
            OperationType target = null;
            // Appended after every existing "operation", so the new element's index equals the
            // previous count.
            target = (OperationType) get_store().add_element_user(OPERATION);
            return target;
        }
    }

    /**
     * Removes the ith "operation" element
     */
    public void removeOperation(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later operations shift down one index, so a loop removing by index must account for
            // the shift.
            get_store().remove_element(OPERATION, i);
        }
    }

    /**
     * Gets the "name" attribute
     */
    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(NAME);
            // An absent attribute yields null rather than a default value.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "name" attribute
     */
    public org.apache.xmlbeans.XmlString xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(NAME);
            // Returns the typed attribute node itself, or null when the attribute is absent.
            return target;
        }
    }

    /**
     * Whether the "name" attribute is set
     */
    public boolean isSetName() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(NAME) != null;
        }
    }

    /**
     * Sets the "name" attribute
     */
    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(NAME);
            // Find-or-create keeps a single "name" attribute: the first call adds it and later
            // calls overwrite its value.
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(NAME);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(org.apache.xmlbeans.XmlString name) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(NAME);
            // Same find-or-create as setName, but copies a typed XmlString instead of a plain
            // string.
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(NAME);
            }
            target.set(name);
        }
    }

    /**
     * Unsets the "name" attribute
     */
    public void unsetName() {
        synchronized (monitor()) {
            check_orphaned();
            // Afterwards getName and xgetName return null and isSetName returns false.
            get_store().remove_attribute(NAME);
        }
    }
}
