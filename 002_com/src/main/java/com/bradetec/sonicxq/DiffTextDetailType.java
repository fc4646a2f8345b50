/*
 * Typed XMLBeans view of one side of a text difference: a string "position" value plus a single
 * "lines" child of type DiffTextLineType, which holds the ordered text lines. DiffTextType uses
 * this one shape for both its source and its target, so a change here alters both sides at once.
 * Instances come only from the nested Factory. Each Factory method passes the input, the caller's
 * options or null for defaults, and this type's descriptor to the context type loader, then casts
 * the result. Position is kept as text, so any numeric reading of it is left to the caller. Unlike
 * source and target in DiffTextType, the lines child has no isSet or unset accessor.
 */
package com.bradetec.sonicxq;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * XMLBeans schema type.
 * Java type: com.bradetec.sonicxq.DiffTextDetailType
 */
public interface DiffTextDetailType extends XmlObject
{
    /**
     * Schema type descriptor resolved from the compiled type system.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( DiffTextDetailType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "difftextdetailtype9cd8type" );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts an empty instance with default options; position and lines are filled in
         * afterwards through the setters, with addNewLines creating the lines child inside the
         * document.
         */
        public static com.bradetec.sonicxq.DiffTextDetailType newInstance()
        {
          // The first read of DiffTextDetailType.type initialises the interface and looks up the
          // named type system through this interface's class loader, so that lookup happens on the
          // first Factory call.
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffTextDetailType.type, null );
        }
        
        /**
         * The caller's options are passed directly to the loader in place of the null default.
         */
        public static com.bradetec.sonicxq.DiffTextDetailType newInstance( XmlOptions options )
        {
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffTextDetailType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DiffTextDetailType parse( java.lang.String xmlAsString ) throws XmlException
        {
          // Parses the whole string for this type. Unparseable or rejected XML raises
          // XmlException, and the cast raises ClassCastException if the loader's result does not
          // implement this interface.
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffTextDetailType.type, null );
        }
        
        /**
         * Two-argument methods like this one differ from their one-argument partners only in
         * forwarding the caller's XmlOptions instead of null.
         */
        public static com.bradetec.sonicxq.DiffTextDetailType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffTextDetailType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.DiffTextDetailType parse( java.io.File file ) throws XmlException, IOException
        {
          // File input can fail in two separate ways: IOException for reading the file, and
          // XmlException for its content.
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffTextDetailType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffTextDetailType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( java.net.URL u ) throws XmlException, IOException
        {
          // URL input fetches the content first, so it may block on the network and throw
          // IOException if the resource is unreachable.
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffTextDetailType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffTextDetailType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( java.io.InputStream is ) throws XmlException, IOException
        {
          // Byte input leaves encoding detection to the parser; the Reader forms below skip that
          // step by supplying decoded characters.
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffTextDetailType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffTextDetailType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( java.io.Reader r ) throws XmlException, IOException
        {
          // Because the Reader yields characters, an encoding in the XML declaration does not
          // affect decoding.
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffTextDetailType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffTextDetailType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException
        {
          // The StAX and DOM forms declare only XmlException, with no IOException in their
          // signatures.
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffTextDetailType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffTextDetailType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( org.w3c.dom.Node node ) throws XmlException
        {
          // Turns an existing DOM node into this typed view instead of parsing text.
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffTextDetailType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextDetailType parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffTextDetailType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffTextDetailType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Deprecated form that takes the library's older XMLInputStream, which adds
          // XMLStreamException to the possible failures.
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffTextDetailType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffTextDetailType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.bradetec.sonicxq.DiffTextDetailType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffTextDetailType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Gives back a stream, not an object; events are checked against this type while the
          // caller reads them.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffTextDetailType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffTextDetailType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets the "position" value
     */
    java.lang.String getPosition();
    
    /**
     * Gets (as xml) the "position" value
     */
    org.apache.xmlbeans.XmlString xgetPosition();
    
    /**
     * Sets the "position" value
     */
    void setPosition( java.lang.String position );
    
    /**
     * Sets (as xml) the "position" value
     */
    void xsetPosition( org.apache.xmlbeans.XmlString position );
    
    /**
     * Gets the "lines" element
     */
    com.bradetec.sonicxq.DiffTextLineType getLines();
    
    /**
     * Sets the "lines" element
     */
    void setLines( com.bradetec.sonicxq.DiffTextLineType lines );
    
    /**
     * Appends and returns a new empty "lines" element
     */
    com.bradetec.sonicxq.DiffTextLineType addNewLines();
}
