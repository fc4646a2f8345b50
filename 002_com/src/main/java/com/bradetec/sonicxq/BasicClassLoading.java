package com.bradetec.sonicxq;

/**
 * XmlBeans type holding the "classpath-list" element.
 */
public interface BasicClassLoading extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface loads, through this interface's class loader. If the type
     * system cannot be found, class initialisation fails before any factory call runs.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BasicClassLoading.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("basicclassloading6f7btype");
    
    /**
     * Gets the "classpath-list" element
     */
    com.bradetec.sonicxq.BasicClassLoading.ClasspathList getClasspathList();
    
    /**
     * Sets the "classpath-list" element
     */
    void setClasspathList(com.bradetec.sonicxq.BasicClassLoading.ClasspathList classpathList);
    
    /**
     * Appends and returns a new empty "classpath-list" element
     */
    com.bradetec.sonicxq.BasicClassLoading.ClasspathList addNewClasspathList();
    
    /**
     * An XML <b>classpath-list</b> element.
     *
     * This is a complex type.
     */
    public interface ClasspathList extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The nested element type is resolved from the same type system as its outer type, under
         * its own handle.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClasspathList.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("classpathlist0a17elemtype");
        
        /**
         * Gets a List of "classpath" elements
         */
        java.util.List<org.apache.xmlbeans.XmlObject> getClasspathList();
        
        /**
         * Gets array of all "classpath" elements
         * @deprecated
         */
        @Deprecated
        org.apache.xmlbeans.XmlObject[] getClasspathArray();
        
        /**
         * Gets ith "classpath" element
         */
        org.apache.xmlbeans.XmlObject getClasspathArray(int i);
        
        /**
         * Returns number of "classpath" element
         */
        int sizeOfClasspathArray();
        
        /**
         * Sets array of all "classpath" element
         */
        void setClasspathArray(org.apache.xmlbeans.XmlObject[] classpathArray);
        
        /**
         * Sets ith "classpath" element
         */
        void setClasspathArray(int i, org.apache.xmlbeans.XmlObject classpath);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "classpath" element
         */
        org.apache.xmlbeans.XmlObject insertNewClasspath(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "classpath" element
         */
        org.apache.xmlbeans.XmlObject addNewClasspath();
        
        /**
         * Removes the ith "classpath" element
         */
        void removeClasspath(int i);
        
        /**
         * A factory class with static methods for creating and parsing XML instances.
         */
        public static final class Factory
        {
            /**
             * This nested factory has only newInstance, with no parse methods. A "classpath-list"
             * is therefore built empty and filled in through addNewClasspath, or is obtained by
             * parsing the outer BasicClassLoading type.
             */
            public static com.bradetec.sonicxq.BasicClassLoading.ClasspathList newInstance() {
              return (com.bradetec.sonicxq.BasicClassLoading.ClasspathList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.BasicClassLoading.ClasspathList.type, null );
            }
            
            /**
             * The options control only how this empty element is created; null gives the same
             * result as the no-argument form.
             */
            public static com.bradetec.sonicxq.BasicClassLoading.ClasspathList newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.bradetec.sonicxq.BasicClassLoading.ClasspathList) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.BasicClassLoading.ClasspathList.type, options );
            }
            
            /**
             * Holds only static methods, so instances are not allowed.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating and parsing XML instances.
     */
    public static final class Factory
    {
        /**
         * Returns an empty, unattached instance with no "classpath-list"; call addNewClasspathList
         * before adding classpath entries.
         */
        public static com.bradetec.sonicxq.BasicClassLoading newInstance() {
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.BasicClassLoading.type, null );
        }
        
        /**
         * The options apply only to creation; a null here behaves like the no-argument form.
         */
        public static com.bradetec.sonicxq.BasicClassLoading newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.BasicClassLoading.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.BasicClassLoading parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string against this type through the context type loader of the current
          // thread. Bad or non-matching XML raises XmlException.
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.BasicClassLoading.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.BasicClassLoading parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.BasicClassLoading.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Problems reading the file raise IOException, kept separate from XmlException for
          // content errors.
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.BasicClassLoading.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.BasicClassLoading.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Any failure to fetch the URL appears as IOException, before parsing starts.
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.BasicClassLoading.type, null );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.BasicClassLoading.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is consumed but not closed here; the caller still owns it.
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.BasicClassLoading.type, null );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.BasicClassLoading.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Characters arrive already decoded, so the encoding declared in the XML prolog is not
          // used to read them.
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.BasicClassLoading.type, null );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.BasicClassLoading.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parsing starts at the reader's current event, so the caller must position the reader
          // on this type's content.
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.BasicClassLoading.type, null );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.BasicClassLoading.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // The DOM node is read into a new XmlBeans tree; later edits to the tree do not affect
          // the node.
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.BasicClassLoading.type, null );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.BasicClassLoading parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.BasicClassLoading.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.BasicClassLoading parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept only for the deprecated XMLInputStream API; the StAX and java.io overloads do the
          // same job.
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.BasicClassLoading.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.BasicClassLoading parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.BasicClassLoading) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.BasicClassLoading.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the input so that events are checked against this type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.BasicClassLoading.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.BasicClassLoading.type, options );
        }
        
        /**
         * Holds only static methods, so instances are not allowed.
         */
        private Factory() { } // No instance of this class allowed
    }
}
