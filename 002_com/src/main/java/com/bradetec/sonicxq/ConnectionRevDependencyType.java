package com.bradetec.sonicxq;

import org.apache.xmlbeans.XmlObject;

/**
 * XML view of a connection reverse dependency, holding a connection name and a url. Neither field
 * has an isSet/unset pair, so this interface can change both but never remove them. The x-prefixed
 * accessors work on the XmlString value; the plain ones work on the Java String.
 */
public interface ConnectionRevDependencyType extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty instance through the thread context type loader with default options.
         * Both fields must be set before it carries a name or url.
         */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType newInstance() {
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.bradetec.sonicxq.ConnectionRevDependencyType.type, null);
        }

        /**
         * Same as the no-argument form, with the caller's options applied.
         */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.bradetec.sonicxq.ConnectionRevDependencyType.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
            // Every parse overload passes its source and this type to one loader call, which keeps
            // the cast valid. A change to loading belongs in all of them.
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.bradetec.sonicxq.ConnectionRevDependencyType.type, null);
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            // Null options act like the one-argument form. Other options go straight to the
            // loader.
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.bradetec.sonicxq.ConnectionRevDependencyType.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // File and URL sources can fail with IOException before content is checked, besides
            // XmlException for bad XML.
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.bradetec.sonicxq.ConnectionRevDependencyType.type, null);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.bradetec.sonicxq.ConnectionRevDependencyType.type, options);
        }

        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader reads the URL itself, so access problems surface as IOException.
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.bradetec.sonicxq.ConnectionRevDependencyType.type, null);
        }

        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.bradetec.sonicxq.ConnectionRevDependencyType.type, options);
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reading the stream can fail with IOException as well as XmlException.
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.bradetec.sonicxq.ConnectionRevDependencyType.type, null);
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.bradetec.sonicxq.ConnectionRevDependencyType.type, options);
        }

        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.bradetec.sonicxq.ConnectionRevDependencyType.type, null);
        }

        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.bradetec.sonicxq.ConnectionRevDependencyType.type, options);
        }

        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
            // StAX and DOM sources declare only XmlException, because this call does no raw I/O.
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.bradetec.sonicxq.ConnectionRevDependencyType.type, null);
        }

        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.bradetec.sonicxq.ConnectionRevDependencyType.type, options);
        }

        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
            // The node is loaded as this type, matching the cast.
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.ConnectionRevDependencyType.type, null);
        }

        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.ConnectionRevDependencyType.type, options);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Uses the deprecated XMLInputStream API. The XMLStreamReader overloads fill the same
            // role.
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.bradetec.sonicxq.ConnectionRevDependencyType.type, null);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionRevDependencyType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.bradetec.sonicxq.ConnectionRevDependencyType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.bradetec.sonicxq.ConnectionRevDependencyType.type, options);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Returns a stream whose events are checked against this type as they are read,
            // instead of building an object.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.bradetec.sonicxq.ConnectionRevDependencyType.type, null);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.bradetec.sonicxq.ConnectionRevDependencyType.type, options);
        }

        /**
         * The private constructor keeps Factory to static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolved once, at interface initialization, through this interface's own class loader rather
     * than the context loader used by Factory. The handle must exist in the named type system,
     * which all three interfaces here share.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)

        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionRevDependencyType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("connectionrevdependencytypef033type");

    /**
     * Gets the connection name
     */
    java.lang.String getConnectionName();

    /**
     * Gets (as xml) the connection name
     */
    org.apache.xmlbeans.XmlString xgetConnectionName();

    /**
     * Sets the connection name
     */
    void setConnectionName(java.lang.String connectionName);

    /**
     * Sets (as xml) the connection name
     */
    void xsetConnectionName(org.apache.xmlbeans.XmlString connectionName);

    /**
     * Gets the url
     */
    java.lang.String getUrl();

    /**
     * Gets (as xml) the url
     */
    org.apache.xmlbeans.XmlString xgetUrl();

    /**
     * Sets the url
     */
    void setUrl(java.lang.String url);

    /**
     * Sets (as xml) the url
     */
    void xsetUrl(org.apache.xmlbeans.XmlString url);
}
