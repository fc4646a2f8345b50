package com.bradetec.sonicxq;

import java.util.List;

/**
 * An XML RuntimeParamsType.
 *
 * This is a complex type.
 */
public interface RuntimeParamsType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when this interface is initialised, through this interface's own class
     * loader; StringParam and XmlParam below use the same type-system name, so all three come from
     * one schema type system. Both child lists keep document order and use zero-based indexes from
     * 0 to sizeOf...Array() minus one. insertNew at i shifts later elements up: with three
     * StringParam elements, insertNewStringParam(1) puts the new one at 1 and moves the former 1
     * and 2 to 2 and 3, and removeStringParam(1) shifts them back down. The two lists are indexed
     * separately, so StringParam index 0 and XmlParam index 0 are unrelated. The array getters are
     * deprecated in favour of the List getters.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RuntimeParamsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("runtimeparamstyped361type");
    
    /**
     * Gets a List of "StringParam" elements
     */
    List<com.bradetec.sonicxq.RuntimeParamsType.StringParam> getStringParamList();
    
    /**
     * Gets array of all "StringParam" elements
     */
    @Deprecated
    com.bradetec.sonicxq.RuntimeParamsType.StringParam[] getStringParamArray();
    
    /**
     * Gets ith "StringParam" element
     */
    com.bradetec.sonicxq.RuntimeParamsType.StringParam getStringParamArray(int i);
    
    /**
     * Returns number of "StringParam" element
     */
    int sizeOfStringParamArray();
    
    /**
     * Sets array of all "StringParam" element
     */
    void setStringParamArray(com.bradetec.sonicxq.RuntimeParamsType.StringParam[] stringParamArray);
    
    /**
     * Sets ith "StringParam" element
     */
    void setStringParamArray(int i, com.bradetec.sonicxq.RuntimeParamsType.StringParam stringParam);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "StringParam" element
     */
    com.bradetec.sonicxq.RuntimeParamsType.StringParam insertNewStringParam(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "StringParam" element
     */
    com.bradetec.sonicxq.RuntimeParamsType.StringParam addNewStringParam();
    
    /**
     * Removes the ith "StringParam" element
     */
    void removeStringParam(int i);
    
    /**
     * Gets a List of "XmlParam" elements
     */
    List<com.bradetec.sonicxq.RuntimeParamsType.XmlParam> getXmlParamList();
    
    /**
     * Gets array of all "XmlParam" elements
     */
    @Deprecated
    com.bradetec.sonicxq.RuntimeParamsType.XmlParam[] getXmlParamArray();
    
    /**
     * Gets ith "XmlParam" element
     */
    com.bradetec.sonicxq.RuntimeParamsType.XmlParam getXmlParamArray(int i);
    
    /**
     * Returns number of "XmlParam" element
     */
    int sizeOfXmlParamArray();
    
    /**
     * Sets array of all "XmlParam" element
     */
    void setXmlParamArray(com.bradetec.sonicxq.RuntimeParamsType.XmlParam[] xmlParamArray);
    
    /**
     * Sets ith "XmlParam" element
     */
    void setXmlParamArray(int i, com.bradetec.sonicxq.RuntimeParamsType.XmlParam xmlParam);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "XmlParam" element
     */
    com.bradetec.sonicxq.RuntimeParamsType.XmlParam insertNewXmlParam(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "XmlParam" element
     */
    com.bradetec.sonicxq.RuntimeParamsType.XmlParam addNewXmlParam();
    
    /**
     * Removes the ith "XmlParam" element
     */
    void removeXmlParam(int i);
    
    /**
     * An XML StringParam.
     *
     * This is a complex type.
     */
    public interface StringParam extends org.apache.xmlbeans.XmlObject
    {
        /**
         * A StringParam has get, xget, set and xset for name but no isSet or unset, so name is
         * treated as always present. getName gives the plain Java string, while xgetName gives the
         * XmlString node itself for callers that need schema-typed access.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(StringParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("stringparamc2c9elemtype");
        
        /**
         * Gets the "name" value
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" value
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * Sets the "name" value
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" value
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.bradetec.sonicxq.RuntimeParamsType.StringParam newInstance() {
              // A null options argument selects the default XmlOptions. The new StringParam is
              // empty until its name is set.
              return (com.bradetec.sonicxq.RuntimeParamsType.StringParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RuntimeParamsType.StringParam.type, null );
            }
            
            public static com.bradetec.sonicxq.RuntimeParamsType.StringParam newInstance( org.apache.xmlbeans.XmlOptions options ) {
              return (com.bradetec.sonicxq.RuntimeParamsType.StringParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RuntimeParamsType.StringParam.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * An XML XmlParam.
     *
     * This is a complex type.
     */
    public interface XmlParam extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Same name accessors as StringParam, but a separate type, so an XmlParam cannot stand in
         * for a StringParam in either list.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(XmlParam.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("xmlparamedb3elemtype");
        
        /**
         * Gets the "name" value
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" value
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * Sets the "name" value
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" value
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            public static com.bradetec.sonicxq.RuntimeParamsType.XmlParam newInstance() {
              // As for StringParam, null options means defaults and the new element starts without
              // a name.
              return (com.bradetec.sonicxq.RuntimeParamsType.XmlParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RuntimeParamsType.XmlParam.type, null );
            }
            
            public static com.bradetec.sonicxq.RuntimeParamsType.XmlParam newInstance( org.apache.xmlbeans.XmlOptions options ) {
              return (com.bradetec.sonicxq.RuntimeParamsType.XmlParam) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RuntimeParamsType.XmlParam.type, options );
            }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.bradetec.sonicxq.RuntimeParamsType newInstance() {
          // Creation and parsing go through the current thread's context class loader, whereas
          // type was resolved through this interface's own loader. When the two loaders differ,
          // both must reach the same schema classes or the cast can fail.
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RuntimeParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RuntimeParamsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.RuntimeParamsType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing checks that the text is well-formed XML and builds the tree as this type.
          // Schema validity is checked only by calling validate() on the result. Malformed input
          // raises XmlException.
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.RuntimeParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.RuntimeParamsType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.RuntimeParamsType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The File, URL, InputStream and Reader forms can also fail with IOException while the
          // source is being read.
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.RuntimeParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.RuntimeParamsType.type, options );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.RuntimeParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.RuntimeParamsType.type, options );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.RuntimeParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.RuntimeParamsType.type, options );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.RuntimeParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.RuntimeParamsType.type, options );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // The StAX and DOM forms read from a reader or node the caller already holds, so they
          // declare only XmlException.
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.RuntimeParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.RuntimeParamsType.type, options );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.RuntimeParamsType.type, null );
        }
        
        public static com.bradetec.sonicxq.RuntimeParamsType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.RuntimeParamsType.type, options );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated.
         */
        @Deprecated
        public static com.bradetec.sonicxq.RuntimeParamsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.RuntimeParamsType.type, null );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated.
         */
        @Deprecated
        public static com.bradetec.sonicxq.RuntimeParamsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.RuntimeParamsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.RuntimeParamsType.type, options );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated.
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks events against this type as they are read, instead of
          // building an object tree. It exists only for the deprecated XMLInputStream API.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.RuntimeParamsType.type, null );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} is deprecated.
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.RuntimeParamsType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
