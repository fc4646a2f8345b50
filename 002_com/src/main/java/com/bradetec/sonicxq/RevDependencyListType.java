package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * XMLBeans type holding a source, a date and lists of endpoint and connection
 * reverse dependencies.
 */
public interface RevDependencyListType extends XmlObject {
  /**
   * The type is resolved once, when the interface is first loaded, through this interface's own
   * class loader, so the compiled schema type system must be reachable from that loader; if it is
   * not, initialising the interface fails and every Factory method fails with it.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(RevDependencyListType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("revdependencylisttype136ftype");

  /**
   * Gets the source
   */
  java.lang.String getSource();

  /**
   * Gets (as xml) the source
   */
  XmlString xgetSource();

  /**
   * Sets the source
   */
  void setSource(java.lang.String source);

  /**
   * Sets (as xml) the source
   */
  void xsetSource(XmlString source);

  /**
   * Gets the date
   */
  java.lang.String getDate();

  /**
   * Gets (as xml) the date
   */
  XmlString xgetDate();

  /**
   * Sets the date
   */
  void setDate(java.lang.String date);

  /**
   * Sets (as xml) the date
   */
  void xsetDate(XmlString date);

  /**
   * Gets a List of the EndpointRevDependency values
   */
  java.util.List<EndpointRevDependencyType> getEndpointRevDependencyList();

  /**
   * Gets array of all EndpointRevDependency values
   * @deprecated
   */
  @Deprecated
  EndpointRevDependencyType[] getEndpointRevDependencyArray();

  /**
   * Gets ith EndpointRevDependency value
   */
  EndpointRevDependencyType getEndpointRevDependencyArray(int i);

  /**
   * Returns number of EndpointRevDependency values
   */
  int sizeOfEndpointRevDependencyArray();

  /**
   * Sets array of all EndpointRevDependency values
   */
  void setEndpointRevDependencyArray(EndpointRevDependencyType[] endpointRevDependencyArray);

  /**
   * Sets ith EndpointRevDependency value
   */
  void setEndpointRevDependencyArray(int i, EndpointRevDependencyType endpointRevDependency);

  /**
   * Inserts and returns a new empty value (as xml) as the ith EndpointRevDependency value
   */
  EndpointRevDependencyType insertNewEndpointRevDependency(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last EndpointRevDependency value
   */
  EndpointRevDependencyType addNewEndpointRevDependency();

  /**
   * Removes the ith EndpointRevDependency value
   */
  void removeEndpointRevDependency(int i);

  /**
   * Gets a List of the ConnectionRevDependency values
   */
  java.util.List<ConnectionRevDependencyType> getConnectionRevDependencyList();

  /**
   * Gets array of all ConnectionRevDependency values
   * @deprecated
   */
  @Deprecated
  ConnectionRevDependencyType[] getConnectionRevDependencyArray();

  /**
   * Gets ith ConnectionRevDependency value
   */
  ConnectionRevDependencyType getConnectionRevDependencyArray(int i);

  /**
   * Returns number of ConnectionRevDependency values
   */
  int sizeOfConnectionRevDependencyArray();

  /**
   * Sets array of all ConnectionRevDependency values
   */
  void setConnectionRevDependencyArray(ConnectionRevDependencyType[] connectionRevDependencyArray);

  /**
   * Sets ith ConnectionRevDependency value
   */
  void setConnectionRevDependencyArray(int i, ConnectionRevDependencyType connectionRevDependency);

  /**
   * Inserts and returns a new empty value (as xml) as the ith ConnectionRevDependency value
   */
  ConnectionRevDependencyType insertNewConnectionRevDependency(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last ConnectionRevDependency value
   */
  ConnectionRevDependencyType addNewConnectionRevDependency();

  /**
   * Removes the ith ConnectionRevDependency value
   */
  void removeConnectionRevDependency(int i);

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * Creates an empty instance bound to this schema type, with no source, no date and no
     * dependency entries, so required values must be set before the document would validate.
     */
    public static com.bradetec.sonicxq.RevDependencyListType newInstance() {
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RevDependencyListType.type, null );
    }

    /**
     * Same as the no-argument form, but options such as a document type or character encoding are
     * passed through to the loader; a null options value behaves like the no-argument form.
     */
    public static com.bradetec.sonicxq.RevDependencyListType newInstance(XmlOptions options) {
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.RevDependencyListType.type, options );
    }
    
    /** @param xmlAsString the string value to parse */
    public static com.bradetec.sonicxq.RevDependencyListType parse(java.lang.String xmlAsString) throws XmlException {
      // Parsing expects the content to match this schema type; a mismatched or malformed document
      // raises XmlException rather than returning null.
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.RevDependencyListType.type, null );
    }
    public static com.bradetec.sonicxq.RevDependencyListType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.RevDependencyListType.type, options );
    }
    
    /** @param file the file from which to load an xml document */
    public static com.bradetec.sonicxq.RevDependencyListType parse(java.io.File file) throws XmlException, java.io.IOException {
      // The file is opened and read by the loader itself; I/O failures surface as IOException,
      // separately from schema errors.
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.RevDependencyListType.type, null );
    }
    public static com.bradetec.sonicxq.RevDependencyListType parse(java.io.File file, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.RevDependencyListType.type, options );
    }
    
    public static com.bradetec.sonicxq.RevDependencyListType parse(java.net.URL u) throws XmlException, java.io.IOException {
      // The URL is fetched by the loader, so the same IOException and XmlException split applies
      // as for files.
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.RevDependencyListType.type, null );
    }
    public static com.bradetec.sonicxq.RevDependencyListType parse(java.net.URL u, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.RevDependencyListType.type, options );
    }
    
    public static com.bradetec.sonicxq.RevDependencyListType parse(java.io.InputStream is) throws XmlException, java.io.IOException {
      // The stream is read by the loader and is not closed here, so the caller still owns it.
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.RevDependencyListType.type, null );
    }
    public static com.bradetec.sonicxq.RevDependencyListType parse(java.io.InputStream is, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.RevDependencyListType.type, options );
    }
    
    public static com.bradetec.sonicxq.RevDependencyListType parse(java.io.Reader r) throws XmlException, java.io.IOException {
      // The character stream is read by the loader and is not closed here, so the caller still
      // owns it.
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.RevDependencyListType.type, null );
    }
    public static com.bradetec.sonicxq.RevDependencyListType parse(java.io.Reader r, XmlOptions options) throws XmlException, java.io.IOException {
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.RevDependencyListType.type, options );
    }
    
    public static com.bradetec.sonicxq.RevDependencyListType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
      // Reads from the current position of the StAX reader, so the reader should sit at the
      // element that holds this type.
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.RevDependencyListType.type, null );
    }
    public static com.bradetec.sonicxq.RevDependencyListType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.RevDependencyListType.type, options );
    }
    
    public static com.bradetec.sonicxq.RevDependencyListType parse(org.w3c.dom.Node node) throws XmlException {
      // Builds a new XMLBeans store from the DOM node, so later changes to the returned object do
      // not write back to the node.
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.RevDependencyListType.type, null );
    }
    public static com.bradetec.sonicxq.RevDependencyListType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.RevDependencyListType.type, options );
    }
    
    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static com.bradetec.sonicxq.RevDependencyListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Kept only for the deprecated XMLBeans stream API; new code should use the StAX
      // XMLStreamReader overloads instead.
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.RevDependencyListType.type, null );
    }
    @Deprecated
    public static com.bradetec.sonicxq.RevDependencyListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (com.bradetec.sonicxq.RevDependencyListType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.RevDependencyListType.type, options );
    }
    
    /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      // Wraps the given stream so that its events are validated against this type as they are
      // read, instead of being parsed into an object.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.RevDependencyListType.type, null );
    }
    @Deprecated
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.RevDependencyListType.type, options ); }
    
    /**
     * Only the static methods are meant to be used, so this private constructor stops the Factory
     * from being instantiated.
     */
    private Factory() { } // No instance of this class allowed
  }
}
