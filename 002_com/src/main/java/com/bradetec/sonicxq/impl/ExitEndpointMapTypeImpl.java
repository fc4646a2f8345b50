/*
 * Backs a complex XML type with two optional child elements, originalValue and value, both of type
 * EndpointRefMapType and in the same namespace. For each child there is a getter for the first
 * matching element, an isSet test that counts matches, a setter, an addNew that appends an empty
 * child, and an unset that removes the element at index 0. The getters, isSet, addNew and unset
 * run under monitor() after check_orphaned(); the setters pass their work to
 * generatedSetterHelperImpl.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointRefMapType;
import com.bradetec.sonicxq.ExitEndpointMapType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * XML-Bean implementation holding an original exit endpoint reference map
 * and the value it maps to
 */
public class ExitEndpointMapTypeImpl extends XmlComplexContentImpl implements ExitEndpointMapType {
	private static final long serialVersionUID = 1L;

	/** 
	 * Creates a new <code>ExitEndpointMapTypeImpl</code> instance
	 *
	 * @param sType the schema type
	 */
    public ExitEndpointMapTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Unlike the unqualified attribute names in the other beans, these element names carry a
     * namespace URI, so only child elements in that namespace match.
     */
    private static final QName ORIGINALVALUE_QNAME = new QName("http://www.bradetec.com/sonicxq", "originalValue");
    private static final QName VALUE_QNAME = new QName("http://www.bradetec.com/sonicxq", "value");

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointMapType#getOriginalValue()
	 */
    public EndpointRefMapType getOriginalValue() {
        synchronized (monitor()) {
            check_orphaned();
            EndpointRefMapType target = null;
            // Index 0 picks the first originalValue child; the bean returned is the live child, so
            // edits through it change this document.
            target = (EndpointRefMapType)get_store().find_element_user(ORIGINALVALUE_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointMapType#isSetOriginalValue()
	 */
    public boolean isSetOriginalValue() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts instead of fetching: any non-zero count reports set, including a count above
            // one.
            return get_store().count_elements(ORIGINALVALUE_QNAME) != 0;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointMapType#setOriginalValue(EndpointRefMapType)
	 */
    public void setOriginalValue(EndpointRefMapType originalValue) {
        // The singleton kind makes the helper write the argument into the child at index 0, or
        // create that child when it is missing, so repeated calls keep one originalValue.
        generatedSetterHelperImpl(originalValue, ORIGINALVALUE_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointMapType#addNewOriginalValue()
	 */
    public EndpointRefMapType addNewOriginalValue() {
        synchronized (monitor()) {
            check_orphaned();
            EndpointRefMapType target = null;
            // Appends a new empty child without looking for an existing one; since
            // getOriginalValue() reads index 0, use it when isSetOriginalValue() is false, or call
            // setOriginalValue() instead.
            target = (EndpointRefMapType)get_store().add_element_user(ORIGINALVALUE_QNAME);
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointMapType#unsetOriginalValue()
	 */
    public void unsetOriginalValue() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes just the child at index 0; if more than one originalValue exists, the next
            // one moves up to index 0.
            get_store().remove_element(ORIGINALVALUE_QNAME, 0);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointMapType#getValue()
	 */
    public EndpointRefMapType getValue() {
        synchronized (monitor()) {
            check_orphaned();
            EndpointRefMapType target = null;
            // Reads the first value child only; null when none exists.
            target = (EndpointRefMapType)get_store().find_element_user(VALUE_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointMapType#isSetValue()
	 */
    public boolean isSetValue() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(VALUE_QNAME) != 0;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointMapType#setValue(EndpointRefMapType)
	 */
    public void setValue(EndpointRefMapType value) {
        generatedSetterHelperImpl(value, VALUE_QNAME, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointMapType#addNewValue()
	 */
    public EndpointRefMapType addNewValue() {
        synchronized (monitor()) {
            check_orphaned();
            EndpointRefMapType target = null;
            // Like addNewOriginalValue, appends without checking, and the caller fills in the
            // returned empty element.
            target = (EndpointRefMapType)get_store().add_element_user(VALUE_QNAME);
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.ExitEndpointMapType#unsetValue()
	 */
    public void unsetValue() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(VALUE_QNAME, 0);
        }
    }
}
