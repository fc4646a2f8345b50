/*
 * Gives typed read and write access to an operation element held in an XmlBeans store: an input
 * child, an optional output child, a repeatable fault child, and the name and schema-location
 * attributes. Most accessors take the shared monitor lock, call check_orphaned to reject a node
 * that has been detached from its document, and then find, add or remove nodes in the store by
 * qualified name. The fault accessors work by position among the fault elements, and getFaultList
 * wraps those indexed calls in a live java.util.List view. The plain attribute getters convert the
 * value to a Java string, while the x-prefixed getters and setters work on the XmlBeans value node
 * itself.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.OperationType;
import com.bradetec.sonicxq.ParametersType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;

public class OperationTypeImpl extends DocumentedImpl implements OperationType {

	private static final long serialVersionUID = 1L;

	public OperationTypeImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * The child elements are qualified by the sonicxq namespace.
	 */
	private static final QName INPUT = new QName( "http://www.bradetec.com/sonicxq", "input" );

	private static final QName OUTPUT = new QName( "http://www.bradetec.com/sonicxq", "output" );

	private static final QName FAULT = new QName( "http://www.bradetec.com/sonicxq", "fault" );

	/**
	 * The attribute names use the empty namespace, so they match unqualified attributes only.
	 */
	private static final QName NAME = new QName( "", "name" );

	private static final QName SCHEMALOCATION = new QName( "", "schema-location" );

	/**
	 * Gets the "input" element
	 */
	public ParametersType getInput() {
		synchronized ( monitor() ) {
			check_orphaned();
			ParametersType target = null;
			// find_element_user returns the first input child or null, so a missing input reads as
			// null; unlike output, input has no isSet or unset pair here.
			target = (ParametersType) get_store().find_element_user(INPUT, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * Sets the "input" element
	 */
	public void setInput(ParametersType input) {
		// The singleton setter helper overwrites the first input element and creates it when
		// missing, so repeated calls never produce a second input.
		generatedSetterHelperImpl(input, INPUT, 0, KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "input" element
	 */
	public ParametersType addNewInput() {
		synchronized ( monitor() ) {
			check_orphaned();
			ParametersType target = null;
			// add_element_user always appends, so calling this when an input already exists yields
			// a second input element, whereas setInput overwrites the existing one.
			target = (ParametersType) get_store().add_element_user(INPUT);
			return target;
		}
	}

	/**
	 * Gets the "output" element
	 */
	public ParametersType getOutput() {
		synchronized ( monitor() ) {
			check_orphaned();
			ParametersType target = null;
			target = (ParametersType) get_store().find_element_user(OUTPUT, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * True if has "output" element
	 */
	public boolean isSetOutput() {
		synchronized ( monitor() ) {
			check_orphaned();
			// For an optional element, any count above zero means present.
			return get_store().count_elements(OUTPUT) != 0;
		}
	}

	/**
	 * Sets the "output" element
	 */
	public void setOutput(ParametersType output) {
		generatedSetterHelperImpl(output, OUTPUT, 0, KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "output" element
	 */
	public ParametersType addNewOutput() {
		synchronized ( monitor() ) {
			check_orphaned();
			ParametersType target = null;
			target = (ParametersType) get_store().add_element_user(OUTPUT);
			return target;
		}
	}

	/**
	 * Unsets the "output" element
	 */
	public void unsetOutput() {
		synchronized ( monitor() ) {
			check_orphaned();
			// Removes only the element at position 0.
			get_store().remove_element(OUTPUT, 0);
		}
	}

	/**
	 * Gets a List of "fault" elements
	 */
	public java.util.List<ParametersType> getFaultList() {
		// Each list operation calls back into the enclosing indexed accessors, so the view always
		// reflects the current document, and each call takes the lock on its own, so a sequence of
		// list calls is not atomic. With faults [a, b], add(1, c) inserts an empty fault between
		// them and copies c into it, giving [a, c, b].
		final class FaultList extends AbstractList<ParametersType> {
			public ParametersType get(int i) {
				return OperationTypeImpl.this.getFaultArray(i);
			}

			public ParametersType set(int i, ParametersType o) {
				ParametersType old = OperationTypeImpl.this.getFaultArray(i);
				OperationTypeImpl.this.setFaultArray(i, o);
				return old;
			}

			public void add(int i, ParametersType o) {
				OperationTypeImpl.this.insertNewFault(i).set(o);
			}

			public ParametersType remove(int i) {
				ParametersType old = OperationTypeImpl.this.getFaultArray(i);
				OperationTypeImpl.this.removeFault(i);
				return old;
			}

			public int size() {
				return OperationTypeImpl.this.sizeOfFaultArray();
			}

		}

		// The lock and orphan check guard only the creation of the view; later list calls check
		// again through the delegated methods.
		synchronized ( monitor() ) {
			check_orphaned();
			return new FaultList();
		}
	}

	/**
	 * Gets array of all "fault" elements
	 */
	@Deprecated
	public ParametersType[] getFaultArray() {
		synchronized ( monitor() ) {
			check_orphaned();
			List<ParametersType> targetList = new ArrayList<ParametersType>();
			// Collects every fault child in document order into a snapshot array, so later edits
			// to the document do not change the array's length.
			get_store().find_all_element_users(FAULT, targetList);
			ParametersType[] result = new ParametersType[targetList.size()];
			targetList.toArray(result);
			return result;
		}
	}

	/**
	 * Gets ith "fault" element
	 */
	public ParametersType getFaultArray(int i) {
		synchronized ( monitor() ) {
			check_orphaned();
			ParametersType target = null;
			target = (ParametersType) get_store().find_element_user(FAULT, i);
			if (target == null) {
				// A null lookup means no fault exists at position i; with two faults,
				// getFaultArray(2) throws.
				throw new IndexOutOfBoundsException();
			}
			return target;
		}
	}

	/**
	 * Returns number of "fault" element
	 */
	public int sizeOfFaultArray() {
		synchronized ( monitor() ) {
			check_orphaned();
			return get_store().count_elements(FAULT);
		}
	}

	/**
	 * Sets array of all "fault" element  WARNING: This method is not atomicaly synchronized.
	 */
	public void setFaultArray(ParametersType[] faultArray) {
		check_orphaned();
		// The inherited array helper replaces the whole set of fault children with the contents of
		// the given array.
		arraySetterHelper(faultArray, FAULT);
	}

	/**
	 * Sets ith "fault" element
	 */
	public void setFaultArray(int i, ParametersType fault) {
		synchronized ( monitor() ) {
			check_orphaned();
			ParametersType target = null;
			target = (ParametersType) get_store().find_element_user(FAULT, i);
			if (target == null) {
				throw new IndexOutOfBoundsException();
			}
			// The content of fault is copied into the existing node at position i instead of
			// attaching the passed object, so the fault count does not change.
			target.set(fault);
		}
	}

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "fault" element
	 */
	public ParametersType insertNewFault(int i) {
		synchronized ( monitor() ) {
			check_orphaned();
			ParametersType target = null;
			// Inserts at position i, shifting the fault that was there and every later one back by
			// one; with [a, b], insertNewFault(0) gives [new, a, b].
			target = (ParametersType) get_store().insert_element_user(FAULT, i);
			return target;
		}
	}

	/**
	 * Appends and returns a new empty value (as xml) as the last "fault" element
	 */
	public ParametersType addNewFault() {
		synchronized ( monitor() ) {
			check_orphaned();
			ParametersType target = null;
			target = (ParametersType) get_store().add_element_user(FAULT);
			return target;
		}
	}

	/**
	 * Removes the ith "fault" element
	 */
	public void removeFault(int i) {
		synchronized ( monitor() ) {
			check_orphaned();
			// Faults after position i move forward by one.
			get_store().remove_element(FAULT, i);
		}
	}

	/**
	 * Gets the "name" attribute
	 */
	public java.lang.String getName() {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			// An absent attribute yields null rather than an empty string.
			target = (SimpleValue) get_store().find_attribute_user(NAME);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "name" attribute
	 */
	public org.apache.xmlbeans.XmlString xgetName() {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			// Returns the attribute node itself, or null when it is absent, so edits made through
			// it change the document.
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(NAME);
			return target;
		}
	}

	/**
	 * True if has "name" attribute
	 */
	public boolean isSetName() {
		synchronized ( monitor() ) {
			check_orphaned();
			return get_store().find_attribute_user(NAME) != null;
		}
	}

	/**
	 * Sets the "name" attribute
	 */
	public void setName(java.lang.String name) {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			// The lookup comes first and an attribute is added only when it is missing, so the
			// element never gets a second name attribute.
			target = (SimpleValue) get_store().find_attribute_user(NAME);
			if (target == null) {
				target = (SimpleValue) get_store().add_attribute_user(NAME);
			}
			target.setStringValue(name);
		}
	}

	/**
	 * Sets (as xml) the "name" attribute
	 */
	public void xsetName(org.apache.xmlbeans.XmlString name) {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(NAME);
			if (target == null) {
				target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(NAME);
			}
			// set copies the value of the given XmlString into this attribute node.
			target.set(name);
		}
	}

	/**
	 * Unsets the "name" attribute
	 */
	public void unsetName() {
		synchronized ( monitor() ) {
			check_orphaned();
			get_store().remove_attribute(NAME);
		}
	}

	/**
	 * Gets the "schema-location" attribute
	 */
	public java.lang.String getSchemaLocation() {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			// Follows the same lookup as the name getter: an absent schema-location reads as null.
			target = (SimpleValue) get_store().find_attribute_user(SCHEMALOCATION);
			if (target == null) {
				return null;
			}
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "schema-location" attribute
	 */
	public org.apache.xmlbeans.XmlString xgetSchemaLocation() {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(SCHEMALOCATION);
			return target;
		}
	}

	/**
	 * True if has "schema-location" attribute
	 */
	public boolean isSetSchemaLocation() {
		synchronized ( monitor() ) {
			check_orphaned();
			return get_store().find_attribute_user(SCHEMALOCATION) != null;
		}
	}

	/**
	 * Sets the "schema-location" attribute
	 */
	public void setSchemaLocation(java.lang.String schemaLocation) {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			// Create-if-missing keeps schema-location to a single attribute, and setting the same
			// value twice leaves the document unchanged.
			target = (SimpleValue) get_store().find_attribute_user(SCHEMALOCATION);
			if (target == null) {
				target = (SimpleValue) get_store().add_attribute_user(SCHEMALOCATION);
			}
			target.setStringValue(schemaLocation);
		}
	}

	/**
	 * Sets (as xml) the "schema-location" attribute
	 */
	public void xsetSchemaLocation(org.apache.xmlbeans.XmlString schemaLocation) {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(SCHEMALOCATION);
			if (target == null) {
				target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(
						SCHEMALOCATION);
			}
			target.set(schemaLocation);
		}
	}

	/**
	 * Unsets the "schema-location" attribute
	 */
	public void unsetSchemaLocation() {
		synchronized ( monitor() ) {
			check_orphaned();
			get_store().remove_attribute(SCHEMALOCATION);
		}
	}
}
