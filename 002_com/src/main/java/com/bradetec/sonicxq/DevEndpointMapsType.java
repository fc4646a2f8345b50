/*
 * Defines the XmlBeans binding for a type holding one repeated child element of DevMappingType
 * items, with accessors for reading, replacing, inserting, appending and removing those items by
 * position. Like DependencyListType and DependencyReportType, it resolves its SchemaType from the
 * shared compiled type system through its own class loader. Its Factory methods create or parse
 * instances by passing that type to XmlBeans' context type loader.
 */
package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An instance may hold zero or more mapping children, and every indexed accessor below addresses
 * that one list in document order, using zero-based positions.
 */
public interface DevEndpointMapsType extends XmlObject
{
    /**
     * Set once, when the interface is initialized, by looking up the shared type system through
     * this interface's class loader and selecting this type by its handle. The Factory methods
     * below all depend on it.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(DevEndpointMapsType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("devendpointmapstypeb724type");

    /**
     * Returns the mapping children as a java.util.List; in XmlBeans bindings this list is a view
     * backed by the instance, so changes made through it change the XML.
     */
    java.util.List<DevMappingType> getDevEndpointMapList();
    
    /**
     * @deprecated
     */
    DevMappingType[] getDevEndpointMapArray();
    
    /**
     * Returns the child at position i, which must lie from 0 to sizeOfDevEndpointMapArray() minus
     * one.
     */
    DevMappingType getDevEndpointMapArray(int i);
    
    /**
     * Number of mapping children, 0 when there are none, and the exclusive upper bound for the
     * index arguments of the other accessors.
     */
    int sizeOfDevEndpointMapArray();
    
    /**
     * Replaces all mapping children with the array's elements in array order, whatever the count
     * was before; an empty array leaves no children.
     */
    void setDevEndpointMapArray(DevMappingType[] devEndpointMapArray);
    
    /**
     * Replaces only the child at position i, leaving the count and the other children where they
     * were.
     */
    void setDevEndpointMapArray(int i, DevMappingType devEndpointMap);
    
    /**
     * Inserts a new empty child before the one now at position i and returns it for filling in;
     * with three children, inserting at 1 moves the old entries at 1 and 2 to 2 and 3.
     */
    DevMappingType insertNewDevEndpointMap(int i);
    
    /**
     * Appends a new empty child after the last one and returns it; its index equals the count
     * before the call, for example 3 when there were three.
     */
    DevMappingType addNewDevEndpointMap();
    
    /**
     * Removes the child at i and shifts later children down by one, so a loop that removes while
     * moving forward by index must not advance after a removal, or it skips the next child.
     */
    void removeDevEndpointMap(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an instance with no mapping children; null options leave the loader's defaults
         * in force.
         */
        public static com.bradetec.sonicxq.DevEndpointMapsType newInstance() {
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DevEndpointMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.DevEndpointMapsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as complete XML bound to this type, raising XmlException when the
          // text is malformed.
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DevEndpointMapsType.type, null );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.DevEndpointMapsType.type, options );
        }
        
        /** @param file load a file as an XML document and return the first element as an XmlObject */
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Raises IOException when the file cannot be read and XmlException when its content
          // cannot be parsed.
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DevEndpointMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.DevEndpointMapsType.type, options );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the resource behind the URL during the call, so it can block on I/O.
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DevEndpointMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.DevEndpointMapsType.type, options );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The parser determines the character encoding of these bytes from the XML content
          // itself.
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DevEndpointMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.DevEndpointMapsType.type, options );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Text from the Reader is already decoded, so any declared encoding in it is not
          // applied.
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DevEndpointMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.DevEndpointMapsType.type, options );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Pulls events from the StAX reader, starting from its current position, which leaves
          // the reader advanced.
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DevEndpointMapsType.type, null );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.DevEndpointMapsType.type, options );
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Binds an existing DOM node instead of parsing text.
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.DevEndpointMapsType.type, null);
        }
        
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse(node, com.bradetec.sonicxq.DevEndpointMapsType.type, options);
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Takes the deprecated XmlBeans event stream type; the XMLStreamReader overloads cover
          // the StAX form.
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DevEndpointMapsType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static com.bradetec.sonicxq.DevEndpointMapsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.DevEndpointMapsType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.DevEndpointMapsType.type, options );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns the stream wrapped so that its events are validated against this type as they
          // are read, without building an instance.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DevEndpointMapsType.type, null );
        }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream } */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.DevEndpointMapsType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
