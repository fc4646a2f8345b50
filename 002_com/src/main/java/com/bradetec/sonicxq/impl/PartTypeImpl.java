/*
 * Binds an element described only by two string attributes, contentId and contentType. Each
 * attribute accessor locks the document's monitor, checks the object is still attached, then looks
 * the attribute up by its unqualified name in the backing store. Getters return null when the
 * attribute is absent. Setters create the attribute on first use and overwrite it afterwards. Only
 * contentType can be tested for presence and removed. contentId has no isSet or unset method.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.PartType;

/**
 * An XML complex type.
 */
public class PartTypeImpl extends
        org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements
        PartType {
    private static final long serialVersionUID = 1L;

    public PartTypeImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType);
    }

    /**
     * Attribute keys use an empty namespace, so both attributes are unqualified.
     */
    private static final javax.xml.namespace.QName CONTENT_ID = new javax.xml.namespace.QName(
                                                                      "",
                                                                      "contentId");

    private static final javax.xml.namespace.QName CONTENT_TYPE = new javax.xml.namespace.QName(
                                                                        "",
                                                                        "contentType");

    /**
     * Gets the "contentId" attribute
     */
    public java.lang.String getContentId() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                    .find_attribute_user(CONTENT_ID);
            // An absent contentId yields null, not an empty string.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "contentId" attribute
     */
    public org.apache.xmlbeans.XmlString xgetContentId() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the typed attribute object, or null when it is absent. It never creates the
            // attribute.
            target = (org.apache.xmlbeans.XmlString) get_store()
                    .find_attribute_user(CONTENT_ID);
            return target;
        }
    }

    /**
     * Sets the "contentId" attribute
     */
    public void setContentId(java.lang.String contentId) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create keeps exactly one contentId attribute however many times it is set.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                    .find_attribute_user(CONTENT_ID);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .add_attribute_user(CONTENT_ID);
            }
            target.setStringValue(contentId);
        }
    }

    /**
     * Sets (as xml) the "contentId" attribute
     */
    public void xsetContentId(org.apache.xmlbeans.XmlString contentId) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Same find-or-create step, but copies a typed XmlString value with set.
            target = (org.apache.xmlbeans.XmlString) get_store()
                    .find_attribute_user(CONTENT_ID);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .add_attribute_user(CONTENT_ID);
            }
            target.set(contentId);
        }
    }

    /**
     * Gets the "contentType" attribute
     */
    public java.lang.String getContentType() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                    .find_attribute_user(CONTENT_TYPE);
            // Absent contentType gives null. isSetContentType answers the same question without
            // reading the value.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "contentType" attribute
     */
    public org.apache.xmlbeans.XmlString xgetContentType() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store()
                    .find_attribute_user(CONTENT_TYPE);
            return target;
        }
    }

    /**
     * True if has "contentType" attribute
     */
    public boolean isSetContentType() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence test only, so an empty-valued attribute still counts as set.
            return get_store().find_attribute_user(CONTENT_TYPE) != null;
        }
    }

    /**
     * Sets the "contentType" attribute
     */
    public void setContentType(java.lang.String contentType) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Creates contentType on first use, then writes the string into it.
            target = (org.apache.xmlbeans.SimpleValue) get_store()
                    .find_attribute_user(CONTENT_TYPE);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .add_attribute_user(CONTENT_TYPE);
            }
            target.setStringValue(contentType);
        }
    }

    /**
     * Sets (as xml) the "contentType" attribute
     */
    public void xsetContentType(org.apache.xmlbeans.XmlString contentType) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed-value form of setContentType with the same find-or-create step.
            target = (org.apache.xmlbeans.XmlString) get_store()
                    .find_attribute_user(CONTENT_TYPE);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .add_attribute_user(CONTENT_TYPE);
            }
            target.set(contentType);
        }
    }

    /**
     * Unsets the "contentType" attribute
     */
    public void unsetContentType() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getContentType returns null and isSetContentType returns false.
            get_store().remove_attribute(CONTENT_TYPE);
        }
    }
}
