/*
 * Gives typed access to XML content that holds at most one Part child and at most one Header
 * child. Each child can be read, tested for, replaced, created empty in place, or removed. Every
 * Factory method goes through the XmlBeans context type loader and passes the shared type
 * constant, so the loader builds or parses into this one compiled schema type and the result can
 * be cast to the interface. Overloads without options pass null, which leaves the loader on its
 * defaults.
 */
package com.bradetec.sonicxq;

/**
 * Because it extends XmlObject, each instance also carries the generic XmlBeans operations, such
 * as validate, copy and save, next to the Part and Header accessors declared here.
 */
public interface EsbBindingType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once, when the interface is initialized: this interface's own class loader locates
     * the compiled type system by name, and the handle selects this type within it. The sibling
     * types in this package use the same type system name and differ only in the handle, so they
     * all resolve from one set of compiled resources.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(EsbBindingType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("esbbindingtype8306type");
    
    /**
     * Gets the "Part" element
     */
    com.bradetec.sonicxq.PartType getPart();
    
    /**
     * True if has "Part" element
     */
    boolean isSetPart();
    
    /**
     * Sets the "Part" element
     */
    void setPart(com.bradetec.sonicxq.PartType part);
    
    /**
     * Appends and returns a new empty "Part" element
     */
    com.bradetec.sonicxq.PartType addNewPart();
    
    /**
     * Unsets the "Part" element
     */
    void unsetPart();
    
    /**
     * Gets the "Header" element
     */
    com.bradetec.sonicxq.HeaderType getHeader();
    
    /**
     * True if has "Header" element
     */
    boolean isSetHeader();
    
    /**
     * Sets the "Header" element
     */
    void setHeader(com.bradetec.sonicxq.HeaderType header);
    
    /**
     * Appends and returns a new empty "Header" element
     */
    com.bradetec.sonicxq.HeaderType addNewHeader();
    
    /**
     * Unsets the "Header" element
     */
    void unsetHeader();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance with no Part or Header yet; addNewPart and addNewHeader can
         * then fill it in place.
         */
        public static com.bradetec.sonicxq.EsbBindingType newInstance()
        {
          // Null options mean the loader applies its default behaviour.
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EsbBindingType.type, null );
        }
        
        /**
         * Forwards the caller's options to the loader untouched; passing null gives exactly what
         * the no-argument form gives.
         */
        public static com.bradetec.sonicxq.EsbBindingType newInstance(org.apache.xmlbeans.XmlOptions options)
        {
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.EsbBindingType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.EsbBindingType parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Treats the whole string as an XML document and returns it typed as this schema type;
          // malformed text ends in XmlException rather than a partial result.
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EsbBindingType.type, null );
        }
        
        /**
         * Same string parse, with caller-supplied load options in place of the defaults.
         */
        public static com.bradetec.sonicxq.EsbBindingType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.EsbBindingType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.EsbBindingType parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file itself, so problems opening or reading it come back as IOException,
          // kept apart from XmlException for bad content.
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EsbBindingType.type, null );
        }
        
        /**
         * File parse with the caller's options.
         */
        public static com.bradetec.sonicxq.EsbBindingType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.EsbBindingType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.EsbBindingType parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Fetches the content the URL points to before parsing, so fetch failures surface as
          // IOException.
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EsbBindingType.type, null );
        }
        
        /**
         * URL parse with the caller's options.
         */
        public static com.bradetec.sonicxq.EsbBindingType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.EsbBindingType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.EsbBindingType parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes raw bytes, so the parser has to work out the character encoding from the XML
          // itself.
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EsbBindingType.type, null );
        }
        
        /**
         * Byte-stream parse with the caller's options.
         */
        public static com.bradetec.sonicxq.EsbBindingType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.EsbBindingType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.EsbBindingType parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Takes characters that are already decoded, so an encoding named in an XML declaration
          // does not change how the text is read.
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EsbBindingType.type, null );
        }
        
        public static com.bradetec.sonicxq.EsbBindingType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.EsbBindingType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.EsbBindingType parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds from StAX events rather than raw input, so only XmlException is declared and
          // there is no IOException to handle here.
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EsbBindingType.type, null );
        }
        
        /**
         * StAX parse with the caller's options.
         */
        public static com.bradetec.sonicxq.EsbBindingType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.EsbBindingType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.EsbBindingType parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the instance from an existing DOM node instead of from text or a stream.
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EsbBindingType.type, null );
        }
        
        /**
         * DOM parse with the caller's options.
         */
        public static com.bradetec.sonicxq.EsbBindingType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.EsbBindingType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.EsbBindingType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Kept for the deprecated XMLInputStream event source; the XMLStreamReader overloads
          // fill the same role through the standard StAX API.
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EsbBindingType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.EsbBindingType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.bradetec.sonicxq.EsbBindingType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.EsbBindingType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Does not build an instance: it wraps the given stream in one that checks the events
          // against this type as they are read.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EsbBindingType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Validating wrapper with the caller's options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.EsbBindingType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
