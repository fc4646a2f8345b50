/*
 * Describes an XML complex type that holds an ordered, repeatable list of Parameter elements plus
 * an optional name attribute; OperationType uses it for its Input, Output and Fault elements. The
 * indexed accessors (getParameterArray(i), setParameterArray(i, ...), insertNewParameter(i),
 * removeParameter(i)) address positions from 0 up to sizeOfParameterArray() minus one, while
 * addNewParameter appends at the end. The name attribute can be read as a plain String or, through
 * xgetName and xsetName, as an XmlString, and isSetName tells whether it is present at all. The
 * Factory creates empty instances or parses documents, and each of its methods ties the result to
 * the static type handle.
 */
package com.bradetec.sonicxq;

/**
 * An XML schema type.
 * Java type: com.bradetec.sonicxq.ParametersType
 */
public interface ParametersType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once when the interface is first initialised, through this interface's own class
     * loader; every Factory method passes this same SchemaType to the loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                com.bradetec.sonicxq.ParametersType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("parameterstypec9fftype");
    
    /**
     * Gets a List of "Parameter" elements
     */
    java.util.List<com.bradetec.sonicxq.ParameterType> getParameterList();
    
    /**
     * Gets array of all "Parameter" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.ParameterType[] getParameterArray();
    
    /**
     * Gets ith "Parameter" element
     */
    com.bradetec.sonicxq.ParameterType getParameterArray(int i);
    
    /**
     * Returns number of "Parameter" element
     */
    int sizeOfParameterArray();
    
    /**
     * Sets array of all "Parameter" element
     */
    void setParameterArray(com.bradetec.sonicxq.ParameterType[] parameter);
    
    /**
     * Sets ith "Parameter" element
     */
    void setParameterArray(int i, com.bradetec.sonicxq.ParameterType parameter);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "Parameter" element
     */
    com.bradetec.sonicxq.ParameterType insertNewParameter(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "Parameter" element
     */
    com.bradetec.sonicxq.ParameterType addNewParameter();
    
    /**
     * Removes the ith "Parameter" element
     */
    void removeParameter(int i);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" attribute
     */
    boolean isSetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Unsets the "name" attribute
     */
    void unsetName();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new instance with no parameters and no name attribute, created through the
         * type loader of the current thread's context class loader with default options.
         */
        public static com.bradetec.sonicxq.ParametersType newInstance() {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ParametersType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given options steer how the empty instance is
         * created; passing null behaves like the no-argument form.
         */
        public static com.bradetec.sonicxq.ParametersType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ParametersType.type, options );
        }
        
        /**
         * Parses a complete XML string and casts the result to ParametersType; malformed text is
         * reported as XmlException rather than returned as null.
         */
        public static com.bradetec.sonicxq.ParametersType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ParametersType.type, null );
        }
        
        /**
         * Same as the one-argument form, with options that control parsing.
         */
        public static com.bradetec.sonicxq.ParametersType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ParametersType.type, options );
        }
        
        /**
         * Reads the file and parses it; the two failure kinds are kept apart, with IOException for
         * reading and XmlException for content.
         */
        public static com.bradetec.sonicxq.ParametersType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ParametersType.type, null );
        }
        
        /**
         * Same as the one-argument file form, with options that control parsing.
         */
        public static com.bradetec.sonicxq.ParametersType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ParametersType.type, options );
        }
        
        /**
         * Retrieves the resource behind the URL before parsing, so connection or access problems
         * surface as IOException.
         */
        public static com.bradetec.sonicxq.ParametersType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ParametersType.type, null );
        }
        
        /**
         * Same as the one-argument URL form, with options that control parsing.
         */
        public static com.bradetec.sonicxq.ParametersType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ParametersType.type, options );
        }
        
        /**
         * Parses raw bytes, leaving the parser to determine the character encoding from the XML
         * declaration or byte order.
         */
        public static com.bradetec.sonicxq.ParametersType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ParametersType.type, null );
        }
        
        /**
         * Same as the one-argument byte-stream form, with options that control parsing.
         */
        public static com.bradetec.sonicxq.ParametersType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ParametersType.type, options );
        }
        
        /**
         * Parses characters that have already been decoded, so any encoding named in the XML
         * declaration does not change how the text is read.
         */
        public static com.bradetec.sonicxq.ParametersType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ParametersType.type, null );
        }
        
        /**
         * Same as the one-argument character-stream form, with options that control parsing.
         */
        public static com.bradetec.sonicxq.ParametersType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ParametersType.type, options );
        }
        
        /**
         * Consumes StAX events from the reader's current position to build the typed value.
         */
        public static com.bradetec.sonicxq.ParametersType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ParametersType.type, null );
        }
        
        /**
         * Same as the one-argument StAX form, with options that control parsing.
         */
        public static com.bradetec.sonicxq.ParametersType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ParametersType.type, options );
        }
        
        /**
         * Turns an existing DOM node into a typed value without serializing it to text first.
         */
        public static com.bradetec.sonicxq.ParametersType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ParametersType.type, null );
        }
        
        /**
         * Same as the one-argument DOM form, with options that control parsing.
         */
        public static com.bradetec.sonicxq.ParametersType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ParametersType.type, options );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static com.bradetec.sonicxq.ParametersType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts the older XMLBeans stream type and is deprecated; the XMLStreamReader forms
          // cover the same input.
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ParametersType.type, null );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static com.bradetec.sonicxq.ParametersType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the one-argument deprecated stream form, with options that control parsing.
          return (com.bradetec.sonicxq.ParametersType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ParametersType.type, options );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps an older-style stream so its events are checked against ParametersType while
          // they are read, instead of after a full parse.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ParametersType.type, null );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the one-argument validating form, with options passed to the wrapper.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ParametersType.type, options );
        }
        
        /**
         * Private, so Factory cannot be instantiated and acts only as a holder for the static
         * methods above.
         */
        private Factory() { } // No instance of this class allowed
    }
}
