/*
 * Models an XML document whose root is a single "endpoint" element of type EndpointSchemaType, on
 * top of Apache XMLBeans. Callers reach the root through the get, set and add-new accessors, and
 * they obtain documents from the nested Factory. Each Factory overload asks the context type
 * loader either to create or to parse, always naming the static type field as the target and
 * casting the result back to this interface. Paired overloads differ only in whether XmlOptions is
 * null or supplied by the caller.
 */
package com.bradetec.sonicxq;

/**
 * An XML document.
 * This is a document type whose content model is a single element
 * of type defined by the "endpoint" element. This global element
 * must be unique for this XML schema.
 */
public interface EndpointDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up when the interface initializes: the class loader of this interface locates a
     * compiled schema type system, and a handle inside it yields the document type. All Factory
     * methods depend on this field, so the schema resources must be loadable from that class
     * loader.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(EndpointDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("endpoint7800doctype");
    
    /**
     * Gets the "endpoint" element
     */
    com.bradetec.sonicxq.EndpointSchemaType getEndpoint();
    
    /**
     * Sets the "endpoint" element
     */
    void setEndpoint(com.bradetec.sonicxq.EndpointSchemaType endpoint);
    
    /**
     * Appends and returns a new empty "endpoint" element
     */
    com.bradetec.sonicxq.EndpointSchemaType addNewEndpoint();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Produces an empty document without an "endpoint" root. A root has to be attached with
         * addNewEndpoint or setEndpoint before getEndpoint can yield one.
         */
        public static com.bradetec.sonicxq.EndpointDocument newInstance() {
          // Passing this document type to the loader is what makes the cast to EndpointDocument
          // line up.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointDocument.type, null ); }
        
        /**
         * Identical to the no-argument factory, except that the caller's XmlOptions replace null.
         */
        public static com.bradetec.sonicxq.EndpointDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointDocument.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.EndpointDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Treats the string as XML markup rather than a location, and text that cannot be parsed
          // raises XmlException.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointDocument.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.EndpointDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options are forwarded to the loader untouched.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointDocument.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the named file, so I/O problems appear as IOException and parse problems as
          // XmlException.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointDocument.type, null ); }
        
        /**
         * The file overload with options forwarded.
         */
        public static com.bradetec.sonicxq.EndpointDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointDocument.type, options ); }
        
        /** @param u the url from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens the URL itself, which is why IOException is declared alongside
          // XmlException.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointDocument.type, null ); }
        
        /**
         * The URL overload with options forwarded.
         */
        public static com.bradetec.sonicxq.EndpointDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointDocument.type, options ); }
        
        /** @param is the inputstream from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes raw bytes and leaves their decoding to the loader.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointDocument.type, null ); }
        
        /**
         * The byte-stream overload with options forwarded.
         */
        public static com.bradetec.sonicxq.EndpointDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointDocument.type, options ); }
        
        /** @param r the reader from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes characters that the Reader has already decoded, in contrast with the byte-stream
          // overload.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointDocument.type, null ); }
        
        /**
         * The character-stream overload with options forwarded.
         */
        public static com.bradetec.sonicxq.EndpointDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointDocument.type, options ); }
        
        /** @param sr the xml stream reader from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Pulls events from a StAX reader, and only XmlException is declared here.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointDocument.type, null ); }
        
        /**
         * The StAX overload with options forwarded.
         */
        public static com.bradetec.sonicxq.EndpointDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointDocument.type, options ); }
        
        /** @param node the dom tree from which to load an xml document */
        public static com.bradetec.sonicxq.EndpointDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a DOM node instead of serialized text.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointDocument.type, null ); }
        
        /**
         * The DOM overload with options forwarded.
         */
        public static com.bradetec.sonicxq.EndpointDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.EndpointDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated entry points for the older XMLBeans stream API, which use the same type and
          // cast as the rest.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.EndpointDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream overload with options forwarded.
          return (com.bradetec.sonicxq.EndpointDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointDocument.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Hands back a wrapped input stream, not a document, and the loader checks its events
          // against this document type as they are consumed.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointDocument.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper, with the caller's options passed through.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointDocument.type, options ); }
        
        /**
         * The private constructor means Factory is used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
