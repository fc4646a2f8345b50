package com.bradetec.sonicxq;

/**
 * Holds three independent repeating lists: XML, text and binary artifact diffs. Each list keeps
 * its own order and count, and the index arguments of one list never refer to another.
 */
public interface DiffVerboseType extends org.apache.xmlbeans.XmlObject  {
    /**
     * The schema type of this interface, resolved from the compiled type system
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( DiffVerboseType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "diffverbosetype0be0type" );

    /**
     * Gets a List of "XmlArtifactDiff" elements
     */
    public java.util.List<com.bradetec.sonicxq.DiffXmlArtifactType> getXmlArtifactDiffList();
    
    /**
     * Gets array of all "XmlArtifactDiff" elements
     * @deprecated
     */
    @Deprecated
    public com.bradetec.sonicxq.DiffXmlArtifactType[] getXmlArtifactDiffArray();
    
    /**
     * Gets ith "XmlArtifactDiff" element
     */
    public com.bradetec.sonicxq.DiffXmlArtifactType getXmlArtifactDiffArray(int i);
    
    /**
     * Returns number of "XmlArtifactDiff" element
     */
    public int sizeOfXmlArtifactDiffArray();
    
    /**
     * Sets array of all "XmlArtifactDiff" element
     */
    public void setXmlArtifactDiffArray(com.bradetec.sonicxq.DiffXmlArtifactType[] xmlArtifactDiffArray);
    
    /**
     * Sets ith "XmlArtifactDiff" element
     */
    public void setXmlArtifactDiffArray(int i, com.bradetec.sonicxq.DiffXmlArtifactType xmlArtifactDiff);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "XmlArtifactDiff" element
     */
    public com.bradetec.sonicxq.DiffXmlArtifactType insertNewXmlArtifactDiff(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "XmlArtifactDiff" element
     */
    public com.bradetec.sonicxq.DiffXmlArtifactType addNewXmlArtifactDiff();
    
    /**
     * Removes the ith "XmlArtifactDiff" element
     */
    public void removeXmlArtifactDiff(int i);
    
    /**
     * Gets a List of "TextArtifactDiff" elements
     */
    public java.util.List<com.bradetec.sonicxq.DiffTextArtifactType> getTextArtifactDiffList();
    
    /**
     * Gets array of all "TextArtifactDiff" elements
     * @deprecated
     */
    @Deprecated
    public com.bradetec.sonicxq.DiffTextArtifactType[] getTextArtifactDiffArray();
    
    /**
     * Gets ith "TextArtifactDiff" element
     */
    public com.bradetec.sonicxq.DiffTextArtifactType getTextArtifactDiffArray(int i);
    
    /**
     * Returns number of "TextArtifactDiff" element
     */
    public int sizeOfTextArtifactDiffArray();
    
    /**
     * Sets array of all "TextArtifactDiff" element
     */
    public void setTextArtifactDiffArray(com.bradetec.sonicxq.DiffTextArtifactType[] textArtifactDiffArray);
    
    /**
     * Sets ith "TextArtifactDiff" element
     */
    public void setTextArtifactDiffArray(int i, com.bradetec.sonicxq.DiffTextArtifactType textArtifactDiff);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "TextArtifactDiff" element
     */
    public com.bradetec.sonicxq.DiffTextArtifactType insertNewTextArtifactDiff(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "TextArtifactDiff" element
     */
    public com.bradetec.sonicxq.DiffTextArtifactType addNewTextArtifactDiff();
    
    /**
     * Removes the ith "TextArtifactDiff" element
     */
    public void removeTextArtifactDiff(int i);
    
    /**
     * Gets a List of "BinaryArtifactDiff" elements
     */
    public java.util.List<com.bradetec.sonicxq.DiffBinaryArtifactType> getBinaryArtifactDiffList();
    
    /**
     * Gets array of all "BinaryArtifactDiff" elements
     * @deprecated
     */
    @Deprecated
    public com.bradetec.sonicxq.DiffBinaryArtifactType[] getBinaryArtifactDiffArray();
    
    /**
     * Gets ith "BinaryArtifactDiff" element
     */
    public com.bradetec.sonicxq.DiffBinaryArtifactType getBinaryArtifactDiffArray(int i);
    
    /**
     * Returns number of "BinaryArtifactDiff" element
     */
    public int sizeOfBinaryArtifactDiffArray();
    
    /**
     * Sets array of all "BinaryArtifactDiff" element
     */
    public void setBinaryArtifactDiffArray(com.bradetec.sonicxq.DiffBinaryArtifactType[] binaryArtifactDiffArray);
    
    /**
     * Sets ith "BinaryArtifactDiff" element
     */
    public void setBinaryArtifactDiffArray(int i, com.bradetec.sonicxq.DiffBinaryArtifactType binaryArtifactDiff);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "BinaryArtifactDiff" element
     */
    public com.bradetec.sonicxq.DiffBinaryArtifactType insertNewBinaryArtifactDiff(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "BinaryArtifactDiff" element
     */
    public com.bradetec.sonicxq.DiffBinaryArtifactType addNewBinaryArtifactDiff();
    
    /**
     * Removes the ith "BinaryArtifactDiff" element
     */
    public void removeBinaryArtifactDiff(int i);
    
    /**
 * A factory class with static methods for creating instances
 * of this type.
 */

    public static final class Factory {
        /**
         * Creates an instance in which all three lists are empty and every sizeOf method returns
         * 0.
         */
        public static com.bradetec.sonicxq.DiffVerboseType newInstance() {
          // Resolved through the context type loader, so the compiled schema must be reachable
          // from the current thread's class loader.
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffVerboseType.type, null );
        }
        
        /**
         * A null options value behaves like the no-argument overload.
         */
        public static com.bradetec.sonicxq.DiffVerboseType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffVerboseType.type, options );
        }
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DiffVerboseType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Bad or non-matching XML is reported by XmlException, never by a null return. Schema
          // rules on the lists, such as counts, are not checked until validate() runs.
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffVerboseType.type, null );
        }
        
        /**
         * These options affect only this parse call and are not kept on the result.
         */
        public static com.bradetec.sonicxq.DiffVerboseType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffVerboseType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.DiffVerboseType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The file is read during the call. File errors are thrown as IOException and markup
          // errors as XmlException.
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffVerboseType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffVerboseType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffVerboseType.type, options );
        }
        
        /**
         * Reads from the URL. Connection or access failures are thrown as IOException.
         */
        public static com.bradetec.sonicxq.DiffVerboseType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffVerboseType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffVerboseType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffVerboseType.type, options );
        }
        
        /**
         * The stream is read to its end but not closed. The caller keeps ownership of it.
         */
        public static com.bradetec.sonicxq.DiffVerboseType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffVerboseType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffVerboseType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffVerboseType.type, options );
        }
        
        /**
         * As with the stream form, the caller closes the reader after the call.
         */
        public static com.bradetec.sonicxq.DiffVerboseType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffVerboseType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffVerboseType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffVerboseType.type, options );
        }
        
        /**
         * Parsing starts from the reader's current event, so the reader must sit at a document or
         * element start.
         */
        public static com.bradetec.sonicxq.DiffVerboseType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffVerboseType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffVerboseType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffVerboseType.type, options );
        }
        
        /**
         * Copies the DOM content into a new store. The result does not track later DOM edits.
         */
        public static com.bradetec.sonicxq.DiffVerboseType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffVerboseType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffVerboseType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffVerboseType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffVerboseType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept only for the old XMLBeans stream API. Prefer the XMLStreamReader form.
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffVerboseType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffVerboseType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.DiffVerboseType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffVerboseType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validation happens while the returned stream is consumed, not during this call.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffVerboseType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffVerboseType.type, options );
        }
        
        /**
         * The private constructor blocks instances of the factory.
         */
        private Factory() { } // No instance of this class allowed
    }
}
