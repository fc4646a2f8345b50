/*
 * Binds the serviceMaps element to a typed Java view that holds an ordered run of ServiceMapType
 * children, read as a live List, an array or by index, and changed by set, insert, append or
 * remove. The static type handle links the interface to its compiled schema type system, and every
 * Factory method passes that handle to the XmlBeans context type loader. The loader therefore
 * builds or parses a value of exactly this schema type, which is why each result can be cast to
 * ServiceMapsType. The type field is set when the interface is initialized, so it is ready before
 * any Factory call reads it.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * type of the serviceMaps element. It contains 0 or more serviceMap elements.
 */
public interface ServiceMapsType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once through this interface's own class loader, so the named type system must be on
     * the same classpath as the interface; if the handle does not resolve, any use of
     * ServiceMapsType or its Factory fails at initialization rather than at a later parse.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ServiceMapsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("servicemapstyped98ftype");
    
    /**
     * Gets a List of "serviceMap" elements
     */
    java.util.List<ServiceMapType> getServiceMapList();
    
    /**
     * Gets array of all "serviceMap" elements
     */
    @Deprecated
    ServiceMapType[] getServiceMapArray();
    
    /**
     * Gets ith "serviceMap" element
     */
    ServiceMapType getServiceMapArray(int i);
    
    /**
     * Returns number of "serviceMap" element
     */
    int sizeOfServiceMapArray();
    
    /**
     * Sets array of all "serviceMap" element
     */
    void setServiceMapArray(ServiceMapType[] serviceMapArray);
    
    /**
     * Sets ith "serviceMap" element
     */
    void setServiceMapArray(int i, ServiceMapType serviceMap);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "serviceMap" element
     */
    ServiceMapType insertNewServiceMap(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "serviceMap" element
     */
    ServiceMapType addNewServiceMap();
    
    /**
     * Removes the ith "serviceMap" element
     */
    void removeServiceMap(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a detached, empty instance with default options, holding zero serviceMap
         * children, so sizeOfServiceMapArray() starts at 0 until addNewServiceMap() is called.
         */
        public static com.bradetec.sonicxq.ServiceMapsType newInstance() {
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ServiceMapsType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the options control how the new instance is created;
         * passing null gives the same result as the no-argument form.
         */
        public static com.bradetec.sonicxq.ServiceMapsType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ServiceMapsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ServiceMapsType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // The string is read as a whole XML text and bound to this schema type; for input whose
          // root holds two serviceMap children, sizeOfServiceMapArray() then returns 2, while
          // malformed text raises XmlException.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ServiceMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Options such as validation or namespace substitutions are applied during this parse,
          // and null means defaults.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ServiceMapsType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ServiceMapsType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file; an unreadable file raises IOException, while content
          // that is not well-formed XML raises XmlException.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ServiceMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant with parse options applied while the file is read.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ServiceMapsType.type, options );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and parses what it returns, so a network or protocol failure surfaces as
          // IOException before any XML is bound.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ServiceMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant with parse options applied.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ServiceMapsType.type, options );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads bytes from the stream, so the encoding comes from the XML declaration or byte
          // order mark rather than from a caller-supplied charset.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ServiceMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream variant with parse options applied.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ServiceMapsType.type, options );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters that are already decoded, so any encoding named in the XML
          // declaration does not change how the text is read.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ServiceMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character-stream variant with parse options applied.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ServiceMapsType.type, options );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the value from the events of a StAX reader instead of raw text; only
          // XmlException is declared, because reading is done by the reader the caller supplies.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ServiceMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX variant with parse options applied.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ServiceMapsType.type, options );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Copies the content of an existing DOM node into a new XmlBeans value of this type.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ServiceMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceMapsType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant with parse options applied.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ServiceMapsType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ServiceMapsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Parses from the older XmlBeans XMLInputStream API, which can also raise that API's
          // XMLStreamException.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ServiceMapsType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ServiceMapsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Older stream variant with parse options applied.
          return (com.bradetec.sonicxq.ServiceMapsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ServiceMapsType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so that its events are checked against this schema type as they are
          // read, rather than producing a bound object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ServiceMapsType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper with options applied to the validation.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ServiceMapsType.type, options );
        }
        
        /**
         * With no public constructor, the static methods are the only way to use Factory.
         */
        private Factory() { } // No instance of this class allowed
    }
}
