/*
 * Gives typed XmlBeans access to a fault mapping category. To the members it inherits from
 * MappingCategoryType, the interface adds an optional name attribute. That attribute can be read
 * and written as a plain Java string or as an XmlString, tested for presence and removed.
 * Instances are not built with new: the nested Factory creates empty ones or parses XML from
 * strings, files, URLs, byte streams, readers, StAX readers or DOM nodes. Every such call hands
 * the same type constant to the context type loader, which is what lets the result be cast to this
 * interface.
 */
package com.bradetec.sonicxq;

/**
 * An XML fault mapping category type.
 * 
 * This is a complex type.
 */
public interface FaultMappingCategoryType extends com.bradetec.sonicxq.MappingCategoryType
{
    /**
     * Resolved once, while the interface is initialized. The schema type system named by the
     * string is loaded through this interface's own class loader, and the handle selects the fault
     * mapping category type inside it. Every Factory method below passes this constant to the
     * loader, so nothing in Factory can work unless this lookup succeeds. Any exception thrown
     * here surfaces as a failure to initialize the interface.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(FaultMappingCategoryType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("faultmappingcategorytype623ftype");
    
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
         * Creates a new instance of this type with no content yet, using default loader options.
         */
        public static com.bradetec.sonicxq.FaultMappingCategoryType newInstance() {
          // The cast is sound because the loader is asked for exactly
          // FaultMappingCategoryType.type, the schema type this interface is bound to. The context
          // type loader is tied to the current thread's context class loader, while the type
          // constant itself came from this interface's class loader.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.FaultMappingCategoryType.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's options reach the loader
         * unchanged.
         */
        public static com.bradetec.sonicxq.FaultMappingCategoryType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          // Passing null options here behaves like the no-argument overload, which sends null
          // itself.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.FaultMappingCategoryType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // The string must contain the XML text itself, not a file name or URL. Malformed input
          // is reported by throwing XmlException rather than by returning null.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.FaultMappingCategoryType.type, null );
        }
        
        /**
         * Options go straight through to the loader with no handling here. This lets callers
         * adjust parsing, for instance by collecting errors through the options.
         */
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.FaultMappingCategoryType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader reads the whole document from the given file. A file that cannot be read
          // gives IOException, while XML that cannot be parsed gives XmlException.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.FaultMappingCategoryType.type, null );
        }
        
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Identical to the single-argument file overload apart from forwarding the caller's
          // options instead of null.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.FaultMappingCategoryType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opening and reading the URL happen inside the loader. Any failure to reach or read it
          // comes back as IOException; bad content comes back as XmlException.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.FaultMappingCategoryType.type, null );
        }
        
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Forwards the caller's options alongside the URL; the rest matches the single-argument
          // form.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.FaultMappingCategoryType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Bytes are decoded by the XML parser, so the character encoding follows the XML rules
          // for the document rather than a platform default.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.FaultMappingCategoryType.type, null );
        }
        
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same byte-stream parse, but with the caller's options.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.FaultMappingCategoryType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader delivers characters that are already decoded. An encoding declaration inside
          // the document therefore plays no part in decoding here.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.FaultMappingCategoryType.type, null );
        }
        
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character-based parse with the caller's options passed through.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.FaultMappingCategoryType.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Builds the object from the events of an existing StAX reader. Unlike the file, URL and
          // stream forms, this overload declares only XmlException.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.FaultMappingCategoryType.type, null );
        }
        
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // StAX-based parse with the caller's options forwarded to the loader.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.FaultMappingCategoryType.type, options );
        }
        
        /** @param node a Node from which to load an xml document */
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Loads from a DOM node already held in memory, so, like the StAX form, it declares only
          // XmlException.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.FaultMappingCategoryType.type, null );
        }
        
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // DOM-based parse with the caller's options passed through.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.FaultMappingCategoryType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Serves callers still using the older XmlBeans XMLInputStream API. Besides
          // XmlException, it can also throw that API's XMLStreamException.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.FaultMappingCategoryType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.FaultMappingCategoryType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options variant of the deprecated XMLInputStream parse.
          return (com.bradetec.sonicxq.FaultMappingCategoryType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.FaultMappingCategoryType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Unlike the parse methods, this returns a stream rather than a typed object. The loader
          // wraps the given stream so that it is validated against this type, and the caller still
          // consumes the result.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.FaultMappingCategoryType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapping as the single-argument form, with the caller's options applied.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.FaultMappingCategoryType.type, options );
        }
        
        /**
         * Together with final on the class, the private constructor keeps Factory a holder of
         * static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
