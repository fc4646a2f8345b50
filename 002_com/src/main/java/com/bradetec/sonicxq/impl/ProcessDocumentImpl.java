/*
 * Typed read and write access to a process definition held in an XML store, with a root wrapper
 * around a single process element. That process carries endpoint references, an itinerary,
 * tracking details, a WSDL URL or interface, and a set of unqualified attributes such as name,
 * quality of service and time to live. A nested class exposes the repeated exit endpoints as both
 * an array and a live list, and another nests an id generator inside the tracking details. Almost
 * every accessor takes the lock from monitor(), checks that its node is still attached, and then
 * reads or writes the store by qualified name. No values are cached in fields, so every call
 * reflects the document as it is at that moment. Getters return null, false or 0 when a value is
 * absent, and some attribute getters first fall back to a schema default.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.EndpointRefType;
import com.bradetec.sonicxq.InterfaceType;
import com.bradetec.sonicxq.ItineraryType;
import com.bradetec.sonicxq.ParamsType;
import com.bradetec.sonicxq.ProcessDocument;
import com.bradetec.sonicxq.TrackingLevelType;

import java.util.AbstractList;
import java.util.List;

/**
 * An XML document.
 * This is a document type whose content model is a subtype of xml-fragment.
 *
 * This is a complex type.
 */
public class ProcessDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements ProcessDocument
{
    /**
     * Constant serial id; each nested class below declares its own with the same value.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The class keeps no instance fields of its own, since all content lives in the store managed
     * by the base class.
     */
    public ProcessDocumentImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // The schema type handed to the base class decides the types the store uses for child
        // nodes, which is what lets the casts in the accessors below succeed.
        super(sType);
    }
    
    /**
     * Qualified name of the root process element. Lookups match both the local name and the schema
     * namespace, so a mismatch in either makes getProcess return null for a document that does
     * contain a process.
     */
    private static final javax.xml.namespace.QName PROCESS$0 = 
        new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "process");
    
    
    /**
     * Gets the "process" element
     */
    public ProcessDocument.Process getProcess()
    {
        // Every store access runs under the lock returned by monitor(), which objects of the same
        // document share. A reader therefore never sees another thread's half-applied change to
        // this tree.
        synchronized (monitor())
        {
            // check_orphaned throws if this node has been detached from its document, for example
            // after the node was removed. Without it the accessor would work on a stale store.
            check_orphaned();
            ProcessDocument.Process target = null;
            // Index 0 means only the first process child is ever read. The cast holds because the
            // store creates children with the schema type bound to this element name.
            target = (ProcessDocument.Process)get_store().find_element_user(PROCESS$0, 0);
            // A newly created, empty document has no process yet, so callers see null until
            // addNewProcess or setProcess creates one.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "process" element
     */
    public void setProcess(ProcessDocument.Process process)
    {
        // No explicit lock or orphan check appears here. The base-class helper finds the process
        // at index 0, or creates it, and copies the argument's content into that node, so the
        // stored object is the node and not the argument.
        generatedSetterHelperImpl(process, PROCESS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "process" element
     */
    public ProcessDocument.Process addNewProcess()
    {
        // Taking the same lock as the getter keeps creation atomic with respect to concurrent
        // reads of this document.
        synchronized (monitor())
        {
            check_orphaned();
            ProcessDocument.Process target = null;
            // add_element_user always creates a new process child and never reuses one. Calling
            // this twice therefore leaves two process elements, and getProcess still returns only
            // the first.
            target = (ProcessDocument.Process)get_store().add_element_user(PROCESS$0);
            return target;
        }
    }
    /**
     * An XML process(@http://www.bradetec.com/sonicxq).
     *
     * This is a complex type.
     */
    public static class ProcessImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements ProcessDocument.Process
    {
        private static final long serialVersionUID = 1L;
        
        /**
         * All element and attribute values of a process live in the store and are reached through
         * the name constants below. The constructor passes the schema type to the base class and
         * keeps nothing else.
         */
        public ProcessImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Names of child elements carry the schema namespace, while the attribute names further
         * down use an empty namespace. A lookup with the wrong namespace finds nothing.
         */
        private static final javax.xml.namespace.QName EXITENDPOINTLIST$0 = 
            new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "exitEndpoint_list");
        private static final javax.xml.namespace.QName METADATA$2 = 
            new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "metadata");
        private static final javax.xml.namespace.QName FAULTENDPOINT$4 = 
            new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "faultEndpoint");
        private static final javax.xml.namespace.QName REJECTENDPOINT$6 = 
            new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "rejectEndpoint");
        private static final javax.xml.namespace.QName FAULTHANDLER$8 = 
            new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "faultHandler");
        /**
         * itinerary is declared here like the other child names, but its accessors below provide
         * only get, set and addNew.
         */
        private static final javax.xml.namespace.QName ITINERARY$10 = 
            new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "itinerary");
        private static final javax.xml.namespace.QName TRACKINGDETAILS$12 = 
            new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "trackingDetails");
        /**
         * wsdlUrl and interfaceRef are elements with simple text content. Their accessors read and
         * write strings, unlike the complex child elements above.
         */
        private static final javax.xml.namespace.QName WSDLURL$14 = 
            new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "wsdlUrl");
        private static final javax.xml.namespace.QName INTERFACE$16 = 
            new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "interface");
        private static final javax.xml.namespace.QName INTERFACEREF$18 = 
            new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "interfaceRef");
        /**
         * From here on, attribute names carry an empty namespace, so they match attributes written
         * without a prefix on the process element.
         */
        private static final javax.xml.namespace.QName NAME$20 = 
            new javax.xml.namespace.QName("", "name");
        private static final javax.xml.namespace.QName PROCESSMODELVERSION$22 = 
            new javax.xml.namespace.QName("", "processModelVersion");
        private static final javax.xml.namespace.QName PROCESSTYPE$24 = 
            new javax.xml.namespace.QName("", "processType");
        private static final javax.xml.namespace.QName DESCRIPTION$26 = 
            new javax.xml.namespace.QName("", "description");
        /**
         * These three attributes have getters that consult a schema default when the attribute is
         * missing: qualityOfService, timeToLive and preserveMessageOrder. The other attributes
         * here have none.
         */
        private static final javax.xml.namespace.QName QUALITYOFSERVICE$28 = 
            new javax.xml.namespace.QName("", "qualityOfService");
        private static final javax.xml.namespace.QName TIMETOLIVE$30 = 
            new javax.xml.namespace.QName("", "timeToLive");
        /**
         * The XML attribute name contains an underscore, while its accessors are named EntryRef.
         */
        private static final javax.xml.namespace.QName ENTRYREF$32 = 
            new javax.xml.namespace.QName("", "entry_ref");
        private static final javax.xml.namespace.QName ONRAMPREFERENCE$34 = 
            new javax.xml.namespace.QName("", "onRampReference");
        private static final javax.xml.namespace.QName PRESERVEMESSAGEORDER$36 = 
            new javax.xml.namespace.QName("", "preserveMessageOrder");
        
        
        /**
         * Gets the "exitEndpoint_list" element
         */
        public ProcessDocument.Process.ExitEndpointList getExitEndpointList()
        {
            // Reads happen under the document lock, so the lookup cannot interleave with a
            // concurrent add or remove of this element.
            synchronized (monitor())
            {
                check_orphaned();
                ProcessDocument.Process.ExitEndpointList target = null;
                // Only the first exitEndpoint_list child is consulted. A null result means the
                // process has none yet.
                target = (ProcessDocument.Process.ExitEndpointList)get_store().find_element_user(EXITENDPOINTLIST$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "exitEndpoint_list" element
         */
        public boolean isSetExitEndpointList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence is a count of children with this name. An exitEndpoint_list that exists
                // but holds no endpoints still counts as set.
                return get_store().count_elements(EXITENDPOINTLIST$0) != 0;
            }
        }
        
        /**
         * Sets the "exitEndpoint_list" element
         */
        public void setExitEndpointList(ProcessDocument.Process.ExitEndpointList exitEndpointList)
        {
            // The base-class helper overwrites the existing list element at index 0 or creates it.
            // The argument's endpoints are copied into the stored element and are not linked to
            // it.
            generatedSetterHelperImpl(exitEndpointList, EXITENDPOINTLIST$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "exitEndpoint_list" element
         */
        public ProcessDocument.Process.ExitEndpointList addNewExitEndpointList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ProcessDocument.Process.ExitEndpointList target = null;
                // Creates a fresh, empty list element. Endpoints are added afterwards through the
                // returned object's addNewExitEndpoint or its list view.
                target = (ProcessDocument.Process.ExitEndpointList)get_store().add_element_user(EXITENDPOINTLIST$0);
                return target;
            }
        }
        
        /**
         * Unsets the "exitEndpoint_list" element
         */
        public void unsetExitEndpointList()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first exitEndpoint_list child together with every endpoint inside
                // it. A later getExitEndpointList then returns null, unless another such child
                // remains.
                get_store().remove_element(EXITENDPOINTLIST$0, 0);
            }
        }
        
        /**
         * Gets the "metadata" element
         */
        public org.apache.xmlbeans.XmlObject getMetadata()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlObject target = null;
                // The return type is the generic XmlObject, so callers reach the metadata content
                // through the XmlObject API, such as a cursor or a path query, rather than through
                // typed getters.
                target = (org.apache.xmlbeans.XmlObject)get_store().find_element_user(METADATA$2, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "metadata" element
         */
        public boolean isSetMetadata()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Uses the same count test as the other optional elements. Empty metadata still
                // reports true.
                return get_store().count_elements(METADATA$2) != 0;
            }
        }
        
        /**
         * Sets the "metadata" element
         */
        public void setMetadata(org.apache.xmlbeans.XmlObject metadata)
        {
            // Any XmlObject may be passed. Its content is copied into the metadata element at
            // index 0, which is created first if missing.
            generatedSetterHelperImpl(metadata, METADATA$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "metadata" element
         */
        public org.apache.xmlbeans.XmlObject addNewMetadata()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlObject target = null;
                // New metadata starts with no content. Whatever is added through the returned
                // object lands directly in the document.
                target = (org.apache.xmlbeans.XmlObject)get_store().add_element_user(METADATA$2);
                return target;
            }
        }
        
        /**
         * Unsets the "metadata" element
         */
        public void unsetMetadata()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first metadata child and its whole subtree.
                get_store().remove_element(METADATA$2, 0);
            }
        }
        
        /**
         * Gets the "faultEndpoint" element
         */
        public EndpointRefType getFaultEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointRefType target = null;
                // faultEndpoint, rejectEndpoint and faultHandler share the EndpointRefType and
                // this single-element pattern, and differ only in the QName. Swapping constants
                // would quietly read or write the wrong endpoint.
                target = (EndpointRefType)get_store().find_element_user(FAULTENDPOINT$4, 0);
                if (target == null)
                {
                    // No fallback endpoint is supplied when the element is absent; the caller
                    // receives null.
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "faultEndpoint" element
         */
        public boolean isSetFaultEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True once a faultEndpoint element exists, even if that endpoint reference has no
                // content yet.
                return get_store().count_elements(FAULTENDPOINT$4) != 0;
            }
        }
        
        /**
         * Sets the "faultEndpoint" element
         */
        public void setFaultEndpoint(EndpointRefType faultEndpoint)
        {
            // Overwrites the content of the first faultEndpoint or creates it. The referenced
            // object passed in stays separate from this document.
            generatedSetterHelperImpl(faultEndpoint, FAULTENDPOINT$4, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "faultEndpoint" element
         */
        public EndpointRefType addNewFaultEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointRefType target = null;
                // Like the other addNew methods, this adds a new element each time it is called.
                // To replace an existing endpoint, use setFaultEndpoint.
                target = (EndpointRefType)get_store().add_element_user(FAULTENDPOINT$4);
                return target;
            }
        }
        
        /**
         * Unsets the "faultEndpoint" element
         */
        public void unsetFaultEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Only the first faultEndpoint is removed, after which isSetFaultEndpoint reflects
                // whether any remain.
                get_store().remove_element(FAULTENDPOINT$4, 0);
            }
        }
        
        /**
         * Gets the "rejectEndpoint" element
         */
        public EndpointRefType getRejectEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointRefType target = null;
                // Looks up the endpoint used for rejected messages by its own QName. It is
                // independent of faultEndpoint even though the types match.
                target = (EndpointRefType)get_store().find_element_user(REJECTENDPOINT$6, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "rejectEndpoint" element
         */
        public boolean isSetRejectEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence check by element count, so set and unset change what this reports.
                return get_store().count_elements(REJECTENDPOINT$6) != 0;
            }
        }
        
        /**
         * Sets the "rejectEndpoint" element
         */
        public void setRejectEndpoint(EndpointRefType rejectEndpoint)
        {
            // The same overwrite-or-create helper as the other single endpoints, keyed by the
            // reject name.
            generatedSetterHelperImpl(rejectEndpoint, REJECTENDPOINT$6, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "rejectEndpoint" element
         */
        public EndpointRefType addNewRejectEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointRefType target = null;
                // Appends a new, empty reject endpoint and returns it for the caller to fill.
                target = (EndpointRefType)get_store().add_element_user(REJECTENDPOINT$6);
                return target;
            }
        }
        
        /**
         * Unsets the "rejectEndpoint" element
         */
        public void unsetRejectEndpoint()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first rejectEndpoint child.
                get_store().remove_element(REJECTENDPOINT$6, 0);
            }
        }
        
        /**
         * Gets the "faultHandler" element
         */
        public EndpointRefType getFaultHandler()
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointRefType target = null;
                // faultHandler is looked up separately from faultEndpoint. A process may carry
                // either, both or neither, and each getter returns null independently.
                target = (EndpointRefType)get_store().find_element_user(FAULTHANDLER$8, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "faultHandler" element
         */
        public boolean isSetFaultHandler()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts faultHandler children; a non-zero count means set.
                return get_store().count_elements(FAULTHANDLER$8) != 0;
            }
        }
        
        /**
         * Sets the "faultHandler" element
         */
        public void setFaultHandler(EndpointRefType faultHandler)
        {
            // Copies the handler reference into the first faultHandler element, creating it when
            // absent.
            generatedSetterHelperImpl(faultHandler, FAULTHANDLER$8, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "faultHandler" element
         */
        public EndpointRefType addNewFaultHandler()
        {
            synchronized (monitor())
            {
                check_orphaned();
                EndpointRefType target = null;
                // Appends a new, empty handler endpoint.
                target = (EndpointRefType)get_store().add_element_user(FAULTHANDLER$8);
                return target;
            }
        }
        
        /**
         * Unsets the "faultHandler" element
         */
        public void unsetFaultHandler()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first faultHandler child and its content.
                get_store().remove_element(FAULTHANDLER$8, 0);
            }
        }
        
        /**
         * Gets the "itinerary" element
         */
        public ItineraryType getItinerary()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ItineraryType target = null;
                // Returns the first itinerary child, or null when the process has none.
                target = (ItineraryType)get_store().find_element_user(ITINERARY$10, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * Sets the "itinerary" element
         */
        public void setItinerary(ItineraryType itinerary)
        {
            // Overwrites the first itinerary or creates it, copying in the argument's content.
            generatedSetterHelperImpl(itinerary, ITINERARY$10, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "itinerary" element
         */
        public ItineraryType addNewItinerary()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ItineraryType target = null;
                // Appends a new, empty itinerary. A second call adds a second itinerary, while
                // getItinerary keeps returning the first.
                target = (ItineraryType)get_store().add_element_user(ITINERARY$10);
                return target;
            }
        }
        
        /**
         * Gets the "trackingDetails" element
         */
        public ProcessDocument.Process.TrackingDetails getTrackingDetails()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ProcessDocument.Process.TrackingDetails target = null;
                // Tracking details are a complex child with their own element and attribute,
                // handled by TrackingDetailsImpl below.
                target = (ProcessDocument.Process.TrackingDetails)get_store().find_element_user(TRACKINGDETAILS$12, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "trackingDetails" element
         */
        public boolean isSetTrackingDetails()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True whenever a trackingDetails element exists, whether or not its trackingLevel
                // attribute is present.
                return get_store().count_elements(TRACKINGDETAILS$12) != 0;
            }
        }
        
        /**
         * Sets the "trackingDetails" element
         */
        public void setTrackingDetails(ProcessDocument.Process.TrackingDetails trackingDetails)
        {
            // Copies the argument's event endpoint, id generator and level into the first
            // trackingDetails, creating it when missing.
            generatedSetterHelperImpl(trackingDetails, TRACKINGDETAILS$12, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "trackingDetails" element
         */
        public ProcessDocument.Process.TrackingDetails addNewTrackingDetails()
        {
            synchronized (monitor())
            {
                check_orphaned();
                ProcessDocument.Process.TrackingDetails target = null;
                // The new trackingDetails starts empty, with no eventEndpoint, no idGenerator and
                // no trackingLevel until the caller adds them.
                target = (ProcessDocument.Process.TrackingDetails)get_store().add_element_user(TRACKINGDETAILS$12);
                return target;
            }
        }
        
        /**
         * Unsets the "trackingDetails" element
         */
        public void unsetTrackingDetails()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes tracking details along with their nested endpoint and id generator.
                get_store().remove_element(TRACKINGDETAILS$12, 0);
            }
        }
        
        /**
         * Gets the "wsdlUrl" element
         */
        public java.lang.String getWsdlUrl()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The node is read as a SimpleValue because the element holds only text. A present
                // but empty element yields an empty string rather than null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WSDLURL$14, 0);
                if (target == null)
                {
                    return null;
                }
                // getStringValue returns the element's text content.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "wsdlUrl" element
         */
        public org.apache.xmlbeans.XmlString xgetWsdlUrl()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the typed node itself, or null when absent. Writes through the returned
                // object go straight into the document.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(WSDLURL$14, 0);
                return target;
            }
        }
        
        /**
         * True if has "wsdlUrl" element
         */
        public boolean isSetWsdlUrl()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Distinguishes an absent wsdlUrl, which is false here, from one present with
                // empty text, which is true.
                return get_store().count_elements(WSDLURL$14) != 0;
            }
        }
        
        /**
         * Sets the "wsdlUrl" element
         */
        public void setWsdlUrl(java.lang.String wsdlUrl)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create: the element is added only on the first set, so repeated calls
                // rewrite the same node instead of adding siblings.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(WSDLURL$14, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(WSDLURL$14);
                }
                // Replaces the element's text with the new string.
                target.setStringValue(wsdlUrl);
            }
        }
        
        /**
         * Sets (as xml) the "wsdlUrl" element
         */
        public void xsetWsdlUrl(org.apache.xmlbeans.XmlString wsdlUrl)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Same find-or-create step as setWsdlUrl, but typed as XmlString so that a whole
                // XML value can be assigned.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(WSDLURL$14, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(WSDLURL$14);
                }
                // set copies the value of the given XmlString into the node found or created
                // above. The argument stays a separate object.
                target.set(wsdlUrl);
            }
        }
        
        /**
         * Unsets the "wsdlUrl" element
         */
        public void unsetWsdlUrl()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getWsdlUrl returns null and xgetWsdlUrl returns null.
                get_store().remove_element(WSDLURL$14, 0);
            }
        }
        
        /**
         * Gets the "interface" element
         */
        public InterfaceType getInterface()
        {
            synchronized (monitor())
            {
                check_orphaned();
                InterfaceType target = null;
                // interface holds a full InterfaceType, while interfaceRef below holds only a
                // string. This class lets each be set independently.
                target = (InterfaceType)get_store().find_element_user(INTERFACE$16, 0);
                if (target == null)
                {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "interface" element
         */
        public boolean isSetInterface()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Presence is a count of interface children.
                return get_store().count_elements(INTERFACE$16) != 0;
            }
        }
        
        /**
         * Sets the "interface" element
         */
        public void setInterface(InterfaceType xinterface)
        {
            // The parameter is named xinterface because interface is a reserved word in Java; the
            // stored element is still named interface.
            generatedSetterHelperImpl(xinterface, INTERFACE$16, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "interface" element
         */
        public InterfaceType addNewInterface()
        {
            synchronized (monitor())
            {
                check_orphaned();
                InterfaceType target = null;
                // Appends a new, empty interface element for the caller to populate.
                target = (InterfaceType)get_store().add_element_user(INTERFACE$16);
                return target;
            }
        }
        
        /**
         * Unsets the "interface" element
         */
        public void unsetInterface()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first interface child.
                get_store().remove_element(INTERFACE$16, 0);
            }
        }
        
        /**
         * Gets the "interfaceRef" element
         */
        public java.lang.String getInterfaceRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // interfaceRef is text only, so the string is read through SimpleValue, as with
                // wsdlUrl.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTERFACEREF$18, 0);
                if (target == null)
                {
                    return null;
                }
                // An empty interfaceRef element yields an empty string, which differs from the
                // null returned when it is absent.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "interfaceRef" element
         */
        public org.apache.xmlbeans.XmlString xgetInterfaceRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed view of the same node, or null when no interfaceRef exists.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(INTERFACEREF$18, 0);
                return target;
            }
        }
        
        /**
         * True if has "interfaceRef" element
         */
        public boolean isSetInterfaceRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Counts interfaceRef children; a non-zero count means set.
                return get_store().count_elements(INTERFACEREF$18) != 0;
            }
        }
        
        /**
         * Sets the "interfaceRef" element
         */
        public void setInterfaceRef(java.lang.String interfaceRef)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the first interfaceRef if present and creates one otherwise, so repeated
                // sets never add a second element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(INTERFACEREF$18, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(INTERFACEREF$18);
                }
                // Writes the new text into that single node.
                target.setStringValue(interfaceRef);
            }
        }
        
        /**
         * Sets (as xml) the "interfaceRef" element
         */
        public void xsetInterfaceRef(org.apache.xmlbeans.XmlString interfaceRef)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed variant of the same find-or-create sequence.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(INTERFACEREF$18, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(INTERFACEREF$18);
                }
                // Copies the XmlString value into the stored node.
                target.set(interfaceRef);
            }
        }
        
        /**
         * Unsets the "interfaceRef" element
         */
        public void unsetInterfaceRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the first interfaceRef child.
                get_store().remove_element(INTERFACEREF$18, 0);
            }
        }
        
        /**
         * Gets the "name" attribute
         */
        public java.lang.String getName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // An attribute is found by name alone, with no index, because an element carries
                // at most one attribute of a given name. Null means the attribute is absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$20);
                if (target == null)
                {
                    return null;
                }
                // No schema default is consulted for name, so an absent attribute gives null.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public org.apache.xmlbeans.XmlString xgetName()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the attribute node itself, or null.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$20);
                return target;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(java.lang.String name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // add_attribute_user runs only when the attribute is missing, so the first set
                // creates it and later sets overwrite it.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$20);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME$20);
                }
                // Writes the string as the attribute's text.
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(org.apache.xmlbeans.XmlString name)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed find-or-create of the name attribute.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$20);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME$20);
                }
                // Copies the given XmlString's value into the attribute.
                target.set(name);
            }
        }
        
        /**
         * Gets the "processModelVersion" attribute
         */
        public java.lang.String getProcessModelVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // processModelVersion has no default lookup, so absence returns null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROCESSMODELVERSION$22);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "processModelVersion" attribute
         */
        public org.apache.xmlbeans.XmlString xgetProcessModelVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed view of the attribute node, or null when absent.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROCESSMODELVERSION$22);
                return target;
            }
        }
        
        /**
         * True if has "processModelVersion" attribute
         */
        public boolean isSetProcessModelVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // For attributes, presence is tested by lookup rather than by counting, since
                // there can be at most one.
                return get_store().find_attribute_user(PROCESSMODELVERSION$22) != null;
            }
        }
        
        /**
         * Sets the "processModelVersion" attribute
         */
        public void setProcessModelVersion(java.lang.String processModelVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Finds the attribute, or adds it when missing, before writing.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROCESSMODELVERSION$22);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PROCESSMODELVERSION$22);
                }
                // Overwrites the version text in place.
                target.setStringValue(processModelVersion);
            }
        }
        
        /**
         * Sets (as xml) the "processModelVersion" attribute
         */
        public void xsetProcessModelVersion(org.apache.xmlbeans.XmlString processModelVersion)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed form of the same find-or-create sequence.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROCESSMODELVERSION$22);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PROCESSMODELVERSION$22);
                }
                // Copies the typed value into the attribute.
                target.set(processModelVersion);
            }
        }
        
        /**
         * Unsets the "processModelVersion" attribute
         */
        public void unsetProcessModelVersion()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Deletes the explicit attribute. Afterwards getProcessModelVersion returns null,
                // because this attribute has no default fallback.
                get_store().remove_attribute(PROCESSMODELVERSION$22);
            }
        }
        
        /**
         * Gets the "processType" attribute
         */
        public java.lang.String getProcessType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // processType is read as plain text, with null when absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROCESSTYPE$24);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "processType" attribute
         */
        public org.apache.xmlbeans.XmlString xgetProcessType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed attribute node, or null.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROCESSTYPE$24);
                return target;
            }
        }
        
        /**
         * True if has "processType" attribute
         */
        public boolean isSetProcessType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when the attribute is written on the element.
                return get_store().find_attribute_user(PROCESSTYPE$24) != null;
            }
        }
        
        /**
         * Sets the "processType" attribute
         */
        public void setProcessType(java.lang.String processType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Creates the attribute only on the first write.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PROCESSTYPE$24);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PROCESSTYPE$24);
                }
                // Stores the string as the attribute's text.
                target.setStringValue(processType);
            }
        }
        
        /**
         * Sets (as xml) the "processType" attribute
         */
        public void xsetProcessType(org.apache.xmlbeans.XmlString processType)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed variant; creates the attribute if needed.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PROCESSTYPE$24);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PROCESSTYPE$24);
                }
                // Copies the XmlString value.
                target.set(processType);
            }
        }
        
        /**
         * Unsets the "processType" attribute
         */
        public void unsetProcessType()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the processType attribute; its getter then returns null.
                get_store().remove_attribute(PROCESSTYPE$24);
            }
        }
        
        /**
         * Gets the "description" attribute
         */
        public java.lang.String getDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // description follows the same plain-string pattern, with no default and null when
                // absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(DESCRIPTION$26);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "description" attribute
         */
        public org.apache.xmlbeans.XmlString xgetDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed description node, or null.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(DESCRIPTION$26);
                return target;
            }
        }
        
        /**
         * True if has "description" attribute
         */
        public boolean isSetDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Lookup-based presence test for the description attribute.
                return get_store().find_attribute_user(DESCRIPTION$26) != null;
            }
        }
        
        /**
         * Sets the "description" attribute
         */
        public void setDescription(java.lang.String description)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create keeps a single description attribute.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(DESCRIPTION$26);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(DESCRIPTION$26);
                }
                // Replaces the description text.
                target.setStringValue(description);
            }
        }
        
        /**
         * Sets (as xml) the "description" attribute
         */
        public void xsetDescription(org.apache.xmlbeans.XmlString description)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed find-or-create.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(DESCRIPTION$26);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(DESCRIPTION$26);
                }
                // Copies the typed value in.
                target.set(description);
            }
        }
        
        /**
         * Unsets the "description" attribute
         */
        public void unsetDescription()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes the description attribute.
                get_store().remove_attribute(DESCRIPTION$26);
            }
        }
        
        /**
         * Gets the "qualityOfService" attribute
         */
        public com.bradetec.sonicxq.QosType.Enum getQualityOfService()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // The first step reads the attribute as written on the element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(QUALITYOFSERVICE$28);
                if (target == null)
                {
                    // When the attribute is absent, the schema's declared default, if any, stands
                    // in. For example, an element with no qualityOfService attribute, under a
                    // schema that declares a default, returns that default's constant here while
                    // isSetQualityOfService still reports false.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(QUALITYOFSERVICE$28);
                }
                // The getter returns null only when there is neither an attribute nor a schema
                // default.
                if (target == null)
                {
                    return null;
                }
                // getEnumValue maps the attribute text to its QosType constant. The cast holds
                // because the attribute's schema type is QosType.
                return (com.bradetec.sonicxq.QosType.Enum)target.getEnumValue();
            }
        }
        
        /**
         * Gets (as xml) the "qualityOfService" attribute
         */
        public com.bradetec.sonicxq.QosType xgetQualityOfService()
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.QosType target = null;
                // Reads the attribute node typed as QosType.
                target = (com.bradetec.sonicxq.QosType)get_store().find_attribute_user(QUALITYOFSERVICE$28);
                if (target == null)
                {
                    // The fallback object comes from the schema and not from the element. A
                    // non-null result therefore does not prove that the attribute is present;
                    // isSetQualityOfService tells the two cases apart.
                    target = (com.bradetec.sonicxq.QosType)get_default_attribute_value(QUALITYOFSERVICE$28);
                }
                return target;
            }
        }
        
        /**
         * True if has "qualityOfService" attribute
         */
        public boolean isSetQualityOfService()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Reports only an explicitly written attribute. A value supplied by the schema
                // default does not count.
                return get_store().find_attribute_user(QUALITYOFSERVICE$28) != null;
            }
        }
        
        /**
         * Sets the "qualityOfService" attribute
         */
        public void setQualityOfService(com.bradetec.sonicxq.QosType.Enum qualityOfService)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Finds or creates the attribute before writing the enum value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(QUALITYOFSERVICE$28);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(QUALITYOFSERVICE$28);
                }
                // Writes the constant's text into the attribute. After this, isSet returns true
                // even when the value equals the default.
                target.setEnumValue(qualityOfService);
            }
        }
        
        /**
         * Sets (as xml) the "qualityOfService" attribute
         */
        public void xsetQualityOfService(com.bradetec.sonicxq.QosType qualityOfService)
        {
            synchronized (monitor())
            {
                check_orphaned();
                com.bradetec.sonicxq.QosType target = null;
                // Typed find-or-create for the QosType node.
                target = (com.bradetec.sonicxq.QosType)get_store().find_attribute_user(QUALITYOFSERVICE$28);
                if (target == null)
                {
                    target = (com.bradetec.sonicxq.QosType)get_store().add_attribute_user(QUALITYOFSERVICE$28);
                }
                // Copies the given QosType value into the attribute.
                target.set(qualityOfService);
            }
        }
        
        /**
         * Unsets the "qualityOfService" attribute
         */
        public void unsetQualityOfService()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing the attribute lets getQualityOfService fall back to the schema default
                // again.
                get_store().remove_attribute(QUALITYOFSERVICE$28);
            }
        }
        
        /**
         * Gets the "timeToLive" attribute
         */
        public java.math.BigInteger getTimeToLive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the explicit timeToLive attribute first.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TIMETOLIVE$30);
                if (target == null)
                {
                    // Uses the same default fallback as qualityOfService. With no attribute and no
                    // schema default, the getter returns null.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(TIMETOLIVE$30);
                }
                if (target == null)
                {
                    return null;
                }
                // The value is read as a BigInteger, so integers larger than a long are returned
                // without truncation.
                return target.getBigIntegerValue();
            }
        }
        
        /**
         * Gets (as xml) the "timeToLive" attribute
         */
        public org.apache.xmlbeans.XmlInteger xgetTimeToLive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInteger target = null;
                // Typed XmlInteger node for the attribute.
                target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(TIMETOLIVE$30);
                if (target == null)
                {
                    // Falls back to the schema default object when the attribute is missing. The
                    // result may still be null if the schema declares no default.
                    target = (org.apache.xmlbeans.XmlInteger)get_default_attribute_value(TIMETOLIVE$30);
                }
                return target;
            }
        }
        
        /**
         * True if has "timeToLive" attribute
         */
        public boolean isSetTimeToLive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only for an explicit timeToLive. A value coming from the default leaves
                // this false.
                return get_store().find_attribute_user(TIMETOLIVE$30) != null;
            }
        }
        
        /**
         * Sets the "timeToLive" attribute
         */
        public void setTimeToLive(java.math.BigInteger timeToLive)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Creates the attribute on the first set.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TIMETOLIVE$30);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TIMETOLIVE$30);
                }
                // Stores the number in the attribute's text form; for example,
                // BigInteger.valueOf(30) is written as 30.
                target.setBigIntegerValue(timeToLive);
            }
        }
        
        /**
         * Sets (as xml) the "timeToLive" attribute
         */
        public void xsetTimeToLive(org.apache.xmlbeans.XmlInteger timeToLive)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlInteger target = null;
                // Typed find-or-create for the XmlInteger node.
                target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(TIMETOLIVE$30);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlInteger)get_store().add_attribute_user(TIMETOLIVE$30);
                }
                // Copies the XmlInteger value into the attribute.
                target.set(timeToLive);
            }
        }
        
        /**
         * Unsets the "timeToLive" attribute
         */
        public void unsetTimeToLive()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getTimeToLive returns the schema default or null.
                get_store().remove_attribute(TIMETOLIVE$30);
            }
        }
        
        /**
         * Gets the "entry_ref" attribute
         */
        public java.lang.String getEntryRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // entry_ref is looked up under its underscored XML name. It has no default, so
                // absence gives null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENTRYREF$32);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "entry_ref" attribute
         */
        public org.apache.xmlbeans.XmlString xgetEntryRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed entry_ref node, or null.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ENTRYREF$32);
                return target;
            }
        }
        
        /**
         * True if has "entry_ref" attribute
         */
        public boolean isSetEntryRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Lookup-based presence test.
                return get_store().find_attribute_user(ENTRYREF$32) != null;
            }
        }
        
        /**
         * Sets the "entry_ref" attribute
         */
        public void setEntryRef(java.lang.String entryRef)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create keeps one entry_ref attribute on the element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENTRYREF$32);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ENTRYREF$32);
                }
                // Writes the reference text.
                target.setStringValue(entryRef);
            }
        }
        
        /**
         * Sets (as xml) the "entry_ref" attribute
         */
        public void xsetEntryRef(org.apache.xmlbeans.XmlString entryRef)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed find-or-create.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ENTRYREF$32);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ENTRYREF$32);
                }
                // Copies the XmlString value in.
                target.set(entryRef);
            }
        }
        
        /**
         * Unsets the "entry_ref" attribute
         */
        public void unsetEntryRef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes entry_ref; getEntryRef then returns null.
                get_store().remove_attribute(ENTRYREF$32);
            }
        }
        
        /**
         * Gets the "onRampReference" attribute
         */
        public java.lang.String getOnRampReference()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // onRampReference is plain text with no default; null means absent.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ONRAMPREFERENCE$34);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "onRampReference" attribute
         */
        public org.apache.xmlbeans.XmlString xgetOnRampReference()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed node, or null.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ONRAMPREFERENCE$34);
                return target;
            }
        }
        
        /**
         * True if has "onRampReference" attribute
         */
        public boolean isSetOnRampReference()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // True only when the attribute exists on the element.
                return get_store().find_attribute_user(ONRAMPREFERENCE$34) != null;
            }
        }
        
        /**
         * Sets the "onRampReference" attribute
         */
        public void setOnRampReference(java.lang.String onRampReference)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Creates the attribute only on the first write.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ONRAMPREFERENCE$34);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ONRAMPREFERENCE$34);
                }
                // Replaces its text.
                target.setStringValue(onRampReference);
            }
        }
        
        /**
         * Sets (as xml) the "onRampReference" attribute
         */
        public void xsetOnRampReference(org.apache.xmlbeans.XmlString onRampReference)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed find-or-create.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ONRAMPREFERENCE$34);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ONRAMPREFERENCE$34);
                }
                // Copies the typed value into the attribute.
                target.set(onRampReference);
            }
        }
        
        /**
         * Unsets the "onRampReference" attribute
         */
        public void unsetOnRampReference()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removes onRampReference.
                get_store().remove_attribute(ONRAMPREFERENCE$34);
            }
        }
        
        /**
         * Gets the "preserveMessageOrder" attribute
         */
        public boolean getPreserveMessageOrder()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Resolution order is: the explicit attribute, then the schema default, then
                // false.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PRESERVEMESSAGEORDER$36);
                if (target == null)
                {
                    // Used only when the attribute is missing. A declared default makes that value
                    // the answer.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(PRESERVEMESSAGEORDER$36);
                }
                if (target == null)
                {
                    // With no attribute and no default, the getter returns false, the same result
                    // as an explicit false. Use isSetPreserveMessageOrder to tell these cases
                    // apart.
                    return false;
                }
                // getBooleanValue parses xs:boolean text, so both true and 1 read as true, and
                // both false and 0 read as false.
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "preserveMessageOrder" attribute
         */
        public org.apache.xmlbeans.XmlBoolean xgetPreserveMessageOrder()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                // Typed XmlBoolean node for the attribute.
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(PRESERVEMESSAGEORDER$36);
                if (target == null)
                {
                    // Falls back to the schema default object, which is not part of the element.
                    // The result may be null when no default is declared.
                    target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value(PRESERVEMESSAGEORDER$36);
                }
                return target;
            }
        }
        
        /**
         * True if has "preserveMessageOrder" attribute
         */
        public boolean isSetPreserveMessageOrder()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Lookup-based presence test; a value from the default does not count.
                return get_store().find_attribute_user(PRESERVEMESSAGEORDER$36) != null;
            }
        }
        
        /**
         * Sets the "preserveMessageOrder" attribute
         */
        public void setPreserveMessageOrder(boolean preserveMessageOrder)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Finds or creates the attribute before writing.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PRESERVEMESSAGEORDER$36);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PRESERVEMESSAGEORDER$36);
                }
                // Writes the boolean in its schema text form.
                target.setBooleanValue(preserveMessageOrder);
            }
        }
        
        /**
         * Sets (as xml) the "preserveMessageOrder" attribute
         */
        public void xsetPreserveMessageOrder(org.apache.xmlbeans.XmlBoolean preserveMessageOrder)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                // Typed find-or-create for XmlBoolean.
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(PRESERVEMESSAGEORDER$36);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(PRESERVEMESSAGEORDER$36);
                }
                // Copies the XmlBoolean value into the attribute.
                target.set(preserveMessageOrder);
            }
        }
        
        /**
         * Unsets the "preserveMessageOrder" attribute
         */
        public void unsetPreserveMessageOrder()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // Removing the attribute makes the getter report the default or false again.
                get_store().remove_attribute(PRESERVEMESSAGEORDER$36);
            }
        }
        /**
         * An XML exitEndpoint_list(@http://www.bradetec.com/sonicxq).
         *
         * This is a complex type.
         */
        public static class ExitEndpointListImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements ProcessDocument.Process.ExitEndpointList
        {
            private static final long serialVersionUID = 1L;
            
            /**
             * Holds only the repeated exitEndpoint children. The schema type passed to the base
             * class types each child as EndpointRefType.
             */
            public ExitEndpointListImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * Each endpoint in the list is one child element with this name. Its position among
             * those elements is the index that every indexed method below uses.
             */
            private static final javax.xml.namespace.QName EXITENDPOINT$0 = 
                new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "exitEndpoint");
            
            
            /**
             * Gets a List view of all "exitEndpoint" elements
             */
            public List<EndpointRefType> getExitEndpointList()
            {
                // This local class is a live List view. Each operation delegates to the indexed
                // accessors of the enclosing object, so the list reflects the store at the moment
                // of each call and holds no copy.
                final class ExitEndpointList extends AbstractList<EndpointRefType>
                {
                    /**
                     * Delegates to getExitEndpointArray(i), which throws IndexOutOfBoundsException
                     * when no endpoint exists at i.
                     */
                    public EndpointRefType get(int i)
                        { return ExitEndpointListImpl.this.getExitEndpointArray(i); }
                    
                    public EndpointRefType set(int i, EndpointRefType o)
                    {
                        // Reading first means that an index with no endpoint fails on the read,
                        // before anything is written.
                        EndpointRefType old = ExitEndpointListImpl.this.getExitEndpointArray(i);
                        // The endpoint is overwritten in place, so its position among the siblings
                        // does not change.
                        ExitEndpointListImpl.this.setExitEndpointArray(i, o);
                        return old;
                    }
                    
                    /**
                     * Inserts an empty endpoint at i, shifting later endpoints up, then copies o
                     * into it. For example, with endpoints A, B, C, a call to add(1, X) gives A,
                     * X, B, C. AbstractList's add(o) routes here with i equal to size().
                     */
                    public void add(int i, EndpointRefType o)
                        { ExitEndpointListImpl.this.insertNewExitEndpoint(i).set(o); }
                    
                    public EndpointRefType remove(int i)
                    {
                        // The node is read before removal because afterwards index i names the
                        // next endpoint, or nothing at all.
                        EndpointRefType old = ExitEndpointListImpl.this.getExitEndpointArray(i);
                        // Later endpoints shift down by one. For example, with A, B, C, remove(0)
                        // returns A's object and leaves B, C.
                        ExitEndpointListImpl.this.removeExitEndpoint(i);
                        return old;
                    }
                    
                    /**
                     * size is recomputed from the store on every call rather than cached, so the
                     * view tracks changes made through other accessors.
                     */
                    public int size()
                        { return ExitEndpointListImpl.this.sizeOfExitEndpointArray(); }
                    
                }
                
                // Only the creation of the view is locked. Each later list call takes the lock
                // separately inside the accessor it uses, so a sequence of list calls is not
                // atomic as a whole.
                synchronized (monitor())
                {
                    // Fails early if this list element has already been detached, before a view
                    // over it is handed out.
                    check_orphaned();
                    return new ExitEndpointList();
                }
            }
            
            /**
             * Gets array of all "exitEndpoint" elements
             * @deprecated
             */
            @Deprecated
            public EndpointRefType[] getExitEndpointArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Temporary holder that the store fills; it is discarded after the array is
                    // built.
                    java.util.List<EndpointRefType> targetList = new java.util.ArrayList<EndpointRefType>();
                    // Collects every exitEndpoint child, in document order.
                    get_store().find_all_element_users(EXITENDPOINT$0, targetList);
                    // The array is sized from the collected list, giving a snapshot. Later inserts
                    // or removals do not change its length, but its elements are the live nodes.
                    EndpointRefType[] result = new EndpointRefType[targetList.size()];
                    targetList.toArray(result);
                    return result;
                }
            }
            
            /**
             * Gets ith "exitEndpoint" element
             */
            public EndpointRefType getExitEndpointArray(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    EndpointRefType target = null;
                    // Looks up the endpoint at position i among the exitEndpoint children.
                    target = (EndpointRefType)get_store().find_element_user(EXITENDPOINT$0, i);
                    // A null result means there is no endpoint at index i, and it is turned into
                    // an exception rather than returned. For example, with 2 endpoints, i = 2
                    // throws IndexOutOfBoundsException.
                    if (target == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }
            
            /**
             * Returns number of "exitEndpoint" element
             */
            public int sizeOfExitEndpointArray()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Counts the exitEndpoint children each time it is called, so the list view's
                    // size follows the document.
                    return get_store().count_elements(EXITENDPOINT$0);
                }
            }
            
            /**
             * Sets array of all "exitEndpoint" element
             */
            public void setExitEndpointArray(EndpointRefType[] exitEndpointArray)
            {
                // Fails if this list element has been detached, before any children are replaced.
                check_orphaned();
                // Makes the stored exitEndpoint children match the array in count and order,
                // adding or removing elements as needed. For example, 3 stored endpoints and a
                // 2-element array leave 2.
                arraySetterHelper(exitEndpointArray, EXITENDPOINT$0);
            }
            
            /**
             * Sets ith "exitEndpoint" element
             */
            public void setExitEndpointArray(int i, EndpointRefType exitEndpoint)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    EndpointRefType target = null;
                    // Uses the same index lookup as getExitEndpointArray(i); it never creates an
                    // element.
                    target = (EndpointRefType)get_store().find_element_user(EXITENDPOINT$0, i);
                    if (target == null)
                    {
                        throw new IndexOutOfBoundsException();
                    }
                    // Copies the new endpoint's content into the existing node at i.
                    target.set(exitEndpoint);
                }
            }
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "exitEndpoint" element
             */
            public EndpointRefType insertNewExitEndpoint(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    EndpointRefType target = null;
                    // Places a new, empty endpoint at position i. Endpoints previously at i and
                    // beyond move up by one.
                    target = (EndpointRefType)get_store().insert_element_user(EXITENDPOINT$0, i);
                    return target;
                }
            }
            
            /**
             * Appends and returns a new empty value (as xml) as the last "exitEndpoint" element
             */
            public EndpointRefType addNewExitEndpoint()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    EndpointRefType target = null;
                    // Adds a new, empty endpoint after the existing ones and returns it for the
                    // caller to fill.
                    target = (EndpointRefType)get_store().add_element_user(EXITENDPOINT$0);
                    return target;
                }
            }
            
            /**
             * Removes the ith "exitEndpoint" element
             */
            public void removeExitEndpoint(int i)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    // Endpoints after i shift down by one. A forward loop that removes by
                    // increasing index therefore skips every other endpoint.
                    get_store().remove_element(EXITENDPOINT$0, i);
                }
            }
            
        }
        /**
         * An XML trackingDetails(@http://www.bradetec.com/sonicxq).
         *
         * This is a complex type.
         */
        public static class TrackingDetailsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements ProcessDocument.Process.TrackingDetails
        {
            private static final long serialVersionUID = 1L;
            
            /**
             * Tracking details store an event endpoint, an id generator and a level, all in the
             * store, with no fields here.
             */
            public TrackingDetailsImpl(org.apache.xmlbeans.SchemaType sType)
            {
                super(sType);
            }
            
            /**
             * eventEndpoint and idGenerator are namespace-qualified child elements, while
             * trackingLevel below is an unqualified attribute.
             */
            private static final javax.xml.namespace.QName EVENTENDPOINT$0 = 
                new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "eventEndpoint");
            private static final javax.xml.namespace.QName IDGENERATOR$2 = 
                new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "idGenerator");
            private static final javax.xml.namespace.QName TRACKINGLEVEL$4 = 
                new javax.xml.namespace.QName("", "trackingLevel");
            
            
            /**
             * Gets the "eventEndpoint" element
             */
            public EndpointRefType getEventEndpoint()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    EndpointRefType target = null;
                    // Returns the first eventEndpoint child, or null when there is none.
                    target = (EndpointRefType)get_store().find_element_user(EVENTENDPOINT$0, 0);
                    if (target == null)
                    {
                        return null;
                    }
                    return target;
                }
            }
            
            /**
             * Sets the "eventEndpoint" element
             */
            public void setEventEndpoint(EndpointRefType eventEndpoint)
            {
                // Overwrites the first eventEndpoint or creates it, copying in the argument's
                // content.
                generatedSetterHelperImpl(eventEndpoint, EVENTENDPOINT$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
            }
            
            /**
             * Appends and returns a new empty "eventEndpoint" element
             */
            public EndpointRefType addNewEventEndpoint()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    EndpointRefType target = null;
                    // Appends a new, empty event endpoint each time it is called.
                    target = (EndpointRefType)get_store().add_element_user(EVENTENDPOINT$0);
                    return target;
                }
            }
            
            /**
             * Gets the "idGenerator" element
             */
            public ProcessDocument.Process.TrackingDetails.IdGenerator getIdGenerator()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    ProcessDocument.Process.TrackingDetails.IdGenerator target = null;
                    // The id generator is a complex child handled by IdGeneratorImpl; null means
                    // that none has been added.
                    target = (ProcessDocument.Process.TrackingDetails.IdGenerator)get_store().find_element_user(IDGENERATOR$2, 0);
                    if (target == null)
                    {
                        return null;
                    }
                    return target;
                }
            }
            
            /**
             * Sets the "idGenerator" element
             */
            public void setIdGenerator(ProcessDocument.Process.TrackingDetails.IdGenerator idGenerator)
            {
                // Copies the given generator's params and class into the first idGenerator
                // element.
                generatedSetterHelperImpl(idGenerator, IDGENERATOR$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
            }
            
            /**
             * Appends and returns a new empty "idGenerator" element
             */
            public ProcessDocument.Process.TrackingDetails.IdGenerator addNewIdGenerator()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    ProcessDocument.Process.TrackingDetails.IdGenerator target = null;
                    // Adds a new, empty idGenerator. Its class attribute then reads as the schema
                    // default, if one is declared.
                    target = (ProcessDocument.Process.TrackingDetails.IdGenerator)get_store().add_element_user(IDGENERATOR$2);
                    return target;
                }
            }
            
            /**
             * Gets the "trackingLevel" attribute
             */
            public int getTrackingLevel()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // The attribute is looked up with no schema default behind it.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TRACKINGLEVEL$4);
                    if (target == null)
                    {
                        // Unlike getPreserveMessageOrder, no default is consulted: an absent
                        // trackingLevel yields 0, which looks the same as an explicit 0. A null
                        // from xgetTrackingLevel signals absence.
                        return 0;
                    }
                    // getIntValue converts the attribute text to an int; for example, the text 2
                    // yields 2.
                    return target.getIntValue();
                }
            }
            
            /**
             * Gets (as xml) the "trackingLevel" attribute
             */
            public TrackingLevelType xgetTrackingLevel()
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    TrackingLevelType target = null;
                    // Typed TrackingLevelType node, or null when absent, with no default fallback.
                    target = (TrackingLevelType)get_store().find_attribute_user(TRACKINGLEVEL$4);
                    return target;
                }
            }
            
            /**
             * Sets the "trackingLevel" attribute
             */
            public void setTrackingLevel(int trackingLevel)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Creates the attribute on the first set; later sets overwrite it.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(TRACKINGLEVEL$4);
                    if (target == null)
                    {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(TRACKINGLEVEL$4);
                    }
                    // Stores the int as the attribute's text.
                    target.setIntValue(trackingLevel);
                }
            }
            
            /**
             * Sets (as xml) the "trackingLevel" attribute
             */
            public void xsetTrackingLevel(TrackingLevelType trackingLevel)
            {
                synchronized (monitor())
                {
                    check_orphaned();
                    TrackingLevelType target = null;
                    // Typed find-or-create for the TrackingLevelType node.
                    target = (TrackingLevelType)get_store().find_attribute_user(TRACKINGLEVEL$4);
                    if (target == null)
                    {
                        target = (TrackingLevelType)get_store().add_attribute_user(TRACKINGLEVEL$4);
                    }
                    // Copies the given level value into the attribute.
                    target.set(trackingLevel);
                }
            }
            /**
             * An XML idGenerator(@http://www.bradetec.com/sonicxq).
             *
             * This is a complex type.
             */
            public static class IdGeneratorImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements ProcessDocument.Process.TrackingDetails.IdGenerator
            {
                private static final long serialVersionUID = 1L;
                
                /**
                 * Holds an optional params child and a class attribute; all values live in the
                 * store.
                 */
                public IdGeneratorImpl(org.apache.xmlbeans.SchemaType sType)
                {
                    super(sType);
                }
                
                /**
                 * params is a namespace-qualified child element of the id generator.
                 */
                private static final javax.xml.namespace.QName PARAMS$0 = 
                    new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "params");
                /**
                 * The attribute is named class in XML. Its accessors use Class1 because
                 * Object.getClass is final and cannot be redeclared as a getter for it.
                 */
                private static final javax.xml.namespace.QName CLASS1$2 = 
                    new javax.xml.namespace.QName("", "class");
                
                
                /**
                 * Gets the "params" element
                 */
                public ParamsType getParams()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        ParamsType target = null;
                        // Returns the first params child, or null when it is absent.
                        target = (ParamsType)get_store().find_element_user(PARAMS$0, 0);
                        if (target == null)
                        {
                            return null;
                        }
                        return target;
                    }
                }
                
                /**
                 * True if has "params" element
                 */
                public boolean isSetParams()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        // Counts params children; an empty params element still counts as set.
                        return get_store().count_elements(PARAMS$0) != 0;
                    }
                }
                
                /**
                 * Sets the "params" element
                 */
                public void setParams(ParamsType params)
                {
                    // Copies the given ParamsType into the first params element, creating it when
                    // missing.
                    generatedSetterHelperImpl(params, PARAMS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
                }
                
                /**
                 * Appends and returns a new empty "params" element
                 */
                public ParamsType addNewParams()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        ParamsType target = null;
                        // Appends a new, empty params element for the caller to fill.
                        target = (ParamsType)get_store().add_element_user(PARAMS$0);
                        return target;
                    }
                }
                
                /**
                 * Unsets the "params" element
                 */
                public void unsetParams()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        // Removes the first params child with its contents.
                        get_store().remove_element(PARAMS$0, 0);
                    }
                }
                
                /**
                 * Gets the "class" attribute
                 */
                public java.lang.String getClass1()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // Reads the explicit class attribute first.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CLASS1$2);
                        if (target == null)
                        {
                            // Falls back to the schema default when the attribute is missing. For
                            // example, a freshly added idGenerator reports the default class name,
                            // if the schema declares one.
                            target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(CLASS1$2);
                        }
                        if (target == null)
                        {
                            // The getter returns null only when there is neither an attribute nor
                            // a default.
                            return null;
                        }
                        // Returns the attribute or default text unchanged.
                        return target.getStringValue();
                    }
                }
                
                /**
                 * Gets (as xml) the "class" attribute
                 */
                public org.apache.xmlbeans.XmlString xgetClass1()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        org.apache.xmlbeans.XmlString target = null;
                        // Typed view of the explicit class attribute.
                        target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CLASS1$2);
                        if (target == null)
                        {
                            // The default object comes from the schema and not from the element,
                            // so a non-null result does not mean the attribute is set.
                            target = (org.apache.xmlbeans.XmlString)get_default_attribute_value(CLASS1$2);
                        }
                        return target;
                    }
                }
                
                /**
                 * True if has "class" attribute
                 */
                public boolean isSetClass1()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        // Reports only an explicit class attribute, never the default.
                        return get_store().find_attribute_user(CLASS1$2) != null;
                    }
                }
                
                /**
                 * Sets the "class" attribute
                 */
                public void setClass1(java.lang.String class1)
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // Finds the attribute, or adds it when missing, before writing.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CLASS1$2);
                        if (target == null)
                        {
                            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CLASS1$2);
                        }
                        // Writing any value, even one equal to the default, makes isSetClass1
                        // return true.
                        target.setStringValue(class1);
                    }
                }
                
                /**
                 * Sets (as xml) the "class" attribute
                 */
                public void xsetClass1(org.apache.xmlbeans.XmlString class1)
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        org.apache.xmlbeans.XmlString target = null;
                        // Typed find-or-create for the class attribute.
                        target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CLASS1$2);
                        if (target == null)
                        {
                            target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(CLASS1$2);
                        }
                        // Copies the given XmlString's value into the attribute.
                        target.set(class1);
                    }
                }
                
                /**
                 * Unsets the "class" attribute
                 */
                public void unsetClass1()
                {
                    synchronized (monitor())
                    {
                        check_orphaned();
                        // After removal, getClass1 reports the schema default again, or null if
                        // none is declared.
                        get_store().remove_attribute(CLASS1$2);
                    }
                }
            }
        }
    }
}
