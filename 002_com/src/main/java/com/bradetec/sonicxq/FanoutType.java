package com.bradetec.sonicxq;

/**
 * An XML fanout type.
 * 
 * This is a complex type.
 */
public interface FanoutType extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is looked up once, when this interface is first initialized, through the
     * class loader that loaded FanoutType. The system name and the handle must match the schema
     * resources packaged beside this class, or the lookup cannot yield this type and every factory
     * method below depends on it. Name and description may be absent, which is why each has isSet
     * and unset methods. Path elements form an ordered list indexed from zero.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(FanoutType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("fanouttype9770type");
    
    /**
     * Gets a list of all "path" elements
     */
    java.util.List<com.bradetec.sonicxq.FanoutType.Path> getPathList();
    
    /**
     * Gets array of all "path" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.FanoutType.Path[] getPathArray();
    
    /**
     * Gets ith "path" element
     */
    com.bradetec.sonicxq.FanoutType.Path getPathArray(int i);
    
    /**
     * Returns number of "path" element
     */
    int sizeOfPathArray();
    
    /**
     * Sets array of all "path" element
     */
    void setPathArray(com.bradetec.sonicxq.FanoutType.Path[] pathArray);
    
    /**
     * Sets ith "path" element
     */
    void setPathArray(int i, com.bradetec.sonicxq.FanoutType.Path path);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "path" element
     */
    com.bradetec.sonicxq.FanoutType.Path insertNewPath(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "path" element
     */
    com.bradetec.sonicxq.FanoutType.Path addNewPath();
    
    /**
     * Removes the ith "path" element
     */
    void removePath(int i);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" attribute
     */
    boolean isSetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Unsets the "name" attribute
     */
    void unsetName();
    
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
     * An XML path element type.
     * 
     * This is a complex type.
     */
    public static interface Path extends com.bradetec.sonicxq.ItineraryType
    {
        /**
         * Path extends ItineraryType, so each path element is also an itinerary; here it adds only
         * its own optional name attribute. Its handle comes from the same schema system as
         * FanoutType, so both lookups must stay in step with the packaged resources.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Path.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("pathfc4felemtype");
        
        /**
         * Gets the "name" attribute
         */
        java.lang.String getName();
        
        /**
         * Gets (as xml) the "name" attribute
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /**
         * True if has "name" attribute
         */
        boolean isSetName();
        
        /**
         * Sets the "name" attribute
         */
        void setName(java.lang.String name);
        
        /**
         * Sets (as xml) the "name" attribute
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /**
         * Unsets the "name" attribute
         */
        void unsetName();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates an empty path that belongs to no fanout, through the thread's context type
             * loader rather than the loader used for the type field. Passing null options selects
             * the defaults. Use addNewPath or insertNewPath to create a path already placed inside
             * a fanout.
             */
            public static com.bradetec.sonicxq.FanoutType.Path newInstance() {
              return (com.bradetec.sonicxq.FanoutType.Path) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.FanoutType.Path.type, null );
            }
            
            /**
             * Same as the no-argument form, with caller options; a null argument behaves exactly
             * like that form.
             */
            public static com.bradetec.sonicxq.FanoutType.Path newInstance( org.apache.xmlbeans.XmlOptions options ) {
              return (com.bradetec.sonicxq.FanoutType.Path) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.FanoutType.Path.type, options );
            }
            
            /**
             * The private constructor keeps this factory static-only.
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
         * Creates an empty fanout, with no path elements and no name or description, using default
         * options.
         */
        public static com.bradetec.sonicxq.FanoutType newInstance() {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.FanoutType.type, null );
        }
        
        public static com.bradetec.sonicxq.FanoutType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.FanoutType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.FanoutType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as a fanout; malformed content raises XmlException. Each
          // single-argument overload passes null options, and its two-argument partner passes the
          // caller's options through unchanged.
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.FanoutType.type, null );
        }
        
        public static com.bradetec.sonicxq.FanoutType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.FanoutType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.FanoutType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reading a file or URL can fail with IOException, which is kept apart from XmlException
          // for bad content.
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.FanoutType.type, null );
        }
        
        public static com.bradetec.sonicxq.FanoutType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.FanoutType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.FanoutType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.FanoutType.type, null );
        }
        
        public static com.bradetec.sonicxq.FanoutType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.FanoutType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.FanoutType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // With an InputStream the parser decodes the bytes itself, so the encoding in the XML
          // declaration applies. A Reader already supplies characters, so that declaration does
          // not pick the decoding.
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.FanoutType.type, null );
        }
        
        public static com.bradetec.sonicxq.FanoutType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.FanoutType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.FanoutType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.FanoutType.type, null );
        }
        
        public static com.bradetec.sonicxq.FanoutType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.FanoutType.type, options );
        }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.FanoutType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // The XMLStreamReader and DOM Node overloads declare only XmlException, since the source
          // is already open or already in memory.
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.FanoutType.type, null );
        }
        
        public static com.bradetec.sonicxq.FanoutType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.FanoutType.type, options );
        }
        
        /** @param node a Node from which to load an xml document */
        public static com.bradetec.sonicxq.FanoutType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.FanoutType.type, null );
        }
        
        public static com.bradetec.sonicxq.FanoutType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.FanoutType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.FanoutType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // These overloads use the older XMLInputStream API and can also raise
          // XMLStreamException; the XMLStreamReader overloads above cover the same use.
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.FanoutType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.FanoutType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.FanoutType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.FanoutType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream whose events are checked against the fanout type as they are
          // read; no FanoutType object is built here.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.FanoutType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.FanoutType.type, options );
        }
        
        /**
         * No instances: every member of this factory is static.
         */
        private Factory() { } // No instance of this class allowed
    }
}
