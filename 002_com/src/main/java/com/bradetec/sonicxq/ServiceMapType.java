package com.bradetec.sonicxq;

import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * type of the serviceMap element. It contains deeper elements which map the service to the endpoints for fault, reject and exit, and its parameters.
 */
public interface ServiceMapType extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is looked up once, when the interface is first initialised, through the
     * class loader that loaded this interface. The compiled type system must therefore be
     * reachable from that same loader. If the lookup or the cast fails, the failure surfaces as an
     * initialisation error the first time any member of ServiceMapType is touched, not at the call
     * that needed it. Every Factory method passes this constant, so they all share that
     * dependency.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ServiceMapType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("servicemaptype3bfctype");
    
    /**
     * Gets the "faultEndpoint" element
     */
    com.bradetec.sonicxq.EndpointRefMapType getFaultEndpoint();
    
    /**
     * True if has "faultEndpoint" element
     */
    boolean isSetFaultEndpoint();
    
    /**
     * Sets the "faultEndpoint" element
     */
    void setFaultEndpoint(com.bradetec.sonicxq.EndpointRefMapType faultEndpoint);
    
    /**
     * Appends and returns a new empty "faultEndpoint" element
     */
    com.bradetec.sonicxq.EndpointRefMapType addNewFaultEndpoint();
    
    /**
     * Unsets the "faultEndpoint" element
     */
    void unsetFaultEndpoint();
    
    /**
     * Gets the "rejectEndpoint" element
     */
    com.bradetec.sonicxq.EndpointRefMapType getRejectEndpoint();
    
    /**
     * True if has "rejectEndpoint" element
     */
    boolean isSetRejectEndpoint();
    
    /**
     * Sets the "rejectEndpoint" element
     */
    void setRejectEndpoint(com.bradetec.sonicxq.EndpointRefMapType rejectEndpoint);
    
    /**
     * Appends and returns a new empty "rejectEndpoint" element
     */
    com.bradetec.sonicxq.EndpointRefMapType addNewRejectEndpoint();
    
    /**
     * Unsets the "rejectEndpoint" element
     */
    void unsetRejectEndpoint();
    
    /**
     * Gets the "exitEndpoints" element
     */
    com.bradetec.sonicxq.ExitEndpointsMapType getExitEndpoints();
    
    /**
     * True if has "exitEndpoints" element
     */
    boolean isSetExitEndpoints();
    
    /**
     * Sets the "exitEndpoints" element
     */
    void setExitEndpoints(com.bradetec.sonicxq.ExitEndpointsMapType exitEndpoints);
    
    /**
     * Appends and returns a new empty "exitEndpoints" element
     */
    com.bradetec.sonicxq.ExitEndpointsMapType addNewExitEndpoints();
    
    /**
     * Unsets the "exitEndpoints" element
     */
    void unsetExitEndpoints();
    
    /**
     * Gets the "paramMap" element
     */
    com.bradetec.sonicxq.ParamsMapType getParamMap();
    
    /**
     * True if has "paramMap" element
     */
    boolean isSetParamMap();
    
    /**
     * Sets the "paramMap" element
     */
    void setParamMap(com.bradetec.sonicxq.ParamsMapType paramMap);
    
    /**
     * Appends and returns a new empty "paramMap" element
     */
    com.bradetec.sonicxq.ParamsMapType addNewParamMap();
    
    /**
     * Unsets the "paramMap" element
     */
    void unsetParamMap();
    
    /**
     * Gets the "name" attribute
     */
    String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Gets the "entryRef" attribute
     */
    String getEntryRef();
    
    /**
     * Gets (as xml) the "entryRef" attribute
     */
    org.apache.xmlbeans.XmlString xgetEntryRef();
    
    /**
     * True if has "entryRef" attribute
     */
    boolean isSetEntryRef();
    
    /**
     * Sets the "entryRef" attribute
     */
    void setEntryRef(String entryRef);
    
    /**
     * Sets (as xml) the "entryRef" attribute
     */
    void xsetEntryRef(org.apache.xmlbeans.XmlString entryRef);
    
    /**
     * Unsets the "entryRef" attribute
     */
    void unsetEntryRef();
    
    /**
     * Gets the "typeRef" attribute
     */
    String getTypeRef();
    
    /**
     * Gets (as xml) the "typeRef" attribute
     */
    org.apache.xmlbeans.XmlString xgetTypeRef();
    
    /**
     * True if has "typeRef" attribute
     */
    boolean isSetTypeRef();
    
    /**
     * Sets the "typeRef" attribute
     */
    void setTypeRef(String typeRef);
    
    /**
     * Sets (as xml) the "typeRef" attribute
     */
    void xsetTypeRef(org.apache.xmlbeans.XmlString typeRef);
    
    /**
     * Unsets the "typeRef" attribute
     */
    void unsetTypeRef();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new instance is created through the context type loader rather than the loader used
         * for the type constant. The thread's context class loader therefore has to see the same
         * compiled schema. Passing null options means the library defaults apply.
         */
        public static com.bradetec.sonicxq.ServiceMapType newInstance() {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ServiceMapType.type, null );
        }
        
        /**
         * This does the same as the no-argument form, but the caller's options control how the
         * empty instance is created. A null value behaves like the no-argument overload.
         */
        public static com.bradetec.sonicxq.ServiceMapType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ServiceMapType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ServiceMapType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The text is parsed and checked against ServiceMapType. If the document root does not
          // match this type, the library throws XmlException rather than returning some other
          // XmlObject. That is why the unchecked cast that follows cannot fail for a returned
          // value.
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ServiceMapType.type, null );
        }
        
        /**
         * This is the same as the String overload, with caller-supplied options applied while
         * parsing and typing the document.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ServiceMapType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ServiceMapType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The whole file is read and parsed as ServiceMapType. IOException covers read failures,
          // and XmlException covers malformed XML or a root element of the wrong type.
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ServiceMapType.type, null );
        }
        
        /**
         * This is the file overload with options. Options that change how the document is typed
         * also decide whether the cast succeeds.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ServiceMapType.type, options );
        }
        
        /**
         * The content is fetched from the URL and parsed. Network or access failures surface as
         * IOException before any typing happens.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ServiceMapType.type, null );
        }
        
        /**
         * This is the URL overload with caller options.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ServiceMapType.type, options );
        }
        
        /**
         * The stream is read as bytes, so the character encoding is taken from the document
         * itself. This method does not close the stream; the caller still owns it.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ServiceMapType.type, null );
        }
        
        /**
         * This is the stream overload with options. Closing the stream remains the caller's job.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ServiceMapType.type, options );
        }
        
        /**
         * The reader supplies characters that are already decoded, so any encoding declared in the
         * document does not change how they are read. The caller keeps ownership of the reader.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ServiceMapType.type, null );
        }
        
        /**
         * This is the reader overload with caller options.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ServiceMapType.type, options );
        }
        
        /**
         * Parsing starts from the reader's current position. The caller is responsible for
         * positioning the reader before the call.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ServiceMapType.type, null );
        }
        
        /**
         * This is the streaming-reader overload with options.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ServiceMapType.type, options );
        }
        
        /**
         * The DOM node is parsed as ServiceMapType. The node's element must match this type, or
         * XmlException is thrown.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ServiceMapType.type, null );
        }
        
        /**
         * This is the DOM overload with caller options.
         */
        public static com.bradetec.sonicxq.ServiceMapType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ServiceMapType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ServiceMapType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This form is kept only for the deprecated XMLInputStream API. New callers should use
          // the XMLStreamReader overloads.
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ServiceMapType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ServiceMapType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This is the deprecated stream form with options.
          return (com.bradetec.sonicxq.ServiceMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ServiceMapType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The result wraps the given stream and validates events against ServiceMapType as they
          // are read. It does not return a parsed object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ServiceMapType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This is the validating wrapper with caller options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ServiceMapType.type, options );
        }
        
        /**
         * The private constructor means this holder of static methods can never be instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
