package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML StringReplaceMapsType.
 *
 * This is a complex type.
 */
public interface StringReplaceMapsType extends XmlObject
{
    /**
     * Resolved once, at interface initialization, from the shared compiled type system. A
     * mismatched handle or an absent type system makes the interface unusable.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(StringReplaceMapsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("stringreplacemapstyped4fdtype");
    
    /**
     * Gets array of all "stringReplaceMap" elements
     */
    java.util.List<DevMappingType> getStringReplaceMapList();
    
    /**
     * Gets array of all "stringReplaceMap" elements
     * @deprecated
     */
    DevMappingType[] getStringReplaceMapArray();
    
    /**
     * Gets ith "stringReplaceMap" element
     */
    DevMappingType getStringReplaceMapArray( int i );
    
    /**
     * Returns number of "stringReplaceMap" element
     */
    int sizeOfStringReplaceMapArray();
    
    /**
     * Sets array of all "stringReplaceMap" element
     */
    void setStringReplaceMapArray( DevMappingType[] array );
    
    /**
     * Sets ith "stringReplaceMap" element
     */
    void setStringReplaceMapArray( int i, DevMappingType value );
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "stringReplaceMap" element
     */
    DevMappingType insertNewStringReplaceMap( int i );
    
    /**
     * Appends and returns a new empty value (as xml) as the last "stringReplaceMap" element
     */
    DevMappingType addNewStringReplaceMap();
    
    /**
     * Removes the ith "stringReplaceMap" element
     */
    void removeStringReplaceMap( int i );
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty container with zero stringReplaceMap entries.
         * sizeOfStringReplaceMapArray returns 0 until entries are added with
         * addNewStringReplaceMap or insertNewStringReplaceMap.
         */
        public static com.bradetec.sonicxq.StringReplaceMapsType newInstance() {
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.StringReplaceMapsType.type, null );
        }
        
        /**
         * Same as newInstance(), with options passed to the loader unchanged.
         */
        public static com.bradetec.sonicxq.StringReplaceMapsType newInstance( XmlOptions options ) {
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.StringReplaceMapsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Repeated stringReplaceMap elements keep their document order, and the index-based
          // accessors address them in that order.
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.StringReplaceMapsType.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( java.lang.String xmlAsString, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // Every parse overload without options is equivalent to this form called with null
          // options.
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.StringReplaceMapsType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File read errors are reported as IOException, separate from XmlException for
          // unparsable content.
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.StringReplaceMapsType.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( java.io.File file, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.StringReplaceMapsType.type, options );
        }
        
        /** @param u the URL referencing the target document */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens the URL itself, so network failures appear as IOException.
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.StringReplaceMapsType.type, null );
        }
        
        /** @param u the URL referencing the target document */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( java.net.URL u, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.StringReplaceMapsType.type, options );
        }
        
        /** @param is the inputstream to parse */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is not closed here; the caller keeps ownership.
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.StringReplaceMapsType.type, null );
        }
        
        /** @param is the inputstream to parse */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( java.io.InputStream is, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.StringReplaceMapsType.type, options );
        }
        
        /** @param r a character stream to parse */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader supplies decoded characters and remains owned by the caller.
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.StringReplaceMapsType.type, null );
        }
        
        /** @param r a character stream to parse */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( java.io.Reader r, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.StringReplaceMapsType.type, options );
        }
        
        /** @param sr an xml stream reader to parse */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Parsing starts at the reader's current position.
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.StringReplaceMapsType.type, null );
        }
        
        /** @param sr an xml stream reader to parse */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.StringReplaceMapsType.type, options );
        }
        
        /** @param node the Node to use as the root of a DOM tree to parse */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Binds from an existing DOM subtree.
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.StringReplaceMapsType.type, null );
        }
        
        /** @param node the Node to use as the root of a DOM tree to parse */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( org.w3c.dom.Node node, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.StringReplaceMapsType.type, options );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated Use {@link #parse( javax.xml.stream.XMLStreamReader )} instead */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This overload remains only for the older XMLInputStream API; the XMLStreamReader
          // overloads replace it.
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.StringReplaceMapsType.type, null );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated Use {@link #parse( javax.xml.stream.XMLStreamReader, XmlOptions )} instead */
        public static com.bradetec.sonicxq.StringReplaceMapsType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.StringReplaceMapsType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.StringReplaceMapsType.type, options );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This yields a stream validated against this type as events are read, not a bound
          // object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.StringReplaceMapsType.type, null );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.StringReplaceMapsType.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
