/*
 * Gives typed access to content with two optional children, OriginalValue and Value. Both are of
 * the same EndpointRefMapType, so an object read from one slot has the right type to be passed to
 * the other's setter. Each child can be read, tested with its isSet method, replaced, created
 * empty with addNew, or removed with unset. Instances come from the static Factory methods, which
 * all call the XmlBeans context type loader with this interface's type constant and cast the
 * result back to the interface. Overloads without options pass null so the defaults apply.
 */
package com.bradetec.sonicxq;

/**
 * Extending XmlObject gives each instance the generic XmlBeans operations, such as validation,
 * copying and saving as XML text, on top of the two child accessors.
 */
public interface ExitEndpointMapType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once at interface initialization from the class loader that loaded this interface.
     * The type system name matches the one the sibling types use, and only the handle picks out
     * this type. Any error in this lookup is raised while the interface initializes, before a
     * Factory call can run.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ExitEndpointMapType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("exitendpointmaptype082ctype");
    
    /**
     * Gets the "OriginalValue" element
     */
    com.bradetec.sonicxq.EndpointRefMapType getOriginalValue();
    
    /**
     * True if has "OriginalValue" element
     */
    boolean isSetOriginalValue();
    
    /**
     * Sets the "OriginalValue" element
     */
    void setOriginalValue(com.bradetec.sonicxq.EndpointRefMapType originalValue);
    
    /**
     * Appends and returns a new empty "OriginalValue" element
     */
    com.bradetec.sonicxq.EndpointRefMapType addNewOriginalValue();
    
    /**
     * Unsets the "OriginalValue" element
     */
    void unsetOriginalValue();
    
    /**
     * Gets the "Value" element
     */
    com.bradetec.sonicxq.EndpointRefMapType getValue();
    
    /**
     * True if has "Value" element
     */
    boolean isSetValue();
    
    /**
     * Sets the "Value" element
     */
    void setValue(com.bradetec.sonicxq.EndpointRefMapType value);
    
    /**
     * Appends and returns a new empty "Value" element
     */
    com.bradetec.sonicxq.EndpointRefMapType addNewValue();
    
    /**
     * Unsets the "Value" element
     */
    void unsetValue();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new instance with neither OriginalValue nor Value present, so
         * isSetOriginalValue and isSetValue both start false.
         */
        public static com.bradetec.sonicxq.ExitEndpointMapType newInstance()
        {
          // Null options mean the loader's defaults apply.
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ExitEndpointMapType.type, null );
        }
        
        /**
         * Same as the no-argument form except that the caller's options reach the loader; null
         * here gives the same result.
         */
        public static com.bradetec.sonicxq.ExitEndpointMapType newInstance(org.apache.xmlbeans.XmlOptions options)
        {
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ExitEndpointMapType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(java.lang.String xmlAsString)
            throws org.apache.xmlbeans.XmlException
        {
          // Parses the string as a full XML document and returns it as this type; text that is not
          // well-formed XML raises XmlException.
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ExitEndpointMapType.type, null );
        }
        
        /**
         * String parse with the caller's options instead of null.
         */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ExitEndpointMapType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(java.io.File file)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens and reads the file, reporting read failures as IOException and content problems
          // as XmlException.
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ExitEndpointMapType.type, null );
        }
        
        /**
         * File parse with caller-supplied options.
         */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ExitEndpointMapType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(java.net.URL u)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The URL's content is retrieved before parsing, so an unreachable or unreadable source
          // raises IOException.
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ExitEndpointMapType.type, null );
        }
        
        /**
         * URL parse with caller-supplied options.
         */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ExitEndpointMapType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(java.io.InputStream is)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // The parser decodes the bytes itself and takes the encoding from the XML content, since
          // none is passed in.
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ExitEndpointMapType.type, null );
        }
        
        /**
         * Byte-stream parse with caller-supplied options.
         */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ExitEndpointMapType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(java.io.Reader r)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Characters arrive already decoded, so an encoding declared in the XML text plays no
          // part in reading them.
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ExitEndpointMapType.type, null );
        }
        
        /**
         * Reader parse with caller-supplied options.
         */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ExitEndpointMapType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(javax.xml.stream.XMLStreamReader sr)
            throws org.apache.xmlbeans.XmlException
        {
          // Reads from StAX events and declares only XmlException, unlike the file, URL and stream
          // forms.
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ExitEndpointMapType.type, null );
        }
        
        /**
         * StAX parse with caller-supplied options.
         */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ExitEndpointMapType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(org.w3c.dom.Node node)
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the instance from a DOM node rather than from serialized text.
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ExitEndpointMapType.type, null );
        }
        
        /**
         * DOM parse with caller-supplied options.
         */
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException
        {
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ExitEndpointMapType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Uses the deprecated XMLInputStream event source; the XMLStreamReader overloads do the
          // same through the standard StAX API.
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ExitEndpointMapType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ExitEndpointMapType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Deprecated-stream parse with caller-supplied options.
          return (com.bradetec.sonicxq.ExitEndpointMapType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ExitEndpointMapType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Returns a wrapped stream that checks the events against this type while they are read,
          // instead of returning an instance.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ExitEndpointMapType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // Validating wrapper with caller-supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ExitEndpointMapType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
