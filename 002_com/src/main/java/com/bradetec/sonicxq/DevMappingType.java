/*
 * Gives typed access to one mapping record with four string children: a name, an updated name, an
 * order and an artifact name. A nested Factory creates or parses such records. Each child can be
 * read and written as a plain Java String through get and set, or as an XmlString schema value
 * through xget and xset. Order and artifact name also have isSet and unset because they may be
 * absent. Every Factory method passes the static `type` handle to the context type loader, and
 * DevServiceMapsType holds these records as its list entries.
 */
package com.bradetec.sonicxq;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface DevMappingType extends XmlObject
{
  /**
   * Resolved once at interface initialization from the type system seen by this interface's class
   * loader. If that lookup throws, the interface fails to initialize and the Factory cannot be
   * used.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( DevMappingType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "devmappingtype478etype" );

  /**
   * get returns the element text as a Java String, while xget returns the XmlString value itself,
   * which keeps its schema type. xset takes such a value instead of a String.
   */
  java.lang.String getName();
  org.apache.xmlbeans.XmlString xgetName();
  void setName( java.lang.String name );
  void xsetName( org.apache.xmlbeans.XmlString name );

  /**
   * Name and updated name have no isSet or unset pair, so this interface can replace their values
   * but offers no way to remove the elements.
   */
  java.lang.String getUpdatedName();
  org.apache.xmlbeans.XmlString xgetUpdatedName();
  void setUpdatedName( java.lang.String updatedName );
  void xsetUpdatedName( org.apache.xmlbeans.XmlString updatedName );

  /**
   * Order is held as a string, not a number, so ordering by it as text puts "10" before "9";
   * numeric use needs an explicit conversion first.
   */
  java.lang.String getOrder();
  org.apache.xmlbeans.XmlString xgetOrder();
  /**
   * Reports whether the optional order element is present. Check it before get, because get on an
   * absent optional element returns null rather than an empty string.
   */
  boolean isSetOrder();
  void setOrder( java.lang.String order );
  void xsetOrder( org.apache.xmlbeans.XmlString order );
  /**
   * Removes the order element entirely, which differs from setting an empty string: after unset,
   * isSetOrder returns false, while after set("") it returns true.
   */
  void unsetOrder();

  /**
   * Artifact name follows the same optional pattern as order: isSet, get on an absent element and
   * unset behave the same way.
   */
  java.lang.String getArtifactName();
  org.apache.xmlbeans.XmlString xgetArtifactName();
  boolean isSetArtifactName();
  void setArtifactName( java.lang.String artifactName );
  void xsetArtifactName( org.apache.xmlbeans.XmlString artifactName );
  void unsetArtifactName();

  /**
   * Holds only static methods. Each one-argument overload passes null options, which the loader
   * treats as its defaults.
   */
  public static final class Factory
  {
    public static DevMappingType newInstance()
    {
      // Creates an empty record through the context type loader; no child elements are present
      // until they are set.
      return (DevMappingType) XmlBeans.getContextTypeLoader().newInstance( DevMappingType.type, null );
    }

    public static DevMappingType newInstance( XmlOptions options )
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().newInstance( DevMappingType.type, options );
    }

    /** @param xmlAsString the string value to parse */
    public static DevMappingType parse( java.lang.String xmlAsString ) throws XmlException
    {
      // Malformed XML, or content that cannot be read as this type, is reported as XmlException.
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( xmlAsString, DevMappingType.type, null );
    }

    public static DevMappingType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( xmlAsString, DevMappingType.type, options );
    }

    /** @param file the file from which to load an xml document */
    public static DevMappingType parse( java.io.File file ) throws XmlException, java.io.IOException
    {
      // Besides XmlException, a failure to open or read the file arrives as IOException.
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( file, DevMappingType.type, null );
    }

    public static DevMappingType parse( java.io.File file, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( file, DevMappingType.type, options );
    }

    public static DevMappingType parse( java.net.URL u ) throws XmlException, java.io.IOException
    {
      // The loader opens and reads the URL itself, so access or network failures surface as
      // IOException.
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( u, DevMappingType.type, null );
    }

    public static DevMappingType parse( java.net.URL u, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( u, DevMappingType.type, options );
    }

    public static DevMappingType parse( java.io.InputStream is ) throws XmlException, java.io.IOException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( is, DevMappingType.type, null );
    }

    public static DevMappingType parse( java.io.InputStream is, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( is, DevMappingType.type, options );
    }

    public static DevMappingType parse( java.io.Reader r ) throws XmlException, java.io.IOException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( r, DevMappingType.type, null );
    }

    public static DevMappingType parse( java.io.Reader r, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( r, DevMappingType.type, options );
    }

    public static DevMappingType parse( XMLStreamReader sr ) throws XmlException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( sr, DevMappingType.type, null );
    }

    public static DevMappingType parse( XMLStreamReader sr, XmlOptions options ) throws XmlException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( sr, DevMappingType.type, options );
    }

    public static DevMappingType parse( Node node ) throws XmlException
    {
      // Builds the typed view from an existing DOM node instead of from text.
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( node, DevMappingType.type, null );
    }

    public static DevMappingType parse( Node node, XmlOptions options ) throws XmlException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( node, DevMappingType.type, options );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static DevMappingType parse( XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      // Marked deprecated together with the XMLInputStream type it takes; the XMLStreamReader
      // overloads accept the standard StAX reader.
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( xis, DevMappingType.type, null );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static DevMappingType parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return (DevMappingType) XmlBeans.getContextTypeLoader().parse( xis, DevMappingType.type, options );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      // Returns a wrapping stream that validates events against `type` as they pass through,
      // instead of building an object.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DevMappingType.type, null );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DevMappingType.type, options );
    }

    /**
     * Private and empty, so Factory cannot be instantiated.
     */
    private Factory()
    {
    } // No instance of this class allowed
  }
}
