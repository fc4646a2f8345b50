/*
 * Holds one diff result as an XML object bound to a schema type, with four optional child
 * elements: verbose differences, terse differences, and artifacts present in source and in target.
 * Each child has the same five accessors (get, isSet, set, addNew and unset). Callers test
 * presence before reading, then either attach an existing object or grow an empty one in place.
 * The nested Factory is the only shown way to obtain instances. Each of its methods forwards to
 * the XMLBeans context type loader with the static type handle and casts the returned XmlObject to
 * DiffType; overloads without options pass null so the loader's defaults apply.
 */
package com.bradetec.sonicxq;

/**
 * The interface carries no state of its own; the object behind it comes from the XMLBeans type
 * loader. Each Factory method reads DiffType.type, so the first Factory call resolves the handle
 * against the class loader that loaded this interface.
 */
public interface DiffType extends org.apache.xmlbeans.XmlObject  {
    /**
     * The schema type of this interface, resolved from the compiled type system
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType) org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader( DiffType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "difftype6d5atype" );

    /**
     * The verbose child is optional. Call isSetArtifactDiffsVerbose first to tell an absent child
     * from a present one, rather than relying on what this getter yields when nothing is set.
     */
    public com.bradetec.sonicxq.DiffVerboseType getArtifactDiffsVerbose();

    /**
     * True if has "ArtifactDiffsVerbose" element
     * @return true if exist; false otherwise
     */
    public boolean isSetArtifactDiffsVerbose();

    /**
     * Sets the "ArtifactDiffsVerbose" element
     */
    public void setArtifactDiffsVerbose(com.bradetec.sonicxq.DiffVerboseType artifactDiffsVerbose);

    /**
     * Appends and returns a new empty "ArtifactDiffsVerbose" element
     */
    public com.bradetec.sonicxq.DiffVerboseType addNewArtifactDiffsVerbose();

    /**
     * Unsets the "ArtifactDiffsVerbose" element
     */
    public void unsetArtifactDiffsVerbose();

    /**
     * Gets the "ArtifactDiffsTerse" element
     */
    public com.bradetec.sonicxq.DiffTerseType getArtifactDiffsTerse();

    /**
     * True if has "ArtifactDiffsTerse" element
     * @return true if exist; false otherwise
     */
    public boolean isSetArtifactDiffsTerse();

    /**
     * Sets the "ArtifactDiffsTerse" element
     */
    public void setArtifactDiffsTerse(com.bradetec.sonicxq.DiffTerseType artifactDiffsTerse);

    /**
     * Appends and returns a new empty "ArtifactDiffsTerse" element
     */
    public com.bradetec.sonicxq.DiffTerseType addNewArtifactDiffsTerse();

    /**
     * Unsets the "ArtifactDiffsTerse" element
     */
    public void unsetArtifactDiffsTerse();

    /**
     * Gets the "ArtifactsInSource" element
     */
    public com.bradetec.sonicxq.DiffArtifactsMissingType getArtifactsInSource();

    /**
     * True if has "ArtifactsInSource" element
     * @return true if exist; false otherwise
     */
    public boolean isSetArtifactsInSource();

    /**
     * Sets the "ArtifactsInSource" element
     */
    public void setArtifactsInSource(com.bradetec.sonicxq.DiffArtifactsMissingType artifactsInSource);

    /**
     * Appends and returns a new empty "ArtifactsInSource" element
     */
    public com.bradetec.sonicxq.DiffArtifactsMissingType addNewArtifactsInSource();

    /**
     * Unsets the "ArtifactsInSource" element
     */
    public void unsetArtifactsInSource();

    /**
     * Gets the "ArtifactsInTarget" element
     */
    public com.bradetec.sonicxq.DiffArtifactsMissingType getArtifactsInTarget();

    /**
     * True if has "ArtifactsInTarget" element
     * @return true if exist; false otherwise
     */
    public boolean isSetArtifactsInTarget();

    /**
     * Sets the "ArtifactsInTarget" element
     */
    public void setArtifactsInTarget(com.bradetec.sonicxq.DiffArtifactsMissingType artifactsInTarget);

    /**
     * Appends and returns a new empty "ArtifactsInTarget" element
     */
    public com.bradetec.sonicxq.DiffArtifactsMissingType addNewArtifactsInTarget();

    /**
     * Unsets the "ArtifactsInTarget" element
     */
    public void unsetArtifactsInTarget();

    /**
 * A factory class with static methods for creating instances
 * of this type.
 */

    public static final class Factory {
        /**
         * Creates an empty DiffType with no children, so all four isSet checks start out false.
         * The null options argument makes the loader use its default settings.
         */
        public static com.bradetec.sonicxq.DiffType newInstance() {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffType.type, null );
        }
        
        /**
         * Same as the no-argument form, but forwards the caller's XmlOptions to the loader
         * unchanged instead of null.
         */
        public static com.bradetec.sonicxq.DiffType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffType.type, options );
        }
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DiffType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Parses XML text as this schema type; content the loader cannot parse is reported
          // through XmlException. Null options mean default parsing settings.
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffType.type, null );
        }
        
        /**
         * Options variant of the string parse. Settings given here apply only to this one parse
         * call.
         */
        public static com.bradetec.sonicxq.DiffType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.DiffType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading from a file adds IOException for failures while reading, on top of
          // XmlException for content the loader rejects.
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffType.type, null );
        }
        
        /**
         * Options variant of the file parse. Both exception types are declared as in the
         * one-argument form.
         */
        public static com.bradetec.sonicxq.DiffType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffType.type, options );
        }
        
        /**
         * The loader fetches the URL content itself, so failures while retrieving it also arrive
         * as IOException.
         */
        public static com.bradetec.sonicxq.DiffType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffType.type, options );
        }
        
        /**
         * This method itself contains no close call. Any closing of the stream beyond what the
         * loader does is left to the caller.
         */
        public static com.bradetec.sonicxq.DiffType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffType.type, null );
        }
        
        /**
         * Options variant of the stream parse, with the same exception behaviour and the same
         * stream handling.
         */
        public static com.bradetec.sonicxq.DiffType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffType.type, options );
        }
        
        /**
         * A Reader supplies characters that are already decoded, so the character encoding is
         * whatever the caller's Reader applied.
         */
        public static com.bradetec.sonicxq.DiffType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffType.type, options );
        }
        
        /**
         * The StAX form declares only XmlException, unlike the File, URL, stream and Reader forms,
         * which also declare IOException.
         */
        public static com.bradetec.sonicxq.DiffType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffType.type, null );
        }
        
        /**
         * Options variant of the StAX parse. It declares XmlException only, like the one-argument
         * form.
         */
        public static com.bradetec.sonicxq.DiffType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffType.type, options );
        }
        
        /**
         * Builds the object from an existing DOM node rather than raw input. Like the StAX form,
         * only XmlException is declared.
         */
        public static com.bradetec.sonicxq.DiffType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated form taking the legacy XMLBeans input stream. It declares
          // XMLStreamException in addition to XmlException.
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options variant of the deprecated stream parse, with the same two declared exceptions.
          return (com.bradetec.sonicxq.DiffType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped XMLInputStream that checks events against DiffType's schema type as
          // they are read. No DiffType object is built here.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Options variant of the validating wrapper. The caller's options are forwarded to the
          // loader instead of null.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
