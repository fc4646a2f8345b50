package com.bradetec.sonicxq;

/**
 * Holds a list of "cache" elements.
 */
public interface CachingType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up through this interface's own class loader, so the compiled schema type system has
     * to be on that loader's path or class initialisation fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(CachingType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("cachingtype0462type");
    
    /**
     * Gets a list of all "cache" elements
     */
    java.util.List<com.bradetec.sonicxq.CachingType.Cache> getCacheList();
    
    /**
     * Gets array of all "cache" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.CachingType.Cache[] getCacheArray();
    
    /**
     * Gets ith "cache" element
     */
    com.bradetec.sonicxq.CachingType.Cache getCacheArray(int i);
    
    /**
     * Returns number of "cache" element
     */
    int sizeOfCacheArray();
    
    /**
     * Sets array of all "cache" element
     */
    void setCacheArray(com.bradetec.sonicxq.CachingType.Cache[] cacheArray);
    
    /**
     * Sets ith "cache" element
     */
    void setCacheArray(int i, com.bradetec.sonicxq.CachingType.Cache cache);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "cache" element
     */
    com.bradetec.sonicxq.CachingType.Cache insertNewCache(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "cache" element
     */
    com.bradetec.sonicxq.CachingType.Cache addNewCache();
    
    /**
     * Removes the ith "cache" element
     */
    void removeCache(int i);
    
    /**
     * The "cache" element type.
     */
    public interface Cache extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Nested element type resolved from the same type system as its parent, so both must come
         * from one compiled schema.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Cache.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("cache19d0elemtype");
        
        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" attribute
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /**
         * Gets the "key" attribute
         */
        java.lang.String getKey();
        
        /**
         * Gets (as xml) the "key" attribute
         */
        org.apache.xmlbeans.XmlString xgetKey();
        
        /**
         * Sets the "key" attribute
         */
        void setKey(java.lang.String key);
        
        /**
         * Sets (as xml) the "key" attribute
         */
        void xsetKey(org.apache.xmlbeans.XmlString key);
        
        /**
         * Gets the "context" attribute
         */
        com.bradetec.sonicxq.CacheContextType.Enum getContext();
        
        /**
         * Gets (as xml) the "context" attribute
         */
        com.bradetec.sonicxq.CacheContextType xgetContext();
        
        /**
         * Sets the "context" attribute
         */
        void setContext(com.bradetec.sonicxq.CacheContextType.Enum context);
        
        /**
         * Sets (as xml) the "context" attribute
         */
        void xsetContext(com.bradetec.sonicxq.CacheContextType context);
        
        /**
         * Gets the "keyId" attribute
         */
        java.lang.String getKeyId();
        
        /**
         * Gets (as xml) the "keyId" attribute
         */
        org.apache.xmlbeans.XmlString xgetKeyId();
        
        /**
         * True if has "keyId" attribute
         */
        boolean isSetKeyId();
        
        /**
         * Sets the "keyId" attribute
         */
        void setKeyId(java.lang.String keyId);
        
        /**
         * Sets (as xml) the "keyId" attribute
         */
        void xsetKeyId(org.apache.xmlbeans.XmlString keyId);
        
        /**
         * Unsets the "keyId" attribute
         */
        void unsetKeyId();
        
        /**
         * Gets the "description" attribute
         */
        java.lang.String getDescription();
        
        /**
         * Gets (as xml) the "description" attribute
         */
        org.apache.xmlbeans.XmlString xgetDescription();
        
        /**
         * True if has "description" attribute
         */
        boolean isSetDescription();
        
        /**
         * Sets the "description" attribute
         */
        void setDescription(java.lang.String description);
        
        /**
         * Sets (as xml) the "description" attribute
         */
        void xsetDescription(org.apache.xmlbeans.XmlString description);
        
        /**
         * Unsets the "description" attribute
         */
        void unsetDescription();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached cache element; it stays outside any CachingType until inserted
             * with setCacheArray.
             */
            public static com.bradetec.sonicxq.CachingType.Cache newInstance() {
              return (com.bradetec.sonicxq.CachingType.Cache) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.CachingType.Cache.type, null ); }
            
            /**
             * Same as the no-argument form but applies the given options to the new element.
             */
            public static com.bradetec.sonicxq.CachingType.Cache newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.bradetec.sonicxq.CachingType.Cache) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.CachingType.Cache.type, options ); }
            
            /**
             * Private constructor; the class holds only static helpers.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty caching element with no cache children; sizeOfCacheArray is 0 until one
         * is added.
         */
        public static com.bradetec.sonicxq.CachingType newInstance() {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.CachingType.type, null ); }
        
        /**
         * Same as the no-argument form but applies the given options to the new instance.
         */
        public static com.bradetec.sonicxq.CachingType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.CachingType.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.CachingType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the text as a caching element and throws XmlException on malformed input; the
          // cast assumes the loader returns this type.
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.CachingType.type, null ); }
        
        /**
         * Options passed here control how the text is parsed, for example whether it is validated.
         */
        public static com.bradetec.sonicxq.CachingType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.CachingType.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.CachingType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the file, so both read failures and XML errors can be thrown.
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.CachingType.type, null ); }
        
        public static com.bradetec.sonicxq.CachingType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.CachingType.type, options ); }
        
        /**
         * The document is fetched from the URL before parsing, so network or lookup failures
         * surface as IOException.
         */
        public static com.bradetec.sonicxq.CachingType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.CachingType.type, null ); }
        
        public static com.bradetec.sonicxq.CachingType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.CachingType.type, options ); }
        
        /**
         * Consumes the stream; the caller still owns it and is responsible for closing it.
         */
        public static com.bradetec.sonicxq.CachingType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.CachingType.type, null ); }
        
        public static com.bradetec.sonicxq.CachingType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.CachingType.type, options ); }
        
        /**
         * Character input, so no byte encoding is decided here; the reader has already decoded the
         * text.
         */
        public static com.bradetec.sonicxq.CachingType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.CachingType.type, null ); }
        
        public static com.bradetec.sonicxq.CachingType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.CachingType.type, options ); }
        
        /**
         * Reads from the stream reader's current position rather than rewinding it.
         */
        public static com.bradetec.sonicxq.CachingType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.CachingType.type, null ); }
        
        public static com.bradetec.sonicxq.CachingType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.CachingType.type, options ); }
        
        /**
         * Builds the caching element from an existing DOM node instead of reading text.
         */
        public static com.bradetec.sonicxq.CachingType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.CachingType.type, null ); }
        
        public static com.bradetec.sonicxq.CachingType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.CachingType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.CachingType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Older streaming input type kept only for compatibility.
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.CachingType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.CachingType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.CachingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.CachingType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so events are checked against this type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.CachingType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.CachingType.type, options ); }
        
        /**
         * Private constructor; the class holds only static helpers.
         */
        private Factory() { } // No instance of this class allowed
    }
}
