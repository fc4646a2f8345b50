package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;
import java.util.List;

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
 * An XML type with "property", "mapInput", "mapOutput" and "mapFault" elements.
 * Java type: com.bradetec.sonicxq.MessageMappingType
 */
public interface MessageMappingType extends XmlObject
{
    /**
     * Every MessageMappingType factory method uses this handle. It is resolved from the same type
     * system as the other types in this package, so a missing system or handle makes this
     * interface fail to load.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(MessageMappingType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("messagemappingtypefbdctype");
    
    /**
     * Gets a List of "property" elements
     */
    List<com.bradetec.sonicxq.MappingPropertyType> getPropertyList();
    
    /**
     * Gets array of all "property" elements
     */
    @Deprecated
    com.bradetec.sonicxq.MappingPropertyType[] getPropertyArray();
    
    /**
     * Gets ith "property" element
     */
    com.bradetec.sonicxq.MappingPropertyType getPropertyArray(int i);
    
    /**
     * Returns number of "property" element
     */
    int sizeOfPropertyArray();
    
    /**
     * Sets array of all "property" element
     */
    void setPropertyArray(com.bradetec.sonicxq.MappingPropertyType[] propertyArray);
    
    /**
     * Sets ith "property" element
     */
    void setPropertyArray(int i, com.bradetec.sonicxq.MappingPropertyType property);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "property" element
     */
    com.bradetec.sonicxq.MappingPropertyType insertNewProperty(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "property" element
     */
    com.bradetec.sonicxq.MappingPropertyType addNewProperty();
    
    /**
     * Removes the ith "property" element
     */
    void removeProperty(int i);
    
    /**
     * Gets the "mapInput" element
     */
    com.bradetec.sonicxq.MappingCategoryType getMapInput();
    
    /**
     * True if has "mapInput" element
     */
    boolean isSetMapInput();
    
    /**
     * Sets the "mapInput" element
     */
    void setMapInput(com.bradetec.sonicxq.MappingCategoryType mapInput);
    
    /**
     * Appends and returns a new empty value (as xml) as the "mapInput" element
     */
    com.bradetec.sonicxq.MappingCategoryType addNewMapInput();
    
    /**
     * Unsets the "mapInput" element
     */
    void unsetMapInput();
    
    /**
     * Gets the "mapOutput" element
     */
    com.bradetec.sonicxq.MappingCategoryType getMapOutput();
    
    /**
     * True if has "mapOutput" element
     */
    boolean isSetMapOutput();
    
    /**
     * Sets the "mapOutput" element
     */
    void setMapOutput(com.bradetec.sonicxq.MappingCategoryType mapOutput);
    
    /**
     * Appends and returns a new empty value (as xml) as the "mapOutput" element
     */
    com.bradetec.sonicxq.MappingCategoryType addNewMapOutput();
    
    /**
     * Unsets the "mapOutput" element
     */
    void unsetMapOutput();
    
    /**
     * Gets a List of "mapFault" elements
     */
    List<com.bradetec.sonicxq.FaultMappingCategoryType> getMapFaultList();
    
    /**
     * Gets array of all "mapFault" elements
     */
    @Deprecated
    com.bradetec.sonicxq.FaultMappingCategoryType[] getMapFaultArray();
    
    /**
     * Gets ith "mapFault" element
     */
    com.bradetec.sonicxq.FaultMappingCategoryType getMapFaultArray(int i);
    
    /**
     * Returns number of "mapFault" element
     */
    int sizeOfMapFaultArray();
    
    /**
     * Sets array of all "mapFault" element
     */
    void setMapFaultArray(com.bradetec.sonicxq.FaultMappingCategoryType[] mapFaultArray);
    
    /**
     * Sets ith "mapFault" element
     */
    void setMapFaultArray(int i, com.bradetec.sonicxq.FaultMappingCategoryType mapFault);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "mapFault" element
     */
    com.bradetec.sonicxq.FaultMappingCategoryType insertNewMapFault(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "mapFault" element
     */
    com.bradetec.sonicxq.FaultMappingCategoryType addNewMapFault();
    
    /**
     * Removes the ith "mapFault" element
     */
    void removeMapFault(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates an empty mapping. The property and mapFault lists start with no entries, and
         * mapInput and mapOutput start unset.
         */
        public static com.bradetec.sonicxq.MessageMappingType newInstance() {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.MessageMappingType.type, null );
        }
        
        /**
         * Same as newInstance(), with the given options applied when the instance is created.
         */
        public static com.bradetec.sonicxq.MessageMappingType newInstance(XmlOptions options) {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().newInstance( com.bradetec.sonicxq.MessageMappingType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.bradetec.sonicxq.MessageMappingType parse(String xmlAsString) throws XmlException {
          // Parses the XML text into a mapping of this type. Text that cannot be parsed raises
          // XmlException.
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.MessageMappingType.type, null );
        }
        
        /**
         * Parses the string with caller options. A null argument uses the defaults, the same as
         * the single-argument form.
         */
        public static com.bradetec.sonicxq.MessageMappingType parse(String xmlAsString, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.bradetec.sonicxq.MessageMappingType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.bradetec.sonicxq.MessageMappingType parse(File file) throws XmlException, IOException {
          // Parses the whole file. Failure to read it raises IOException, and bad content raises
          // XmlException.
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.MessageMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.MessageMappingType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( file, com.bradetec.sonicxq.MessageMappingType.type, options );
        }
        
        /**
         * Opens the URL and parses what it returns, so access failures show up as IOException.
         */
        public static com.bradetec.sonicxq.MessageMappingType parse(URL u) throws XmlException, IOException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.MessageMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.MessageMappingType parse(URL u, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( u, com.bradetec.sonicxq.MessageMappingType.type, options );
        }
        
        /** @param is the InputStream value to parse */
        public static com.bradetec.sonicxq.MessageMappingType parse(InputStream is) throws XmlException, IOException {
          // Reads the document from the stream. The caller keeps ownership of the stream and must
          // close it.
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.MessageMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.MessageMappingType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( is, com.bradetec.sonicxq.MessageMappingType.type, options );
        }
        
        /** @param r the Reader value to parse */
        public static com.bradetec.sonicxq.MessageMappingType parse(Reader r) throws XmlException, IOException {
          // Reads characters that are already decoded, so the Reader decides the text encoding.
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.MessageMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.MessageMappingType parse(Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( r, com.bradetec.sonicxq.MessageMappingType.type, options );
        }
        
        /**
         * Builds the mapping from the StAX reader's current event onward.
         */
        public static com.bradetec.sonicxq.MessageMappingType parse(XMLStreamReader sr) throws XmlException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.MessageMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.MessageMappingType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( sr, com.bradetec.sonicxq.MessageMappingType.type, options );
        }
        
        /**
         * Builds the mapping from a DOM node.
         */
        public static com.bradetec.sonicxq.MessageMappingType parse(Node node) throws XmlException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.MessageMappingType.type, null );
        }
        
        public static com.bradetec.sonicxq.MessageMappingType parse(Node node, XmlOptions options) throws XmlException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( node, com.bradetec.sonicxq.MessageMappingType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.MessageMappingType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Only for code that still uses the older XMLInputStream API. The XMLStreamReader
          // overload is the current way to do this.
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.MessageMappingType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static com.bradetec.sonicxq.MessageMappingType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return (com.bradetec.sonicxq.MessageMappingType) XmlBeans.getContextTypeLoader().parse( xis, com.bradetec.sonicxq.MessageMappingType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
          // Returns a stream that validates the events against this mapping type while they are
          // read.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.MessageMappingType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.bradetec.sonicxq.MessageMappingType.type, options );
        }
        
        /**
         * The private constructor is here because this class is only a holder for static factory
         * methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
