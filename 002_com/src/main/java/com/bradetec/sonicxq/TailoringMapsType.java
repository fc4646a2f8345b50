package com.bradetec.sonicxq;

/**
 * Schema-bound view of the tailoring maps element. ProcessMaps, ServiceMaps, EndpointMaps and
 * ConnectionMaps offer no isSet or unset methods, while StringReplaceMaps and the version
 * attribute do, so only those two can be tested for presence and removed. PropertyReplaceMaps and
 * ClassPathReplaceMaps may repeat and are reached by zero-based index.
 */
public interface TailoringMapsType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, from the compiled type system that
     * the interface's own class loader can find. If that type system is not on the class path,
     * this initializer fails and every use of the interface fails with it. The handle string must
     * match the compiled schema exactly.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TailoringMapsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("tailoringmapstypecfe9type");
    
    /**
     * Gets the "ProcessMaps" element
     */
    ProcessMapsType getProcessMaps();
    
    /**
     * Sets the "ProcessMaps" element
     */
    void setProcessMaps(ProcessMapsType processMaps);
    
    /**
     * Appends and returns a new empty "ProcessMaps" element
     */
    ProcessMapsType addNewProcessMaps();
    
    /**
     * Gets the "ServiceMaps" element
     */
    ServiceMapsType getServiceMaps();
    
    /**
     * Sets the "ServiceMaps" element
     */
    void setServiceMaps(ServiceMapsType serviceMaps);
    
    /**
     * Appends and returns a new empty "ServiceMaps" element
     */
    ServiceMapsType addNewServiceMaps();
    
    /**
     * Gets the "EndpointMaps" element
     */
    EndpointMapsType getEndpointMaps();
    
    /**
     * Sets the "EndpointMaps" element
     */
    void setEndpointMaps(EndpointMapsType endpointMaps);
    
    /**
     * Appends and returns a new empty "EndpointMaps" element
     */
    EndpointMapsType addNewEndpointMaps();
    
    /**
     * Gets the "ConnectionMaps" element
     */
    ConnectionMapsType getConnectionMaps();
    
    /**
     * Sets the "ConnectionMaps" element
     */
    void setConnectionMaps(ConnectionMapsType connectionMaps);
    
    /**
     * Appends and returns a new empty "ConnectionMaps" element
     */
    ConnectionMapsType addNewConnectionMaps();
    
    /**
     * Gets the "StringReplaceMaps" element
     */
    StringReplaceMapsType getStringReplaceMaps();
    
    /**
     * True if has "StringReplaceMaps" element
     */
    boolean isSetStringReplaceMaps();
    
    /**
     * Sets the "StringReplaceMaps" element
     */
    void setStringReplaceMaps(StringReplaceMapsType stringReplaceMaps);
    
    /**
     * Appends and returns a new empty "StringReplaceMaps" element
     */
    StringReplaceMapsType addNewStringReplaceMaps();
    
    /**
     * Unsets the "StringReplaceMaps" element
     */
    void unsetStringReplaceMaps();
    
    /**
     * Gets a List of "PropertyReplaceMaps" elements
     */
    java.util.List<PropertyReplaceMapsType> getPropertyReplaceMapsList();
    
    /**
     * Gets array of all "PropertyReplaceMaps" elements
     */
    @Deprecated
    PropertyReplaceMapsType[] getPropertyReplaceMapsArray();
    
    /**
     * Gets ith "PropertyReplaceMaps" element
     */
    PropertyReplaceMapsType getPropertyReplaceMapsArray(int i);
    
    /**
     * Returns number of "PropertyReplaceMaps" element
     */
    int sizeOfPropertyReplaceMapsArray();
    
    /**
     * Sets array of all "PropertyReplaceMaps" element
     */
    void setPropertyReplaceMapsArray(PropertyReplaceMapsType[] propertyReplaceMapsArray);
    
    /**
     * Sets ith "PropertyReplaceMaps" element
     */
    void setPropertyReplaceMapsArray(int i, PropertyReplaceMapsType propertyReplaceMaps);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "PropertyReplaceMaps" element
     */
    PropertyReplaceMapsType insertNewPropertyReplaceMaps(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "PropertyReplaceMaps" element
     */
    PropertyReplaceMapsType addNewPropertyReplaceMaps();
    
    /**
     * Removes the ith "PropertyReplaceMaps" element
     */
    void removePropertyReplaceMaps(int i);
    
    /**
     * Gets a List of "ClassPathReplaceMaps" elements
     */
    java.util.List<ClassPathReplaceMapsType> getClassPathReplaceMapsList();
    
    /**
     * Gets array of all "ClassPathReplaceMaps" elements
     */
    @Deprecated
    ClassPathReplaceMapsType[] getClassPathReplaceMapsArray();
    
    /**
     * Gets ith "ClassPathReplaceMaps" element
     */
    ClassPathReplaceMapsType getClassPathReplaceMapsArray(int i);
    
    /**
     * Returns number of "ClassPathReplaceMaps" element
     */
    int sizeOfClassPathReplaceMapsArray();
    
    /**
     * Sets array of all "ClassPathReplaceMaps" element
     */
    void setClassPathReplaceMapsArray(ClassPathReplaceMapsType[] classPathReplaceMapsArray);
    
    /**
     * Sets ith "ClassPathReplaceMaps" element
     */
    void setClassPathReplaceMapsArray(int i, ClassPathReplaceMapsType classPathReplaceMaps);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "ClassPathReplaceMaps" element
     */
    ClassPathReplaceMapsType insertNewClassPathReplaceMaps(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "ClassPathReplaceMaps" element
     */
    ClassPathReplaceMapsType addNewClassPathReplaceMaps();
    
    /**
     * Removes the ith "ClassPathReplaceMaps" element
     */
    void removeClassPathReplaceMaps(int i);
    
    /**
     * Gets the "version" attribute
     */
    java.lang.String getVersion();
    
    /**
     * Gets (as xml) the "version" attribute
     */
    org.apache.xmlbeans.XmlString xgetVersion();
    
    /**
     * True if has "version" attribute
     */
    boolean isSetVersion();
    
    /**
     * Sets the "version" attribute
     */
    void setVersion(java.lang.String version);
    
    /**
     * Sets (as xml) the "version" attribute
     */
    void xsetVersion(org.apache.xmlbeans.XmlString version);
    
    /**
     * Unsets the "version" attribute
     */
    void unsetVersion();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance bound to the schema type, using the context type loader rather
         * than the class loader that resolved the type.
         */
        public static com.bradetec.sonicxq.TailoringMapsType newInstance() {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.TailoringMapsType.type, null );
        }
        
        /**
         * Same as the no-argument form, with the given options passed to the loader; a null
         * options value is what the no-argument form passes itself.
         */
        public static com.bradetec.sonicxq.TailoringMapsType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.TailoringMapsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.TailoringMapsType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the text against this schema type and casts the result. Malformed XML raises
          // XmlException; whether a content mismatch is reported here or only on validation
          // depends on the options given.
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.TailoringMapsType.type, null );
        }
        
        /**
         * Options such as the document element name or load settings go to the loader unchanged.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.TailoringMapsType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.TailoringMapsType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file; I/O failures surface as IOException, separately from
          // XmlException for bad content.
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.TailoringMapsType.type, null );
        }
        
        /**
         * Same as the file form, with the given options passed to the loader.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.TailoringMapsType.type, options );
        }
        
        /**
         * Fetches the document from the URL. Network or access errors appear as IOException.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.TailoringMapsType.type, null );
        }
        
        /**
         * URL form with options passed through unchanged.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.TailoringMapsType.type, options );
        }
        
        /**
         * The stream is read by the loader; the caller keeps ownership and closes it.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.TailoringMapsType.type, null );
        }
        
        /**
         * Stream form with options; the caller still closes the stream.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.TailoringMapsType.type, options );
        }
        
        /**
         * Character input, so the reader, not the XML declaration, decides the decoding.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.TailoringMapsType.type, null );
        }
        
        /**
         * Reader form with options passed to the loader.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.TailoringMapsType.type, options );
        }
        
        /**
         * Reads from the StAX reader's current position, so the reader must be placed where the
         * element content starts.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.TailoringMapsType.type, null );
        }
        
        /**
         * StAX form with options passed through.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.TailoringMapsType.type, options );
        }
        
        /**
         * Builds the bean from an existing DOM node.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.TailoringMapsType.type, null );
        }
        
        /**
         * DOM form with options passed through.
         */
        public static com.bradetec.sonicxq.TailoringMapsType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.TailoringMapsType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.TailoringMapsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept only for callers of the deprecated stream API; new code should use the StAX or
          // Reader forms.
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.TailoringMapsType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.TailoringMapsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream form with options.
          return (com.bradetec.sonicxq.TailoringMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.TailoringMapsType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that events are checked against this type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.TailoringMapsType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options passed to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.TailoringMapsType.type, options );
        }
        
        /**
         * Private so that the static factory methods are the only entry point.
         */
        private Factory() { } // No instance of this class allowed
    }
}
