package com.bradetec.sonicxq;

/**
 * This is a complex type.
 */
public interface EndpointMapsType extends org.apache.xmlbeans.XmlObject
{
  /**
   * Resolved once at interface initialization through this interface's class loader. The system
   * name and handle must match the compiled schema resources shared with the other endpoint types,
   * so they change together. This type holds a repeated endpointMap element. The int index in its
   * accessors is a zero-based position among those elements, and the List accessor replaces the
   * deprecated array getter.
   */
  public static final org.apache.xmlbeans.SchemaType type =
        (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                EndpointMapsType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                .resolveHandle("endpointmapstype76a1type");

    /**
     * Gets a List of "endpointMap" elements
     */
    java.util.List<EndpointMapType> getEndpointMapList();

    /**
     * Gets array of all "endpointMap" elements
     * @deprecated
     */
    @Deprecated
    EndpointMapType[] getEndpointMapArray();

    /**
     * Gets ith "endpointMap" element
     */
    EndpointMapType getEndpointMapArray(int i);

    /**
     * Returns number of "endpointMap" element
     */
    int sizeOfEndpointMapArray();

    /**
     * Sets array of all "endpointMap" element
     */
    void setEndpointMapArray(EndpointMapType[] endpointMapArray);

    /**
     * Sets ith "endpointMap" element
     */
    void setEndpointMapArray(int i, EndpointMapType endpointMap);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "endpointMap" element
     */
    EndpointMapType insertNewEndpointMap(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "endpointMap" element
     */
    EndpointMapType addNewEndpointMap();

    /**
     * Removes the ith "endpointMap" element
     */
    void removeEndpointMap(int i);

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * A new instance holds no endpointMap elements, so sizeOfEndpointMapArray reports 0 until
         * one is added.
         */
        public static com.bradetec.sonicxq.EndpointMapsType newInstance()
        { return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointMapsType.type, null ); }

        /**
         * The type loader is looked up through the thread context class loader at call time, which
         * may differ from the loader behind type. That context loader must also see this schema.
         * Null options mean library defaults.
         */
        public static com.bradetec.sonicxq.EndpointMapsType newInstance( org.apache.xmlbeans.XmlOptions options )
        { return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointMapsType.type, options ); }

        /**
   * @param xmlAsString
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // The argument is XML text, not a location. Malformed XML throws XmlException. Parsing
          // does not by itself check the content against the schema, so call validate() on the
          // result when conformance matters.
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointMapsType.type, null );
            }

  /**
   * @param xmlAsString
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointMapsType.type, options );
            }

  /**
   * @param file
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // IOException covers failure to read the file. XmlException covers content that cannot
          // be parsed.
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointMapsType.type, null );
            }

  /**
   * @param file
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointMapsType.type, options );
            }

  /**
   * @param u
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointMapsType.type, null );
            }

  /**
   * @param u
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointMapsType.type, options );
            }

  /**
   * @param is
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The character encoding is derived from the bytes, as XML parsing does. Prefer the
          // Reader form when the text is already decoded.
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointMapsType.type, null );
            }

  /**
   * @param is
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointMapsType.type, options );
            }

  /**
   * @param r
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The Reader delivers characters that are already decoded, so a declared encoding does
          // not alter how they are read.
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointMapsType.type, null );
            }

  /**
   * @param r
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointMapsType.type, options );
            }

  /**
   * @param sr
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointMapsType.type, null );
        }

  /**
   * @param sr
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointMapsType.type, options );
        }

  /**
   * @param node
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointMapsType.type, null );
            }

  /**
   * @param node
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapsType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointMapsType.type, options );
            }

  /**
   * @param xis
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static com.bradetec.sonicxq.EndpointMapsType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This uses the library's own older streaming interface and is deprecated with it. The
          // XMLStreamReader overloads are the alternative.
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointMapsType.type, null );
            }

  /**
   * @param xis
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static com.bradetec.sonicxq.EndpointMapsType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.EndpointMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointMapsType.type, options );
            }

  /**
   * @param xis
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // The result is a stream, not an object. Events are validated against this type as they
          // pass, so failures surface while the stream is read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointMapsType.type, null );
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
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointMapsType.type, options );
            }

        /**
         * A private constructor on a final class leaves Factory usable only through its static
         * methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
