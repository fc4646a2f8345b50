/*
 * Holds a sequence of ProcessMap child elements and exposes it both as a live java.util.List and
 * through index-based methods over the XMLBeans store. The list view's get, set, add, remove and
 * size each delegate to those index methods, which lock monitor(), call check_orphaned and address
 * the n-th ProcessMap child. Every list operation therefore reads and writes the document
 * directly. Indexes count only ProcessMap children, starting at 0.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ProcessMapType;
import com.bradetec.sonicxq.ProcessMapsType;

import java.util.AbstractList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ProcessMapsTypeImpl extends XmlComplexContentImpl implements ProcessMapsType {
    private static final long serialVersionUID = 1L;
    public ProcessMapsTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName PROCESSMAP$0 = new QName("http://www.bradetec.com/sonicxq", "ProcessMap");

    public List<ProcessMapType> getProcessMapList() {
        // Each call builds a new view that caches nothing, so its size and elements follow the
        // current document.
        class ProcessMapList extends AbstractList<ProcessMapType> {
            public ProcessMapType get(int i) {
                return ProcessMapsTypeImpl.this.getProcessMapArray(i);
            }

            public ProcessMapType set(int i, ProcessMapType o) {
                ProcessMapType old = ProcessMapsTypeImpl.this.getProcessMapArray(i);
                ProcessMapsTypeImpl.this.setProcessMapArray(i, o);
                return old;
            }

            /**
             * Inserts an empty element at i, shifting later ones up, then copies o's contents into
             * it.
             */
            public void add(int i, ProcessMapType o) {
                ProcessMapsTypeImpl.this.insertNewProcessMap(i).set(o);
            }

            public ProcessMapType remove(int i) {
                ProcessMapType old = ProcessMapsTypeImpl.this.getProcessMapArray(i);
                ProcessMapsTypeImpl.this.removeProcessMap(i);
                return old;
            }

            public int size() {
                return ProcessMapsTypeImpl.this.sizeOfProcessMapArray();
            }
        }

        synchronized (monitor()) {
            check_orphaned();
            return new ProcessMapList();
        }
    }

    /**
     * Collects all ProcessMap children into a new array. Later additions or removals do not change
     * the array, but each entry is a live object in the document.
     */
    @Deprecated
    public ProcessMapType[] getProcessMapArray() {
        synchronized (monitor()) {
            check_orphaned();
            java.util.List<ProcessMapType> targetList = new java.util.ArrayList<ProcessMapType>();
            get_store().find_all_element_users(PROCESSMAP$0, targetList);
            ProcessMapType[] result = new ProcessMapType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    public ProcessMapType getProcessMapArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ProcessMapType target = null;
            target = (ProcessMapType)get_store().find_element_user(PROCESSMAP$0, i);
            // A null result means no child exists at i, which is reported as
            // IndexOutOfBoundsException instead of being returned.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfProcessMapArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(PROCESSMAP$0);
        }
    }

    public void setProcessMapArray(ProcessMapType[] processMapArray) {
        check_orphaned();
        // arraySetterHelper makes the ProcessMap children match the array in number and order,
        // copying each entry's contents.
        this.arraySetterHelper(processMapArray, PROCESSMAP$0);
    }

    public void setProcessMapArray(int i, ProcessMapType processMap) {
        synchronized (monitor()) {
            check_orphaned();
            ProcessMapType target = null;
            target = (ProcessMapType)get_store().find_element_user(PROCESSMAP$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the existing child's contents in place and never adds a child.
            target.set(processMap);
        }
    }

    public ProcessMapType insertNewProcessMap(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ProcessMapType target = null;
            // The new empty element goes before the current i-th child, so later indexes move up
            // by one.
            target = (ProcessMapType)get_store().insert_element_user(PROCESSMAP$0, i);
            return target;
        }
    }

    public ProcessMapType addNewProcessMap() {
        synchronized (monitor()) {
            check_orphaned();
            ProcessMapType target = null;
            // Appends after the last ProcessMap child.
            target = (ProcessMapType)get_store().add_element_user(PROCESSMAP$0);
            return target;
        }
    }

    public void removeProcessMap(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later children shift down by one index.
            get_store().remove_element(PROCESSMAP$0, i);
        }
    }
}
