package com.bradetec.sonicxq;

/**
 * Typed view of the top-level rules element: an ordered, repeating list of ClassPathReplaceMaps
 * groups and nothing else. Reads and writes through the List view or the indexed methods go to the
 * same underlying XML. Removing an item at an index shifts every later item down by one, so a loop
 * that removes items by index should run from the highest index to the lowest.
 */
public interface ClassPathRulesType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved from the shared compiled type system through this interface's own class loader,
     * with a handle unique to this type. The type system name and the handle must stay in step
     * with the compiled schema resources, or class initialisation fails.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassPathRulesType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("classpathrulestype74cftype");
    
    /**
     * Gets a List of all ClassPathReplaceMaps items
     */
    java.util.List<com.bradetec.sonicxq.ClassPathReplaceMapsType> getClassPathReplaceMapsList();
    
    /**
     * Gets array of all ClassPathReplaceMaps items
     */
    @Deprecated
    com.bradetec.sonicxq.ClassPathReplaceMapsType[] getClassPathReplaceMapsArray();
    
    /**
     * Gets ith ClassPathReplaceMaps item
     */
    com.bradetec.sonicxq.ClassPathReplaceMapsType getClassPathReplaceMapsArray(int i);
    
    /**
     * Returns number of ClassPathReplaceMaps items
     */
    int sizeOfClassPathReplaceMapsArray();
    
    /**
     * Sets array of all ClassPathReplaceMaps items
     */
    void setClassPathReplaceMapsArray(com.bradetec.sonicxq.ClassPathReplaceMapsType[] classpathReplaceMapsArray);
    
    /**
     * Sets ith ClassPathReplaceMaps item
     */
    void setClassPathReplaceMapsArray(int i, com.bradetec.sonicxq.ClassPathReplaceMapsType classpathReplaceMaps);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith ClassPathReplaceMaps item
     */
    com.bradetec.sonicxq.ClassPathReplaceMapsType insertNewClassPathReplaceMaps(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last ClassPathReplaceMaps item
     */
    com.bradetec.sonicxq.ClassPathReplaceMapsType addNewClassPathReplaceMaps();
    
    /**
     * Removes the ith ClassPathReplaceMaps item
     */
    void removeClassPathReplaceMaps(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a rules element with no groups, so sizeOfClassPathReplaceMapsArray reports 0.
         * Groups are added with addNewClassPathReplaceMaps to append or
         * insertNewClassPathReplaceMaps to place one at a given index. The context type loader
         * depends on the current thread's context class loader, which must be able to see the
         * schema resources.
         */
        public static com.bradetec.sonicxq.ClassPathRulesType newInstance() 
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ClassPathRulesType.type, null ); }
        
        /**
         * Same as the no-argument form, but with caller-supplied loader options in place of the
         * defaults.
         */
        public static com.bradetec.sonicxq.ClassPathRulesType newInstance( org.apache.xmlbeans.XmlOptions options ) 
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ClassPathRulesType.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ClassPathRulesType.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ClassPathRulesType.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ClassPathRulesType.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ClassPathRulesType.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ClassPathRulesType.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ClassPathRulesType.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ClassPathRulesType.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ClassPathRulesType.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ClassPathRulesType.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ClassPathRulesType.type, options ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ClassPathRulesType.type, null ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ClassPathRulesType.type, options ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ClassPathRulesType.type, null ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathRulesType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ClassPathRulesType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ClassPathRulesType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ClassPathRulesType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ClassPathRulesType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.bradetec.sonicxq.ClassPathRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ClassPathRulesType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ClassPathRulesType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ClassPathRulesType.type, options ); }
        
        /**
         * The private constructor keeps Factory purely static. The overloads differ only in the
         * input source and in whether options are passed. The ones marked deprecated take the
         * older XMLInputStream type, while the XMLStreamReader overloads cover the same kind of
         * streamed input.
         */
        private Factory() { } // No instance of this class allowed
    }
}
