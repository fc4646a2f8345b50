/*
 * Typed XMLBeans view of an XML element that holds one string "path" value and an ordered,
 * repeatable run of "diffs" children, each a DiffTextType carrying a source and a target side. All
 * instances come from the nested Factory. Each Factory method passes its input, plus either the
 * caller's XmlOptions or null, to the context type loader along with the shared type descriptor,
 * then casts the result to this interface. The path value has plain String accessors and
 * x-prefixed accessors that work on XmlString. The diffs accessors take zero-based indexes, and
 * insertNewDiffs and addNewDiffs return a new child already placed in the document, ready to be
 * filled in.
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
 * Java type: com.bradetec.sonicxq.DiffTextArtifactType
 */
public interface DiffTextArtifactType extends XmlObject
{
    /**
     * Schema type descriptor resolved from the compiled type system.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( DiffTextArtifactType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "difftextartifacttypedb19type" );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds a new, empty instance with no options; null here, and in every other one-argument
         * method of this Factory, means the loader applies its defaults.
         */
        public static com.bradetec.sonicxq.DiffTextArtifactType newInstance()
        {
          // Reading DiffTextArtifactType.type initialises the interface on first use, so the type
          // system named in that field is looked up through this interface's class loader at the
          // first Factory call, not when a caller's class loads.
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffTextArtifactType.type, null );
        }
        
        /**
         * Works like the no-argument form, except that the caller's XmlOptions go straight to the
         * loader to shape the new instance.
         */
        public static com.bradetec.sonicxq.DiffTextArtifactType newInstance( XmlOptions options )
        {
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffTextArtifactType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( java.lang.String xmlAsString ) throws XmlException
        {
          // Parses the whole string as XML for this type. Text the loader cannot parse or accept
          // comes back as XmlException, and the cast throws ClassCastException if the loader
          // returns an object that does not implement this interface.
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffTextArtifactType.type, null );
        }
        
        /**
         * Options let the caller tune loading, for example stripping whitespace or comments; they
         * are handed over as given, as in every two-argument method here.
         */
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffTextArtifactType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( java.io.File file ) throws XmlException, IOException
        {
          // Reads the file's bytes itself, so problems opening or reading it arrive as
          // IOException, kept apart from XmlException for bad XML.
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffTextArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffTextArtifactType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( java.net.URL u ) throws XmlException, IOException
        {
          // Fetches the URL's content, so this can block on network access and fail with
          // IOException when the resource cannot be reached.
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffTextArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffTextArtifactType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( java.io.InputStream is ) throws XmlException, IOException
        {
          // Takes raw bytes, so the parser works out the character encoding, unlike the Reader
          // forms below, which receive characters already decoded.
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffTextArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffTextArtifactType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( java.io.Reader r ) throws XmlException, IOException
        {
          // The Reader has already decoded the characters, so an encoding named in the XML
          // declaration does not change how the text is read.
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffTextArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffTextArtifactType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException
        {
          // Reads from a StAX stream reader; like the DOM forms, it declares only XmlException and
          // no IOException.
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffTextArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffTextArtifactType.type, options );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( org.w3c.dom.Node node ) throws XmlException
        {
          // Builds the instance from an existing DOM node instead of from serialized text.
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffTextArtifactType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffTextArtifactType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Deprecated path that reads the library's older XMLInputStream events, which may also
          // throw that stream's XMLStreamException.
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffTextArtifactType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffTextArtifactType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.bradetec.sonicxq.DiffTextArtifactType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffTextArtifactType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns no parsed object; the result is a stream that checks events against this type
          // as the caller reads them, so validation happens during consumption.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffTextArtifactType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffTextArtifactType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets the "path" value
     */
    java.lang.String getPath();
    
    /**
     * Gets (as xml) the "path" value
     */
    org.apache.xmlbeans.XmlString xgetPath();
    
    /**
     * Sets the "path" value
     */
    void setPath( java.lang.String path );
    
    /**
     * Sets (as xml) the "path" value
     */
    void xsetPath( org.apache.xmlbeans.XmlString path );
    
    /**
     * Gets a List of "diffs" elements
     */
    java.util.List<com.bradetec.sonicxq.DiffTextType> getDiffsList();
    
    /**
     * Gets array of all "diffs" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.DiffTextType[] getDiffsArray();
    
    /**
     * Gets ith "diffs" element
     */
    com.bradetec.sonicxq.DiffTextType getDiffsArray( int i );
    
    /**
     * Returns number of "diffs" element
     */
    int sizeOfDiffsArray();
    
    /**
     * Sets array of all "diffs" element
     */
    void setDiffsArray( com.bradetec.sonicxq.DiffTextType[] diffsArray );
    
    /**
     * Sets ith "diffs" element
     */
    void setDiffsArray( int i, com.bradetec.sonicxq.DiffTextType diffs );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "diffs" element
     */
    com.bradetec.sonicxq.DiffTextType insertNewDiffs( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "diffs" element
     */
    com.bradetec.sonicxq.DiffTextType addNewDiffs();
    
    /**
     * Removes the ith "diffs" element
     */
    void removeDiffs( int i );
}
