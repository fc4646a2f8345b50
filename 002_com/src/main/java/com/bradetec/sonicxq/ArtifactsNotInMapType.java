package com.bradetec.sonicxq;

/**
 * XmlBeans type holding the "artifact-not-in-map" elements.
 */
public interface ArtifactsNotInMapType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface loads, from the same compiled type system as the other
     * types in this package. A missing or mismatched handle makes class initialisation fail.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ArtifactsNotInMapType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("artifactsnotinmaptype7fc8type");
    
    /**
     * Gets a List of "artifact-not-in-map" elements
     */
    java.util.List<com.bradetec.sonicxq.ArtifactsNotFoundType> getArtifactNotInMapList();
    
    /**
     * Gets array of all "artifact-not-in-map" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.ArtifactsNotFoundType[] getArtifactNotInMapArray();
    
    /**
     * Gets ith "artifact-not-in-map" element
     */
    com.bradetec.sonicxq.ArtifactsNotFoundType getArtifactNotInMapArray(int i);
    
    /**
     * Returns number of "artifact-not-in-map" element
     */
    int sizeOfArtifactNotInMapArray();
    
    /**
     * Sets array of all "artifact-not-in-map" element
     */
    void setArtifactNotInMapArray(com.bradetec.sonicxq.ArtifactsNotFoundType[] artifactNotInMapArray);
    
    /**
     * Sets ith "artifact-not-in-map" element
     */
    void setArtifactNotInMapArray(int i, com.bradetec.sonicxq.ArtifactsNotFoundType artifactNotInMap);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "artifact-not-in-map" element
     */
    com.bradetec.sonicxq.ArtifactsNotFoundType insertNewArtifactNotInMap(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "artifact-not-in-map" element
     */
    com.bradetec.sonicxq.ArtifactsNotFoundType addNewArtifactNotInMap();
    
    /**
     * Removes the ith "artifact-not-in-map" element
     */
    void removeArtifactNotInMap(int i);
    
    /**
     * A factory class with static methods for creating and parsing XML instances.
     */
    public static final class Factory
    {
        /**
         * Returns an empty, unattached instance. Entries for "artifact-not-in-map" are added
         * afterwards with addNewArtifactNotInMap or insertNewArtifactNotInMap.
         */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType newInstance() {
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactsNotInMapType.type, null );
        }
        
        /**
         * The options apply only to creating this instance; a null here gives the same result as
         * the no-argument form.
         */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactsNotInMapType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Uses the context type loader of the current thread. Content that is not well-formed,
          // or does not match this type, raises XmlException.
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactsNotInMapType.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactsNotInMapType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Failures to read the file raise IOException, and bad content raises XmlException, so
          // callers can handle the two apart.
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactsNotInMapType.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactsNotInMapType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetching the URL can fail before any parsing starts; that case is reported as
          // IOException.
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactsNotInMapType.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactsNotInMapType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is read to the end of the document and left open; closing it is the
          // caller's job.
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactsNotInMapType.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactsNotInMapType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters come already decoded from the Reader, so an encoding declared in the XML
          // prolog does not change how they are read.
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactsNotInMapType.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactsNotInMapType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parsing begins wherever the reader currently stands, so the caller must position it on
          // this type's content first.
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactsNotInMapType.type, null );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactsNotInMapType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // The result is a separate XmlBeans tree copied from the node; edits to it do not change
          // the source DOM.
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactsNotInMapType.type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactsNotInMapType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Only for callers still using the deprecated XMLInputStream API; new code should use
          // the java.io or StAX overloads.
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactsNotInMapType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ArtifactsNotInMapType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ArtifactsNotInMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactsNotInMapType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks events against this type while they are read, rather than
          // building an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactsNotInMapType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactsNotInMapType.type, options );
        }
        
        /**
         * This class only holds static methods, so instances are not allowed.
         */
        private Factory() { } // No instance of this class allowed
    }
}
