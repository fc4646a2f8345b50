package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML StepType.
 *
 * This is a complex type.
 */
public interface StepType extends com.bradetec.sonicxq.InternalStepType
{
    /**
     * StepType extends InternalStepType, so its instances also carry the members declared there.
     * The handle is resolved from the same compiled type system as the other types in this
     * package, and the interface fails to initialize if that type system cannot be found through
     * its class loader.
     */
    SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(StepType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("steptyped0a1type");
    
    /**
     * Gets the "caching" element
     */
    com.bradetec.sonicxq.CachingType getCaching();
    
    /**
     * True if has "caching" element
     */
    boolean isSetCaching();
    
    /**
     * Sets the "caching" element
     */
    void setCaching(com.bradetec.sonicxq.CachingType caching);
    
    /**
     * Appends and returns a new empty "caching" element
     */
    com.bradetec.sonicxq.CachingType addNewCaching();
    
    /**
     * Unsets the "caching" element
     */
    void unsetCaching();
    
    /**
     * Gets the "endpointRef" attribute
     */
    java.lang.String getEndpointRef();
    
    /**
     * Gets (as xml) the "endpointRef" attribute
     */
    org.apache.xmlbeans.XmlString xgetEndpointRef();
    
    /**
     * Sets the "endpointRef" attribute
     */
    void setEndpointRef(java.lang.String endpointRef);
    
    /**
     * Sets (as xml) the "endpointRef" attribute
     */
    void xsetEndpointRef(org.apache.xmlbeans.XmlString endpointRef);
    
    /**
     * Gets the "type" attribute
     */
    com.bradetec.sonicxq.EndpointRefTypeEnumeration.Enum getType();
    
    /**
     * Gets (as xml) the "type" attribute
     */
    com.bradetec.sonicxq.EndpointRefTypeEnumeration xgetType();
    
    /**
     * True if has "type" attribute
     */
    boolean isSetType();
    
    /**
     * Sets the "type" attribute
     */
    void setType(com.bradetec.sonicxq.EndpointRefTypeEnumeration.Enum type);
    
    /**
     * Sets (as xml) the "type" attribute
     */
    void xsetType(com.bradetec.sonicxq.EndpointRefTypeEnumeration type);
    
    /**
     * Unsets the "type" attribute
     */
    void unsetType();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty step of this type. The optional caching element and type attribute
         * start unset, so isSetCaching and isSetType return false until they are set.
         */
        public static com.bradetec.sonicxq.StepType newInstance() {
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.StepType.type, null );
        }
        
        /**
         * Same as newInstance(), with options passed to the loader unchanged.
         */
        public static com.bradetec.sonicxq.StepType newInstance( XmlOptions options ) {
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.StepType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.StepType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Parses the string as this type. Content that does not fit the type is reported as
          // XmlException.
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.StepType.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.StepType parse( java.lang.String xmlAsString, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // Every parse overload without options is equivalent to this form called with null
          // options.
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.StepType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.StepType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File read errors are reported as IOException, distinct from XmlException for
          // unparsable content.
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.StepType.type, null );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.StepType parse( java.io.File file, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.StepType.type, options );
        }
        
        /** @param u the URL referencing the target document */
        public static com.bradetec.sonicxq.StepType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The loader opens and reads the URL, so connection failures surface as IOException.
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.StepType.type, null );
        }
        
        /** @param u the URL referencing the target document */
        public static com.bradetec.sonicxq.StepType parse( java.net.URL u, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.StepType.type, options );
        }
        
        /** @param is the inputstream to parse */
        public static com.bradetec.sonicxq.StepType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // This factory does not close the stream; the caller keeps ownership.
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.StepType.type, null );
        }
        
        /** @param is the inputstream to parse */
        public static com.bradetec.sonicxq.StepType parse( java.io.InputStream is, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.StepType.type, options );
        }
        
        /** @param r a character stream to parse */
        public static com.bradetec.sonicxq.StepType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The reader supplies already-decoded characters and stays owned by the caller.
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.StepType.type, null );
        }
        
        /** @param r a character stream to parse */
        public static com.bradetec.sonicxq.StepType parse( java.io.Reader r, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.StepType.type, options );
        }
        
        /** @param sr an xml stream reader to parse */
        public static com.bradetec.sonicxq.StepType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Parsing begins at the reader's current event.
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.StepType.type, null );
        }
        
        /** @param sr an xml stream reader to parse */
        public static com.bradetec.sonicxq.StepType parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.StepType.type, options );
        }
        
        /** @param node the Node to use as the root of a DOM tree to parse */
        public static com.bradetec.sonicxq.StepType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Binds from an existing DOM subtree instead of reading text.
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.StepType.type, null );
        }
        
        /** @param node the Node to use as the root of a DOM tree to parse */
        public static com.bradetec.sonicxq.StepType parse( org.w3c.dom.Node node, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.StepType.type, options );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated Use {@link #parse( javax.xml.stream.XMLStreamReader )} instead */
        public static com.bradetec.sonicxq.StepType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This overload remains only for the older XMLInputStream API; the XMLStreamReader
          // overloads replace it.
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.StepType.type, null );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated Use {@link #parse( javax.xml.stream.XMLStreamReader, XmlOptions )} instead */
        public static com.bradetec.sonicxq.StepType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.StepType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.StepType.type, options );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // This returns a validating event stream for this type, not a bound object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.StepType.type, null );
        }
        
        /** @param xis an xml input stream to parse */
        /** @deprecated */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.StepType.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
