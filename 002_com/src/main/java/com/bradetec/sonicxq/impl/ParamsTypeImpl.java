/*
 * Binds a params XML element, exposing its repeated stringParam and xmlParam child elements and
 * the name and url attributes each child carries. Apart from the two whole-array setters, the
 * accessors lock the document's monitor and call check_orphaned to fail fast if this object has
 * been detached. They then read or change the backing store, addressing children by qualified
 * element name and zero-based position. Indexed getters and setters throw
 * IndexOutOfBoundsException when no child exists at the index. The List views hold no elements
 * themselves and call back into these indexed methods. The nested classes give each child its
 * attribute accessors.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ParamsType;

import java.util.AbstractList;
import java.util.List;

/**
 * An XML complex type.
 */
public class ParamsTypeImpl extends
        org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements
        ParamsType {
    private static final long serialVersionUID = 1L;

    /**
     * Passes the schema type for this element's content to the complex-content base class, which
     * supplies the monitor, store and orphan check used by every accessor below.
     */
    public ParamsTypeImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType);
    }

    /**
     * Namespace-qualified name of the stringParam children. Each stringParam accessor passes this
     * same key to the store, so counting, indexing, inserting and removing all address one run of
     * children and never touch xmlParam children.
     */
    private static final javax.xml.namespace.QName STRING_PARAM = new javax.xml.namespace.QName(
                                                                    "http://www.bradetec.com/sonicxq",
                                                                    "stringParam");

    /**
     * Namespace-qualified key for the xmlParam children, used the same way as STRING_PARAM so the
     * two child runs stay separate in the store.
     */
    private static final javax.xml.namespace.QName XML_PARAM = new javax.xml.namespace.QName(
                                                                     "http://www.bradetec.com/sonicxq",
                                                                     "xmlParam");

    /**
     * Gets a List of "stringParam" elements
     */
    public List<ParamsType.StringParam> getStringParamList() {
        // Live list view over the stringParam children that keeps no copy: get, set, add, remove
        // and size each delegate to the outer indexed methods, so the view always shows the
        // store's current state. AbstractList builds the rest on these five methods, for example
        // add(p) becomes add(size(), p). With three children, list.add(p) therefore calls
        // insertNewStringParam(3) and appends p's content as a fourth child.
        final class StringParamList extends
                AbstractList<ParamsType.StringParam> {
            @Override
            public ParamsType.StringParam get(int i) {
                // Out-of-range indexes surface as the IndexOutOfBoundsException thrown by the
                // indexed getter, as the List contract expects.
                return ParamsTypeImpl.this.getStringParamArray(i);
            }

            @Override
            public ParamsType.StringParam set(int i, ParamsType.StringParam o) {
                // Fetching the current element first also checks the index, so an out-of-range i
                // throws before anything is changed.
                ParamsType.StringParam old = ParamsTypeImpl.this
                        .getStringParamArray(i);
                ParamsTypeImpl.this.setStringParamArray(i, o);
                return old;
            }

            @Override
            public void add(int i, ParamsType.StringParam o) {
                // Inserts a new empty child at position i and then fills it from o with set. The
                // list afterwards holds the store's new element, and get(i) returns that element
                // rather than o.
                ParamsTypeImpl.this.insertNewStringParam(i).set(o);
            }

            @Override
            public ParamsType.StringParam remove(int i) {
                // The element must be read before removal because afterwards index i addresses the
                // following child. For example, removing index 1 of three children moves the
                // former index 2 to index 1. The read also rejects a bad index before the store is
                // touched.
                ParamsType.StringParam old = ParamsTypeImpl.this
                        .getStringParamArray(i);
                ParamsTypeImpl.this.removeStringParam(i);
                return old;
            }

            @Override
            public int size() {
                // Recounts the children in the store on every call, so the size follows inserts
                // and removals made through either the view or the outer methods.
                return ParamsTypeImpl.this.sizeOfStringParamArray();
            }
        }

        // The lock and orphan check cover only creation of the view. Each later call on the view
        // takes the lock again through the outer method it delegates to.
        synchronized (monitor()) {
            check_orphaned();
            return new StringParamList();
        }
    }

    /**
     * Gets array of all "stringParam" elements
     * 
     * @deprecated
     */
    @Deprecated
    public ParamsType.StringParam[] getStringParamArray() {
        // Gathers every stringParam child into a fresh list, then copies it into an array of
        // exactly that size. The array is a snapshot, so later inserts or removals do not change
        // its length, though its entries are the store's element objects.
        synchronized (monitor()) {
            check_orphaned();
            java.util.List<ParamsType.StringParam> targetList = new java.util.ArrayList<ParamsType.StringParam>();
            get_store().find_all_element_users(STRING_PARAM, targetList);
            ParamsType.StringParam[] result = new ParamsType.StringParam[targetList
                    .size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "stringParam" element
     */
    public ParamsType.StringParam getStringParamArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ParamsType.StringParam target = null;
            // The store returns null when there is no ith stringParam child, and that null is
            // turned into IndexOutOfBoundsException rather than returned to the caller.
            target = (ParamsType.StringParam) get_store().find_element_user(
                    STRING_PARAM, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "stringParam" element
     */
    public int sizeOfStringParamArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts only children stored under STRING_PARAM, so xmlParam children never affect
            // this size.
            return get_store().count_elements(STRING_PARAM);
        }
    }

    /**
     * Sets array of all "stringParam" element WARNING: This method is not
     * atomicaly synchronized.
     */
    public void setStringParamArray(ParamsType.StringParam[] stringParamArray) {
        check_orphaned();
        // Replaces the whole run of stringParam children so that afterwards there is one child per
        // array entry.
        arraySetterHelper(stringParamArray, STRING_PARAM);
    }

    /**
     * Sets ith "stringParam" element
     */
    public void setStringParamArray(int i,
            ParamsType.StringParam stringParam) {
        synchronized (monitor()) {
            check_orphaned();
            ParamsType.StringParam target = null;
            target = (ParamsType.StringParam) get_store().find_element_user(
                    STRING_PARAM, i);
            // Unlike insertNewStringParam, this only overwrites an existing child, so an index at
            // or past the current count throws instead of growing the run.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the content and attributes of the child already at position i from
            // stringParam, so the child keeps its place and the count stays the same.
            target.set(stringParam);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "stringParam"
     * element
     */
    public ParamsType.StringParam insertNewStringParam(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ParamsType.StringParam target = null;
            // Creates an empty child at position i and shifts the children at i and above up by
            // one. For example, children A and B with an insert at 1 become A, new, B. The caller
            // fills in the returned element.
            target = (ParamsType.StringParam) get_store().insert_element_user(
                    STRING_PARAM, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "stringParam"
     * element
     */
    public ParamsType.StringParam addNewStringParam() {
        synchronized (monitor()) {
            check_orphaned();
            ParamsType.StringParam target = null;
            // Always places the new empty child after the last existing stringParam, which matches
            // insertNewStringParam(sizeOfStringParamArray()).
            target = (ParamsType.StringParam) get_store().add_element_user(
                    STRING_PARAM);
            return target;
        }
    }

    /**
     * Removes the ith "stringParam" element
     */
    public void removeStringParam(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later stringParam children move down one index, so a caller looping forward while
            // removing must not advance its index after each removal.
            get_store().remove_element(STRING_PARAM, i);
        }
    }

    /**
     * Gets a List of "xmlParam" elements
     */
    public List<ParamsType.XmlParam> getXmlParamList() {
        // Live view over the xmlParam children that works like StringParamList, with every call
        // delegating to the outer xmlParam methods so it always shows the current store.
        final class XmlParamList extends AbstractList<ParamsType.XmlParam> {
            @Override
            public ParamsType.XmlParam get(int i) {
                return ParamsTypeImpl.this.getXmlParamArray(i);
            }

            @Override
            public ParamsType.XmlParam set(int i, ParamsType.XmlParam o) {
                // Reading first checks the index before set changes anything.
                ParamsType.XmlParam old = ParamsTypeImpl.this
                        .getXmlParamArray(i);
                ParamsTypeImpl.this.setXmlParamArray(i, o);
                return old;
            }

            @Override
            public void add(int i, ParamsType.XmlParam o) {
                // Inserts an empty xmlParam at i and fills it from o, so list.add(o) on two
                // children appends through insertNewXmlParam(2).
                ParamsTypeImpl.this.insertNewXmlParam(i).set(o);
            }

            @Override
            public ParamsType.XmlParam remove(int i) {
                // Read before removal, since afterwards index i refers to the next xmlParam child.
                ParamsType.XmlParam old = ParamsTypeImpl.this
                        .getXmlParamArray(i);
                ParamsTypeImpl.this.removeXmlParam(i);
                return old;
            }

            @Override
            public int size() {
                return ParamsTypeImpl.this.sizeOfXmlParamArray();
            }
        }

        // Only the creation of the view is locked here. Each later view call locks again through
        // the outer method.
        synchronized (monitor()) {
            check_orphaned();
            return new XmlParamList();
        }
    }

    /**
     * Gets array of all "xmlParam" elements
     * 
     * @deprecated
     */
    @Deprecated
    public ParamsType.XmlParam[] getXmlParamArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Builds a snapshot array sized to the current xmlParam count. Later structural
            // changes to the store do not change it.
            java.util.List<ParamsType.XmlParam> targetList = new java.util.ArrayList<ParamsType.XmlParam>();
            get_store().find_all_element_users(XML_PARAM, targetList);
            ParamsType.XmlParam[] result = new ParamsType.XmlParam[targetList
                    .size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "xmlParam" element
     */
    public ParamsType.XmlParam getXmlParamArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ParamsType.XmlParam target = null;
            // A missing ith xmlParam child comes back as null and is reported as
            // IndexOutOfBoundsException.
            target = (ParamsType.XmlParam) get_store().find_element_user(
                    XML_PARAM, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "xmlParam" element
     */
    public int sizeOfXmlParamArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts only XML_PARAM children.
            return get_store().count_elements(XML_PARAM);
        }
    }

    /**
     * Sets array of all "xmlParam" element WARNING: This method is not
     * atomicaly synchronized.
     */
    public void setXmlParamArray(ParamsType.XmlParam[] xmlParamArray) {
        check_orphaned();
        // Replaces all xmlParam children so their number equals the array length.
        arraySetterHelper(xmlParamArray, XML_PARAM);
    }

    /**
     * Sets ith "xmlParam" element
     */
    public void setXmlParamArray(int i, ParamsType.XmlParam xmlParam) {
        synchronized (monitor()) {
            check_orphaned();
            ParamsType.XmlParam target = null;
            target = (ParamsType.XmlParam) get_store().find_element_user(
                    XML_PARAM, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the existing child at i in place, so the count is unchanged.
            target.set(xmlParam);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "xmlParam"
     * element
     */
    public ParamsType.XmlParam insertNewXmlParam(int i) {
        synchronized (monitor()) {
            check_orphaned();
            ParamsType.XmlParam target = null;
            // Shifts the xmlParam children at i and above up one place to make room for the new
            // empty child.
            target = (ParamsType.XmlParam) get_store().insert_element_user(
                    XML_PARAM, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "xmlParam"
     * element
     */
    public ParamsType.XmlParam addNewXmlParam() {
        synchronized (monitor()) {
            check_orphaned();
            ParamsType.XmlParam target = null;
            // Appends the new empty xmlParam after the last existing one.
            target = (ParamsType.XmlParam) get_store().add_element_user(
                    XML_PARAM);
            return target;
        }
    }

    /**
     * Removes the ith "xmlParam" element
     */
    public void removeXmlParam(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later xmlParam children each move down one index.
            get_store().remove_element(XML_PARAM, i);
        }
    }

    /**
     * An XML stringParam(@http://www.bradetec.com/sonicxq).
     * 
     * This is a complex type.
     */
    public static class StringParamImpl extends
            org.apache.xmlbeans.impl.values.JavaStringHolderEx implements
            ParamsType.StringParam {
        private static final long serialVersionUID = 1L;

        /**
         * Holds a string text value through its string-holder base together with name and url
         * attributes. The public constructor always passes true to the base, while the protected
         * one below forwards the caller's flag b unchanged.
         */
        public StringParamImpl(org.apache.xmlbeans.SchemaType sType) {
            super(sType, true);
        }

        protected StringParamImpl(org.apache.xmlbeans.SchemaType sType,
                boolean b) {
            super(sType, b);
        }

        /**
         * Attribute names use an empty namespace, so they are unqualified, unlike the
         * namespace-qualified child element names of the outer class.
         */
        private static final javax.xml.namespace.QName NAME = new javax.xml.namespace.QName(
                                                                    "",
                                                                    "name");

        private static final javax.xml.namespace.QName URL = new javax.xml.namespace.QName(
                                                                   "", "url");

        /**
         * Gets the "name" attribute
         */
        public java.lang.String getName() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .find_attribute_user(NAME);
                // A missing name attribute yields null rather than an empty string, so callers can
                // tell absent from empty.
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
                // Returns the typed attribute object, or null when the attribute is absent. It
                // never creates the attribute.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(NAME);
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
                // Find-or-create: the attribute is added only on the first set, so repeated calls
                // overwrite one attribute rather than adding duplicates.
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .find_attribute_user(NAME);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue) get_store()
                            .add_attribute_user(NAME);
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
                // Same find-or-create step as setName, but copies a typed XmlString value with set
                // instead of a plain string.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(NAME);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(NAME);
                }
                target.set(name);
            }
        }

        /**
         * Gets the "url" attribute
         */
        public java.lang.String getUrl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .find_attribute_user(URL);
                // Null means the url attribute is absent. isSetUrl gives the same answer without
                // reading the value.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "url" attribute
         */
        public org.apache.xmlbeans.XmlString xgetUrl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(URL);
                return target;
            }
        }

        /**
         * True if has "url" attribute
         */
        public boolean isSetUrl() {
            synchronized (monitor()) {
                check_orphaned();
                // Tests only whether the attribute is present, so an attribute with an empty value
                // still counts as set.
                return get_store().find_attribute_user(URL) != null;
            }
        }

        /**
         * Sets the "url" attribute
         */
        public void setUrl(java.lang.String url) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Creates the url attribute on first use, then writes the string value into it.
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .find_attribute_user(URL);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue) get_store()
                            .add_attribute_user(URL);
                }
                target.setStringValue(url);
            }
        }

        /**
         * Sets (as xml) the "url" attribute
         */
        public void xsetUrl(org.apache.xmlbeans.XmlString url) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Find-or-create for a typed url value. The attribute object found or created
                // receives the value through set.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(URL);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(URL);
                }
                target.set(url);
            }
        }

        /**
         * Unsets the "url" attribute
         */
        public void unsetUrl() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the url attribute, so afterwards getUrl returns null and isSetUrl
                // returns false. The name attribute has no matching unset method.
                get_store().remove_attribute(URL);
            }
        }
    }

    /**
     * An XML xmlParam(@http://www.bradetec.com/sonicxq).
     * 
     * This is a complex type.
     */
    public static class XmlParamImpl extends
            org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements
            ParamsType.XmlParam {
        private static final long serialVersionUID = 1L;

        /**
         * Carries the same name and url attributes as StringParamImpl, but its complex-content
         * base gives it no string text value of its own.
         */
        public XmlParamImpl(org.apache.xmlbeans.SchemaType sType) {
            super(sType);
        }

        /**
         * Unqualified attribute names, the same keys StringParamImpl uses.
         */
        private static final javax.xml.namespace.QName NAME = new javax.xml.namespace.QName(
                                                                    "",
                                                                    "name");

        private static final javax.xml.namespace.QName URL = new javax.xml.namespace.QName(
                                                                   "", "url");

        /**
         * Gets the "name" attribute
         */
        public java.lang.String getName() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .find_attribute_user(NAME);
                // Returns null when the name attribute is absent.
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
                // Typed view of the name attribute, or null when it is absent. It never creates
                // the attribute.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(NAME);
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
                // Adds the name attribute only when it is not already present, then writes the new
                // value.
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .find_attribute_user(NAME);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue) get_store()
                            .add_attribute_user(NAME);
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
                // Typed-value form of setName with the same find-or-create step.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(NAME);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(NAME);
                }
                target.set(name);
            }
        }

        /**
         * Gets the "url" attribute
         */
        public java.lang.String getUrl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .find_attribute_user(URL);
                // Absent url gives null.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "url" attribute
         */
        public org.apache.xmlbeans.XmlString xgetUrl() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(URL);
                return target;
            }
        }

        /**
         * True if has "url" attribute
         */
        public boolean isSetUrl() {
            synchronized (monitor()) {
                check_orphaned();
                // True only when a url attribute exists, whatever its value.
                return get_store().find_attribute_user(URL) != null;
            }
        }

        /**
         * Sets the "url" attribute
         */
        public void setUrl(java.lang.String url) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Creates the url attribute on first use, then writes the value.
                target = (org.apache.xmlbeans.SimpleValue) get_store()
                        .find_attribute_user(URL);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue) get_store()
                            .add_attribute_user(URL);
                }
                target.setStringValue(url);
            }
        }

        /**
         * Sets (as xml) the "url" attribute
         */
        public void xsetUrl(org.apache.xmlbeans.XmlString url) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed-value form of setUrl.
                target = (org.apache.xmlbeans.XmlString) get_store()
                        .find_attribute_user(URL);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store()
                            .add_attribute_user(URL);
                }
                target.set(url);
            }
        }

        /**
         * Unsets the "url" attribute
         */
        public void unsetUrl() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal, getUrl returns null and isSetUrl returns false.
                get_store().remove_attribute(URL);
            }
        }
    }
}
