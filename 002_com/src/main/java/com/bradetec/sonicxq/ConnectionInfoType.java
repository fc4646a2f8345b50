/*
 * Models one connection that a service depends on as an XmlBeans schema type holding a single
 * connection name, which can be read and written as a plain String or as an XmlString. The static
 * type field binds the interface to its compiled schema type, and each Factory method hands that
 * field, the caller's input and optional XmlOptions to the context type loader, which builds or
 * parses the instance. ConnectionDependencyType keeps a list of these under its connectionInfo
 * accessors, and can also create them in place through addNewConnectionInfo or
 * insertNewConnectionInfo.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.xml.stream.XMLInputStream;

/** Provides information about a connection on which a service is dependent.*/
public interface ConnectionInfoType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is initialised, by looking up a fixed handle in the
     * compiled type system found through this interface's own class loader. Every Factory method
     * below passes this value, so a failed lookup breaks all of them together.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConnectionInfoType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("connectioninfotype7b41type");
    
    /** Gets the name of the connection.
     * @return the value of the connection name.
     */
    java.lang.String getConnectionName();
    
    /** Gets (as xml) the name of the connection.
     * @return the xml value of the connection name.
     */
    org.apache.xmlbeans.XmlString xgetConnectionName();
    
    /** Sets the name of the connection.
     * @param connectionName the name value to set.
     */
    void setConnectionName(java.lang.String connectionName);
    
    /** Sets (as xml) the name of the connection.
     * @param connectionName the xml value for the connection name.
     */
    void xsetConnectionName(org.apache.xmlbeans.XmlString connectionName);
    
    /** A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty, unattached instance with default options. The connection name stays
         * unset until setConnectionName or xsetConnectionName is called.
         */
        public static com.bradetec.sonicxq.ConnectionInfoType newInstance() {
          // The context type loader goes through the current thread's context class loader, so the
          // result can depend on which thread makes the call.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionInfoType.type, null );
        }
        
        /**
         * Same as the no-argument version, but the supplied XmlOptions control how the new
         * instance is created.
         */
        public static com.bradetec.sonicxq.ConnectionInfoType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          // The cast works because the loader is asked for exactly ConnectionInfoType.type, so the
          // object it returns implements this interface.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ConnectionInfoType.type, options );
        }
        
        /** @param xmlAsString
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException
        {
          // Passing null for options makes the loader use its defaults. XML that cannot be parsed
          // surfaces as XmlException rather than as a null result.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ConnectionInfoType.type, null );
        }
        
        /**
         * The options-taking overloads let callers pass parse settings such as the character
         * encoding or error listeners without a second API.
         */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
          // The string is taken as the whole XML text to parse, not as a file name or URL.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ConnectionInfoType.type, options );
        }
        
        /** @param file
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reading the file can fail with IOException before any XML is looked at. Errors in the
          // content come back as XmlException.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ConnectionInfoType.type, null );
        }
        
        /**
         * Like the File overload above, but with caller-supplied options applied to the parse.
         */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The file is located and opened by the loader, so relative paths resolve against the
          // process's working directory.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ConnectionInfoType.type, options );
        }
        
        /** @param u
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The loader opens and reads the URL itself, so network or resource errors surface as
          // IOException.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ConnectionInfoType.type, null );
        }
        
        /** @param u
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The options apply to parsing the fetched content, not to how the URL is opened.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ConnectionInfoType.type, options );
        }
        
        /** @param is
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The stream is read as raw bytes, so the loader works out the character encoding from
          // the XML itself unless options say otherwise.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ConnectionInfoType.type, null );
        }
        
        /** @param is
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reading ends at the close of the XML content. Closing the stream stays the caller's
          // job, since nothing here closes it.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ConnectionInfoType.type, options );
        }
        
        /** @param r
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // A Reader supplies characters that are already decoded, so any encoding declared inside
          // the XML has no effect on decoding.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ConnectionInfoType.type, null );
        }
        
        /** @param r
        @throws org.apache.xmlbeans.XmlException
        @throws java.io.IOException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Same as the Reader overload above, with the given XmlOptions applied.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ConnectionInfoType.type, options );
        }
        
        /** @param sr
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException
        {
          // Parses from the reader's current position using the standard StAX pull API, which
          // moves the reader forward as it consumes events.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ConnectionInfoType.type, null );
        }
        
        /** @param sr
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
          // Options here affect how the StAX events are turned into the XmlBeans instance.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ConnectionInfoType.type, options );
        }
        
        /** @param node
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException
        {
          // Builds a new XmlBeans instance from the DOM node's content. The node is passed
          // straight to the loader.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ConnectionInfoType.type, null );
        }
        
        /** @param node
        @throws org.apache.xmlbeans.XmlException */
        public static com.bradetec.sonicxq.ConnectionInfoType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException
        {
          // DOM variant that takes options, matching the other input kinds.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ConnectionInfoType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionInfoType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Uses the older XmlBeans stream API, which is why it declares that API's
          // XMLStreamException alongside XmlException.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ConnectionInfoType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ConnectionInfoType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Options-taking form of the older-stream parse above.
          return (com.bradetec.sonicxq.ConnectionInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ConnectionInfoType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Instead of building an instance, returns a stream wrapping xis whose events are
          // checked against this schema type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ConnectionInfoType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Same wrapping as above, with the given options passed to the loader.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ConnectionInfoType.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder for static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
