/*
 * Defines the XMLBeans view of an endpoint-info XML value that holds two strings, name and
 * connectionName. Each string can be read and written either as a plain Java String or, through
 * the xget/xset pairs, as an XmlString. The static type field ties the interface to a compiled
 * schema type system. Every Factory method passes that field to the context type loader, so
 * creating or parsing an instance needs that field to resolve first. Factory builds empty
 * instances or parses them from text, files, URLs, byte streams, readers, StAX readers, DOM nodes
 * and the older XMLInputStream, with each source offered with and without XmlOptions.
 */
package com.bradetec.sonicxq;

/**
 * This is a complex type.
 */
public interface EndpointInfoType extends org.apache.xmlbeans.XmlObject
{
    /**
     * This is resolved once, when the interface is initialized. The type system is looked up by
     * the given name through this interface's own class loader, and the handle then picks this
     * complex type out of it. Every Factory method passes this value on. If the type system
     * resources cannot be loaded, the failure therefore surfaces the first time this field is
     * accessed, normally on the first Factory call, and not inside a later parse.
     */
    public static final org.apache.xmlbeans.SchemaType type =
        (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                EndpointInfoType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                .resolveHandle("endpointinfotyped538type");
    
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
     * Gets the "connectionName" value
     */
    java.lang.String getConnectionName();
    
    /**
     * Gets (as xml) the "connectionName" value
     */
    org.apache.xmlbeans.XmlString xgetConnectionName();
    
    /**
     * Sets the "connectionName" value
     */
    void setConnectionName(java.lang.String connectionName);
    
    /**
     * Sets (as xml) the "connectionName" value
     */
    void xsetConnectionName(org.apache.xmlbeans.XmlString connectionName);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance with neither name nor connectionName present, so the setters
         * must be called before it carries any data. Null options mean the library defaults.
         */
        public static com.bradetec.sonicxq.EndpointInfoType newInstance() {
          // The loader comes from the current thread's context class loader, which may differ from
          // the loader that resolved type. The cast to this interface relies on the loader
          // building the object for exactly that schema type.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointInfoType.type, null );
            }
        
        /**
         * Works like the no-argument form, except that the caller's XmlOptions steer how the
         * instance is created.
         */
        public static com.bradetec.sonicxq.EndpointInfoType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointInfoType.type, options );
            }
        
        /**
   * @param xmlAsString
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Parses XML text already held in memory. Malformed text raises XmlException, and no
          // IOException is declared because nothing is read from outside.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointInfoType.type, null );
            }
        
  /**
   * @param xmlAsString
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // The options apply to this parse only. Passing null makes this the same call as the
          // single-argument form.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointInfoType.type, options );
            }
        
  /**
   * @param file
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file from disk. A missing or unreadable file raises IOException and
          // malformed content raises XmlException, so callers must handle both.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointInfoType.type, null );
            }
        
  /**
   * @param file
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // This is the File overload above with caller-supplied options. Null options reduce it
          // to that overload.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointInfoType.type, options );
            }
        
  /**
   * @param u
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the document by opening the URL, so network or protocol failures surface as
          // IOException.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointInfoType.type, null );
            }
        
  /**
   * @param u
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointInfoType.type, options );
            }
        
  /**
   * @param is
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Takes raw bytes, leaving the character encoding to be worked out from the XML itself.
          // The Reader overload below differs because it gets characters that are already decoded.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointInfoType.type, null );
            }
        
  /**
   * @param is
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointInfoType.type, options );
            }
        
  /**
   * @param r
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The characters arrive already decoded, so any encoding named in the XML declaration is
          // not used to decode them.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointInfoType.type, null );
            }
        
  /**
   * @param r
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointInfoType.type, options );
            }
        
  /**
   * @param sr
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from a StAX reader. Unlike the file, URL, stream and Reader
          // overloads, this one declares only XmlException.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointInfoType.type, null );
        }
        
  /**
   * @param sr
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointInfoType.type, options );
        }
        
  /**
   * @param node
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Loads from an existing DOM node instead of serialized text, so the caller's tree is
          // the input and no character parsing is involved.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointInfoType.type, null );
            }
        
  /**
   * @param node
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointInfoType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointInfoType.type, options );
            }
        
  /**
   * @param xis
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static com.bradetec.sonicxq.EndpointInfoType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the library's older XMLInputStream streaming API, which is why XMLStreamException
          // is declared as well. The StAX overload above meets the same need without the
          // deprecated types.
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointInfoType.type, null );
            }
        
  /**
   * @param xis
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static com.bradetec.sonicxq.EndpointInfoType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.EndpointInfoType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointInfoType.type, options );
            }
        
  /**
   * @param xis
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream, not an instance. The given events pass through a validator for this
          // schema type, so problems appear as the returned stream is consumed, not when this
          // method returns.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointInfoType.type, null );
            }
        
  /**
   * @param xis
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The same validating wrapper, with the caller's options applied to the validation.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointInfoType.type, options );
            }
        
        private Factory() { } // No instance of this class allowed
    }
}
