/*
 * Gives typed access to content made of a repeated ExitEndpointMap child, each an
 * ExitEndpointMapType. The children can be reached as a List, as a deprecated array, or by
 * position. sizeOfExitEndpointMapArray gives the count that bounds the positional methods: with
 * three elements, getExitEndpointMapArray(2) reads the last one and removeExitEndpointMap(1)
 * leaves two. addNewExitEndpointMap appends an empty element at the end, while
 * insertNewExitEndpointMap places one at a given position. Instances are made through the static
 * Factory, whose methods all call the XmlBeans context type loader with this interface's type
 * constant and cast the result. Overloads without options pass null.
 */
package com.bradetec.sonicxq;

/**
 * Extending XmlObject gives each instance generic XmlBeans operations, such as validation and
 * saving, alongside the list accessors.
 */
public interface ExitEndpointsMapType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once when the interface initializes, using the class loader that loaded it. The
     * type system name is the one the sibling types use, and the handle alone selects this type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExitEndpointsMapType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("exitendpointsmaptype5b91type");
    
    /**
     * Gets a List of all "ExitEndpointMap" elements
     */
    java.util.List<ExitEndpointMapType> getExitEndpointMapList();
    
    /**
     * Gets array of all "ExitEndpointMap" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.ExitEndpointMapType[] getExitEndpointMapArray();
    
    /**
     * Gets ith "ExitEndpointMap" element
     */
    com.bradetec.sonicxq.ExitEndpointMapType getExitEndpointMapArray(int i);
    
    /**
     * Returns number of "ExitEndpointMap" element
     */
    int sizeOfExitEndpointMapArray();
    
    /**
     * Sets array of all "ExitEndpointMap" element
     */
    void setExitEndpointMapArray(com.bradetec.sonicxq.ExitEndpointMapType[] exitEndpointMapArray);
    
    /**
     * Sets ith "ExitEndpointMap" element
     */
    void setExitEndpointMapArray(int i, com.bradetec.sonicxq.ExitEndpointMapType exitEndpointMap);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "ExitEndpointMap" element
     */
    com.bradetec.sonicxq.ExitEndpointMapType insertNewExitEndpointMap(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "ExitEndpointMap" element
     */
    com.bradetec.sonicxq.ExitEndpointMapType addNewExitEndpointMap();
    
    /**
     * Removes the ith "ExitEndpointMap" element
     */
    void removeExitEndpointMap(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns an instance with no ExitEndpointMap children, so sizeOfExitEndpointMapArray is 0
         * until elements are added.
         */
        public static com.bradetec.sonicxq.ExitEndpointsMapType newInstance()
        {
          // Passing null options leaves the loader on its defaults.
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ExitEndpointsMapType.type, null );
        }
        
        /**
         * Options overload: the caller's options go to the loader as given, and null behaves like
         * the no-argument form.
         */
        public static com.bradetec.sonicxq.ExitEndpointsMapType newInstance(org.apache.xmlbeans.XmlOptions options)
        {
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ExitEndpointsMapType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the string as a complete XML document typed as this schema type, so each
          // ExitEndpointMap child in it becomes an element of the list. Text that is not
          // well-formed raises XmlException.
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ExitEndpointsMapType.type, null );
        }
        
        /**
         * String parse with the caller's options.
         */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ExitEndpointsMapType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads and parses the file; IOException reports read problems, and XmlException reports
          // bad content.
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ExitEndpointsMapType.type, null );
        }
        
        /**
         * File parse with the caller's options.
         */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ExitEndpointsMapType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Retrieves the URL's content first, so a source that cannot be read raises IOException
          // before parsing begins.
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ExitEndpointsMapType.type, null );
        }
        
        /**
         * URL parse with the caller's options.
         */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ExitEndpointsMapType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Since only bytes are given, the parser determines the character encoding from the XML
          // content itself.
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ExitEndpointsMapType.type, null );
        }
        
        /**
         * Byte-stream parse with the caller's options.
         */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ExitEndpointsMapType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The Reader supplies decoded characters, so any encoding in the XML declaration is not
          // used to decode them.
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ExitEndpointsMapType.type, null );
        }
        
        /**
         * Reader parse with the caller's options.
         */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ExitEndpointsMapType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Works from StAX events and declares only XmlException, unlike the file, URL and stream
          // forms.
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ExitEndpointsMapType.type, null );
        }
        
        /**
         * StAX parse with the caller's options.
         */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ExitEndpointsMapType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the instance from a DOM node instead of serialized XML.
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ExitEndpointsMapType.type, null );
        }
        
        /**
         * DOM parse with the caller's options.
         */
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ExitEndpointsMapType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Deprecated XMLInputStream form; the XMLStreamReader overloads cover the same case with
          // the standard StAX API.
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ExitEndpointsMapType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ExitEndpointsMapType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Deprecated-stream parse with the caller's options.
          return (com.bradetec.sonicxq.ExitEndpointsMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ExitEndpointsMapType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a stream wrapping the input that checks events against this type as they pass,
          // not an instance.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ExitEndpointsMapType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Validating wrapper with the caller's options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ExitEndpointsMapType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
