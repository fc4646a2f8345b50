/*
 * Maps a service configuration XML document onto Java objects. The outer type wraps the root
 * service element. The nested service type reads and writes that element's optional children and
 * its name and type_ref attributes. Two further nested types expose the repeated exit endpoint and
 * interceptor children as arrays and as live lists. No accessor keeps values in Java fields: each
 * one finds, adds, counts or removes child nodes in the underlying XMLBeans store by qualified
 * name and position. Most accessors lock the store's monitor and call check_orphaned before
 * touching the tree.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ClassLoading;
import com.bradetec.sonicxq.EndpointRefType;
import com.bradetec.sonicxq.InterceptorRefType;
import com.bradetec.sonicxq.InterfaceType;
import com.bradetec.sonicxq.ParamsType;
import com.bradetec.sonicxq.ServiceDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML document.
 * This is a document element bean.
 *
 * This is a complex type.
 */
public class ServiceDocumentImpl extends XmlComplexContentImpl implements ServiceDocument {
	private static final long serialVersionUID = 1L;

    /**
     * The schema type passed in is kept by the base class, and XMLBeans uses it when it creates
     * child objects in the store, so the casts in the accessors expect the store to hold objects
     * of the bound child types.
     */
    public ServiceDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Lookups match both the namespace and the local name, so a service element in any other
     * namespace is not found by the accessors below.
     */
    private static final QName SERVICE_QNAME =
        new QName("http://www.bradetec.com/sonicxq", "service");

    /**
     * Gets the "service" element
     */
    public ServiceDocument.Service getService() {
        // The lock is the store's shared monitor, so this read does not interleave with edits made
        // through other objects on the same tree. check_orphaned fails fast if this object has
        // been cut off from its tree, for example after its element was removed.
        synchronized (monitor()) {
            check_orphaned();
            ServiceDocument.Service target = null;
            // Index 0 selects the first service child. find_element_user yields null when there is
            // none, so callers get null rather than an exception and should test for it.
            target = (ServiceDocument.Service) get_store().find_element_user(SERVICE_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "service" element
     */
    public void setService(ServiceDocument.Service service) {
        // Kind 1 makes the helper treat service as a single slot: it reuses the first service
        // child or creates one, then copies the argument's content into that child. The argument
        // object itself does not become part of this document.
        generatedSetterHelperImpl(service, SERVICE_QNAME, 0, (short) 1);
    }

    /**
     * Appends and returns a new empty "service" element
     */
    public ServiceDocument.Service addNewService() {
        synchronized (monitor()) {
            check_orphaned();
            ServiceDocument.Service target = null;
            // This always appends. If a service child already exists, a second one is added, and
            // getService keeps returning the first one.
            target = (ServiceDocument.Service) get_store().add_element_user(SERVICE_QNAME);
            return target;
        }
    }
    /**
     * An XML service(@http://www.bradetec.com/sonicxq).
     *
     * This is a complex type.
     */
    public static class ServiceImpl extends XmlComplexContentImpl implements ServiceDocument.Service {
    	private static final long serialVersionUID = 1L;

        public ServiceImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Each constant below names one child node that the accessors look up. The first nine are
         * elements in the document's namespace; NAME_QNAME and TYPEREF_QNAME are used only with
         * the attribute lookups further down.
         */
        private static final QName ENTRYREF_QNAME =
            new QName("http://www.bradetec.com/sonicxq", "entry_ref");
        private static final QName EXITENDPOINTLIST_QNAME =
            new QName("http://www.bradetec.com/sonicxq", "exitEndpoint_list");
        private static final QName INTERCEPTORLIST_QNAME =
            new QName("http://www.bradetec.com/sonicxq", "interceptor_list");
        private static final QName FAULTENDPOINT_QNAME =
            new QName("http://www.bradetec.com/sonicxq", "faultEndpoint");
        private static final QName REJECTENDPOINT_QNAME =
            new QName("http://www.bradetec.com/sonicxq", "rejectEndpoint");
        private static final QName PARAMS_QNAME =
            new QName("http://www.bradetec.com/sonicxq", "params");
        private static final QName CLASSLOADING_QNAME =
            new QName("http://www.bradetec.com/sonicxq", "classLoading");
        private static final QName WSDLURL_QNAME =
            new QName("http://www.bradetec.com/sonicxq", "wsdlUrl");
        private static final QName INTERFACE_QNAME =
            new QName("http://www.bradetec.com/sonicxq", "interface");
        private static final QName INTERFACEREF_QNAME =
            new QName("http://www.bradetec.com/sonicxq", "interfaceRef");
        private static final QName NAME_QNAME =
            new QName("", "name");
        private static final QName TYPEREF_QNAME =
            new QName("", "type_ref");

        /**
         * Gets the "entry_ref" element
         */
        public String getEntryRef() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // SimpleValue gives the element's text through getStringValue. A document without
                // entry_ref returns null here, which tells an absent element apart from one that
                // is present but empty.
                target = (SimpleValue) get_store().find_element_user(ENTRYREF_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "entry_ref" element
         */
        public org.apache.xmlbeans.XmlString xgetEntryRef() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the typed XmlString node found in the store, with no conversion to
                // String, or null when the element is absent.
                target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(ENTRYREF_QNAME, 0);
                return target;
            }
        }

        /**
         * True if has "entry_ref" element
         */
        public boolean isSetEntryRef() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence is decided by counting, with no cast, and any count above zero counts
                // as set, even when duplicates came in from parsed XML.
                return get_store().count_elements(ENTRYREF_QNAME) != 0;
            }
        }

        /**
         * Sets the "entry_ref" element
         */
        public void setEntryRef(String entryRef) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_element_user(ENTRYREF_QNAME, 0);
                // Find-or-create: the first call on a service without entry_ref appends the
                // element, and later calls rewrite the text of that same first element instead of
                // adding more.
                if (target == null) {
                    target = (SimpleValue) get_store().add_element_user(ENTRYREF_QNAME);
                }
                target.setStringValue(entryRef);
            }
        }

        /**
         * Sets (as xml) the "entry_ref" element
         */
        public void xsetEntryRef(org.apache.xmlbeans.XmlString entryRef) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(ENTRYREF_QNAME, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(ENTRYREF_QNAME);
                }
                // set copies the value of the given XmlString into the store's element. The
                // argument stays a separate object outside this tree.
                target.set(entryRef);
            }
        }

        /**
         * Unsets the "entry_ref" element
         */
        public void unsetEntryRef() {
            synchronized (monitor()) {
                check_orphaned();
                // Only the first entry_ref child is removed. With duplicates present,
                // isSetEntryRef still reports true afterwards.
                get_store().remove_element(ENTRYREF_QNAME, 0);
            }
        }

        /**
         * Gets the "exitEndpoint_list" element
         */
        public ServiceDocument.Service.ExitEndpointList getExitEndpointList() {
            synchronized (monitor()) {
                check_orphaned();
                ServiceDocument.Service.ExitEndpointList target = null;
                // Returns the container element, not the endpoints. The repeated exitEndpoint
                // children inside it are read and changed through ExitEndpointListImpl, and a
                // service without the container gives null.
                target = (ServiceDocument.Service.ExitEndpointList) get_store().find_element_user(EXITENDPOINTLIST_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "exitEndpoint_list" element
         */
        public boolean isSetExitEndpointList() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(EXITENDPOINTLIST_QNAME) != 0;
            }
        }

        /**
         * Sets the "exitEndpoint_list" element
         */
        public void setExitEndpointList(ServiceDocument.Service.ExitEndpointList exitEndpointList) {
            // Same single-slot copy as setService. The whole subtree of the argument, including
            // its exitEndpoint children, is copied into the first exitEndpoint_list child, which
            // is created if missing.
            generatedSetterHelperImpl(exitEndpointList, EXITENDPOINTLIST_QNAME, 0, (short) 1);
        }

        /**
         * Appends and returns a new empty "exitEndpoint_list" element
         */
        public ServiceDocument.Service.ExitEndpointList addNewExitEndpointList() {
            synchronized (monitor()) {
                check_orphaned();
                ServiceDocument.Service.ExitEndpointList target = null;
                // Appends an empty container, to be filled through its own add or insert methods.
                // A second call creates a second container that getExitEndpointList never returns,
                // because that getter reads index 0.
                target = (ServiceDocument.Service.ExitEndpointList) get_store().add_element_user(EXITENDPOINTLIST_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "exitEndpoint_list" element
         */
        public void unsetExitEndpointList() {
            synchronized (monitor()) {
                check_orphaned();
                // Removing the container also removes every exitEndpoint element nested inside it.
                get_store().remove_element(EXITENDPOINTLIST_QNAME, 0);
            }
        }

        /**
         * Gets the "interceptor_list" element
         */
        public ServiceDocument.Service.InterceptorList getInterceptorList() {
            synchronized (monitor()) {
                check_orphaned();
                ServiceDocument.Service.InterceptorList target = null;
                // Gives the interceptor container, or null when absent. The individual interceptor
                // references live one level down and are handled by InterceptorListImpl.
                target = (ServiceDocument.Service.InterceptorList) get_store().find_element_user(INTERCEPTORLIST_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "interceptor_list" element
         */
        public boolean isSetInterceptorList() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(INTERCEPTORLIST_QNAME) != 0;
            }
        }

        /**
         * Sets the "interceptor_list" element
         */
        public void setInterceptorList(ServiceDocument.Service.InterceptorList interceptorList) {
            // Copies the argument's subtree, interceptors included, into the first
            // interceptor_list child, creating that child if there is none yet.
            generatedSetterHelperImpl(interceptorList, INTERCEPTORLIST_QNAME, 0, (short) 1);
        }

        /**
         * Appends and returns a new empty "interceptor_list" element
         */
        public ServiceDocument.Service.InterceptorList addNewInterceptorList() {
            synchronized (monitor()) {
                check_orphaned();
                ServiceDocument.Service.InterceptorList target = null;
                // Always adds a new empty container, even when one exists. Use getInterceptorList
                // first if only one container is wanted.
                target = (ServiceDocument.Service.InterceptorList) get_store().add_element_user(INTERCEPTORLIST_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "interceptor_list" element
         */
        public void unsetInterceptorList() {
            synchronized (monitor()) {
                check_orphaned();
                // Drops the first container together with all interceptor references beneath it.
                get_store().remove_element(INTERCEPTORLIST_QNAME, 0);
            }
        }

        /**
         * Gets the "faultEndpoint" element
         */
        public EndpointRefType getFaultEndpoint() {
            synchronized (monitor()) {
                check_orphaned();
                EndpointRefType target = null;
                // Yields the first faultEndpoint child cast to EndpointRefType, or null when the
                // service declares none.
                target = (EndpointRefType) get_store().find_element_user(FAULTENDPOINT_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "faultEndpoint" element
         */
        public boolean isSetFaultEndpoint() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(FAULTENDPOINT_QNAME) != 0;
            }
        }

        /**
         * Sets the "faultEndpoint" element
         */
        public void setFaultEndpoint(EndpointRefType faultEndpoint) {
            // Single-slot copy into the first faultEndpoint child: an existing one is overwritten,
            // a missing one is created first.
            generatedSetterHelperImpl(faultEndpoint, FAULTENDPOINT_QNAME, 0, (short) 1);
        }

        /**
         * Appends and returns a new empty "faultEndpoint" element
         */
        public EndpointRefType addNewFaultEndpoint() {
            synchronized (monitor()) {
                check_orphaned();
                EndpointRefType target = null;
                // Appends an empty EndpointRefType element for the caller to fill. Calling it when
                // a faultEndpoint already exists leaves two, and the getter keeps returning the
                // first.
                target = (EndpointRefType) get_store().add_element_user(FAULTENDPOINT_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "faultEndpoint" element
         */
        public void unsetFaultEndpoint() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first faultEndpoint child, if one is present.
                get_store().remove_element(FAULTENDPOINT_QNAME, 0);
            }
        }

        /**
         * Gets the "rejectEndpoint" element
         */
        public EndpointRefType getRejectEndpoint() {
            synchronized (monitor()) {
                check_orphaned();
                EndpointRefType target = null;
                // Reads the first rejectEndpoint child with the same EndpointRefType as
                // faultEndpoint. The two differ only by element name, so each keeps its own slot.
                target = (EndpointRefType) get_store().find_element_user(REJECTENDPOINT_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "rejectEndpoint" element
         */
        public boolean isSetRejectEndpoint() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(REJECTENDPOINT_QNAME) != 0;
            }
        }

        /**
         * Sets the "rejectEndpoint" element
         */
        public void setRejectEndpoint(EndpointRefType rejectEndpoint) {
            // Copies the argument into the first rejectEndpoint child, creating it when absent.
            // faultEndpoint is left untouched, since the lookup goes by REJECTENDPOINT_QNAME.
            generatedSetterHelperImpl(rejectEndpoint, REJECTENDPOINT_QNAME, 0, (short) 1);
        }

        /**
         * Appends and returns a new empty "rejectEndpoint" element
         */
        public EndpointRefType addNewRejectEndpoint() {
            synchronized (monitor()) {
                check_orphaned();
                EndpointRefType target = null;
                // Adds an empty rejectEndpoint after any existing ones. The returned object is the
                // node in this tree, so filling it in changes the document directly.
                target = (EndpointRefType) get_store().add_element_user(REJECTENDPOINT_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "rejectEndpoint" element
         */
        public void unsetRejectEndpoint() {
            synchronized (monitor()) {
                check_orphaned();
                // Deletes the first rejectEndpoint child and its content.
                get_store().remove_element(REJECTENDPOINT_QNAME, 0);
            }
        }

        /**
         * Gets the "params" element
         */
        public ParamsType getParams() {
            synchronized (monitor()) {
                check_orphaned();
                ParamsType target = null;
                // Returns the first params element as ParamsType, or null when the service has no
                // params child.
                target = (ParamsType) get_store().find_element_user(PARAMS_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "params" element
         */
        public boolean isSetParams() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(PARAMS_QNAME) != 0;
            }
        }

        /**
         * Sets the "params" element
         */
        public void setParams(ParamsType params) {
            // Replaces the content of the first params child with a copy of the argument, adding
            // that child when there is none yet.
            generatedSetterHelperImpl(params, PARAMS_QNAME, 0, (short) 1);
        }

        /**
         * Appends and returns a new empty "params" element
         */
        public ParamsType addNewParams() {
            synchronized (monitor()) {
                check_orphaned();
                ParamsType target = null;
                // Creates an empty params element. Calling this while one exists produces a
                // duplicate that getParams does not see.
                target = (ParamsType) get_store().add_element_user(PARAMS_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "params" element
         */
        public void unsetParams() {
            synchronized (monitor()) {
                check_orphaned();
                // Only the first params child is removed, with all of its nested content.
                get_store().remove_element(PARAMS_QNAME, 0);
            }
        }

        /**
         * Gets the "classLoading" element
         */
        public ClassLoading getClassLoading() {
            synchronized (monitor()) {
                check_orphaned();
                ClassLoading target = null;
                // Gets the first classLoading child typed as ClassLoading, or null if the service
                // does not carry one.
                target = (ClassLoading) get_store().find_element_user(CLASSLOADING_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "classLoading" element
         */
        public boolean isSetClassLoading() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(CLASSLOADING_QNAME) != 0;
            }
        }

        /**
         * Sets the "classLoading" element
         */
        public void setClassLoading(ClassLoading classLoading) {
            // Copies the given ClassLoading into the first classLoading child. An absent child is
            // created first, so this works on a service that had none.
            generatedSetterHelperImpl(classLoading, CLASSLOADING_QNAME, 0, (short) 1);
        }

        /**
         * Appends and returns a new empty "classLoading" element
         */
        public ClassLoading addNewClassLoading() {
            synchronized (monitor()) {
                check_orphaned();
                ClassLoading target = null;
                // Appends a new, empty classLoading element and hands back that node for the
                // caller to fill in.
                target = (ClassLoading) get_store().add_element_user(CLASSLOADING_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "classLoading" element
         */
        public void unsetClassLoading() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first classLoading child, and isSetClassLoading then reports false
                // unless duplicates remain.
                get_store().remove_element(CLASSLOADING_QNAME, 0);
            }
        }

        /**
         * Gets the "wsdlUrl" element
         */
        public String getWsdlUrl() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Returns the wsdlUrl text exactly as stored in the element, with no parsing or
                // checking here, or null when the element is missing.
                target = (SimpleValue) get_store().find_element_user(WSDLURL_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "wsdlUrl" element
         */
        public org.apache.xmlbeans.XmlString xgetWsdlUrl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the wsdlUrl node as XmlString, or null if absent, for callers that need
                // the schema-typed value instead of plain text.
                target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(WSDLURL_QNAME, 0);
                return target;
            }
        }

        /**
         * True if has "wsdlUrl" element
         */
        public boolean isSetWsdlUrl() {
            synchronized (monitor()) {
                check_orphaned();
                // True once a wsdlUrl element exists, whatever its text.
                return get_store().count_elements(WSDLURL_QNAME) != 0;
            }
        }

        /**
         * Sets the "wsdlUrl" element
         */
        public void setWsdlUrl(String wsdlUrl) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Creates wsdlUrl on first use and overwrites the text of the first element on
                // every later call, so repeated calls never add elements.
                target = (SimpleValue) get_store().find_element_user(WSDLURL_QNAME, 0);
                if (target == null) {
                    target = (SimpleValue) get_store().add_element_user(WSDLURL_QNAME);
                }
                target.setStringValue(wsdlUrl);
            }
        }

        /**
         * Sets (as xml) the "wsdlUrl" element
         */
        public void xsetWsdlUrl(org.apache.xmlbeans.XmlString wsdlUrl) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Same find-or-create as setWsdlUrl, but the value is taken from an XmlString
                // through set instead of from a Java String.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(WSDLURL_QNAME, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(WSDLURL_QNAME);
                }
                target.set(wsdlUrl);
            }
        }

        /**
         * Unsets the "wsdlUrl" element
         */
        public void unsetWsdlUrl() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first wsdlUrl element, after which getWsdlUrl returns null if no
                // other wsdlUrl follows.
                get_store().remove_element(WSDLURL_QNAME, 0);
            }
        }

        /**
         * Gets the "interface" element
         */
        public InterfaceType getInterface() {
            synchronized (monitor()) {
                check_orphaned();
                InterfaceType target = null;
                // Gives the inline interface definition as InterfaceType, or null. The name-based
                // reference to an interface is read separately through getInterfaceRef.
                target = (InterfaceType) get_store().find_element_user(INTERFACE_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "interface" element
         */
        public boolean isSetInterface() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(INTERFACE_QNAME) != 0;
            }
        }

        /**
         * Sets the "interface" element
         */
        public void setInterface(InterfaceType xinterface) {
            // Copies the given InterfaceType into the first interface child, creating it if
            // needed. interfaceRef is not changed by this call.
            generatedSetterHelperImpl(xinterface, INTERFACE_QNAME, 0, (short) 1);
        }

        /**
         * Appends and returns a new empty "interface" element
         */
        public InterfaceType addNewInterface() {
            synchronized (monitor()) {
                check_orphaned();
                InterfaceType target = null;
                // Appends an empty interface element. The caller fills the returned node, which is
                // already part of this tree.
                target = (InterfaceType) get_store().add_element_user(INTERFACE_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "interface" element
         */
        public void unsetInterface() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first interface child. Any interfaceRef value stays in place.
                get_store().remove_element(INTERFACE_QNAME, 0);
            }
        }

        /**
         * Gets the "interfaceRef" element
         */
        public String getInterfaceRef() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Reads the text of the first interfaceRef element, or null when it is absent.
                // Only the string is returned; this code does not resolve the reference.
                target = (SimpleValue) get_store().find_element_user(INTERFACEREF_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "interfaceRef" element
         */
        public org.apache.xmlbeans.XmlString xgetInterfaceRef() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the interfaceRef node as XmlString, or null when the service has none.
                target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(INTERFACEREF_QNAME, 0);
                return target;
            }
        }

        /**
         * True if has "interfaceRef" element
         */
        public boolean isSetInterfaceRef() {
            synchronized (monitor()) {
                check_orphaned();
                // Counts interfaceRef children; any number above zero makes this true.
                return get_store().count_elements(INTERFACEREF_QNAME) != 0;
            }
        }

        /**
         * Sets the "interfaceRef" element
         */
        public void setInterfaceRef(String interfaceRef) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Creates interfaceRef on the first call, then rewrites that same element's text
                // on every later call.
                target = (SimpleValue) get_store().find_element_user(INTERFACEREF_QNAME, 0);
                if (target == null) {
                    target = (SimpleValue) get_store().add_element_user(INTERFACEREF_QNAME);
                }
                target.setStringValue(interfaceRef);
            }
        }

        /**
         * Sets (as xml) the "interfaceRef" element
         */
        public void xsetInterfaceRef(org.apache.xmlbeans.XmlString interfaceRef) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Find-or-create as in setInterfaceRef, with the value copied from the given
                // XmlString through set.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(INTERFACEREF_QNAME, 0);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(INTERFACEREF_QNAME);
                }
                target.set(interfaceRef);
            }
        }

        /**
         * Unsets the "interfaceRef" element
         */
        public void unsetInterfaceRef() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first interfaceRef element.
                get_store().remove_element(INTERFACEREF_QNAME, 0);
            }
        }

        /**
         * Gets the "name" attribute
         */
        public String getName() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Attributes are found by name alone, with no index, because XML allows one
                // attribute of a given name per element. A service without a name attribute yields
                // null.
                target = (SimpleValue)get_store().find_attribute_user(NAME_QNAME);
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
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the attribute node as XmlString, or null when absent. Unlike the
                // elements, the attributes have no isSet or unset methods here, so a null from
                // this call is how presence is tested.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME_QNAME);
                return target;
            }
        }

        /**
         * Sets the "name" attribute
         */
        public void setName(String name) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME_QNAME);
                // add_attribute_user runs only when the attribute is missing, so repeated calls
                // rewrite one name value.
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(NAME_QNAME);
                }
                target.setStringValue(name);
            }
        }

        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(org.apache.xmlbeans.XmlString name) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Find-or-create on the name attribute, then set copies the XmlString's value into
                // it.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME_QNAME);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME_QNAME);
                }
                target.set(name);
            }
        }

        /**
         * Gets the "type_ref" attribute
         */
        public String getTypeRef() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Same attribute lookup as getName, for type_ref: the text value, or null when the
                // attribute is absent.
                target = (SimpleValue)get_store().find_attribute_user(TYPEREF_QNAME);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "type_ref" attribute
         */
        public org.apache.xmlbeans.XmlString xgetTypeRef() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // The type_ref attribute as an XmlString node, or null if it is not present.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TYPEREF_QNAME);
                return target;
            }
        }

        /**
         * Sets the "type_ref" attribute
         */
        public void setTypeRef(String typeRef) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Adds type_ref the first time it is set; later calls overwrite that single
                // attribute.
                target = (SimpleValue)get_store().find_attribute_user(TYPEREF_QNAME);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(TYPEREF_QNAME);
                }
                target.setStringValue(typeRef);
            }
        }

        /**
         * Sets (as xml) the "type_ref" attribute
         */
        public void xsetTypeRef(org.apache.xmlbeans.XmlString typeRef) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Creates type_ref when missing, then copies the given XmlString value into it.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(TYPEREF_QNAME);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(TYPEREF_QNAME);
                }
                target.set(typeRef);
            }
        }
        /**
         * An XML exitEndpoint_list(@http://www.bradetec.com/sonicxq).
         *
         * This is a complex type.
         */
        public static class ExitEndpointListImpl extends XmlComplexContentImpl implements ServiceDocument.Service.ExitEndpointList {
        	private static final long serialVersionUID = 1L;

            public ExitEndpointListImpl(SchemaType sType) {
                super(sType);
            }

            /**
             * Name of the repeated child inside the exitEndpoint_list container. All indexed
             * methods below count positions among these children only.
             */
            private static final QName EXITENDPOINT_QNAME =
                new QName("http://www.bradetec.com/sonicxq", "exitEndpoint");

            /**
             * Gets a List of "exitEndpoint" elements
             */
            public java.util.List<EndpointRefType> getExitEndpointList() {
                // A live view with no storage of its own. Each call goes back to the store through
                // the indexed methods below, so changes made elsewhere show up at once, and size
                // is recounted on every call.
                final class ExitEndpointList extends java.util.AbstractList<EndpointRefType> {
                    public EndpointRefType get(int i) {
                        return ExitEndpointListImpl.this.getExitEndpointArray(i);
                    }

                    public EndpointRefType set(int i, EndpointRefType o) {
                        EndpointRefType old = ExitEndpointListImpl.this.getExitEndpointArray(i);
                        ExitEndpointListImpl.this.setExitEndpointArray(i, o);
                        return old;
                    }

                    public void add(int i, EndpointRefType o) {
                        // Inserts an empty element at i, then copies o into it.
                        // AbstractList.add(o) delegates to add(size(), o), so appending to a list
                        // of two endpoints inserts at index 2.
                        ExitEndpointListImpl.this.insertNewExitEndpoint(i).set(o);
                    }

                    public EndpointRefType remove(int i) {
                        // Removal shifts later elements down: with three endpoints, remove(0)
                        // moves the former index 1 to index 0, and size() then returns 2.
                        EndpointRefType old = ExitEndpointListImpl.this.getExitEndpointArray(i);
                        ExitEndpointListImpl.this.removeExitEndpoint(i);
                        return old;
                    }

                    public int size() {
                        return ExitEndpointListImpl.this.sizeOfExitEndpointArray();
                    }
                }

                // Only the orphan check and the creation run under this lock. Each later call on
                // the view takes the lock by itself, so a loop over the view is not one atomic
                // read of the tree.
                synchronized (monitor()) {
                    check_orphaned();
                    return new ExitEndpointList();
                }
            }

            /**
             * Gets array of all "exitEndpoint" elements
             * @deprecated
             */
            @Deprecated
			public EndpointRefType[] getExitEndpointArray() {
                synchronized (monitor()) {
                    check_orphaned();
                    java.util.List<EndpointRefType> targetList = new java.util.ArrayList<EndpointRefType>();
                    // The array is a snapshot sized from the elements found at this moment. Later
                    // inserts or removals do not change its length, and a list with no endpoints
                    // gives an empty array, not null.
                    get_store().find_all_element_users(EXITENDPOINT_QNAME, targetList);
                    EndpointRefType[] result = new EndpointRefType[targetList.size()];
                    targetList.toArray(result);
                    return result;
                }
            }

            /**
             * Gets ith "exitEndpoint" element
             */
            public EndpointRefType getExitEndpointArray(int i) {
                synchronized (monitor()) {
                    check_orphaned();
                    EndpointRefType target = null;
                    target = (EndpointRefType)get_store().find_element_user(EXITENDPOINT_QNAME, i);
                    // A missing element is reported as IndexOutOfBoundsException instead of null.
                    // For example, with two endpoints, i equal to 2 finds nothing and throws.
                    if (target == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }

            /**
             * Returns number of "exitEndpoint" element
             */
            public int sizeOfExitEndpointArray() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Counts only exitEndpoint children of this container. The list view's size()
                    // and its index checks rely on this number.
                    return get_store().count_elements(EXITENDPOINT_QNAME);
                }
            }

            /**
             * Sets array of all "exitEndpoint" element
             */
            public void setExitEndpointArray(EndpointRefType[] exitEndpointArray) {
                check_orphaned();
                // The helper matches the run of exitEndpoint children to the array: it grows or
                // shrinks the run to the array's length and copies each entry into the slot with
                // the same index.
                arraySetterHelper(exitEndpointArray, EXITENDPOINT_QNAME);
            }

            /**
             * Sets ith "exitEndpoint" element
             */
            public void setExitEndpointArray(int i, EndpointRefType exitEndpoint) {
                synchronized (monitor()) {
                    check_orphaned();
                    EndpointRefType target = null;
                    target = (EndpointRefType)get_store().find_element_user(EXITENDPOINT_QNAME, i);
                    // Only overwrites an existing slot and never grows the run, so i must be below
                    // sizeOfExitEndpointArray(). Use insertNewExitEndpoint or addNewExitEndpoint
                    // to add.
                    if (target == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    target.set(exitEndpoint);
                }
            }

            /**
             * Inserts and returns a new empty value (as xml) as the ith "exitEndpoint" element
             */
            public EndpointRefType insertNewExitEndpoint(int i) {
                synchronized (monitor()) {
                    check_orphaned();
                    EndpointRefType target = null;
                    // Elements at i and after move up one position. The new element is empty until
                    // the caller fills it, as the list view's add does with set.
                    target = (EndpointRefType)get_store().insert_element_user(EXITENDPOINT_QNAME, i);
                    return target;
                }
            }

            /**
             * Appends and returns a new empty value (as xml) as the last "exitEndpoint" element
             */
            public EndpointRefType addNewExitEndpoint() {
                synchronized (monitor()) {
                    check_orphaned();
                    EndpointRefType target = null;
                    // Places the new element after the existing exitEndpoint children, so its
                    // index equals the count before the call.
                    target = (EndpointRefType)get_store().add_element_user(EXITENDPOINT_QNAME);
                    return target;
                }
            }

            /**
             * Removes the ith "exitEndpoint" element
             */
            public void removeExitEndpoint(int i) {
                synchronized (monitor()) {
                    check_orphaned();
                    // Later exitEndpoint elements shift down by one, which changes the indexes any
                    // caller is still holding.
                    get_store().remove_element(EXITENDPOINT_QNAME, i);
                }
            }
        }
        /**
         * An XML interceptor_list(@http://www.bradetec.com/sonicxq).
         *
         * This is a complex type.
         */
        public static class InterceptorListImpl extends XmlComplexContentImpl implements ServiceDocument.Service.InterceptorList {
        	private static final long serialVersionUID = 1L;

            public InterceptorListImpl(SchemaType sType) {
                super(sType);
            }

            /**
             * Name of the repeated interceptor child inside the interceptor_list container.
             * Positions used by the indexed methods count only these children.
             */
            private static final QName INTERCEPTOR_QNAME =
                new QName("http://www.bradetec.com/sonicxq", "interceptor");

            /**
             * Gets a List of "interceptor" elements
             */
            public java.util.List<InterceptorRefType> getInterceptorList() {
                // Read-through view: no element is cached, and every operation calls back into the
                // indexed interceptor methods, so the view follows the current tree.
                final class InterceptorList extends java.util.AbstractList<InterceptorRefType> {
                    public InterceptorRefType get(int i) {
                        return InterceptorListImpl.this.getInterceptorArray(i);
                    }

                    public InterceptorRefType set(int i, InterceptorRefType o) {
                        InterceptorRefType old = InterceptorListImpl.this.getInterceptorArray(i);
                        InterceptorListImpl.this.setInterceptorArray(i, o);
                        return old;
                    }

                    public void add(int i, InterceptorRefType o) {
                        // Inserts an empty interceptor at i and copies o into it. Because
                        // AbstractList.add(o) calls add(size(), o), a plain add on a list of three
                        // interceptors inserts at index 3.
                        InterceptorListImpl.this.insertNewInterceptor(i).set(o);
                    }

                    public InterceptorRefType remove(int i) {
                        // The element at i is fetched before removal so it can be returned. Later
                        // interceptors then move down one index.
                        InterceptorRefType old = InterceptorListImpl.this.getInterceptorArray(i);
                        InterceptorListImpl.this.removeInterceptor(i);
                        return old;
                    }

                    public int size() {
                        return InterceptorListImpl.this.sizeOfInterceptorArray();
                    }
                }

                // The view is created under the lock, but each of its calls locks on its own, so
                // another thread may change the list between two calls.
                synchronized (monitor()) {
                    check_orphaned();
                    return new InterceptorList();
                }
            }

            /**
             * Gets array of all "interceptor" elements
             * @deprecated
             */
            @Deprecated
			public InterceptorRefType[] getInterceptorArray() {
                synchronized (monitor()) {
                    check_orphaned();
                    java.util.List<InterceptorRefType> targetList = new java.util.ArrayList<InterceptorRefType>();
                    // Snapshot of all interceptor children in document order. The array length is
                    // fixed at the count found now, and it is empty when there are none.
                    get_store().find_all_element_users(INTERCEPTOR_QNAME, targetList);
                    InterceptorRefType[] result = new InterceptorRefType[targetList.size()];
                    targetList.toArray(result);
                    return result;
                }
            }

            /**
             * Gets ith "interceptor" element
             */
            public InterceptorRefType getInterceptorArray(int i) {
                synchronized (monitor()) {
                    check_orphaned();
                    InterceptorRefType target = null;
                    // find_element_user returns null past the end, which is turned into
                    // IndexOutOfBoundsException. With one interceptor, only i equal to 0 succeeds.
                    target = (InterceptorRefType)get_store().find_element_user(INTERCEPTOR_QNAME, i);
                    if (target == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }

            /**
             * Returns number of "interceptor" element
             */
            public int sizeOfInterceptorArray() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Current number of interceptor children in this container. The list view's
                    // size() returns this value on each call.
                    return get_store().count_elements(INTERCEPTOR_QNAME);
                }
            }

            /**
             * Sets array of all "interceptor" element
             */
            public void setInterceptorArray(InterceptorRefType[] interceptorArray) {
                check_orphaned();
                // Resizes the run of interceptor children to the array's length and copies each
                // array entry into the slot at the same index.
                arraySetterHelper(interceptorArray, INTERCEPTOR_QNAME);
            }

            /**
             * Sets ith "interceptor" element
             */
            public void setInterceptorArray(int i, InterceptorRefType interceptor) {
                synchronized (monitor()) {
                    check_orphaned();
                    InterceptorRefType target = null;
                    // Needs an existing interceptor at i. It replaces that element's content in
                    // place and never appends, so i equal to the count throws.
                    target = (InterceptorRefType)get_store().find_element_user(INTERCEPTOR_QNAME, i);
                    if (target == null) {
                        throw new IndexOutOfBoundsException();
                    }
                    target.set(interceptor);
                }
            }

            /**
             * Inserts and returns a new empty value (as xml) as the ith "interceptor" element
             */
            public InterceptorRefType insertNewInterceptor(int i) {
                synchronized (monitor()) {
                    check_orphaned();
                    InterceptorRefType target = null;
                    // Inserts before the element now at i, shifting it and those after it up by
                    // one. The returned interceptor is empty until set or filled by the caller.
                    target = (InterceptorRefType)get_store().insert_element_user(INTERCEPTOR_QNAME, i);
                    return target;
                }
            }

            /**
             * Appends and returns a new empty value (as xml) as the last "interceptor" element
             */
            public InterceptorRefType addNewInterceptor() {
                synchronized (monitor()) {
                    check_orphaned();
                    InterceptorRefType target = null;
                    // Adds an empty interceptor after the existing ones, so its index equals the
                    // count before the call.
                    target = (InterceptorRefType)get_store().add_element_user(INTERCEPTOR_QNAME);
                    return target;
                }
            }

            /**
             * Removes the ith "interceptor" element
             */
            public void removeInterceptor(int i) {
                synchronized (monitor()) {
                    check_orphaned();
                    // Removes the interceptor at i. Later interceptors take the next lower index,
                    // so any index the caller still holds may now point at a different element.
                    get_store().remove_element(INTERCEPTOR_QNAME, i);
                }
            }
        }
    }
}
