/*
 * Defines the XMLBeans document type whose single root is a TailoringRules element, together with
 * a static Factory that creates or parses instances of it. Each Factory method passes the shared
 * static SchemaType to the XmlBeans context type loader and casts the returned XmlObject to this
 * interface. The one-argument overloads pass null options, so library defaults apply. Callers
 * obtain a document from the Factory, then read the rules through getTailoringRules or build them
 * with addNewTailoringRules or setTailoringRules. The type is resolved once, when the interface is
 * first initialised, and every factory call depends on it.
 */
package com.bradetec.sonicxq;

/**
 *
 * XMLBean for a document holding a single "TailoringRules" element
 */

public interface TailoringRulesDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once from the compiled type system found through the class loader that loaded this
     * interface; the cast is required because resolveHandle returns a general schema component
     * rather than a SchemaType.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(TailoringRulesDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("tailoringrules4533doctype");
    
    /**
     * Gets the "TailoringRules" element
     */
    TailoringRulesType getTailoringRules();
    
    /**
     * Sets the "TailoringRules" element
     */
    void setTailoringRules(TailoringRulesType tailoringRules);
    
    /**
     * Appends and returns a new empty "TailoringRules" element
     */
    TailoringRulesType addNewTailoringRules();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document with default options; it holds no TailoringRules root until
         * addNewTailoringRules or setTailoringRules is called on it.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument newInstance() {
          // The cast succeeds because the loader builds an instance of exactly the type it is
          // given.
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.TailoringRulesDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, but the supplied options shape the new instance.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument newInstance( org.apache.xmlbeans.XmlOptions options ) {
          // Options are passed through unchanged, so a null here behaves like the no-argument
          // overload.
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.TailoringRulesDocument.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text against this document type; malformed text surfaces as XmlException,
          // and no partial document is returned.
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.TailoringRulesDocument.type, null );
        }
        
        /**
         * String parsing with caller-supplied options, for example to alter parse or validation
         * behaviour.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The loader does the parse and type binding; this method only supplies the type and
          // casts the result.
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.TailoringRulesDocument.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses a whole file; failures to open or read it come back as IOException,
          // separate from XML errors.
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.TailoringRulesDocument.type, null );
        }
        
        /**
         * File parsing with options that are handed straight to the loader.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.TailoringRulesDocument.type, options );
        }
        
        /**
         * Fetches the content at the URL and parses it, so network or access failures appear as
         * IOException.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.TailoringRulesDocument.type, null );
        }
        
        /**
         * URL parsing with options passed through to the loader.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.TailoringRulesDocument.type, options );
        }
        
        /**
         * Parses bytes from the stream, leaving character encoding to be detected by the XML
         * parser.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.TailoringRulesDocument.type, null );
        }
        
        /**
         * Stream parsing with options, which the loader receives unchanged.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.TailoringRulesDocument.type, options );
        }
        
        /**
         * Parses from a character Reader, so decoding has already been done by the Reader the
         * caller supplies.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.TailoringRulesDocument.type, null );
        }
        
        /**
         * Reader parsing with options handed through to the loader.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.TailoringRulesDocument.type, options );
        }
        
        /**
         * Builds the document from a StAX reader; only XmlException is declared because no direct
         * I/O happens in this overload.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.TailoringRulesDocument.type, null );
        }
        
        /**
         * StAX parsing with options passed to the loader.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.TailoringRulesDocument.type, options );
        }
        
        /**
         * Binds an existing DOM node to this document type, which lets a tree already parsed
         * elsewhere be used through this interface.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.TailoringRulesDocument.type, null );
        }
        
        /**
         * DOM binding with options handed through unchanged.
         */
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.TailoringRulesDocument.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the library's deprecated XMLInputStream, which can also raise
          // XMLStreamException while reading.
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.TailoringRulesDocument.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.TailoringRulesDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream parsing with options passed through to the loader.
          return (com.bradetec.sonicxq.TailoringRulesDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.TailoringRulesDocument.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream that validates against this type as it is read, instead of
          // building a document object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.TailoringRulesDocument.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating-stream variant that forwards the caller's options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.TailoringRulesDocument.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
