/*
 * Maps an XML document whose root is the namespaced XQ_CONTAINER element onto typed Java accessors
 * over the XMLBeans store that holds the parsed tree. The root type hands out the container. The
 * container exposes optional METRICS and services child elements plus string, boolean and integer
 * attributes. Services holds a repeating list of serviceApplication entries, and each of those
 * holds a repeating list of params. Accessors read and write the shared store directly, so a
 * change made through one object is seen at once through every other view of the same tree; most
 * methods first take the document-wide monitor and check that the object is still attached.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ParamsType;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Root document type: its accessors read, replace or append the XQ_CONTAINER child. The SchemaType
 * passed to the constructor decides which schema type an instance reports, so instances are tied
 * to the compiled schema, not built freely.
 */
public class XQCONTAINERDocumentImpl extends XmlComplexContentImpl implements com.bradetec.sonicxq.XQCONTAINERDocument {
    /**
     * Fixed serialization version, kept constant so serialized instances stay readable while the
     * class shape stays the same.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Hands the schema type to XmlComplexContentImpl, which uses it to resolve child element and
     * attribute types when the store hands out typed views.
     */
    public XQCONTAINERDocumentImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Namespaced element name used by every store lookup of the root child; changing either the
     * namespace or the local part would make every accessor here miss the element in existing
     * documents.
     */
    private static final javax.xml.namespace.QName XQCONTAINER$0
        = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "XQ_CONTAINER");
    
    
    /**
     * Gets the "XQ_CONTAINER" element
     */
    public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER getXQCONTAINER() {
        // Locking on monitor() serialises this read with other threads using the same document,
        // because every object from one tree shares that store.
        synchronized (monitor()) {
            // check_orphaned throws when this object has been detached from its document, so a
            // stale handle fails at once instead of reading a dead store.
            check_orphaned();
            com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER target = null;
            // Index 0 asks for the first XQ_CONTAINER child; the store gives null when the
            // document has none yet, as in a freshly created empty document.
            target = (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER)get_store().find_element_user(XQCONTAINER$0, 0);
            // A missing child yields null rather than being created on demand, so building a new
            // tree needs addNewXQCONTAINER or setXQCONTAINER.
            if (target == null) {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "XQ_CONTAINER" element
     */
    public void setXQCONTAINER(com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER xqcontainer)
    {
        // Uses the library's singleton setter: it overwrites the existing first XQ_CONTAINER or
        // creates one when absent, copying the argument's content into the tree instead of
        // adopting the passed object.
        generatedSetterHelperImpl(xqcontainer, XQCONTAINER$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }
    
    /**
     * Appends and returns a new empty "XQ_CONTAINER" element
     */
    public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER addNewXQCONTAINER() {
        // Same lock and orphan check as the getter, so the append cannot interleave with another
        // thread's edit of this document.
        synchronized (monitor()) {
            check_orphaned();
            com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER target = null;
            // add_element_user creates a new empty element and returns its live typed view; unlike
            // setXQCONTAINER it does not first look for an existing child, so the caller fills the
            // returned object.
            target = (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER)get_store().add_element_user(XQCONTAINER$0);
            return target;
        }
    }
    /**
     * An XML XQ_CONTAINER(@http://www.bradetec.com/sonicxq).
     *
     * This is a complex type.
     */
    public static class XQCONTAINERImpl extends XmlComplexContentImpl implements com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER {
        private static final long serialVersionUID = 1L;
        
        /**
         * Container element type. The constructor only forwards the schema type; all state lives
         * in the store, so two views of the same element always agree.
         */
        public XQCONTAINERImpl(SchemaType sType) {
            super(sType);
        }
        
        /**
         * Child element names carry the document namespace, while the attribute names below use
         * the empty namespace; using the wrong form would make every lookup for that item return
         * null.
         */
        private static final javax.xml.namespace.QName METRICS$0
            = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "METRICS");
        private static final javax.xml.namespace.QName SERVICES$2
            = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "services");
        /**
         * Eleven attribute names follow, all unqualified, matching how attributes without a prefix
         * appear in the XML.
         */
        private static final javax.xml.namespace.QName CLASSNAME$4
            = new javax.xml.namespace.QName("", "CLASSNAME");
        private static final javax.xml.namespace.QName CLASSPATH$6
            = new javax.xml.namespace.QName("", "CLASSPATH");
        private static final javax.xml.namespace.QName NAME$8
            = new javax.xml.namespace.QName("", "name");
        /**
         * Read and written as boolean, as are useForLookingGlass and enablePayloadCapture; the
         * other container attributes here are handled as strings.
         */
        private static final javax.xml.namespace.QName USEINTRACONTAINERMESSAGING$10
            = new javax.xml.namespace.QName("", "useIntraContainerMessaging");
        private static final javax.xml.namespace.QName ROUTINGHTTPCONNECTION$12
            = new javax.xml.namespace.QName("", "RoutingHttpConnection");
        private static final javax.xml.namespace.QName BUSCONNECTION$14
            = new javax.xml.namespace.QName("", "BusConnection");
        private static final javax.xml.namespace.QName ARCHIVENAME$16
            = new javax.xml.namespace.QName("", "ARCHIVE_NAME");
        private static final javax.xml.namespace.QName USEFORLOOKINGGLASS$18
            = new javax.xml.namespace.QName("", "useForLookingGlass");
        private static final javax.xml.namespace.QName ENABLEPAYLOADCAPTURE$20
            = new javax.xml.namespace.QName("", "enablePayloadCapture");
        private static final javax.xml.namespace.QName SPRINGCONFIGURATION$22
            = new javax.xml.namespace.QName("", "springConfiguration");
        private static final javax.xml.namespace.QName LOG4JCONFIGURATION$24
            = new javax.xml.namespace.QName("", "log4jConfiguration");
        
        
        /**
         * Gets the "METRICS" element
         */
        public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS getMETRICS() {
            // Takes the document monitor before the lookup so a concurrent unsetMETRICS cannot
            // remove the child halfway through.
            synchronized (monitor()) {
                // Fails fast on a detached container instead of looking into a store that no
                // longer belongs to a document.
                check_orphaned();
                com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS target = null;
                // Returns the live METRICS child, so edits on the result go straight into this
                // container's tree; null when the element is missing.
                target = (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS)get_store().find_element_user(METRICS$0, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "METRICS" element
         */
        public boolean isSetMETRICS() {
            // Locked like the getter so the count reflects one consistent state of the children.
            synchronized (monitor()) {
                check_orphaned();
                // Counts rather than fetches: any count above zero means present, so a document
                // holding two METRICS children still reports true.
                return get_store().count_elements(METRICS$0) != 0;
            }
        }
        
        /**
         * Sets the "METRICS" element
         */
        public void setMETRICS(com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS metrics)
        {
            // Singleton setter: overwrites the first METRICS child in place or creates it when
            // absent, copying the argument's content into the tree.
            generatedSetterHelperImpl(metrics, METRICS$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "METRICS" element
         */
        public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS addNewMETRICS() {
            // Locked so the new child is inserted atomically with respect to other edits on this
            // document.
            synchronized (monitor()) {
                check_orphaned();
                com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS target = null;
                // Creates a fresh empty METRICS without checking for an existing one; setMETRICS
                // is the path that reuses the current child.
                target = (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS)get_store().add_element_user(METRICS$0);
                return target;
            }
        }
        
        /**
         * Unsets the "METRICS" element
         */
        public void unsetMETRICS() {
            // Holds the monitor so removal does not race with a reader fetching index 0.
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first METRICS child (index 0); afterwards isSetMETRICS turns
                // false when there was exactly one.
                get_store().remove_element(METRICS$0, 0);
            }
        }
        
        /**
         * Gets the "services" element
         */
        public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services getServices() {
            // Same locking and orphan check as the other element getters.
            synchronized (monitor()) {
                check_orphaned();
                com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services target = null;
                // First services child or null; the returned object is live, so its list views see
                // later changes to the document.
                target = (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services)get_store().find_element_user(SERVICES$2, 0);
                // Absence gives null rather than an empty services object, so callers must
                // null-check before walking service applications.
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "services" element
         */
        public boolean isSetServices() {
            synchronized (monitor()) {
                check_orphaned();
                // True for one or more services children; a count of zero is the only false case.
                return get_store().count_elements(SERVICES$2) != 0;
            }
        }
        
        /**
         * Sets the "services" element
         */
        public void setServices(com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services services)
        {
            // Overwrites the first services child in place or creates it, copying the argument's
            // content including its serviceApplication entries.
            generatedSetterHelperImpl(services, SERVICES$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }
        
        /**
         * Appends and returns a new empty "services" element
         */
        public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services addNewServices() {
            synchronized (monitor()) {
                check_orphaned();
                com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services target = null;
                // Appends a new empty services element and returns it for filling; an existing
                // services child is left in place.
                target = (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services)get_store().add_element_user(SERVICES$2);
                return target;
            }
        }
        
        /**
         * Unsets the "services" element
         */
        public void unsetServices() {
            synchronized (monitor()) {
                check_orphaned();
                // Drops the first services child and, with it, every serviceApplication it held.
                get_store().remove_element(SERVICES$2, 0);
            }
        }
        
        /**
         * Gets the "CLASSNAME" attribute
         */
        public java.lang.String getCLASSNAME() {
            // Locks for the whole find, default fallback and conversion so the three steps see one
            // state.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks first for an attribute actually written on this element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CLASSNAME$4);
                if (target == null) {
                    // Falls back to the schema default when the attribute is absent, so this
                    // getter can return a value even while isSetCLASSNAME is false.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(CLASSNAME$4);
                }
                // Null only when the attribute is absent and the schema declares no default for
                // it.
                if (target == null) {
                    return null;
                }
                // Converts the stored value to its string form; the text comes from either the
                // element or the schema default, whichever was found.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "CLASSNAME" attribute
         */
        public org.apache.xmlbeans.XmlString xgetCLASSNAME() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed form of the same lookup; the XmlString keeps schema type information that
                // the plain String getter drops.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CLASSNAME$4);
                if (target == null) {
                    // When absent, the object returned comes from the schema default, not from
                    // this element.
                    target = (org.apache.xmlbeans.XmlString)get_default_attribute_value(CLASSNAME$4);
                }
                // May be null when the attribute is absent and no default exists.
                return target;
            }
        }
        
        /**
         * True if has "CLASSNAME" attribute
         */
        public boolean isSetCLASSNAME() {
            synchronized (monitor()) {
                check_orphaned();
                // Checks only for an attribute written on the element; a schema default does not
                // count, which is how callers tell an explicit value from a defaulted one.
                return get_store().find_attribute_user(CLASSNAME$4) != null;
            }
        }
        
        /**
         * Sets the "CLASSNAME" attribute
         */
        public void setCLASSNAME(java.lang.String classname) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create: reuses the existing attribute so repeated calls overwrite one
                // value instead of adding duplicates.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CLASSNAME$4);
                if (target == null) {
                    // Only the first write reaches this branch and creates the attribute on the
                    // element.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CLASSNAME$4);
                }
                // Writes the text straight into the document through the store-backed value.
                target.setStringValue(classname);
            }
        }
        
        /**
         * Sets (as xml) the "CLASSNAME" attribute
         */
        public void xsetCLASSNAME(org.apache.xmlbeans.XmlString classname) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Same find-or-create step as setCLASSNAME, but for the typed form.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CLASSNAME$4);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(CLASSNAME$4);
                }
                // set copies the passed XmlString's value into the attribute, so the argument
                // remains a separate object afterwards.
                target.set(classname);
            }
        }
        
        /**
         * Unsets the "CLASSNAME" attribute
         */
        public void unsetCLASSNAME() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getCLASSNAME returns the schema default again, if the schema
                // defines one, rather than null.
                get_store().remove_attribute(CLASSNAME$4);
            }
        }
        
        /**
         * Gets the "CLASSPATH" attribute
         */
        public java.lang.String getCLASSPATH() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Unlike CLASSNAME, no schema default is consulted: an absent attribute gives null
                // straight away.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CLASSPATH$6);
                if (target == null) {
                    return null;
                }
                // Returns the stored text unchanged.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "CLASSPATH" attribute
         */
        public org.apache.xmlbeans.XmlString xgetCLASSPATH() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // No default fallback here either, so this is null whenever the attribute is not
                // written.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CLASSPATH$6);
                return target;
            }
        }
        
        /**
         * True if has "CLASSPATH" attribute
         */
        public boolean isSetCLASSPATH() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test on the element itself; true only after a set or xset call, or when
                // the parsed XML had the attribute.
                return get_store().find_attribute_user(CLASSPATH$6) != null;
            }
        }
        
        /**
         * Sets the "CLASSPATH" attribute
         */
        public void setCLASSPATH(java.lang.String classpath) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the existing attribute when present so the value is replaced, not
                // duplicated.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CLASSPATH$6);
                if (target == null) {
                    // Creates the attribute on first write.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CLASSPATH$6);
                }
                target.setStringValue(classpath);
            }
        }
        
        /**
         * Sets (as xml) the "CLASSPATH" attribute
         */
        public void xsetCLASSPATH(org.apache.xmlbeans.XmlString classpath) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CLASSPATH$6);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(CLASSPATH$6);
                }
                // Copies the value out of the passed XmlString into the stored attribute.
                target.set(classpath);
            }
        }
        
        /**
         * Unsets the "CLASSPATH" attribute
         */
        public void unsetCLASSPATH() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the attribute; a later getCLASSPATH returns null.
                get_store().remove_attribute(CLASSPATH$6);
            }
        }
        
        /**
         * Gets the "name" attribute
         */
        public java.lang.String getName() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the unqualified name attribute; no default lookup, so absence gives null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$8);
                if (target == null) {
                    return null;
                }
                // Returns the stored text as written.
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
                // Typed view of name, or null when absent; this class offers no isSet or unset for
                // name, so null here is the presence test.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$8);
                return target;
            }
        }
        
        /**
         * Sets the "name" attribute
         */
        public void setName(java.lang.String name) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create keeps exactly one name attribute however often this runs.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$8);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME$8);
                }
                // Overwrites the text in place in the document.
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
                // Typed variant of the same find-or-create step.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$8);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME$8);
                }
                // Copies the XmlString's value into the attribute.
                target.set(name);
            }
        }
        
        /**
         * Gets the "useIntraContainerMessaging" attribute
         */
        public boolean getUseIntraContainerMessaging() {
            // One lock covers lookup, default fallback and conversion.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Prefers the value written on this element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(USEINTRACONTAINERMESSAGING$10);
                if (target == null) {
                    // Otherwise uses the schema default when one is declared.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(USEINTRACONTAINERMESSAGING$10);
                }
                if (target == null) {
                    // A primitive boolean cannot be null, so an absent attribute with no schema
                    // default reads as false; isSetUseIntraContainerMessaging tells an explicit
                    // false from an absent attribute.
                    return false;
                }
                // Converts the xs:boolean lexical form: an attribute written as "1" or "true"
                // gives true, "0" or "false" gives false.
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "useIntraContainerMessaging" attribute
         */
        public org.apache.xmlbeans.XmlBoolean xgetUseIntraContainerMessaging() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                // Typed lookup that keeps the XmlBoolean wrapper.
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(USEINTRACONTAINERMESSAGING$10);
                if (target == null) {
                    // Substitutes the schema default object when the element has no such
                    // attribute.
                    target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value(USEINTRACONTAINERMESSAGING$10);
                }
                // Null when neither a written value nor a default exists, unlike the primitive
                // getter, which returns false.
                return target;
            }
        }
        
        /**
         * True if has "useIntraContainerMessaging" attribute
         */
        public boolean isSetUseIntraContainerMessaging() {
            synchronized (monitor()) {
                check_orphaned();
                // True only for a written attribute; a schema default does not count.
                return get_store().find_attribute_user(USEINTRACONTAINERMESSAGING$10) != null;
            }
        }
        
        /**
         * Sets the "useIntraContainerMessaging" attribute
         */
        public void setUseIntraContainerMessaging(boolean useIntraContainerMessaging) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the existing attribute so the flag is replaced, never duplicated.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(USEINTRACONTAINERMESSAGING$10);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(USEINTRACONTAINERMESSAGING$10);
                }
                // Writes the canonical form, so passing true stores the text "true".
                target.setBooleanValue(useIntraContainerMessaging);
            }
        }
        
        /**
         * Sets (as xml) the "useIntraContainerMessaging" attribute
         */
        public void xsetUseIntraContainerMessaging(org.apache.xmlbeans.XmlBoolean useIntraContainerMessaging) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                // Typed find-or-create, same as the primitive setter.
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(USEINTRACONTAINERMESSAGING$10);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(USEINTRACONTAINERMESSAGING$10);
                }
                // Copies the passed XmlBoolean's value into the stored attribute.
                target.set(useIntraContainerMessaging);
            }
        }
        
        /**
         * Unsets the "useIntraContainerMessaging" attribute
         */
        public void unsetUseIntraContainerMessaging() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the attribute; reads then fall back to the default, or false when none
                // exists.
                get_store().remove_attribute(USEINTRACONTAINERMESSAGING$10);
            }
        }
        
        /**
         * Gets the "RoutingHttpConnection" attribute
         */
        public java.lang.String getRoutingHttpConnection() {
            // Locked like the other attribute getters so find and fallback see one state.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Prefers the value written on this element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ROUTINGHTTPCONNECTION$12);
                if (target == null) {
                    // Uses the schema default when absent, so callers can get a value even for a
                    // document that omits the attribute.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(ROUTINGHTTPCONNECTION$12);
                }
                // Null only when there is neither a written value nor a default.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "RoutingHttpConnection" attribute
         */
        public org.apache.xmlbeans.XmlString xgetRoutingHttpConnection() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed lookup of RoutingHttpConnection.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ROUTINGHTTPCONNECTION$12);
                if (target == null) {
                    // Falls back to the schema default object when the attribute is not written.
                    target = (org.apache.xmlbeans.XmlString)get_default_attribute_value(ROUTINGHTTPCONNECTION$12);
                }
                return target;
            }
        }
        
        /**
         * True if has "RoutingHttpConnection" attribute
         */
        public boolean isSetRoutingHttpConnection() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence of a written attribute only, independent of any default.
                return get_store().find_attribute_user(ROUTINGHTTPCONNECTION$12) != null;
            }
        }
        
        /**
         * Sets the "RoutingHttpConnection" attribute
         */
        public void setRoutingHttpConnection(java.lang.String routingHttpConnection) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create so a second call replaces the first value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ROUTINGHTTPCONNECTION$12);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ROUTINGHTTPCONNECTION$12);
                }
                // Writes the given text straight into the document.
                target.setStringValue(routingHttpConnection);
            }
        }
        
        /**
         * Sets (as xml) the "RoutingHttpConnection" attribute
         */
        public void xsetRoutingHttpConnection(org.apache.xmlbeans.XmlString routingHttpConnection) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed find-or-create of the same attribute.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ROUTINGHTTPCONNECTION$12);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ROUTINGHTTPCONNECTION$12);
                }
                // Copies the value from the passed XmlString.
                target.set(routingHttpConnection);
            }
        }
        
        /**
         * Unsets the "RoutingHttpConnection" attribute
         */
        public void unsetRoutingHttpConnection() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal, getRoutingHttpConnection answers with the schema default, if any.
                get_store().remove_attribute(ROUTINGHTTPCONNECTION$12);
            }
        }
        
        /**
         * Gets the "BusConnection" attribute
         */
        public java.lang.String getBusConnection() {
            // Same lock-check-read pattern as the other string attributes that have defaults.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Element value first.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BUSCONNECTION$14);
                if (target == null) {
                    // Then the schema default for BusConnection.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(BUSCONNECTION$14);
                }
                // Null when neither exists.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "BusConnection" attribute
         */
        public org.apache.xmlbeans.XmlString xgetBusConnection() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed lookup without conversion.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(BUSCONNECTION$14);
                if (target == null) {
                    // Default object when the attribute is not written.
                    target = (org.apache.xmlbeans.XmlString)get_default_attribute_value(BUSCONNECTION$14);
                }
                return target;
            }
        }
        
        /**
         * True if has "BusConnection" attribute
         */
        public boolean isSetBusConnection() {
            synchronized (monitor()) {
                check_orphaned();
                // True only when the element itself carries BusConnection.
                return get_store().find_attribute_user(BUSCONNECTION$14) != null;
            }
        }
        
        /**
         * Sets the "BusConnection" attribute
         */
        public void setBusConnection(java.lang.String busConnection) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the attribute if present so exactly one stays on the element.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BUSCONNECTION$14);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(BUSCONNECTION$14);
                }
                // Writes the new text into the document.
                target.setStringValue(busConnection);
            }
        }
        
        /**
         * Sets (as xml) the "BusConnection" attribute
         */
        public void xsetBusConnection(org.apache.xmlbeans.XmlString busConnection) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed find-or-create.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(BUSCONNECTION$14);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(BUSCONNECTION$14);
                }
                // Copies the XmlString's value in.
                target.set(busConnection);
            }
        }
        
        /**
         * Unsets the "BusConnection" attribute
         */
        public void unsetBusConnection() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the written value; the schema default, if any, becomes visible again.
                get_store().remove_attribute(BUSCONNECTION$14);
            }
        }
        
        /**
         * Gets the "ARCHIVE_NAME" attribute
         */
        public java.lang.String getARCHIVENAME() {
            // Lock covers lookup, fallback and conversion for ARCHIVE_NAME.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Looks up the written attribute first.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ARCHIVENAME$16);
                if (target == null) {
                    // Falls back to the schema default when absent.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(ARCHIVENAME$16);
                }
                // Null only when no value and no default exist.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "ARCHIVE_NAME" attribute
         */
        public org.apache.xmlbeans.XmlString xgetARCHIVENAME() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed lookup of ARCHIVE_NAME.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ARCHIVENAME$16);
                if (target == null) {
                    // Default object when not written.
                    target = (org.apache.xmlbeans.XmlString)get_default_attribute_value(ARCHIVENAME$16);
                }
                return target;
            }
        }
        
        /**
         * True if has "ARCHIVE_NAME" attribute
         */
        public boolean isSetARCHIVENAME() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test that ignores defaults.
                return get_store().find_attribute_user(ARCHIVENAME$16) != null;
            }
        }
        
        /**
         * Sets the "ARCHIVE_NAME" attribute
         */
        public void setARCHIVENAME(java.lang.String archivename) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create keeps a single ARCHIVE_NAME attribute.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ARCHIVENAME$16);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ARCHIVENAME$16);
                }
                // Stores the text in place.
                target.setStringValue(archivename);
            }
        }
        
        /**
         * Sets (as xml) the "ARCHIVE_NAME" attribute
         */
        public void xsetARCHIVENAME(org.apache.xmlbeans.XmlString archivename) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed find-or-create.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ARCHIVENAME$16);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ARCHIVENAME$16);
                }
                // Copies the value from the argument.
                target.set(archivename);
            }
        }
        
        /**
         * Unsets the "ARCHIVE_NAME" attribute
         */
        public void unsetARCHIVENAME() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the written value only.
                get_store().remove_attribute(ARCHIVENAME$16);
            }
        }
        
        /**
         * Gets the "useForLookingGlass" attribute
         */
        public boolean getUseForLookingGlass() {
            // Same boolean pattern as useIntraContainerMessaging.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Written value first.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(USEFORLOOKINGGLASS$18);
                if (target == null) {
                    // Schema default next.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(USEFORLOOKINGGLASS$18);
                }
                if (target == null) {
                    // Absent with no default reads as false; isSetUseForLookingGlass separates
                    // that from an explicit false.
                    return false;
                }
                // Parses the lexical form, so "1" and "true" both give true.
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "useForLookingGlass" attribute
         */
        public org.apache.xmlbeans.XmlBoolean xgetUseForLookingGlass() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                // Typed lookup.
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(USEFORLOOKINGGLASS$18);
                if (target == null) {
                    // Default object when not written.
                    target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value(USEFORLOOKINGGLASS$18);
                }
                // Null when there is no written value and no default, while the primitive getter
                // gives false.
                return target;
            }
        }
        
        /**
         * True if has "useForLookingGlass" attribute
         */
        public boolean isSetUseForLookingGlass() {
            synchronized (monitor()) {
                check_orphaned();
                // True only for a written attribute.
                return get_store().find_attribute_user(USEFORLOOKINGGLASS$18) != null;
            }
        }
        
        /**
         * Sets the "useForLookingGlass" attribute
         */
        public void setUseForLookingGlass(boolean useForLookingGlass) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the attribute so toggling repeatedly rewrites one value.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(USEFORLOOKINGGLASS$18);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(USEFORLOOKINGGLASS$18);
                }
                // Writes the canonical text, "true" or "false".
                target.setBooleanValue(useForLookingGlass);
            }
        }
        
        /**
         * Sets (as xml) the "useForLookingGlass" attribute
         */
        public void xsetUseForLookingGlass(org.apache.xmlbeans.XmlBoolean useForLookingGlass) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                // Typed find-or-create.
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(USEFORLOOKINGGLASS$18);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(USEFORLOOKINGGLASS$18);
                }
                // Copies the XmlBoolean's value in.
                target.set(useForLookingGlass);
            }
        }
        
        /**
         * Unsets the "useForLookingGlass" attribute
         */
        public void unsetUseForLookingGlass() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the flag; reads fall back to the default or false.
                get_store().remove_attribute(USEFORLOOKINGGLASS$18);
            }
        }
        
        /**
         * Gets the "enablePayloadCapture" attribute
         */
        public boolean getEnablePayloadCapture() {
            // Same boolean pattern as the other flags.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Written value first.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENABLEPAYLOADCAPTURE$20);
                if (target == null) {
                    // Schema default next.
                    target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(ENABLEPAYLOADCAPTURE$20);
                }
                if (target == null) {
                    // Absent with no default reads as false.
                    return false;
                }
                // Converts the xs:boolean text to a Java boolean.
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "enablePayloadCapture" attribute
         */
        public org.apache.xmlbeans.XmlBoolean xgetEnablePayloadCapture() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                // Typed lookup of enablePayloadCapture.
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(ENABLEPAYLOADCAPTURE$20);
                if (target == null) {
                    // Default object when not written.
                    target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value(ENABLEPAYLOADCAPTURE$20);
                }
                return target;
            }
        }
        
        /**
         * True if has "enablePayloadCapture" attribute
         */
        public boolean isSetEnablePayloadCapture() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence of a written value only.
                return get_store().find_attribute_user(ENABLEPAYLOADCAPTURE$20) != null;
            }
        }
        
        /**
         * Sets the "enablePayloadCapture" attribute
         */
        public void setEnablePayloadCapture(boolean enablePayloadCapture) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create so one attribute holds the flag.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENABLEPAYLOADCAPTURE$20);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ENABLEPAYLOADCAPTURE$20);
                }
                // Stores the canonical text for the flag.
                target.setBooleanValue(enablePayloadCapture);
            }
        }
        
        /**
         * Sets (as xml) the "enablePayloadCapture" attribute
         */
        public void xsetEnablePayloadCapture(org.apache.xmlbeans.XmlBoolean enablePayloadCapture) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlBoolean target = null;
                // Typed find-or-create.
                target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(ENABLEPAYLOADCAPTURE$20);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(ENABLEPAYLOADCAPTURE$20);
                }
                // Copies the XmlBoolean's value in.
                target.set(enablePayloadCapture);
            }
        }
        
        /**
         * Unsets the "enablePayloadCapture" attribute
         */
        public void unsetEnablePayloadCapture() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the written flag.
                get_store().remove_attribute(ENABLEPAYLOADCAPTURE$20);
            }
        }
        
        /**
         * Gets the "springConfiguration" attribute
         */
        public java.lang.String getSpringConfiguration() {
            // Lock held for the single lookup and conversion.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // No default fallback for this attribute: absent gives null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SPRINGCONFIGURATION$22);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "springConfiguration" attribute
         */
        public org.apache.xmlbeans.XmlString xgetSpringConfiguration() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed lookup, null when not written since no default is consulted.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SPRINGCONFIGURATION$22);
                return target;
            }
        }
        
        /**
         * True if has "springConfiguration" attribute
         */
        public boolean isSetSpringConfiguration() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence of a written springConfiguration attribute.
                return get_store().find_attribute_user(SPRINGCONFIGURATION$22) != null;
            }
        }
        
        /**
         * Sets the "springConfiguration" attribute
         */
        public void setSpringConfiguration(java.lang.String springConfiguration) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reuses the attribute when present.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SPRINGCONFIGURATION$22);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SPRINGCONFIGURATION$22);
                }
                // Writes the text into the document.
                target.setStringValue(springConfiguration);
            }
        }
        
        /**
         * Sets (as xml) the "springConfiguration" attribute
         */
        public void xsetSpringConfiguration(org.apache.xmlbeans.XmlString springConfiguration) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed find-or-create.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SPRINGCONFIGURATION$22);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(SPRINGCONFIGURATION$22);
                }
                // Copies the value from the passed XmlString.
                target.set(springConfiguration);
            }
        }
        
        /**
         * Unsets the "springConfiguration" attribute
         */
        public void unsetSpringConfiguration() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the attribute; getSpringConfiguration then returns null.
                get_store().remove_attribute(SPRINGCONFIGURATION$22);
            }
        }
        
        /**
         * Gets the "log4jConfiguration" attribute
         */
        public java.lang.String getLog4JConfiguration() {
            // Lock held for lookup and conversion.
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // No default fallback: absence gives null.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LOG4JCONFIGURATION$24);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "log4jConfiguration" attribute
         */
        public org.apache.xmlbeans.XmlString xgetLog4JConfiguration() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed lookup, null when absent.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(LOG4JCONFIGURATION$24);
                return target;
            }
        }
        
        /**
         * True if has "log4jConfiguration" attribute
         */
        public boolean isSetLog4JConfiguration() {
            synchronized (monitor()) {
                check_orphaned();
                // True only for a written log4jConfiguration attribute.
                return get_store().find_attribute_user(LOG4JCONFIGURATION$24) != null;
            }
        }
        
        /**
         * Sets the "log4jConfiguration" attribute
         */
        public void setLog4JConfiguration(java.lang.String log4JConfiguration) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Find-or-create keeps a single attribute.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(LOG4JCONFIGURATION$24);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(LOG4JCONFIGURATION$24);
                }
                // Writes the text in place.
                target.setStringValue(log4JConfiguration);
            }
        }
        
        /**
         * Sets (as xml) the "log4jConfiguration" attribute
         */
        public void xsetLog4JConfiguration(org.apache.xmlbeans.XmlString log4JConfiguration) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed find-or-create.
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(LOG4JCONFIGURATION$24);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(LOG4JCONFIGURATION$24);
                }
                // Copies the XmlString's value in.
                target.set(log4JConfiguration);
            }
        }
        
        /**
         * Unsets the "log4jConfiguration" attribute
         */
        public void unsetLog4JConfiguration() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the attribute; getLog4JConfiguration then returns null.
                get_store().remove_attribute(LOG4JCONFIGURATION$24);
            }
        }
        /**
         * An XML METRICS(@http://www.bradetec.com/sonicxq).
         *
         * This is a complex type.
         */
        public static class METRICSImpl extends XmlComplexContentImpl implements com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.METRICS {
            private static final long serialVersionUID = 1L;
            
            /**
             * Nested METRICS element type; like the container, it keeps no fields of its own and
             * reads everything from the shared store.
             */
            public METRICSImpl(SchemaType sType) {
                super(sType);
            }
            
            /**
             * The three attribute names are unqualified; the two intervals are handled as integers
             * and the third as a boolean.
             */
            private static final javax.xml.namespace.QName REFRESHINTERVAL$0
                = new javax.xml.namespace.QName("", "REFRESH_INTERVAL");
            private static final javax.xml.namespace.QName COLLECTIONINTERVAL$2
                = new javax.xml.namespace.QName("", "COLLECTION_INTERVAL");
            private static final javax.xml.namespace.QName REPEATALERTNOTIFICATIONS$4
                = new javax.xml.namespace.QName("", "REPEAT_ALERT_NOTIFICATIONS");
            
            
            /**
             * Gets the "REFRESH_INTERVAL" attribute
             */
            public java.math.BigInteger getREFRESHINTERVAL() {
                // Locks for lookup, default fallback and conversion together.
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Prefers the interval written on the element.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REFRESHINTERVAL$0);
                    if (target == null) {
                        // Falls back to the schema default when the attribute is absent.
                        target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(REFRESHINTERVAL$0);
                    }
                    if (target == null) {
                        // Null, not zero, when there is neither a written value nor a default, so
                        // callers must handle the missing case.
                        return null;
                    }
                    // Converts the xs:integer text, so "30" becomes BigInteger 30; BigInteger has
                    // no fixed size, so large values do not wrap as an int would.
                    return target.getBigIntegerValue();
                }
            }
            
            /**
             * Gets (as xml) the "REFRESH_INTERVAL" attribute
             */
            public org.apache.xmlbeans.XmlInteger xgetREFRESHINTERVAL() {
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.XmlInteger target = null;
                    // Typed lookup keeping the XmlInteger wrapper.
                    target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(REFRESHINTERVAL$0);
                    if (target == null) {
                        // Default object when the attribute is not written.
                        target = (org.apache.xmlbeans.XmlInteger)get_default_attribute_value(REFRESHINTERVAL$0);
                    }
                    return target;
                }
            }
            
            /**
             * True if has "REFRESH_INTERVAL" attribute
             */
            public boolean isSetREFRESHINTERVAL() {
                synchronized (monitor()) {
                    check_orphaned();
                    // True only for a written REFRESH_INTERVAL; a default does not count.
                    return get_store().find_attribute_user(REFRESHINTERVAL$0) != null;
                }
            }
            
            /**
             * Sets the "REFRESH_INTERVAL" attribute
             */
            public void setREFRESHINTERVAL(java.math.BigInteger refreshinterval) {
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Find-or-create so the interval is replaced rather than duplicated.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REFRESHINTERVAL$0);
                    if (target == null) {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(REFRESHINTERVAL$0);
                    }
                    // Writes the number's decimal text, so BigInteger.valueOf(60) stores "60".
                    target.setBigIntegerValue(refreshinterval);
                }
            }
            
            /**
             * Sets (as xml) the "REFRESH_INTERVAL" attribute
             */
            public void xsetREFRESHINTERVAL(org.apache.xmlbeans.XmlInteger refreshinterval) {
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.XmlInteger target = null;
                    // Typed find-or-create.
                    target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(REFRESHINTERVAL$0);
                    if (target == null) {
                        target = (org.apache.xmlbeans.XmlInteger)get_store().add_attribute_user(REFRESHINTERVAL$0);
                    }
                    // Copies the XmlInteger's value into the attribute.
                    target.set(refreshinterval);
                }
            }
            
            /**
             * Unsets the "REFRESH_INTERVAL" attribute
             */
            public void unsetREFRESHINTERVAL() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Removes the written interval; reads then fall back to the default or null.
                    get_store().remove_attribute(REFRESHINTERVAL$0);
                }
            }
            
            /**
             * Gets the "COLLECTION_INTERVAL" attribute
             */
            public java.math.BigInteger getCOLLECTIONINTERVAL() {
                // Same pattern as REFRESH_INTERVAL.
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Written value first.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(COLLECTIONINTERVAL$2);
                    if (target == null) {
                        // Schema default next.
                        target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(COLLECTIONINTERVAL$2);
                    }
                    if (target == null) {
                        // Null when neither exists.
                        return null;
                    }
                    // Converts the text to BigInteger.
                    return target.getBigIntegerValue();
                }
            }
            
            /**
             * Gets (as xml) the "COLLECTION_INTERVAL" attribute
             */
            public org.apache.xmlbeans.XmlInteger xgetCOLLECTIONINTERVAL() {
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.XmlInteger target = null;
                    // Typed lookup.
                    target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(COLLECTIONINTERVAL$2);
                    if (target == null) {
                        // Default object when not written.
                        target = (org.apache.xmlbeans.XmlInteger)get_default_attribute_value(COLLECTIONINTERVAL$2);
                    }
                    return target;
                }
            }
            
            /**
             * True if has "COLLECTION_INTERVAL" attribute
             */
            public boolean isSetCOLLECTIONINTERVAL() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Presence of a written value only.
                    return get_store().find_attribute_user(COLLECTIONINTERVAL$2) != null;
                }
            }
            
            /**
             * Sets the "COLLECTION_INTERVAL" attribute
             */
            public void setCOLLECTIONINTERVAL(java.math.BigInteger collectioninterval) {
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Reuses the attribute if present.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(COLLECTIONINTERVAL$2);
                    if (target == null) {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(COLLECTIONINTERVAL$2);
                    }
                    // Stores the decimal text of the number.
                    target.setBigIntegerValue(collectioninterval);
                }
            }
            
            /**
             * Sets (as xml) the "COLLECTION_INTERVAL" attribute
             */
            public void xsetCOLLECTIONINTERVAL(org.apache.xmlbeans.XmlInteger collectioninterval) {
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.XmlInteger target = null;
                    // Typed find-or-create.
                    target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(COLLECTIONINTERVAL$2);
                    if (target == null) {
                        target = (org.apache.xmlbeans.XmlInteger)get_store().add_attribute_user(COLLECTIONINTERVAL$2);
                    }
                    // Copies the value in.
                    target.set(collectioninterval);
                }
            }
            
            /**
             * Unsets the "COLLECTION_INTERVAL" attribute
             */
            public void unsetCOLLECTIONINTERVAL() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Removes the written interval.
                    get_store().remove_attribute(COLLECTIONINTERVAL$2);
                }
            }
            
            /**
             * Gets the "REPEAT_ALERT_NOTIFICATIONS" attribute
             */
            public boolean getREPEATALERTNOTIFICATIONS() {
                // Boolean pattern shared with the container flags.
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Written value first.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REPEATALERTNOTIFICATIONS$4);
                    if (target == null) {
                        // Schema default next.
                        target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(REPEATALERTNOTIFICATIONS$4);
                    }
                    if (target == null) {
                        // Absent with no default reads as false.
                        return false;
                    }
                    // Parses "1"/"true" as true and "0"/"false" as false.
                    return target.getBooleanValue();
                }
            }
            
            /**
             * Gets (as xml) the "REPEAT_ALERT_NOTIFICATIONS" attribute
             */
            public org.apache.xmlbeans.XmlBoolean xgetREPEATALERTNOTIFICATIONS() {
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.XmlBoolean target = null;
                    // Typed lookup.
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(REPEATALERTNOTIFICATIONS$4);
                    if (target == null) {
                        // Default object when not written.
                        target = (org.apache.xmlbeans.XmlBoolean)get_default_attribute_value(REPEATALERTNOTIFICATIONS$4);
                    }
                    return target;
                }
            }
            
            /**
             * True if has "REPEAT_ALERT_NOTIFICATIONS" attribute
             */
            public boolean isSetREPEATALERTNOTIFICATIONS() {
                synchronized (monitor()) {
                    check_orphaned();
                    // True only for a written attribute.
                    return get_store().find_attribute_user(REPEATALERTNOTIFICATIONS$4) != null;
                }
            }
            
            /**
             * Sets the "REPEAT_ALERT_NOTIFICATIONS" attribute
             */
            public void setREPEATALERTNOTIFICATIONS(boolean repeatalertnotifications) {
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.SimpleValue target = null;
                    // Find-or-create.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REPEATALERTNOTIFICATIONS$4);
                    if (target == null) {
                        target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(REPEATALERTNOTIFICATIONS$4);
                    }
                    // Writes the canonical boolean text.
                    target.setBooleanValue(repeatalertnotifications);
                }
            }
            
            /**
             * Sets (as xml) the "REPEAT_ALERT_NOTIFICATIONS" attribute
             */
            public void xsetREPEATALERTNOTIFICATIONS(org.apache.xmlbeans.XmlBoolean repeatalertnotifications) {
                synchronized (monitor()) {
                    check_orphaned();
                    org.apache.xmlbeans.XmlBoolean target = null;
                    // Typed find-or-create.
                    target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(REPEATALERTNOTIFICATIONS$4);
                    if (target == null) {
                        target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(REPEATALERTNOTIFICATIONS$4);
                    }
                    // Copies the XmlBoolean's value in.
                    target.set(repeatalertnotifications);
                }
            }
            
            /**
             * Unsets the "REPEAT_ALERT_NOTIFICATIONS" attribute
             */
            public void unsetREPEATALERTNOTIFICATIONS() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Removes the written flag.
                    get_store().remove_attribute(REPEATALERTNOTIFICATIONS$4);
                }
            }
        }
        /**
         * An XML services(@http://www.bradetec.com/sonicxq).
         *
         * This is a complex type.
         */
        public static class ServicesImpl extends XmlComplexContentImpl implements com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services {
            private static final long serialVersionUID = 1L;
            
            /**
             * Nested services element type, whose only content handled here is the repeating
             * serviceApplication child.
             */
            public ServicesImpl(SchemaType sType) {
                super(sType);
            }
            
            /**
             * Namespaced like the other child elements; every list, array and index method below
             * looks entries up by this name.
             */
            private static final javax.xml.namespace.QName SERVICEAPPLICATION$0
                = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "serviceApplication");
            
            
            /**
             * Gets a live List view of all "serviceApplication" elements
             */
            public java.util.List<com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication> getServiceApplicationList() {
                // Local list type that stores nothing itself and forwards each call to the
                // enclosing ServicesImpl, so the view always matches the current document, even
                // after edits made through other methods.
                final class ServiceApplicationList extends java.util.AbstractList<com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication> {
                    @Override
                    public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication get(int i) {
                        // An index with no element surfaces as IndexOutOfBoundsException from
                        // getServiceApplicationArray(i), as List callers expect.
                        return ServicesImpl.this.getServiceApplicationArray(i);
                    }
                    
                    @Override
                    public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication set(int i, com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication o) {
                        // Captures the current entry before overwriting; the write then copies o's
                        // content into the existing element at i.
                        com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication old = ServicesImpl.this.getServiceApplicationArray(i);
                        ServicesImpl.this.setServiceApplicationArray(i, o);
                        return old;
                    }
                    
                    @Override
                    public void add(int i, com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication o) {
                        // Creates an empty element before the current ith one and copies o into
                        // it; with two entries, add(1, x) puts x at index 1 and moves the old
                        // second entry to index 2.
                        ServicesImpl.this.insertNewServiceApplication(i).set(o);
                    }
                    
                    @Override
                    public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication remove(int i) {
                        // Fetched before removal because afterwards index i names the following
                        // entry.
                        com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication old = ServicesImpl.this.getServiceApplicationArray(i);
                        ServicesImpl.this.removeServiceApplication(i);
                        return old;
                    }
                    
                    @Override
                    public int size() {
                        // Counts live elements on every call, so the size changes as soon as
                        // entries are added or removed elsewhere.
                        return ServicesImpl.this.sizeOfServiceApplicationArray();
                    }
                }
                
                // Only creation is locked here; each later list call locks through the method it
                // delegates to, so set and remove do their read and write as two separate locked
                // steps.
                synchronized (monitor()) {
                    check_orphaned();
                    return new ServiceApplicationList();
                }
            }
            
            /**
             * Gets array of all "serviceApplication" elements
             */
            @Deprecated
            public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication[] getServiceApplicationArray() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Collects into a temporary list first, because the element count is known
                    // only after the store walk.
                    java.util.List<com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication> targetList = new java.util.ArrayList<com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication>();
                    // Fills the list in document order with every serviceApplication child.
                    get_store().find_all_element_users(SERVICEAPPLICATION$0, targetList);
                    // The array is a snapshot: its length is fixed at call time, while each entry
                    // remains a live element view.
                    com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication[] result = new com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication[targetList.size()];
                    targetList.toArray(result);
                    return result;
                }
            }
            
            /**
             * Gets ith "serviceApplication" element
             */
            public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication getServiceApplicationArray(int i) {
                synchronized (monitor()) {
                    check_orphaned();
                    com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication target = null;
                    // Looks up the ith serviceApplication; the store gives null when no element
                    // has that index.
                    target = (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication)get_store().find_element_user(SERVICEAPPLICATION$0, i);
                    if (target == null) {
                        // Turns the null into IndexOutOfBoundsException, so callers never receive
                        // null for a bad index.
                        throw new IndexOutOfBoundsException();
                    }
                    return target;
                }
            }
            
            /**
             * Returns number of "serviceApplication" element
             */
            public int sizeOfServiceApplicationArray() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Counts only serviceApplication children.
                    return get_store().count_elements(SERVICEAPPLICATION$0);
                }
            }
            
            /**
             * Sets array of all "serviceApplication" element  WARNING: This method is not atomicaly synchronized.
             */
            public void setServiceApplicationArray(com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication[] serviceApplicationArray) {
                // Checks attachment before the bulk replace.
                check_orphaned();
                // arraySetterHelper makes the children match the array: entries are copied in
                // order, extra elements are removed and missing ones added, so a one-entry array
                // on a services holding three leaves one.
                arraySetterHelper(serviceApplicationArray, SERVICEAPPLICATION$0);
            }
            
            /**
             * Sets ith "serviceApplication" element
             */
            public void setServiceApplicationArray(int i, com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication serviceApplication) {
                synchronized (monitor()) {
                    check_orphaned();
                    com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication target = null;
                    // Finds the existing element at i; this method never creates one.
                    target = (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication)get_store().find_element_user(SERVICEAPPLICATION$0, i);
                    if (target == null) {
                        // A missing index raises IndexOutOfBoundsException instead of growing the
                        // list.
                        throw new IndexOutOfBoundsException();
                    }
                    // Copies the argument's content into the existing element, keeping its
                    // position in the document.
                    target.set(serviceApplication);
                }
            }
            
            /**
             * Inserts and returns a new empty value (as xml) as the ith "serviceApplication" element
             */
            public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication insertNewServiceApplication(int i) {
                synchronized (monitor()) {
                    check_orphaned();
                    com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication target = null;
                    // Inserts a new empty element at position i, shifting later entries up by one,
                    // and returns it for filling.
                    target = (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication)get_store().insert_element_user(SERVICEAPPLICATION$0, i);
                    return target;
                }
            }
            
            /**
             * Appends and returns a new empty value (as xml) as the last "serviceApplication" element
             */
            public com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication addNewServiceApplication() {
                synchronized (monitor()) {
                    check_orphaned();
                    com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication target = null;
                    // Adds a new empty serviceApplication and returns its live view.
                    target = (com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication)get_store().add_element_user(SERVICEAPPLICATION$0);
                    return target;
                }
            }
            
            /**
             * Removes the ith "serviceApplication" element
             */
            public void removeServiceApplication(int i) {
                synchronized (monitor()) {
                    check_orphaned();
                    // Removes the ith entry; later entries shift down by one index.
                    get_store().remove_element(SERVICEAPPLICATION$0, i);
                }
            }
            /**
             * An XML serviceApplication(@http://www.bradetec.com/sonicxq).
             *
             * This is a complex type.
             */
            public static class ServiceApplicationImpl extends XmlComplexContentImpl implements com.bradetec.sonicxq.XQCONTAINERDocument.XQCONTAINER.Services.ServiceApplication {
                private static final long serialVersionUID = 1L;
                
                /**
                 * Nested serviceApplication element type, holding repeating params children and
                 * five attributes.
                 */
                public ServiceApplicationImpl(SchemaType sType) {
                    super(sType);
                }
                
                /**
                 * The params child name is namespaced; the attribute names that follow are
                 * unqualified.
                 */
                private static final javax.xml.namespace.QName PARAMS$0
                    = new javax.xml.namespace.QName("http://www.bradetec.com/sonicxq", "params");
                private static final javax.xml.namespace.QName NAME$2
                    = new javax.xml.namespace.QName("", "name");
                /**
                 * Instances, startupPriorityLevel and ConcurrentCalls are handled as integers,
                 * name and service_ref as strings.
                 */
                private static final javax.xml.namespace.QName INSTANCES$4
                    = new javax.xml.namespace.QName("", "Instances");
                private static final javax.xml.namespace.QName SERVICEREF$6
                    = new javax.xml.namespace.QName("", "service_ref");
                private static final javax.xml.namespace.QName STARTUPPRIORITYLEVEL$8
                    = new javax.xml.namespace.QName("", "startupPriorityLevel");
                private static final javax.xml.namespace.QName CONCURRENTCALLS$10
                    = new javax.xml.namespace.QName("", "ConcurrentCalls");
                
                
                /**
                 * Gets a live List view of all "params" elements
                 */
                public java.util.List<ParamsType> getParamsList() {
                    // Forwarding list like the services one: every call goes to the enclosing
                    // ServiceApplicationImpl, so the view never goes stale.
                    final class ParamsList extends java.util.AbstractList<ParamsType> {
                        @Override
                        public ParamsType get(int i) {
                            // A bad index raises IndexOutOfBoundsException through
                            // getParamsArray(i).
                            return ServiceApplicationImpl.this.getParamsArray(i);
                        }
                        
                        @Override
                        public ParamsType set(int i, ParamsType o) {
                            // Captures the current params entry before its content is overwritten.
                            ParamsType old = ServiceApplicationImpl.this.getParamsArray(i);
                            // Copies o's content into the existing element at i.
                            ServiceApplicationImpl.this.setParamsArray(i, o);
                            return old;
                        }
                        
                        @Override
                        public void add(int i, ParamsType o) {
                            // Inserts an empty params element before position i and copies o into
                            // it.
                            ServiceApplicationImpl.this.insertNewParams(i).set(o);
                        }
                        
                        @Override
                        public ParamsType remove(int i) {
                            // Captured first, since after removal index i names the next entry.
                            ParamsType old = ServiceApplicationImpl.this.getParamsArray(i);
                            ServiceApplicationImpl.this.removeParams(i);
                            return old;
                        }
                        
                        @Override
                        public int size() {
                            // Live count of params children.
                            return ServiceApplicationImpl.this.sizeOfParamsArray();
                        }
                    }
                    
                    // Only list creation is locked; each delegated call locks on its own.
                    synchronized (monitor()) {
                        check_orphaned();
                        return new ParamsList();
                    }
                }
                
                /**
                 * Gets array of all "params" elements
                 */
                @Deprecated
                public ParamsType[] getParamsArray() {
                    synchronized (monitor()) {
                        check_orphaned();
                        // Temporary list filled by the store in document order.
                        java.util.List<ParamsType> targetList = new java.util.ArrayList<ParamsType>();
                        get_store().find_all_element_users(PARAMS$0, targetList);
                        // Sized to the count found, giving a fixed-length snapshot of live element
                        // views.
                        ParamsType[] result = new ParamsType[targetList.size()];
                        targetList.toArray(result);
                        return result;
                    }
                }
                
                /**
                 * Gets ith "params" element
                 */
                public ParamsType getParamsArray(int i) {
                    synchronized (monitor()) {
                        check_orphaned();
                        ParamsType target = null;
                        // Looks up the ith params child; null when there is none.
                        target = (ParamsType)get_store().find_element_user(PARAMS$0, i);
                        if (target == null) {
                            // Converts the null into IndexOutOfBoundsException.
                            throw new IndexOutOfBoundsException();
                        }
                        return target;
                    }
                }
                
                /**
                 * Returns number of "params" element
                 */
                public int sizeOfParamsArray() {
                    synchronized (monitor()) {
                        check_orphaned();
                        // Counts only params children of this serviceApplication.
                        return get_store().count_elements(PARAMS$0);
                    }
                }
                
                /**
                 * Sets array of all "params" element  WARNING: This method is not atomicaly synchronized.
                 */
                public void setParamsArray(ParamsType[] paramsArray) {
                    // Checks attachment before the bulk replace.
                    check_orphaned();
                    // Makes the params children match the array, copying entries and dropping or
                    // adding elements as needed.
                    arraySetterHelper(paramsArray, PARAMS$0);
                }
                
                /**
                 * Sets ith "params" element
                 */
                public void setParamsArray(int i, ParamsType params) {
                    synchronized (monitor()) {
                        check_orphaned();
                        ParamsType target = null;
                        // Finds the existing params element; this method never creates one.
                        target = (ParamsType)get_store().find_element_user(PARAMS$0, i);
                        if (target == null) {
                            // A missing index raises IndexOutOfBoundsException.
                            throw new IndexOutOfBoundsException();
                        }
                        // Copies params' content into the existing element, keeping its position.
                        target.set(params);
                    }
                }
                
                /**
                 * Inserts and returns a new empty value (as xml) as the ith "params" element
                 */
                public ParamsType insertNewParams(int i) {
                    synchronized (monitor()) {
                        check_orphaned();
                        ParamsType target = null;
                        // Inserts an empty params at i, shifting later ones up, and returns it.
                        target = (ParamsType)get_store().insert_element_user(PARAMS$0, i);
                        return target;
                    }
                }
                
                /**
                 * Appends and returns a new empty value (as xml) as the last "params" element
                 */
                public ParamsType addNewParams() {
                    synchronized (monitor()) {
                        check_orphaned();
                        ParamsType target = null;
                        // Adds an empty params element and returns its live view.
                        target = (ParamsType)get_store().add_element_user(PARAMS$0);
                        return target;
                    }
                }
                
                /**
                 * Removes the ith "params" element
                 */
                public void removeParams(int i) {
                    synchronized (monitor()) {
                        check_orphaned();
                        // Removes the ith params; later ones shift down by one.
                        get_store().remove_element(PARAMS$0, i);
                    }
                }
                
                /**
                 * Gets the "name" attribute
                 */
                public java.lang.String getName() {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // No default lookup for name: absence gives null.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$2);
                        if (target == null) {
                            return null;
                        }
                        // Returns the stored text.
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
                        // Typed view or null; with no isSet or unset here, null is the presence
                        // test.
                        target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$2);
                        return target;
                    }
                }
                
                /**
                 * Sets the "name" attribute
                 */
                public void setName(java.lang.String name) {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // Find-or-create keeps one name attribute.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$2);
                        if (target == null) {
                            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME$2);
                        }
                        // Writes the text in place.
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
                        // Typed find-or-create.
                        target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$2);
                        if (target == null) {
                            target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME$2);
                        }
                        // Copies the XmlString's value in.
                        target.set(name);
                    }
                }
                
                /**
                 * Gets the "Instances" attribute
                 */
                public java.math.BigInteger getInstances() {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // No default fallback for Instances, so absence gives null rather than a
                        // count of zero.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INSTANCES$4);
                        if (target == null) {
                            return null;
                        }
                        // Converts the xs:integer text, so "4" becomes BigInteger 4.
                        return target.getBigIntegerValue();
                    }
                }
                
                /**
                 * Gets (as xml) the "Instances" attribute
                 */
                public org.apache.xmlbeans.XmlInteger xgetInstances() {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.XmlInteger target = null;
                        // Typed lookup, null when not written.
                        target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(INSTANCES$4);
                        return target;
                    }
                }
                
                /**
                 * Sets the "Instances" attribute
                 */
                public void setInstances(java.math.BigInteger instances) {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // Reuses the attribute when present.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(INSTANCES$4);
                        if (target == null) {
                            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(INSTANCES$4);
                        }
                        // Writes the decimal text of the number.
                        target.setBigIntegerValue(instances);
                    }
                }
                
                /**
                 * Sets (as xml) the "Instances" attribute
                 */
                public void xsetInstances(org.apache.xmlbeans.XmlInteger instances) {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.XmlInteger target = null;
                        // Typed find-or-create.
                        target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(INSTANCES$4);
                        if (target == null) {
                            target = (org.apache.xmlbeans.XmlInteger)get_store().add_attribute_user(INSTANCES$4);
                        }
                        // Copies the XmlInteger's value in.
                        target.set(instances);
                    }
                }
                
                /**
                 * Gets the "service_ref" attribute
                 */
                public java.lang.String getServiceRef() {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // No default fallback for service_ref; absence gives null.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SERVICEREF$6);
                        if (target == null) {
                            return null;
                        }
                        return target.getStringValue();
                    }
                }
                
                /**
                 * Gets (as xml) the "service_ref" attribute
                 */
                public org.apache.xmlbeans.XmlString xgetServiceRef() {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.XmlString target = null;
                        // Typed lookup, null when not written.
                        target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SERVICEREF$6);
                        return target;
                    }
                }
                
                /**
                 * Sets the "service_ref" attribute
                 */
                public void setServiceRef(java.lang.String serviceRef) {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // Find-or-create keeps one service_ref.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(SERVICEREF$6);
                        if (target == null) {
                            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(SERVICEREF$6);
                        }
                        // Writes the reference text in place.
                        target.setStringValue(serviceRef);
                    }
                }
                
                /**
                 * Sets (as xml) the "service_ref" attribute
                 */
                public void xsetServiceRef(org.apache.xmlbeans.XmlString serviceRef) {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.XmlString target = null;
                        // Typed find-or-create.
                        target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(SERVICEREF$6);
                        if (target == null) {
                            target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(SERVICEREF$6);
                        }
                        // Copies the XmlString's value in.
                        target.set(serviceRef);
                    }
                }
                
                /**
                 * Gets the "startupPriorityLevel" attribute
                 */
                public java.math.BigInteger getStartupPriorityLevel() {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // Unlike Instances, this attribute falls back to a schema default.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(STARTUPPRIORITYLEVEL$8);
                        if (target == null) {
                            // Default used when the element does not carry the attribute.
                            target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(STARTUPPRIORITYLEVEL$8);
                        }
                        if (target == null) {
                            // Null only when there is no written value and no default.
                            return null;
                        }
                        // Converts the text to BigInteger.
                        return target.getBigIntegerValue();
                    }
                }
                
                /**
                 * Gets (as xml) the "startupPriorityLevel" attribute
                 */
                public org.apache.xmlbeans.XmlInteger xgetStartupPriorityLevel() {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.XmlInteger target = null;
                        // Typed lookup.
                        target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(STARTUPPRIORITYLEVEL$8);
                        if (target == null) {
                            // Default object when not written.
                            target = (org.apache.xmlbeans.XmlInteger)get_default_attribute_value(STARTUPPRIORITYLEVEL$8);
                        }
                        return target;
                    }
                }
                
                /**
                 * True if has "startupPriorityLevel" attribute
                 */
                public boolean isSetStartupPriorityLevel() {
                    synchronized (monitor()) {
                        check_orphaned();
                        // True only for a written startupPriorityLevel.
                        return get_store().find_attribute_user(STARTUPPRIORITYLEVEL$8) != null;
                    }
                }
                
                /**
                 * Sets the "startupPriorityLevel" attribute
                 */
                public void setStartupPriorityLevel(java.math.BigInteger startupPriorityLevel) {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // Reuses the attribute if present.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(STARTUPPRIORITYLEVEL$8);
                        if (target == null) {
                            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(STARTUPPRIORITYLEVEL$8);
                        }
                        // Writes the decimal text.
                        target.setBigIntegerValue(startupPriorityLevel);
                    }
                }
                
                /**
                 * Sets (as xml) the "startupPriorityLevel" attribute
                 */
                public void xsetStartupPriorityLevel(org.apache.xmlbeans.XmlInteger startupPriorityLevel) {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.XmlInteger target = null;
                        // Typed find-or-create.
                        target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(STARTUPPRIORITYLEVEL$8);
                        if (target == null) {
                            target = (org.apache.xmlbeans.XmlInteger)get_store().add_attribute_user(STARTUPPRIORITYLEVEL$8);
                        }
                        // Copies the value in.
                        target.set(startupPriorityLevel);
                    }
                }
                
                /**
                 * Unsets the "startupPriorityLevel" attribute
                 */
                public void unsetStartupPriorityLevel() {
                    synchronized (monitor()) {
                        check_orphaned();
                        // Removes the written value; reads fall back to the default or null.
                        get_store().remove_attribute(STARTUPPRIORITYLEVEL$8);
                    }
                }
                
                /**
                 * Gets the "ConcurrentCalls" attribute
                 */
                public java.math.BigInteger getConcurrentCalls() {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // Written ConcurrentCalls value first.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CONCURRENTCALLS$10);
                        if (target == null) {
                            // Schema default when absent.
                            target = (org.apache.xmlbeans.SimpleValue)get_default_attribute_value(CONCURRENTCALLS$10);
                        }
                        if (target == null) {
                            // Null when neither exists, so callers must handle a missing limit.
                            return null;
                        }
                        // Converts the text to BigInteger; for example, "8" gives 8.
                        return target.getBigIntegerValue();
                    }
                }
                
                /**
                 * Gets (as xml) the "ConcurrentCalls" attribute
                 */
                public org.apache.xmlbeans.XmlInteger xgetConcurrentCalls() {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.XmlInteger target = null;
                        // Typed lookup.
                        target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(CONCURRENTCALLS$10);
                        if (target == null) {
                            // Default object when not written.
                            target = (org.apache.xmlbeans.XmlInteger)get_default_attribute_value(CONCURRENTCALLS$10);
                        }
                        return target;
                    }
                }
                
                /**
                 * True if has "ConcurrentCalls" attribute
                 */
                public boolean isSetConcurrentCalls() {
                    synchronized (monitor()) {
                        check_orphaned();
                        // Presence of a written value only.
                        return get_store().find_attribute_user(CONCURRENTCALLS$10) != null;
                    }
                }
                
                /**
                 * Sets the "ConcurrentCalls" attribute
                 */
                public void setConcurrentCalls(java.math.BigInteger concurrentCalls) {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.SimpleValue target = null;
                        // Find-or-create.
                        target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CONCURRENTCALLS$10);
                        if (target == null) {
                            target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CONCURRENTCALLS$10);
                        }
                        // Writes the decimal text.
                        target.setBigIntegerValue(concurrentCalls);
                    }
                }
                
                /**
                 * Sets (as xml) the "ConcurrentCalls" attribute
                 */
                public void xsetConcurrentCalls(org.apache.xmlbeans.XmlInteger concurrentCalls) {
                    synchronized (monitor()) {
                        check_orphaned();
                        org.apache.xmlbeans.XmlInteger target = null;
                        // Typed find-or-create.
                        target = (org.apache.xmlbeans.XmlInteger)get_store().find_attribute_user(CONCURRENTCALLS$10);
                        if (target == null) {
                            target = (org.apache.xmlbeans.XmlInteger)get_store().add_attribute_user(CONCURRENTCALLS$10);
                        }
                        // Copies the XmlInteger's value in.
                        target.set(concurrentCalls);
                    }
                }
                
                /**
                 * Unsets the "ConcurrentCalls" attribute
                 */
                public void unsetConcurrentCalls() {
                    synchronized (monitor()) {
                        check_orphaned();
                        // Removes the written value; reads then fall back to the default or null.
                        get_store().remove_attribute(CONCURRENTCALLS$10);
                    }
                }
            }
        }
    }
}
