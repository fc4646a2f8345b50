package com.bradetec.sonicxq;

/**
 *
 * XMLBean for the TailoringRules type
 * Contains optional rule sections and an optional "version" attribute
 */
public interface TailoringRulesType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Schema-bound view of the TailoringRules element. Every rule section and the version
     * attribute is optional, so test with isSet before relying on a getter, which may otherwise
     * return null. Each section occurs at most once: set replaces it, and addNew creates it fresh.
     * Note that DevEnvRules uses DevEnvMapsType, not a rules type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TailoringRulesType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("tailoringrulestypefdfdtype");
    
    /**
     * Gets the "DevEnvRules" element
     */
    DevEnvMapsType getDevEnvRules();
    
    /**
     * True if has "DevEnvRules" element
     */
    boolean isSetDevEnvRules();
    
    /**
     * Sets the "DevEnvRules" element
     */
    void setDevEnvRules(DevEnvMapsType devEnvRules);
    
    /**
     * Appends and returns a new empty "DevEnvRules" element
     */
    DevEnvMapsType addNewDevEnvRules();
    
    /**
     * Unsets the "DevEnvRules" element
     */
    void unsetDevEnvRules();
    
    /**
     * Gets the "ServiceRules" element
     */
    ServiceRulesType getServiceRules();
    
    /**
     * True if has "ServiceRules" element
     */
    boolean isSetServiceRules();
    
    /**
     * Sets the "ServiceRules" element
     */
    void setServiceRules(ServiceRulesType serviceRules);
    
    /**
     * Appends and returns a new empty "ServiceRules" element
     */
    ServiceRulesType addNewServiceRules();
    
    /**
     * Unsets the "ServiceRules" element
     */
    void unsetServiceRules();
    
    /**
     * Gets the "EndpointRules" element
     */
    EndpointRulesType getEndpointRules();
    
    /**
     * True if has "EndpointRules" element
     */
    boolean isSetEndpointRules();
    
    /**
     * Sets the "EndpointRules" element
     */
    void setEndpointRules(EndpointRulesType endpointRules);
    
    /**
     * Appends and returns a new empty "EndpointRules" element
     */
    EndpointRulesType addNewEndpointRules();
    
    /**
     * Unsets the "EndpointRules" element
     */
    void unsetEndpointRules();
    
    /**
     * Gets the "ConnectionRules" element
     */
    ConnectionRulesType getConnectionRules();
    
    /**
     * True if has "ConnectionRules" element
     */
    boolean isSetConnectionRules();
    
    /**
     * Sets the "ConnectionRules" element
     */
    void setConnectionRules(ConnectionRulesType connectionRules);
    
    /**
     * Appends and returns a new empty "ConnectionRules" element
     */
    ConnectionRulesType addNewConnectionRules();
    
    /**
     * Unsets the "ConnectionRules" element
     */
    void unsetConnectionRules();
    
    /**
     * Gets the "PropertyRules" element
     */
    PropertyRulesType getPropertyRules();
    
    /**
     * True if has "PropertyRules" element
     */
    boolean isSetPropertyRules();
    
    /**
     * Sets the "PropertyRules" element
     */
    void setPropertyRules(PropertyRulesType propertyRules);
    
    /**
     * Appends and returns a new empty "PropertyRules" element
     */
    PropertyRulesType addNewPropertyRules();
    
    /**
     * Unsets the "PropertyRules" element
     */
    void unsetPropertyRules();
    
    /**
     * Gets the "ClassPathRules" element
     */
    ClassPathRulesType getClassPathRules();
    
    /**
     * True if has "ClassPathRules" element
     */
    boolean isSetClassPathRules();
    
    /**
     * Sets the "ClassPathRules" element
     */
    void setClassPathRules(ClassPathRulesType classPathRules);
    
    /**
     * Appends and returns a new empty "ClassPathRules" element
     */
    ClassPathRulesType addNewClassPathRules();
    
    /**
     * Unsets the "ClassPathRules" element
     */
    void unsetClassPathRules();
    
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
         * Creates an unattached, empty instance. Use it for building fragments; wrap it in a
         * TailoringRulesDocument when a root element is needed.
         */
        public static com.bradetec.sonicxq.TailoringRulesType newInstance() {
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.TailoringRulesType.type, null );
        }
        
        /**
         * Empty instance with the given options; the no-argument form passes null.
         */
        public static com.bradetec.sonicxq.TailoringRulesType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.TailoringRulesType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.TailoringRulesType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses text whose content matches this type, not necessarily a whole TailoringRules
          // document.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.TailoringRulesType.type, null );
        }
        
        /**
         * String form with options passed to the loader.
         */
        public static com.bradetec.sonicxq.TailoringRulesType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.TailoringRulesType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.TailoringRulesType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file; I/O errors and content errors raise separate exceptions.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.TailoringRulesType.type, null );
        }
        
        /**
         * File form with options passed through.
         */
        public static com.bradetec.sonicxq.TailoringRulesType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.TailoringRulesType.type, options );
        }
        
        public static com.bradetec.sonicxq.TailoringRulesType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads from the URL; fetch failures surface as IOException.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.TailoringRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.TailoringRulesType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL form with options passed through.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.TailoringRulesType.type, options );
        }
        
        public static com.bradetec.sonicxq.TailoringRulesType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The caller closes the stream after parsing.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.TailoringRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.TailoringRulesType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Stream form with options; the caller still closes the stream.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.TailoringRulesType.type, options );
        }
        
        public static com.bradetec.sonicxq.TailoringRulesType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Decoding is decided by the reader.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.TailoringRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.TailoringRulesType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reader form with options passed through.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.TailoringRulesType.type, options );
        }
        
        public static com.bradetec.sonicxq.TailoringRulesType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // The reader must be placed at the content to parse.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.TailoringRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.TailoringRulesType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX form with options passed through.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.TailoringRulesType.type, options );
        }
        
        public static com.bradetec.sonicxq.TailoringRulesType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the bean from a DOM node.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.TailoringRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.TailoringRulesType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM form with options passed through.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.TailoringRulesType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.TailoringRulesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // For callers of the deprecated stream API only.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.TailoringRulesType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.TailoringRulesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream form with options.
          return (com.bradetec.sonicxq.TailoringRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.TailoringRulesType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that validates events against this type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.TailoringRulesType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options passed through.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.TailoringRulesType.type, options );
        }
        
        /**
         * Private so that the static factory methods are the only entry point.
         */
        private Factory() { } // No instance of this class allowed
    }
}
