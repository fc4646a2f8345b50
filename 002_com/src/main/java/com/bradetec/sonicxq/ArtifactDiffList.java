/*
 * Defines the XMLBeans binding for a diff-list XML type. The object carries three string
 * attributes (source, target and date) and one diffs child element of type DiffType. The static
 * type field resolves the schema type once, from the same type system the other bindings in this
 * package use. Each static Factory method passes that type to the context type loader, which
 * creates an empty instance or parses one from text, a file, a URL, a stream, a reader, a StAX
 * reader or a DOM node. After creation, callers fill or read the attributes and reach the DiffType
 * child through getDiffs, setDiffs or addNewDiffs.
 */
package com.bradetec.sonicxq;

/**
 * Each attribute has two pairs of accessors. The getX and setX pair works on plain Java strings,
 * and the xgetX and xsetX pair works on the typed XmlString value. No isSet or unset method is
 * declared for source, target, date or diffs, so through this interface a caller can overwrite
 * these members but cannot test for them or remove them. The date attribute is exposed as a
 * string, not a date type, so any formatting is left to the caller.
 */
public interface ArtifactDiffList extends org.apache.xmlbeans.XmlObject
{
    /**
     * Uses the same type-system name as AdvancedClassLoading and ArtifactImpactListType, reached
     * through this interface's class loader. Only the handle differs, and it picks this particular
     * type out of the shared system. The lookup runs once when the interface is initialized.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ArtifactDiffList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("artifactdifflist95b0type");
    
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
     * Gets the "diffs" element
     */
    com.bradetec.sonicxq.DiffType getDiffs();
    
    /**
     * Sets the "diffs" element
     */
    void setDiffs(com.bradetec.sonicxq.DiffType diffs);
    
    /**
     * Appends and returns a new empty "diffs" element
     */
    com.bradetec.sonicxq.DiffType addNewDiffs();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new, empty diff list with none of its attributes or its diffs child filled in.
         * The null argument means default options.
         */
        public static com.bradetec.sonicxq.ArtifactDiffList newInstance() {
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactDiffList.type, null ); }
        
        /**
         * Creates an empty diff list, as above, but the caller's options go to the loader.
         */
        public static com.bradetec.sonicxq.ArtifactDiffList newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ArtifactDiffList.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ArtifactDiffList parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses an XML string into a diff list. A syntax error throws XmlException, and a
          // result that does not implement ArtifactDiffList fails the cast with
          // ClassCastException.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactDiffList.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Parses a string the same way, with the given options applied to this call alone.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ArtifactDiffList.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ArtifactDiffList parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads and parses the file. File-system problems raise IOException, and XML problems
          // raise XmlException.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactDiffList.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a file, honouring the supplied options.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ArtifactDiffList.type, options ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Retrieves the document at the URL and parses it, so network or read errors appear as
          // IOException.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactDiffList.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a URL using the options given.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ArtifactDiffList.type, options ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Consumes bytes from the stream, beginning wherever the stream is currently positioned.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactDiffList.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses a byte stream with options forwarded to the loader.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ArtifactDiffList.type, options ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters through the reader, so decoding from bytes has already been decided
          // by the reader itself.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactDiffList.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a reader using caller options.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ArtifactDiffList.type, options ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses starting at the StAX reader's current event. Only XmlException is declared
          // here.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactDiffList.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader, passing the options along.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ArtifactDiffList.type, options ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Turns an existing DOM node into a diff list without parsing any text.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactDiffList.type, null ); }
        
        public static com.bradetec.sonicxq.ArtifactDiffList parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Converts a DOM node using the supplied options.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ArtifactDiffList.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ArtifactDiffList parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // A deprecated overload for the legacy XMLBeans XMLInputStream. The StAX XMLStreamReader
          // overload above offers the same streaming input.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactDiffList.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ArtifactDiffList parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the legacy stream, as above, with options.
          return (com.bradetec.sonicxq.ArtifactDiffList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ArtifactDiffList.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the legacy stream so that its events are validated against this type as they are
          // read. The result is a stream, not an ArtifactDiffList.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactDiffList.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Builds the validating wrapper, as above, with the options passed through.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ArtifactDiffList.type, options ); }
        
        /**
         * The private constructor blocks instantiation, so Factory is reached only through its
         * static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
