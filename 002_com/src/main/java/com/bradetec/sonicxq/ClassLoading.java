/*
 * Describes an XML element that holds up to three optional class-loading settings: two children
 * typed as AdvancedClassLoading and one typed as BasicClassLoading. Each child follows the same
 * pattern: isSet reports presence, addNew creates a fresh empty child and returns it for filling,
 * set stores a given value and unset removes it. The type field ties the interface to a schema
 * type in the same type system that CacheContextType uses. Factory passes that type to the context
 * type loader for every create and parse call.
 */
package com.bradetec.sonicxq;

/**
 * Class loading settings for the service instance, the service type and the container.
 */
public interface ClassLoading extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once at interface initialization; because every Factory method passes it, instances
     * made or parsed through Factory are read as this schema type.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassLoading.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("classloading609ftype");
    
    /**
     * Gets the "serviceInstance" element
     */
    com.bradetec.sonicxq.AdvancedClassLoading getServiceInstance();
    
    /**
     * True if has "serviceInstance" element
     */
    boolean isSetServiceInstance();
    
    /**
     * Sets the "serviceInstance" element
     */
    void setServiceInstance(com.bradetec.sonicxq.AdvancedClassLoading serviceInstance);
    
    /**
     * Appends and returns a new empty "serviceInstance" element
     */
    com.bradetec.sonicxq.AdvancedClassLoading addNewServiceInstance();
    
    /**
     * Unsets the "serviceInstance" element
     */
    void unsetServiceInstance();
    
    /**
     * Gets the "serviceType" element
     */
    com.bradetec.sonicxq.AdvancedClassLoading getServiceType();
    
    /**
     * True if has "serviceType" element
     */
    boolean isSetServiceType();
    
    /**
     * Sets the "serviceType" element
     */
    void setServiceType(com.bradetec.sonicxq.AdvancedClassLoading serviceType);
    
    /**
     * Appends and returns a new empty "serviceType" element
     */
    com.bradetec.sonicxq.AdvancedClassLoading addNewServiceType();
    
    /**
     * Unsets the "serviceType" element
     */
    void unsetServiceType();
    
    /**
     * Gets the "xqContainer" element
     */
    com.bradetec.sonicxq.BasicClassLoading getXqContainer();
    
    /**
     * True if has "xqContainer" element
     */
    boolean isSetXqContainer();
    
    /**
     * Sets the "xqContainer" element
     */
    void setXqContainer(com.bradetec.sonicxq.BasicClassLoading xqContainer);
    
    /**
     * Appends and returns a new empty "xqContainer" element
     */
    com.bradetec.sonicxq.BasicClassLoading addNewXqContainer();
    
    /**
     * Unsets the "xqContainer" element
     */
    void unsetXqContainer();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a new empty ClassLoading instance with loader defaults; none of the three
         * children exists yet, so each isSet method returns false until a child is added or set.
         */
        public static com.bradetec.sonicxq.ClassLoading newInstance() {
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ClassLoading.type, null ); }
        
        /**
         * Same as above, but with caller-supplied options; passing null here gives the behaviour
         * of the no-argument form.
         */
        public static com.bradetec.sonicxq.ClassLoading newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ClassLoading.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ClassLoading parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses XML text held in a string; the one-argument form delegates with null options,
          // and malformed input raises XmlException.
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options given here reach the loader's parse unchanged and apply to this call only.
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ClassLoading.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ClassLoading parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads a file from disk; XmlException covers content problems and IOException covers
          // read failures.
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant with options, passed to the loader as given.
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ClassLoading.type, options ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches and parses the document at a URL, so network or access errors surface as
          // IOException.
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ClassLoading.type, options ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses bytes from an input stream, leaving character decoding to the parser.
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ClassLoading.type, options ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses from a Reader, whose characters are already decoded before the parser sees
          // them.
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ClassLoading.type, options ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Reads from a StAX stream reader; only XmlException is declared for this source.
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ClassLoading.type, options ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from an existing DOM node instead of from serialized text.
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ClassLoading.type, null ); }
        
        public static com.bradetec.sonicxq.ClassLoading parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ClassLoading.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ClassLoading parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated overloads for the older XMLBeans XMLInputStream interface, kept alongside
          // the StAX ones above.
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ClassLoading.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ClassLoading parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.ClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ClassLoading.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the given stream so that events read through it are checked against the
          // ClassLoading schema type.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ClassLoading.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapper, with caller-supplied options handed to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ClassLoading.type, options ); }
        
        /**
         * Private constructor keeps Factory from being instantiated; callers use only its static
         * methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
