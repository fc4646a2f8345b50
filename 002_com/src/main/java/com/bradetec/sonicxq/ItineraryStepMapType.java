/*
 * Binds one XML schema type to a Java interface whose accessors read and write the XML held by an
 * instance: a string attribute named step and an optional child element stepEndpoint of type
 * EndpointRefMapType. The type field ties the interface to a named schema type system, and each
 * Factory method passes that same type to the XMLBeans context type loader, so new or parsed
 * objects carry this schema type. The step attribute has only get and set pairs, in plain String
 * and XmlString forms, with no isSet or unset. By contrast, stepEndpoint can be tested, created in
 * place with addNew, and removed. ItineraryStepsMapType holds a sequence of these objects as its
 * steps elements.
 */
package com.bradetec.sonicxq;

/**
 * Because it extends XmlObject, an instance also supports the generic XMLBeans operations such as
 * validate, newCursor and xmlText alongside the typed accessors below.
 */
public interface ItineraryStepMapType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, while the interface is initialised, by loading the named type system through
     * this interface's own class loader and looking up a handle in it. If that lookup throws, the
     * interface fails to initialise, and each Factory method fails with it because each one reads
     * this field. The system name and handle must match the schema type system resources on the
     * class path.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ItineraryStepMapType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("itinerarystepmaptypee33atype");
    
    /**
     * Gets the "step" attribute
     */
    java.lang.String getStep();
    
    /**
     * Gets (as xml) the "step" attribute
     */
    org.apache.xmlbeans.XmlString xgetStep();
    
    /**
     * Sets the "step" attribute
     */
    void setStep(java.lang.String step);
    
    /**
     * Sets (as xml) the "step" attribute
     */
    void xsetStep(org.apache.xmlbeans.XmlString step);
    
    /**
     * Gets the "stepEndpoint" element
     */
    com.bradetec.sonicxq.EndpointRefMapType getStepEndpoint();
    
    /**
     * True if has "stepEndpoint" element
     */
    boolean isSetStepEndpoint();
    
    /**
     * Sets the "stepEndpoint" element
     */
    void setStepEndpoint(com.bradetec.sonicxq.EndpointRefMapType stepEndpoint);
    
    /**
     * Appends and returns a new empty "stepEndpoint" element
     */
    com.bradetec.sonicxq.EndpointRefMapType addNewStepEndpoint();
    
    /**
     * Unsets the "stepEndpoint" element
     */
    void unsetStepEndpoint();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance with no step attribute and no stepEndpoint, so getStepEndpoint
         * has nothing to return until setStepEndpoint or addNewStepEndpoint is called.
         */
        public static com.bradetec.sonicxq.ItineraryStepMapType newInstance() {
          // The object comes from the type loader of the current thread's context class loader,
          // while type was resolved through this interface's class loader. If the object does not
          // implement this interface, the cast throws ClassCastException.
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ItineraryStepMapType.type, null );
        }
        
        /**
         * Passing null for options behaves exactly like the no-argument overload, since that
         * overload forwards null.
         */
        public static com.bradetec.sonicxq.ItineraryStepMapType newInstance( final org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ItineraryStepMapType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and binds the result to this type; malformed XML
          // surfaces as the declared XmlException.
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ItineraryStepMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final java.lang.String xmlAsString, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ItineraryStepMapType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File problems such as a missing or unreadable file surface as IOException and bad XML
          // as XmlException, so callers handle both; the method either returns an object or
          // throws.
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ItineraryStepMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final java.io.File file, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ItineraryStepMapType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL itself, so network failures also arrive as
          // IOException.
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ItineraryStepMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final java.net.URL u, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ItineraryStepMapType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes raw bytes, so the parser works out the character encoding from the data and its
          // XML declaration; use the Reader overload when the text is already decoded.
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ItineraryStepMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final java.io.InputStream is, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ItineraryStepMapType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes characters that are already decoded, so the encoding named in any XML
          // declaration does not change how the text is read.
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ItineraryStepMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final java.io.Reader r, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ItineraryStepMapType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException {
          // Unlike the File, URL, InputStream and Reader forms, this overload and the DOM Node
          // overloads declare no IOException.
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ItineraryStepMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final javax.xml.stream.XMLStreamReader sr, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ItineraryStepMapType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException {
          // Accepts XML that already sits in a W3C DOM tree.
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ItineraryStepMapType.type, null );
        }
        
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final org.w3c.dom.Node node, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ItineraryStepMapType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept only for the old XMLBeans streaming API; the XMLStreamReader overload covers the
          // same case without XMLStreamException.
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ItineraryStepMapType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ItineraryStepMapType parse( final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ItineraryStepMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ItineraryStepMapType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( final org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream that checks the passing events against this type instead of
          // building an ItineraryStepMapType.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ItineraryStepMapType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ItineraryStepMapType.type, options );
        }
        
        /**
         * The private constructor stops Factory itself from being instantiated, so its members are
         * reached only statically.
         */
        private Factory() { } // No instance of this class allowed
    }
}
