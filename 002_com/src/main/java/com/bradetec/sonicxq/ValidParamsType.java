/*
 * Declares an XmlBeans binding for an XML type whose optional init and runtime children are read,
 * tested, replaced, appended and removed through paired accessors, with InitParamsType and
 * RuntimeParamsType as the child types. The static type field links the interface to its compiled
 * schema type. Every Factory method passes that field to the context type loader, so new, parsed
 * or validated content is handled as this type. Children are not built through Factory; they are
 * created on an existing object through addNewInit or addNewRuntime. Each one-argument Factory
 * overload differs from its two-argument twin only by passing null options.
 */
package com.bradetec.sonicxq;

/**
 * An XML params type with optional init and runtime elements.
 */
public interface ValidParamsType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialized: the schema type system is looked up
     * through this interface's own class loader, the handle is resolved in it, and the result is
     * cast to SchemaType. The Factory methods instead go through the loader for the thread's
     * context class loader, and in a container the two loaders may differ.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ValidParamsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("validparamstype6045type");
    
    /**
     * Gets the "init" element
     */
    com.bradetec.sonicxq.InitParamsType getInit();
    
    /**
     * True if has "init" element
     */
    boolean isSetInit();
    
    /**
     * Sets the "init" element
     */
    void setInit(com.bradetec.sonicxq.InitParamsType init);
    
    /**
     * Appends and returns a new empty "init" element
     */
    com.bradetec.sonicxq.InitParamsType addNewInit();
    
    /**
     * Unsets the "init" element
     */
    void unsetInit();
    
    /**
     * Gets the "runtime" element
     */
    com.bradetec.sonicxq.RuntimeParamsType getRuntime();
    
    /**
     * True if has "runtime" element
     */
    boolean isSetRuntime();
    
    /**
     * Sets the "runtime" element
     */
    void setRuntime(com.bradetec.sonicxq.RuntimeParamsType runtime);
    
    /**
     * Appends and returns a new empty "runtime" element
     */
    com.bradetec.sonicxq.RuntimeParamsType addNewRuntime();
    
    /**
     * Unsets the "runtime" element
     */
    void unsetRuntime();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty instance of this type with default options, with no init or runtime
         * child present until one is set or added.
         */
        public static com.bradetec.sonicxq.ValidParamsType newInstance() {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ValidParamsType.type, null );
        }
        
        /**
         * Passing null options here behaves exactly like the no-argument overload above, since
         * that overload forwards null itself.
         */
        public static com.bradetec.sonicxq.ValidParamsType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ValidParamsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ValidParamsType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Reads the whole string as one XML document expected to be of this type; parse failures
          // arrive as XmlException, the only checked exception this overload declares.
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ValidParamsType.type, null );
        }
        
        /**
         * Options given here go straight to the loader's parse call, so parser settings such as
         * error listeners apply to this read alone.
         */
        public static com.bradetec.sonicxq.ValidParamsType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ValidParamsType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ValidParamsType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The File, URL, InputStream and Reader overloads also declare IOException, because
          // reading the source can fail before any XML is seen; the String, XMLStreamReader and
          // Node overloads declare only XmlException.
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ValidParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ValidParamsType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ValidParamsType.type, options );
        }
        
        /**
         * The URL is handed to the loader, which opens and reads it itself, so network or file
         * access errors come back as IOException.
         */
        public static com.bradetec.sonicxq.ValidParamsType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ValidParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ValidParamsType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ValidParamsType.type, options );
        }
        
        /**
         * Bytes are passed to the loader as they are, so the character encoding is taken from the
         * document rather than chosen here, unlike the Reader overloads, which receive characters
         * already decoded.
         */
        public static com.bradetec.sonicxq.ValidParamsType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ValidParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ValidParamsType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ValidParamsType.type, options );
        }
        
        /**
         * The Reader supplies characters, so any encoding declared inside the XML is not what
         * decodes this input; the Reader's own decoding does.
         */
        public static com.bradetec.sonicxq.ValidParamsType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ValidParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ValidParamsType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ValidParamsType.type, options );
        }
        
        /**
         * Takes input already parsed by the standard StAX API, so no raw-source IOException is
         * declared.
         */
        public static com.bradetec.sonicxq.ValidParamsType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ValidParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ValidParamsType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ValidParamsType.type, options );
        }
        
        /**
         * Builds the object from an existing DOM node, reading its content as this type.
         */
        public static com.bradetec.sonicxq.ValidParamsType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ValidParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ValidParamsType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ValidParamsType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ValidParamsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the XmlBeans-specific XMLInputStream, which also brings that package's
          // XMLStreamException; the XMLStreamReader overloads take the same kind of event input
          // through the standard StAX API.
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ValidParamsType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ValidParamsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ValidParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ValidParamsType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream wrapping xis that checks the events read through it against this
          // type, rather than building an object; no options are applied.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ValidParamsType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapping as above, with the given options passed to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ValidParamsType.type, options );
        }
        
        /**
         * Factory is final and its only constructor is private, so it can be neither subclassed
         * nor instantiated outside this file.
         */
        private Factory() { } // No instance of this class allowed
    }
}
