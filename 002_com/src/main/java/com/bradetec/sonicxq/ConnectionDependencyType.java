package com.bradetec.sonicxq;

import org.apache.xmlbeans.xml.stream.XMLInputStream;

/** Provides information connection dependencies.*/
public interface ConnectionDependencyType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, from the schema type system visible
     * to this interface's class loader. If that type system cannot be found there, initialization
     * fails and every factory call below fails with it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionDependencyType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("connectiondependencytypece1etype");
    
    /** Provides reference to the required services file.
     * @return the value of the dependency file.
     */
    java.lang.String getDependencyURL();
    
    /** Provides reference to the required services file.
     * @return the XML value of the dependency file.
     */
    org.apache.xmlbeans.XmlString xgetDependencyURL();
    
    /** Provides reference to the required services file.
     * @param dependencyURL the String value to set.
     */
    void setDependencyURL(java.lang.String dependencyURL);
    
    /** Provides reference to the required services file.
     * @param dependencyURL the XML String value to set.
     */
    void xsetDependencyURL(org.apache.xmlbeans.XmlString dependencyURL);
    
    /** Gets an array of all "connectionInfo" element.
     * @return the value of the list of connections types.
     */
    java.util.List<ConnectionInfoType> getConnectionInfoList();
    
    /** Gets an array of all "connectionInfo" element.
     * @return the value of the array of {@link ConnectionInfoType}.
     */
    @Deprecated
    ConnectionInfoType[] getConnectionInfoArray();
    
    /** Gets ith "connectionInfo" element.
     * @param index the required index.
     * @return the value of the required connection type.
     */
    ConnectionInfoType getConnectionInfoArray(int index);
    
    /** Returns number of "connectionInfo" element.
     * @return the number of connections.
     */
    int sizeOfConnectionInfoArray();
    
    /** Provides the ability to sets array of all "connectionInfo" element.
     * @param connectionInfoArray array of connections.
     */
    void setConnectionInfoArray(com.bradetec.sonicxq.ConnectionInfoType[] connectionInfoArray);
    
    /** Provides the ability to sets ith "connectionInfo" element.
     * @param index required index of connection
     * @param connectionInfo the connection value.
     */
    void setConnectionInfoArray(int index, com.bradetec.sonicxq.ConnectionInfoType connectionInfo);
    
    /** Provides the ability to inserts and returns a new empty value (as xml) as the ith "connectionInfo" element.
     * @param index the required index.
     * @return the new connection entry.
     */
    ConnectionInfoType insertNewConnectionInfo(int index);
    
    /** Provides the ability to appends and returns a new empty value (as xml) as the last "connectionInfo" element.
     * @return the new connection entry.
     */
    ConnectionInfoType addNewConnectionInfo();
    
    /** Provides the ability to removes the ith "connectionInfo" element.
     * @param i the index of the entry to be removed.
     */
    void removeConnectionInfo(int i);
    
    /** A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached instance of this schema type through the context type
         * loader. No XmlOptions are passed, so the library defaults apply.
         */
        public static com.bradetec.sonicxq.ConnectionDependencyType newInstance() {
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionDependencyType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given options control how the new instance is
         * created. Passing null behaves like the no-argument form.
         */
        public static com.bradetec.sonicxq.ConnectionDependencyType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionDependencyType.type, options );
        }
        
        /** @param xmlAsString
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as XML and returns it typed as this schema type. Malformed XML
          // surfaces as XmlException, and the cast assumes the loader returned an instance of this
          // type.
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ConnectionDependencyType.type, null );
        }
        
        /**
         * Every parse overload delegates to the context type loader with this interface's type.
         * They differ only in the input source and in whether caller options are passed or null.
         */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ConnectionDependencyType.type, options );
        }
        
        /** @param file
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file through the loader. An I/O failure surfaces as IOException, and
          // malformed content surfaces as XmlException.
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ConnectionDependencyType.type, null );
        }
        
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ConnectionDependencyType.type, options );
        }
        
        /** @param u
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens and reads the URL through the loader, so network or access failures surface as
          // IOException.
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ConnectionDependencyType.type, null );
        }
        
        /** @param u
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ConnectionDependencyType.type, options );
        }
        
        /** @param is
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The stream is read by the loader and is not closed here, so the caller keeps ownership
          // of it.
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ConnectionDependencyType.type, null );
        }
        
        /** @param is
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ConnectionDependencyType.type, options );
        }
        
        /** @param r
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The Reader supplies characters that are already decoded, so any encoding declared in
          // the XML does not change how the text is read.
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ConnectionDependencyType.type, null );
        }
        
        /** @param r
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ConnectionDependencyType.type, options );
        }
        
        /** @param sr
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException
        {
          // Reads from the stream reader's current position. The position it is left in afterwards
          // is determined by the library.
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ConnectionDependencyType.type, null );
        }
        
        /** @param sr
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ConnectionDependencyType.type, options );
        }
        
        /** @param node
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException
        {
          // Builds the typed object from an existing DOM node instead of from text.
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ConnectionDependencyType.type, null );
        }
        
        /** @param node
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ConnectionDependencyType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Kept only for callers still using the deprecated XMLInputStream API. New code should
          // use the XMLStreamReader overloads.
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ConnectionDependencyType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionDependencyType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.bradetec.sonicxq.ConnectionDependencyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ConnectionDependencyType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Wraps the given stream so that events are checked against this type while they are
          // read. It returns a stream, not a parsed object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ConnectionDependencyType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ConnectionDependencyType.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
