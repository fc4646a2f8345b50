/*
 * Models an XML complex type that holds an ordered sequence of propertyReplaceMaps children, and
 * no attributes of its own. Each child is a PropertyReplaceMapsType with its own
 * propertyReplaceMap list and optional artifactName, so a rules element nests two levels of lists.
 * The accessors index children from zero, and insertNewPropertyReplaceMaps and
 * addNewPropertyReplaceMaps create empty children in place and return them to be filled. The
 * nested Factory gets instances by handing the static type descriptor to the context type loader,
 * either for a new empty value or to parse XML from a string, file, URL, byte stream, Reader, StAX
 * reader or DOM node.
 */
package com.bradetec.sonicxq;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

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
 * An XML PropertyRulesType.
 *
 * This is a complex type.
 */
public interface PropertyRulesType extends XmlObject
{
    /**
     * Resolved when the interface is first initialized, from the same type system name that
     * PropertyReplaceMapsType uses, found through this interface's class loader. Every Factory
     * method below depends on it.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(PropertyRulesType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("propertyrulestypeb605type");
    
    /**
     * Gets a List of "propertyReplaceMaps" elements
     */
    java.util.List<PropertyReplaceMapsType> getPropertyReplaceMapsList();
    
    /**
     * Gets array of all "propertyReplaceMaps" elements
     * @deprecated
     */
    @Deprecated
    PropertyReplaceMapsType[] getPropertyReplaceMapsArray();
    
    /**
     * Gets ith "propertyReplaceMaps" element
     */
    PropertyReplaceMapsType getPropertyReplaceMapsArray(int i);
    
    /**
     * Returns number of "propertyReplaceMaps" element
     */
    int sizeOfPropertyReplaceMapsArray();
    
    /**
     * Sets array of all "propertyReplaceMaps" element
     */
    void setPropertyReplaceMapsArray(PropertyReplaceMapsType[] propertyReplaceMapsArray);
    
    /**
     * Sets ith "propertyReplaceMaps" element
     */
    void setPropertyReplaceMapsArray(int i, PropertyReplaceMapsType propertyReplaceMaps);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "propertyReplaceMaps" element
     */
    PropertyReplaceMapsType insertNewPropertyReplaceMaps(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "propertyReplaceMaps" element
     */
    PropertyReplaceMapsType addNewPropertyReplaceMaps();
    
    /**
     * Removes the ith "propertyReplaceMaps" element
     */
    void removePropertyReplaceMaps(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Returns a new empty rules element with no children. To build one up, call
         * addNewPropertyReplaceMaps on it, then addNewPropertyReplaceMap on each child it returns.
         */
        public static PropertyRulesType newInstance() {
          return (PropertyRulesType) XmlBeans.getContextTypeLoader().newInstance( PropertyRulesType.type, null );
        }
        
        /**
         * Variant that forwards the caller's options to the loader instead of null.
         */
        public static PropertyRulesType newInstance(XmlOptions options) {
          return (PropertyRulesType) XmlBeans.getContextTypeLoader().newInstance( PropertyRulesType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static PropertyRulesType parse(String xmlAsString) throws XmlException {
            // Parses the string as this type, so a whole rules tree with its nested maps is loaded
            // in one call. Malformed XML raises XmlException.
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( xmlAsString, PropertyRulesType.type, null );
        }
        
        /**
         * Same as the single-argument string parse, with the caller's XmlOptions passed through
         * unchanged.
         */
        public static PropertyRulesType parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( xmlAsString, PropertyRulesType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static PropertyRulesType parse(File file) throws XmlException, IOException {
            // Loads from a file. IOException reports read failures, and XmlException reports parse
            // failures.
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( file, PropertyRulesType.type, null );
        }
        
        public static PropertyRulesType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( file, PropertyRulesType.type, options );
        }
        
        /**
         * Fetches the content from the URL before parsing, so access errors surface as
         * IOException.
         */
        public static PropertyRulesType parse(URL u) throws XmlException, IOException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( u, PropertyRulesType.type, null );
        }
        
        public static PropertyRulesType parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( u, PropertyRulesType.type, options );
        }
        
        /**
         * Byte input, so the parser works out the character encoding.
         */
        public static PropertyRulesType parse(InputStream is) throws XmlException, IOException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( is, PropertyRulesType.type, null );
        }
        
        public static PropertyRulesType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( is, PropertyRulesType.type, options );
        }
        
        /**
         * Character input that the Reader has already decoded.
         */
        public static PropertyRulesType parse(Reader r) throws XmlException, IOException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( r, PropertyRulesType.type, null );
        }
        
        public static PropertyRulesType parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( r, PropertyRulesType.type, options );
        }
        
        /**
         * Reads from a StAX stream reader. No file or network access starts here, hence only
         * XmlException.
         */
        public static PropertyRulesType parse(XMLStreamReader sr) throws XmlException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( sr, PropertyRulesType.type, null );
        }
        
        public static PropertyRulesType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( sr, PropertyRulesType.type, options );
        }
        
        /**
         * Converts an existing DOM node into this type.
         */
        public static PropertyRulesType parse(Node node) throws XmlException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( node, PropertyRulesType.type, null );
        }
        
        public static PropertyRulesType parse(Node node, XmlOptions options) throws XmlException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( node, PropertyRulesType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated public static PropertyRulesType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Parse path for the older XmlBeans XMLInputStream API.
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( xis, PropertyRulesType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated public static PropertyRulesType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (PropertyRulesType) XmlBeans.getContextTypeLoader().parse( xis, PropertyRulesType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Returns a stream that wraps the given one and validates its events against this type
            // while they are read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PropertyRulesType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            // Same validating wrapper, with the caller's options forwarded.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PropertyRulesType.type, options );
        }
        
        /**
         * The private constructor prevents instantiating Factory, whose members are all static.
         */
        private Factory() { } // No instance of this class allowed
    }
}
