package com.bradetec.sonicxq;

import org.apache.xmlbeans.XmlObject;

/**
 * XML view of an ordered sequence of connection maps. Index arguments must lie from zero to size
 * minus one, except for insertNewConnectionMap, which also accepts the size to append at the end.
 * Removing entry i moves every later map down by one index. setConnectionMapArray with an array
 * replaces the whole sequence. The array getter is deprecated in favour of getConnectionMapList.
 */
public interface ConnectionMapsType extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
        /**
         * Creates an empty instance with no connection maps, so sizeOfConnectionMapArray starts at
         * zero. The thread context type loader is used, with default options.
         */
        public static com.bradetec.sonicxq.ConnectionMapsType newInstance() {
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.bradetec.sonicxq.ConnectionMapsType.type, null);
        }

        /**
         * Same as the no-argument form, but the caller's options are applied.
         */
        public static com.bradetec.sonicxq.ConnectionMapsType newInstance(org.apache.xmlbeans.XmlOptions options) {
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance(com.bradetec.sonicxq.ConnectionMapsType.type, options);
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
            // All parse overloads send their source to one loader call with this type, which is
            // what makes the cast valid. Keep them in step when changing how the type is loaded.
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.bradetec.sonicxq.ConnectionMapsType.type, null);
        }

        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            // Null options behave like the one-argument form. Otherwise the options pass unchanged
            // to the loader.
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xmlAsString, com.bradetec.sonicxq.ConnectionMapsType.type, options);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // File and URL sources can throw IOException before parsing starts, in addition to
            // XmlException for bad content.
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.bradetec.sonicxq.ConnectionMapsType.type, null);
        }

        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(file, com.bradetec.sonicxq.ConnectionMapsType.type, options);
        }

        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // The loader opens and reads the URL itself, so access failures appear as IOException.
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.bradetec.sonicxq.ConnectionMapsType.type, null);
        }

        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(u, com.bradetec.sonicxq.ConnectionMapsType.type, options);
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            // Reading the stream can fail with IOException as well as XmlException.
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.bradetec.sonicxq.ConnectionMapsType.type, null);
        }

        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(is, com.bradetec.sonicxq.ConnectionMapsType.type, options);
        }

        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.bradetec.sonicxq.ConnectionMapsType.type, null);
        }

        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(r, com.bradetec.sonicxq.ConnectionMapsType.type, options);
        }

        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
            // StAX and DOM sources declare only XmlException, since no raw I/O happens in this
            // call.
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.bradetec.sonicxq.ConnectionMapsType.type, null);
        }

        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(sr, com.bradetec.sonicxq.ConnectionMapsType.type, options);
        }

        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
            // The node is loaded as this type, matching the cast.
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.ConnectionMapsType.type, null);
        }

        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ConnectionMapsType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.ConnectionMapsType.type, options);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionMapsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Uses the deprecated XMLInputStream API. The XMLStreamReader overloads fill the same
            // role.
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.bradetec.sonicxq.ConnectionMapsType.type, null);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionMapsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.bradetec.sonicxq.ConnectionMapsType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(xis, com.bradetec.sonicxq.ConnectionMapsType.type, options);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            // Wraps the stream so its events are checked against this type while being read. No
            // object is built.
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.bradetec.sonicxq.ConnectionMapsType.type, null);
        }

        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.bradetec.sonicxq.ConnectionMapsType.type, options);
        }

        /**
         * The private constructor leaves Factory with static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Initialized once with the interface, through this interface's class loader rather than the
     * context loader Factory uses. The handle must exist in the named type system, which this file
     * shares with the other two interfaces.
     */
    org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)

        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionMapsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("connectionmapstype1caatype");

    /**
     * Gets array of all connection maps
     */
    @Deprecated
    com.bradetec.sonicxq.ConnectionMapType[] getConnectionMapArray();

    /**
     * Gets ith connection map
     */
    com.bradetec.sonicxq.ConnectionMapType getConnectionMapArray(int i);

    /**
     * Returns number of connection maps
     */
    int sizeOfConnectionMapArray();

    /**
     * Sets array of all connection maps
     */
    void setConnectionMapArray(com.bradetec.sonicxq.ConnectionMapType[] array);

    /**
     * Sets ith connection map
     */
    void setConnectionMapArray(int i, com.bradetec.sonicxq.ConnectionMapType connectionMap);

    /**
     * Inserts and returns a new empty value (as xml) as the ith connection map
     */
    com.bradetec.sonicxq.ConnectionMapType insertNewConnectionMap(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last connection map
     */
    com.bradetec.sonicxq.ConnectionMapType addNewConnectionMap();

    /**
     * Removes the ith connection map
     */
    void removeConnectionMap(int i);

    /**
     * Gets a List of connection maps
     */
    java.util.List<com.bradetec.sonicxq.ConnectionMapType> getConnectionMapList();
}
