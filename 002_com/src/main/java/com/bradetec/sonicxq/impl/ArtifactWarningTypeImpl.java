/*
 * Reads and writes three optional string child elements, name, type and warning, of one XML
 * complex-content node held in an XMLBeans store. Each accessor locks the document monitor and
 * checks the node is still attached. It then looks up the first child element with the matching
 * qualified name. The plain getters and setters move Java strings through SimpleValue, while the
 * x-prefixed ones hand over or copy XmlString objects, so both forms edit the same underlying
 * element.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ArtifactWarningType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class ArtifactWarningTypeImpl extends XmlComplexContentImpl implements ArtifactWarningType {
    private static final long serialVersionUID = 1L;

    public ArtifactWarningTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * All three names sit in the same namespace, so a child with the right local name but no
     * namespace, or another namespace, is not found by these lookups.
     */
    private static final QName NAME = new QName("http://www.bradetec.com/sonicxq", "name");
    private static final QName TYPE = new QName("http://www.bradetec.com/sonicxq", "type");
    private static final QName WARNING = new QName("http://www.bradetec.com/sonicxq", "warning");

    public String getName() {
        // Locking monitor() serializes this access with other threads working on the same XML
        // document, whose store is shared by all its nodes.
        synchronized (monitor()) {
            // check_orphaned throws if this node has been removed from its document, so a stale
            // reference fails here instead of reading detached data.
            check_orphaned();
            SimpleValue target = null;
            // Index 0 picks only the first name element; any later duplicates are ignored by every
            // accessor here.
            target = (SimpleValue) get_store().find_element_user(NAME, 0);
            // A missing element yields null, which callers can tell apart from an element that is
            // present but empty.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Returns the live XmlString element, or null when it is absent; edits made through the
     * returned object change the document directly.
     */
    public XmlString xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(NAME, 0);
            return target;
        }
    }

    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(NAME, 0);
            // The element is created on first write, so setName works on a node with no name
            // element, and later calls overwrite that same first element instead of adding
            // another.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(NAME);
            }
            target.setStringValue(name);
        }
    }

    public void xsetName(XmlString name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(NAME, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(NAME);
            }
            // set copies the given value into the stored element rather than attaching the
            // argument object itself.
            target.set(name);
        }
    }

    public String getType() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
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
                target = (SimpleValue) get_store().add_element_user(TYPE);
            }
            // Same find-or-create rule as setName: a node with no type element gains one here.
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

    public String getWarning() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(WARNING, 0);
            // As with name and type, an absent warning element returns null rather than throwing.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetWarning() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(WARNING, 0);
            return target;
        }
    }

    public void setWarning(String warning) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(WARNING, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(WARNING);
            }
            target.setStringValue(warning);
        }
    }

    public void xsetWarning(XmlString warning) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(WARNING, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(WARNING);
            }
            target.set(warning);
        }
    }
}
