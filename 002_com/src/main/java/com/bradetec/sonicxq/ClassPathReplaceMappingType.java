package com.bradetec.sonicxq;

/**
 * Typed view of one XML element that pairs two strings: entry and newEntry. Instances exist only
 * through the XmlBeans runtime, so obtain them from Factory or from a parent bean, never by
 * implementing this interface directly. The setters write into the underlying XML store, so a
 * change is seen by every view of the same document.
 */
public interface ClassPathReplaceMappingType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first loaded, from the compiled schema type system
     * found through this interface's own class loader. If that loader cannot see the schema
     * resources, class initialisation fails and every use of the type fails with it. The system
     * name and the handle must match the compiled schema exactly, and all three interfaces in this
     * package share the same system name.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassPathReplaceMappingType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("classpathreplacemappingtypec53atype");
    
    /**
     * Gets the entry value
     */
    java.lang.String getEntry();
    
    /**
     * Gets (as xml) the entry value
     */
    org.apache.xmlbeans.XmlString xgetEntry();
    
    /**
     * Sets the entry value
     */
    void setEntry(java.lang.String entry);
    
    /**
     * Sets (as xml) the entry value
     */
    void xsetEntry(org.apache.xmlbeans.XmlString entry);
    
    /**
     * Gets the newEntry value
     */
    java.lang.String getNewEntry();
    
    /**
     * Gets (as xml) the newEntry value
     */
    org.apache.xmlbeans.XmlString xgetNewEntry();
    
    /**
     * Sets the newEntry value
     */
    void setNewEntry(java.lang.String newEntry);
    
    /**
     * Sets (as xml) the newEntry value
     */
    void xsetNewEntry(org.apache.xmlbeans.XmlString newEntry);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached instance through the context type loader, which depends on
         * the current thread's context class loader. Passing null means the loader's default
         * options apply. Neither entry nor newEntry has an isSet or unset method, so a new
         * instance holds no value for either until a setter is called.
         */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType newInstance() 
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ClassPathReplaceMappingType.type, null ); }
        
        /**
         * Same as the no-argument form, but the caller's options go to the loader unchanged. This
         * lets a caller choose settings such as the document type or the character encoding
         * without changing the schema.
         */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType newInstance( org.apache.xmlbeans.XmlOptions options ) 
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ClassPathReplaceMappingType.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, options ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, null ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, options ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, null ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ClassPathReplaceMappingType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.bradetec.sonicxq.ClassPathReplaceMappingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ClassPathReplaceMappingType.type, options ); }
        
        /**
         * The private constructor keeps Factory a holder of static methods only. Every parse
         * overload casts the loader's result to this interface, so input whose root does not
         * resolve to this schema type is expected to fail as an XmlException during parsing rather
         * than as a cast error at the call site.
         */
        private Factory() { } // No instance of this class allowed
    }
}
