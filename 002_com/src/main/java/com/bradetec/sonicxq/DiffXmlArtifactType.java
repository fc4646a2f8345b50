package com.bradetec.sonicxq;

/**
 * One XML artifact diff: a single Path string plus ordered Source and Target string lists. Each
 * list has its own indices. Nothing in this interface ties a Source position to the Target at the
 * same position.
 */
public interface DiffXmlArtifactType extends org.apache.xmlbeans.XmlObject  {
    /**
     * The schema type of this interface, resolved from the compiled type system
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( DiffXmlArtifactType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "diffxmlartifacttypef4e7type" );

    /**
     * Gets the "Path" element
     */
    public java.lang.String getPath();
    
    /**
     * Gets (as xml) the "Path" element
     */
    public org.apache.xmlbeans.XmlString xgetPath();
    
    /**
     * Sets the "Path" element
     */
    public void setPath( java.lang.String path );
    
    /**
     * Sets (as xml) the "Path" element
     */
    public void xsetPath( org.apache.xmlbeans.XmlString path );
    
    /**
     * Gets a List of "Source" elements
     */
    public java.util.List<java.lang.String> getSourceList();
    
    /**
     * Gets array of all "Source" elements
     * @deprecated
     */
    @Deprecated
    public java.lang.String[] getSourceArray();
    
    /**
     * Gets ith "Source" element
     */
    public java.lang.String getSourceArray( int i );
    
    /**
     * Gets (as xml) a List of "Source" elements
     */
    public java.util.List<org.apache.xmlbeans.XmlString> xgetSourceList();
    
    /**
     * Gets (as xml) array of all "Source" elements
     * @deprecated 
     */
    @Deprecated
    public org.apache.xmlbeans.XmlString[] xgetSourceArray();
    
    /**
     * Gets (as xml) ith "Source" element
     */
    public org.apache.xmlbeans.XmlString xgetSourceArray( int i );
    
    /**
     * Returns number of "Source" element
     */
    public int sizeOfSourceArray();
    
    /**
     * Sets array of all "Source" element
     */
    public void setSourceArray( java.lang.String[] source );
    
    /**
     * Sets ith "Source" element
     */
    public void setSourceArray( int i, java.lang.String source );
    
    /**
     * Sets (as xml) array of all "Source" element
     */
    public void xsetSourceArray( org.apache.xmlbeans.XmlString[] source );
    
    /**
     * Sets (as xml) ith "Source" element
     */
    public void xsetSourceArray( int i, org.apache.xmlbeans.XmlString source );
    
    /**
     * Inserts the value as the ith "Source" element
     */
    public void insertSource( int i, java.lang.String source );
    
    /**
     * Appends the value as the last "Source" element
     */
    public void addSource( java.lang.String source );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "Source" element
     */
    public org.apache.xmlbeans.XmlString insertNewSource( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "Source" element
     */
    public org.apache.xmlbeans.XmlString addNewSource();
    
    /**
     * Removes the ith "Source" element
     */
    public void removeSource( int i );
    
    /**
     * Gets a List of "Target" elements
     */
    public java.util.List<java.lang.String> getTargetList();
    
    /**
     * Gets array of all "Target" elements
     * @deprecated
     */
    @Deprecated
    public java.lang.String[] getTargetArray();
    
    /**
     * Gets ith "Target" element
     */
    public java.lang.String getTargetArray( int i );
    
    /**
     * Gets (as xml) a List of "Target" elements
     */
    public java.util.List<org.apache.xmlbeans.XmlString> xgetTargetList();
    
    /**
     * Gets (as xml) array of all "Target" elements
     * @deprecated 
     */
    @Deprecated
    public org.apache.xmlbeans.XmlString[] xgetTargetArray();
    
    /**
     * Gets (as xml) ith "Target" element
     */
    public org.apache.xmlbeans.XmlString xgetTargetArray( int i );
    
    /**
     * Returns number of "Target" element
     */
    public int sizeOfTargetArray();
    
    /**
     * Sets array of all "Target" element
     */
    public void setTargetArray( java.lang.String[] target );
    
    /**
     * Sets ith "Target" element
     */
    public void setTargetArray( int i, java.lang.String target );
    
    /**
     * Sets (as xml) array of all "Target" element
     */
    public void xsetTargetArray( org.apache.xmlbeans.XmlString[] target );
    
    /**
     * Sets (as xml) ith "Target" element
     */
    public void xsetTargetArray( int i, org.apache.xmlbeans.XmlString target );
    
    /**
     * Inserts the value as the ith "Target" element
     */
    public void insertTarget( int i, java.lang.String target );
    
    /**
     * Appends the value as the last "Target" element
     */
    public void addTarget( java.lang.String target );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "Target" element
     */
    public org.apache.xmlbeans.XmlString insertNewTarget( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "Target" element
     */
    public org.apache.xmlbeans.XmlString addNewTarget();
    
    /**
     * Removes the ith "Target" element
     */
    public void removeTarget( int i );
    
    /**
 * A factory class with static methods for creating instances
 * of this type.
 */

    public static final class Factory {
        /**
         * Creates an empty instance. Path is unset and both lists have size 0.
         */
        public static com.bradetec.sonicxq.DiffXmlArtifactType newInstance() {
          // Uses the context type loader, so the compiled schema types must be loadable from the
          // current thread's class loader.
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffXmlArtifactType.type, null );
        }
        
        /**
         * A null options value gives the same result as newInstance().
         */
        public static com.bradetec.sonicxq.DiffXmlArtifactType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffXmlArtifactType.type, options );
        }
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Rejects malformed or non-matching XML with XmlException. Schema constraints on Path or
          // the list counts are checked only by validate().
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffXmlArtifactType.type, null );
        }
        
        /**
         * The options apply to this parse only and are not carried by the returned object.
         */
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffXmlArtifactType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file during the call. I/O problems are thrown as IOException,
          // separately from XmlException.
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffXmlArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffXmlArtifactType.type, options );
        }
        
        /**
         * Fetches the URL content. Failures in reaching it are thrown as IOException.
         */
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffXmlArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffXmlArtifactType.type, options );
        }
        
        /**
         * Consumes the stream to its end but leaves closing it to the caller.
         */
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffXmlArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffXmlArtifactType.type, options );
        }
        
        /**
         * Consumes the reader but does not close it. The caller keeps ownership.
         */
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffXmlArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffXmlArtifactType.type, options );
        }
        
        /**
         * The reader must be positioned at a document or element start, because parsing begins at
         * its current event.
         */
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffXmlArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffXmlArtifactType.type, options );
        }
        
        /**
         * Builds an independent copy of the DOM content. Later DOM changes do not show up in the
         * result.
         */
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffXmlArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffXmlArtifactType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Exists for the legacy XMLBeans stream API. New callers should use the XMLStreamReader
          // overloads.
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffXmlArtifactType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffXmlArtifactType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.DiffXmlArtifactType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffXmlArtifactType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The returned stream checks events against DiffXmlArtifactType.type as it is read, so
          // errors appear during consumption.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffXmlArtifactType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffXmlArtifactType.type, options );
        }
        
        /**
         * The private constructor means the factory is never instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }
}
