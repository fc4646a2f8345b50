package com.bradetec.sonicxq;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * XMLBeans schema type.
 * Java type: com.bradetec.sonicxq.DiffTextLineType
 */
public interface DiffTextLineType extends XmlObject
{
    /**
     * Schema type descriptor resolved from the compiled type system.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( DiffTextLineType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3" ).resolveHandle( "difftextlinetyped1bbtype" );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty line container; sizeOfLineArray is 0 until lines are added.
         */
        public static com.bradetec.sonicxq.DiffTextLineType newInstance()
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffTextLineType.type, null );
        }
        
        /**
         * Options tune how the empty instance is created; null is treated like no options.
         */
        public static com.bradetec.sonicxq.DiffTextLineType newInstance( XmlOptions options )
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DiffTextLineType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DiffTextLineType parse( java.lang.String xmlAsString ) throws XmlException
        {
          // Parses the string as a line container, and each repeated line element becomes one
          // entry in the line list.
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffTextLineType.type, null );
        }
        
        /**
         * Per-call options let a single parse change behaviour, for example by turning on
         * validation, without affecting other parses.
         */
        public static com.bradetec.sonicxq.DiffTextLineType parse( java.lang.String xmlAsString, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DiffTextLineType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.DiffTextLineType parse( java.io.File file ) throws XmlException, IOException
        {
          // A missing or unreadable file yields IOException, while schema mismatches yield
          // XmlException.
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffTextLineType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextLineType parse( java.io.File file, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DiffTextLineType.type, options );
        }
        
        /**
         * Loads the content from the URL first, so access failures appear as IOException before
         * any parsing happens.
         */
        public static com.bradetec.sonicxq.DiffTextLineType parse( java.net.URL u ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffTextLineType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextLineType parse( java.net.URL u, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DiffTextLineType.type, options );
        }
        
        /**
         * Builds the container from raw bytes, with the encoding taken from the XML declaration or
         * the byte content.
         */
        public static com.bradetec.sonicxq.DiffTextLineType parse( java.io.InputStream is ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffTextLineType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextLineType parse( java.io.InputStream is, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DiffTextLineType.type, options );
        }
        
        /**
         * Character-based input, so the reader decides how the text is decoded.
         */
        public static com.bradetec.sonicxq.DiffTextLineType parse( java.io.Reader r ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffTextLineType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextLineType parse( java.io.Reader r, XmlOptions options ) throws XmlException, IOException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DiffTextLineType.type, options );
        }
        
        /**
         * Reads from the StAX cursor's current position to produce a typed line container.
         */
        public static com.bradetec.sonicxq.DiffTextLineType parse( javax.xml.stream.XMLStreamReader sr ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffTextLineType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextLineType parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DiffTextLineType.type, options );
        }
        
        /**
         * Copies the DOM subtree into the container; changes made later to the DOM node are not
         * seen here.
         */
        public static com.bradetec.sonicxq.DiffTextLineType parse( org.w3c.dom.Node node ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffTextLineType.type, null );
        }
        
        public static com.bradetec.sonicxq.DiffTextLineType parse( org.w3c.dom.Node node, XmlOptions options ) throws XmlException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.DiffTextLineType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffTextLineType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Old stream form kept for compatibility; prefer the XMLStreamReader overloads.
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffTextLineType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.DiffTextLineType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.bradetec.sonicxq.DiffTextLineType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DiffTextLineType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a stream that checks each line element against the schema as the events pass
          // through.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffTextLineType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DiffTextLineType.type, options );
        }
        
        /**
         * Stops instantiation, so the factory only offers static access.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets a List of "line" elements
     */
    java.util.List<java.lang.String> getLineList();
    
    /**
     * Gets array of all "line" elements
     * @deprecated
     */
    @Deprecated
    java.lang.String[] getLineArray();
    
    /**
     * Gets ith "line" element
     */
    java.lang.String getLineArray( int i );
    
    /**
     * Gets a List of (as xml) "line" elements
     */
    java.util.List<org.apache.xmlbeans.XmlString> xgetLineList();
    
    /**
     * Gets (as xml) array of all "line" elements
     * @deprecated
     */
    @Deprecated
    org.apache.xmlbeans.XmlString[] xgetLineArray();
    
    /**
     * Gets (as xml) ith "line" element
     */
    org.apache.xmlbeans.XmlString xgetLineArray( int i );
    
    /**
     * Returns number of "line" element
     */
    int sizeOfLineArray();
    
    /**
     * Sets array of all "line" element
     */
    void setLineArray( java.lang.String[] lineArray );
    
    /**
     * Sets ith "line" element
     */
    void setLineArray( int i, java.lang.String line );
    
    /**
     * Sets (as xml) array of all "line" element
     */
    void xsetLineArray( org.apache.xmlbeans.XmlString[] lineArray );
    
    /**
     * Sets (as xml) ith "line" element
     */
    void xsetLineArray( int i, org.apache.xmlbeans.XmlString line );
    
    /**
     * Inserts the value as the ith "line" element
     */
    void insertLine( int i, java.lang.String line );
    
    /**
     * Appends the value as the last "line" element
     */
    void addLine( java.lang.String line );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "line" element
     */
    org.apache.xmlbeans.XmlString insertNewLine( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "line" element
     */
    org.apache.xmlbeans.XmlString addNewLine();
    
    /**
     * Removes the ith "line" element
     */
    void removeLine( int i );
}
