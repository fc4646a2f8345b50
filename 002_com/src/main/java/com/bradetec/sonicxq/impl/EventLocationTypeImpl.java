/*
 * Backs the XML type for an event's location with five unqualified string attributes (host,
 * container, serviceApplication, process and topLevelProcess), all read and written through the
 * XMLBeans type store. Each attribute has a plain String getter and setter plus x-prefixed
 * variants that return or accept the XmlString node itself, so a schema-typed value can move
 * between documents without a trip through text. Every accessor locks monitor() and calls
 * check_orphaned() before touching get_store(), so calls on one document from several threads are
 * serialized. Setters create their attribute on first use, and only process and topLevelProcess
 * also offer isSet and unset, which test for and delete the attribute.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EventLocationType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * XML-Bean implementation of the location attributes of an event
 */

public class EventLocationTypeImpl extends XmlComplexContentImpl implements EventLocationType {
	/**
	 * Fixed serialization id; changing it makes earlier serialized instances of this bean fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	/** 
	 * Creates a new <code>EventLocationTypeImpl</code> instance
	 *
	 * @param sType the schema type
	 */
    public EventLocationTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Every attribute QName uses the empty namespace URI, so it matches an unqualified attribute
     * on the element, such as host="..."; a prefixed attribute with the same local name would not
     * be found.
     */
    private static final QName HOST_QNAME = new QName("", "host");
    private static final QName CONTAINER_QNAME = new QName("", "container");
    private static final QName SERVICEAPPLICATION_QNAME = new QName("", "serviceApplication");
    private static final QName PROCESS_QNAME = new QName("", "process");
    private static final QName TOPLEVELPROCESS_QNAME = new QName("", "topLevelProcess");

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#getHost()
	 */
    public String getHost() {
        // The lock makes the lookup and the read one step while another thread may be setting the
        // same attribute, and check_orphaned() throws if this bean's node has been removed from
        // its document.
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(HOST_QNAME);
            // A missing attribute gives null, while an attribute written as host="" gives the
            // empty string, so null is the only sign that host is absent.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#xgetHost()
	 */
    public org.apache.xmlbeans.XmlString xgetHost() {
        // Returns the store's live XmlString node rather than a snapshot, so edits made through it
        // change this document; null when host is absent.
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(HOST_QNAME);
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#setHost(String)
	 */
    public void setHost(String host)  {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(HOST_QNAME);
            // Find-then-add keeps one host attribute: the first call creates it and later calls
            // overwrite the text of that same node.
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(HOST_QNAME);
            }
            target.setStringValue(host);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#xsetHost(org.apache.xmlbeans.XmlString)
	 */
    public void xsetHost(org.apache.xmlbeans.XmlString host) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(HOST_QNAME);
            // Same find-or-create step as setHost, so xsetHost and setHost always write to the one
            // attribute node.
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(HOST_QNAME);
            }
            // set() writes the given XmlString's value into the attribute node held by this
            // document rather than attaching the argument itself.
            target.set(host);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#getContainer()
	 */
    public String getContainer() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Same lookup as for host, keyed by CONTAINER_QNAME; each attribute has its own QName,
            // so writing one never changes another.
            target = (SimpleValue)get_store().find_attribute_user(CONTAINER_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#xgetContainer()
	 */
    public org.apache.xmlbeans.XmlString xgetContainer() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live node or null, as with xgetHost; a caller that needs a value it can keep must
            // read it out before the document changes.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CONTAINER_QNAME);
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#setContainer(String)
	 */
    public void setContainer(String container) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(CONTAINER_QNAME);
            // The first write adds container; a second call reuses the node found here instead of
            // adding a duplicate.
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(CONTAINER_QNAME);
            }
            target.setStringValue(container);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#xsetContainer(org.apache.xmlbeans.XmlString)
	 */
    public void xsetContainer(org.apache.xmlbeans.XmlString container) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CONTAINER_QNAME);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(CONTAINER_QNAME);
            }
            target.set(container);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#getServiceApplication()
	 */
    public String getServiceApplication() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Absent gives null and serviceApplication="" gives the empty string, the same split
            // as for host.
            target = (SimpleValue)get_store().find_attribute_user(SERVICEAPPLICATION_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#xgetServiceApplication()
	 */
    public org.apache.xmlbeans.XmlString xgetServiceApplication() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SERVICEAPPLICATION_QNAME);
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#setServiceApplication(String)
	 */
    public void setServiceApplication(String serviceApplication) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SERVICEAPPLICATION_QNAME);
            // Creates serviceApplication only when the lookup found nothing, so repeated calls
            // keep a single attribute.
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(SERVICEAPPLICATION_QNAME);
            }
            target.setStringValue(serviceApplication);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#xsetServiceApplication(org.apache.xmlbeans.XmlString)
	 */
    public void xsetServiceApplication(org.apache.xmlbeans.XmlString serviceApplication) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SERVICEAPPLICATION_QNAME);
            // Find-or-create, then the value of the argument is written into the node that belongs
            // to this document.
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(SERVICEAPPLICATION_QNAME);
            }
            target.set(serviceApplication);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#getProcess()
	 */
    public String getProcess() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // process is the first of the two attributes that can also be removed; after
            // unsetProcess() this lookup finds nothing and the getter returns null.
            target = (SimpleValue)get_store().find_attribute_user(PROCESS_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#xgetProcess()
	 */
    public org.apache.xmlbeans.XmlString xgetProcess() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROCESS_QNAME);
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#isSetProcess()
	 */
    public boolean isSetProcess() {
        synchronized (monitor()) {
            check_orphaned();
            // A presence test only: process="" counts as set even though its text is empty, so
            // check this rather than the text to tell absent from empty.
            return get_store().find_attribute_user(PROCESS_QNAME) != null;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#setProcess(String)
	 */
    public void setProcess(String process) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(PROCESS_QNAME);
            // If unsetProcess() removed the attribute earlier, this branch adds it back, so set
            // after unset works.
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(PROCESS_QNAME);
            }
            target.setStringValue(process);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#xsetProcess(org.apache.xmlbeans.XmlString)
	 */
    public void xsetProcess(org.apache.xmlbeans.XmlString process) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROCESS_QNAME);
            // Same find-or-create as setProcess, so the String and XmlString setters share one
            // node.
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PROCESS_QNAME);
            }
            target.set(process);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#unsetProcess()
	 */
    public void unsetProcess() {
        synchronized (monitor()) {
            check_orphaned();
            // Deletes the process attribute; afterwards isSetProcess() is false and getProcess()
            // returns null until a setter creates it again.
            get_store().remove_attribute(PROCESS_QNAME);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#getTopLevelProcess()
	 */
    public String getTopLevelProcess() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Same lookup as getProcess, keyed by TOPLEVELPROCESS_QNAME; the two values are stored
            // separately and do not affect each other.
            target = (SimpleValue)get_store().find_attribute_user(TOPLEVELPROCESS_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#xgetTopLevelProcess()
	 */
    public org.apache.xmlbeans.XmlString xgetTopLevelProcess() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TOPLEVELPROCESS_QNAME);
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#isSetTopLevelProcess()
	 */
    public boolean isSetTopLevelProcess() {
        synchronized (monitor()) {
            check_orphaned();
            // True whenever the attribute exists, whatever its text, matching isSetProcess.
            return get_store().find_attribute_user(TOPLEVELPROCESS_QNAME) != null;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#setTopLevelProcess(String)
	 */
    public void setTopLevelProcess(String topLevelProcess) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TOPLEVELPROCESS_QNAME);
            // Recreates topLevelProcess after unsetTopLevelProcess() or on first use; otherwise it
            // overwrites the existing text.
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(TOPLEVELPROCESS_QNAME);
            }
            target.setStringValue(topLevelProcess);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#xsetTopLevelProcess(org.apache.xmlbeans.XmlString)
	 */
    public void xsetTopLevelProcess(org.apache.xmlbeans.XmlString topLevelProcess) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TOPLEVELPROCESS_QNAME);
            // Find-or-create, then the argument's value is written into this document's node.
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(TOPLEVELPROCESS_QNAME);
            }
            target.set(topLevelProcess);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.EventLocationType#unsetTopLevelProcess()
	 */
    public void unsetTopLevelProcess() {
        synchronized (monitor()) {
            check_orphaned();
            // Deletes only topLevelProcess; process and the other attributes are left as they are.
            get_store().remove_attribute(TOPLEVELPROCESS_QNAME);
        }
    }
}
