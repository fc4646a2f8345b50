package com.bradetec.sonicxq;

/**
 * Typed view of a group made of an ordered, repeating list of ClassPathReplaceMap elements, each a
 * ClassPathReplaceMappingType, plus an optional artifactName. Order in the list is document order.
 * Both the indexed methods and the live List read and write the same underlying XML, so a change
 * made through one shows through the other.
 */
public interface ClassPathReplaceMapsType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved from the same compiled type system as the other two interfaces in this package,
     * using a handle unique to this type. A mismatch between the handle and the compiled schema,
     * or a class loader that cannot see the schema resources, makes the interface fail to
     * initialise.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ClassPathReplaceMapsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("classpathreplacemapstypebc43type");
    
    /**
     * Gets a List of all ClassPathReplaceMap items
     */
    java.util.List<com.bradetec.sonicxq.ClassPathReplaceMappingType> getClassPathReplaceMapList();
    
    /**
     * Gets array of all ClassPathReplaceMap items
     */
    @Deprecated
    com.bradetec.sonicxq.ClassPathReplaceMappingType[] getClassPathReplaceMapArray();
    
    /**
     * Gets ith ClassPathReplaceMap item
     */
    com.bradetec.sonicxq.ClassPathReplaceMappingType getClassPathReplaceMapArray(int i);
    
    /**
     * Returns number of ClassPathReplaceMap items
     */
    int sizeOfClassPathReplaceMapArray();
    
    /**
     * Sets array of all ClassPathReplaceMap items
     */
    void setClassPathReplaceMapArray(com.bradetec.sonicxq.ClassPathReplaceMappingType[] classpathReplaceMapArray);
    
    /**
     * Sets ith ClassPathReplaceMap item
     */
    void setClassPathReplaceMapArray(int i, com.bradetec.sonicxq.ClassPathReplaceMappingType classpathReplaceMap);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith ClassPathReplaceMap item
     */
    com.bradetec.sonicxq.ClassPathReplaceMappingType insertNewClassPathReplaceMap(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last ClassPathReplaceMap item
     */
    com.bradetec.sonicxq.ClassPathReplaceMappingType addNewClassPathReplaceMap();
    
    /**
     * Removes the ith ClassPathReplaceMap item
     */
    void removeClassPathReplaceMap(int i);
    
    /**
     * Gets the artifactName value
     */
    java.lang.String getArtifactName();
    
    /**
     * Gets (as xml) the artifactName value
     */
    org.apache.xmlbeans.XmlString xgetArtifactName();
    
    /**
     * True if has artifactName value
     */
    boolean isSetArtifactName();
    
    /**
     * Sets the artifactName value
     */
    void setArtifactName(java.lang.String artifactName);
    
    /**
     * Sets (as xml) the artifactName value
     */
    void xsetArtifactName(org.apache.xmlbeans.XmlString artifactName);
    
    /**
     * Unsets the artifactName value
     */
    void unsetArtifactName();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts with an empty item list and no artifactName, so isSetArtifactName reports false
         * until setArtifactName or xsetArtifactName is called. Items are then added with
         * addNewClassPathReplaceMap, which appends at the end, or insertNewClassPathReplaceMap,
         * which places the new item at the given index. Indexed access uses positions from 0 up to
         * sizeOfClassPathReplaceMapArray minus one.
         */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType newInstance() 
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ClassPathReplaceMapsType.type, null ); }
        
        /**
         * Takes the same path as newInstance, except that the caller's options are forwarded to
         * the context type loader, so loader settings apply while the empty instance is built.
         */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType newInstance( org.apache.xmlbeans.XmlOptions options ) 
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ClassPathReplaceMapsType.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, null ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, null ); }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, null ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, options ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, null ); }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, options ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, null ); }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, options ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, null ); }
        
        /** @param sr an XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, options ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, null ); }
        
        /** @param node a Node from which to load an xml document */
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ClassPathReplaceMapsType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return (com.bradetec.sonicxq.ClassPathReplaceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
          { return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ClassPathReplaceMapsType.type, options ); }
        
        /**
         * The private constructor keeps Factory purely static. Each parse overload ties the result
         * to this schema type and casts it to the interface. Because artifactName is optional, a
         * successfully parsed document may still lack it, so callers should check
         * isSetArtifactName before they rely on getArtifactName.
         */
        private Factory() { } // No instance of this class allowed
    }
}
