package com.bradetec.sonicxq;

/**
 * XmlBeans type holding the "artifact-not-in-archive" elements.
 */
public interface ArtifactsNotInArchiveType extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is resolved once, when this interface is first loaded, from the compiled
     * type system found through this interface's own class loader. If that type system is absent
     * or the handle does not match, loading fails here, before any factory method can run.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ArtifactsNotInArchiveType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("artifactsnotinarchivetype702etype");
    
    /**
     * Gets a List of "artifact-not-in-archive" elements
     */
    java.util.List<com.bradetec.sonicxq.ArtifactsNotFoundType> getArtifactNotInArchiveList();
    
    /**
     * Gets array of all "artifact-not-in-archive" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.ArtifactsNotFoundType[] getArtifactNotInArchiveArray();
    
    /**
     * Gets ith "artifact-not-in-archive" element
     */
    com.bradetec.sonicxq.ArtifactsNotFoundType getArtifactNotInArchiveArray(int i);
    
    /**
     * Returns number of "artifact-not-in-archive" element
     */
    int sizeOfArtifactNotInArchiveArray();
    
    /**
     * Sets array of all "artifact-not-in-archive" element
     */
    void setArtifactNotInArchiveArray(com.bradetec.sonicxq.ArtifactsNotFoundType[] artifactNotInArchiveArray);
    
    /**
     * Sets ith "artifact-not-in-archive" element
     */
    void setArtifactNotInArchiveArray(int i, com.bradetec.sonicxq.ArtifactsNotFoundType artifactNotInArchive);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "artifact-not-in-archive" element
     */
    com.bradetec.sonicxq.ArtifactsNotFoundType insertNewArtifactNotInArchive(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "artifact-not-in-archive" element
     */
    com.bradetec.sonicxq.ArtifactsNotFoundType addNewArtifactNotInArchive();
    
    /**
     * Removes the ith "artifact-not-in-archive" element
     */
    void removeArtifactNotInArchive(int i);
    
    /**
     * A factory class with static methods for creating and parsing XML instances.
     */
    public static final class Factory
    {
        /**
         * Creates an empty instance that is not attached to any document. Elements are added
         * afterwards through the list methods, for example with addNewArtifactNotInArchive.
         */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType newInstance() {
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given options control how the instance is created;
         * a null here behaves like the no-argument form.
         */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as an instance of this type, through the context type loader
          // of the current thread. Malformed XML, or XML that does not fit this type, surfaces as
          // XmlException.
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file. I/O failures are reported as IOException, kept apart from
          // XmlException for bad content.
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL before parsing, so network or access failures surface as
          // IOException.
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is consumed by the parse; this method does not close it, so the caller
          // still owns it.
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The Reader form skips byte decoding, so any encoding declared inside the XML has no
          // effect on how characters are read.
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parsing starts at the reader's current position, so the caller must place the reader
          // where this type's content begins.
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, null );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds a new XmlBeans instance from the given DOM node. Later changes to the instance
          // do not write back to the node.
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This overload is kept only for the deprecated XMLInputStream API. The stream forms in
          // java.io or javax.xml.stream do the same job.
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ArtifactsNotInArchiveType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ArtifactsNotInArchiveType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the input so that events are checked against this type as they are read, instead
          // of parsing into an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactsNotInArchiveType.type, options );
        }
        
        /**
         * All members of this class are static, so the private constructor only blocks
         * instantiation.
         */
        private Factory() { } // No instance of this class allowed
    }
}
