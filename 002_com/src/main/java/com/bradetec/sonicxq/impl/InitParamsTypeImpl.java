/*
 * Maps an XMLBeans element with two repeated child kinds, stringParam and xmlParam, to typed Java
 * accessors. Each accessor takes the shared monitor(), runs check_orphaned, then reads or edits
 * the backing store through get_store() using a fixed QName. The XML tree is therefore the only
 * state, and no field caches child values. Both parameter kinds carry an optional default child
 * plus unqualified name and required attributes, and each default child carries url, edittable and
 * editAsRef attributes. StringParamImpl.DefaultImpl holds a string value, while
 * XmlParamImpl.DefaultImpl holds complex content.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.InitParamsType;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class InitParamsTypeImpl extends XmlComplexContentImpl implements InitParamsType {
    private static final long serialVersionUID = 1L;
    
    /**
     * sType goes unchanged to XmlComplexContentImpl, and this class keeps no construction state of
     * its own.
     */
    public InitParamsTypeImpl(SchemaType sType) {
        super(sType);
    }
    
    /**
     * Child elements are namespace-qualified, unlike the attributes in the nested classes. If the
     * document uses another namespace, every lookup misses, so sizes read 0 and the indexed
     * getters throw.
     */
    private static final QName STRINGPARAM$0 = new QName("http://www.bradetec.com/sonicxq", "stringParam");
    /**
     * Key for every xmlParam lookup. Indices are counted per key, so stringParam and xmlParam
     * children never share positions.
     */
    private static final QName XMLPARAM$2 = new QName("http://www.bradetec.com/sonicxq", "xmlParam");
    
    /**
     * Returns a live view rather than a copy. Each list call goes back to the store, so size and
     * contents follow later edits made through this object.
     */
    public List<StringParam> getStringParamList() {
        // A local class lets each method reach the enclosing instance's indexed accessors.
        // AbstractList builds iteration, contains and add(o) on top of these methods, and add(o)
        // becomes add(size(), o), so appending also goes through insertNewStringParam.
        final class StringParamList extends AbstractList<StringParam> {
            /**
             * Relies on the indexed getter to turn a missing element into
             * IndexOutOfBoundsException, as the List contract expects.
             */
            public StringParam get(int i) {
                return getStringParamArray(i);
            }
            
            public StringParam set(int i, StringParam o) {
                // The current element is fetched first, so an out-of-range index throws before
                // anything is written.
                StringParam old = getStringParamArray(i);
                // Copies o's content into the existing element, so the element object in the tree
                // stays the same and o itself is not inserted.
                InitParamsTypeImpl.this.setStringParamArray(i, o);
                return old;
            }
            
            public void add(int i, StringParam o) {
                // A new empty stringParam is inserted at position i among the stringParam children
                // and o's content is copied into it. The list therefore holds a fresh store
                // object, not o.
                insertNewStringParam(i).set(o);
            }
            
            public StringParam remove(int i) {
                // Read before removal, so the caller gets the element and a bad index throws
                // before the store is touched.
                StringParam old = getStringParamArray(i);
                removeStringParam(i);
                return old;
            }
            
            public int size() {
                // Counts matching children on every call. With three stringParam and two xmlParam
                // children this returns 3.
                return sizeOfStringParamArray();
            }
            
        }
        
        // The lock here covers only the orphan check and the view's creation. Later view calls
        // lock again through the outer accessors they delegate to.
        synchronized (monitor()) {
            // Fails fast if this object no longer belongs to a live store, before any view is
            // handed out.
            check_orphaned();
            return new StringParamList();
        }
    }
    
    /** @deprecated */
    @Deprecated
    public StringParam[] getStringParamArray() {
        // Builds a snapshot array, so its length is fixed at the count found now. Children added
        // afterwards are not in it.
        synchronized (monitor()) {
            check_orphaned();
            List<StringParam> targetList = new ArrayList<StringParam>();
            // Collects every stringParam child, in store order, into targetList.
            get_store().find_all_element_users(STRINGPARAM$0, targetList);
            // Sized from the collected list so toArray fills it exactly. With no stringParam
            // children the result is an empty array, not null.
            StringParam[] result = new StringParam[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    public StringParam getStringParamArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            StringParam target = null;
            // Index i counts only stringParam children, skipping any xmlParam siblings between
            // them.
            target = (StringParam)get_store().find_element_user(STRINGPARAM$0, i);
            // find_element_user yields null when fewer than i+1 matching children exist. For
            // example, with two stringParam children, i = 2 finds nothing and throws here.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    public int sizeOfStringParamArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts only elements named by STRINGPARAM$0, so this is the upper bound for valid
            // indices here.
            return get_store().count_elements(STRINGPARAM$0);
        }
    }
    
    public void setStringParamArray(StringParam[] stringParamArray) {
        check_orphaned();
        // Replaces the full stringParam sequence through XMLBeans' arraySetterHelper, keyed by
        // STRINGPARAM$0.
        arraySetterHelper(stringParamArray, STRINGPARAM$0);
    }
    
    public void setStringParamArray(int i, StringParam stringParam) {
        synchronized (monitor()) {
            check_orphaned();
            StringParam target = null;
            // Looks up the existing i-th stringParam. No element is created here, so this setter
            // cannot grow the sequence.
            target = (StringParam)get_store().find_element_user(STRINGPARAM$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // XmlObject.set copies the argument's value into the stored element instead of
            // swapping objects, so references already held to that element see the new content.
            target.set(stringParam);
        }
    }
    
    public StringParam insertNewStringParam(int i) {
        synchronized (monitor()) {
            check_orphaned();
            StringParam target = null;
            // Inserts an empty stringParam at index i, counted among stringParam siblings, and
            // returns it for the caller to fill.
            target = (StringParam)get_store().insert_element_user(STRINGPARAM$0, i);
            return target;
        }
    }
    
    public StringParam addNewStringParam() {
        synchronized (monitor()) {
            check_orphaned();
            StringParam target = null;
            // Appends after the last stringParam; the returned element is empty until the caller
            // sets it.
            target = (StringParam)get_store().add_element_user(STRINGPARAM$0);
            return target;
        }
    }
    
    public void removeStringParam(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the i-th stringParam, and later ones shift down. Removing index 0 of three
            // leaves the former index 1 at index 0.
            get_store().remove_element(STRINGPARAM$0, i);
        }
    }
    
    /**
     * Same live-view scheme as getStringParamList, keyed by XMLPARAM$2, so edits through this list
     * never shift stringParam indices.
     */
    public List<XmlParam> getXmlParamList() {
        final class XmlParamList extends AbstractList<XmlParam> {
            public XmlParam get(int i) {
                // Out-of-range indices surface as IndexOutOfBoundsException from
                // getXmlParamArray(int).
                return getXmlParamArray(i);
            }
            
            public XmlParam set(int i, XmlParam o) {
                // Captured before the write so an invalid i fails without side effects.
                XmlParam old = getXmlParamArray(i);
                InitParamsTypeImpl.this.setXmlParamArray(i, o);
                return old;
            }
            
            public void add(int i, XmlParam o) {
                // Inserts an empty xmlParam at i, then copies o into it. Through
                // AbstractList.add(o), i equals the current size, so the new element lands after
                // the last xmlParam.
                insertNewXmlParam(i).set(o);
            }
            
            public XmlParam remove(int i) {
                // Fetched first so the removed element can be returned and a bad index fails
                // before removal.
                XmlParam old = getXmlParamArray(i);
                removeXmlParam(i);
                return old;
            }
            
            public int size() {
                // Recounted from the store each time, so the view's size follows removals done
                // elsewhere on this object.
                return sizeOfXmlParamArray();
            }
            
        }
        
        synchronized (monitor()) {
            check_orphaned();
            return new XmlParamList();
        }
    }
    
    /** @deprecated */
    @Deprecated
    public XmlParam[] getXmlParamArray() {
        // Snapshot of the xmlParam children as they are now. Later inserts or removals do not
        // resize the returned array.
        synchronized (monitor()) {
            check_orphaned();
            List<XmlParam> targetList = new ArrayList<XmlParam>();
            // Fills targetList with every element under XMLPARAM$2 in store order.
            get_store().find_all_element_users(XMLPARAM$2, targetList);
            // With no xmlParam children this is a zero-length array.
            XmlParam[] result = new XmlParam[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    public XmlParam getXmlParamArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            XmlParam target = null;
            // Looks up the i-th xmlParam only, ignoring stringParam siblings.
            target = (XmlParam)get_store().find_element_user(XMLPARAM$2, i);
            // With no xmlParam children, every i, including 0, lands here and throws.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    public int sizeOfXmlParamArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Gives the number of valid xmlParam indices, 0 through the result minus one.
            return get_store().count_elements(XMLPARAM$2);
        }
    }
    
    public void setXmlParamArray(XmlParam[] xmlParamArray) {
        check_orphaned();
        // Hands the whole replacement to arraySetterHelper under the xmlParam key.
        arraySetterHelper(xmlParamArray, XMLPARAM$2);
    }
    
    public void setXmlParamArray(int i, XmlParam xmlParam) {
        synchronized (monitor()) {
            check_orphaned();
            XmlParam target = null;
            // The element must already exist; this setter never adds one.
            target = (XmlParam)get_store().find_element_user(XMLPARAM$2, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Copies xmlParam's content into the element found at i, keeping that element's
            // identity in the tree.
            target.set(xmlParam);
        }
    }
    
    public XmlParam insertNewXmlParam(int i) {
        synchronized (monitor()) {
            check_orphaned();
            XmlParam target = null;
            // Creates an empty xmlParam at index i among xmlParam siblings for the caller to
            // populate.
            target = (XmlParam)get_store().insert_element_user(XMLPARAM$2, i);
            return target;
        }
    }
    
    public XmlParam addNewXmlParam() {
        synchronized (monitor()) {
            check_orphaned();
            XmlParam target = null;
            // Appends a new empty xmlParam after the existing ones.
            target = (XmlParam)get_store().add_element_user(XMLPARAM$2);
            return target;
        }
    }
    
    public void removeXmlParam(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the i-th xmlParam; later xmlParam indices drop by one.
            get_store().remove_element(XMLPARAM$2, i);
        }
    }
    /**
     * An XML stringParam(@http://www.bradetec.com/sonicxq).
     *
     * This is a complex type.
     */
    public static class StringParamImpl extends XmlComplexContentImpl implements StringParam {
        private static final long serialVersionUID = 1L;
        
        /**
         * sType passes straight to the base class; the element's name and required values live in
         * the store, not in fields.
         */
        public StringParamImpl(SchemaType sType) {
            super(sType);
        }
        
        /**
         * The default child is namespace-qualified, whereas name and required are unqualified
         * attributes, hence the empty namespace in the next two keys.
         */
        private static final QName DEFAULT$0 = new QName("http://www.bradetec.com/sonicxq", "default");
        private static final QName NAME$2 = new QName("", "name");
        private static final QName REQUIRED$4 = new QName("", "required");
        
        /**
         * Gets the "default" element
         */
        public Default getDefault() {
            synchronized (monitor()) {
                check_orphaned();
                Default target = null;
                // Only the first default child is ever read here.
                target = (Default)get_store().find_element_user(DEFAULT$0, 0);
                // When no default child exists, null is returned.
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "default" element
         */
        public boolean isSetDefault() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test by count, so it is true as soon as one default child exists,
                // whatever that child contains.
                return get_store().count_elements(DEFAULT$0) != 0;
            }
        }
        
        /**
         * Sets the "default" element
         */
        public void setDefault(Default xdefault) {
            // Delegates to XMLBeans' setter helper for the default element at index 0, the same
            // position getDefault reads.
            generatedSetterHelperImpl(xdefault, DEFAULT$0, 0, (short) 1);
        }
        
        /**
         * Appends and returns a new empty "default" element
         */
        public Default addNewDefault() {
            synchronized (monitor()) {
                check_orphaned();
                Default target = null;
                // Appends unconditionally. If a default already exists this adds a second one, and
                // getDefault keeps returning the first.
                target = (Default)get_store().add_element_user(DEFAULT$0);
                return target;
            }
        }
        
        /**
         * Unsets the "default" element
         */
        public void unsetDefault() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first default child only; after that, isSetDefault reports whether
                // any other remains.
                get_store().remove_element(DEFAULT$0, 0);
            }
        }
        
        /**
         * Gets the "name" attribute
         */
        public String getName() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(NAME$2);
                // An absent name attribute yields null. Unlike edittable further down, there is no
                // schema-default lookup for name.
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public XmlString xgetName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$2);
                // Returns null when the attribute is absent, so callers must check before using
                // the XmlString.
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
                target = (SimpleValue)get_store().find_attribute_user(NAME$2);
                // Find-or-create: the attribute is added on the first set and reused afterwards,
                // so repeated calls overwrite one value.
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$2);
                }
                // Stores the string as the attribute's lexical value.
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(XmlString name) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Looks up the existing attribute first, so xsetName overwrites rather than adds
                // when a name is already present.
                target = (XmlString)get_store().find_attribute_user(NAME$2);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(NAME$2);
                }
                // Copies the given XmlString's value into the stored attribute instead of storing
                // that object.
                target.set(name);
            }
        }
        
        /**
         * Gets the "required" attribute
         */
        public boolean getRequired() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(REQUIRED$4);
                // An absent required attribute reads as false without consulting a schema default.
                // False can mean absent or explicitly false, and xgetRequired returning null tells
                // them apart.
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "required" attribute
         */
        public XmlBoolean xgetRequired() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                // Null here means the attribute is absent, which getRequired reports as false.
                target = (XmlBoolean)get_store().find_attribute_user(REQUIRED$4);
                return target;
            }
        }
        
        /**
         * Sets the "required" attribute
         */
        public void setRequired(boolean required) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Reuses an existing required attribute when present and creates it otherwise.
                target = (SimpleValue)get_store().find_attribute_user(REQUIRED$4);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(REQUIRED$4);
                }
                // Writes the boolean through SimpleValue, which stores its XML lexical form.
                target.setBooleanValue(required);
            }
        }
        
        /**
         * Sets (as xml) the "required" attribute
         */
        public void xsetRequired(XmlBoolean required) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(REQUIRED$4);
                if (target == null) {
                    target = (XmlBoolean)get_store().add_attribute_user(REQUIRED$4);
                }
                // Copies the XmlBoolean's value into the stored attribute.
                target.set(required);
            }
        }
        /**
         * An XML default(@http://www.bradetec.com/sonicxq).
         *
         * This is an atomic type.
         */
        public static class DefaultImpl extends JavaStringHolderEx implements Default {
            private static final long serialVersionUID = 1L;
            
            /**
             * The public constructor fixes the holder's flag to true, and the protected one lets a
             * subclass pass its own.
             */
            public DefaultImpl(SchemaType sType) {
                super(sType, true);
            }
            
            protected DefaultImpl(SchemaType sType, boolean b) {
                super(sType, b);
            }
            
            /**
             * Attribute keys in the empty namespace, shared by all accessors of this string-valued
             * default.
             */
            private static final QName URL$0 = new QName("", "url");
            private static final QName EDITTABLE$2 = new QName("", "edittable");
            private static final QName EDITASREF$4 = new QName("", "editAsRef");
            
            /**
             * Gets the "url" attribute
             */
            public String getUrl() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(URL$0);
                    // A missing url gives null; url has no schema-default fallback here.
                    if (target == null) {
                        return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "url" attribute
             */
            public XmlString xgetUrl() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    // Null when url is absent.
                    target = (XmlString)get_store().find_attribute_user(URL$0);
                    return target;
                }
            }
            
            /**
             * True if has "url" attribute
             */
            public boolean isSetUrl() {
                synchronized (monitor()) {
                    check_orphaned();
                    // True only when url is stored on this element.
                    return get_store().find_attribute_user(URL$0) != null;
                }
            }
            
            /**
             * Sets the "url" attribute
             */
            public void setUrl(String url) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(URL$0);
                    // Creates url on first use so the following write always has a target.
                    if (target == null) {
                        target = (SimpleValue)get_store().add_attribute_user(URL$0);
                    }
                    target.setStringValue(url);
                }
            }
            
            /**
             * Sets (as xml) the "url" attribute
             */
            public void xsetUrl(XmlString url) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    // Finds url or adds it, then overwrites its value.
                    target = (XmlString)get_store().find_attribute_user(URL$0);
                    if (target == null) {
                        target = (XmlString)get_store().add_attribute_user(URL$0);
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
                    // After removal, isSetUrl is false and getUrl returns null.
                    get_store().remove_attribute(URL$0);
                }
            }
            
            /**
             * Gets the "edittable" attribute
             */
            public boolean getEdittable() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // Looks for an explicitly stored edittable attribute first.
                    target = (SimpleValue)get_store().find_attribute_user(EDITTABLE$2);
                    if (target == null) {
                        // Falls back to the schema's declared default for edittable when the
                        // element carries none.
                        target = (SimpleValue)get_default_attribute_value(EDITTABLE$2);
                    }
                    // With neither a stored attribute nor a schema default, the result is false.
                    // For example, stored "true" gives true; absent with a schema default of true
                    // gives true; absent with no default gives false.
                    if (target == null) {
                        return false;
                    }
                    return target.getBooleanValue();
                }
            }
            
            /**
             * Gets (as xml) the "edittable" attribute
             */
            public XmlBoolean xgetEdittable() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    target = (XmlBoolean)get_store().find_attribute_user(EDITTABLE$2);
                    if (target == null) {
                        // May return the schema default value instead of a stored attribute, or
                        // null when neither exists; isSetEdittable tells which.
                        target = (XmlBoolean)get_default_attribute_value(EDITTABLE$2);
                    }
                    return target;
                }
            }
            
            /**
             * True if has "edittable" attribute
             */
            public boolean isSetEdittable() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Checks only the stored attribute, so it can be false while getEdittable
                    // returns true from a schema default.
                    return get_store().find_attribute_user(EDITTABLE$2) != null;
                }
            }
            
            /**
             * Sets the "edittable" attribute
             */
            public void setEdittable(boolean edittable) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(EDITTABLE$2);
                    // Adds the attribute when missing so an explicit value overrides any schema
                    // default from now on.
                    if (target == null) {
                        target = (SimpleValue)get_store().add_attribute_user(EDITTABLE$2);
                    }
                    target.setBooleanValue(edittable);
                }
            }
            
            /**
             * Sets (as xml) the "edittable" attribute
             */
            public void xsetEdittable(XmlBoolean edittable) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    target = (XmlBoolean)get_store().find_attribute_user(EDITTABLE$2);
                    if (target == null) {
                        // Finds edittable or adds it before copying the XmlBoolean's value in.
                        target = (XmlBoolean)get_store().add_attribute_user(EDITTABLE$2);
                    }
                    target.set(edittable);
                }
            }
            
            /**
             * Unsets the "edittable" attribute
             */
            public void unsetEdittable() {
                synchronized (monitor()) {
                    check_orphaned();
                    // After removal, getEdittable falls back to the schema default again, not
                    // necessarily to false.
                    get_store().remove_attribute(EDITTABLE$2);
                }
            }
            
            /**
             * Gets the "editAsRef" attribute
             */
            public boolean getEditAsRef() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // Same three-step chain as getEdittable: stored value, then schema default,
                    // then false.
                    target = (SimpleValue)get_store().find_attribute_user(EDITASREF$4);
                    if (target == null) {
                        target = (SimpleValue)get_default_attribute_value(EDITASREF$4);
                    }
                    if (target == null) {
                        // For example, absent with no schema default gives false, while a stored
                        // "false" also gives false, so isSetEditAsRef is needed to tell them
                        // apart.
                        return false;
                    }
                    return target.getBooleanValue();
                }
            }
            
            /**
             * Gets (as xml) the "editAsRef" attribute
             */
            public XmlBoolean xgetEditAsRef() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    target = (XmlBoolean)get_store().find_attribute_user(EDITASREF$4);
                    if (target == null) {
                        // Returns the schema default value when no attribute is stored, and null
                        // when there is no default either.
                        target = (XmlBoolean)get_default_attribute_value(EDITASREF$4);
                    }
                    return target;
                }
            }
            
            /**
             * True if has "editAsRef" attribute
             */
            public boolean isSetEditAsRef() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Ignores schema defaults, reporting only an attribute actually present.
                    return get_store().find_attribute_user(EDITASREF$4) != null;
                }
            }
            
            /**
             * Sets the "editAsRef" attribute
             */
            public void setEditAsRef(boolean editAsRef) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(EDITASREF$4);
                    // Creates editAsRef on first write; later writes reuse it.
                    if (target == null) {
                        target = (SimpleValue)get_store().add_attribute_user(EDITASREF$4);
                    }
                    target.setBooleanValue(editAsRef);
                }
            }
            
            /**
             * Sets (as xml) the "editAsRef" attribute
             */
            public void xsetEditAsRef(XmlBoolean editAsRef) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    target = (XmlBoolean)get_store().find_attribute_user(EDITASREF$4);
                    if (target == null) {
                        // Find-or-create before copying the XmlBoolean's value.
                        target = (XmlBoolean)get_store().add_attribute_user(EDITASREF$4);
                    }
                    target.set(editAsRef);
                }
            }
            
            /**
             * Unsets the "editAsRef" attribute
             */
            public void unsetEditAsRef() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Removing the attribute makes getEditAsRef depend on the schema default once
                    // more.
                    get_store().remove_attribute(EDITASREF$4);
                }
            }
        }
    }
    /**
     * An XML xmlParam(@http://www.bradetec.com/sonicxq).
     *
     * This is a complex type.
     */
    public static class XmlParamImpl extends XmlComplexContentImpl implements XmlParam {
        private static final long serialVersionUID = 1L;
        
        /**
         * Mirrors StringParamImpl; only its nested DefaultImpl differs, holding complex content
         * instead of a string value.
         */
        public XmlParamImpl(SchemaType sType) {
            super(sType);
        }
        
        /**
         * Same keys as in StringParamImpl: a qualified default child and two unqualified
         * attributes.
         */
        private static final QName DEFAULT$0 = new QName("http://www.bradetec.com/sonicxq", "default");
        private static final QName NAME$2 = new QName("", "name");
        private static final QName REQUIRED$4 = new QName("", "required");
        
        /**
         * Gets the "default" element
         */
        public Default getDefault() {
            synchronized (monitor()) {
                check_orphaned();
                Default target = null;
                // Reads only the first default child; none present gives null.
                target = (Default)get_store().find_element_user(DEFAULT$0, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }
        
        /**
         * True if has "default" element
         */
        public boolean isSetDefault() {
            synchronized (monitor()) {
                check_orphaned();
                // True once any default child exists.
                return get_store().count_elements(DEFAULT$0) != 0;
            }
        }
        
        /**
         * Sets the "default" element
         */
        public void setDefault(Default xdefault) {
            // Uses XMLBeans' setter helper on the default element at index 0, matching what
            // getDefault reads.
            generatedSetterHelperImpl(xdefault, DEFAULT$0, 0, (short) 1);
        }
        
        /**
         * Appends and returns a new empty "default" element
         */
        public Default addNewDefault() {
            synchronized (monitor()) {
                check_orphaned();
                Default target = null;
                // Appends without checking for an existing default, so a second one would be
                // hidden from getDefault.
                target = (Default)get_store().add_element_user(DEFAULT$0);
                return target;
            }
        }
        
        /**
         * Unsets the "default" element
         */
        public void unsetDefault() {
            synchronized (monitor()) {
                check_orphaned();
                // Drops the first default child only.
                get_store().remove_element(DEFAULT$0, 0);
            }
        }
        
        /**
         * Gets the "name" attribute
         */
        public String getName() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // No name attribute yields null, with no schema-default fallback.
                target = (SimpleValue)get_store().find_attribute_user(NAME$2);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "name" attribute
         */
        public XmlString xgetName() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Null means the name attribute is not present.
                target = (XmlString)get_store().find_attribute_user(NAME$2);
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
                // Adds name on first set, then overwrites it on later calls.
                target = (SimpleValue)get_store().find_attribute_user(NAME$2);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$2);
                }
                target.setStringValue(name);
            }
        }
        
        /**
         * Sets (as xml) the "name" attribute
         */
        public void xsetName(XmlString name) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString)get_store().find_attribute_user(NAME$2);
                // Creates the name attribute if needed, then copies the XmlString's value in.
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(NAME$2);
                }
                target.set(name);
            }
        }
        
        /**
         * Gets the "required" attribute
         */
        public boolean getRequired() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(REQUIRED$4);
                // Absent required is reported as false, the same as an explicit false.
                if (target == null) {
                    return false;
                }
                return target.getBooleanValue();
            }
        }
        
        /**
         * Gets (as xml) the "required" attribute
         */
        public XmlBoolean xgetRequired() {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                // Returns null when required is absent, distinguishing that from an explicit
                // false.
                target = (XmlBoolean)get_store().find_attribute_user(REQUIRED$4);
                return target;
            }
        }
        
        /**
         * Sets the "required" attribute
         */
        public void setRequired(boolean required) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue)get_store().find_attribute_user(REQUIRED$4);
                // Find-or-create keeps a single required attribute on the element.
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(REQUIRED$4);
                }
                target.setBooleanValue(required);
            }
        }
        
        /**
         * Sets (as xml) the "required" attribute
         */
        public void xsetRequired(XmlBoolean required) {
            synchronized (monitor()) {
                check_orphaned();
                XmlBoolean target = null;
                target = (XmlBoolean)get_store().find_attribute_user(REQUIRED$4);
                // Creates required if absent before copying the value across.
                if (target == null) {
                    target = (XmlBoolean)get_store().add_attribute_user(REQUIRED$4);
                }
                target.set(required);
            }
        }
        /**
         * An XML default(@http://www.bradetec.com/sonicxq).
         *
         * This is a complex type.
         */
        public static class DefaultImpl extends XmlComplexContentImpl implements Default {
            private static final long serialVersionUID = 1L;
            
            /**
             * Complex-content counterpart of StringParamImpl.DefaultImpl: same three attributes,
             * but no string value to hold.
             */
            public DefaultImpl(SchemaType sType) {
                super(sType);
            }
            
            /**
             * Unqualified attribute keys, identical to those of the string-valued default.
             */
            private static final QName URL$0 = new QName("", "url");
            private static final QName EDITTABLE$2 = new QName("", "edittable");
            private static final QName EDITASREF$4 = new QName("", "editAsRef");
            
            /**
             * Gets the "url" attribute
             */
            public String getUrl() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(URL$0);
                    // Missing url reads as null; only edittable and editAsRef consult schema
                    // defaults.
                    if (target == null) {
                        return null;
                    }
                    return target.getStringValue();
                }
            }
            
            /**
             * Gets (as xml) the "url" attribute
             */
            public XmlString xgetUrl() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    // Null when url is not stored.
                    target = (XmlString)get_store().find_attribute_user(URL$0);
                    return target;
                }
            }
            
            /**
             * True if has "url" attribute
             */
            public boolean isSetUrl() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Presence test on the stored url only.
                    return get_store().find_attribute_user(URL$0) != null;
                }
            }
            
            /**
             * Sets the "url" attribute
             */
            public void setUrl(String url) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(URL$0);
                    // Adds url when absent so the write has a target.
                    if (target == null) {
                        target = (SimpleValue)get_store().add_attribute_user(URL$0);
                    }
                    target.setStringValue(url);
                }
            }
            
            /**
             * Sets (as xml) the "url" attribute
             */
            public void xsetUrl(XmlString url) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    target = (XmlString)get_store().find_attribute_user(URL$0);
                    // Finds or adds url, then copies the given value.
                    if (target == null) {
                        target = (XmlString)get_store().add_attribute_user(URL$0);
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
                    // Afterwards getUrl returns null and isSetUrl false.
                    get_store().remove_attribute(URL$0);
                }
            }
            
            /**
             * Gets the "edittable" attribute
             */
            public boolean getEdittable() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(EDITTABLE$2);
                    if (target == null) {
                        // Uses the schema default for edittable when the element stores none.
                        target = (SimpleValue)get_default_attribute_value(EDITTABLE$2);
                    }
                    // Neither stored nor defaulted: false. A stored "true" skips both fallbacks
                    // and returns true.
                    if (target == null) {
                        return false;
                    }
                    return target.getBooleanValue();
                }
            }
            
            /**
             * Gets (as xml) the "edittable" attribute
             */
            public XmlBoolean xgetEdittable() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    target = (XmlBoolean)get_store().find_attribute_user(EDITTABLE$2);
                    if (target == null) {
                        // May hand back the schema default value, or null if the schema declares
                        // none.
                        target = (XmlBoolean)get_default_attribute_value(EDITTABLE$2);
                    }
                    return target;
                }
            }
            
            /**
             * True if has "edittable" attribute
             */
            public boolean isSetEdittable() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Can be false while getEdittable returns a schema default.
                    return get_store().find_attribute_user(EDITTABLE$2) != null;
                }
            }
            
            /**
             * Sets the "edittable" attribute
             */
            public void setEdittable(boolean edittable) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(EDITTABLE$2);
                    // Creating the attribute here makes the explicit value override any schema
                    // default.
                    if (target == null) {
                        target = (SimpleValue)get_store().add_attribute_user(EDITTABLE$2);
                    }
                    target.setBooleanValue(edittable);
                }
            }
            
            /**
             * Sets (as xml) the "edittable" attribute
             */
            public void xsetEdittable(XmlBoolean edittable) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    target = (XmlBoolean)get_store().find_attribute_user(EDITTABLE$2);
                    // Find-or-create, then copy the XmlBoolean's value.
                    if (target == null) {
                        target = (XmlBoolean)get_store().add_attribute_user(EDITTABLE$2);
                    }
                    target.set(edittable);
                }
            }
            
            /**
             * Unsets the "edittable" attribute
             */
            public void unsetEdittable() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Removal restores the schema-default reading in getEdittable.
                    get_store().remove_attribute(EDITTABLE$2);
                }
            }
            
            /**
             * Gets the "editAsRef" attribute
             */
            public boolean getEditAsRef() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(EDITASREF$4);
                    if (target == null) {
                        // Schema default is the second choice after a stored editAsRef.
                        target = (SimpleValue)get_default_attribute_value(EDITASREF$4);
                    }
                    // False is the final fallback when there is no stored attribute and no
                    // default.
                    if (target == null) {
                        return false;
                    }
                    return target.getBooleanValue();
                }
            }
            
            /**
             * Gets (as xml) the "editAsRef" attribute
             */
            public XmlBoolean xgetEditAsRef() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    target = (XmlBoolean)get_store().find_attribute_user(EDITASREF$4);
                    if (target == null) {
                        // Returns the schema default, or null, when nothing is stored.
                        target = (XmlBoolean)get_default_attribute_value(EDITASREF$4);
                    }
                    return target;
                }
            }
            
            /**
             * True if has "editAsRef" attribute
             */
            public boolean isSetEditAsRef() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Reports only an explicitly stored editAsRef.
                    return get_store().find_attribute_user(EDITASREF$4) != null;
                }
            }
            
            /**
             * Sets the "editAsRef" attribute
             */
            public void setEditAsRef(boolean editAsRef) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(EDITASREF$4);
                    // Adds editAsRef on first write, so later reads skip the default lookup.
                    if (target == null) {
                        target = (SimpleValue)get_store().add_attribute_user(EDITASREF$4);
                    }
                    target.setBooleanValue(editAsRef);
                }
            }
            
            /**
             * Sets (as xml) the "editAsRef" attribute
             */
            public void xsetEditAsRef(XmlBoolean editAsRef) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlBoolean target = null;
                    target = (XmlBoolean)get_store().find_attribute_user(EDITASREF$4);
                    // Finds or creates editAsRef before copying the value in.
                    if (target == null) {
                        target = (XmlBoolean)get_store().add_attribute_user(EDITASREF$4);
                    }
                    target.set(editAsRef);
                }
            }
            
            /**
             * Unsets the "editAsRef" attribute
             */
            public void unsetEditAsRef() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Removing editAsRef lets getEditAsRef fall back to the schema default or
                    // false.
                    get_store().remove_attribute(EDITASREF$4);
                }
            }
        }
    }
}
