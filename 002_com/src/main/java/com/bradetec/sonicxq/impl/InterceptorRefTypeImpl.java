/*
 * Backs an XML type with a single unqualified string attribute, interceptorService_ref, read and
 * written through the XMLBeans store under monitor() after check_orphaned(). The String pair reads
 * and writes its text, while the x-prefixed pair returns or fills the XmlString node itself. There
 * is no isSet or unset here, so once written the attribute can be changed through this class but
 * not removed.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.InterceptorRefType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * XML-Bean implementation of the declaration of an Interceptor reference
 */
public class InterceptorRefTypeImpl extends XmlComplexContentImpl implements InterceptorRefType {
	private static final long serialVersionUID = 1L;

	/** 
	 * Creates a new <code>InterceptorRefTypeImpl</code> instance
	 *
	 * @param sType the schema type
	 */
    public InterceptorRefTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The QName keeps the underscore in the XML attribute name while the Java accessors do not,
     * and the empty namespace URI means only an unqualified attribute matches.
     */
    private static final QName INTERCEPTORSERVICEREF_QNAME = new QName("", "interceptorService_ref");

	/** 
	 * @see com.bradetec.sonicxq.InterceptorRefType#getInterceptorServiceRef()
	 */
    public String getInterceptorServiceRef() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(INTERCEPTORSERVICEREF_QNAME);
            // Null means the attribute is absent; an attribute written with an empty value gives
            // the empty string.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.InterceptorRefType#xgetInterceptorServiceRef()
	 */
    public org.apache.xmlbeans.XmlString xgetInterceptorServiceRef() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live attribute node or null; edits made through it change this document.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(INTERCEPTORSERVICEREF_QNAME);
            return target;
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.InterceptorRefType#setInterceptorServiceRef(String)
	 */
    public void setInterceptorServiceRef(String interceptorServiceRef) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(INTERCEPTORSERVICEREF_QNAME);
            // Creates the attribute on first write only, so later writes overwrite the text of the
            // same node.
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(INTERCEPTORSERVICEREF_QNAME);
            }
            target.setStringValue(interceptorServiceRef);
        }
    }

	/** 
	 * @see com.bradetec.sonicxq.InterceptorRefType#xsetInterceptorServiceRef(org.apache.xmlbeans.XmlString)
	 */
    public void xsetInterceptorServiceRef(org.apache.xmlbeans.XmlString interceptorServiceRef) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(INTERCEPTORSERVICEREF_QNAME);
            // Same find-or-create as the String setter; set then writes the argument's value into
            // the node that belongs to this document.
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(INTERCEPTORSERVICEREF_QNAME);
            }
            target.set(interceptorServiceRef);
        }
    }
}
