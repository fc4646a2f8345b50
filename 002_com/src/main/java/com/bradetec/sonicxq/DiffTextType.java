/*
 * Typed XMLBeans view of one difference entry, the item type of the "diffs" list in
 * DiffTextArtifactType. It pairs a "source" side with a "target" side, each a DiffTextDetailType
 * with its own position and lines. Either side can be missing: isSetSource and isSetTarget report
 * presence, unsetSource and unsetTarget remove a side, and addNewSource or addNewTarget create one
 * in the document and return it for filling. Instances come from the nested Factory, whose methods
 * pass the input, the caller's options or null, and this type's descriptor to the context type
 * loader, then cast what it returns.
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
 * Java type: com.bradetec.sonicxq.DiffTextType
 */
public interface DiffTextType extends XmlObject
{
    /**
     * Schema type descriptor resolved from the compiled type system.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( DiffTextType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "difftexttype0d27type" );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a new, empty entry with default options. Neither side is present until
         * addNewSource, addNewTarget or a setter supplies it, which isSetSource and isSetTarget
         * then report.
         */
        public static com.bradetec.sonicxq.DiffTextType newInstance()
        {
          // DiffTextType.type is resolved when the interface is first initialised, which this read
          // triggers; the named type system is looked up through this interface's class loader.
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffTextType.type, null );
        }
        
        /**
         * The caller's XmlOptions replace the null default and go straight to the loader.
         */
        public static com.bradetec.sonicxq.DiffTextType newInstance( XmlOptions options )
        {
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffTextType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DiffTextType parse( java.lang.String xmlAsString ) throws XmlException
        {
          // Parses the string as this type. XmlException covers XML the loader cannot parse or
          // accept, and the cast throws ClassCastException if the result does not implement this
          // interface. After parsing, isSetSource and isSetTarget tell which sides the input
          // contained.
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffTextType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
          // Every two-argument method here matches its one-argument partner, except that it
          // forwards the caller's options in place of null.
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffTextType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.DiffTextType parse( java.io.File file ) throws XmlException, IOException
        {
          // Reading the file can fail with IOException before any XML is seen; XmlException is
          // kept for problems with the content.
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffTextType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffTextType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( java.net.URL u ) throws XmlException, IOException
        {
          // The URL's content is fetched first, so the call may block on the network and throw
          // IOException if the resource cannot be reached.
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffTextType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffTextType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( java.io.InputStream is ) throws XmlException, IOException
        {
          // Takes raw bytes, so the parser detects the character encoding; the Reader forms hand
          // over characters already decoded.
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffTextType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffTextType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( java.io.Reader r ) throws XmlException, IOException
        {
          // The Reader supplies decoded characters, so an encoding in the XML declaration plays no
          // part in reading them.
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffTextType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffTextType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException
        {
          // The StAX forms, like the DOM ones below, declare only XmlException and no IOException.
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffTextType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffTextType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( org.w3c.dom.Node node ) throws XmlException
        {
          // Wraps content from an existing DOM node in this typed view rather than parsing text.
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffTextType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextType parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffTextType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffTextType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Deprecated input through the library's older XMLInputStream, which adds
          // XMLStreamException as a possible failure.
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffTextType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffTextType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.bradetec.sonicxq.DiffTextType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffTextType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a stream rather than an object, checking events against this type as the
          // caller reads them.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffTextType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffTextType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets the "source" element
     */
    com.bradetec.sonicxq.DiffTextDetailType getSource();
    
    /**
     * True if has "source" element
     */
    boolean isSetSource();
    
    /**
     * Sets the "source" element
     */
    void setSource( com.bradetec.sonicxq.DiffTextDetailType source );
    
    /**
     * Appends and returns a new empty "source" element
     */
    com.bradetec.sonicxq.DiffTextDetailType addNewSource();
    
    /**
     * Unsets the "source" element
     */
    void unsetSource();
    
    /**
     * Gets the "target" element
     */
    com.bradetec.sonicxq.DiffTextDetailType getTarget();
    
    /**
     * True if has "target" element
     */
    boolean isSetTarget();
    
    /**
     * Sets the "target" element
     */
    void setTarget( com.bradetec.sonicxq.DiffTextDetailType target );
    
    /**
     * Appends and returns a new empty "target" element
     */
    com.bradetec.sonicxq.DiffTextDetailType addNewTarget();
    
    /**
     * Unsets the "target" element
     */
    void unsetTarget();
}
