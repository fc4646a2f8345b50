package com.bradetec.sonicxq;

/**
 * Typed XMLBeans view of one schema type. Every element and attribute has get, isSet, set, addNew
 * and unset accessors, and unset removes the node from the document instead of leaving it empty.
 */
public interface InternalStepType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialised, from the schema type system found through
     * this interface's own class loader. If that type system or the handle cannot be found, the
     * failure shows up the first time the interface is used.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(InternalStepType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("internalsteptypea17etype");
    
    /**
     * Gets the "params" element
     */
    com.bradetec.sonicxq.ParamsType getParams();
    
    /**
     * True if has "params" element
     */
    boolean isSetParams();
    
    /**
     * Sets the "params" element
     */
    void setParams(com.bradetec.sonicxq.ParamsType params);
    
    /**
     * Appends and returns a new empty "params" element
     */
    com.bradetec.sonicxq.ParamsType addNewParams();
    
    /**
     * Unsets the "params" element
     */
    void unsetParams();
    
    /**
     * Gets the "messageMapping" element
     */
    com.bradetec.sonicxq.MessageMappingType getMessageMapping();
    
    /**
     * True if has "messageMapping" element
     */
    boolean isSetMessageMapping();
    
    /**
     * Sets the "messageMapping" element
     */
    void setMessageMapping(com.bradetec.sonicxq.MessageMappingType messageMapping);
    
    /**
     * Appends and returns a new empty "messageMapping" element
     */
    com.bradetec.sonicxq.MessageMappingType addNewMessageMapping();
    
    /**
     * Unsets the "messageMapping" element
     */
    void unsetMessageMapping();
    
    /**
     * Gets the "faultHandler" element
     */
    com.bradetec.sonicxq.EndpointRefType getFaultHandler();
    
    /**
     * True if has "faultHandler" element
     */
    boolean isSetFaultHandler();
    
    /**
     * Sets the "faultHandler" element
     */
    void setFaultHandler(com.bradetec.sonicxq.EndpointRefType faultHandler);
    
    /**
     * Appends and returns a new empty "faultHandler" element
     */
    com.bradetec.sonicxq.EndpointRefType addNewFaultHandler();
    
    /**
     * Unsets the "faultHandler" element
     */
    void unsetFaultHandler();
    
    /**
     * Gets the "metadata" element
     */
    org.apache.xmlbeans.XmlObject getMetadata();
    
    /**
     * True if has "metadata" element
     */
    boolean isSetMetadata();
    
    /**
     * Sets the "metadata" element
     */
    void setMetadata(org.apache.xmlbeans.XmlObject metadata);
    
    /**
     * Appends and returns a new empty "metadata" element
     */
    org.apache.xmlbeans.XmlObject addNewMetadata();
    
    /**
     * Unsets the "metadata" element
     */
    void unsetMetadata();
    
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
     * Gets the "description" attribute
     */
    java.lang.String getDescription();
    
    /**
     * Gets (as xml) the "description" attribute
     */
    org.apache.xmlbeans.XmlString xgetDescription();
    
    /**
     * True if has "description" attribute
     */
    boolean isSetDescription();
    
    /**
     * Sets the "description" attribute
     */
    void setDescription(java.lang.String description);
    
    /**
     * Sets (as xml) the "description" attribute
     */
    void xsetDescription(org.apache.xmlbeans.XmlString description);
    
    /**
     * Unsets the "description" attribute
     */
    void unsetDescription();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached instance through the context type loader. Nothing in it is
         * set until the caller sets it.
         */
        public static com.bradetec.sonicxq.InternalStepType newInstance() {
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InternalStepType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given XmlOptions are passed on to the loader. A
         * null options value behaves like the no-argument form, which passes null itself.
         */
        public static com.bradetec.sonicxq.InternalStepType newInstance( final org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InternalStepType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.InternalStepType parse( final java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException {
          // Parses the text against this schema type. The cast assumes the loader returns an
          // instance of this interface, and malformed XML raises XmlException.
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.InternalStepType.type, null );
        }
        
        /**
         * Same parse, with XmlOptions passed on to the loader, for example to choose loading or
         * validation behaviour.
         */
        public static com.bradetec.sonicxq.InternalStepType parse( final java.lang.String xmlAsString, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.InternalStepType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.InternalStepType parse( final java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file as this type. Both I/O failures and XML errors can be
          // thrown.
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.InternalStepType.type, null );
        }
        
        /**
         * File parse with options. Everything else is the same as the one-argument form.
         */
        public static com.bradetec.sonicxq.InternalStepType parse( final java.io.File file, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.InternalStepType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.InternalStepType parse( final java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads the document from the URL's stream, so network or access errors come back as
          // IOException.
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.InternalStepType.type, null );
        }
        
        /**
         * URL parse with options passed on to the loader.
         */
        public static com.bradetec.sonicxq.InternalStepType parse( final java.net.URL u, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.InternalStepType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.InternalStepType parse( final java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Consumes the stream. Closing it is left to the caller.
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.InternalStepType.type, null );
        }
        
        /**
         * Stream parse with options, for example a character encoding when the stream does not
         * declare one.
         */
        public static com.bradetec.sonicxq.InternalStepType parse( final java.io.InputStream is, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.InternalStepType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.InternalStepType parse( final java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character-based parse. The Reader has already decoded the text, so any encoding
          // declared in the XML does not change how it is read.
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.InternalStepType.type, null );
        }
        
        /**
         * Reader parse with options passed on to the loader.
         */
        public static com.bradetec.sonicxq.InternalStepType parse( final java.io.Reader r, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.InternalStepType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.InternalStepType parse( final javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException {
          // Builds the object from the reader's current position, so the reader must be positioned
          // on the content to load.
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.InternalStepType.type, null );
        }
        
        /**
         * StAX parse with options passed on to the loader.
         */
        public static com.bradetec.sonicxq.InternalStepType parse( final javax.xml.stream.XMLStreamReader sr, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.InternalStepType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.InternalStepType parse( final org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException {
          // Loads from an existing DOM node rather than from text.
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.InternalStepType.type, null );
        }
        
        /**
         * DOM parse with options passed on to the loader.
         */
        public static com.bradetec.sonicxq.InternalStepType parse( final org.w3c.dom.Node node, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.InternalStepType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.InternalStepType parse( final org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept only for the deprecated XMLBeans stream API. New code should use the
          // XMLStreamReader overloads.
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.InternalStepType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.InternalStepType parse( final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream parse with options.
          return (com.bradetec.sonicxq.InternalStepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.InternalStepType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( final org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that it is checked against this type while it is read, instead of
          // building an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.InternalStepType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( final org.apache.xmlbeans.xml.stream.XMLInputStream xis, final org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options passed on to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.InternalStepType.type, options );
        }
        
        /**
         * Private so that the class serves only as a holder for static factory methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
