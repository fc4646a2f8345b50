/*
 * Maps a document whose root is a connectionType element onto nested XmlBeans accessor classes.
 * The outer class gets, replaces or appends that root element. ConnectionTypeImpl handles its
 * optional jcaDeploymentInfo and validParams child elements and its name attribute.
 * JcaDeploymentInfoImpl handles three attributes; one of them, jcaSpecVersion, is an enumeration
 * held by JcaSpecVersionImpl. Every lookup of a repeated element uses index 0, and the optional
 * parts have isSet and unset methods. jcaSpecVersion falls back to a schema default when it is
 * absent.
 */
package com.bradetec.sonicxq.impl;

import com.bradetec.sonicxq.ConnectionTypeDocument;
import com.bradetec.sonicxq.InitParamsType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlAnyURI;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * A document containing one connectionType(@http://www.bradetec.com/sonicxq) element.
 *
 * This is a complex type.
 */
public class ConnectionTypeDocumentImpl extends XmlComplexContentImpl implements ConnectionTypeDocument {
    private static final long serialVersionUID = 1L;
    /**
     * Receives the document's schema type from the XmlBeans runtime; the root element itself lives
     * in the inherited store.
     */
    public ConnectionTypeDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The root element's qualified name; getter, setter and addNew all use this key, so a root in
     * another namespace is not found.
     */
    private static final QName CONNECTIONTYPE$0 = 
        new QName("http://www.bradetec.com/sonicxq", "connectionType");


    /**
     * Gets the "connectionType" element
     */
    public ConnectionTypeDocument.ConnectionType getConnectionType() {
        synchronized (monitor()) {
            check_orphaned();
            ConnectionTypeDocument.ConnectionType target = null;
            // Returns the first connectionType element, or null on a document that has none yet,
            // e.g. before addNewConnectionType has been called.
            target = (ConnectionTypeDocument.ConnectionType)get_store().find_element_user(CONNECTIONTYPE$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "connectionType" element
     */
    public void setConnectionType(ConnectionTypeDocument.ConnectionType connectionType) {
        // The singleton helper works on index 0: it takes over the existing root's content, or
        // adds the root when there is none.
        generatedSetterHelperImpl(connectionType, CONNECTIONTYPE$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
    }

    /**
     * Appends and returns a new empty "connectionType" element
     */
    public ConnectionTypeDocument.ConnectionType addNewConnectionType() {
        synchronized (monitor()) {
            check_orphaned();
            ConnectionTypeDocument.ConnectionType target = null;
            // add_element_user appends without checking; if a connectionType already exists, a
            // second one is created, while the getter keeps returning the first.
            target = (ConnectionTypeDocument.ConnectionType)get_store().add_element_user(CONNECTIONTYPE$0);
            return target;
        }
    }
    /**
     * An XML connectionType(@http://www.bradetec.com/sonicxq).
     *
     * This is a complex type.
     */
    public static class ConnectionTypeImpl extends XmlComplexContentImpl implements ConnectionTypeDocument.ConnectionType {

		private static final long serialVersionUID = 1L;

		/**
		 * Receives the connectionType schema type; the children and the attribute are all kept in
		 * the inherited store.
		 */
		public ConnectionTypeImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Child element names in the bradetec namespace, each looked up at index 0 by the
         * accessors below.
         */
        private static final QName JCADEPLOYMENTINFO$0 = 
            new QName("http://www.bradetec.com/sonicxq", "jcaDeploymentInfo");
        private static final QName VALIDPARAMS$2 = 
            new QName("http://www.bradetec.com/sonicxq", "validParams");
        /**
         * Attributes use the empty namespace, unlike elements, which are in the bradetec namespace.
         */
        private static final QName NAME$4 = 
            new QName("", "name");


        /**
         * Gets the "jcaDeploymentInfo" element
         */
        public ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo getJcaDeploymentInfo() {
            synchronized (monitor()) {
                check_orphaned();
                ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo target = null;
                // The first jcaDeploymentInfo child, or null when it is missing, since this
                // element is optional.
                target = (ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo)get_store().find_element_user(JCADEPLOYMENTINFO$0, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "jcaDeploymentInfo" element
         */
        public boolean isSetJcaDeploymentInfo() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence is a count test. It is true whenever at least one jcaDeploymentInfo
                // element exists, even an empty one made by addNewJcaDeploymentInfo.
                return get_store().count_elements(JCADEPLOYMENTINFO$0) != 0;
            }
        }

        /**
         * Sets the "jcaDeploymentInfo" element
         */
        public void setJcaDeploymentInfo(ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo jcaDeploymentInfo) {
            // Fills the element at index 0 from the argument, adding it when absent, so no isSet
            // check is needed beforehand.
            generatedSetterHelperImpl(jcaDeploymentInfo, JCADEPLOYMENTINFO$0, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }

        /**
         * Appends and returns a new empty "jcaDeploymentInfo" element
         */
        public ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo addNewJcaDeploymentInfo() {
            synchronized (monitor()) {
                check_orphaned();
                ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo target = null;
                // Appends a new empty element; call it only when isSetJcaDeploymentInfo is false
                // if a single child is wanted, because getters read index 0 only.
                target = (ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo)get_store().add_element_user(JCADEPLOYMENTINFO$0);
                return target;
            }
        }

        /**
         * Unsets the "jcaDeploymentInfo" element
         */
        public void unsetJcaDeploymentInfo() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the element at index 0; with a single child present, the getter then
                // returns null and isSetJcaDeploymentInfo returns false.
                get_store().remove_element(JCADEPLOYMENTINFO$0, 0);
            }
        }

        /**
         * Gets the "validParams" element
         */
        public InitParamsType getValidParams() {
            synchronized (monitor()) {
                check_orphaned();
                InitParamsType target = null;
                // validParams is typed as the shared InitParamsType, so its content follows that
                // type's own accessors.
                target = (InitParamsType)get_store().find_element_user(VALIDPARAMS$2, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "validParams" element
         */
        public boolean isSetValidParams() {
            synchronized (monitor()) {
                check_orphaned();
                // True as soon as one validParams element exists, whatever its content.
                return get_store().count_elements(VALIDPARAMS$2) != 0;
            }
        }

        /**
         * Sets the "validParams" element
         */
        public void setValidParams(InitParamsType validParams) {
            // Same index-0 singleton helper as setJcaDeploymentInfo, creating the element when
            // absent.
            generatedSetterHelperImpl(validParams, VALIDPARAMS$2, 0, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_SINGLETON);
        }

        /**
         * Appends and returns a new empty "validParams" element
         */
        public InitParamsType addNewValidParams() {
            synchronized (monitor()) {
                check_orphaned();
                InitParamsType target = null;
                // Appends unconditionally, like addNewJcaDeploymentInfo; getValidParams still
                // reads the first occurrence.
                target = (InitParamsType)get_store().add_element_user(VALIDPARAMS$2);
                return target;
            }
        }

        /**
         * Unsets the "validParams" element
         */
        public void unsetValidParams() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first validParams element, after which getValidParams returns null
                // if it was the only one.
                get_store().remove_element(VALIDPARAMS$2, 0);
            }
        }

        /**
         * Gets the "name" attribute
         */
        public String getName() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // Attributes are found by name alone, with no index, because an XML element
                // carries at most one attribute of a given name; a missing name gives null.
                target = (SimpleValue)get_store().find_attribute_user(NAME$4);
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
                // Returns the live attribute node or null, with no default value to fall back on,
                // unlike jcaSpecVersion.
                target = (XmlString)get_store().find_attribute_user(NAME$4);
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
                // The attribute is created on the first set and has its value replaced on later
                // calls.
                target = (SimpleValue)get_store().find_attribute_user(NAME$4);
                if (target == null) {
                    target = (SimpleValue)get_store().add_attribute_user(NAME$4);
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
                target = (XmlString)get_store().find_attribute_user(NAME$4);
                if (target == null) {
                    target = (XmlString)get_store().add_attribute_user(NAME$4);
                }
                // Copies the value of the given XmlString into the stored attribute node.
                target.set(name);
            }
        }
        /**
         * An XML jcaDeploymentInfo(@http://www.bradetec.com/sonicxq).
         *
         * This is a complex type.
         */
        public static class JcaDeploymentInfoImpl extends XmlComplexContentImpl implements ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo {

			private static final long serialVersionUID = 1L;

			/**
			 * Receives the jcaDeploymentInfo schema type; its three attributes are stored in the
			 * inherited store.
			 */
			public JcaDeploymentInfoImpl(SchemaType sType) {
                super(sType);
            }

            /**
             * Like name on the enclosing type, all three attributes are in the empty namespace.
             */
            private static final QName RARFILEURI$0 = 
                new QName("", "rarFileURI");
            private static final QName DEPLOYMENTDESCRIPTORLOCATION$2 = 
                new QName("", "deploymentDescriptorLocation");
            private static final QName JCASPECVERSION$4 = 
                new QName("", "jcaSpecVersion");


            /**
             * Gets the "rarFileURI" attribute
             */
            public String getRarFileURI() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // The raw attribute text is returned, or null when the attribute is absent.
                    target = (SimpleValue)get_store().find_attribute_user(RARFILEURI$0);
                    if (target == null) {
                        return null;
                    }
                    return target.getStringValue();
                }
            }

            /**
             * Gets (as xml) the "rarFileURI" attribute
             */
            public XmlAnyURI xgetRarFileURI() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlAnyURI target = null;
                    // The typed view is XmlAnyURI rather than XmlString, so callers see the
                    // attribute through the anyURI schema type.
                    target = (XmlAnyURI)get_store().find_attribute_user(RARFILEURI$0);
                    return target;
                }
            }

            /**
             * Sets the "rarFileURI" attribute
             */
            public void setRarFileURI(String rarFileURI) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(RARFILEURI$0);
                    if (target == null) {
                        // Adds the attribute on first use so that later calls only replace its
                        // value.
                        target = (SimpleValue)get_store().add_attribute_user(RARFILEURI$0);
                    }
                    target.setStringValue(rarFileURI);
                }
            }

            /**
             * Sets (as xml) the "rarFileURI" attribute
             */
            public void xsetRarFileURI(XmlAnyURI rarFileURI) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlAnyURI target = null;
                    target = (XmlAnyURI)get_store().find_attribute_user(RARFILEURI$0);
                    if (target == null) {
                        target = (XmlAnyURI)get_store().add_attribute_user(RARFILEURI$0);
                    }
                    target.set(rarFileURI);
                }
            }

            /**
             * Gets the "deploymentDescriptorLocation" attribute
             */
            public String getDeploymentDescriptorLocation() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // Plain string attribute: the text is returned as stored, or null when absent.
                    target = (SimpleValue)get_store().find_attribute_user(DEPLOYMENTDESCRIPTORLOCATION$2);
                    if (target == null) {
                        return null;
                    }
                    return target.getStringValue();
                }
            }

            /**
             * Gets (as xml) the "deploymentDescriptorLocation" attribute
             */
            public XmlString xgetDeploymentDescriptorLocation() {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    target = (XmlString)get_store().find_attribute_user(DEPLOYMENTDESCRIPTORLOCATION$2);
                    return target;
                }
            }

            /**
             * Sets the "deploymentDescriptorLocation" attribute
             */
            public void setDeploymentDescriptorLocation(String deploymentDescriptorLocation) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(DEPLOYMENTDESCRIPTORLOCATION$2);
                    if (target == null) {
                        // Find-then-add keeps a single deploymentDescriptorLocation attribute
                        // however often this is called.
                        target = (SimpleValue)get_store().add_attribute_user(DEPLOYMENTDESCRIPTORLOCATION$2);
                    }
                    target.setStringValue(deploymentDescriptorLocation);
                }
            }

            /**
             * Sets (as xml) the "deploymentDescriptorLocation" attribute
             */
            public void xsetDeploymentDescriptorLocation(XmlString deploymentDescriptorLocation) {
                synchronized (monitor()) {
                    check_orphaned();
                    XmlString target = null;
                    target = (XmlString)get_store().find_attribute_user(DEPLOYMENTDESCRIPTORLOCATION$2);
                    if (target == null) {
                        target = (XmlString)get_store().add_attribute_user(DEPLOYMENTDESCRIPTORLOCATION$2);
                    }
                    target.set(deploymentDescriptorLocation);
                }
            }

            /**
             * Gets the "jcaSpecVersion" attribute
             */
            public ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion.Enum getJcaSpecVersion() {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    // A missing attribute falls back to the schema's default value. An element
                    // written without jcaSpecVersion still yields the default constant, if the
                    // schema declares one.
                    target = (SimpleValue)get_store().find_attribute_user(JCASPECVERSION$4);
                    if (target == null) {
                        target = (SimpleValue)get_default_attribute_value(JCASPECVERSION$4);
                    }
                    // Null is returned only when the attribute is absent and the schema declares
                    // no default.
                    if (target == null) {
                        return null;
                    }
                    // getEnumValue maps the stored string to the matching generated enumeration
                    // constant.
                    return (ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion.Enum)target.getEnumValue();
                }
            }

            /**
             * Gets (as xml) the "jcaSpecVersion" attribute
             */
            public ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion xgetJcaSpecVersion() {
                synchronized (monitor()) {
                    check_orphaned();
                    ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion target = null;
                    target = (ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion)get_store().find_attribute_user(JCASPECVERSION$4);
                    if (target == null) {
                        // The typed getter uses the same fallback, so it can return a value even
                        // though no attribute is present on the element.
                        target = (ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion)get_default_attribute_value(JCASPECVERSION$4);
                    }
                    return target;
                }
            }

            /**
             * True if has "jcaSpecVersion" attribute
             */
            public boolean isSetJcaSpecVersion() {
                synchronized (monitor()) {
                    check_orphaned();
                    // Tests only for an explicit attribute, so this can be false while
                    // getJcaSpecVersion still returns the default.
                    return get_store().find_attribute_user(JCASPECVERSION$4) != null;
                }
            }

            /**
             * Sets the "jcaSpecVersion" attribute
             */
            public void setJcaSpecVersion(ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion.Enum jcaSpecVersion) {
                synchronized (monitor()) {
                    check_orphaned();
                    SimpleValue target = null;
                    target = (SimpleValue)get_store().find_attribute_user(JCASPECVERSION$4);
                    if (target == null) {
                        target = (SimpleValue)get_store().add_attribute_user(JCASPECVERSION$4);
                    }
                    // setEnumValue writes the constant's string form into the attribute, creating
                    // it on first use.
                    target.setEnumValue(jcaSpecVersion);
                }
            }

            /**
             * Sets (as xml) the "jcaSpecVersion" attribute
             */
            public void xsetJcaSpecVersion(ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion jcaSpecVersion) {
                synchronized (monitor()) {
                    check_orphaned();
                    ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion target = null;
                    target = (ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion)get_store().find_attribute_user(JCASPECVERSION$4);
                    if (target == null) {
                        // Adds the attribute before setting it, so the value is stored on this
                        // element rather than in the schema default.
                        target = (ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion)get_store().add_attribute_user(JCASPECVERSION$4);
                    }
                    target.set(jcaSpecVersion);
                }
            }

            /**
             * Unsets the "jcaSpecVersion" attribute
             */
            public void unsetJcaSpecVersion() {
                synchronized (monitor()) {
                    check_orphaned();
                    // After removal the getters fall back to the schema default again, and
                    // isSetJcaSpecVersion returns false.
                    get_store().remove_attribute(JCASPECVERSION$4);
                }
            }
            /**
             * An XML jcaSpecVersion(@).
             *
             * This is an atomic type that is a restriction of ConnectionTypeDocument$ConnectionType$JcaDeploymentInfo$JcaSpecVersion.
             */
            public static class JcaSpecVersionImpl extends JavaStringEnumerationHolderEx implements ConnectionTypeDocument.ConnectionType.JcaDeploymentInfo.JcaSpecVersion {

				private static final long serialVersionUID = 1L;

				/**
				 * The public constructor passes false as the holder's second argument; the
				 * protected constructor lets the caller supply that flag.
				 */
				public JcaSpecVersionImpl(SchemaType sType) {
                    super(sType, false);
                }

                protected JcaSpecVersionImpl(SchemaType sType, boolean b) {
                    super(sType, b);
                }
            }
        }
    }
}
