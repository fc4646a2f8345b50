/*
 * Gives typed access to an XML element with a single string child, a path, which can be read and
 * written as a Java String or as an XmlString schema value. A nested Factory creates or parses
 * such elements. Every Factory method hands the static `type` handle to the context type loader,
 * together with the input and optional XmlOptions, so the same schema type governs both creation
 * and parsing.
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

public interface DiffArtifactPathType extends XmlObject
{
  /**
   * Resolved once at interface initialization from the type system seen by this interface's class
   * loader. If that lookup throws, the interface fails to initialize and none of the Factory
   * methods can run.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( DiffArtifactPathType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "diffartifactpathtype3211type" );

  /**
   * getPath returns the text as a Java String, while xgetPath returns the XmlString value itself
   * with its schema type kept.
   */
  java.lang.String getPath();
  org.apache.xmlbeans.XmlString xgetPath();
  /**
   * No isSet or unset pair is declared for path, so this interface can replace the path but cannot
   * remove the element. xsetPath takes an XmlString instead of a String.
   */
  void setPath( java.lang.String path );
  void xsetPath( org.apache.xmlbeans.XmlString path );

  /**
   * Holds only static methods. Each one-argument overload passes null options, which the loader
   * treats as its defaults.
   */
  public static final class Factory
  {
    public static DiffArtifactPathType newInstance()
    {
      // Creates an empty element through the context type loader, which resolves types via the
      // current thread's context class loader.
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().newInstance( DiffArtifactPathType.type, null );
    }

    public static DiffArtifactPathType newInstance( XmlOptions options )
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().newInstance( DiffArtifactPathType.type, options );
    }

    /** @param xmlAsString the string value to parse */
    public static DiffArtifactPathType parse( java.lang.String xmlAsString ) throws XmlException
    {
      // Malformed XML, or content that cannot be read as this type, is reported as XmlException.
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( xmlAsString, DiffArtifactPathType.type, null );
    }

    public static DiffArtifactPathType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( xmlAsString, DiffArtifactPathType.type, options );
    }

    /** @param file the file from which to load an xml document */
    public static DiffArtifactPathType parse( java.io.File file ) throws XmlException, java.io.IOException
    {
      // Besides XmlException, a failure to open or read the file arrives as IOException.
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( file, DiffArtifactPathType.type, null );
    }

    public static DiffArtifactPathType parse( java.io.File file, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( file, DiffArtifactPathType.type, options );
    }

    public static DiffArtifactPathType parse( java.net.URL u ) throws XmlException, java.io.IOException
    {
      // The loader opens and reads the URL itself, so access or network failures surface as
      // IOException.
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( u, DiffArtifactPathType.type, null );
    }

    public static DiffArtifactPathType parse( java.net.URL u, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( u, DiffArtifactPathType.type, options );
    }

    public static DiffArtifactPathType parse( java.io.InputStream is ) throws XmlException, java.io.IOException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( is, DiffArtifactPathType.type, null );
    }

    public static DiffArtifactPathType parse( java.io.InputStream is, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( is, DiffArtifactPathType.type, options );
    }

    public static DiffArtifactPathType parse( java.io.Reader r ) throws XmlException, java.io.IOException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( r, DiffArtifactPathType.type, null );
    }

    public static DiffArtifactPathType parse( java.io.Reader r, XmlOptions options ) throws XmlException, java.io.IOException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( r, DiffArtifactPathType.type, options );
    }

    public static DiffArtifactPathType parse( XMLStreamReader sr ) throws XmlException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( sr, DiffArtifactPathType.type, null );
    }

    public static DiffArtifactPathType parse( XMLStreamReader sr, XmlOptions options ) throws XmlException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( sr, DiffArtifactPathType.type, options );
    }

    public static DiffArtifactPathType parse( Node node ) throws XmlException
    {
      // Builds the typed view from an existing DOM node instead of from text.
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( node, DiffArtifactPathType.type, null );
    }

    public static DiffArtifactPathType parse( Node node, XmlOptions options ) throws XmlException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( node, DiffArtifactPathType.type, options );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static DiffArtifactPathType parse( XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      // Marked deprecated together with the XMLInputStream type it takes; the XMLStreamReader
      // overloads accept the standard StAX reader.
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( xis, DiffArtifactPathType.type, null );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static DiffArtifactPathType parse( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return (DiffArtifactPathType) XmlBeans.getContextTypeLoader().parse( xis, DiffArtifactPathType.type, options );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis ) throws XmlException, XMLStreamException
    {
      // Returns a wrapping stream that validates events against `type` as they are read, instead
      // of building an object.
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DiffArtifactPathType.type, null );
    }

    /** @deprecated {@link XMLInputStream} */
    @Deprecated
    public static XMLInputStream newValidatingXMLInputStream( XMLInputStream xis, XmlOptions options ) throws XmlException, XMLStreamException
    {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, DiffArtifactPathType.type, options );
    }

    /**
     * Private and empty, so Factory cannot be instantiated and serves only as a holder for static
     * methods.
     */
    private Factory()
    {
    } // No instance of this class allowed
  }
}
