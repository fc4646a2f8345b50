package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointRefType;
import com.bradetec.sonicxq.InternalStepType;
import com.bradetec.sonicxq.MessageMappingType;
import com.bradetec.sonicxq.ParamsType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML internalStepType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class InternalStepTypeImpl extends XmlComplexContentImpl implements InternalStepType {
    /**
     * Serialization marker for this generated bean.
     */
    private static final long serialVersionUID = 1L;

    public InternalStepTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName PARAMS = new QName("http://www.bradetec.com/sonicxq", "params");
    private static final QName MESSAGEMAPPING = new QName("http://www.bradetec.com/sonicxq", "messageMapping");
    /**
     * The fault handler is stored under the endpoint reference type; see getFaultHandler.
     */
    private static final QName FAULTHANDLER = new QName("http://www.bradetec.com/sonicxq", "faultHandler");
    private static final QName METADATA = new QName("http://www.bradetec.com/sonicxq", "metadata");
    private static final QName NAME = new QName("", "name");
    private static final QName DESCRIPTION = new QName("", "description");

    /**
     * Gets the "params" element.
     *
     * @return the wrapped value or {@code null} when not set
     */
    public ParamsType getParams() {
        // All store access is made while holding the shared monitor, after the orphan check, in
        // the same way throughout this class.
        synchronized (monitor()) {
            check_orphaned();
            ParamsType target = null;
            // Only the first "params" child is read; any extra copies added through addNewParams
            // are ignored here.
            target = (ParamsType) get_store().find_element_user(PARAMS, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Whether the "params" element is set.
     *
     * @return {@code false} when not set
     */
    public boolean isSetParams() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts rather than fetches, so an empty element still reports as set.
            return get_store().count_elements(PARAMS) != 0;
        }
    }

    /**
     * Sets the "params" element.
     *
     * @param params the value to set
     */
    public void setParams(ParamsType params) {
        // Writes into the first occurrence, creating it when missing, by copying the argument's
        // content.
        generatedSetterHelperImpl(params, PARAMS, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "params" element.
     *
     * @return the new wrapped value
     */
    public ParamsType addNewParams() {
        synchronized (monitor()) {
            check_orphaned();
            ParamsType target = null;
            // Appends unconditionally, so calling this twice can produce two "params" elements.
            target = (ParamsType) get_store().add_element_user(PARAMS);
            return target;
        }
    }

    /**
     * Unsets the "params" element.
     */
    public void unsetParams() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first occurrence; duplicates, if any, remain.
            get_store().remove_element(PARAMS, 0);
        }
    }

    /**
     * Gets the "messageMapping" element.
     *
     * @return the wrapped value or {@code null} when not set
     */
    public MessageMappingType getMessageMapping() {
        synchronized (monitor()) {
            check_orphaned();
            MessageMappingType target = null;
            // Single-occurrence access through index 0, following the same pattern as params.
            target = (MessageMappingType) get_store().find_element_user(MESSAGEMAPPING, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Whether the "messageMapping" element is set.
     *
     * @return {@code false} when not set
     */
    public boolean isSetMessageMapping() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(MESSAGEMAPPING) != 0;
        }
    }

    /**
     * Sets the "messageMapping" element.
     *
     * @param messageMapping the value to set
     */
    public void setMessageMapping(MessageMappingType messageMapping) {
        // Replaces the content of the first "messageMapping" element, or creates it when it is
        // absent.
        generatedSetterHelperImpl(messageMapping, MESSAGEMAPPING, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "messageMapping" element.
     *
     * @return the new wrapped value
     */
    public MessageMappingType addNewMessageMapping() {
        synchronized (monitor()) {
            check_orphaned();
            MessageMappingType target = null;
            // Appends without checking for an existing element.
            target = (MessageMappingType) get_store().add_element_user(MESSAGEMAPPING);
            return target;
        }
    }

    /**
     * Unsets the "messageMapping" element.
     */
    public void unsetMessageMapping() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(MESSAGEMAPPING, 0);
        }
    }

    /**
     * Gets the "faultHandler" element.
     *
     * @return the wrapped value or {@code null} when not set
     */
    public EndpointRefType getFaultHandler() {
        synchronized (monitor()) {
            check_orphaned();
            EndpointRefType target = null;
            // Cast to EndpointRefType; the stored element type is fixed by the schema type.
            target = (EndpointRefType) get_store().find_element_user(FAULTHANDLER, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Whether the "faultHandler" element is set.
     *
     * @return {@code false} when not set
     */
    public boolean isSetFaultHandler() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(FAULTHANDLER) != 0;
        }
    }

    /**
     * Sets the "faultHandler" element.
     *
     * @param faultHandler the value to set
     */
    public void setFaultHandler(EndpointRefType faultHandler) {
        // Copies the content into the first "faultHandler" element rather than attaching the given
        // object.
        generatedSetterHelperImpl(faultHandler, FAULTHANDLER, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "faultHandler" element.
     *
     * @return the new wrapped value
     */
    public EndpointRefType addNewFaultHandler() {
        synchronized (monitor()) {
            check_orphaned();
            EndpointRefType target = null;
            target = (EndpointRefType) get_store().add_element_user(FAULTHANDLER);
            return target;
        }
    }

    /**
     * Unsets the "faultHandler" element.
     */
    public void unsetFaultHandler() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(FAULTHANDLER, 0);
        }
    }

    /**
     * Gets the "metadata" element.
     *
     * @return the wrapped value or {@code null} when not set
     */
    public XmlObject getMetadata() {
        synchronized (monitor()) {
            check_orphaned();
            XmlObject target = null;
            // Metadata is left untyped as XmlObject, so any content can be held under it.
            target = (XmlObject) get_store().find_element_user(METADATA, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Whether the "metadata" element is set.
     *
     * @return {@code false} when not set
     */
    public boolean isSetMetadata() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(METADATA) != 0;
        }
    }

    /**
     * Sets the "metadata" element.
     *
     * @param metadata the value to set
     */
    public void setMetadata(XmlObject metadata) {
        // Replaces the content of the first "metadata" element, creating it when needed.
        generatedSetterHelperImpl(metadata, METADATA, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "metadata" element.
     *
     * @return the new wrapped value
     */
    public XmlObject addNewMetadata() {
        synchronized (monitor()) {
            check_orphaned();
            XmlObject target = null;
            // The new element is empty and is appended after any existing "metadata" elements.
            target = (XmlObject) get_store().add_element_user(METADATA);
            return target;
        }
    }

    /**
     * Unsets the "metadata" element.
     */
    public void unsetMetadata() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(METADATA, 0);
        }
    }

    /**
     * Gets the "name" attribute.
     *
     * @return the stored value or {@code null} when not set
     */
    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // A null result means the attribute is absent; an empty string means it is present but
            // blank.
            target = (SimpleValue) get_store().find_attribute_user(NAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "name" attribute.
     *
     * @return the stored value or {@code null} when not set
     */
    public XmlString xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the live attribute object, or null when it is absent.
            target = (XmlString) get_store().find_attribute_user(NAME);
            return target;
        }
    }

    /**
     * Whether the "name" attribute is set.
     *
     * @return {@code false} when not set
     */
    public boolean isSetName() {
        synchronized (monitor()) {
            check_orphaned();
            // Tested by lookup because attributes cannot repeat.
            return get_store().find_attribute_user(NAME) != null;
        }
    }

    /**
     * Sets the "name" attribute.
     *
     * @param name the value to store
     */
    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME);
            if (target == null) {
                // Created on first write so that later writes update the same attribute.
                target = (SimpleValue) get_store().add_attribute_user(NAME);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Sets (as xml) the "name" attribute.
     *
     * @param name the value to store
     */
    public void xsetName(XmlString name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(NAME);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(NAME);
            }
            target.set(name);
        }
    }

    /**
     * Unsets the "name" attribute.
     */
    public void unsetName() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(NAME);
        }
    }

    /**
     * Gets the "description" attribute.
     *
     * @return the stored value or {@code null} when not set
     */
    public String getDescription() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Same absent-versus-empty distinction as for name.
            target = (SimpleValue) get_store().find_attribute_user(DESCRIPTION);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "description" attribute.
     *
     * @return the stored value or {@code null} when not set
     */
    public XmlString xgetDescription() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(DESCRIPTION);
            return target;
        }
    }

    /**
     * Whether the "description" attribute is set.
     *
     * @return {@code false} when not set
     */
    public boolean isSetDescription() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(DESCRIPTION) != null;
        }
    }

    /**
     * Sets the "description" attribute.
     *
     * @param description the value to store
     */
    public void setDescription(String description) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(DESCRIPTION);
            if (target == null) {
                // Added only when missing, so there is never more than one description attribute.
                target = (SimpleValue) get_store().add_attribute_user(DESCRIPTION);
            }
            target.setStringValue(description);
        }
    }

    /**
     * Sets (as xml) the "description" attribute.
     *
     * @param description the value to store
     */
    public void xsetDescription(XmlString description) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(DESCRIPTION);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(DESCRIPTION);
            }
            target.set(description);
        }
    }

    /**
     * Unsets the "description" attribute.
     */
    public void unsetDescription() {
        synchronized (monitor()) {
            check_orphaned();
            // Removing an absent attribute has no effect.
            get_store().remove_attribute(DESCRIPTION);
        }
    }
}
