/*
 * Gives typed access to an XML element with three child sections: string-replace maps, service
 * maps and endpoint maps. Each section has a get, a set and an addNew method. A nested Factory
 * creates or parses such elements, and every one of its methods hands the static `type` handle to
 * the context type loader, so the schema type resolved when the interface loads governs both
 * creation and parsing. The service-map section is the list container declared in
 * DevServiceMapsType, whose entries are DevMappingType records.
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

public interface DevEnvMapsType extends XmlObject
{
  /**
   * Resolved once, when the interface is first initialized, by asking the type system visible
   * through this interface's own class loader for the named handle. An exception thrown by that
   * lookup surfaces as a failure to initialize the interface, and then no Factory method can run.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( DevEnvMapsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "devenvmapstype00e4type" );

  /**
   * The get methods return the current child section. The set methods replace it with the given
   * section. The addNew methods create a new, empty child of that section's type and return it for
   * the caller to fill in.
   */
  StringReplaceMapsType getStringReplaceMaps();
  void setStringReplaceMaps( StringReplaceMapsType stringReplaceMaps );
  StringReplaceMapsType addNewStringReplaceMaps();

  DevServiceMapsType getDevServiceMaps();
  void setDevServiceMaps( DevServiceMapsType devServiceMaps );
  DevServiceMapsType addNewDevServiceMaps();

  DevEndpointMapsType getDevEndpointMaps();
  void setDevEndpointMaps( DevEndpointMapsType devEndpointMaps );
  DevEndpointMapsType addNewDevEndpointMaps();

  /**
   * Holds only static entry points. The overloads differ only in their input source, and each
   * one-argument form passes null options, which the loader treats as its defaults.
   */
  public static final class Factory
  {
    public static DevEnvMapsType newInstance()
    {
      // Uses the context type loader, which resolves types through the current thread's context
      // class loader rather than the class loader used to resolve `type` above.
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().newInstance( DevEnvMapsType.type, null );
    }

    public static DevEnvMapsType newInstance( XmlOptions options )
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().newInstance( DevEnvMapsType.type, options );
    }

    /** @param xmlAsString the string value to parse */
    public static DevEnvMapsType parse( java.lang.String xmlAsString ) throws XmlException
    {
      // Malformed XML, or content that cannot be read as this type, is reported as XmlException.
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, DevEnvMapsType.type, null );
    }

    public static DevEnvMapsType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, DevEnvMapsType.type, options );
    }

    /** @param file the file from which to load an xml document */
    public static DevEnvMapsType parse( java.io.File file ) throws XmlException, java.io.IOException
    {
      // Besides XmlException, a failure to open or read the file arrives as IOException.
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( file, DevEnvMapsType.type, null );
    }

    public static DevEnvMapsType parse( java.io.File file, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( file, DevEnvMapsType.type, options );
    }

    public static DevEnvMapsType parse( java.net.URL u ) throws XmlException, java.io.IOException
    {
      // The loader opens and reads the URL itself, so access or network failures arrive as
      // IOException.
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( u, DevEnvMapsType.type, null );
    }

    public static DevEnvMapsType parse( java.net.URL u, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( u, DevEnvMapsType.type, options );
    }

    public static DevEnvMapsType parse( java.io.InputStream is ) throws XmlException, java.io.IOException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( is, DevEnvMapsType.type, null );
    }

    public static DevEnvMapsType parse( java.io.InputStream is, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( is, DevEnvMapsType.type, options );
    }

    public static DevEnvMapsType parse( java.io.Reader r ) throws XmlException, java.io.IOException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( r, DevEnvMapsType.type, null );
    }

    public static DevEnvMapsType parse( java.io.Reader r, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( r, DevEnvMapsType.type, options );
    }

    public static DevEnvMapsType parse( XMLStreamReader sr ) throws XmlException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( sr, DevEnvMapsType.type, null );
    }

    public static DevEnvMapsType parse( XMLStreamReader sr, XmlOptions options ) throws XmlException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( sr, DevEnvMapsType.type, options );
    }

    public static DevEnvMapsType parse( Node node ) throws XmlException
    {
      // Builds the typed view from an existing DOM node instead of from text.
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( node, DevEnvMapsType.type, null );
    }

    public static DevEnvMapsType parse( Node node, XmlOptions options ) throws XmlException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( node, DevEnvMapsType.type, options );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static DevEnvMapsType parse( XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      // Marked deprecated along with the XMLInputStream type it accepts; the XMLStreamReader
      // overloads above take the standard StAX reader instead.
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( xis, DevEnvMapsType.type, null );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static DevEnvMapsType parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return (DevEnvMapsType) XmlBeans.getContextTypeLoader().parse( xis, DevEnvMapsType.type, options );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      // Returns a wrapping stream that checks events against `type` as they are read, instead of
      // building an object.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DevEnvMapsType.type, null );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DevEnvMapsType.type, options );
    }

    /**
     * Private and empty, so Factory cannot be instantiated and only its static methods are usable.
     */
    private Factory()
    {
    } // No instance of this class allowed
  }
}
