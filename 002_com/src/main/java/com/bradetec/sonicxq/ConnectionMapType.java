package com.bradetec.sonicxq;

import org.apache.xmlbeans.XmlObject;

/**
 * XML view of a single connection map. The param map and type ref each have an isSet/unset pair,
 * so either may be absent. The name has no such pair, so this interface can set it but never
 * remove it. The x-prefixed accessors work on the XmlString value; the plain ones work on the Java
 * String.
 */
public interface ConnectionMapType extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty instance through the thread context type loader. Passing null options
         * means the defaults apply.
         */
        public static com.bradetec.sonicxq.ConnectionMapType newInstance() {
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.bradetec.sonicxq.ConnectionMapType.type, null);
        }

        /**
         * Same as the no-argument form, except that the caller's options shape the new instance.
         */
        public static com.bradetec.sonicxq.ConnectionMapType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.bradetec.sonicxq.ConnectionMapType.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ConnectionMapType parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
            // Every parse overload sends its source to the same loader call with this type, which
            // is why the cast to this interface holds. A change to how this type is loaded belongs
            // in all of them. Malformed text raises XmlException.
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.bradetec.sonicxq.ConnectionMapType.type, null);
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ConnectionMapType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            // Options such as validation or namespace handling pass straight through to the
            // loader. Null here behaves like the one-argument form.
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.bradetec.sonicxq.ConnectionMapType.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // File and URL sources can fail with IOException before any XML is checked, so callers
            // must handle both exceptions.
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.bradetec.sonicxq.ConnectionMapType.type, null);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.bradetec.sonicxq.ConnectionMapType.type, options);
        }

        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The URL is opened and read by the loader, so network or access errors surface as
            // IOException.
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.bradetec.sonicxq.ConnectionMapType.type, null);
        }

        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.bradetec.sonicxq.ConnectionMapType.type, options);
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reading the stream can fail with IOException as well as XmlException.
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.bradetec.sonicxq.ConnectionMapType.type, null);
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.bradetec.sonicxq.ConnectionMapType.type, options);
        }

        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.bradetec.sonicxq.ConnectionMapType.type, null);
        }

        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.bradetec.sonicxq.ConnectionMapType.type, options);
        }

        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
            // StAX and DOM sources declare only XmlException, because no raw I/O is done here.
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.bradetec.sonicxq.ConnectionMapType.type, null);
        }

        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.bradetec.sonicxq.ConnectionMapType.type, options);
        }

        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
            // The node is loaded as this type, so the cast matches what was requested.
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.ConnectionMapType.type, null);
        }

        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.ConnectionMapType.type, options);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionMapType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Uses the deprecated XMLInputStream API. The XMLStreamReader overloads fill the same
            // role.
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.bradetec.sonicxq.ConnectionMapType.type, null);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionMapType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.bradetec.sonicxq.ConnectionMapType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.bradetec.sonicxq.ConnectionMapType.type, options);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a stream that checks events against this type as they pass, rather than
            // building an object.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.bradetec.sonicxq.ConnectionMapType.type, null);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.bradetec.sonicxq.ConnectionMapType.type, options);
        }

        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolved once, when the interface is initialized, through this interface's own class loader,
     * not the context loader that Factory uses. The handle must name an entry in that type system.
     * All three interfaces here use the same system name, so they must be deployed together.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)

        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionMapType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("connectionmaptypea981type");

    /**
     * Gets the param map
     */
    com.bradetec.sonicxq.ParamsMapType getParamMap();

    /**
     * True if has a param map
     */
    boolean isSetParamMap();

    /**
     * Sets the param map
     */
    void setParamMap(com.bradetec.sonicxq.ParamsMapType paramMap);

    /**
     * Appends and returns a new empty param map
     */
    com.bradetec.sonicxq.ParamsMapType addNewParamMap();

    /**
     * Unsets the param map
     */
    void unsetParamMap();

    /**
     * Gets the name
     */
    java.lang.String getName();

    /**
     * Gets (as xml) the name
     */
    org.apache.xmlbeans.XmlString xgetName();

    /**
     * Sets the name
     */
    void setName(java.lang.String name);

    /**
     * Sets (as xml) the name
     */
    void xsetName(org.apache.xmlbeans.XmlString name);

    /**
     * Gets the type ref
     */
    java.lang.String getTypeRef();

    /**
     * Gets (as xml) the type ref
     */
    org.apache.xmlbeans.XmlString xgetTypeRef();

    /**
     * True if has a type ref
     */
    boolean isSetTypeRef();

    /**
     * Sets the type ref
     */
    void setTypeRef(java.lang.String typeRef);

    /**
     * Sets (as xml) the type ref
     */
    void xsetTypeRef(org.apache.xmlbeans.XmlString typeRef);

    /**
     * Unsets the type ref
     */
    void unsetTypeRef();
}
