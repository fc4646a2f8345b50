/*
 * Gives typed XmlBeans access to a header element. Its only own members read and write a name
 * attribute, either as a Java string or as an XmlString; no presence test or removal is declared
 * for that attribute here. The nested Factory is how instances are obtained: it creates empty ones
 * or parses XML from text, files, URLs, byte streams, readers, StAX readers and DOM nodes. Each
 * Factory method passes this interface's type constant to the context type loader, which is why
 * its result can be cast to HeaderType.
 */
package com.bradetec.sonicxq;

/**
 * An XML header type.
 * 
 * This is a complex type.
 */
public interface HeaderType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once, during interface initialization. The type system named by the string is
     * loaded through HeaderType's own class loader, and the handle picks the header type out of
     * it. Every Factory call depends on this constant, so an error here shows up as the interface
     * failing to initialize.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(HeaderType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("headertype61a2type");
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a fresh header instance with no content yet, built with default options.
         */
        public static com.bradetec.sonicxq.HeaderType newInstance() {
          // The cast is valid because the loader is asked for HeaderType.type specifically.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.HeaderType.type, null );
        }
        
        /**
         * Lets the caller's options shape creation; passing null gives the same result as the
         * no-argument form.
         */
        public static com.bradetec.sonicxq.HeaderType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.HeaderType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.HeaderType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Treats the argument as XML text, not as a location. Unparseable text ends in
          // XmlException instead of a null result.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.HeaderType.type, null );
        }
        
        public static com.bradetec.sonicxq.HeaderType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // Caller-supplied options are forwarded untouched.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.HeaderType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.HeaderType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the document from the file. Read failures appear as IOException, while parse
          // failures appear as XmlException.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.HeaderType.type, null );
        }
        
        public static com.bradetec.sonicxq.HeaderType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File parse with the caller's options instead of null.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.HeaderType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.HeaderType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself. Problems reaching it raise IOException;
          // problems with its content raise XmlException.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.HeaderType.type, null );
        }
        
        public static com.bradetec.sonicxq.HeaderType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL parse with the caller's options.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.HeaderType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.HeaderType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Raw bytes are decoded by the XML parser according to the XML rules for the document.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.HeaderType.type, null );
        }
        
        public static com.bradetec.sonicxq.HeaderType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream parse with options forwarded.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.HeaderType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.HeaderType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters arrive already decoded, so the document's encoding declaration does not
          // affect decoding.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.HeaderType.type, null );
        }
        
        public static com.bradetec.sonicxq.HeaderType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character-based parse with the caller's options.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.HeaderType.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.HeaderType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Reads from the events of a StAX reader and declares only XmlException.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.HeaderType.type, null );
        }
        
        public static com.bradetec.sonicxq.HeaderType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // StAX parse forwarding the caller's options.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.HeaderType.type, options );
        }
        
        /** @param node a Node from which to load an xml document */
        public static com.bradetec.sonicxq.HeaderType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Loads from a DOM node already in memory; no IOException is declared.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.HeaderType.type, null );
        }
        
        public static com.bradetec.sonicxq.HeaderType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // DOM parse forwarding options.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.HeaderType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.HeaderType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Serves callers of the older XmlBeans XMLInputStream API, which adds XMLStreamException
          // to the checked exceptions.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.HeaderType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.HeaderType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options form of the deprecated stream parse.
          return (com.bradetec.sonicxq.HeaderType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.HeaderType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream instead of a HeaderType. The loader sets up the wrapper to
          // validate against the header type, and reading it is left to the caller.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.HeaderType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapping with the caller's options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.HeaderType.type, options );
        }
        
        /**
         * The private constructor blocks instantiation, leaving Factory as static entry points
         * only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
