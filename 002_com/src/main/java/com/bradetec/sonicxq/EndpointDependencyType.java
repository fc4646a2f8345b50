package com.bradetec.sonicxq;

/**
 * An XML EndpointDependencyType(@).
 *
 * This is a complex type.
 */
public interface EndpointDependencyType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface loads, from the same type system as the other types in
     * this package. Every factory method below depends on this resolution succeeding.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(EndpointDependencyType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("endpointdependencytype92d5type");
    
    /**
     * Gets the "DestinationName" element
     */
    java.lang.String getDestinationName();
    
    /**
     * Gets (as xml) the "DestinationName" element
     */
    org.apache.xmlbeans.XmlString xgetDestinationName();
    
    /**
     * Sets the "DestinationName" element
     */
    void setDestinationName(java.lang.String destinationName);
    
    /**
     * Sets (as xml) the "DestinationName" element
     */
    void xsetDestinationName(org.apache.xmlbeans.XmlString destinationName);
    
    /**
     * Gets the "DestinationType" element
     */
    java.lang.String getDestinationType();
    
    /**
     * Gets (as xml) the "DestinationType" element
     */
    org.apache.xmlbeans.XmlString xgetDestinationType();
    
    /**
     * Sets the "DestinationType" element
     */
    void setDestinationType(java.lang.String destinationType);
    
    /**
     * Sets (as xml) the "DestinationType" element
     */
    void xsetDestinationType(org.apache.xmlbeans.XmlString destinationType);
    
    /**
     * Gets the "DestinationIsDurable" element
     */
    java.lang.String getDestinationIsDurable();
    
    /**
     * Gets (as xml) the "DestinationIsDurable" element
     */
    org.apache.xmlbeans.XmlString xgetDestinationIsDurable();
    
    /**
     * True if has "DestinationIsDurable" element
     */
    boolean isSetDestinationIsDurable();
    
    /**
     * Sets the "DestinationIsDurable" element
     */
    void setDestinationIsDurable(java.lang.String destinationIsDurable);
    
    /**
     * Sets (as xml) the "DestinationIsDurable" element
     */
    void xsetDestinationIsDurable(org.apache.xmlbeans.XmlString destinationIsDurable);
    
    /**
     * Unsets the "DestinationIsDurable" element
     */
    void unsetDestinationIsDurable();
    
    /**
     * Gets the "DependencyURL" element
     */
    java.lang.String getDependencyURL();
    
    /**
     * Gets (as xml) the "DependencyURL" element
     */
    org.apache.xmlbeans.XmlString xgetDependencyURL();
    
    /**
     * Sets the "DependencyURL" element
     */
    void setDependencyURL(java.lang.String dependencyURL);
    
    /**
     * Sets (as xml) the "DependencyURL" element
     */
    void xsetDependencyURL(org.apache.xmlbeans.XmlString dependencyURL);
    
    /**
     * Gets array of all "endpointInfo" elements
     */
    java.util.List<com.bradetec.sonicxq.EndpointInfoType> getEndpointInfoList();
    
    /**
     * Gets array of all "endpointInfo" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.EndpointInfoType[] getEndpointInfoArray();
    
    /**
     * Gets ith "endpointInfo" element
     */
    com.bradetec.sonicxq.EndpointInfoType getEndpointInfoArray(int i);
    
    /**
     * Returns number of "endpointInfo" element
     */
    int sizeOfEndpointInfoArray();
    
    /**
     * Sets array of all "endpointInfo" element
     */
    void setEndpointInfoArray(com.bradetec.sonicxq.EndpointInfoType[] endpointInfoArray);
    
    /**
     * Sets ith "endpointInfo" element
     */
    void setEndpointInfoArray(int i, com.bradetec.sonicxq.EndpointInfoType endpointInfo);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "endpointInfo" element
     */
    com.bradetec.sonicxq.EndpointInfoType insertNewEndpointInfo(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "endpointInfo" element
     */
    com.bradetec.sonicxq.EndpointInfoType addNewEndpointInfo();
    
    /**
     * Removes the ith "endpointInfo" element
     */
    void removeEndpointInfo(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, detached fragment of this complex type. DestinationName,
         * DestinationType and DependencyURL have only plain getters and setters, with no isSet or
         * unset methods, so the schema treats them as always present. A new instance leaves them
         * unset until they are written, and their getters return null meanwhile.
         */
        public static com.bradetec.sonicxq.EndpointDependencyType newInstance() {
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointDependencyType.type, null ); }
        
        /**
         * Same as newInstance(), but applies the given options. Passing null is the same as the
         * no-argument form.
         */
        public static com.bradetec.sonicxq.EndpointDependencyType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointDependencyType.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses a string whose root must match this complex type. On a mismatch or malformed
          // XML, XmlException is raised.
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointDependencyType.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as parse(String), but applies the given options.
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointDependencyType.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file. A read failure surfaces as IOException, and bad content
          // surfaces as XmlException.
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointDependencyType.type, null ); }
        
        /**
         * File variant that applies the given options.
         */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointDependencyType.type, options ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches and parses the URL content, which can block on network input.
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointDependencyType.type, null ); }
        
        /**
         * URL variant that applies the given options.
         */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointDependencyType.type, options ); }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a byte stream. The encoding comes from the XML declaration, and the caller
          // keeps ownership of the stream.
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointDependencyType.type, null ); }
        
        /**
         * InputStream variant that applies the given options.
         */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointDependencyType.type, options ); }
        
        /** @param r the reader from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from characters that are already decoded, so any declared encoding does not
          // change how they are read.
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointDependencyType.type, null ); }
        
        /**
         * Reader variant that applies the given options.
         */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointDependencyType.type, options ); }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader. Only XmlException is declared.
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointDependencyType.type, null ); }
        
        /**
         * XMLStreamReader variant that applies the given options.
         */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointDependencyType.type, options ); }
        
        /** @param node the dom tree from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Copies the DOM node into a new XmlBeans store. Changes made afterwards to the DOM do
          // not appear in the result.
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointDependencyType.type, null ); }
        
        /**
         * DOM node variant that applies the given options.
         */
        public static com.bradetec.sonicxq.EndpointDependencyType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointDependencyType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.EndpointDependencyType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept only for the old XMLInputStream API.
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointDependencyType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.EndpointDependencyType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Old XMLInputStream variant that applies the given options.
          return (com.bradetec.sonicxq.EndpointDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointDependencyType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks its events against this complex type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointDependencyType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper that applies the given options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointDependencyType.type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
