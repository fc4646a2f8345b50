package com.bradetec.sonicxq;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlOptions;

/**
 * Describes an interface, including a list of operations.
 *
 * This is a complex type.
 */
public interface InterfaceType extends Documented
{
    /**
     * The schema type for InterfaceType; because it extends Documented, instances also carry the
     * Documented content in addition to types, operations and name.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(InterfaceType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("interfacetypeaf1ctype");
    
    /**
     * Gets the "types" element
     */
    com.bradetec.sonicxq.TypesType getTypes();
    
    /**
     * True if has "types" element
     */
    boolean isSetTypes();
    
    /**
     * Sets the "types" element
     */
    void setTypes(com.bradetec.sonicxq.TypesType types);
    
    /**
     * Appends and returns a new empty "types" element
     */
    com.bradetec.sonicxq.TypesType addNewTypes();
    
    /**
     * Unsets the "types" element
     */
    void unsetTypes();
    
    /**
     * Gets a List of "operation" elements
     */
    java.util.List<com.bradetec.sonicxq.OperationType> getOperationList();
    
    /**
     * Gets array of all "operation" elements
     * @deprecated
     */
    @Deprecated
    com.bradetec.sonicxq.OperationType[] getOperationArray();
    
    /**
     * Gets ith "operation" element
     */
    com.bradetec.sonicxq.OperationType getOperationArray(int i);
    
    /**
     * Returns number of "operation" element
     */
    int sizeOfOperationArray();
    
    /**
     * Sets array of all "operation" element
     */
    void setOperationArray(com.bradetec.sonicxq.OperationType[] operationArray);
    
    /**
     * Sets ith "operation" element
     */
    void setOperationArray(int i, com.bradetec.sonicxq.OperationType operation);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "operation" element
     */
    com.bradetec.sonicxq.OperationType insertNewOperation(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "operation" element
     */
    com.bradetec.sonicxq.OperationType addNewOperation();
    
    /**
     * Removes the ith "operation" element
     */
    void removeOperation(int i);
    
    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" attribute
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" attribute
     */
    boolean isSetName();
    
    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Unsets the "name" attribute
     */
    void unsetName();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        public static com.bradetec.sonicxq.InterfaceType newInstance() {
          // Creates a detached interface with no types element, no operations and an unset name;
          // getTypes and getName return null until set.
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InterfaceType.type, null );}
        
        public static com.bradetec.sonicxq.InterfaceType newInstance(XmlOptions options) {
          // Same as newInstance() with loader options, which may be null.
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.InterfaceType.type, options );}
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.InterfaceType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the text as an interface; content that does not fit the type raises
          // XmlException rather than returning null.
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.InterfaceType.type, null );}
        
        public static com.bradetec.sonicxq.InterfaceType parse(java.lang.String xmlAsString, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.InterfaceType.type, options );}
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.InterfaceType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file; read failures surface as IOException.
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.InterfaceType.type, null );}
        
        public static com.bradetec.sonicxq.InterfaceType parse(java.io.File file, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.InterfaceType.type, options );}
        
        /** @param u the URL from which to load an xml document */
        public static com.bradetec.sonicxq.InterfaceType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL; connection or read failures surface as IOException.
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.InterfaceType.type, null );}
        
        public static com.bradetec.sonicxq.InterfaceType parse(java.net.URL u, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.InterfaceType.type, options );}
        
        /** @param is the InputStream from which to load an xml document */
        public static com.bradetec.sonicxq.InterfaceType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the stream without closing it; closing remains the caller's task.
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.InterfaceType.type, null );}
        
        public static com.bradetec.sonicxq.InterfaceType parse(java.io.InputStream is, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.InterfaceType.type, options );}
        
        /** @param r the Reader from which to load an xml document */
        public static com.bradetec.sonicxq.InterfaceType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads characters from the Reader, whose encoding governs over any xml declaration.
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.InterfaceType.type, null );}
        
        public static com.bradetec.sonicxq.InterfaceType parse(java.io.Reader r, XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.InterfaceType.type, options );}
        
        public static com.bradetec.sonicxq.InterfaceType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Parses from the reader's current position, which should be at the interface element.
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.InterfaceType.type, null );}
        
        public static com.bradetec.sonicxq.InterfaceType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.InterfaceType.type, options );}
        
        public static com.bradetec.sonicxq.InterfaceType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds a new XmlBeans tree from the node; later edits on either side are not shared.
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.InterfaceType.type, null );}
        
        public static com.bradetec.sonicxq.InterfaceType parse(org.w3c.dom.Node node, XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.InterfaceType.type, options );}
        
        /** @deprecated */
        @Deprecated
        public static com.bradetec.sonicxq.InterfaceType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Part of the deprecated XMLInputStream API; prefer the XMLStreamReader overloads.
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.InterfaceType.type, null );}
        
        /** @deprecated */
        @Deprecated
        public static com.bradetec.sonicxq.InterfaceType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.bradetec.sonicxq.InterfaceType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.InterfaceType.type, options );}
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that checks events against InterfaceType while reading; deprecated
          // with XMLInputStream.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.InterfaceType.type, null );}
        
        /** @deprecated */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.InterfaceType.type, options );}
        
        /**
         * Private so the factory is used only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
