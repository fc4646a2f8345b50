/*
 * Binds an itinerary step-map element holding a "step" child with string content and an optional
 * "stepEndpoint" child. Each accessor takes the document monitor, checks the object is still
 * attached, and reads or writes the XMLBeans store at index 0 of the named child; nothing is kept
 * in fields. The step has plain-string and typed XmlString getters and setters but no unset or
 * isSet method, while the endpoint also has isSet, addNew and unset accessors.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointRefMapType;
import com.bradetec.sonicxq.ItineraryStepMapType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML itineraryStepMapType(@http://www.bradetec.com/sonicxq).
 *
 * This is a complex type.
 */
public class ItineraryStepMapTypeImpl extends XmlComplexContentImpl implements ItineraryStepMapType {
    private static final long serialVersionUID = 1L;

    public ItineraryStepMapTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName STEP = new QName("http://www.bradetec.com/sonicxq", "step");
    private static final QName STEPENDPOINT = new QName("http://www.bradetec.com/sonicxq", "stepEndpoint");

    /**
     * Gets the "step" element
     */
    public String getStep() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(STEP, 0);
            // A missing "step" child yields null.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "step" element
     */
    public XmlString xgetStep() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Unlike getStep, returns the typed node itself, or null when the child is absent.
            target = (XmlString) get_store().find_element_user(STEP, 0);
            return target;
        }
    }

    /**
     * Sets the "step" element
     */
    public void setStep(String step) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(STEP, 0);
            // Find-or-create: the first call adds the "step" child and later calls overwrite its
            // text, so repeated calls never produce a second element.
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(STEP);
            }
            target.setStringValue(step);
        }
    }

    /**
     * Sets (as xml) the "step" element
     */
    public void xsetStep(XmlString step) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(STEP, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(STEP);
            }
            // Copies the typed value's content into the stored element; the passed object itself
            // is not attached to the document.
            target.set(step);
        }
    }

    /**
     * Gets the "stepEndpoint" element
     */
    public EndpointRefMapType getStepEndpoint() {
        synchronized (monitor()) {
            check_orphaned();
            EndpointRefMapType target = null;
            target = (EndpointRefMapType) get_store().find_element_user(STEPENDPOINT, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "stepEndpoint" element
     */
    public boolean isSetStepEndpoint() {
        synchronized (monitor()) {
            check_orphaned();
            // Any count above zero reports the endpoint as set.
            return get_store().count_elements(STEPENDPOINT) != 0;
        }
    }

    /**
     * Sets the "stepEndpoint" element
     */
    public void setStepEndpoint(EndpointRefMapType stepEndpoint) {
        generatedSetterHelperImpl(stepEndpoint, STEPENDPOINT, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "stepEndpoint" element
     */
    public EndpointRefMapType addNewStepEndpoint() {
        synchronized (monitor()) {
            check_orphaned();
            EndpointRefMapType target = null;
            // Appends unconditionally; if a "stepEndpoint" already exists a second one is added,
            // and getStepEndpoint still returns the first.
            target = (EndpointRefMapType) get_store().add_element_user(STEPENDPOINT);
            return target;
        }
    }

    /**
     * Unsets the "stepEndpoint" element
     */
    public void unsetStepEndpoint() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the element at index 0.
            get_store().remove_element(STEPENDPOINT, 0);
        }
    }
}
