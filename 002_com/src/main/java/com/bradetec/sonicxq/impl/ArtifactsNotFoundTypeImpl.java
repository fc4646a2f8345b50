/*
 * Holds one type string and a repeating sequence of name strings as child elements of an XML node.
 * The single type element follows a find-or-create pattern, while names are reached by index.
 * Every accessor locks the document monitor and checks the node is still attached before touching
 * the store. Names can be handled as Java strings or as XmlString elements. Two inner list classes
 * expose each form as a live java.util.List backed by the same children, so a change made through
 * one is seen by the other and by the indexed methods.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ArtifactsNotFoundType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ArtifactsNotFoundTypeImpl extends XmlComplexContentImpl implements ArtifactsNotFoundType {
    private static final long serialVersionUID = 1L;

    public ArtifactsNotFoundTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Both names share one namespace; lookups match namespace and local name together.
     */
    private static final QName TYPE = new QName("http://www.bradetec.com/sonicxq", "type");
    private static final QName NAME = new QName("http://www.bradetec.com/sonicxq", "name");

    public String getType() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Only the first type element is read or written; a missing one reads as null.
            target = (SimpleValue) get_store().find_element_user(TYPE, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetType() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(TYPE, 0);
            return target;
        }
    }

    public void setType(String type) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(TYPE, 0);
            if (target == null) {
                // Writing the type adds the element when absent, so setType works on a node that
                // has no type yet.
                target = (SimpleValue) get_store().add_element_user(TYPE);
            }
            target.setStringValue(type);
        }
    }

    public void xsetType(XmlString type) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(TYPE, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(TYPE);
            }
            target.set(type);
        }
    }

    /**
     * Each call returns a new view object, but all views read through to the same name elements.
     */
    public List<String> getNameList() {
        synchronized (monitor()) {
            check_orphaned();
            return new NameList();
        }
    }

    @Deprecated
    public String[] getNameArray() {
        synchronized (monitor()) {
            check_orphaned();
            // The deprecated array getters copy a snapshot: for names a, b, c this returns
            // {"a","b","c"}, and removing a name later leaves the array unchanged.
            List<XmlString> targetList = new ArrayList<>();
            get_store().find_all_element_users(NAME, targetList);
            String[] result = new String[targetList.size()];
            for (int i = 0, len = targetList.size(); i < len; i++) {
                result[i] = targetList.get(i).getStringValue();
            }
            return result;
        }
    }

    public String getNameArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(NAME, i);
            if (target == null) {
                // An index at or past sizeOfNameArray() finds no element and throws
                // IndexOutOfBoundsException instead of returning null.
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }

    public List<XmlString> xgetNameList() {
        synchronized (monitor()) {
            check_orphaned();
            return new XmlNameList();
        }
    }

    @Deprecated
    public XmlString[] xgetNameArray() {
        synchronized (monitor()) {
            check_orphaned();
            List<XmlString> targetList = new ArrayList<>();
            get_store().find_all_element_users(NAME, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    public XmlString xgetNameArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(NAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfNameArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(NAME);
        }
    }

    public void setNameArray(String[] nameArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces every name element with the array's values, leaving as many names as the
            // array has entries.
            arraySetterHelper(nameArray, NAME);
        }
    }

    public void setNameArray(int i, String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(NAME, i);
            // Unlike setType, an indexed set never creates an element; the index must already
            // exist.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(name);
        }
    }

    public void xsetNameArray(XmlString[] nameArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(nameArray, NAME);
        }
    }

    public void xsetNameArray(int i, XmlString name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(NAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(name);
        }
    }

    public void insertName(int i, String name) {
        synchronized (monitor()) {
            check_orphaned();
            // The new element goes at i and later names shift up: inserting "x" at 1 into a, b, c
            // gives a, x, b, c.
            SimpleValue target = (SimpleValue) get_store().insert_element_user(NAME, i);
            target.setStringValue(name);
        }
    }

    public void addName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // addName appends a new element even when an equal name already exists, so duplicates
            // are kept.
            target = (SimpleValue) get_store().add_element_user(NAME);
            target.setStringValue(name);
        }
    }

    public XmlString insertNewName(int i) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // insertNewName and addNewName return the new empty element for the caller to fill.
            target = (XmlString) get_store().insert_element_user(NAME, i);
            return target;
        }
    }

    public XmlString addNewName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().add_element_user(NAME);
            return target;
        }
    }

    public void removeName(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removing shifts later names down by one, so index i then refers to what was at i +
            // 1.
            get_store().remove_element(NAME, i);
        }
    }

    /**
     * String view over the name elements; AbstractList builds iteration, add(E) and the rest on
     * these overrides, and add(E) appends through insertName at size().
     */
    private final class NameList extends AbstractList<String> {
        @Override
        public String get(final int i) {
            return ArtifactsNotFoundTypeImpl.this.getNameArray(i);
        }

        @Override
        public String set(final int i, final String o) {
            // The old value is read first, so the returned string is the previous name and an
            // out-of-range index throws before any write.
            final String old = ArtifactsNotFoundTypeImpl.this.getNameArray(i);
            ArtifactsNotFoundTypeImpl.this.setNameArray(i, o);
            return old;
        }

        @Override
        public void add(final int i, final String o) {
            ArtifactsNotFoundTypeImpl.this.insertName(i, o);
        }

        @Override
        public String remove(final int i) {
            // Reading old before removeName lets remove return the deleted name: remove(0) on a,
            // b, c returns a and leaves b, c.
            final String old = ArtifactsNotFoundTypeImpl.this.getNameArray(i);
            ArtifactsNotFoundTypeImpl.this.removeName(i);
            return old;
        }

        @Override
        public int size() {
            return ArtifactsNotFoundTypeImpl.this.sizeOfNameArray();
        }
    }

    /**
     * XmlString view of the same children, for callers that need the typed element rather than its
     * text.
     */
    private final class XmlNameList extends AbstractList<XmlString> {
        @Override
        public XmlString get(final int i) {
            return ArtifactsNotFoundTypeImpl.this.xgetNameArray(i);
        }

        @Override
        public XmlString set(final int i, final XmlString o) {
            final XmlString old = ArtifactsNotFoundTypeImpl.this.xgetNameArray(i);
            ArtifactsNotFoundTypeImpl.this.xsetNameArray(i, o);
            return old;
        }

        @Override
        public void add(final int i, final XmlString o) {
            // A fresh element is inserted at i and then receives a copy of o's value, so o itself
            // is not placed in the document.
            ArtifactsNotFoundTypeImpl.this.insertNewName(i).set(o);
        }

        @Override
        public XmlString remove(final int i) {
            final XmlString old = ArtifactsNotFoundTypeImpl.this.xgetNameArray(i);
            ArtifactsNotFoundTypeImpl.this.removeName(i);
            return old;
        }

        @Override
        public int size() {
            return ArtifactsNotFoundTypeImpl.this.sizeOfNameArray();
        }
    }
}
