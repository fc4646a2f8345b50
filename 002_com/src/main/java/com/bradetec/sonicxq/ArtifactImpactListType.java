/*
 * Defines the XMLBeans binding for an impact-list XML type. The object has four string attributes
 * (source, target, date and output) and three child elements: changes, of type DiffType, plus
 * addedDependencies and deletedDependencies, both of type DependencyListType. The static type
 * field resolves the schema type once from the same type system used by ArtifactDiffList and
 * AdvancedClassLoading. Each static Factory method hands that type to the context type loader to
 * create an empty instance or parse one from a string, file, URL, byte stream, reader, StAX reader
 * or DOM node. Callers then set the attributes as strings or XmlString values, and fill the three
 * children with the addNew methods or replace them through the setters.
 */
package com.bradetec.sonicxq;

/**
 * Of all the members here, only output has isSet and unset methods, so it is the only one a caller
 * can test for presence or remove. The other attributes and all three child elements can only be
 * read, replaced or added. The changes element uses the same DiffType as the diffs element of
 * ArtifactDiffList, so a DiffType from one can be passed to the setter of the other. The added and
 * deleted dependency lists share DependencyListType and differ only in which element they occupy.
 */
public interface ArtifactImpactListType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolves this type by its handle within the shared type system, using this interface's class
     * loader. This happens once, at interface initialization, and every Factory method below
     * reuses the result.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ArtifactImpactListType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("artifactimpactlisttype6b8btype");
    
    /**
     * Gets the "source" attribute
     */
    java.lang.String getSource();
    
    /**
     * Gets (as xml) the "source" attribute
     */
    org.apache.xmlbeans.XmlString xgetSource();
    
    /**
     * Sets the "source" attribute
     */
    void setSource(java.lang.String source);
    
    /**
     * Sets (as xml) the "source" attribute
     */
    void xsetSource(org.apache.xmlbeans.XmlString source);
    
    /**
     * Gets the "target" attribute
     */
    java.lang.String getTarget();
    
    /**
     * Gets (as xml) the "target" attribute
     */
    org.apache.xmlbeans.XmlString xgetTarget();
    
    /**
     * Sets the "target" attribute
     */
    void setTarget(java.lang.String target);
    
    /**
     * Sets (as xml) the "target" attribute
     */
    void xsetTarget(org.apache.xmlbeans.XmlString target);
    
    /**
     * Gets the "output" attribute
     */
    java.lang.String getOutput();
    
    /**
     * Gets (as xml) the "output" attribute
     */
    org.apache.xmlbeans.XmlString xgetOutput();
    
    /**
     * True if has "output" attribute
     */
    boolean isSetOutput();
    
    /**
     * Sets the "output" attribute
     */
    void setOutput(java.lang.String output);
    
    /**
     * Sets (as xml) the "output" attribute
     */
    void xsetOutput(org.apache.xmlbeans.XmlString output);
    
    /**
     * Unsets the "output" attribute
     */
    void unsetOutput();
    
    /**
     * Gets the "date" attribute
     */
    java.lang.String getDate();
    
    /**
     * Gets (as xml) the "date" attribute
     */
    org.apache.xmlbeans.XmlString xgetDate();
    
    /**
     * Sets the "date" attribute
     */
    void setDate(java.lang.String date);
    
    /**
     * Sets (as xml) the "date" attribute
     */
    void xsetDate(org.apache.xmlbeans.XmlString date);
    
    /**
     * Gets the "changes" element
     */
    com.bradetec.sonicxq.DiffType getChanges();
    
    /**
     * Sets the "changes" element
     */
    void setChanges(com.bradetec.sonicxq.DiffType changes);
    
    /**
     * Appends and returns a new empty "changes" element
     */
    com.bradetec.sonicxq.DiffType addNewChanges();
    
    /**
     * Gets the "addedDependencies" element
     */
    com.bradetec.sonicxq.DependencyListType getAddedDependencies();
    
    /**
     * Sets the "addedDependencies" element
     */
    void setAddedDependencies(com.bradetec.sonicxq.DependencyListType addedDependencies);
    
    /**
     * Appends and returns a new empty "addedDependencies" element
     */
    com.bradetec.sonicxq.DependencyListType addNewAddedDependencies();
    
    /**
     * Gets the "deletedDependencies" element
     */
    com.bradetec.sonicxq.DependencyListType getDeletedDependencies();
    
    /**
     * Sets the "deletedDependencies" element
     */
    void setDeletedDependencies(com.bradetec.sonicxq.DependencyListType deletedDependencies);
    
    /**
     * Appends and returns a new empty "deletedDependencies" element
     */
    com.bradetec.sonicxq.DependencyListType addNewDeletedDependencies();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Produces an empty impact list: no attributes are set, and none of the changes or
         * dependency children exist yet. The null argument selects default options.
         */
        public static com.bradetec.sonicxq.ArtifactImpactListType newInstance() {
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactImpactListType.type, null ); }
        
        /**
         * Creates an empty impact list, as above, but with the caller's XmlOptions in place of
         * null.
         */
        public static com.bradetec.sonicxq.ArtifactImpactListType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactImpactListType.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as an impact-list document. Malformed XML throws XmlException, and a
          // result of another type throws ClassCastException at the cast.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactImpactListType.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Parses a string, as above, with options that affect only this call.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactImpactListType.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file from disk and parses it. An unreadable or missing file gives
          // IOException rather than XmlException.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactImpactListType.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a file, forwarding the options.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactImpactListType.type, options ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Downloads or opens the URL's content and parses it. Failures while fetching appear as
          // IOException.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactImpactListType.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a URL using the supplied options.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactImpactListType.type, options ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes from the stream, starting at its current position. Bytes already consumed
          // by the caller are not seen.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactImpactListType.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses a byte stream with options passed to the loader.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactImpactListType.type, options ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a character reader, whose own decoding decides how the underlying bytes
          // were turned into text.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactImpactListType.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a reader, passing the options through.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactImpactListType.type, options ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds an impact list from the StAX reader's current event onward. Only XmlException
          // is declared.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactImpactListType.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader with the caller's options.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactImpactListType.type, options ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Creates an impact list from an existing DOM node, with no text parsing or decoding
          // step.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactImpactListType.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Converts a DOM node, applying the options given.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactImpactListType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // A deprecated overload that accepts the legacy XMLBeans XMLInputStream. The
          // XMLStreamReader overload provides the same streaming input through the standard API.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactImpactListType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ArtifactImpactListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the legacy stream, as above, but with options.
          return (com.bradetec.sonicxq.ArtifactImpactListType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactImpactListType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that wraps the given one and validates its events against this type.
          // It does not produce an ArtifactImpactListType.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactImpactListType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds the validating legacy wrapper, as above, with caller options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactImpactListType.type, options ); }
        
        /**
         * The private constructor prevents anyone from creating a Factory, which serves only as a
         * holder for the static creation and parse methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
