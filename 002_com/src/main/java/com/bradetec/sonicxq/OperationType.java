package com.bradetec.sonicxq;

import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML schema type.
 * Java type: com.bradetec.sonicxq.OperationType
 */
public interface OperationType extends Documented
{
    /**
     * Resolved once, when the interface is first loaded, from the compiled type system found
     * through this interface's own class loader. If that type system is not on the class path,
     * loading OperationType fails, and so does every Factory call.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
                OperationType.class.getClassLoader(), 
                "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("operationtype184atype");
    
    /**
     * Gets the "Input" element
     */
    ParametersType getInput();
    
    /**
     * Sets the "Input" element
     */
    void setInput(ParametersType input);
    
    /**
     * Appends and returns a new empty "Input" element
     */
    ParametersType addNewInput();
    
    /**
     * Gets the "Output" element
     */
    ParametersType getOutput();
    
    /**
     * True if has "Output" element
     */
    boolean isSetOutput();
    
    /**
     * Sets the "Output" element
     */
    void setOutput(ParametersType output);
    
    /**
     * Appends and returns a new empty "Output" element
     */
    ParametersType addNewOutput();
    
    /**
     * Unsets the "Output" element
     */
    void unsetOutput();
    
    /**
     * Gets a List of "Fault" elements
     */
    java.util.List<ParametersType> getFaultList();
    
    /**
     * Gets array of all "Fault" elements
     * @deprecated
     */
    @Deprecated
    ParametersType[] getFaultArray();
    
    /**
     * Gets ith "Fault" element
     */
    ParametersType getFaultArray(int i);
    
    /**
     * Returns number of "Fault" element
     */
    int sizeOfFaultArray();
    
    /**
     * Sets array of all "Fault" element
     */
    void setFaultArray(ParametersType[] fault);
    
    /**
     * Sets ith "Fault" element
     */
    void setFaultArray(int i, ParametersType fault);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "Fault" element
     */
    ParametersType insertNewFault(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "Fault" element
     */
    ParametersType addNewFault();
    
    /**
     * Removes the ith "Fault" element
     */
    void removeFault(int i);
    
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
     * Gets the "schemaLocation" attribute
     */
    java.lang.String getSchemaLocation();
    
    /**
     * Gets (as xml) the "schemaLocation" attribute
     */
    org.apache.xmlbeans.XmlString xgetSchemaLocation();
    
    /**
     * True if has "schemaLocation" attribute
     */
    boolean isSetSchemaLocation();
    
    /**
     * Sets the "schemaLocation" attribute
     */
    void setSchemaLocation(java.lang.String schemaLocation);
    
    /**
     * Sets (as xml) the "schemaLocation" attribute
     */
    void xsetSchemaLocation(org.apache.xmlbeans.XmlString schemaLocation);
    
    /**
     * Unsets the "schemaLocation" attribute
     */
    void unsetSchemaLocation();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Returns a new, empty OperationType with no Input, Output, Fault, name or schemaLocation
         * set. The context type loader can differ from the class loader used for type, so both
         * must be able to reach the same compiled schema.
         */
        public static com.bradetec.sonicxq.OperationType newInstance() {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.OperationType.type, null );
        }
        
        /**
         * Like newInstance(), but the options change how the instance is created. Passing null
         * gives the same result as the no-argument form.
         */
        public static com.bradetec.sonicxq.OperationType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.OperationType.type, options );
        }
        
        /**
         * Parses the whole string as an OperationType. Malformed XML, or content that does not
         * match this type, raises XmlException rather than returning null.
         */
        public static com.bradetec.sonicxq.OperationType parse(java.lang.String xmlAsString) throws XmlException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.OperationType.type, null );
        }
        
        /**
         * Like parse(String), with the options applied to the parse. Null options mean the
         * defaults.
         */
        public static com.bradetec.sonicxq.OperationType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.OperationType.type, options );
        }
        
        /**
         * Reads and parses the file. Read failures surface as IOException and bad content as
         * XmlException, so callers must handle both.
         */
        public static com.bradetec.sonicxq.OperationType parse(java.io.File file) throws XmlException, IOException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.OperationType.type, null );
        }
        
        /**
         * Like parse(File), with the options applied. Null options mean the defaults.
         */
        public static com.bradetec.sonicxq.OperationType parse(java.io.File file, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.OperationType.type, options );
        }
        
        /**
         * Fetches the URL and parses what it returns. Network or access failures surface as
         * IOException.
         */
        public static com.bradetec.sonicxq.OperationType parse(java.net.URL u) throws XmlException, IOException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.OperationType.type, null );
        }
        
        /**
         * Like parse(URL), with the options applied. Null options mean the defaults.
         */
        public static com.bradetec.sonicxq.OperationType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.OperationType.type, options );
        }
        
        /**
         * Parses from the stream, which is consumed. Closing it stays with the caller.
         */
        public static com.bradetec.sonicxq.OperationType parse(java.io.InputStream is) throws XmlException, IOException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.OperationType.type, null );
        }
        
        /**
         * Like parse(InputStream), with the options applied. Null options mean the defaults.
         */
        public static com.bradetec.sonicxq.OperationType parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.OperationType.type, options );
        }
        
        /**
         * Parses from the character reader, so character decoding is already fixed by the reader
         * rather than by the XML declaration.
         */
        public static com.bradetec.sonicxq.OperationType parse(java.io.Reader r) throws XmlException, IOException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.OperationType.type, null );
        }
        
        /**
         * Like parse(Reader), with the options applied. Null options mean the defaults.
         */
        public static com.bradetec.sonicxq.OperationType parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.OperationType.type, options );
        }
        
        /**
         * Builds the object from the reader's current position. The reader advances past the
         * content it consumes.
         */
        public static com.bradetec.sonicxq.OperationType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.OperationType.type, null );
        }
        
        /**
         * Like parse(XMLStreamReader), with the options applied. Null options mean the defaults.
         */
        public static com.bradetec.sonicxq.OperationType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.OperationType.type, options );
        }
        
        /**
         * Builds an OperationType from an existing DOM node. The result is a separate XmlBeans
         * object, not a live view of the node.
         */
        public static com.bradetec.sonicxq.OperationType parse(org.w3c.dom.Node node) throws XmlException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.OperationType.type, null );
        }
        
        /**
         * Like parse(Node), with the options applied. Null options mean the defaults.
         */
        public static com.bradetec.sonicxq.OperationType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.OperationType.type, options );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static com.bradetec.sonicxq.OperationType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Kept only for callers still on the deprecated XMLInputStream API.
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.OperationType.type, null );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static com.bradetec.sonicxq.OperationType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated stream parse, with the options applied.
          return (com.bradetec.sonicxq.OperationType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.OperationType.type, options );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so the events it yields are checked against OperationType.type.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.OperationType.type, null );
        }
        
        /**
         * @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream}
         */
        @Deprecated
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Validating wrapper, with the options applied.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.OperationType.type, options );
        }
        
        /**
         * All members are static, so no instance is ever needed.
         */
        private Factory() { } // No instance of this class allowed
        
    }
}
