/*
 * Defines the XmlBeans binding for an XML complex type whose content is a repeated sequence of
 * endpointRule elements, each bound as RuleType. The static type field resolves this type's handle
 * from a compiled schema type system found through the interface's own class loader. The nested
 * Factory builds or parses instances by handing that type to the XmlBeans context type loader and
 * casting the result back. Callers then read, replace, insert or remove the endpointRule children
 * by zero-based index or through the returned list.
 */
package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * The list getter, the deprecated array getter and the indexed accessors all read the same
 * repeated endpointRule children. So an element added through addNewEndpointRule raises
 * sizeOfEndpointRuleArray by one, and an index i taken from that size stays valid until a removal
 * or insertion shifts later elements.
 */
public interface EndpointRulesType extends XmlObject
{
    /**
     * The type is resolved once, when the interface is first initialised. Every Factory method
     * below passes it as the target type, so the compiled schema resources named here must be
     * reachable from this interface's class loader before any instance can be made or parsed.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(EndpointRulesType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("endpointrulestype2e45type");
    
    /**
     * Gets a List of "endpointRule" elements
     */
    java.util.List<RuleType> getEndpointRuleList();
    
    /**
     * Gets array of all "endpointRule" elements
     * @deprecated
     */
    @Deprecated
    RuleType[] getEndpointRuleArray();
    
    /**
     * Gets ith "endpointRule" element
     */
    RuleType getEndpointRuleArray(int i);
    
    /**
     * Returns number of "endpointRule" element
     */
    int sizeOfEndpointRuleArray();
    
    /**
     * Sets array of all "endpointRule" element
     */
    void setEndpointRuleArray(RuleType[] endpointRuleArray);
    
    /**
     * Sets ith "endpointRule" element
     */
    void setEndpointRuleArray(int i, RuleType endpointRule);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "endpointRule" element
     */
    RuleType insertNewEndpointRule(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "endpointRule" element
     */
    RuleType addNewEndpointRule();
    
    /**
     * Removes the ith "endpointRule" element
     */
    void removeEndpointRule(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty instance with default loading behaviour, because null is passed in
         * place of XmlOptions.
         */
        public static EndpointRulesType newInstance() {
          // The context type loader is the XmlBeans loader bound to the current thread's context
          // class loader, so the result depends on that loader being able to see this schema.
          return (EndpointRulesType) XmlBeans.getContextTypeLoader().newInstance( EndpointRulesType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the given options are passed through to the loader
         * unchanged.
         */
        public static EndpointRulesType newInstance(XmlOptions options) {
          return (EndpointRulesType) XmlBeans.getContextTypeLoader().newInstance( EndpointRulesType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static EndpointRulesType parse(java.lang.String xmlAsString) throws XmlException {
            // Parses the whole string as a document of this type. Malformed or unparsable XML
            // surfaces as the declared XmlException.
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( xmlAsString, EndpointRulesType.type, null );
        }
        
        /**
         * Each two-argument overload from here on forwards its options object, while its
         * one-argument twin passes null.
         */
        public static EndpointRulesType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( xmlAsString, EndpointRulesType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static EndpointRulesType parse(File file) throws XmlException, IOException {
            // Reads the document from the file. Read failures are reported as IOException, and XML
            // problems as XmlException.
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( file, EndpointRulesType.type, null );
        }
        
        public static EndpointRulesType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( file, EndpointRulesType.type, options );
        }
        
        /**
         * Loads the document from the URL through the same loader call, with the same two failure
         * kinds as the file overload.
         */
        public static EndpointRulesType parse(java.net.URL u) throws XmlException, IOException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( u, EndpointRulesType.type, null );
        }
        
        public static EndpointRulesType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( u, EndpointRulesType.type, options );
        }
        
        /**
         * Reads the document from an already open byte stream supplied by the caller.
         */
        public static EndpointRulesType parse(InputStream is) throws XmlException, IOException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( is, EndpointRulesType.type, null );
        }
        
        public static EndpointRulesType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( is, EndpointRulesType.type, options );
        }
        
        /**
         * Reads the document from a character stream, so the characters are taken as already
         * decoded.
         */
        public static EndpointRulesType parse(Reader r) throws XmlException, IOException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( r, EndpointRulesType.type, null );
        }
        
        public static EndpointRulesType parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( r, EndpointRulesType.type, options );
        }
        
        /**
         * Builds the instance from a StAX reader. Only XmlException is declared here, with no
         * IOException.
         */
        public static EndpointRulesType parse(XMLStreamReader sr) throws XmlException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( sr, EndpointRulesType.type, null );
        }
        
        public static EndpointRulesType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( sr, EndpointRulesType.type, options );
        }
        
        /**
         * Builds the instance from an existing DOM node rather than from serialised text.
         */
        public static EndpointRulesType parse(Node node) throws XmlException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( node, EndpointRulesType.type, null );
        }
        
        public static EndpointRulesType parse(Node node, XmlOptions options) throws XmlException {
            return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( node, EndpointRulesType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static EndpointRulesType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Parses from the older XmlBeans XMLInputStream API, which is kept only for the
          // deprecated callers.
          return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( xis, EndpointRulesType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static EndpointRulesType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (EndpointRulesType) XmlBeans.getContextTypeLoader().parse( xis, EndpointRulesType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a stream that wraps xis and is checked against this type as it is read,
          // instead of producing a bound object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, EndpointRulesType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, EndpointRulesType.type, options );
        }
        
        /**
         * A private constructor, so only the static methods of Factory can be used.
         */
        private Factory() { } // No instance of this class allowed
    }
}
