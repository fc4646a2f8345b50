/*
 * Models an XML complex type that holds an ordered sequence of propertyReplaceMap child elements,
 * each a PropertyReplaceMappingType, plus an optional artifactName string attribute. Callers read
 * or change the children by zero-based index, as a whole array, or through a List.
 * insertNewPropertyReplaceMap and addNewPropertyReplaceMap create an empty child in the tree and
 * return it so the caller can fill it in. The nested Factory is how instances are obtained: each
 * of its methods passes the static type descriptor to the context type loader, which either builds
 * a new empty value or parses XML input as this type.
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
 * An XML PropertyReplaceMapsType.
 *
 * This is a complex type.
 */
public interface PropertyReplaceMapsType extends XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, by locating the compiled schema type
     * system through this interface's own class loader and then looking up the named handle within
     * it. If that lookup throws, the interface fails to initialize, and every Factory method fails
     * with it, because each one reads this field.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(PropertyReplaceMapsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sE913D8DD24F76C57FD44C387B4C65FC3").resolveHandle("propertyreplacemapstypebcf9type");
    
    /**
     * Gets a List of "propertyReplaceMap" elements
     */
    java.util.List<PropertyReplaceMappingType> getPropertyReplaceMapList();
    
    /**
     * Gets array of all "propertyReplaceMap" elements
     * @deprecated
     */
    @Deprecated
    PropertyReplaceMappingType[] getPropertyReplaceMapArray();
    
    /**
     * Gets ith "propertyReplaceMap" element
     */
    PropertyReplaceMappingType getPropertyReplaceMapArray(int i);
    
    /**
     * Returns number of "propertyReplaceMap" element
     */
    int sizeOfPropertyReplaceMapArray();
    
    /**
     * Sets array of all "propertyReplaceMap" element
     */
    void setPropertyReplaceMapArray(PropertyReplaceMappingType[] propertyReplaceMapArray);
    
    /**
     * Sets ith "propertyReplaceMap" element
     */
    void setPropertyReplaceMapArray(int i, PropertyReplaceMappingType propertyReplaceMap);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "propertyReplaceMap" element
     */
    PropertyReplaceMappingType insertNewPropertyReplaceMap(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "propertyReplaceMap" element
     */
    PropertyReplaceMappingType addNewPropertyReplaceMap();
    
    /**
     * Removes the ith "propertyReplaceMap" element
     */
    void removePropertyReplaceMap(int i);
    
    /**
     * Gets the "artifactName" attribute
     */
    java.lang.String getArtifactName();
    
    /**
     * Gets (as xml) the "artifactName" attribute
     */
    org.apache.xmlbeans.XmlString xgetArtifactName();
    
    /**
     * True if has "artifactName" attribute
     */
    boolean isSetArtifactName();
    
    /**
     * Sets the "artifactName" attribute
     */
    void setArtifactName(java.lang.String artifactName);
    
    /**
     * Sets (as xml) the "artifactName" attribute
     */
    void xsetArtifactName(org.apache.xmlbeans.XmlString artifactName);
    
    /**
     * Unsets the "artifactName" attribute
     */
    void unsetArtifactName();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates a new empty instance with default options, passed as null. The cast holds
         * because the loader builds objects of the Java type bound to this schema type.
         */
        public static PropertyReplaceMapsType newInstance() {
          return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().newInstance( PropertyReplaceMapsType.type, null );
        }
        
        /**
         * Same as the no-argument form, except that the caller's options steer how the loader
         * builds the instance.
         */
        public static PropertyReplaceMapsType newInstance(XmlOptions options) {
          return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().newInstance( PropertyReplaceMapsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static PropertyReplaceMapsType parse(String xmlAsString) throws XmlException {
            // Parses the string's XML content as this type with default options. Malformed XML is
            // reported as XmlException.
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, PropertyReplaceMapsType.type, null );
        }
        
        /**
         * Every parse source here comes in two forms: one passes null for the loader's default
         * behaviour, and the other forwards the caller's XmlOptions unchanged.
         */
        public static PropertyReplaceMapsType parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( xmlAsString, PropertyReplaceMapsType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static PropertyReplaceMapsType parse(File file) throws XmlException, IOException {
            // Reads the file's content and parses it. IOException covers failures to open or read
            // the file, and XmlException covers failures to parse it.
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( file, PropertyReplaceMapsType.type, null );
        }
        
        public static PropertyReplaceMapsType parse(File file, XmlOptions options) throws XmlException, IOException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( file, PropertyReplaceMapsType.type, options );
        }
        
        /**
         * Fetches the document from the URL before parsing, so network or access errors come back
         * as IOException rather than XmlException.
         */
        public static PropertyReplaceMapsType parse(URL u) throws XmlException, IOException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( u, PropertyReplaceMapsType.type, null );
        }
        
        public static PropertyReplaceMapsType parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( u, PropertyReplaceMapsType.type, options );
        }
        
        /**
         * Takes raw bytes, so the character encoding is worked out during parsing rather than by
         * the caller.
         */
        public static PropertyReplaceMapsType parse(InputStream is) throws XmlException, IOException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( is, PropertyReplaceMapsType.type, null );
        }
        
        public static PropertyReplaceMapsType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( is, PropertyReplaceMapsType.type, options );
        }
        
        /**
         * A Reader supplies characters that are already decoded, so the caller has already fixed
         * the encoding before this call.
         */
        public static PropertyReplaceMapsType parse(Reader r) throws XmlException, IOException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( r, PropertyReplaceMapsType.type, null );
        }
        
        public static PropertyReplaceMapsType parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( r, PropertyReplaceMapsType.type, options );
        }
        
        /**
         * Builds the instance from a StAX stream reader. It declares only XmlException because the
         * reader is already open and no file or network access starts here.
         */
        public static PropertyReplaceMapsType parse(XMLStreamReader sr) throws XmlException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( sr, PropertyReplaceMapsType.type, null );
        }
        
        public static PropertyReplaceMapsType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( sr, PropertyReplaceMapsType.type, options );
        }
        
        /**
         * Takes an existing DOM node as the source, so a tree built elsewhere can be turned into
         * this type.
         */
        public static PropertyReplaceMapsType parse(Node node) throws XmlException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( node, PropertyReplaceMapsType.type, null );
        }
        
        /**
         * DOM variant that forwards the caller's options to the loader instead of null.
         */
        public static PropertyReplaceMapsType parse(Node node, XmlOptions options) throws XmlException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( node, PropertyReplaceMapsType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated public static PropertyReplaceMapsType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Parses from the older XmlBeans XMLInputStream API, whose stream errors come back as
            // that API's XMLStreamException.
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( xis, PropertyReplaceMapsType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated public static PropertyReplaceMapsType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (PropertyReplaceMapsType) XmlBeans.getContextTypeLoader().parse( xis, PropertyReplaceMapsType.type, options );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            // Returns a stream that wraps the given one and validates its events against this type
            // as they are read.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PropertyReplaceMapsType.type, null );
        }
        
        /** @deprecated {@link XMLInputStream} */
        @Deprecated public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            // Validating wrapper as above, with the caller's options forwarded to the loader.
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, PropertyReplaceMapsType.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
