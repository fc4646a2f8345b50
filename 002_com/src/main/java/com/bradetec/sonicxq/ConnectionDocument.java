package com.bradetec.sonicxq;

import org.apache.xmlbeans.xml.stream.XMLInputStream;

/** Represents a specification for an Sonic client connection.*/
public interface ConnectionDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * Document-level type that wraps a single connection element. It is resolved from the same
     * schema type system as the other types in this package.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("connection7b09doctype");
    
    /** Provides access to the connection values.
     * @return the value of the {@link Connection} type.
     */
    Connection getConnection();
    
    /** Sets a new value for the connection.
     * @param connection the value to set.
     */
    void setConnection(Connection connection);
    
    /** Returns a new empty value for the connection object.
     * @return the value of an empty {@link Connection} type.
     */
    Connection addNewConnection();
    
    /** indicates the actual connection.*/
    public interface Connection extends org.apache.xmlbeans.XmlObject
    {
        /**
         * The nested element type is resolved from its own handle in the same type system,
         * separately from the document type above.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Connection.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("connectionefcfelemtype");
        
        /** Gets the "params" element.
         * @return the value of the connection parameters.
         */
        com.bradetec.sonicxq.ParamsType getParams();
        
        /** Indicates if the "params" element is used.
         * @return true if the connection parameters exist, false otherwise.
         */
        boolean isSetParams();
        
        /** allows the connection parameters value to be specifed.
         * @param params the parameter value.
         */
        void setParams(com.bradetec.sonicxq.ParamsType params);
        
        /** adds a new connection parameters value.
         * @return the parameters new empty value.
         */
        com.bradetec.sonicxq.ParamsType addNewParams();
        
        /** allows for the connection parameters to be unset*/
        void unsetParams();
        
        /** Gets the "name" attribute.
         * @return the value of the connection name.
         */
        java.lang.String getName();
        
        /** Gets (as xml) the "name" attribute.
         * @return the xml value of the connection name.
         */
        org.apache.xmlbeans.XmlString xgetName();
        
        /** Sets the "name" attribute.
         * @param name the name of the connection to set.
         */
        void setName(java.lang.String name);
        
        /** Sets (as xml) the "name" attribute.
         * @param name the name of the connection to set.
         */
        void xsetName(org.apache.xmlbeans.XmlString name);
        
        /** Gets the "typeRef" attribute.
         * @return the name of the connection type.
         */
        java.lang.String getTypeRef();
        
        /** Gets (as xml) the "typeRef" attribute.
         * @return the xml value of the connection type name.
         */
        org.apache.xmlbeans.XmlString xgetTypeRef();
        
        /** Sets the "typeRef" attribute.
         * @param typeRef the type value to set.
         */
        void setTypeRef(java.lang.String typeRef);
        
        /** Sets (as xml) the "typeRef" attribute.
         * @param typeRef the xml value of the type to set.
         */
        void xsetTypeRef(org.apache.xmlbeans.XmlString typeRef);
        
        /** A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /** @return a new instance of {@link Connection}*/
            public static com.bradetec.sonicxq.ConnectionDocument.Connection newInstance() {
              // Creates an empty connection element on its own, not attached to any document. No
              // options are passed, so library defaults apply.
              return (com.bradetec.sonicxq.ConnectionDocument.Connection) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionDocument.Connection.type, null );
            }
            
            /** @return a new instance of {@link Connection}*/
            public static com.bradetec.sonicxq.ConnectionDocument.Connection newInstance( org.apache.xmlbeans.XmlOptions options ) {
              // Same as the no-argument form, with the caller's options applied to creation.
              return (com.bradetec.sonicxq.ConnectionDocument.Connection) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionDocument.Connection.type, options );
            }
            
            /**
             * The private constructor means this Factory is used only through its static methods.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /** A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty document of this type with no connection element yet. A later call to
         * addNewConnection or setConnection fills it.
         */
        public static com.bradetec.sonicxq.ConnectionDocument newInstance() {
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionDocument.type, null );
        }
        
        /**
         * Same as the no-argument form, with the caller's options applied to creation.
         */
        public static com.bradetec.sonicxq.ConnectionDocument newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionDocument.type, options );
        }
        
        /** @param xmlAsString
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException
        {
          // Parses the whole string as a connection document. Malformed XML raises XmlException,
          // and the cast assumes the loader returned this document type.
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ConnectionDocument.type, null );
        }
        
        /**
         * Each parse overload passes this document type to the context type loader. They differ
         * only in the input source and in whether caller options are supplied.
         */
        public static com.bradetec.sonicxq.ConnectionDocument parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ConnectionDocument.type, options );
        }
        
        /** @param file
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // I/O failures reading the file surface as IOException, kept separate from XmlException
          // for content errors.
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ConnectionDocument.type, null );
        }
        
        public static com.bradetec.sonicxq.ConnectionDocument parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ConnectionDocument.type, options );
        }
        
        /** @param u
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The URL is opened and read by the loader, so network or access failures surface as
          // IOException.
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ConnectionDocument.type, null );
        }
        
        /** @param u
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ConnectionDocument.type, options );
        }
        
        /** @param is
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The loader reads the stream but this method does not close it, so the caller keeps
          // ownership.
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ConnectionDocument.type, null );
        }
        
        /** @param is
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ConnectionDocument.type, options );
        }
        
        /** @param r
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Characters from the Reader are already decoded, so any encoding declared in the XML
          // does not change how the text is read.
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ConnectionDocument.type, null );
        }
        
        /** @param r
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ConnectionDocument.type, options );
        }
        
        /** @param sr
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException
        {
          // Reads from the stream reader's current position, as the library defines.
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ConnectionDocument.type, null );
        }
        
        /** @param sr
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ConnectionDocument.type, options );
        }
        
        /** @param node
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException
        {
          // Converts an existing DOM node into this typed document instead of parsing text.
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ConnectionDocument.type, null );
        }
        
        /** @param node
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionDocument parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ConnectionDocument.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Kept only for callers still on the deprecated XMLInputStream API.
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ConnectionDocument.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionDocument parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.bradetec.sonicxq.ConnectionDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ConnectionDocument.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a stream that checks events against this document type as they are read. No
          // object is built.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ConnectionDocument.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ConnectionDocument.type, options );
        }
        
        /**
         * The private constructor keeps this Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
