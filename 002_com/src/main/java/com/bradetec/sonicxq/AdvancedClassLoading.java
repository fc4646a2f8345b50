/*
 * Defines the XMLBeans binding for an advanced class-loading configuration. It is an XML object
 * type that extends BasicClassLoading and adds two child elements, selfFirst (holding any XML
 * content) and exclusionList (holding any simple value). Each of these elements has accessors to
 * get, set, add, test for and remove it. The static type field resolves the schema type once, when
 * the interface is initialized. Each static Factory method passes that same type to the XMLBeans
 * context type loader, which either builds an empty instance or parses one from a string, file,
 * URL, byte stream, reader, StAX reader or DOM node.
 */
package com.bradetec.sonicxq;

/**
 * <p>Advanced Java class loading configuration</p>
 */
public interface AdvancedClassLoading extends BasicClassLoading
{
    /**
     * Looks up this schema type by its handle inside the named type system, which is found through
     * this interface's own class loader. The lookup runs once during interface initialization, so
     * any failure here surfaces when the interface is first used. The resulting value is shared by
     * every Factory call below.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(AdvancedClassLoading.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("advancedclassloading58e1type");
    
    /**
     * Gets the "selfFirst" element
     */
    org.apache.xmlbeans.XmlObject getSelfFirst();
    
    /**
     * True if has "selfFirst" element
     */
    boolean isSetSelfFirst();
    
    /**
     * Sets the "selfFirst" element
     */
    void setSelfFirst(org.apache.xmlbeans.XmlObject selfFirst);
    
    /**
     * Appends and returns a new empty "selfFirst" element
     */
    org.apache.xmlbeans.XmlObject addNewSelfFirst();
    
    /**
     * Disconnect the "selfFirst" element
     */
    void unsetSelfFirst();
    
    /**
     * Gets the "exclusionList" element
     */
    org.apache.xmlbeans.XmlAnySimpleType getExclusionList();
    
    /**
     * True if has "exclusionList" element
     */
    boolean isSetExclusionList();
    
    /**
     * Sets the "exclusionList" element
     */
    void setExclusionList(org.apache.xmlbeans.XmlAnySimpleType exclusionList);
    
    /**
     * Appends and returns a new empty "exclusionList" element
     */
    org.apache.xmlbeans.XmlAnySimpleType addNewExclusionList();
    
    /**
     * Disconnect the "exclusionList" element
     */
    void unsetExclusionList();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance of this type that is not attached to any document. Passing
         * null options lets the loader use its defaults.
         */
        public static com.bradetec.sonicxq.AdvancedClassLoading newInstance() {
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.AdvancedClassLoading.type, null ); }
        
        /**
         * Does the same as the no-argument form, but hands the caller's XmlOptions to the loader
         * instead of null.
         */
        public static com.bradetec.sonicxq.AdvancedClassLoading newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.AdvancedClassLoading.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML against this type, and malformed input throws
          // XmlException. The cast throws ClassCastException if the loader returns an object that
          // does not implement this interface.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.AdvancedClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Parses a string like the form above, but the options are passed through unchanged and
          // apply to this parse only.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.AdvancedClassLoading.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it. A missing or unreadable file raises IOException, while
          // bad XML raises XmlException.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.AdvancedClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses a file using the caller's options in place of the defaults.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.AdvancedClassLoading.type, options ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and parses what it returns. Connection or read failures surface as
          // IOException.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.AdvancedClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a URL, forwarding the given options to the loader.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.AdvancedClassLoading.type, options ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes from the stream, starting at its current position.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.AdvancedClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses a byte stream using caller-supplied options.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.AdvancedClassLoading.type, options ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses characters from the reader, so the character encoding was already settled when
          // the reader was built.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.AdvancedClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a reader, passing the options through.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.AdvancedClassLoading.type, options ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader at its current event. Unlike the file, URL and stream forms,
          // only XmlException is declared.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.AdvancedClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Parses from a StAX reader with the given options.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.AdvancedClassLoading.type, options ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds an instance from an existing DOM node rather than raw text, so no byte or
          // character decoding takes place.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.AdvancedClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Parses from a DOM node, passing the options through.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.AdvancedClassLoading.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This overload accepts the legacy XMLBeans XMLInputStream and is marked deprecated. The
          // XMLStreamReader form above covers the same streaming case with the standard StAX API.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.AdvancedClassLoading.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.AdvancedClassLoading parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Does the same as the legacy-stream parse above, but forwards the options.
          return (com.bradetec.sonicxq.AdvancedClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.AdvancedClassLoading.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapping stream that checks events against this type as they pass through.
          // It returns no instance of this interface.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.AdvancedClassLoading.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Does the same as the validating wrapper above, but with caller-supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.AdvancedClassLoading.type, options ); }
        
        /**
         * The private constructor means Factory only holds static methods, and no Factory object
         * can be created.
         */
        private Factory() { } // No instance of this class allowed
    }
}
