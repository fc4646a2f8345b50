/*
 * Backs a complex XML type holding a repeating exitEndpointMap child element, offered three ways:
 * indexed accessors, a whole-array snapshot and a java.util.List view. The list view stores no
 * elements; each of its get, set, add, remove and size calls goes back to the indexed methods, so
 * it follows the document at every call and changes made through it reach the XML at once. Indexed
 * reads and writes throw IndexOutOfBoundsException when no child exists at the index, while
 * insertNew and addNew create empty children for the caller to fill. Apart from the array setter,
 * each method locks monitor() and calls check_orphaned() first.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ExitEndpointMapType;
import com.bradetec.sonicxq.ExitEndpointsMapType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * XML-Bean implementation holding a list of exit endpoint maps
 */
public class ExitEndpointsMapTypeImpl extends XmlComplexContentImpl implements ExitEndpointsMapType {
	private static final long serialVersionUID = 1L;

	/** 
	 * Creates a new <code>ExitEndpointsMapTypeImpl</code> instance
	 *
	 * @param sType the schema type
	 */
    public ExitEndpointsMapTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName EXITENDPOINTMAP_QNAME = new QName("http://www.bradetec.com/sonicxq", "exitEndpointMap");

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointsMapType#getExitEndpointMapList()
	 */
    public java.util.List<ExitEndpointMapType> getExitEndpointMapList() {
        // A local class, so each list is bound to this bean through ExitEndpointsMapTypeImpl.this;
        // AbstractList builds iteration, contains and the rest on these five methods.
        final class ExitEndpointMapList extends java.util.AbstractList<ExitEndpointMapType> {
            @Override
			public ExitEndpointMapType get(int i) {
                return ExitEndpointsMapTypeImpl.this.getExitEndpointMapArray(i);
            }

            @Override
			public ExitEndpointMapType set(int i, ExitEndpointMapType o) {
                // The bean read here is the live node that the next line overwrites in place, so
                // the value returned shows the new content, not a snapshot of the old one.
                ExitEndpointMapType old = ExitEndpointsMapTypeImpl.this.getExitEndpointMapArray(i);
                ExitEndpointsMapTypeImpl.this.setExitEndpointMapArray(i, o);
                return old;
            }

            @Override
			public void add(int i, ExitEndpointMapType o) {
                // Inserting at i shifts later children up one, and set copies o's content into the
                // new element, so o itself is not attached; e.g. add(1, o) on three children puts
                // the new one at 1 and moves the old 1 and 2 to 2 and 3.
                ExitEndpointsMapTypeImpl.this.insertNewExitEndpointMap(i).set(o);
            }

            @Override
			public ExitEndpointMapType remove(int i) {
                // Fetched before removal; once removed, that bean refers to a node that is no
                // longer in the document, so later use of it may fail the orphan check.
                ExitEndpointMapType old = ExitEndpointsMapTypeImpl.this.getExitEndpointMapArray(i);
                ExitEndpointsMapTypeImpl.this.removeExitEndpointMap(i);
                return old;
            }

            @Override
			public int size() {
                return ExitEndpointsMapTypeImpl.this.sizeOfExitEndpointMapArray();
            }
        }

        synchronized (monitor()) {
            check_orphaned();
            // A new view is built on each call but holds no copy, so two views from this bean see
            // the same children.
            return new ExitEndpointMapList();
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointsMapType#getExitEndpointMapArray()
	 */
    @Deprecated
	public ExitEndpointMapType[] getExitEndpointMapArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Unlike the list view, this array is a snapshot whose length does not follow later
            // inserts or removals, though the element beans inside it are still the live nodes.
            java.util.List<ExitEndpointMapType> targetList = new java.util.ArrayList<ExitEndpointMapType>();
            get_store().find_all_element_users(EXITENDPOINTMAP_QNAME, targetList);
            ExitEndpointMapType[] result = new ExitEndpointMapType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointsMapType#getExitEndpointMapArray(int)
	 */
    public ExitEndpointMapType getExitEndpointMapArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ExitEndpointMapType target = null;
            // find_element_user returns null past the last child, and that becomes
            // IndexOutOfBoundsException; with two children, i = 2 throws.
            target = (ExitEndpointMapType)get_store().find_element_user(EXITENDPOINTMAP_QNAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointsMapType#sizeOfExitEndpointMapArray()
	 */
    public int sizeOfExitEndpointMapArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts only exitEndpointMap children in this bean's namespace; this is the size the
            // list view reports.
            return get_store().count_elements(EXITENDPOINTMAP_QNAME);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointsMapType#setExitEndpointMapArray(ExitEndpointMapType[])
	 */
    public void setExitEndpointMapArray(ExitEndpointMapType[] exitEndpointMapArray) {
        check_orphaned();
        // arraySetterHelper makes the exitEndpointMap children match the array entry for entry,
        // replacing the whole run rather than appending.
        arraySetterHelper(exitEndpointMapArray, EXITENDPOINTMAP_QNAME);
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointsMapType#setExitEndpointMapArray(int, ExitEndpointMapType)
	 */
    public void setExitEndpointMapArray(int i, ExitEndpointMapType exitEndpointMap) {
        synchronized (monitor()) {
            check_orphaned();
            ExitEndpointMapType target = null;
            target = (ExitEndpointMapType)get_store().find_element_user(EXITENDPOINTMAP_QNAME, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the existing node's content in place, so beans already fetched for index
            // i see the new value.
            target.set(exitEndpointMap);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointsMapType#insertNewExitEndpointMap(int)
	 */
    public ExitEndpointMapType insertNewExitEndpointMap(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ExitEndpointMapType target = null;
            // The new empty element takes position i and later children move up one index.
            target = (ExitEndpointMapType)get_store().insert_element_user(EXITENDPOINTMAP_QNAME, i);
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointsMapType#addNewExitEndpointMap()
	 */
    public ExitEndpointMapType addNewExitEndpointMap() {
        synchronized (monitor()) {
            check_orphaned();
            ExitEndpointMapType target = null;
            // Always appends after the last existing child.
            target = (ExitEndpointMapType)get_store().add_element_user(EXITENDPOINTMAP_QNAME);
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointsMapType#removeExitEndpointMap(int)
	 */
    public void removeExitEndpointMap(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later children move down one index, so removing in a forward loop skips some; e.g.
            // removing index 0 and then index 1 from three children removes the original first and
            // third.
            get_store().remove_element(EXITENDPOINTMAP_QNAME, i);
        }
    }
}
