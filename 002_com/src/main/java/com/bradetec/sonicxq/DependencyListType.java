/*
 * Defines the XmlBeans binding for a schema type that holds two repeated child elements, one of
 * EndpointDependencyType items and one of ConnectionDependencyType items. Each of the two lists
 * has the same family of accessors: a list view, an array, indexed get and set, insert, append,
 * remove and size. The static type field ties the interface to a compiled schema type system found
 * through this interface's class loader. Every Factory method passes that field to XmlBeans'
 * context type loader, either to create an empty instance or to parse XML from a string, file,
 * URL, byte stream, reader, StAX reader or DOM node.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * Extends XmlObject, so each instance also supports the generic XmlBeans operations such as
 * validation, cursors and saving as XML. The accessors below add typed access to the two child
 * lists, and their index arguments are zero-based positions within one list, counted separately
 * for endpoint and connection entries.
 */
public interface DependencyListType extends XmlObject
{
    /**
     * Resolved once, when the interface is initialized: the type system is looked up by name
     * through the class loader that loaded this interface, and the handle then selects this type
     * from it. If the compiled schema resources cannot be found from that class loader, the
     * failure surfaces during that initialization, before any Factory method can run, since each
     * one reads this field.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DependencyListType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("dependencylisttype329etype");

    /**
     *  a list dependencies of a SonicMQ endpoint
     */
    java.util.List<EndpointDependencyType> getEndpointDependencyList();
    
    /**
     * @deprecated
     */
    EndpointDependencyType[] getEndpointDependencyArray();
    
    /**
     *  a list dependencies of a SonicMQ endpoint
     */
    EndpointDependencyType getEndpointDependencyArray(int i);
    
    /**
     *  a list dependencies of a SonicMQ endpoint
     */
    int sizeOfEndpointDependencyArray();
    
    /**
     *  a list dependencies of a SonicMQ endpoint
     */
    void setEndpointDependencyArray(EndpointDependencyType[] endpointDependencyArray);
    
    /**
     *  a list dependencies of a SonicMQ endpoint
     */
    void setEndpointDependencyArray(int i, EndpointDependencyType endpointDependency);
    
    /**
     *  a list dependencies of a SonicMQ endpoint
     */
    EndpointDependencyType insertNewEndpointDependency(int i);
    
    /**
     *  a list dependencies of a SonicMQ endpoint
     */
    EndpointDependencyType addNewEndpointDependency();
    
    /**
     *  a list dependencies of a SonicMQ endpoint
     */
    void removeEndpointDependency(int i);
    
    /**
     *  a list connections between SonicMQ endpoints
     */
    java.util.List<ConnectionDependencyType> getConnectionDependencyList();
    
    /**
     * @deprecated
     */
    ConnectionDependencyType[] getConnectionDependencyArray();
    
    /**
     *  a list connections between SonicMQ endpoints
     */
    ConnectionDependencyType getConnectionDependencyArray(int i);
    
    /**
     *  a list connections between SonicMQ endpoints
     */
    int sizeOfConnectionDependencyArray();
    
    /**
     *  a list connections between SonicMQ endpoints
     */
    void setConnectionDependencyArray(ConnectionDependencyType[] connectionDependencyArray);
    
    /**
     *  a list connections between SonicMQ endpoints
     */
    void setConnectionDependencyArray(int i, ConnectionDependencyType connectionDependency);
    
    /**
     *  a list connections between SonicMQ endpoints
     */
    ConnectionDependencyType insertNewConnectionDependency(int i);
    
    /**
     *  a list connections between SonicMQ endpoints
     */
    ConnectionDependencyType addNewConnectionDependency();
    
    /**
     *  a list connections between SonicMQ endpoints
     */
    void removeConnectionDependency(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a new instance of this type with no child elements, so both size accessors
         * report 0 until entries are added. Passing null for options means the loader's defaults
         * apply.
         */
        public static com.bradetec.sonicxq.DependencyListType newInstance() {
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DependencyListType.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's XmlOptions are handed to the
         * loader unchanged instead of null.
         */
        public static com.bradetec.sonicxq.DependencyListType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DependencyListType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DependencyListType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the whole string as XML and returns its content bound to this type. Malformed
          // XML raises XmlException instead of producing a partial result.
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DependencyListType.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DependencyListType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options take effect during parsing, for example to collect errors through a
          // listener or to keep line numbers on the loaded nodes.
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DependencyListType.type, options );
        }
        
        /** @param file load a file as an XML document and return the first element as an XmlObject */
        public static com.bradetec.sonicxq.DependencyListType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it. A missing or unreadable file raises IOException, while
          // bad XML content raises XmlException.
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DependencyListType.type, null );
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DependencyListType.type, options );
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens the URL and parses what it returns, so this call may block on network or disk
          // I/O, and a resource that cannot be read raises IOException.
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DependencyListType.type, null );
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DependencyListType.type, options );
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream supplies raw bytes, so the parser works out the character encoding from the
          // XML content itself rather than from anything the caller states.
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DependencyListType.type, null );
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DependencyListType.type, options );
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader delivers characters that are already decoded, so an encoding named in the XML
          // declaration does not change how this text is read.
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DependencyListType.type, null );
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DependencyListType.type, options );
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parsing pulls events from the StAX reader, starting at its current position, so the
          // reader is left advanced once the call returns.
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DependencyListType.type, null );
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DependencyListType.type, options );
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from an existing DOM node instead of from text, so no
          // character-level parsing of markup takes place.
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.DependencyListType.type, null);
        }
        
        public static com.bradetec.sonicxq.DependencyListType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.DependencyListType.type, options);
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static com.bradetec.sonicxq.DependencyListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Accepts XmlBeans' own XMLInputStream, which is deprecated; the XMLStreamReader
          // overloads above take the StAX form of the same event input.
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DependencyListType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static com.bradetec.sonicxq.DependencyListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.DependencyListType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DependencyListType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Does not build an object. It returns the given event stream wrapped so that the events
          // are checked against this type as they are read from the wrapper.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DependencyListType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same wrapping, with the caller's options passed to the loader.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DependencyListType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
