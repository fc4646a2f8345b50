/*
 * Binds the serviceRules element to a typed Java view of an ordered sequence of serviceRule
 * children, each a RuleType, which callers reach as a live List, an array or by position and
 * change through set, insert, append and remove. Its type constant resolves the matching schema
 * type from a compiled type system, and the nested Factory passes that constant to the XmlBeans
 * context type loader for each creation or parse. Because the loader is always given this schema
 * type, every returned XmlObject can be cast to ServiceRulesType. The constant is filled during
 * interface initialization, so it is set before any Factory method runs.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.xml.stream.XMLInputStream;

/**
 * type of the serviceRules element. It contains 0 or more serviceRule elements.
 */
public interface ServiceRulesType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up through the class loader that loaded this interface, so the compiled type system
     * has to sit on the same classpath; a failed lookup stops initialization of ServiceRulesType,
     * so every Factory call fails as well.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ServiceRulesType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("servicerulestype2917type");
    
    /**
     * Gets a List of "serviceRule" elements
     */
    java.util.List<RuleType> getServiceRuleList();
    
    /**
     * Gets array of all "serviceRule" elements
     */
    @Deprecated
    RuleType[] getServiceRuleArray();
    
    /**
     * Gets ith "serviceRule" element
     */
    RuleType getServiceRuleArray(int i);
    
    /**
     * Returns number of "serviceRule" element
     */
    int sizeOfServiceRuleArray();
    
    /**
     * Sets array of all "serviceRule" element
     */
    void setServiceRuleArray(RuleType[] serviceRuleArray);
    
    /**
     * Sets ith "serviceRule" element
     */
    void setServiceRuleArray(int i, RuleType serviceRule);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "serviceRule" element
     */
    RuleType insertNewServiceRule(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "serviceRule" element
     */
    RuleType addNewServiceRule();
    
    /**
     * Removes the ith "serviceRule" element
     */
    void removeServiceRule(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.bradetec.sonicxq.ServiceRulesType newInstance() {
          // Returns a new, detached value with default options and no serviceRule children, so
          // sizeOfServiceRuleArray() is 0 until rules are added with addNewServiceRule() or
          // insertNewServiceRule(i).
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ServiceRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType newInstance(org.apache.xmlbeans.XmlOptions options) {
          // As the no-argument form, with the given options controlling how the new value is
          // created; null behaves like the no-argument form.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.ServiceRulesType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.ServiceRulesType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Treats the string as a complete XML text bound to this schema type; if the root holds
          // three serviceRule children, sizeOfServiceRuleArray() returns 3, and text that is not
          // well-formed raises XmlException.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ServiceRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Applies options such as validation or namespace substitution while parsing; null
          // selects the defaults.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.ServiceRulesType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.ServiceRulesType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the entire file before binding; I/O problems raise IOException, and XML that is
          // not well-formed raises XmlException.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ServiceRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File variant that uses the supplied parse options.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.ServiceRulesType.type, options );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the resource named by the URL and parses the result, so failures to connect or
          // read appear as IOException.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ServiceRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // URL variant that uses the supplied parse options.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.ServiceRulesType.type, options );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Consumes raw bytes, so the character encoding is found from the document itself, such
          // as its XML declaration or byte order mark.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ServiceRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Byte-stream variant that uses the supplied parse options.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.ServiceRulesType.type, options );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Consumes characters that are already decoded, so the reader's decoding is what counts,
          // not an encoding named in the XML declaration.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ServiceRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Character-stream variant that uses the supplied parse options.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.ServiceRulesType.type, options );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Binds from StAX events supplied by the caller's reader instead of from raw text, so
          // only XmlException is declared.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ServiceRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // StAX variant that uses the supplied parse options.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.ServiceRulesType.type, options );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Copies the content of a DOM node into a new XmlBeans value typed as ServiceRulesType.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ServiceRulesType.type, null );
        }
        
        public static com.bradetec.sonicxq.ServiceRulesType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // DOM variant that uses the supplied parse options.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.ServiceRulesType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ServiceRulesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Input comes from the older XmlBeans XMLInputStream API, whose own XMLStreamException
          // may also be thrown.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ServiceRulesType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.ServiceRulesType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Older stream variant that uses the supplied parse options.
          return (com.bradetec.sonicxq.ServiceRulesType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.ServiceRulesType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream that checks events against this schema type as they pass,
          // instead of building an object.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ServiceRulesType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper that uses the supplied options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.ServiceRulesType.type, options );
        }
        
        /**
         * Without a public constructor, callers reach Factory only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
