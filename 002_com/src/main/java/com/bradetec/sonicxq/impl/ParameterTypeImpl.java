/*
 * Gives typed access to a parameter element held in an XmlBeans store: one optional esbBinding
 * child and the name, contentType, type, collection, metatype and description attributes. Most
 * accessors follow a single pattern: take the shared monitor lock, call check_orphaned to reject a
 * node detached from its document, then find, add or remove the node by qualified name. Plain
 * getters convert the attribute value to a Java string, QName or boolean, while the x-prefixed
 * getters and setters work on the XmlBeans value node itself. Only collection falls back to a
 * schema default when its attribute is absent; the other attribute getters return null.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EsbBindingType;
import com.bradetec.sonicxq.ParameterType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Inherits monitor, get_store, check_orphaned and the setter helper used below from
 * XmlComplexContentImpl.
 */
public class ParameterTypeImpl extends XmlComplexContentImpl implements ParameterType {

	private static final long serialVersionUID = 1L;

	public ParameterTypeImpl(SchemaType sType) {
		super(sType);
	}

	/**
	 * The child element is qualified by the sonicxq namespace; the attribute names below use the
	 * empty namespace, so they match unqualified attributes.
	 */
	private static final QName ESBBINDING = new QName( "http://www.bradetec.com/sonicxq", "esbBinding" );

	private static final QName NAME = new QName( "", "name" );

	private static final QName CONTENTTYPE = new QName( "", "contentType" );

	private static final QName TYPE = new QName( "", "type" );

	private static final QName COLLECTION = new QName( "", "collection" );

	private static final QName METATYPE = new QName( "", "metatype" );

	private static final QName DESCRIPTION = new QName( "", "description" );

	/**
	 * Gets the "esbBinding" element
	 */
	public EsbBindingType getEsbBinding() {
		synchronized ( monitor() ) {
			check_orphaned();
			EsbBindingType target = null;
			// find_element_user returns the first esbBinding child or null, so a missing binding
			// reads as null.
			target = (EsbBindingType) get_store().find_element_user(ESBBINDING, 0);
			if (target == null) {
				return null;
			}
			return target;
		}
	}

	/**
	 * True if has "esbBinding" element
	 */
	public boolean isSetEsbBinding() {
		synchronized ( monitor() ) {
			check_orphaned();
			// Any count above zero means the optional binding is present.
			return get_store().count_elements(ESBBINDING) != 0;
		}
	}

	/**
	 * Sets the "esbBinding" element
	 */
	public void setEsbBinding(EsbBindingType esbBinding) {
		// The singleton helper overwrites the first esbBinding and creates it when missing, so it
		// never produces a second one, unlike addNewEsbBinding.
		generatedSetterHelperImpl(esbBinding, ESBBINDING, 0, KIND_SETTERHELPER_SINGLETON);
	}

	/**
	 * Appends and returns a new empty "esbBinding" element
	 */
	public EsbBindingType addNewEsbBinding() {
		synchronized ( monitor() ) {
			check_orphaned();
			EsbBindingType target = null;
			// add_element_user always appends, so calling this when a binding exists yields two
			// esbBinding children.
			target = (EsbBindingType) get_store().add_element_user(ESBBINDING);
			return target;
		}
	}

	/**
	 * Unsets the "esbBinding" element
	 */
	public void unsetEsbBinding() {
		synchronized ( monitor() ) {
			check_orphaned();
			// Removes only the first esbBinding child.
			get_store().remove_element(ESBBINDING, 0);
		}
	}

	/**
	 * Gets the "name" attribute
	 */
	public java.lang.String getName() {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			// name has no isSet or unset method in this class, so callers test for null to detect
			// an absent attribute.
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
			// Returns the attribute node itself or null; edits made through it write to the
			// document.
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(NAME);
			return target;
		}
	}

	/**
	 * Sets the "name" attribute
	 */
	public void setName(java.lang.String name) {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			// Adds the attribute only when it is missing, keeping at most one name attribute.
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
			target.set(name);
		}
	}

	/**
	 * Gets the "contentType" attribute
	 */
	public java.lang.String getContentType() {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			// An absent contentType reads as null, never as an empty string.
			target = (SimpleValue) get_store().find_attribute_user(CONTENTTYPE);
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
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(CONTENTTYPE);
			return target;
		}
	}

	/**
	 * True if has "contentType" attribute
	 */
	public boolean isSetContentType() {
		synchronized ( monitor() ) {
			check_orphaned();
			// An attribute occurs at most once, so a non-null lookup serves as the presence test
			// instead of a count.
			return get_store().find_attribute_user(CONTENTTYPE) != null;
		}
	}

	/**
	 * Sets the "contentType" attribute
	 */
	public void setContentType(java.lang.String contentType) {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(CONTENTTYPE);
			if (target == null) {
				target = (SimpleValue) get_store().add_attribute_user(CONTENTTYPE);
			}
			target.setStringValue(contentType);
		}
	}

	/**
	 * Sets (as xml) the "contentType" attribute
	 */
	public void xsetContentType(org.apache.xmlbeans.XmlString contentType) {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(CONTENTTYPE);
			if (target == null) {
				target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(CONTENTTYPE);
			}
			// set copies the given node's value into this attribute node rather than attaching the
			// argument.
			target.set(contentType);
		}
	}

	/**
	 * Unsets the "contentType" attribute
	 */
	public void unsetContentType() {
		synchronized ( monitor() ) {
			check_orphaned();
			get_store().remove_attribute(CONTENTTYPE);
		}
	}

	/**
	 * Gets the "type" attribute
	 */
	public javax.xml.namespace.QName getType() {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(TYPE);
			if (target == null) {
				return null;
			}
			// getQNameValue resolves the attribute's prefixed text against the namespace
			// declarations in scope, giving a QName with a namespace URI and a local part.
			return target.getQNameValue();
		}
	}

	/**
	 * Gets (as xml) the "type" attribute
	 */
	public org.apache.xmlbeans.XmlQName xgetType() {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlQName target = null;
			target = (org.apache.xmlbeans.XmlQName) get_store().find_attribute_user(TYPE);
			return target;
		}
	}

	/**
	 * Sets the "type" attribute
	 */
	public void setType(javax.xml.namespace.QName type) {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			// type has no isSet or unset method, so once added, this class can change the
			// attribute but not remove it.
			target = (SimpleValue) get_store().find_attribute_user(TYPE);
			if (target == null) {
				target = (SimpleValue) get_store().add_attribute_user(TYPE);
			}
			target.setQNameValue(type);
		}
	}

	/**
	 * Sets (as xml) the "type" attribute
	 */
	public void xsetType(org.apache.xmlbeans.XmlQName type) {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlQName target = null;
			target = (org.apache.xmlbeans.XmlQName) get_store().find_attribute_user(TYPE);
			if (target == null) {
				target = (org.apache.xmlbeans.XmlQName) get_store().add_attribute_user(TYPE);
			}
			target.set(type);
		}
	}

	/**
	 * Gets the "collection" attribute
	 */
	public boolean getCollection() {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(COLLECTION);
			if (target == null) {
				// When the attribute is missing, the schema's default value, if one is declared,
				// is used instead.
				target = (SimpleValue) get_default_attribute_value(COLLECTION);
			}
			// With neither an attribute nor a schema default the result is false; for example, a
			// parameter written without collection and with no declared default reads as false.
			if (target == null) {
				return false;
			}
			return target.getBooleanValue();
		}
	}

	/**
	 * Gets (as xml) the "collection" attribute
	 */
	public org.apache.xmlbeans.XmlBoolean xgetCollection() {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlBoolean target = null;
			target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(COLLECTION);
			if (target == null) {
				// This can return the schema default node when the attribute is absent, so a
				// non-null result does not prove the attribute exists; isSetCollection answers
				// that.
				target = (org.apache.xmlbeans.XmlBoolean) get_default_attribute_value(COLLECTION);
			}
			return target;
		}
	}

	/**
	 * True if has "collection" attribute
	 */
	public boolean isSetCollection() {
		synchronized ( monitor() ) {
			check_orphaned();
			// Checks the attribute alone and ignores the default, so this can be false while
			// getCollection returns true from a schema default.
			return get_store().find_attribute_user(COLLECTION) != null;
		}
	}

	/**
	 * Sets the "collection" attribute
	 */
	public void setCollection(boolean collection) {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(COLLECTION);
			if (target == null) {
				target = (SimpleValue) get_store().add_attribute_user(COLLECTION);
			}
			// Writes an explicit attribute even when the value equals the default, after which
			// isSetCollection returns true.
			target.setBooleanValue(collection);
		}
	}

	/**
	 * Sets (as xml) the "collection" attribute
	 */
	public void xsetCollection(org.apache.xmlbeans.XmlBoolean collection) {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlBoolean target = null;
			target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(COLLECTION);
			if (target == null) {
				target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(
						COLLECTION);
			}
			target.set(collection);
		}
	}

	/**
	 * Unsets the "collection" attribute
	 */
	public void unsetCollection() {
		synchronized ( monitor() ) {
			check_orphaned();
			// After removal, getCollection falls back to the schema default again, or to false
			// when there is none.
			get_store().remove_attribute(COLLECTION);
		}
	}

	/**
	 * Gets the "metatype" attribute
	 */
	public java.lang.String getMetatype() {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(METATYPE);
			if (target == null) {
				return null;
			}
			// Returns the attribute text unchanged; an absent metatype gives null.
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "metatype" attribute
	 */
	public org.apache.xmlbeans.XmlString xgetMetatype() {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(METATYPE);
			return target;
		}
	}

	/**
	 * True if has "metatype" attribute
	 */
	public boolean isSetMetatype() {
		synchronized ( monitor() ) {
			check_orphaned();
			// True only for an explicit attribute, since metatype has no default lookup.
			return get_store().find_attribute_user(METATYPE) != null;
		}
	}

	/**
	 * Sets the "metatype" attribute
	 */
	public void setMetatype(java.lang.String metatype) {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(METATYPE);
			if (target == null) {
				// Created only when missing, so a second metatype attribute never appears.
				target = (SimpleValue) get_store().add_attribute_user(METATYPE);
			}
			target.setStringValue(metatype);
		}
	}

	/**
	 * Sets (as xml) the "metatype" attribute
	 */
	public void xsetMetatype(org.apache.xmlbeans.XmlString metatype) {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(METATYPE);
			if (target == null) {
				target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(METATYPE);
			}
			target.set(metatype);
		}
	}

	/**
	 * Unsets the "metatype" attribute
	 */
	public void unsetMetatype() {
		synchronized ( monitor() ) {
			check_orphaned();
			get_store().remove_attribute(METATYPE);
		}
	}

	/**
	 * Gets the "description" attribute
	 */
	public java.lang.String getDescription() {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(DESCRIPTION);
			if (target == null) {
				return null;
			}
			// Returns the attribute text unchanged, or null when description is absent.
			return target.getStringValue();
		}
	}

	/**
	 * Gets (as xml) the "description" attribute
	 */
	public org.apache.xmlbeans.XmlString xgetDescription() {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store()
					.find_attribute_user(DESCRIPTION);
			return target;
		}
	}

	/**
	 * True if has "description" attribute
	 */
	public boolean isSetDescription() {
		synchronized ( monitor() ) {
			check_orphaned();
			// Presence means the attribute node exists, whatever its text, including an empty one.
			return get_store().find_attribute_user(DESCRIPTION) != null;
		}
	}

	/**
	 * Sets the "description" attribute
	 */
	public void setDescription(java.lang.String description) {
		synchronized ( monitor() ) {
			check_orphaned();
			SimpleValue target = null;
			target = (SimpleValue) get_store().find_attribute_user(DESCRIPTION);
			if (target == null) {
				// Create-if-missing keeps description to a single attribute.
				target = (SimpleValue) get_store().add_attribute_user(DESCRIPTION);
			}
			target.setStringValue(description);
		}
	}

	/**
	 * Sets (as xml) the "description" attribute
	 */
	public void xsetDescription(org.apache.xmlbeans.XmlString description) {
		synchronized ( monitor() ) {
			check_orphaned();
			org.apache.xmlbeans.XmlString target = null;
			target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(DESCRIPTION);
			if (target == null) {
				target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(
						DESCRIPTION);
			}
			target.set(description);
		}
	}

	/**
	 * Unsets the "description" attribute
	 */
	public void unsetDescription() {
		synchronized ( monitor() ) {
			check_orphaned();
			// Afterwards getDescription returns null and isSetDescription returns false.
			get_store().remove_attribute(DESCRIPTION);
		}
	}
}
