/*
 * Reads and writes the two string child elements, connectionName and url, of an XML complex type
 * held in an XmlBeans store. Each accessor locks the shared store monitor and checks that the
 * object is still attached. It then looks up the first child element with the matching qualified
 * name. The plain accessors convert to and from Java strings, while the x-prefixed ones work with
 * the XmlString node itself. Setters create the element on first use, so callers need no
 * particular order of calls.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ConnectionRevDependencyType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ConnectionRevDependencyType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class ConnectionRevDependencyTypeImpl extends XmlComplexContentImpl implements ConnectionRevDependencyType {

	private static final long serialVersionUID = 1L;

	/**
	 * Takes the schema type that the XmlBeans runtime resolved for this instance; all values live
	 * in the inherited store, so the class keeps no instance fields of its own.
	 */
	public ConnectionRevDependencyTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Qualified names are the lookup keys into the store; both children are in the bradetec
     * namespace, so a child with the same local name in another namespace is not matched.
     */
    private static final QName CONNECTIONNAME$0 = 
        new QName("http://www.bradetec.com/sonicxq", "connectionName");
    private static final QName URL$2 = 
        new QName("http://www.bradetec.com/sonicxq", "url");


    /**
     * Gets the "connectionName" element
     */
    public String getConnectionName() {
        // Locking on the shared monitor keeps the lookup and the read together against other
        // threads working on the same document.
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Index 0 picks the first connectionName element; when there is none, the getter
            // returns null rather than an empty string.
            target = (SimpleValue)get_store().find_element_user(CONNECTIONNAME$0, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "connectionName" element
     */
    public XmlString xgetConnectionName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // The lookup result is handed back unchanged, so the caller gets the live node, or
            // null when the element is absent.
            target = (XmlString)get_store().find_element_user(CONNECTIONNAME$0, 0);
            return target;
        }
    }

    /**
     * Sets the "connectionName" element
     */
    public void setConnectionName(String connectionName) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Looking up before adding means repeated calls overwrite the one element instead of
            // appending a new element on every call.
            target = (SimpleValue)get_store().find_element_user(CONNECTIONNAME$0, 0);
            if (target == null) {
                target = (SimpleValue)get_store().add_element_user(CONNECTIONNAME$0);
            }
            target.setStringValue(connectionName);
        }
    }

    /**
     * Sets (as xml) the "connectionName" element
     */
    public void xsetConnectionName(XmlString connectionName) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(CONNECTIONNAME$0, 0);
            if (target == null) {
                target = (XmlString)get_store().add_element_user(CONNECTIONNAME$0);
            }
            // set gives the stored node the value of the argument; the argument object itself is
            // not placed in the store.
            target.set(connectionName);
        }
    }

    /**
     * Gets the "url" element
     */
    public String getUrl() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // url follows the same rule as connectionName: the first url element's text, or null
            // when there is none.
            target = (SimpleValue)get_store().find_element_user(URL$2, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "url" element
     */
    public XmlString xgetUrl() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(URL$2, 0);
            return target;
        }
    }

    /**
     * Sets the "url" element
     */
    public void setUrl(String url) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Find-then-add keeps a single url element no matter how often the setter is called.
            target = (SimpleValue)get_store().find_element_user(URL$2, 0);
            if (target == null) {
                target = (SimpleValue)get_store().add_element_user(URL$2);
            }
            target.setStringValue(url);
        }
    }

    /**
     * Sets (as xml) the "url" element
     */
    public void xsetUrl(XmlString url) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_element_user(URL$2, 0);
            if (target == null) {
                target = (XmlString)get_store().add_element_user(URL$2);
            }
            target.set(url);
        }
    }
}
