/*
 * Wraps an XML element holding a repeated sequence of service mapping entries, each a
 * DevMappingType record. It offers list, array and index-based access to the entries, and a nested
 * Factory creates or parses the container. Indexes follow document order, and get, set and remove
 * by index refer to positions 0 through sizeOfDevServiceMapArray() minus one. Every Factory method
 * passes the static `type` handle to the context type loader.
 */
package com.bradetec.sonicxq;

import java.util.List;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface DevServiceMapsType extends XmlObject
{
  /**
   * Resolved once at interface initialization through this interface's class loader. An exception
   * from that lookup leaves the interface uninitialized and the Factory unusable.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( DevServiceMapsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "devservicemapstypefcactype" );

  /**
   * Returns all entries as a java.util.List in document order. The deprecated method below returns
   * them as an array instead.
   */
  List<DevMappingType> getDevServiceMapList();
  @Deprecated
  DevMappingType[] getDevServiceMapArray();
  /**
   * The index must lie between 0 and sizeOf() minus one: with three entries, the valid indexes are
   * 0, 1 and 2.
   */
  DevMappingType getDevServiceMapArray( int i );
  int sizeOfDevServiceMapArray();
  /**
   * Replaces every existing entry with the contents of the given array, keeping the array's order.
   * The resulting size equals the array length.
   */
  void setDevServiceMapArray( DevMappingType[] devServiceMapArray );
  /**
   * Replaces only the entry at i; all other entries keep their positions.
   */
  void setDevServiceMapArray( int i, DevMappingType devServiceMap );
  /**
   * Inserts a new, empty entry at i, shifts the later entries up and returns the new entry. For
   * example, with entries A, B and C, insertNewDevServiceMap(1) gives A, new, B, C.
   */
  DevMappingType insertNewDevServiceMap( int i );
  /**
   * Appends a new, empty entry after the last one and returns it, so the size grows by one.
   */
  DevMappingType addNewDevServiceMap();
  /**
   * Removes the entry at i and shifts the later entries down by one. Removing inside a forward
   * index loop therefore skips the entry that moves into slot i; walking from the last index down
   * avoids this.
   */
  void removeDevServiceMap( int i );

  /**
   * Holds only static methods. Each one-argument overload passes null options, which the loader
   * treats as its defaults.
   */
  public static final class Factory
  {
    public static DevServiceMapsType newInstance()
    {
      // Creates an empty container through the context type loader; sizeOfDevServiceMapArray() is
      // 0 until entries are added.
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().newInstance( DevServiceMapsType.type, null );
    }

    public static DevServiceMapsType newInstance( XmlOptions options )
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().newInstance( DevServiceMapsType.type, options );
    }

    /** @param xmlAsString the string value to parse */
    public static DevServiceMapsType parse( java.lang.String xmlAsString ) throws XmlException
    {
      // Malformed XML, or content that cannot be read as this type, is reported as XmlException.
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, DevServiceMapsType.type, null );
    }

    public static DevServiceMapsType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, DevServiceMapsType.type, options );
    }

    /** @param file the file from which to load an xml document */
    public static DevServiceMapsType parse( java.io.File file ) throws XmlException, java.io.IOException
    {
      // Besides XmlException, a failure to open or read the file arrives as IOException.
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( file, DevServiceMapsType.type, null );
    }

    public static DevServiceMapsType parse( java.io.File file, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( file, DevServiceMapsType.type, options );
    }

    public static DevServiceMapsType parse( java.net.URL u ) throws XmlException, java.io.IOException
    {
      // The loader opens and reads the URL itself, so access or network failures surface as
      // IOException.
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( u, DevServiceMapsType.type, null );
    }

    public static DevServiceMapsType parse( java.net.URL u, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( u, DevServiceMapsType.type, options );
    }

    public static DevServiceMapsType parse( java.io.InputStream is ) throws XmlException, java.io.IOException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( is, DevServiceMapsType.type, null );
    }

    public static DevServiceMapsType parse( java.io.InputStream is, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( is, DevServiceMapsType.type, options );
    }

    public static DevServiceMapsType parse( java.io.Reader r ) throws XmlException, java.io.IOException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( r, DevServiceMapsType.type, null );
    }

    public static DevServiceMapsType parse( java.io.Reader r, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( r, DevServiceMapsType.type, options );
    }

    public static DevServiceMapsType parse( XMLStreamReader sr ) throws XmlException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( sr, DevServiceMapsType.type, null );
    }

    public static DevServiceMapsType parse( XMLStreamReader sr, XmlOptions options ) throws XmlException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( sr, DevServiceMapsType.type, options );
    }

    public static DevServiceMapsType parse( Node node ) throws XmlException
    {
      // Builds the typed view from an existing DOM node instead of from text.
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( node, DevServiceMapsType.type, null );
    }

    public static DevServiceMapsType parse( Node node, XmlOptions options ) throws XmlException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( node, DevServiceMapsType.type, options );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static DevServiceMapsType parse( XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      // Marked deprecated together with the XMLInputStream type it takes; the XMLStreamReader
      // overloads accept the standard StAX reader.
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( xis, DevServiceMapsType.type, null );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static DevServiceMapsType parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return (DevServiceMapsType) XmlBeans.getContextTypeLoader().parse( xis, DevServiceMapsType.type, options );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      // Returns a wrapping stream that validates events against `type` as they are read, instead
      // of building an object.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DevServiceMapsType.type, null );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DevServiceMapsType.type, options );
    }

    /**
     * Private and empty, so Factory cannot be instantiated.
     */
    private Factory()
    {
    } // No instance of this class allowed
  }
}
