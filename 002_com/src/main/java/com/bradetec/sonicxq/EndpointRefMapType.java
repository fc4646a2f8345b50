/*
 * Defines the XMLBeans view of an XML value that holds an endpointRef string and a type string,
 * each readable and writable as a Java String or, through the xget/xset pairs, as an XmlString.
 * Only the type value has isSetType and unsetType, so its presence can be tested and it can be
 * removed, while endpointRef can only be read and overwritten. The static field named type is the
 * SchemaType used by every Factory method. It is a different thing from the "type" value handled
 * by getType and setType, even though the two share a name. Factory either makes empty instances
 * or parses them from the usual XML sources, each offered with or without XmlOptions.
 */
package com.bradetec.sonicxq;

/**
 * This is a complex type.
 */
public interface EndpointRefMapType extends org.apache.xmlbeans.XmlObject
{
  /**
   * This field is resolved once, when the interface is initialized. The named type system is
   * located through this interface's own class loader, and the handle selects this complex type
   * inside it. Because every Factory call passes this field along, a failure to load the type
   * system shows up the first time the field is accessed. Code that reaches for
   * EndpointRefMapType.type gets this schema descriptor, never the endpoint's "type" string. That
   * string is reached only through getType.
   */
  public static final org.apache.xmlbeans.SchemaType type =
        (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                EndpointRefMapType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                .resolveHandle("endpointrefmaptype2f53type");
    
    /**
     * Gets the "endpointRef" value
     */
    java.lang.String getEndpointRef();
    
    /**
     * Gets (as xml) the "endpointRef" value
     */
    org.apache.xmlbeans.XmlString xgetEndpointRef();
    
    /**
     * Sets the "endpointRef" value
     */
    void setEndpointRef(java.lang.String endpointRef);
    
    /**
     * Sets (as xml) the "endpointRef" value
     */
    void xsetEndpointRef(org.apache.xmlbeans.XmlString endpointRef);
    
    /**
     * Gets the "type" value
     */
    java.lang.String getType();
    
    /**
     * Gets (as xml) the "type" value
     */
    org.apache.xmlbeans.XmlString xgetType();
    
    /**
     * True if has "type" value
     */
    boolean isSetType();
    
    /**
     * Sets the "type" value
     */
    void setType(java.lang.String type);
    
    /**
     * Sets (as xml) the "type" value
     */
    void xsetType(org.apache.xmlbeans.XmlString type);
    
    /**
     * Unsets the "type" value
     */
    void unsetType();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Produces an instance with neither endpointRef nor type present. isSetType on it reports
         * false until setType or xsetType is called.
         */
        public static com.bradetec.sonicxq.EndpointRefMapType newInstance() {
          // The loader is taken from the thread's context class loader, while type was resolved
          // through this interface's class loader. The cast relies on the loader building an
          // object of exactly that schema type.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointRefMapType.type, null );
            }
        
        /**
         * Like the no-argument form, but the caller's XmlOptions shape the new instance. Null
         * falls back to the defaults used above.
         */
        public static com.bradetec.sonicxq.EndpointRefMapType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointRefMapType.type, options );
            }
        
        /**
   * @param xmlAsString
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Parses XML text held in memory. Malformed text surfaces as XmlException, and no
          // IOException is declared because no external source is read.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointRefMapType.type, null );
            }
        
  /**
   * @param xmlAsString
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // These options affect only this call. A null argument makes it identical to the
          // one-argument overload.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointRefMapType.type, options );
            }
        
  /**
   * @param file
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file from disk. A missing or unreadable file gives IOException, and
          // malformed XML gives XmlException.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointRefMapType.type, null );
            }
        
  /**
   * @param file
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // This is the File overload with caller options. Passing null collapses it to that
          // overload.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointRefMapType.type, options );
            }
        
  /**
   * @param u
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL to fetch the document, so connection or protocol failures are reported
          // as IOException.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointRefMapType.type, null );
            }
        
  /**
   * @param u
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointRefMapType.type, options );
            }
        
  /**
   * @param is
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads raw bytes and leaves the encoding to be determined from the document itself.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointRefMapType.type, null );
            }
        
  /**
   * @param is
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointRefMapType.type, options );
            }
        
  /**
   * @param r
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The Reader hands over characters that are already decoded, so any encoding named in
          // the XML declaration plays no part in decoding.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointRefMapType.type, null );
            }
        
  /**
   * @param r
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointRefMapType.type, options );
            }
        
  /**
   * @param sr
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Reads from a StAX reader. Only XmlException is declared here, unlike the file, URL,
          // stream and Reader overloads.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointRefMapType.type, null );
        }
        
  /**
   * @param sr
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointRefMapType.type, options );
        }
        
  /**
   * @param node
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Uses an existing DOM tree as input in place of serialized text, so there are no
          // characters to decode or read from outside.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointRefMapType.type, null );
            }
        
  /**
   * @param node
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointRefMapType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointRefMapType.type, options );
            }
        
  /**
   * @param xis
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static com.bradetec.sonicxq.EndpointRefMapType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Relies on the library's older XMLInputStream API, which explains the extra
          // XMLStreamException. The StAX overload offers the same kind of input without the
          // deprecated types.
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointRefMapType.type, null );
            }
        
  /**
   * @param xis
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static com.bradetec.sonicxq.EndpointRefMapType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.EndpointRefMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointRefMapType.type, options );
            }
        
  /**
   * @param xis
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream rather than an instance. Events read from it are checked
          // against this schema type, so validation errors arise while the caller consumes the
          // stream.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointRefMapType.type, null );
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
          // The same validating wrapper, with the caller's options applied.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointRefMapType.type, options );
            }
        
        private Factory() { } // No instance of this class allowed
    }
}
