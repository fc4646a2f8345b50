package com.bradetec.sonicxq;

/**
 * This is a complex type.
 */
public interface EndpointMapType extends org.apache.xmlbeans.XmlObject
{
  /**
   * Resolved once at interface initialization through this interface's class loader. The system
   * name and handle must match the compiled schema resources, which this type shares with the
   * other endpoint types, so they change together. Of the properties above, only name lacks an
   * isSet/unset pair, so the schema requires it. paramMap, typeRef and QoS may be absent, and QoS
   * is limited to the values of QosType.Enum.
   */
  public static final org.apache.xmlbeans.SchemaType type =
        (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(
                EndpointMapType.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3")
                .resolveHandle("endpointmaptypeb4aatype");
    
    /**
     * Gets the "paramMap" element
     */
    com.bradetec.sonicxq.ParamsMapType getParamMap();
    
    /**
     * True if has "paramMap" element
     */
    boolean isSetParamMap();
    
    /**
     * Sets the "paramMap" element
     */
    void setParamMap(com.bradetec.sonicxq.ParamsMapType paramMap);
    
    /**
     * Appends and returns a new empty "paramMap" element
     */
    com.bradetec.sonicxq.ParamsMapType addNewParamMap();
    
    /**
     * Unsets the "paramMap" element
     */
    void unsetParamMap();
    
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
     * Gets the "typeRef" value
     */
    java.lang.String getTypeRef();
    
    /**
     * Gets (as xml) the "typeRef" value
     */
    org.apache.xmlbeans.XmlString xgetTypeRef();
    
    /**
     * True if has "typeRef" value
     */
    boolean isSetTypeRef();
    
    /**
     * Sets the "typeRef" value
     */
    void setTypeRef(java.lang.String typeRef);
    
    /**
     * Sets (as xml) the "typeRef" value
     */
    void xsetTypeRef(org.apache.xmlbeans.XmlString typeRef);
    
    /**
     * Unsets the "typeRef" value
     */
    void unsetTypeRef();
    
    /**
     * Gets the "QoS" value
     */
    com.bradetec.sonicxq.QosType.Enum getQoS();
    
    /**
     * Gets (as xml) the "QoS" value
     */
    com.bradetec.sonicxq.QosType xgetQoS();
    
    /**
     * True if has "QoS" value
     */
    boolean isSetQoS();
    
    /**
     * Sets the "QoS" value
     */
    void setQoS(com.bradetec.sonicxq.QosType.Enum qoS);
    
    /**
     * Sets (as xml) the "QoS" value
     */
    void xsetQoS(com.bradetec.sonicxq.QosType qoS);
    
    /**
     * Unsets the "QoS" value
     */
    void unsetQoS();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new instance has no name yet. Because name is required, it will not validate until
         * setName is called.
         */
        public static com.bradetec.sonicxq.EndpointMapType newInstance()
        { return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointMapType.type, null ); }
        
        /**
         * The type loader is taken from the thread context class loader at each call, not from the
         * loader that resolved type. That context loader must be able to see this schema. Null
         * options select library defaults.
         */
        public static com.bradetec.sonicxq.EndpointMapType newInstance( org.apache.xmlbeans.XmlOptions options )
        { return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EndpointMapType.type, options ); }
        
        /**
   * @param xmlAsString
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // The string is parsed as XML text, never as a path. Malformed input throws
          // XmlException. Schema rules, such as the required name, are not checked here, so call
          // validate() on the result when that matters.
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointMapType.type, null );
            }
        
  /**
   * @param xmlAsString
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EndpointMapType.type, options );
            }
        
  /**
   * @param file
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // IOException means the file could not be read. XmlException means its content could not
          // be parsed.
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointMapType.type, null );
            }
        
  /**
   * @param file
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EndpointMapType.type, options );
            }
        
  /**
   * @param u
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointMapType.type, null );
            }
        
  /**
   * @param u
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EndpointMapType.type, options );
            }
        
  /**
   * @param is
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The encoding is detected from the byte stream, as XML parsing does.
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointMapType.type, null );
            }
        
  /**
   * @param is
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EndpointMapType.type, options );
            }
        
  /**
   * @param r
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The characters arrive already decoded, so an encoding in the XML declaration has no
          // effect on reading.
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointMapType.type, null );
            }
        
  /**
   * @param r
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws java.io.IOException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EndpointMapType.type, options );
            }
        
  /**
   * @param sr
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointMapType.type, null );
        }
        
  /**
   * @param sr
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EndpointMapType.type, options );
        }
        
  /**
   * @param node
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointMapType.type, null );
            }
        
  /**
   * @param node
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   */
  public static com.bradetec.sonicxq.EndpointMapType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EndpointMapType.type, options );
            }
        
  /**
   * @param xis
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static com.bradetec.sonicxq.EndpointMapType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This relies on the library's older streaming interface and is deprecated along with
          // it. The XMLStreamReader overloads do the same job.
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointMapType.type, null );
            }
        
  /**
   * @param xis
   * @param options
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static com.bradetec.sonicxq.EndpointMapType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.EndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EndpointMapType.type, options );
            }
        
  /**
   * @param xis
   * @return
   * @throws org.apache.xmlbeans.XmlException
   * @throws org.apache.xmlbeans.xml.stream.XMLStreamException
   */
  @Deprecated
  public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // A stream is returned, not a parsed object. Each event is checked against this type as
          // it is read, so errors appear during consumption.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointMapType.type, null );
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
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EndpointMapType.type, options );
            }
        
        /**
         * A private constructor on a final class keeps Factory static-only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
